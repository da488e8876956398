/*
 * Extends SGCommandHandler_5_0 with analytics commands that act on the app-wide TrackerManager.
 * They add AppsFlyer and Facebook trackers, hand new event configuration to a tracker by name, and
 * log login and push-notification-open events. Each handler reads its entries from the parameter
 * map, and trackerName serves as the tracker id. The two logging commands first buffer the event
 * on the manager, then filter the manager's trackers by the request's restrictions, and call each
 * remaining tracker whose flag for that event is set.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.analytics.AnalyticsEventType;
import com.telbero.android.lib.controller.c.TrackerManager;
import com.telbero.android.lib.controller.c.TrackingUtils;
import com.telbero.android.lib.controller.tracking.model.CampaignEvent;
import com.telbero.android.lib.controller.tracking.model.LoginEvent;
import com.telbero.android.lib.controller.tracking.tracker.BaseTracker;
import com.telbero.android.lib.controller.tracking.tracker.appsflyer.AppsFlyerTracker;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SGCommandHandler_6_0 extends SGCommandHandler_5_0{
    /**
     * This field is private to this class and separate from any parent's TAG; getClass() still
     * yields the runtime class name.
     */
    private String TAG = this.getClass().getSimpleName();

    //! Add support for appsflyer tracker
    public Object analyticsAddAppsFlyer_spec(final String command){
        return new AnalyticsAddAppsFlyerSpec();
    }

    /**
     * Registers an AppsFlyer tracker under trackerName. trackerName and devKey are both required,
     * while useNetPrices and configureEvents may be absent and are then passed on as null.
     */
    public void analyticsAddAppsFlyer(final String command, final Map<String, Object> params, final SGWebView webview){
        String tracker_id = (String)params.get("trackerName");
        String developer_key = (String)params.get("devKey");
        Boolean useNetPrices = (Boolean)params.get("useNetPrices");
        Map<String, Object> configureEvents = (Map<String, Object>)params.get("configureEvents");

        if(tracker_id!=null && developer_key!=null){
            TrackerManager appAnalytics = TelberoApp.trackerManager;
            Logger.info(appAnalytics.tag,"initialize appsflyer tracker.",true);
            // A null result from getInstance is taken to mean an AppsFlyer tracker already exists,
            // so nothing is registered under the new id and the refusal is logged.
            AppsFlyerTracker appsFlyerTracker = AppsFlyerTracker.getInstance(
                    tracker_id,developer_key,useNetPrices,configureEvents);

            if(appsFlyerTracker!=null){
                appAnalytics.registerTracker(tracker_id,appsFlyerTracker);
            }else{
                Logger.error(appAnalytics.tag,"AppsFlyerTracker is initialized already. No new tracker will be initialized for identifier -> "+tracker_id,true);
            }
        }else{
            Logger.error(TAG, "The command 'analyticsAddAppsFlyer' is not valid.",true);
        }
    }

    //! override "analyticsAddFacebook"
    @Override
    public Object analyticsAddFacebook_spec(final String command){
        return new AnalyticsAddFacebookSpec();
    }

    @Override
    public void analyticsAddFacebook(final String command, final Map<String, Object> params, final SGWebView webview){
        String tracker_id = (String)params.get("trackerName");
        Boolean useNetPrices = (Boolean)params.get("useNetPrices");
        Map<String, Object> configureEvents = (Map<String, Object>)params.get("configureEvents");

        if(tracker_id != null){
            TrackerManager appAnalytics = TelberoApp.trackerManager;
            appAnalytics.initFacebookTracker(tracker_id, useNetPrices, configureEvents);
        }else{
            Logger.error(TAG, "The command 'analyticsAddFacebook' is not valid.",true);
        }
    }

    //! override "analyticsAddGoogle"
    @Override
    public Object analyticsAddGoogle_spec(final String command){
        return new AnalyticsAddGoogleSpec();
    }

    @Override
    public void analyticsAddGoogle(final String command, final Map<String, Object> params, final SGWebView webview){
    }

    //! override "analyticsConfigureTrackerEvents"
    @Override
    public Object analyticsConfigureTrackerEvents_spec(final String command){
        return new AnalyticsConfigureTrackerEventsSpec();
    }

    @Override
    public void analyticsConfigureTrackerEvents(final String command, final Map<String, Object> params, final SGWebView webview){
        String tracker_id = (String)params.get("trackerName");
        Map<String, Object> configureEvents = (Map<String, Object>) params.get("configureEvents");

        if(tracker_id!=null){
            TrackerManager appAnalytics = TelberoApp.trackerManager;
            appAnalytics.updateTrackerConfig(tracker_id,configureEvents);
        }else{
            Logger.error(TAG,"The command 'analyticsConfigureTracker' is not valid.",true);
        }
    }

    //! "analyticsLogLogin"
    public Object analyticsLogLogin_spec(final String command){
        return new AnalyticsLogLoginSpec();
    }

    /**
     * Logs a login of the given type; the type is required, while customParams and restrictions
     * may both be null.
     */
    public void analyticsLogLogin(final String command, final Map<String, Object> params, final SGWebView webview){
        Map<String, Object> custom_params = (Map<String, Object>)params.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>)params.get("restrictions");
        String login_type = (String)params.get("type");

        if(login_type != null){
            // The event is buffered on the manager before any tracker is called, so it is kept
            // even when the filter leaves no tracker or none of them has login enabled.
            TrackerManager appAnalytics = TelberoApp.trackerManager;

            // buffer events
            appAnalytics.bufferEvent(new LoginEvent(AnalyticsEventType.LOGIN, login_type, custom_params, restrictions));
            // call the trackers
            List<BaseTracker> validTrackers = TrackingUtils.filterTrackers(appAnalytics.trackers, restrictions);
            Iterator<BaseTracker> iter = validTrackers.iterator();
            BaseTracker tracker;
            while(iter.hasNext()){
                tracker = iter.next();
                // Trackers that pass the restrictions but have loginEnabled off are skipped with
                // an info log, not an error.
                if(tracker.loginEnabled){
                    tracker.trackLogin( login_type, custom_params);
                }else{
                    Logger.info(appAnalytics.tag,"tracker: "+tracker.trackerId+" does not track 'login' event.",true);
                }
            }
        }else{
            Logger.error(TAG, "The command 'analyticsLogLogin' is not valid.",true);
        }
    }

    //! "analyticsLogOpenedFromPushNotification"
    public Object analyticsLogOpenedFromPushNotification_spec(final String command){
        return new AnalyticsLogOpenedFromPushNotificationSpec();
    }

    /**
     * Unlike login, this command has no required entry: it always buffers a campaign event and
     * then dispatches it, with customParams and restrictions both allowed to be null.
     */
    public void analyticsLogOpenedFromPushNotification(final String command, final Map<String, Object> params, final SGWebView webview){
        Map<String, Object> custom_params = (Map<String, Object>)params.get("customParams");
        Map<String, Object> restrictions = (Map<String, Object>)params.get("restrictions");

        TrackerManager appAnalytics = TelberoApp.trackerManager;

        // buffer events
        appAnalytics.bufferEvent(new CampaignEvent(AnalyticsEventType.OPENED_FROM_PUSH_NOTIFICATION, custom_params, restrictions));
        // call the trackers
         List<BaseTracker> validTrackers = TrackingUtils.filterTrackers(appAnalytics.trackers, restrictions);
         Iterator<BaseTracker> iter = validTrackers.iterator();
         BaseTracker tracker;
         while(iter.hasNext()){
             tracker = iter.next();

             // Only trackers with openedFromPushNotificationEnabled get the call; the rest are
             // skipped and logged.
             if(tracker.openedFromPushNotificationEnabled){
                 tracker.trackOpenedFromPushNotification( custom_params);
             }else{
                 Logger.info(appAnalytics.tag,"tracker: "+tracker.trackerId+" does not track 'login' event.",true);
             }
         }
    }

}
