/*
 * Holds one ad source's settings: a type and limit fixed at construction, plus a priority and
 * ratio that can change later.
 */
package ixbezo.bananaone.data.model;

public final class AdSpec {

    private AdType type = AdType.TYPE_EMPTY;

    private int limit = 0;

    /**
     * The constructor does not set this, so it stays 0.0f until setRatio is called.
     */
    private float ratio;

    private int priority;

    public AdSpec(AdType adType, int limit, int priority) {
        this.type = adType;
        this.limit = limit;
        this.priority = priority;
    }

    public final AdType getType() {
        return type;
    }

    public final int getLimit() {
        return limit;
    }

    public final int getPriority() {
        return priority;
    }

    public final float getRatio() {
        return ratio;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

}
