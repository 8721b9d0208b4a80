/*
 * Lists dish categories as cards in a RecyclerView from a fixed, hard-coded set, choosing the veg
 * or non-veg set from the "type" argument, and filters the cards from the toolbar search box.
 * onCreate reads the argument, onCreateView wires the views and schedules a banner ad one second
 * later, and onResume fills the list while it is empty. Each load clears listItems, refills it and
 * hands it to a fresh AdapterCategory. The search listener filters through that adapter, so a
 * search typed before the first load does nothing.
 */
package com.pellevia.videos;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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

public class FragmentCategory extends Fragment
{
    /**
     * The items currently shown; an empty list is what tells onResume and the refresh handler that
     * a load is still needed.
     */
    private ArrayList<BeanCategory> listItems = new ArrayList<>();
    private ArrayList<BeanCategory> listItemsResult = new ArrayList<>();
    private AdapterCategory adapterCategory;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SearchView searchView;
    private String keyword = "";
    private static final String TAG = "FragmentCategory";
    private String type;
    private View v;
    private SwipeRefreshLayout swipeContainer;
    private ProgressBar progressCategory;
    AdView mAdView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager adapter always sets "type" before this fragment is added. "veg" selects
        // loadVegItems; any other value selects loadNonVegItems.
        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_category, container, false);

        // Without this, onCreateOptionsMenu is never called for the fragment and the search box
        // does not appear.
        setHasOptionsMenu(true);
        getActivity().setTitle("Dishes");

        swipeContainer = v.findViewById(R.id.swipeContainer);
        mRecyclerView = v.findViewById(R.id.recyclerViewCategory);
        progressCategory = v.findViewById(R.id.progressCategory);
        mAdView = v.findViewById(R.id.adView);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents,
        // which lets it skip a relayout when items change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // When the list is empty, a pull reloads it through loadVegItems; when it already
                // has items, the pull only stops the refresh spinner.
                if (listItems.size() == 0)
                    loadVegItems();
                else
                    swipeContainer.setRefreshing(false);

            }
        });

        // The Handler is created on the main thread, so the ad request runs there 1000 ms after
        // the view is created; isVisible skips it if the fragment has been removed or hidden by
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible()) {
                    loadBannerAd();
                }
            }
        }, 1000);

        return v;
    }

    private void loadVegItems()
    {
        // Clearing first keeps a reload from doubling the list; this set ends up with 15 items.
        listItems.clear();

        // Each entry holds a dish name with its words joined by '+', a display title, and a
        // drawable for the card image.
        listItems.add(new BeanCategory("Veg+Biang+Biang+noodles", "Veg Biang Biang noodles", R.drawable.biang));
        listItems.add(new BeanCategory("Veg+Chinese+Bhel", "Veg Chinese Bhel", R.drawable.chinese_bhel));
        listItems.add(new BeanCategory("Veg+Chinese+Bun", "Veg Chinese Bun", R.drawable.chinese_bun));
        listItems.add(new BeanCategory("Veg+Chinese+Noodles", "Veg Chinese Noodles", R.drawable.noodles));
        listItems.add(new BeanCategory("Chinese+Rice", "Chinese Rice", R.drawable.chinese_rice));
        listItems.add(new BeanCategory("Veg+Chinese+Soup", "Veg Chinese Soup", R.drawable.chinese_soup));
        listItems.add(new BeanCategory("Veg+Chop+suey", "Veg Chop suey", R.drawable.chop_suey));
        listItems.add(new BeanCategory("Veg+Crispy+Noodles", "Veg Crispy Noodles", R.drawable.crispy_noodles));
        listItems.add(new BeanCategory("Dragon+Potato", "Dragon Potato", R.drawable.dragon_potato));
        listItems.add(new BeanCategory("Veg+Fried+Rice", "Veg Fried Rice", R.drawable.fried_rice));
        listItems.add(new BeanCategory("Veg+Kimchi", "Veg Kimchi", R.drawable.kimchi));
        listItems.add(new BeanCategory("Veg+Lo+mein", "Veg Lo mein", R.drawable.lo_main));
        listItems.add(new BeanCategory("Veg+Manchow+Soup", "Veg Manchow Soup", R.drawable.manchow_soup));
        listItems.add(new BeanCategory("Veg+Manchurian", "Veg Manchurian", R.drawable.manchurian));
        listItems.add(new BeanCategory("Veg+Spring+Rolls", "Veg Spring Rolls", R.drawable.spring_rolls));

        // Called once the list is complete, so the new adapter starts with every item.
        onItemsLoadComplete();
    }

    private void loadNonVegItems()
    {
        // This set ends up with 19 items, four of which (General Tso's, Kung Pao, Moo goo gai pan
        // and Sesame chicken) have no veg counterpart.
        listItems.clear();

        // Same format as loadVegItems. "Chinese+Rice" and "Dragon+Potato" carry no veg or non-veg
        // prefix, so both tabs search the same terms for them.
        listItems.add(new BeanCategory("Non+Veg+Biang+Biang+noodles", "Non-Veg Biang Biang noodles", R.drawable.biang));
        listItems.add(new BeanCategory("Non+Veg+Chinese+Bhel", "Non-Veg Chinese Bhel", R.drawable.chinese_bhel));
        listItems.add(new BeanCategory("Non+Veg+Chinese+Bun", "Non-Veg Chinese Bun", R.drawable.chinese_bun));
        listItems.add(new BeanCategory("Non+Veg+Chinese+Noodles", "Non-Veg Chinese Noodles", R.drawable.noodles));
        listItems.add(new BeanCategory("Chinese+Rice", "Chinese Rice", R.drawable.chinese_rice));
        listItems.add(new BeanCategory("Non+Veg+Chinese+Soup", "Non-Veg Chinese Soup", R.drawable.chinese_soup));
        listItems.add(new BeanCategory("Non+Veg+Chop+suey", "Non-Veg Chop suey", R.drawable.chop_suey));
        listItems.add(new BeanCategory("Non+Veg+Crispy+Noodles", "Non-Veg Crispy Noodles", R.drawable.crispy_noodles));
        listItems.add(new BeanCategory("Dragon+Potato", "Dragon Potato", R.drawable.dragon_potato));
        listItems.add(new BeanCategory("Non+Veg+Fried+Rice", "Non-Veg Fried Rice", R.drawable.fried_rice));
        listItems.add(new BeanCategory("General+Tso's+chicken", "General Tso's chicken", R.drawable.general_tso));
        listItems.add(new BeanCategory("Non+Veg+Kimchi", "Non-Veg Kimchi", R.drawable.kimchi));
        listItems.add(new BeanCategory("Kung+Pao+chicken", "Kung Pao chicken", R.drawable.kung_pao));
        listItems.add(new BeanCategory("Non+Veg+Lo+mein", "Non-Veg Lo mein", R.drawable.lo_main));
        listItems.add(new BeanCategory("Non+Veg+Manchow+Soup", "Non-Veg Manchow Soup", R.drawable.manchow_soup));
        listItems.add(new BeanCategory("Non+Veg+Manchurian", "Non-Veg Manchurian", R.drawable.manchurian));
        listItems.add(new BeanCategory("Moo+goo+gai+pan", "Moo goo gai pan", R.drawable.moo_goo));
        listItems.add(new BeanCategory("Sesame+chicken", "Sesame chicken", R.drawable.sesame));
        listItems.add(new BeanCategory("Non+Veg+Spring+Rolls", "Non-Veg Spring Rolls", R.drawable.spring_rolls));

        onItemsLoadComplete();
    }

    // Load complete
    private void onItemsLoadComplete() {
        // The adapter is built only while the fragment is added. It wraps listItems directly
        // rather than a copy.
        if (isAdded()) {
            // The isAdded check above keeps getActivity from returning null here when a load
            // finishes after the fragment has been detached.
            adapterCategory = new AdapterCategory(getActivity(), R.layout.card_category, listItems);
            mRecyclerView.setAdapter(adapterCategory);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // R.menu.search must contain an action_search item whose action view is a support
        // SearchView, or the cast below fails.
        getActivity().getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();

        // Links the box to the hosting activity's searchable configuration, which receives a
        // submitted query when the listener returns false.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint("Search Category");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Input is trimmed and lower-cased before filtering, so "  Fried Rice " becomes
                // "fried rice"; the adapter stays null until the first load finishes, and until
                // then nothing is filtered.
                keyword = query.trim().toLowerCase();
                if(adapterCategory != null)
                    adapterCategory.filter(keyword);
                // Returning false leaves the SearchView to perform its default submit action after
                // the filter has been applied.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query)
            {
                // Filters on every keystroke, so the list narrows as the user types, and clearing
                // the box passes an empty keyword.
                keyword = query.trim().toLowerCase();

                if(adapterCategory != null)
                    adapterCategory.filter(keyword);

                return false;
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the shared connectivity flag in Constants on every resume, so other code that
        // reads it sees the state as of this screen's last return to the foreground.
        Constants.IS_INTERNET = new ConnectionDetector(getActivity()).isConnectingToInternet();
        // Items load only once per fragment instance; later resumes keep the existing list and
        // adapter.
        if (listItems.size() == 0)
        {
            if (type.equals("veg"))
                loadVegItems();
            else
                loadNonVegItems();
        }
    }

    /**
     * A duration of 0 shows a short Snackbar and any other value shows a long one; nothing appears
     * unless the fragment is visible, since the Snackbar is anchored to this fragment's view.
     */
    private void showError(String message, int duration)
    {
        if (isVisible()) {
            if (duration == 0)
                Snackbar.make(v, message, Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(v, message, Snackbar.LENGTH_LONG).show();
        }
    }

    private void loadBannerAd() {
        // The ads app id comes from string resources.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.ad_app_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("21A41D9AAA9302126A3560A3DC32ADF4").build();
        mAdView.loadAd(adRequest);
        // The banner is made visible only after an ad has loaded, and only while the fragment is
        // still visible.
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
}
