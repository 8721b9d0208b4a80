/*
 * Walks the bottom navigation through all five screens, checking the title each one sets and a
 * sign that each one loaded.
 */
package com.pellevia.videos;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTestBase
{
    @Test
    public void bottomNavigationOpensEachScreen() throws Exception
    {
        MainActivity activity = launch();
        assertEquals("Veg Chinese", activity.getTitle());
        // 20 is one full search page.
        assertEquals(20, page(screen(activity), "order", "relevance", R.id.recyclerViewVideo).getAdapter().getItemCount());

        open(activity, R.id.navigation_nonveg);
        assertEquals("Non-Veg Chinese", activity.getTitle());
        // 15 is fewer than a full page of 20.
        assertEquals(15, page(screen(activity), "order", "viewCount", R.id.recyclerViewVideo).getAdapter().getItemCount());

        open(activity, R.id.navigation_dishes);
        assertEquals("Dishes", activity.getTitle());
        assertEquals("Veg Biang Biang noodles", texts(page(screen(activity), "type", "veg", R.id.recyclerViewCategory), R.id.name).get(0));

        open(activity, R.id.navigation_languages);
        assertEquals("Types of Chinese", activity.getTitle());
        assertEquals("Chinese Recipes in English", texts((RecyclerView) activity.findViewById(R.id.recyclerViewCategory), R.id.name).get(0));

        open(activity, R.id.navigation_favourites);
        // With no favourites stored, the screen is expected to show this toast instead of a list.
        assertEquals("There is no data to display :(", ShadowToast.getTextOfLatestToast());
    }
}
