/*
 * Shows a paged list of YouTube search results for the query and order passed in as fragment
 * arguments. onCreate reads the arguments and onCreateView builds the YouTube client before
 * loadItems starts the first GetVideoAsyncTask with the page token, query and order. The task's
 * onPostExecute hands the result to handleGetPlaylistResult, which appends the videos to the
 * shared BeanVideo and notifies the adapter. When the adapter reports that its last item was
 * reached, the same fetch runs again with the saved next-page token, and the task field always
 * holds the latest task so that onDestroy can cancel it.
 */
package com.pellevia.videos;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pellevia.videos.adapter.AdapterVideo;
import com.pellevia.videos.model.BeanVideo;
import com.pellevia.videos.parsing.ConnectionDetector;
import com.pellevia.videos.parsing.Constants;
import com.pellevia.videos.parsing.GetVideoAsyncTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;

import java.util.List;

public class FragmentVideo extends Fragment {


    private final GsonFactory mJsonFactory = new GsonFactory();
    private final HttpTransport mTransport = AndroidHttp.newCompatibleTransport();
    private YouTube mYouTubeDataApi;
    private RecyclerView mRecyclerView;
    private AdapterVideo mAdapter;

    private ProgressBar progressVideo;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds every fetched video plus the next-page token, and stays alive across view recreation
     * while the fragment instance survives.
     */
    private BeanVideo mVideo;

    private String order = "relevance";
    private String query = "cake";

    private SwipeRefreshLayout swipeContainer;

    /**
     * Only the most recently started fetch is kept here, and it is the one cancelled in onDestroy.
     */
    private AsyncTask<String, Void, Pair<String, List<Video>>> task;

    private AdView mAdView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying "order" and "query": getArguments() returning null throws
        // here, and a missing key replaces the default with null.
        this.order = this.getArguments().getString("order");
        this.query = this.getArguments().getString("query");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_video, container, false);

        try {
            // Uses no request initializer and takes the root URL from Constants. If building
            // fails, the exception is only printed and mYouTubeDataApi stays null, and that null
            // is what the tasks receive.
            mYouTubeDataApi = new YouTube.Builder(mTransport, mJsonFactory, null)
                    .setApplicationName(getResources().getString(R.string.app_name))
                    .setRootUrl(Constants.ROOT_URL)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRecyclerView = v.findViewById(R.id.recyclerViewVideo);
        swipeContainer = v.findViewById(R.id.swipeContainer);
        progressVideo = v.findViewById(R.id.progressVideo);

        mAdView=v.findViewById(R.id.adView);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Pull-to-refresh is disabled, but the layout is still used as a loading indicator through
        // setRefreshing.
        swipeContainer.setEnabled(false);



        // Runs before this fragment's onResume, so it reads the IS_INTERNET value left by an
        // earlier resume of this or another fragment.
        loadItems();


        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(isVisible())
                    loadBannerAd();
            }
        }, 1000);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                swipeContainer.setRefreshing(false);
            }
        });

        return v;
    }

    private void loadItems() {

            // When the view is rebuilt for an existing bean, the adapter is rebound to the videos
            // already held, with no new request.
            if(mVideo != null) {
                initAdapter(mVideo);
            } else {
                if(Constants.IS_INTERNET) {
                    mVideo  = new BeanVideo();
                    // Posted so the spinner is set after the layout has been attached and laid
                    // out.
                    swipeContainer.post(new Runnable() {
                        public void run() {
                            swipeContainer.setRefreshing(true);
                        }
                    });
                    // The adapter is installed over the still-empty bean, so results added to that
                    // same object later can be announced as insertions.
                    initAdapter(mVideo);
                    task = new GetVideoAsyncTask(mYouTubeDataApi) {
                        public void onPostExecute(Pair<String, List<Video>> result) {
                            handleGetPlaylistResult(mVideo, result);
                        }
                    }.execute(mVideo.getNextPageToken(), query, order);
                } else {
                    Toast.makeText(getActivity(), "Can't Connect to server.Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        Constants.IS_INTERNET = new ConnectionDetector(getActivity()).isConnectingToInternet();
    }

    private void initAdapter(final BeanVideo video) {

        // Each last-item callback starts a new fetch for the next page and replaces task. The
        // position and title arguments are not used here.
        mAdapter = new AdapterVideo(video, new LastItemReachedListener() {
            @Override
            public void onLastItem(int lastItem, String title) {
                    if(Constants.IS_INTERNET) {
                        // This small progress bar marks paging, while the swipe spinner marks the
                        // first load, and both are hidden when any result comes back.
                        progressVideo.setVisibility(View.VISIBLE);
                        task = new GetVideoAsyncTask(mYouTubeDataApi) {
                                    public void onPostExecute(Pair<String, List<Video>> result) {
                                        handleGetPlaylistResult(video, result);
                                    }
                                }.execute(video.getNextPageToken(), query, order);
                    } else {
                        Toast.makeText(getActivity(), "Can't Connect to server.Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }

            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    private void handleGetPlaylistResult(final BeanVideo video, Pair<String, List<Video>> result) {

        // A null result and a result with a null video list are handled alike: the indicators
        // stop, a toast appears, and the bean and its token stay unchanged.
        if(result == null) {
            swipeContainer.setRefreshing(false);
            progressVideo.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Can't Connect to server.Please try again later", Toast.LENGTH_LONG).show();
        } else if(result.second == null) {
            swipeContainer.setRefreshing(false);
            progressVideo.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Can't Connect to server.Please try again later", Toast.LENGTH_LONG).show();
        } else {
            // The old size marks where the new rows begin: with 20 videos held and 20 new ones,
            // the call becomes notifyItemRangeInserted(20, 20).
            int currentSize = video.size();
            // Stores the token before adding the videos so that the next last-item fetch asks for
            // the following page.
            video.setNextPageToken(result.first);
            video.addAll(result.second);
            mAdapter.notifyItemRangeInserted(currentSize, result.second.size());
            swipeContainer.setRefreshing(false);
            progressVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Passed to AdapterVideo so the adapter can ask this fragment for the next page.
     */
    public interface LastItemReachedListener {
        void onLastItem(int lastItem, String title);
    }



    private void loadBannerAd() {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ad_app_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load an ad into the AdMob banner view.
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                if(isVisible())
                    mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task != null) {
            // Cancelling with interruption allowed means a cancelled AsyncTask skips
            // onPostExecute, so no result touches views after destruction.
            task.cancel(true);
        }
    }
}
