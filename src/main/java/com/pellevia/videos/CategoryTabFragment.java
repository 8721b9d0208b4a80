/*
 * Hosts a two-tab pager inside a fragment, pairing a TabLayout with a ViewPager whose pages are
 * both FragmentCategory instances. onCreateView inflates the layout, installs the adapter and then
 * binds the tabs, so the tab labels come from the adapter's page titles. Each page receives a
 * "type" argument of "veg" or "nonveg" according to its position.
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

public class CategoryTabFragment extends Fragment
{
    private TabLayout tabsHome;
    private ViewPager viewPager;

    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);

        tabsHome = view.findViewById(R.id.tabsHome);

        viewPager = view.findViewById(R.id.viewPagerHome);
        // With a limit of 2 and only two pages, both pages stay alive once the pager has built
        // them.
        viewPager.setOffscreenPageLimit(2);
        setupViewPager(viewPager);
        // Must come after setAdapter, because the tabs are built from the adapter's count and page
        // titles.
        tabsHome.setupWithViewPager(viewPager);

        return view;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
    }


    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Array order must match the switch in getItem: index 0 is the veg page and index 1 the
         * non-veg page.
         */
        private final String[] TITLES = { "Veg", "Non-Veg" };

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
                    frag = new FragmentCategory();
                    bundle.putString("type", "veg");
                    break;
                case 1:
                    frag = new FragmentCategory();
                    bundle.putString("type", "nonveg");
                    break;
            }

            frag.setArguments(bundle);
            return frag;
        }

    }
}
