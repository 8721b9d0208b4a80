/*
 * Hosts two tabs of FragmentVideo for the query "non+veg+chinese", one sorted by relevance and one
 * by view count. The adapter is registered with the child fragment manager, which owns the nested
 * page fragments, and setupWithViewPager builds the tabs from the page titles.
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

public class HomeTabFragment2 extends Fragment {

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
        // Keeping up to two offscreen pages means both tabs stay alive, and each keeps its loaded
        // results while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        tabsHome.setupWithViewPager(viewPager);


        return view;
    }


    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount returns this array's length, so the pager never asks for a title or fragment
         * beyond index 1.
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
            // It can only remain null for an index other than 0 or 1, and the page count rules
            // that out.
            Fragment fragment = null;

            Bundle bundle = new Bundle();

            // FragmentVideo reads "query" and "order" from these arguments, and here only the
            // order differs between the two tabs.
            switch (position) {
                case 0:
                    fragment = new FragmentVideo();
                    bundle.putString("query", "non+veg+chinese");
                    bundle.putString("order", "relevance");
                    break;
                case 1:
                    fragment = new FragmentVideo();
                    bundle.putString("query", "non+veg+chinese");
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
