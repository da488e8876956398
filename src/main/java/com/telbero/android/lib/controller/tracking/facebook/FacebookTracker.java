/*
 * Sends the app's tracking calls to Facebook App Events through one AppEventsLogger held by a
 * single shared tracker instance. Creating the instance initializes the Facebook SDK if needed,
 * activates the app and logs an activation event. Each track method fills a Bundle with "fb_"
 * parameters, passes it with the caller's tracking command to TrackingUtils.mergeIntoBundle, logs
 * the result and writes a debug line. Where a price is logged, the useNetPrice flag set at
 * construction picks the net or gross amount.
 */
package com.telbero.android.lib.controller.tracking.facebook;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.logging.Logger;
import com.telbero.android.lib.controller.c.TrackingUtils;
import com.telbero.android.lib.controller.tracking.model.ProductItem;
import com.telbero.android.lib.controller.tracking.tracker.BaseTracker;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FacebookTracker extends BaseTracker
{
  /**
   * Set by createInstance and cleared by resetInstance; every track call goes through the one
   * logger this instance owns.
   */
  private static FacebookTracker instance;
  private String className;
  /**
   * Created once in the constructor; every event method logs through it.
   */
  private AppEventsLogger logger;

  /**
   * The SDK has to be initialized before activateApp and newLogger run, which is why the check
   * comes first.
   */
  private FacebookTracker(String trackerId, Boolean useNetPrice, Map<String, Object> optionsMap)
  {
    super(trackerId, optionsMap);
    this.className = getClass().getSimpleName();

    if (!FacebookSdk.isInitialized()) {
      FacebookSdk.sdkInitialize(SGAbstractApplication.getContext());
      Logger.warn(this.className, "Initializing FacebookSdk.", true);
    }
    // A null flag is treated as false, so gross prices are used.
    this.useNetPrice = ((useNetPrice != null) && (useNetPrice.booleanValue()));

    AppEventsLogger.activateApp(SGAbstractApplication.getContext());
    logger = AppEventsLogger.newLogger(SGAbstractApplication.getContext());
    logger.logEvent("fb_mobile_activate_app", null);
  }

  /**
   * Only the call that finds no instance returns it; a later call logs a warning and returns null
   * even though a tracker exists, e.g. first call returns the tracker, second call with any id
   * returns null.
   */
  public static FacebookTracker createInstance(String trackerId, Boolean useNetPrice, Map<String, Object> optionsMap)
  {
    FacebookTracker result = null;
    if (instance == null) {
      synchronized (FacebookTracker.class) {
        if (instance == null) {
          instance = new FacebookTracker(trackerId, useNetPrice, optionsMap);
        }
      }
      result = instance;
    } else {
      Logger.warn("SGTrackingServiceFacebook", "Tracker is initialized already. No new tracker will be initialized for identifier -> " + trackerId, true);
    }

    return result;
  }

  /**
   * After a reset the next createInstance builds a new tracker, which logs the activation event
   * again.
   */
  public static void resetInstance() {
    instance = null;
  }

  @Override
  public final void trackAddPaymentInfo(Boolean success, Map<String, Object> trackingCommand) {
    Bundle parameters = new Bundle();
    // The Boolean is unboxed, so a null success throws NullPointerException; true becomes 1, false
    // 0.
    parameters.putInt("fb_success", success.booleanValue() ? 1 : 0);

    logger.logEvent("fb_mobile_add_payment_info", TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "fb_mobile_add_payment_info success: " + success, true);
  }

  @Override
  public final void trackAddToCart(List<ProductItem> productItems, Map<String, Object> trackingCommand)
  {
    // Each product item is logged separately with its own parameter bundle.
    Iterator<ProductItem> iterator = productItems.iterator();

    while (iterator.hasNext()) {
      ProductItem productItem = iterator.next();
      Bundle parameters = new Bundle();
      parameters.putString("fb_currency", productItem.currency);
      parameters.putString("fb_content_type", productItem.type);
      // The content id combines the item's id and name through TrackingUtils.joinPath.
      parameters.putString("fb_content_id", TrackingUtils.joinPath(productItem.id, productItem.name));
      // The price field selected by useNetPrice is unboxed, so it must be non-null for every item.
      double price = this.useNetPrice ? productItem.priceNet.doubleValue() : productItem.priceGross.doubleValue();

      // one event is logged per unit of the item
      if ((productItem.quantity != null) && (productItem.quantity.doubleValue() > 1.0D))
        for (int i = 0; i < productItem.quantity.intValue(); i++)
          logger.logEvent("fb_mobile_add_to_cart", price, TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
      else {
        logger.logEvent("fb_mobile_add_to_cart", price, TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
      }
      Logger.debug(this.className, "fb_mobile_add_to_cart price: " + price + " contentType: " + productItem.type + " contentId: " + TrackingUtils.joinPath(productItem.id, productItem.name), true);
    }
  }

  @Override
  public final void trackAddToWishlist(List<ProductItem> productItems, Map<String, Object> trackingCommand)
  {
    Iterator<ProductItem> iterator = productItems.iterator();

    while (iterator.hasNext()) {
      ProductItem productItem = iterator.next();
      Bundle parameters = new Bundle();
      parameters.putString("fb_currency", productItem.currency);
      parameters.putString("fb_content_type", productItem.type);
      parameters.putString("fb_content_id", TrackingUtils.joinPath(productItem.id, productItem.name));
      // Unlike add-to-cart, a wishlist item logs a single event whatever its quantity.
      double price = this.useNetPrice ? productItem.priceNet.doubleValue() : productItem.priceGross.doubleValue();

      logger.logEvent("fb_mobile_add_to_wishlist", price, TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
      Logger.debug(this.className, "fb_mobile_add_to_wishlist price: " + price + " contentType: " + productItem.type + " contentId: " + TrackingUtils.joinPath(productItem.id, productItem.name), true);
    }
  }

  @Override
  public final void trackCompletedRegistration(String registrationMethod, Map<String, Object> trackingCommand) {
    Bundle parameters = new Bundle();
    parameters.putString("fb_registration_method", registrationMethod);
    logger.logEvent("fb_mobile_complete_registration", TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "fb_mobile_complete_registration registrationMethod: " + registrationMethod, true);
  }

  @Override
  public final void trackCustomEvent(String eventName, String eventCategory, String eventAction, String eventLabel, Map<String, Object> trackingCommand)
  {
    Bundle parameters = new Bundle();
    // Category and action are joined into the content type, the label becomes the content id, and
    // the event name is logged as given.
    parameters.putString("fb_content_type", TrackingUtils.joinPath(eventCategory, eventAction));
    parameters.putString("fb_content_id", eventLabel);
    logger.logEvent(eventName, TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "eventName: " + eventName);
  }

  @Override
  public final void trackInitiateCheckout(Double priceNet, Double priceGross, String contentType, String contentId, Double numItems, Boolean paymentInfoAvailable, String currency, Map<String, Object> trackingCommand)
  {
    Bundle parameters = new Bundle();
    // Only non-null optional values are added to the bundle.
    if (contentType != null) {
      parameters.putString("fb_content_type", contentType);
    }
    if (contentId != null) {
      parameters.putString("fb_content_id", contentId);
    }
    if (numItems != null) {
      // The item count is truncated to an int, e.g. 2.9 becomes 2.
      parameters.putInt("fb_num_items", numItems.intValue());
    }
    if (paymentInfoAvailable != null) {
      parameters.putInt("fb_payment_info_available", paymentInfoAvailable.booleanValue() ? 1 : 0);
    }
    if (currency != null) {
      parameters.putString("fb_currency", currency);
    }
    // Unlike the optional fields, the price selected by useNetPrice must be non-null or unboxing
    // throws.
    double price = this.useNetPrice ? priceNet.doubleValue() : priceGross.doubleValue();
    logger.logEvent("fb_mobile_initiated_checkout", price, TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "fb_mobile_initiated_checkout contentType: " + contentType + " contentId: " + contentId, true);
  }

  @Override
  public final void trackInvite(String contentType, String contentID, String itemID, String network, Map<String, Object> trackingCommand)
  {
    Bundle parameters = new Bundle();
    parameters.putString("fb_content_type", contentType);
    // Content and item ids are joined into one content id, the same scheme used by trackLike,
    // trackShare and trackContentView.
    parameters.putString("fb_content_id", TrackingUtils.joinPath(contentID, itemID));
    parameters.putString("fb_network", network);
    logger.logEvent("fb_mobile_invite", TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "fb_mobile_invite contentType: " + contentType + " contentId: " + TrackingUtils.joinPath(contentID, itemID), true);
  }

  @Override
  public final void trackLike(String contentType, String contentID, String itemID, String network, Map<String, Object> trackingCommand)
  {
    Bundle parameters = new Bundle();
    parameters.putString("fb_content_type", contentType);
    parameters.putString("fb_content_id", TrackingUtils.joinPath(contentID, itemID));
    parameters.putString("fb_network", network);
    logger.logEvent("fb_mobile_like", TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "fb_mobile_like contentType: " + contentType + " contentId: " + TrackingUtils.joinPath(contentID, itemID), true);
  }

  @Override
  public final void trackLogin(String loginType, Map<String, Object> trackingCommand) {
    Bundle parameters = new Bundle();
    parameters.putString("fb_content_type", loginType);
    logger.logEvent("fb_mobile_login", TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "fb_mobile_login loginType: " + loginType, true);
  }

  @Override
  public final void trackOpenedFromPushNotification(Map<String, Object> trackingCommand) {
    // No parameters of its own, so null is passed as the base bundle and only the tracking command
    // is merged.
    logger.logEvent("fb_mobile_opened_push", TrackingUtils.mergeIntoBundle(null, trackingCommand));
    Logger.debug(this.className, "fb_mobile_opened_push", true);
  }

  @Override
  public final void trackContentView(String contentType, String contentID, String itemID, Map<String, Object> trackingCommand)
  {
    Bundle parameters = new Bundle();
    parameters.putString("fb_content_type", contentType);
    parameters.putString("fb_content_id", TrackingUtils.joinPath(contentID, itemID));
    logger.logEvent("fb_mobile_content_view", TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "fb_mobile_content_view contentType: " + contentType + " contentId: " + TrackingUtils.joinPath(contentID, itemID), true);
  }

  @Override
  public final void trackPurchase(String contentId, Double grossPrice, Double netPrice, String currency, String contentType, List<ProductItem> productItems, Map<String, Object> trackingCommand)
  {
    // The BigDecimal is built from the double, so it carries the double's exact binary value; the
    // selected price must be non-null.
    BigDecimal price = new BigDecimal(this.useNetPrice ? netPrice.doubleValue() : grossPrice.doubleValue());
    Currency currencyObj;
    // Currency.getInstance throws NullPointerException for a null code and
    // IllegalArgumentException for an unknown one; both leave the currency null, and the purchase
    // is still logged.
    try {
      currencyObj = Currency.getInstance(currency);
    } catch (NullPointerException | IllegalArgumentException e) {
      currencyObj = null;
    }

    Bundle parameters = new Bundle();
    parameters.putString("fb_content_id", contentId);
    // Counts list entries, not summed quantities, e.g. one item with quantity 3 gives 1; a null
    // list throws.
    parameters.putInt("fb_num_items", productItems.size());
    if (contentType != null) {
      parameters.putString("fb_content_type", contentType);
    }

    // Purchases go through logPurchase with amount and currency rather than a named logEvent call.
    logger.logPurchase(price, currencyObj, TrackingUtils.mergeIntoBundle(parameters, trackingCommand));

    Logger.debug(this.className, "logPurchase value: " + price + " type: " + contentType, true);
  }

  @Override
  public final void trackSearch(String query, Boolean success, String contentType, Map<String, Object> trackingCommand) {
    Bundle parameters = new Bundle();
    if (query != null) {
      parameters.putString("fb_search_string", query);
    }
    if (success != null) {
      parameters.putInt("fb_success", success.booleanValue() ? 1 : 0);
    }
    if (contentType != null) {
      parameters.putString("fb_content_type", contentType);
    }
    logger.logEvent("fb_mobile_search", TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "fb_mobile_search contentType: " + contentType + " query: " + query, true);
  }

  @Override
  public final void trackShare(String contentType, String contentID, String itemID, String network, Map<String, Object> trackingCommand)
  {
    Bundle parameters = new Bundle();
    parameters.putString("fb_content_type", contentType);
    parameters.putString("fb_content_id", TrackingUtils.joinPath(contentID, itemID));
    parameters.putString("fb_network", network);
    logger.logEvent("fb_mobile_share", TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "fb_mobile_share contentType: " + contentType + " contentId: " + TrackingUtils.joinPath(contentID, itemID), true);
  }

  @Override
  public final void trackTimedEvent(String eventCategory, String eventAction, String eventLabel, Long duration, Map<String, Object> trackingCommand) {
    Bundle parameters = new Bundle();
    // The timing id nests two joins: category with action, then that result with the label.
    parameters.putString("fb_timing_event_id", TrackingUtils.joinPath(TrackingUtils.joinPath(eventCategory, eventAction), eventLabel));
    // Duration is unboxed, so null throws NullPointerException.
    parameters.putLong("fb_interval", duration.longValue());
    logger.logEvent("fb_mobile_user_timing", TrackingUtils.mergeIntoBundle(parameters, trackingCommand));
    Logger.debug(this.className, "fb_mobile_user_timing category-action: " + eventCategory + "-" + eventAction + " interval: " + duration, true);
  }

  @Override
  public final void trackUrl(String url)
  {
    Bundle parameters = new Bundle();
    parameters.putString("fb_url", url);
    // Only the URL is sent; there is no tracking command to merge for this event.
    logger.logEvent("fb_mobile_campaign", parameters);
    Logger.debug(this.className, "fb_mobile_campaign url: " + url, true);
  }
}
