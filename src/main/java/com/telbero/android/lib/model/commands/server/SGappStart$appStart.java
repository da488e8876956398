package com.telbero.android.lib.model.commands.server;

import java.util.List;

/**
 * The parameters of the appStart command.
 */
class SGappStart$appStart {
    final String apiKey;
    final String shopNumber;
    final String appIdentifier;
    final String appVersion;
    final String codeBase;
    final String bootAppIdentifier;
    final SGappStart$device device;
    final String autologinKey;
    final List<String> supportedIdentityServices;
    final List<String> supportedAnalyticsServices;

    SGappStart$appStart(String apiKey, String shopNumber, String appIdentifier, String appVersion,
            String codeBase, String bootAppIdentifier, SGappStart$device device, String autologinKey,
            List<String> supportedIdentityServices, List<String> supportedAnalyticsServices) {
        this.apiKey = apiKey;
        this.shopNumber = shopNumber;
        this.appIdentifier = appIdentifier;
        this.appVersion = appVersion;
        this.codeBase = codeBase;
        this.bootAppIdentifier = bootAppIdentifier;
        this.device = device;
        this.autologinKey = autologinKey;
        this.supportedIdentityServices = supportedIdentityServices;
        this.supportedAnalyticsServices = supportedAnalyticsServices;
    }
}
