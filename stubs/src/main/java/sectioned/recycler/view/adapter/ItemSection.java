// Replacement for the sectioned RecyclerView adapter library's section (no registry serves it).
package sectioned.recycler.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** One section of a SectionedRecyclerViewAdapter: a header row followed by its item rows. */
public abstract class ItemSection {

    final SectionParams params;

    protected ItemSection(SectionParams params) {
        this.params = params;
    }

    public abstract int getItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
