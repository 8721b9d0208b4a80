/*
 * Shows stored favourites with AdapterVideo's card holder and its bind, which ticks the box from
 * the database. One DBConnection, made in the constructor, serves both bind and the box's click.
 * Unticking deletes the row by video id, takes the item out of listItems and sends a removal
 * notify. Ticking the box again does nothing here.
 */
package com.pellevia.videos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevia.videos.DBConnection;
import com.pellevia.videos.model.BeanFavourite;

import java.util.ArrayList;

/**
 * The favourite videos on the same cards as AdapterVideo; unticking one removes it from the
 * database and the list.
 */
public class AdapterFavourite extends RecyclerView.Adapter<AdapterVideo.ViewHolder>
{
    private Context context;
    private int layout;
    private ArrayList<BeanFavourite> listItems;
    private DBConnection dbConnection;

    public AdapterFavourite(Context context, int layout, ArrayList<BeanFavourite> listItems)
    {
        this.context = context;
        this.layout = layout;
        this.listItems = listItems;
        this.dbConnection = new DBConnection(context);
    }

    @Override
    public AdapterVideo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new AdapterVideo.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final AdapterVideo.ViewHolder holder, int position)
    {
        final BeanFavourite item = listItems.get(position);
        holder.bind(item, dbConnection);
        holder.favourite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the unticked state acts; the box has already toggled when the listener
                // runs.
                if (!holder.favourite.isChecked()) {
                    dbConnection.removedFromFav(item.getVideo_id());
                    // The item is looked up by identity, since BeanFavourite keeps Object.equals.
                    // Earlier removals may have shifted the position the holder was bound at.
                    int removed = listItems.indexOf(item);
                    listItems.remove(removed);
                    notifyItemRemoved(removed);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return listItems.size();
    }
}
