package com.pellevia.videos.model;

/**
 * One entry of a category list: the search query (words joined with '+'), the name shown and its
 * image resource (0 for none).
 */
public class BeanCategory
{
    private String query;
    private String name;
    private int image;

    public BeanCategory(String query, String name, int image)
    {
        this.query = query;
        this.name = name;
        this.image = image;
    }

    public String getQuery()
    {
        return query;
    }

    public String getName()
    {
        return name;
    }

    public int getImage()
    {
        return image;
    }
}
