/*
 * Wraps a bundled SQLite database of favourite videos kept in one table, tb_favourites. The
 * SQLiteAssetHelper base class supplies the database from the app's assets rather than creating
 * tables in code. Each method opens the database through the helper and runs one statement: list
 * all rows, insert a row, delete by video_id, or test whether a video_id exists.
 */
package com.pellevia.videos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellevia.videos.model.BeanFavourite;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DBConnection extends SQLiteAssetHelper
{
    private static final String DATABASE_NAME = "favourite.sqlite";
    private static final int DATABASE_VERSION = 1;

    public DBConnection(Context context)
    {
        // SQLiteAssetHelper copies the asset database named favourite.sqlite the first time it is
        // opened.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public ArrayList<BeanFavourite> getFavourites()
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        ArrayList<BeanFavourite> favourites = new ArrayList<>();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM `tb_favourites`;", null);
        if (cursor != null)
        {
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                // Columns are read by position, so the table's first eight columns must be in the
                // same order as the BeanFavourite constructor's parameters.
                favourites.add(new BeanFavourite(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return favourites;
    }

    public void addToFav(BeanFavourite beanFavourite)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("video_id", beanFavourite.getVideo_id());
        values.put("title", beanFavourite.getTitle());
        values.put("description", beanFavourite.getDescription());
        values.put("duration", beanFavourite.getDuration());
        values.put("view_count", beanFavourite.getView_count());
        values.put("like_count", beanFavourite.getLike_count());
        values.put("dislike_count", beanFavourite.getDislike_count());
        values.put("image", beanFavourite.getImage());
        // The row is inserted as given; whether a second row for the same video_id is accepted
        // depends on the table's own constraints.
        sqLiteDatabase.insert("tb_favourites", null, values);
    }

    public void removedFromFav(String videoId)
    {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cur = sqLiteDatabase.rawQuery("DELETE FROM `tb_favourites` WHERE `video_id`=?;", new String[]{String.valueOf(videoId)});
        // rawQuery defers running its statement until the cursor is first moved, so this step is
        // what actually performs the delete.
        cur.moveToFirst();
        cur.close();
    }

    public boolean checkIsFav(String videoId)
    {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cur = sqLiteDatabase.rawQuery("SELECT * FROM `tb_favourites` WHERE `video_id`=?;", new String[]{String.valueOf(videoId)});
        // moveToFirst returns true only when at least one row matched, and that result is the
        // favourite status returned.
        boolean resValue = cur.moveToFirst();
        cur.close();
        return resValue;
    }
}
