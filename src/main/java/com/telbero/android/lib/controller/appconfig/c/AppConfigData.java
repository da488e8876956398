package com.telbero.android.lib.controller.appconfig.c;

/**
 * A development configuration of the app; the int switches are 1 (on) or 0 (off).
 */
public final class AppConfigData {

    public String appIdentifier;
    public String apiServerUrl;
    public String nsLoggerIp;
    public int nsLoggerPort;
    public int savedConfig;
    public int ignoreCache;
    public int forceForNewBootApp;
    public String expiryDate;
    public String type;
    public String token;
    public String clientSecret;
    public String clientId;
    public String version;
    public Object params;
}
