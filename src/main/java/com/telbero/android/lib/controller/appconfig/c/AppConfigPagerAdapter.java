/*
 * Builds the pages of the config dialog's ViewPager. The constructor creates one AppConfigPage and
 * gives it the host, so the page can report back. It keeps that page in a private list that only
 * the constructor adds to. getCount, getItem and getPageTitle therefore all read that single page.
 * The fragment manager passed in decides where the page fragments live.
 */
package com.telbero.android.lib.controller.appconfig.c;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telbero.android.lib.controller.appconfig.a.AppConfigHost;
import com.telbero.android.lib.controller.appconfig.b.AppConfigPage;
import com.telbero.android.lib.controller.appconfig.e.AppConfigTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Adapter for AppConfig dialog
 *
 */
public final class AppConfigPagerAdapter extends FragmentStatePagerAdapter {

    private List<AppConfigTabFragment> pages;
    private AppConfigHost host;

    /**
     * @param fm   {@link android.support.v4.app.FragmentManager}
     * @param host {@link com.telbero.android.lib.controller.appconfig.a.AppConfigHost}
     */
    public AppConfigPagerAdapter(@NonNull FragmentManager fm, @NonNull AppConfigHost host) {
        super(fm);
        this.host = host;
        pages = new ArrayList<>();
        AppConfigPage fragment = AppConfigPage.newInstance();
        fragment.host = this.host;
        pages.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Position ranges over 0..getCount()-1, so with the one page only position 0 is valid.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
