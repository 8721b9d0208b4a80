/*
 * A plain holder of one favourite video as eight strings, filled once in the constructor and read
 * through getters.
 */
package com.pellevia.videos.model;

/**
 * A row of tb_favourites; the constructor takes the columns in the table's order.
 */
public class BeanFavourite
{
    /**
     * Counts stay as text, such as "441499". The duration stays as ISO-8601 text, which
     * AdapterVideo parses when showing it.
     */
    private String video_id, title, description, duration, view_count, like_count, dislike_count, image;

    /**
     * Every argument is a String, so swapping two of them still compiles; the order at each call
     * site must match.
     */
    public BeanFavourite(String video_id, String title, String description, String duration,
                         String view_count, String like_count, String dislike_count, String image)
    {
        this.video_id = video_id;
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.view_count = view_count;
        this.like_count = like_count;
        this.dislike_count = dislike_count;
        this.image = image;
    }

    public String getVideo_id()
    {
        return video_id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDuration()
    {
        return duration;
    }

    public String getView_count()
    {
        return view_count;
    }

    public String getLike_count()
    {
        return like_count;
    }

    public String getDislike_count()
    {
        return dislike_count;
    }

    public String getImage()
    {
        return image;
    }
}
