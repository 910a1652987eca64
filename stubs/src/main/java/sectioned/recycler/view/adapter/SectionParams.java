// Replacement for the sectioned RecyclerView adapter library's section parameters (no registry serves it).
package sectioned.recycler.view.adapter;

public final class SectionParams {

    final int itemLayout;
    final int headerLayout;

    private SectionParams(Builder builder) {
        this.itemLayout = builder.itemLayout;
        this.headerLayout = builder.headerLayout;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemLayout;
        private int headerLayout;

        public Builder itemLayout(int itemLayout) {
            this.itemLayout = itemLayout;
            return this;
        }

        public Builder headerLayout(int headerLayout) {
            this.headerLayout = headerLayout;
            return this;
        }

        public SectionParams build() {
            return new SectionParams(this);
        }
    }
}
