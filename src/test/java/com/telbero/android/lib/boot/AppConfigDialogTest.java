package com.telbero.android.lib.boot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LauncherActivity;
import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.config.TrackingConfig;
import com.telbero.android.lib.controller.appconfig.e.AppConfigDialogFragment;
import com.telbero.android.lib.view.custom.navigationstack.SGMainWebView;
import com.telbero.platform.PlatformServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;

import java.io.File;

/** The app-config dialog of a development build: what it saves is what the app starts with. */
public class AppConfigDialogTest extends ShellTest {

    @Rule
    public TestName name = new TestName();

    private View form;

    /** Starts a development build; the second test's settings were saved before. */
    @Before
    @Override
    public void boot() throws Exception {
        server = new PlatformServer(0, new File("stubs/site"));
        if (name.getMethodName().startsWith("cancel")) {
            TelberoApp.preferences.putString("sg_sp_app_config_api_server_url", server.getUrl());
        }
        open();
    }

    /** Opens the launcher of the development build: it shows the dialog. */
    private void open() {
        TrackingConfig.devMode = true;
        try {
            controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        } finally {
            TrackingConfig.devMode = false;
        }
        activity = controller.get();
        idle();
        form = ((AppConfigDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("appConfig"))
                .getDialog().getWindow().getDecorView();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void theSavedServerAppAndCacheSwitchAreWhatTheAppStartsWith() throws Exception {
        assertTrue(server.messages.isEmpty());
        type(IdResources.et_ApiServerUrl, server.getUrl());
        type(IdResources.et_AppIdentifier, "dev-app");
        type(IdResources.et_NsLoggerPort, "80a");
        ((CheckBox) form.findViewById(IdResources.cb_IgnoreCache)).setChecked(true);
        form.findViewById(IdResources.btn_ConfirmInput).performClick();
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("appConfig"));
        assertEquals(server.getUrl(), TelberoApp.preferences.getString("sg_sp_app_config_api_server_url", null));
        assertEquals(0, TelberoApp.preferences.getInt("sg_sp_app_config_ns_logger_port", -1));
        assertTrue(TelberoApp.preferences.shouldIgnoreCache());
        assertTrue(serverMessage("appStart").contains("\"appIdentifier\":\"dev-app\""));
        page = await(activity.viewMainContent, SGMainWebView.class);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>Home</h1>"));

        fromServer("{\"ver\":\"2.0\",\"cmds\":[{\"c\":\"openPage\",\"p\":{\"targetTab\":\"more\",\"src\":\"sgapi:sg_page:home\"}},"
                + "{\"c\":\"showTab\",\"p\":{\"targetTab\":\"more\"}}]}");
        for (int i = 0; i < 100 && homePagesAsked() < 2; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(2, homePagesAsked());
    }

    @Test
    public void aServerSavedWhenTheAppIsOpenedAgainGetsItsRequests() throws Exception {
        type(IdResources.et_ApiServerUrl, server.getUrl());
        form.findViewById(IdResources.btn_ConfirmInput).performClick();
        assertNotNull(serverMessage("appStart"));
        int connections = server.headers.size();
        controller.pause().stop().destroy();
        await(() -> server.headers.size() > connections); // the reset connection opens again to the first server

        PlatformServer first = server;
        server = new PlatformServer(0, new File("stubs/site"));
        try {
            open();
            int sentToFirst = first.messages.size();
            type(IdResources.et_ApiServerUrl, server.getUrl());
            type(IdResources.et_AppIdentifier, "second-app");
            form.findViewById(IdResources.btn_ConfirmInput).performClick();

            assertTrue(serverMessage("appStart").contains("\"appIdentifier\":\"second-app\""));
            assertEquals(sentToFirst, first.messages.size());
        } finally {
            first.close();
        }
    }

    /** Recreated with its dialog open (a rotation), the activity shows one dialog, and that one starts the app. */
    @Test
    public void theDialogRestoredWithTheActivityIsTheOneThatStartsTheApp() throws Exception {
        TrackingConfig.devMode = true;
        try {
            activity = controller.recreate().get();
        } finally {
            TrackingConfig.devMode = false;
        }
        idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        form = ((AppConfigDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("appConfig"))
                .getDialog().getWindow().getDecorView();
        type(IdResources.et_ApiServerUrl, server.getUrl());
        form.findViewById(IdResources.btn_ConfirmInput).performClick();
        assertNotNull(serverMessage("appStart"));
    }

    private int homePagesAsked() {
        return server.messages.toString().split("\"pageId\":\"sg_page:home\"", -1).length - 1;
    }

    @Test
    public void cancellingStartsWithTheSettingsSavedBefore() throws Exception {
        assertEquals(server.getUrl(), ((EditText) form.findViewById(IdResources.et_ApiServerUrl)).getText().toString());
        assertFalse(((CheckBox) form.findViewById(IdResources.cb_IgnoreCache)).isChecked());
        type(IdResources.et_ApiServerUrl, server.getUrl() + "typo/");
        form.findViewById(IdResources.btn_CancelInput).performClick();
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("appConfig"));
        assertEquals(server.getUrl(), TelberoApp.preferences.getString("sg_sp_app_config_api_server_url", null));
        assertTrue(serverMessage("appStart") != null);
        assertTrue(shadowOf(await(activity.viewMainContent, SGMainWebView.class)).getLastLoadDataWithBaseURL().data.contains("<h1>Home</h1>"));
    }
}
