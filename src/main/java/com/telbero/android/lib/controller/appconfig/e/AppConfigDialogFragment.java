/*
 * Shows the app-config form as a dialog that cannot be cancelled, with a ViewPager holding the
 * config pages, and acts as the pages' host. A page reports either finished AppConfigData through
 * onConfigLoaded or a failure through onConfigFailed. On success the values go to
 * TelberoApp.preferences, the connection is reset if the server URL changed, and the controller is
 * told the config was saved. On failure the controller is told it was cancelled. Either way the
 * dialog then dismisses itself, which is its only way to close. The public controller field must
 * be set before a page calls back.
 */
package com.telbero.android.lib.controller.appconfig.e;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.controller.appconfig.a.AppConfigController;
import com.telbero.android.lib.controller.appconfig.a.AppConfigHost;
import com.telbero.android.lib.controller.appconfig.c.AppConfigData;
import com.telbero.android.lib.controller.appconfig.c.AppConfigPagerAdapter;
import com.telbero.android.lib.controller.appconfig.d.AppConfigDefaults;
import com.telbero.android.lib.controller.appconfig.d.AppConfigValidator;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.core.socket.ConnectionManager;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * <p/>
 * DialogFragment to display AppConfig form
 */
public final class AppConfigDialogFragment extends DialogFragment implements AppConfigHost {

    private String tag = getClass().getSimpleName();

    public AppConfigController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request custom dialog without title bar
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
        // Disable cancelling by back key or outside touch
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity from TelberoApp rather than the supplied inflater, and with
        // no parent, so the layout is not attached to container here.
        View view = View.inflate(TelberoApp.getActivity(), LayoutResources.sg_dialog_appconfig, null);
        ViewPager viewPager = (ViewPager) view.findViewById(IdResources.dialog_appconfig_viewpager);
        // getChildFragmentManager ties the page fragments to this dialog, and passing this makes
        // the dialog the host the pages call back.
        viewPager.setAdapter(new AppConfigPagerAdapter(getChildFragmentManager(), this));
        return view;
    }

    @Override
    public void onConfigLoaded(@NonNull final AppConfigData data) {
        Logger.info(tag, "Got configuration data");

        // Set when either the app identifier or the API server URL matches its default by
        // AppConfigValidator.matches; the second check runs only when the first fails.
        boolean overrideUserAgent = false;

        if (AppConfigValidator.matches(AppConfigDefaults.getAppIdentifier(), data.appIdentifier)) {
            overrideUserAgent = true;
        } else if (AppConfigValidator.matches(AppConfigDefaults.getApiServerUrl(), data.apiServerUrl)) {
            overrideUserAgent = true;
        }

        if (overrideUserAgent) {
            final SGWebView tmpWebView = new SGWebView(SGAbstractApplication.getContext());
            TelberoApp.getActivity().controllers.webViewManager.configureView(tmpWebView, null, null);
        }

        // This comparison must run before the put below, because afterwards the stored URL would
        // always equal the new one and the reset would never happen. With nothing stored yet, the
        // default URL is compared instead. apiServerUrl is dereferenced here, so it must not be
        // null.
        if (!data.apiServerUrl.equals(TelberoApp.preferences.getString("sg_sp_app_config_api_server_url",
                AppConfigDefaults.getApiServerUrl()))) {
            // a connection reads the server URL when it opens: the next one opens with the saved URL
            ConnectionManager.getInstance().reset();
        }
        TelberoApp.preferences.putString("sg_sp_app_config_api_server_url", data.apiServerUrl);
        TelberoApp.preferences.putString("sg_sp_app_config_app_identifier", data.appIdentifier);
        TelberoApp.preferences.putInt("sg_sp_app_config_saved_config", data.savedConfig);
        TelberoApp.preferences.putInt("sg_sp_app_config_ignore_cache", data.ignoreCache);
        TelberoApp.preferences.putInt("sg_sp_app_config_force_for_new_boot_app", data.forceForNewBootApp);
        TelberoApp.preferences.putString("sg_sp_app_config_ns_logger_ip", data.nsLoggerIp);
        TelberoApp.preferences.putInt("sg_sp_app_config_ns_logger_port", data.nsLoggerPort);
        TelberoApp.preferences.putString("sg_sp_app_config_expiry_date", data.expiryDate);
        TelberoApp.preferences.putString("sg_sp_app_config_type", data.type);
        TelberoApp.preferences.putString("sg_sp_app_config_token", data.token);
        TelberoApp.preferences.putString("sg_sp_app_config_client_secret", data.clientSecret);
        TelberoApp.preferences.putString("sg_sp_app_config_client_id", data.clientId);
        // When params is null nothing is written, so any params JSON saved earlier stays in
        // preferences.
        if (data.params != null) {
            String json = new Gson().toJson(data.params);
            TelberoApp.preferences.putString("sg_sp_app_config_params", json);
        }
        TelberoApp.preferences.putString("sg_sp_app_config_version", data.version);
        // Every value is stored before the controller is notified and before the dialog closes.
        controller.onConfigSaved();
        super.dismiss();
    }

    @Override
    public void onConfigFailed() {
        controller.onConfigCancelled();
        super.dismiss();
    }
}
