/*
 * Hosts five screens in one container behind a bottom navigation bar. Each selection builds a new
 * fragment, replaces the container's content with it and copies the item's title to the activity.
 * onCreate installs the toolbar as the action bar, records connectivity in Constants.IS_INTERNET
 * before any fragment exists, and selects the Veg item itself only on a fresh start.
 */
package com.pellevia.videos;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.pellevia.videos.parsing.ConnectionDetector;
import com.pellevia.videos.parsing.Constants;

/**
 * The start: the bottom navigation switches the container between the five screens, and the app
 * opens on Veg Chinese.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        // The fragments' search menus go into this action bar.
        setSupportActionBar(mToolbar);

        // FragmentVideo reads the flag in onCreateView, so it is set before the first fragment.
        Constants.IS_INTERNET = new ConnectionDetector(this).isConnectingToInternet();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // After recreation the FragmentManager restores the fragment that was in the container, so
        // selecting again here would throw it away and build a second one.
        if (savedInstanceState == null)
            onNavigationItemSelected(navigation.getMenu().findItem(R.id.navigation_veg));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        // Any id not listed, navigation_veg included, falls to the default case and gets
        // HomeTabFragment.
        switch (item.getItemId()) {
            case R.id.navigation_nonveg:
                fragment = new HomeTabFragment2();
                break;
            case R.id.navigation_dishes:
                fragment = new CategoryTabFragment();
                break;
            case R.id.navigation_languages:
                fragment = new FragmentLanguages();
                break;
            case R.id.navigation_favourites:
                fragment = new FragmentFavourite();
                break;
            default:
                fragment = new HomeTabFragment();
                break;
        }
        setTitle(item.getTitle());
        // replace drops whatever fragment the container held. commit schedules the change to run
        // later on the main thread, so it has not happened when this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // Returning true tells the bar to show the item as selected.
        return true;
    }
}
