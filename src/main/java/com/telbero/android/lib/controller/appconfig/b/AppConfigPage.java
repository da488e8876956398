package com.telbero.android.lib.controller.appconfig.b;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.IdResources;
import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.controller.appconfig.a.AppConfigHost;
import com.telbero.android.lib.controller.appconfig.c.AppConfigData;
import com.telbero.android.lib.controller.appconfig.e.AppConfigTabFragment;

/**
 * Page of the app-config dialog for entering the configuration by hand, filled with the saved one.
 */
public final class AppConfigPage extends AppConfigTabFragment {

    public AppConfigHost host;

    public static AppConfigPage newInstance() {
        return new AppConfigPage();
    }

    @Override
    public CharSequence getTitle() {
        return "Manual";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutResources.sg_fragment_app_config_manuel, container, false);
        final EditText appIdentifier = (EditText) view.findViewById(IdResources.et_AppIdentifier);
        final EditText apiServerUrl = (EditText) view.findViewById(IdResources.et_ApiServerUrl);
        final EditText loggerIp = (EditText) view.findViewById(IdResources.et_NsLoggerIp);
        final EditText loggerPort = (EditText) view.findViewById(IdResources.et_NsLoggerPort);
        final CheckBox ignoreCache = (CheckBox) view.findViewById(IdResources.cb_IgnoreCache);
        appIdentifier.setText(TelberoApp.preferences.getString("sg_sp_app_config_app_identifier", ""));
        apiServerUrl.setText(TelberoApp.preferences.getString("sg_sp_app_config_api_server_url", ""));
        ignoreCache.setChecked(TelberoApp.preferences.shouldIgnoreCache());

        view.findViewById(IdResources.btn_ConfirmInput).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfigData data = new AppConfigData();
                data.appIdentifier = appIdentifier.getText().toString();
                data.apiServerUrl = apiServerUrl.getText().toString();
                data.nsLoggerIp = loggerIp.getText().toString();
                try {
                    data.nsLoggerPort = Integer.parseInt(loggerPort.getText().toString().trim());
                } catch (NumberFormatException e) {
                    data.nsLoggerPort = 0;
                }
                data.ignoreCache = ignoreCache.isChecked() ? 1 : 0;
                data.forceForNewBootApp = ((CheckBox) view.findViewById(IdResources.cb_ForceForNewBootApp)).isChecked() ? 1 : 0;
                data.savedConfig = ((CheckBox) view.findViewById(IdResources.cb_SaveConfig)).isChecked() ? 1 : 0;
                host.onConfigLoaded(data);
            }
        });
        view.findViewById(IdResources.btn_CancelInput).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onConfigFailed();
            }
        });
        return view;
    }
}
