/*
 * Shows the videos saved as favourites, read through DBConnection, in a RecyclerView of video
 * cards, with a banner ad requested one second after the view is created. The list is reloaded
 * from the database on every resume, so rows added or removed while another screen was in front
 * appear on return. An empty table hides the list and shows a toast instead.
 */
package com.pellevia.videos;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pellevia.videos.adapter.AdapterFavourite;
import com.pellevia.videos.model.BeanFavourite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class FragmentFavourite extends Fragment
{
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private DBConnection dbConnection;
    private AdapterFavourite adapterFavourite;
    private ArrayList<BeanFavourite> listItems = new ArrayList<>();
    private SwipeRefreshLayout swipeContainer;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        // Created here, and the lifecycle runs onCreateView before onResume, so loadItems always
        // has a connection to read from.
        dbConnection = new DBConnection(getActivity());
        mRecyclerView = view.findViewById(R.id.recyclerViewVideo);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        mAdView = view.findViewById(R.id.adView);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    loadBannerAd();
                }
            }
        }, 1000);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull only stops the spinner; reloading happens in onResume, not here.
                swipeContainer.setRefreshing(false);

            }
        });

        return  view;
    }

    /**
     * Follows the same flow as in FragmentCategory: it initialises the ads SDK with the app id
     * from resources, requests a banner, and shows it once it loads while the fragment is visible.
     */
    private void loadBannerAd() {
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ad_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (isVisible()) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadItems();
    }

    private void loadItems()
    {
        // Replaces the list with a new one from the database on each call rather than updating it
        // in place.
        listItems = dbConnection.getFavourites();
        if (listItems.size() > 0) {
            adapterFavourite = new AdapterFavourite(getActivity(), R.layout.card_video, listItems);
            mRecyclerView.setAdapter(adapterFavourite);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // When the table is empty, the view is hidden but keeps any adapter from an earlier
            // load; it becomes visible again only after a later load finds rows.
            mRecyclerView.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity(), "There is no data to display :(", Toast.LENGTH_LONG).show();
        }
    }
}
