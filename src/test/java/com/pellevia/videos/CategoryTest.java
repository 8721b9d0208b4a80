/*
 * Exercises the Dishes and Languages screens, their search box, the favourite box on video cards
 * and DBConnection directly. The app is driven through AppTestBase helpers that launch it, switch
 * screens and wait for tasks with settle. Lists are found by a page's arguments, such as type veg
 * or nonveg and order relevance, because a screen holds several pages.
 */
package com.pellevia.videos;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.pellevia.videos.model.BeanFavourite;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends AppTestBase
{
    @Test
    public void dishesListsVegAndNonVegWithTheirImages() throws Exception
    {
        MainActivity activity = launch();
        open(activity, R.id.navigation_dishes);
        RecyclerView veg = page(screen(activity), "type", "veg", R.id.recyclerViewCategory);
        // The Dishes screen is expected to hold 15 veg and 19 non-veg entries.
        assertEquals(15, veg.getAdapter().getItemCount());
        assertEquals(19, page(screen(activity), "type", "nonveg", R.id.recyclerViewCategory).getAdapter().getItemCount());
        ImageView image = veg.getChildAt(0).findViewById(R.id.image);
        // The drawable's recorded resource id shows which image the first card got.
        assertEquals(R.drawable.biang, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void languageOpensTheVideosOfItsQuery() throws Exception
    {
        MainActivity activity = launch();
        open(activity, R.id.navigation_languages);
        RecyclerView list = activity.findViewById(R.id.recyclerViewCategory);
        assertEquals(8, list.getAdapter().getItemCount());
        // Clicking a language must start CategorywiseVideoList with its query, words joined by
        // '+', and its name, words separated by spaces.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategorywiseVideoList.class.getName(), intent.getComponent().getClassName());
        assertEquals("Chinese+Recipes+in+English", intent.getStringExtra("search_query"));
        assertEquals("Chinese Recipes in English", intent.getStringExtra("cat_name"));
    }

    @Test
    public void dishesAndLanguagesStillShowWhenTheScreenIsRebuilt() throws Exception
    {
        ActivityController<MainActivity> controller = launchController();
        open(controller.get(), R.id.navigation_dishes);
        // recreate rebuilds the activity from saved state. onCreate then skips the default screen,
        // so the restored fragments must build their lists again.
        controller.recreate();
        settle();
        assertEquals(15, page(screen(controller.get()), "type", "veg", R.id.recyclerViewCategory).getAdapter().getItemCount());

        open(controller.get(), R.id.navigation_languages);
        controller.recreate();
        settle();
        RecyclerView list = controller.get().findViewById(R.id.recyclerViewCategory);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void searchShowsTheNamesHoldingTheTrimmedTextInAnyCase() throws Exception
    {
        MainActivity activity = launch();
        open(activity, R.id.navigation_dishes);
        RecyclerView veg = page(screen(activity), "type", "veg", R.id.recyclerViewCategory);
        // The padded, upper-case text must be trimmed and lower-cased before filtering, because
        // AdapterCategory.filter does neither. "rice" then matches two names, and an empty query
        // restores all 15.
        search(activity, "  RICE ");
        assertEquals(Arrays.asList("Chinese Rice", "Veg Fried Rice"), texts(veg, R.id.name));
        search(activity, "");
        assertEquals(15, veg.getAdapter().getItemCount());

        open(activity, R.id.navigation_languages);
        search(activity, "Tamil");
        assertEquals(Collections.singletonList("Chinese Recipes in Tamil"),
                texts((RecyclerView) activity.findViewById(R.id.recyclerViewCategory), R.id.name));
    }

    private void search(MainActivity activity, String text) throws Exception
    {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
        settle();
    }

    @Test
    public void favouriteBoxAddsAndRemovesTheVideo() throws Exception
    {
        MainActivity activity = launch();
        DBConnection dbConnection = new DBConnection(activity);
        // Clicking the first card's box ticks it, which adds that video to the database.
        favouriteBox(page(screen(activity), "order", "relevance", R.id.recyclerViewVideo)).performClick();
        assertEquals("Veg Chinese Bhel | Street style", dbConnection.getFavourites().get(0).getTitle());

        open(activity, R.id.navigation_nonveg);
        // Leaving and coming back builds a new fragment, so the ticked state must come from the
        // database.
        open(activity, R.id.navigation_veg);
        CheckBox box = favouriteBox(page(screen(activity), "order", "relevance", R.id.recyclerViewVideo));
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals(0, dbConnection.getFavourites().size());
        // The box is ticked again so the favourites screen has one entry to show.
        box.performClick();

        open(activity, R.id.navigation_favourites);
        RecyclerView favourites = activity.findViewById(R.id.recyclerViewVideo);
        assertEquals(Collections.singletonList("Veg Chinese Bhel | Street style"), texts(favourites, R.id.title));
        assertEquals(Collections.singletonList("441499 views"), texts(favourites, R.id.views));
        assertTrue(favouriteBox(favourites).isChecked());
        favouriteBox(favourites).performClick();
        // Unticking there removes the card; settle lets the list lay out again before its children
        // are counted.
        settle();
        assertEquals(0, favourites.getChildCount());
        assertEquals(0, dbConnection.getFavourites().size());
    }

    private static CheckBox favouriteBox(RecyclerView list)
    {
        return list.getChildAt(0).findViewById(R.id.favourite);
    }

    @Test
    public void dbConnectionAddsFindsAndRemovesAFavourite()
    {
        DBConnection dbConnection = new DBConnection(RuntimeEnvironment.getApplication());
        dbConnection.addToFav(new BeanFavourite("a1", "Title", "About", "PT1M", "10", "2", "1", "http://host/a1.png"));
        assertTrue(dbConnection.checkIsFav("a1"));
        assertFalse(dbConnection.checkIsFav("b2"));
        BeanFavourite stored = dbConnection.getFavourites().get(0);
        // Every column must come back unchanged from the stored row.
        assertEquals(Arrays.asList("a1", "Title", "About", "PT1M", "10", "2", "1", "http://host/a1.png"),
                Arrays.asList(stored.getVideo_id(), stored.getTitle(), stored.getDescription(), stored.getDuration(),
                        stored.getView_count(), stored.getLike_count(), stored.getDislike_count(), stored.getImage()));
        dbConnection.removedFromFav("a1");
        assertFalse(dbConnection.checkIsFav("a1"));
    }
}
