// Replacement for the sectioned RecyclerView adapter library's adapter (no registry serves it).
package sectioned.recycler.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Adapter over a list of sections; view type = section index * 2 + section item type. */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    private final List<ItemSection> sections = new ArrayList<>();

    public void addSection(ItemSection section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    /** Returns VIEW_TYPE_HEADER or VIEW_TYPE_ITEM for the row at position. */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % 2;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).getItemsTotal();
            if (position < size) {
                return i * 2 + (position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (ItemSection section : sections) {
            count += 1 + section.getItemsTotal();
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSection section = sections.get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.params.headerLayout : section.params.itemLayout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (ItemSection section : sections) {
            int size = 1 + section.getItemsTotal();
            if (position < size) {
                if (position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - 1);
                }
                return;
            }
            position -= size;
        }
    }
}
