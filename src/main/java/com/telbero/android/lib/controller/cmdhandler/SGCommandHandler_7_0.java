/*
 * Adds two permission commands: one gathers the app's permissions on a background thread through
 * PermissionFetcher, and the other opens the system settings page for this app.
 */
package com.telbero.android.lib.controller.cmdhandler;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.controller.ControllerRegistry;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.permission.PermissionController;
import com.telbero.android.lib.controller.permission.PermissionFetcher;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Map;

public class SGCommandHandler_7_0 extends SGCommandHandler_6_0 {
	private String TAG = this.getClass().getSimpleName();

	//! getAppPermissions

	public Object getAppPermissions_spec(final String command) {
		return new GetAppPermissionsSpec();
	}

	public void getAppPermissions(final String command, final Map<String, Object> params, final SGWebView webview) {
		ControllerRegistry controller = TelberoApp.getActivity().controllers;
		PermissionController permission_controller = controller.getPermissionController();
		Logger.info(permission_controller.tag,"Get app permissions.",true);
		// The webview is stored on the shared permission controller before the thread starts,
		// because the fetcher receives only the controller; a later request overwrites this field
		// even while an earlier fetch is still running.
		permission_controller.webView = webview;
		// The fetch runs on a new plain thread, so this handler returns without waiting for it.
		Thread thread = new Thread(new PermissionFetcher(permission_controller));
		thread.start();
	}

	//! openAppSettings

	public Object openAppSettings_spec(final String command) {
		return new OpenAppSettingsSpec();
	}

	public void openAppSettings(final String command, final Map<String, Object> params, final SGWebView webview) {

		ControllerRegistry controller = TelberoApp.getActivity().controllers;
		PermissionController permission_controller = controller.getPermissionController();

		// A "package:" URI that names this app's own package makes the details-settings action
		// open this app's page, not a general list.
		Intent intent_application_details = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + SGAbstractApplication.getContext().getPackageName()));
		intent_application_details.addCategory(Intent.CATEGORY_DEFAULT);
		// FLAG_ACTIVITY_NEW_TASK starts the settings screen in a task of its own, apart from the
		// app's activity stack.
		intent_application_details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TelberoApp.getActivity().startActivity(intent_application_details);

	}

}
