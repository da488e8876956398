package com.telbero.android.lib.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appsflyer.ab;
import com.appsflyer.h;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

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
        af = h.a().trackedEvents.size();
    }

    private void cmd(String name, String params) {
        js(page, ("[{'c':'" + name + "','p':" + params + "}]").replace('\'', '"'), "6.0");
    }

    private void addBoth() {
        cmd("analyticsAddFacebook", "{'trackerName':'fb'}");
        cmd("analyticsAddAppsFlyer", "{'trackerName':'af','devKey':'K1'}");
    }

    /** The events logged to Facebook since the mark, then taken off. */
    private List<LoggedEvent> fbEvents() {
        List<LoggedEvent> events = new ArrayList<>(AppEventsLogger.loggedEvents.subList(fb, AppEventsLogger.loggedEvents.size()));
        fb = AppEventsLogger.loggedEvents.size();
        return events;
    }

    private List<h.TrackedEvent> afEvents() {
        List<h.TrackedEvent> events = new ArrayList<>(h.a().trackedEvents.subList(af, h.a().trackedEvents.size()));
        af = h.a().trackedEvents.size();
        return events;
    }

    private List<String> fbNames() {
        List<String> names = new ArrayList<>();
        for (LoggedEvent e : fbEvents()) {
            names.add(e.name);
        }
        return names;
    }

    private List<String> afNames() {
        List<String> names = new ArrayList<>();
        for (h.TrackedEvent e : afEvents()) {
            names.add(e.name);
        }
        return names;
    }

    @Test
    public void trackersAddedFromThePageReceiveAPageview() {
        addBoth();
        cmd("analyticsLogPageview", "{'type':'product','id':'42','name':'shirt'}");

        assertEquals(new HashSet<>(Arrays.asList("af", "fb")), TelberoApp.trackerManager.trackers.keySet());
        assertEquals("K1", ab.devKey);
        List<LoggedEvent> logged = fbEvents();
        assertEquals("fb_mobile_activate_app", logged.get(0).name);
        assertEquals("fb_mobile_content_view", logged.get(1).name);
        assertEquals("product", logged.get(1).params.getString("fb_content_type"));
        assertEquals("42/shirt", logged.get(1).params.getString("fb_content_id"));
        h.TrackedEvent tracked = afEvents().get(0);
        assertEquals("af_content_view", tracked.name);
        assertEquals("42/shirt", tracked.values.get("af_content_id"));
    }

    @Test
    public void trackersAreConfiguredRemovedAndAddedOnce() {
        cmd("analyticsAddFacebook", "{'trackerName':'fb','configureEvents':{'like':false}}");
        cmd("analyticsAddAppsFlyer", "{'trackerName':'af'}");
        cmd("analyticsAddGoogle", "{'trackerName':'ga'}");
        cmd("analyticsAddFacebook", "{'trackerName':'fb2'}");
        assertEquals(Arrays.asList("fb"), new ArrayList<>(TelberoApp.trackerManager.trackers.keySet()));
        assertFalse(TelberoApp.trackerManager.trackers.get("fb").likeEnabled);

        cmd("analyticsAddAppsFlyer", "{'trackerName':'af','devKey':'K2'}");
        cmd("analyticsConfigureTrackerEvents", "{'trackerName':'af','configureEvents':{'pageView':false}}");
        cmd("analyticsConfigureTrackerEvents", "{'trackerName':'nobody','configureEvents':{'pageView':false}}");
        cmd("analyticsConfigureTrackerEvents", "{'trackerName':'fb','configureEvents':{'like':true,'share':false}}");
        fbEvents();
        cmd("analyticsLogPageview", "{'type':'product','id':'1'}");
        cmd("analyticsLogLike", "{'type':'product','id':'1'}");
        cmd("analyticsLogShare", "{'type':'product','id':'1'}");
        assertEquals(Arrays.asList("fb_mobile_content_view", "fb_mobile_like"), fbNames());
        assertEquals(Arrays.asList("af_like", "af_share"), afNames());

        cmd("analyticsRemoveTracker", "{'trackerName':'fb'}");
        cmd("analyticsRemoveTracker", "{'trackerName':'nobody'}");
        cmd("analyticsLogLike", "{'type':'product','id':'2'}");
        assertEquals(Arrays.asList(), fbNames());
        cmd("analyticsAddFacebook", "{'trackerName':'fb2'}");
        assertTrue(TelberoApp.trackerManager.trackers.containsKey("fb2"));
        assertFalse(TelberoApp.trackerManager.trackers.containsKey("fb"));
    }

    @Test
    public void eachCommandReachesTheTrackersUnderTheirEventNames() {
        addBoth();
        fbEvents();
        afEvents();
        String items = "[{'type':'product','id':'1','name':'x','priceNet':1.5,'priceGross':2.0,'quantity':2,'currency':'EUR'},"
                + "{'type':'product','id':'2','name':'y','priceNet':4.0,'priceGross':5.0,'currency':'EUR'}]";
        String[][] table = {
            {"analyticsLogEvent", "{'shortName':'signup','category':'c','action':'a','name':'n'}", "signup", "signup"},
            {"analyticsLogAddToCart", "{'items':" + items + "}", "fb_mobile_add_to_cart", "af_add_to_cart"},
            {"analyticsLogAddToWishlist", "{'items':" + items + "}", "fb_mobile_add_to_wishlist", "af_add_to_wishlist"},
            {"analyticsLogInitiatedCheckout", "{'valueNet':8.0,'valueGross':10.0,'numItems':3,'currency':'EUR'}",
                "fb_mobile_initiated_checkout", "af_initiated_checkout"},
            {"analyticsLogPurchase", "{'id':'o1','revenueGross':10.0,'revenueNet':8.0,'currency':'EUR','type':'t','items':" + items + "}",
                "fb_mobile_purchase", "af_purchase"},
            {"analyticsLogShare", "{'type':'t','id':'i','name':'n','network':'mail'}", "fb_mobile_share", "af_share"},
            {"analyticsLogLike", "{'type':'t','id':'i','name':'n','network':'fb'}", "fb_mobile_like", "af_like"},
            {"analyticsLogInvite", "{'type':'t','id':'i','name':'n','network':'mail'}", "fb_mobile_invite", "af_invite"},
            {"analyticsLogSearch", "{'query':'q','success':true,'type':'t'}", "fb_mobile_search", "af_search"},
            {"analyticsLogAddedPaymentInfo", "{'success':true}", "fb_mobile_add_payment_info", "af_add_payment_info"},
            {"analyticsLogCompletedRegistration", "{'registrationMethod':'mail'}", "fb_mobile_complete_registration", "af_complete_registration"},
            {"analyticsSetCampaignWithUrl", "{'url':'http://c'}", "fb_mobile_campaign", "af_campaign"},
            {"analyticsLogLogin", "{'type':'mail'}", "fb_mobile_login", "af_login"},
            {"analyticsLogOpenedFromPushNotification", "{}", "fb_mobile_opened_push", "af_opened_from_push_notification"},
            {"analyticsLogUserTiming", "{'category':'c','action':'a','name':'n','value':5}", "fb_mobile_user_timing", "af_user_timing"},
        };
        for (String[] row : table) {
            cmd(row[0], row[1]);
            List<LoggedEvent> logged = fbEvents();
            List<h.TrackedEvent> tracked = afEvents();
            int fbCount = row[0].contains("Cart") ? 3 : row[0].contains("Wishlist") ? 2 : 1;
            int afCount = row[0].contains("Cart") || row[0].contains("Wishlist") ? 2 : 1;
            assertEquals(row[0], fbCount, logged.size());
            assertEquals(row[0], afCount, tracked.size());
            assertEquals(row[0], row[2], logged.get(0).name);
            assertEquals(row[0], row[3], tracked.get(0).name);
            if (row[0].endsWith("Purchase")) {
                assertEquals(10.0, logged.get(0).valueToSum, 0);
                assertEquals("EUR", logged.get(0).params.getString("fb_currency"));
                assertEquals(2, logged.get(0).params.getInt("fb_num_items"));
                assertEquals(10.0, tracked.get(0).values.get("af_revenue"));
            } else if (row[0].endsWith("Cart")) {
                assertEquals(Arrays.asList(2.0, 2.0, 5.0), Arrays.asList(logged.get(0).valueToSum, logged.get(1).valueToSum, logged.get(2).valueToSum));
                assertEquals("2/y", tracked.get(1).values.get("af_content_id"));
            } else if (row[0].endsWith("UserTiming")) {
                assertEquals("c/a/n", logged.get(0).params.getString("fb_timing_event_id"));
                assertEquals(5L, logged.get(0).params.getLong("fb_interval"));
                assertEquals(5L, tracked.get(0).values.get("af_interval"));
            } else if (row[0].endsWith("Event")) {
                assertEquals("c/a", logged.get(0).params.getString("fb_content_type"));
                assertEquals("n", tracked.get(0).values.get("af_content_id"));
            }
        }
        assertTrue(AppEventQueue.flushes.size() > 0);
        cmd("analyticsSetSessionStart", "{'name':'s'}");
        cmd("analyticsSetSessionEnd", "{}");
        cmd("analyticsSetUserId", "{'userId':'u1','age':30,'gender':'f'}");
        assertEquals(0, fbEvents().size() + afEvents().size());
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
        List<h.TrackedEvent> tracked = afEvents();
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
        assertEquals(Arrays.asList(3L, 7L), Arrays.asList(tracked.get(0).values.get("af_interval"), tracked.get(1).values.get("af_interval")));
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
        assertEquals(Arrays.asList("fb_mobile_activate_app", "fb_mobile_content_view", "fb_mobile_add_payment_info"),
                Arrays.asList(logged.get(0).name, logged.get(1).name, logged.get(2).name));
        assertEquals("1/a", logged.get(1).params.getString("fb_content_id"));
        assertEquals(0, logged.get(2).params.getInt("fb_success"));

        cmd("analyticsEndBuffering", "{}");
        cmd("analyticsLogSearch", "{'query':'q'}");
        cmd("analyticsAddAppsFlyer", "{'trackerName':'af','devKey':'K3'}");
        assertEquals(Arrays.asList("fb_mobile_search"), fbNames());
        assertEquals(Arrays.asList(), afNames());
        cmd("analyticsLogSearch", "{'query':'r'}");
        Map<String, Object> values = afEvents().get(0).values;
        assertEquals("r", values.get("af_search_string"));
        assertNull(values.get("af_success"));
    }
}
