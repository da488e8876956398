package com.telbero.android.lib;

import android.os.Bundle;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.controller.appconfig.a.AppConfigController;
import com.telbero.android.lib.controller.appconfig.d.AppConfigDefaults;
import com.telbero.android.lib.controller.appconfig.e.AppConfigDialogFragment;
import com.telbero.android.lib.controller.applink.FacebookAppLinkListener;
import com.telbero.android.lib.controller.base.LayoutActivity;
import com.telbero.android.lib.core.cache.CacheListener;
import com.telbero.android.lib.model.commands.server.SGappStart;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * The launcher: shows the shell layout and asks the platform server to start the app; a development build asks
 * for the app configuration first.
 */
public class LauncherActivity extends SGActivityAbstract implements LayoutActivity, AppConfigController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sg_launcher);
        layoutForMainContentAndNavigationBar = findViewById(R.id.sg_launcher_root);
        viewMainContent = findViewById(R.id.sg_launcher_main_content);
        viewGroupNavigationBar = findViewById(R.id.sg_launcher_navigation_bar);
        viewGroupMenuBar = findViewById(R.id.sg_launcher_menu_bar);
        viewGroupRecognition = findViewById(R.id.sg_launcher_recognition);
        splashScreenContainer = findViewById(R.id.sg_launcher_splash_screen);
        interjectionOverlay = findViewById(R.id.sg_launcher_interjection_overlay);
        initViewControllers();

        AppConfigDialogFragment restored = (AppConfigDialogFragment) getSupportFragmentManager().findFragmentByTag("appConfig");
        if (restored != null) {
            // restored with the recreated activity, the open dialog has lost its controller: a new one takes its place
            restored.dismiss();
        }
        if (TrackingConfig.devMode) {
            AppConfigDialogFragment dialog = new AppConfigDialogFragment();
            dialog.controller = this;
            dialog.show(getSupportFragmentManager(), "appConfig");
        } else {
            onConfigSaved();
        }
    }

    /**
     * Starts the app with the saved configuration.
     */
    @Override
    public void onConfigSaved() {
        String appIdentifier = TelberoApp.preferences.getString("sg_sp_app_config_app_identifier",
            AppConfigDefaults.getAppIdentifier());
        CacheListener bootApp = TelberoApp.cache.getBootApp();
        // the app sends no api key and no advertising id
        TelberoApp.serverConnector.send(new SGappStart(null, appIdentifier, TrackingConfig.appVersion,
            TrackingConfig.codeBase, null, bootApp != null ? bootApp.identifier : null).toJsonObject());
        if (TrackingConfig.facebookEnabled) {
            new FacebookAppLinkListener();
        }
        handleIntent(getIntent());
    }

    @Override
    public void onConfigCancelled() {
        onConfigSaved();
    }
}
