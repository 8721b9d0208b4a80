/*
 * Binds BeanCategory entries to cards of the given layout, setting the name and image. A click
 * starts CategorywiseVideoList with the entry's query under search_query and its name under
 * cat_name. listItems stays the full list, while shownItems is a separate copy that filter
 * rebuilds from it. A narrower keyword followed by a wider one therefore brings entries back.
 */
package com.pellevia.videos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevia.videos.CategorywiseVideoList;
import com.pellevia.videos.R;
import com.pellevia.videos.model.BeanCategory;

import java.util.ArrayList;

/**
 * Shows the entries of listItems whose name holds the last filter keyword; a click opens the
 * videos of that entry's query.
 */
public class AdapterCategory extends RecyclerView.Adapter<AdapterCategory.ViewHolder>
{
    private Context context;
    private int layout;
    private ArrayList<BeanCategory> listItems;
    private ArrayList<BeanCategory> shownItems;

    public AdapterCategory(Context context, int layout, ArrayList<BeanCategory> listItems)
    {
        this.context = context;
        this.layout = layout;
        this.listItems = listItems;
        // This is a copy, so clearing it in filter leaves the full list intact.
        this.shownItems = new ArrayList<>(listItems);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Positions index shownItems, so after filtering, position 0 is the first match rather
        // than the first entry.
        final BeanCategory item = shownItems.get(position);
        holder.name.setText(item.getName());
        holder.image.setImageResource(item.getImage());
        // The listener is set on every bind because holders are recycled. The captured item makes
        // the click open the entry shown now.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, CategorywiseVideoList.class);
                intent.putExtra("search_query", item.getQuery());
                intent.putExtra("cat_name", item.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return shownItems.size();
    }

    /** The keyword comes lower-cased; an empty one shows every entry. */
    public void filter(String keyword)
    {
        shownItems.clear();
        for (BeanCategory item : listItems) {
            // Matching is a substring test on the lower-cased name. The keyword "rice" keeps
            // "Chinese Rice" and "Veg Fried Rice", and an empty keyword keeps every name because
            // each one contains it.
            if (item.getName().toLowerCase().contains(keyword))
                shownItems.add(item);
        }
        // The whole list may change, so no single-item notify fits.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        TextView name;

        ViewHolder(View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
