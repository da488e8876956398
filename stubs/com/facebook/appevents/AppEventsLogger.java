/*
 * Stand-in for the Facebook SDK (com.facebook.appevents.AppEventsLogger): keeps the app activations, the logged
 * events, the push opens and the push registration id, so a test can read them back.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.LoggingBehavior;
import com.facebook.internal.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    public static final List<Application> activations = Collections.synchronizedList(new ArrayList<Application>());
    public static final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    public static final List<Bundle> pushOpens = Collections.synchronizedList(new ArrayList<Bundle>());
    public static String pushRegistrationId;
    public static FlushBehavior flushBehavior = FlushBehavior.AUTO;

    public static void activateApp(Application application) {
        activations.add(application);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        loggedEvents.add(new LoggedEvent(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        loggedEvents.add(new LoggedEvent(eventName, valueToSum, parameters));
    }

    /**
     * Logs a purchase with its currency and flushes at once unless flushing is explicit only.
     */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        if (currency == null) {
            Logger.log(LoggingBehavior.DEVELOPER_ERRORS, "AppEvents", "currency cannot be null");
            return;
        }
        if (parameters == null) {
            parameters = new Bundle();
        }
        parameters.putString("fb_currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", purchaseAmount.doubleValue(), parameters);
        if (getFlushBehavior() != FlushBehavior.EXPLICIT_ONLY) {
            AppEventQueue.flush(FlushReason.EAGER_FLUSHING_EVENT);
        }
    }

    public void logPushNotificationOpen(Bundle payload) {
        pushOpens.add(payload);
    }

    public static FlushBehavior getFlushBehavior() {
        return flushBehavior;
    }

    public static void setPushNotificationsRegistrationId(String registrationId) {
        pushRegistrationId = registrationId;
    }

    public enum FlushBehavior {
        AUTO, EXPLICIT_ONLY
    }

    /**
     * One logged event: its name, the value to sum (null when none was given) and its parameters.
     */
    public static final class LoggedEvent {
        public final String name;
        public final Double valueToSum;
        public final Bundle params;

        LoggedEvent(String name, Double valueToSum, Bundle params) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.params = params;
        }
    }
}
