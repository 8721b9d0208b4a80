/*
 * Turns each Video of a BeanVideo into a BeanFavourite and binds it through ViewHolder.bind, so
 * live cards and stored favourites share one layout and one shape. The adapter keeps the caller's
 * BeanVideo itself, so pages appended to it show once the caller notifies. The Favourite box
 * writes through a DBConnection created with the first holder, because the constructor gets no
 * Context. Binding the last position while a next-page token exists calls the listener's
 * onLastItem with that position and the video's title.
 */
package com.pellevia.videos.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoStatistics;
import com.pellevia.videos.DBConnection;
import com.pellevia.videos.FragmentVideo;
import com.pellevia.videos.R;
import com.pellevia.videos.model.BeanFavourite;
import com.pellevia.videos.model.BeanVideo;
import com.squareup.picasso.Picasso;

import java.time.Duration;

/**
 * Cards of the loaded videos. Binding the last card while there is a next page asks the listener
 * for more; the Favourite box adds the video to, or removes it from, the favourites.
 */
public class AdapterVideo extends RecyclerView.Adapter<AdapterVideo.ViewHolder>
{
    private BeanVideo mVideos;
    private FragmentVideo.LastItemReachedListener mListener;
    private DBConnection dbConnection;

    public AdapterVideo(BeanVideo videos, FragmentVideo.LastItemReachedListener listener)
    {
        mVideos = videos;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The connection is made once from the first parent's Context and reused by every later
        // holder.
        if (dbConnection == null)
            dbConnection = new DBConnection(parent.getContext());
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        Video video = mVideos.get(position);
        VideoStatistics statistics = video.getStatistics();
        // String.valueOf turns a missing count into the text "null" rather than failing.
        final BeanFavourite item = new BeanFavourite(video.getId(), video.getSnippet().getTitle(),
                video.getSnippet().getDescription(), video.getContentDetails().getDuration(),
                String.valueOf(statistics.getViewCount()), String.valueOf(statistics.getLikeCount()),
                String.valueOf(statistics.getDislikeCount()), video.getSnippet().getThumbnails().getMedium().getUrl());
        holder.bind(item, dbConnection);
        holder.favourite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // By the time the listener runs, the click has already flipped the box, so checked
                // means the user just ticked it.
                if (holder.favourite.isChecked())
                    dbConnection.addToFav(item);
                else
                    dbConnection.removedFromFav(item.getVideo_id());
            }
        });

        // With 20 videos loaded and a token present, binding position 19 calls onLastItem(19,
        // title). Once the token is null, no call is made.
        if (position == mVideos.size() - 1 && mVideos.getNextPageToken() != null)
            mListener.onLastItem(position, item.getTitle());
    }

    @Override
    public int getItemCount()
    {
        return mVideos.size();
    }

    /** One card_video; AdapterFavourite uses it too. */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView thumbnail;
        TextView title, duration, views, likes, dislikes;
        CheckBox favourite;

        ViewHolder(View itemView)
        {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
            duration = itemView.findViewById(R.id.duration);
            views = itemView.findViewById(R.id.views);
            likes = itemView.findViewById(R.id.likes);
            dislikes = itemView.findViewById(R.id.dislikes);
            favourite = itemView.findViewById(R.id.favourite);
        }

        /** Shows the video, ticks the box when it is a favourite, and opens it on a click. */
        void bind(final BeanFavourite item, DBConnection dbConnection)
        {
            Picasso.with(itemView.getContext()).load(item.getImage()).into(thumbnail);
            title.setText(item.getTitle());
            // The duration is ISO-8601 text: "PT12M23S" gives 743 seconds, shown as "12:23". Text
            // in any other form makes Duration.parse throw.
            duration.setText(DateUtils.formatElapsedTime(Duration.parse(item.getDuration()).getSeconds()));
            views.setText(item.getView_count() + " views");
            likes.setText(item.getLike_count() + " likes");
            dislikes.setText(item.getDislike_count() + " dislikes");
            // The tick is read from the database on each bind, so a recycled holder never keeps
            // another video's tick.
            favourite.setChecked(dbConnection.checkIsFav(item.getVideo_id()));
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/watch?v=" + item.getVideo_id())));
                }
            });
        }
    }
}
