package com.telbero.android.lib.controller.appconfig.e;

import android.support.v4.app.Fragment;

/**
 * <p/>
 * Base class of tab fragment for AppConfigDialog
 *
 */
public abstract class AppConfigTabFragment extends Fragment {

    /**
     * @return Title of Page ui
     */
    public abstract CharSequence getTitle();
}
