/*
 * Shows a fixed list of eight language categories in a RecyclerView that the search box in the
 * options menu filters, with a banner ad requested one second after the view is built. The list is
 * filled once, from onResume or from a swipe while the list is still empty, and the adapter is
 * built over that same listItems instance. Each call to onResume also refreshes the shared
 * Constants.IS_INTERNET flag, which FragmentVideo reads before it fetches.
 */
package com.pellevia.videos;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pellevia.videos.adapter.AdapterCategory;
import com.pellevia.videos.model.BeanCategory;
import com.pellevia.videos.parsing.ConnectionDetector;
import com.pellevia.videos.parsing.Constants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class FragmentLanguages extends Fragment{

    private static final String TAG = "FragmentLanguages";

    private RecyclerView mRecyclerView;
    private AdapterCategory adapterCategory;
    private ProgressBar progressCategory;

    private SearchView searchView;

    private LinearLayoutManager mLayoutManager;

    private SwipeRefreshLayout swipeContainer;

    /**
     * Backing list handed straight to AdapterCategory; its size doubles as the "already loaded"
     * test in onResume and the swipe listener.
     */
    private ArrayList<BeanCategory> listItems = new ArrayList<>();
    private ArrayList<BeanCategory> listItemsResult = new ArrayList<>();

    private String keyword = "";

    private View v;

    AdView mAdView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_category, container, false);
        setHasOptionsMenu(true);
        getActivity().setTitle("Types of Chinese");

        swipeContainer = v.findViewById(R.id.swipeContainer);

        mRecyclerView = v.findViewById(R.id.recyclerViewCategory);
        progressCategory = v.findViewById(R.id.progressCategory);
        mAdView=v.findViewById(R.id.adView);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // loadItems appends without clearing, so reloading a filled list would duplicate
                // every entry; once the list has items, a swipe only stops the spinner.
                if(listItems.size() == 0)
                    loadItems();
                else
                    swipeContainer.setRefreshing(false);
            }
        });

        // Runs 1000 ms later, and the isVisible check skips the ad if the fragment was hidden or
        // removed in the meantime.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(isVisible())
                    loadBannerAd();
            }
        }, 1000);

        return v;
    }

    /**
     * Appends the same eight entries on every call, so two calls leave sixteen; callers guard with
     * listItems.size() == 0 for that reason.
     */
    private void loadItems() {


        listItems.add(new BeanCategory("Chinese+Recipes+in+English", "Chinese Recipes in English", 0));
        listItems.add(new BeanCategory("Chinese+Recipes+in+Gujarati", "Chinese Recipes in Gujarati", 0));
        listItems.add(new BeanCategory("Chinese+Recipes+in+Hindi", "Chinese Recipes in Hindi", 0));
        listItems.add(new BeanCategory("Chinese+Recipes+in+Tamil", "Chinese Recipes in Tamil", 0));
        listItems.add(new BeanCategory("Chinese+Recipes+in+Marathi", "Chinese Recipes in Marathi", 0));
        listItems.add(new BeanCategory("Chinese+Recipes+in+Kannada", "Chinese Recipes in Kannada", 0));
        listItems.add(new BeanCategory("Chinese+Recipes+in+Telugu", "Chinese Recipes in Telugu", 0));
        listItems.add(new BeanCategory("Chinese+Recipes+in+Malayalam", "Chinese Recipes in Malayalam", 0));

        // Builds the adapter synchronously, so the list is on screen as soon as this method
        // returns.
        onItemsLoadComplete();
    }

    /**
     * The adapter wraps listItems directly. It is created and shown only while the fragment is
     * added.
     */
    private void onItemsLoadComplete() {
        // If the fragment is not added, listItems stays filled but no adapter is set, and the size
        // checks then stop later calls from retrying.
        if(isAdded()) {
            adapterCategory = new AdapterCategory(getActivity(), R.layout.card_category, listItems);
            mRecyclerView.setAdapter(adapterCategory);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Inflates the menu through the activity's inflater, not the menuInflater passed in, and
        // then wires the search action view to the activity's searchable configuration.
        getActivity().getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint("Search Category");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Trims and lowercases the query, so "  Hindi " becomes "hindi" before it reaches
                // the adapter's filter; adapterCategory is null until the first load.
                keyword = query.trim().toLowerCase();
                if(adapterCategory != null)
                    adapterCategory.filter(keyword);

                // Returning false leaves the submit to SearchView's default handling as well as
                // the filter above.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Filters on every keystroke, so clearing the box passes "" to the adapter's
                // filter.
                keyword = newText.trim().toLowerCase();
                if(adapterCategory != null)
                    adapterCategory.filter(keyword);

                return false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Writes the shared static connectivity flag on every resume; other fragments read this
        // value instead of checking the connection themselves.
        Constants.IS_INTERNET = new ConnectionDetector(getActivity()).isConnectingToInternet();
        if(listItems.size() == 0)
            loadItems();
    }

    /**
     * Any length other than 0 picks Snackbar.LENGTH_LONG, and nothing is shown unless the fragment
     * is visible.
     */
    private void showError(String errmsg, int length) {
        if (isVisible()) {
            if (length == 0) {
                Snackbar.make(v, errmsg, Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                Snackbar.make(v, errmsg, Snackbar.LENGTH_LONG)
                        .show();
            }
        }
    }



    private void loadBannerAd() {
        // Initializes MobileAds with the app id from resources on each call, then requests a
        // banner.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ad_app_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load an ad into the AdMob banner view.
        mAdView.loadAd(adRequest);

        // The banner becomes visible only after an ad arrives and only if the fragment is still
        // visible at that moment.
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                if(isVisible())
                    mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

}
