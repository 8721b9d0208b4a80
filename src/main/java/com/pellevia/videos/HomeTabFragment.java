/*
 * Hosts two tabs of FragmentVideo for the query "veg+chinese", the first ordered by relevance and
 * the second by view count. The pager uses the child fragment manager because its pages are nested
 * inside this fragment, and TabLayout takes its tab labels from getPageTitle.
 */
package com.pellevia.videos;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HomeTabFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabsHome;
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);

        tabsHome = view.findViewById(R.id.tabsHome);
        viewPager = view.findViewById(R.id.viewPagerHome);
        // With only two pages, a limit of 2 keeps both pages alive when switching tabs, so neither
        // one refetches its videos.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        tabsHome.setupWithViewPager(viewPager);

        return view;
    }



    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Its length sets getCount, so positions passed to getPageTitle and getItem are always 0
         * or 1.
         */
        private final String[] TITLES = { "Relevance", "Mostly Viewed" };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null only for positions outside 0 and 1, which getCount keeps the pager from
            // requesting.
            Fragment fragment = null;

            Bundle bundle = new Bundle();

            // Both pages share the query and differ only in the "order" argument that
            // FragmentVideo reads in onCreate.
            switch (position) {
                case 0:
                    fragment = new FragmentVideo();
                    bundle.putString("query", "veg+chinese");
                    bundle.putString("order", "relevance");
                    break;
                case 1:
                    fragment = new FragmentVideo();
                    bundle.putString("query", "veg+chinese");
                    bundle.putString("order", "viewCount");
                    break;
            }

            fragment.setArguments(bundle);
            return fragment;
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }
}
