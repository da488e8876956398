package com.telbero.android.lib.tracking;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.AppEventsLogger.LoggedEvent;
import com.telbero.android.app.TelberoApp;
import com.telbero.android.lib.ShellTest;
import com.telbero.android.lib.controller.tracking.facebook.FacebookTracker;
import com.telbero.android.lib.controller.tracking.tracker.appsflyer.AppsFlyerTracker;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Analytics from the page: trackers added, configured and removed, events logged to them, events buffered.
 */
public class AnalyticsTrackingTest extends ShellTest {

    private int fb;
    private int af;

    @Before
    public void noTrackers() throws Exception {
        FacebookTracker.resetInstance();
        Field instance = AppsFlyerTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        fb = AppEventsLogger.loggedEvents.size();
        af = AppsFlyerLib.getInstance().trackedEvents.size();
    }

    private void cmd(String name, String params) {
        js(page, ("[{'c':'" + name + "','p':" + params + "}]").replace('\'', '"'), "6.0");
    }

    private void addBoth() {
        cmd("analyticsAddFacebook", "{'trackerName':'fb'}");
        cmd("analyticsAddAppsFlyer", "{'trackerName':'af','devKey':'K1'}");
    }

    private List<LoggedEvent> fbEvents() {
        List<LoggedEvent> events = new ArrayList<>(AppEventsLogger.loggedEvents.subList(fb, AppEventsLogger.loggedEvents.size()));
        fb += events.size();
        return events;
    }

    private List<AppsFlyerLib.TrackedEvent> afEvents() {
        List<AppsFlyerLib.TrackedEvent> events = new ArrayList<>(AppsFlyerLib.getInstance().trackedEvents.subList(af, AppsFlyerLib.getInstance().trackedEvents.size()));
        af += events.size();
        return events;
    }

    private List<String> fbNames() {
        return fbNamesOf(fbEvents());
    }

    private static List<String> fbNamesOf(List<LoggedEvent> events) {
        return events.stream().map(e -> e.name).collect(toList());
    }

    @Test
    public void trackersAddedFromThePageReceiveAPageview() {
        addBoth();
        cmd("analyticsLogPageview", "{'type':'product','id':'42','name':'shirt'}");

        assertEquals(Set.of("af", "fb"), TelberoApp.trackerManager.trackers.keySet());
        List<LoggedEvent> logged = fbEvents();
        assertEquals("fb_mobile_activate_app", logged.get(0).name);
        assertEquals("fb_mobile_content_view", logged.get(1).name);
        assertEquals("42/shirt", logged.get(1).params.getString("fb_content_id"));
        AppsFlyerLib.TrackedEvent tracked = afEvents().get(0);
        assertEquals("af_content_view", tracked.name);
        assertEquals("42/shirt", tracked.values.get("af_content_id"));
    }

    @Test
    public void trackersAreConfiguredRemovedAndAddedOnce() {
        cmd("analyticsAddFacebook", "{'trackerName':'fb','configureEvents':{'like':false}}");
        cmd("analyticsAddAppsFlyer", "{'trackerName':'af'}");
        cmd("analyticsAddGoogle", "{'trackerName':'ga'}");
        cmd("analyticsAddFacebook", "{'trackerName':'fb2'}");
        assertEquals(Set.of("fb"), TelberoApp.trackerManager.trackers.keySet());
        assertFalse(TelberoApp.trackerManager.trackers.get("fb").likeEnabled);

        cmd("analyticsAddAppsFlyer", "{'trackerName':'af','devKey':'K2'}");
        cmd("analyticsConfigureTrackerEvents", "{'trackerName':'af','configureEvents':{'pageView':false}}");
        cmd("analyticsConfigureTrackerEvents", "{'trackerName':'nobody','configureEvents':{'pageView':false}}");
        cmd("analyticsConfigureTrackerEvents", "{'trackerName':'fb','configureEvents':{'like':true,'share':false}}");
        fbEvents();
        cmd("analyticsLogPageview", "{'type':'product','id':'1'}");
        cmd("analyticsLogLike", "{'type':'product','id':'1'}");
        cmd("analyticsLogShare", "{'type':'product','id':'1'}");
        assertEquals(List.of("fb_mobile_content_view", "fb_mobile_like"), fbNames());
        assertEquals(List.of("af_like", "af_share"), afEvents().stream().map(e -> e.name).collect(toList()));

        cmd("analyticsRemoveTracker", "{'trackerName':'fb'}");
        cmd("analyticsRemoveTracker", "{'trackerName':'nobody'}");
        cmd("analyticsLogLike", "{'type':'product','id':'2'}");
        assertEquals(List.of(), fbNames());
        cmd("analyticsAddFacebook", "{'trackerName':'fb2'}");
        assertEquals(Set.of("af", "fb2"), TelberoApp.trackerManager.trackers.keySet());
    }

    @Test
    public void eachCommandReachesTheTrackersUnderTheirEventNames() {
        addBoth();
        fbEvents();
        String items = "[{'type':'product','id':'1','name':'x','priceNet':1.5,'priceGross':2.0,'quantity':2,'currency':'EUR'},"
                + "{'type':'product','id':'2','name':'y','priceNet':4.0,'priceGross':5.0,'currency':'EUR'}]";
        String social = "{'type':'t','id':'i','name':'n','network':'mail'}";
        String[][] table = {
            {"LogEvent", "{'shortName':'signup','category':'c','action':'a','name':'n'}", "signup", "signup"},
            {"LogAddToCart", "{'items':" + items + "}", "fb_mobile_add_to_cart", "af_add_to_cart"},
            {"LogAddToWishlist", "{'items':" + items + "}", "fb_mobile_add_to_wishlist", "af_add_to_wishlist"},
            {"LogInitiatedCheckout", "{'valueNet':8.0,'valueGross':10.0,'numItems':3}", "fb_mobile_initiated_checkout", "af_initiated_checkout"},
            {"LogPurchase", "{'id':'o1','revenueGross':10.0,'revenueNet':8.0,'currency':'EUR','items':" + items + "}",
                "fb_mobile_purchase", "af_purchase"},
            {"LogShare", social, "fb_mobile_share", "af_share"},
            {"LogLike", social, "fb_mobile_like", "af_like"},
            {"LogInvite", social, "fb_mobile_invite", "af_invite"},
            {"LogSearch", "{'query':'q','success':true,'type':'t'}", "fb_mobile_search", "af_search"},
            {"LogAddedPaymentInfo", "{'success':true}", "fb_mobile_add_payment_info", "af_add_payment_info"},
            {"LogCompletedRegistration", "{'registrationMethod':'mail'}", "fb_mobile_complete_registration", "af_complete_registration"},
            {"SetCampaignWithUrl", "{'url':'http://c'}", "fb_mobile_campaign", "af_campaign"},
            {"LogLogin", "{'type':'mail'}", "fb_mobile_login", "af_login"},
            {"LogOpenedFromPushNotification", "{}", "fb_mobile_opened_push", "af_opened_from_push_notification"},
            {"LogUserTiming", "{'category':'c','action':'a','name':'n','value':5}", "fb_mobile_user_timing", "af_user_timing"},
        };
        for (String[] row : table) {
            cmd("analytics" + row[0], row[1]);
            List<LoggedEvent> logged = fbEvents();
            List<AppsFlyerLib.TrackedEvent> tracked = afEvents();
            assertEquals(row[0], row[0].endsWith("Cart") ? 3 : row[0].endsWith("Wishlist") ? 2 : 1, logged.size());
            assertEquals(row[0], row[0].endsWith("Cart") || row[0].endsWith("Wishlist") ? 2 : 1, tracked.size());
            assertEquals(row[2], logged.get(0).name);
            assertEquals(row[3], tracked.get(0).name);
            if (row[0].equals("LogPurchase")) {
                assertEquals(10.0, logged.get(0).valueToSum, 0);
                assertEquals("EUR", logged.get(0).params.getString("fb_currency"));
                assertEquals(2, logged.get(0).params.getInt("fb_num_items"));
                assertEquals(10.0, tracked.get(0).values.get("af_revenue"));
            } else if (row[0].equals("LogAddToCart")) {
                assertEquals(List.of(2.0, 2.0, 5.0), logged.stream().map(e -> e.valueToSum).collect(toList()));
                assertEquals("2/y", tracked.get(1).values.get("af_content_id"));
            } else if (row[0].equals("LogEvent")) {
                assertEquals("c/a", logged.get(0).params.getString("fb_content_type"));
                assertEquals("n", tracked.get(0).values.get("af_content_id"));
            }
        }
        assertTrue(AppEventQueue.flushes.size() > 0);
        cmd("analyticsSetSessionStart", "{'name':'s'}");
        cmd("analyticsSetSessionEnd", "{}");
        cmd("analyticsSetUserId", "{'userId':'u1','age':30,'gender':'f'}");
        assertEquals(0, fbEvents().size() + afEvents().size());
        cmd("analyticsLogPurchase", "{'id':'o2','revenueGross':1.0,'currency':'EURO','items':[]}");
        assertTrue(logged("FacebookSDK.AppEvents", "currency cannot be null"));
    }

    @Test
    public void restrictionsAndUserTimingsChooseWhatIsLogged() {
        addBoth();
        fbEvents();
        cmd("analyticsLogPageview", "{'type':'p','id':'1','restrictions':{'blacklist':false,'trackers':['af']}}");
        cmd("analyticsLogPageview", "{'type':'p','id':'2','restrictions':{'blacklist':true,'trackers':['af']}}");
        cmd("analyticsLogPageview", "{'type':'p','id':'3','restrictions':{'blacklist':false,'trackers':['ga']}}");
        cmd("analyticsLogLogin", "{}");
        List<LoggedEvent> logged = fbEvents();
        assertEquals(1, logged.size());
        assertEquals("2", logged.get(0).params.getString("fb_content_id"));
        List<AppsFlyerLib.TrackedEvent> tracked = afEvents();
        assertEquals(1, tracked.size());
        assertEquals("1", tracked.get(0).values.get("af_content_id"));

        cmd("analyticsLogUserTimingEnd", "{'category':'c','name':'n','action':'a'}");
        cmd("analyticsLogUserTimingStart", "{'category':'c','name':'n','action':'a'}");
        cmd("analyticsLogUserTimingStart", "{'category':'c','name':'m','action':'a'}");
        TelberoApp.trackerManager.timings.get("c/n/a").startTime -= 3000;
        TelberoApp.trackerManager.timings.get("c/m/a").startTime -= 7000;
        cmd("analyticsLogUserTimingEnd", "{'category':'c','name':'n','action':'a','restrictions':{'blacklist':true,'trackers':['fb']}}");
        cmd("analyticsLogUserTimingEnd", "{'category':'c','name':'m','action':'a'}");
        cmd("analyticsLogUserTimingEnd", "{'category':'c','name':'m','action':'a'}");
        logged = fbEvents();
        assertEquals(1, logged.size());
        assertEquals(7L, logged.get(0).params.getLong("fb_interval"));
        tracked = afEvents();
        assertEquals(List.of(3L, 7L), tracked.stream().map(e -> e.values.get("af_interval")).collect(toList()));
        assertEquals("c/n/a", tracked.get(0).values.get("af_timing_event_id"));
        assertTrue(TelberoApp.trackerManager.timings.isEmpty());
    }

    @Test
    public void eventsBufferedBeforeATrackerAreReplayedToIt() {
        cmd("analyticsLogPageview", "{'type':'p','id':'1','name':'a'}");
        cmd("analyticsLogLike", "{'type':'p','id':'1'}");
        cmd("analyticsLogAddedPaymentInfo", "{'success':false}");
        cmd("analyticsAddFacebook", "{'trackerName':'fb','configureEvents':{'like':false}}");
        List<LoggedEvent> logged = fbEvents();
        assertEquals(List.of("fb_mobile_activate_app", "fb_mobile_content_view", "fb_mobile_add_payment_info"), fbNamesOf(logged));
        assertEquals("1/a", logged.get(1).params.getString("fb_content_id"));
        assertEquals(0, logged.get(2).params.getInt("fb_success"));

        cmd("analyticsEndBuffering", "{}");
        cmd("analyticsLogSearch", "{'query':'q'}");
        cmd("analyticsAddAppsFlyer", "{'trackerName':'af','devKey':'K3'}");
        assertEquals(List.of("fb_mobile_search"), fbNames());
        assertEquals(0, afEvents().size());
        cmd("analyticsLogSearch", "{'query':'r'}");
        assertEquals("r", afEvents().get(0).values.get("af_search_string"));
    }
}
