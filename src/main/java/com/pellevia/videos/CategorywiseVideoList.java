/*
 * Shows videos for one search query in two tabs, one ordered by relevance and one by view count.
 * onCreate reads the query and a category name from the launching intent, puts the name in the
 * toolbar with an up button, and attaches a pager of two FragmentVideo pages to the tabs. Each
 * page gets the same "query" argument and a different "order" argument.
 */
package com.pellevia.videos;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class CategorywiseVideoList extends AppCompatActivity
{
    private TabLayout tabsHome;
    private ViewPager viewPager;
    private String search_query, cat_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorywise_video_list);

        // Requires the launching intent to carry extras; the category name only sets the toolbar
        // title, while the query is passed on to both pages.
        search_query = getIntent().getExtras().getString("search_query");
        cat_name = getIntent().getExtras().getString("cat_name");

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(cat_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabsHome = findViewById(R.id.tabsHome);

        viewPager = findViewById(R.id.viewPagerHome);
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        tabsHome.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * An inner, non-static class, so getItem reads search_query from the activity at the moment
     * each page is first created.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter
    {
        private final String[] TITLES = {"Relevance", "Mostly Viewed"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    frag = new FragmentVideo();
                    bundle.putString("query", search_query);
                    // Tab titles and order values pair by index: "Relevance" goes with
                    // "relevance", and "Mostly Viewed" goes with "viewCount".
                    bundle.putString("order", "relevance");
                    break;
                case 1:
                    frag = new FragmentVideo();
                    bundle.putString("query", search_query);
                    bundle.putString("order", "viewCount");
                    break;
            }

            frag.setArguments(bundle);
            return frag;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar's up button closes this screen; the call still falls through to the
        // superclass afterwards.
        if (id == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
