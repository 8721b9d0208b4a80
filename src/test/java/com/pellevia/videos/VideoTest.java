/*
 * Checks the video lists against the server AppTestBase starts. It covers card text, both sort
 * orders, paging, a thumbnail load and behaviour without a network or with a stopped server. It
 * also covers opening a video and the dish screen that CategorywiseVideoList shows. Most tests
 * launch the app, wait with settle and read cards by their page's order argument.
 */
package com.pellevia.videos;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTestBase
{
    @Test
    public void vegChineseListsByRelevanceAndByViews() throws Exception
    {
        MainActivity activity = launch();
        RecyclerView relevance = page(screen(activity), "order", "relevance", R.id.recyclerViewVideo);
        assertEquals(Arrays.asList("Veg Chinese Bhel | Street style", "Veg Chinese Bun | Steamed bao with vegetables"),
                texts(relevance, R.id.title).subList(0, 2));
        // The first card's duration must read 12:23, which is how formatElapsedTime prints 743
        // seconds.
        assertEquals("12:23", texts(relevance, R.id.duration).get(0));
        assertEquals("441499 views", texts(relevance, R.id.views).get(0));
        assertEquals("15224 likes", texts(relevance, R.id.likes).get(0));
        assertEquals("563 dislikes", texts(relevance, R.id.dislikes).get(0));
        // The viewCount page must list its videos by view count, highest first.
        assertEquals(Arrays.asList("879645 views", "841724 views"),
                texts(page(screen(activity), "order", "viewCount", R.id.recyclerViewVideo), R.id.views).subList(0, 2));

        ImageView thumbnail = relevance.getChildAt(0).findViewById(R.id.thumbnail);
        // Picasso loads on its own threads, so the test sleeps and advances the main looper up to
        // 50 times, about five seconds, until the thumbnail appears.
        for (int i = 0; i < 50 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(thumbnail.getDrawable());
    }

    @Test
    public void nonVegChineseListsItsOwnQuery() throws Exception
    {
        MainActivity activity = launch();
        open(activity, R.id.navigation_nonveg);
        RecyclerView relevance = page(screen(activity), "order", "relevance", R.id.recyclerViewVideo);
        assertEquals(15, relevance.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Non-Veg Chinese Noodles | Chicken hakka", "Non-Veg Chinese Soup | Chicken sweet corn"),
                texts(relevance, R.id.title).subList(0, 2));
        assertEquals(Arrays.asList("Non-Veg Crispy Noodles | Chicken", "Non-Veg Chinese Noodles | Chicken hakka"),
                texts(page(screen(activity), "order", "viewCount", R.id.recyclerViewVideo), R.id.title).subList(0, 2));
    }

    @Test
    public void lastCardLoadsTheNextPageUntilThereIsNone() throws Exception
    {
        MainActivity activity = launch();
        RecyclerView list = page(screen(activity), "order", "relevance", R.id.recyclerViewVideo);
        // Showing position 19 binds the last card of the first page, which asks for the next page;
        // a count of 33 means 13 more videos arrived.
        list.scrollToPosition(19);
        settle();
        assertEquals(33, list.getAdapter().getItemCount());
        list.scrollToPosition(20);
        settle();
        // Position 20 is the first video of the second page.
        assertEquals("Non-Veg Spring Rolls | Chicken filling",
                ((TextView) list.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.title)).getText());

        // The last card is bound again, but no further page is expected, so the count stays at 33.
        list.scrollToPosition(32);
        settle();
        assertEquals(33, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkNothingIsAskedUntilAPageIsRebuiltOnline() throws Exception
    {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes ConnectionDetector report false when MainActivity starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = launchController();
        MainActivity activity = controller.get();
        assertEquals("Can't Connect to server.Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // No adapter means the page never asked for videos.
        assertNull(page(screen(activity), "order", "relevance", R.id.recyclerViewVideo).getAdapter());

        // Back online, a page whose view is built again loads its videos.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network restored, the test pauses and resumes the activity, then rebuilds every
        // page's view; the relevance page is expected to load afterwards.
        controller.pause().resume();
        for (Fragment page : screen(activity).getFragments()) {
            // commitNow runs each step at once, so the detach finishes before the attach.
            screen(activity).beginTransaction().detach(page).commitNow();
            screen(activity).beginTransaction().attach(page).commitNow();
        }
        settle();
        assertEquals(20, page(screen(activity), "order", "relevance", R.id.recyclerViewVideo).getAdapter().getItemCount());
    }

    @Test
    public void failingServerShowsTryAgainAndStopsTheSpinner() throws Exception
    {
        // Stopping the server before launch makes the first request fail. That must produce the
        // try-again toast and leave the spinner stopped.
        server.stop(0);
        MainActivity activity = launch();
        assertEquals("Can't Connect to server.Please try again later", ShadowToast.getTextOfLatestToast());
        // The list's parent is taken as the page's SwipeRefreshLayout.
        View page = (View) page(screen(activity), "order", "relevance", R.id.recyclerViewVideo).getParent();
        assertFalse(((SwipeRefreshLayout) page).isRefreshing());
    }

    @Test
    public void clickOnCardOpensTheVideo() throws Exception
    {
        MainActivity activity = launch();
        page(screen(activity), "order", "relevance", R.id.recyclerViewVideo).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The card opens the watch URL built from its video id.
        assertEquals("https://www.youtube.com/watch?v=L2HPcHyGcFR", intent.getDataString());
    }

    @Test
    public void dishScreenListsItsQueryUnderItsNameAndGoesBack() throws Exception
    {
        MainActivity main = launch();
        open(main, R.id.navigation_dishes);
        page(screen(main), "type", "veg", R.id.recyclerViewCategory).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The captured intent starts the activity, so the search_query and cat_name extras reach
        // it.
        CategorywiseVideoList activity = Robolectric.buildActivity(CategorywiseVideoList.class, intent).setup().get();
        settle();

        // The bar's title comes from the clicked entry's name.
        assertEquals("Veg Biang Biang noodles", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Veg Biang Biang Noodles | Hand-pulled", "Non-Veg Biang Biang Noodles | Lamb"),
                texts(page(activity.getSupportFragmentManager(), "order", "relevance", R.id.recyclerViewVideo), R.id.title));
        assertEquals(Arrays.asList("Non-Veg Biang Biang Noodles | Lamb", "Veg Biang Biang Noodles | Hand-pulled"),
                texts(page(activity.getSupportFragmentManager(), "order", "viewCount", R.id.recyclerViewVideo), R.id.title));

        // The Up button must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
