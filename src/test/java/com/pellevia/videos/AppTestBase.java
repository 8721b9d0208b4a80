package com.pellevia.videos;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pellevia.videos.parsing.Constants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import youtube.YouTubeServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the YouTube stand-in, its AsyncTasks on one thread that settle() waits for. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    protected HttpServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Before
    public void startServer() throws Exception
    {
        server = YouTubeServer.start(0);
        Constants.ROOT_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopServer()
    {
        server.stop(0);
        executor.shutdown();
    }

    /** Finishes the tasks started so far and what their results start in turn. */
    protected void settle() throws Exception
    {
        for (int i = 0; i < 3; i++) {
            executor.submit(new Runnable() { public void run() { } }).get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected ActivityController<MainActivity> launchController() throws Exception
    {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    protected MainActivity launch() throws Exception
    {
        return launchController().get();
    }

    protected void open(MainActivity activity, int item) throws Exception
    {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
        settle();
    }

    /** The fragments inside the screen shown in MainActivity's container. */
    protected static FragmentManager screen(MainActivity activity)
    {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager();
    }

    /** The list with this id of the page whose arguments hold key = value. */
    protected static RecyclerView page(FragmentManager fragments, String key, String value, int list)
    {
        for (Fragment fragment : fragments.getFragments()) {
            if (value.equals(fragment.getArguments().getString(key)))
                return fragment.getView().findViewById(list);
        }
        throw new AssertionError("no page with " + key + " = " + value);
    }

    /** The text of the view with this id on each card the list shows, top to bottom. */
    protected static List<String> texts(RecyclerView list, int id)
    {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }
}
