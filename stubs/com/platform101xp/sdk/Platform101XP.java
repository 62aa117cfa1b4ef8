// Stand-in for the 101XP platform SDK (sign-in, store, analytics, ads, invites, push), which can't
// be had here. It works without a network: a guest signs in, the store answers unpaid, analytics
// events are printed, and every answer goes to the listener handed to initialize.
package com.platform101xp.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.platform101xp.sdk.entities.Platform101XPSocialFriend;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Platform101XP {

    private static final int REWARD_AMOUNT = 10;
    private static final String REWARD_NAME = "coins";

    private static Activity activity;
    private static Platform101XPListener listener;
    private static boolean initialized;
    private static Platform101XPToken token;
    private static boolean rewardedVideoLoaded;
    private static int offerwallTotalCredits;
    private static List<Platform101XPProduct> products = new ArrayList<Platform101XPProduct>();

    public static void onCreate(Activity activity) {
        Platform101XP.activity = activity;
    }

    public static void onDestroy(Activity activity) {
        Platform101XP.activity = null;
    }

    // The stand-in has no screens or sessions of its own, so these have nothing to do.
    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onSaveInstanceState(Bundle savedInstanceState) {
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * No screen of the stand-in's own is open to close first, so Back finishes the activity.
     */
    public static void backPressed() {
        activity.finish();
    }

    public static void initialize(Platform101XPListener listener, String clientId) {
        Platform101XP.listener = listener;
        initialized = false;
        token = null;
        rewardedVideoLoaded = false;
        offerwallTotalCredits = 0;
        products = new ArrayList<Platform101XPProduct>();
        if (clientId == null || clientId.isEmpty()) {
            listener.onInitializeResult(error("no client id"));
            return;
        }
        initialized = true;
        listener.onInitializeResult(null);
        listener.onBillingInitializeResult(null);
        rewardedVideoLoaded = true;
        listener.onRewardedAdLoaded();
        listener.onOfferwallAdLoaded();

        // An invite link or a tapped push message that opened the app comes in the launching Intent.
        Intent intent = activity.getIntent();
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null && listener.onRewardedInviteLinkRecipient(referrer, intent.getStringExtra("payload"))) {
            listener.onRewardedInvite(referrer);
        }
        String messageId = intent.getStringExtra("message_id");
        String messageBody = intent.getStringExtra("message_body");
        if (messageId != null && messageBody != null) {
            listener.onMessageReceived(new Platform101XPMessage(messageId, messageBody, intent.getStringExtra("message_sent_time")));
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void authorize() {
        if (!initialized) {
            listener.onAuthorizeResult(null, error("not initialized"));
            return;
        }
        token = new Platform101XPToken();
        listener.onAuthorizeResult(token, null);
    }

    /**
     * The stand-in's profile screen offers only signing out.
     */
    public static void showProfile() {
        if (token != null) {
            token = null;
            listener.onLogout();
        }
    }

    /**
     * Prints the event as the analytics server would receive it.
     */
    public static void analyticsTrack(String name, Map<String, Object> params) {
        System.out.println("analytics " + name + " " + params);
    }

    public static void crashLog(String tag, String message) {
        System.out.println("crashLog " + tag + ": " + message);
    }

    public static void getProducts(List<String> productIds) {
        if (productIds.contains("")) {
            listener.onGetProductsResult(null, error("empty product id"));
            return;
        }
        String currencyCode = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        products = new ArrayList<Platform101XPProduct>();
        for (String productId : new LinkedHashSet<String>(productIds)) {
            products.add(new Platform101XPProduct(productId, 0, currencyCode, productId, productId));
        }
        listener.onGetProductsResult(products, null);
    }

    public static Platform101XPProduct getProductById(String productId) {
        for (Platform101XPProduct product : products) {
            if (product.getProductId().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    public static void purchaseProduct(Platform101XPProduct product, String payload, Map<String, String> properties) {
        listener.onPurchaseProductResult(null, new Platform101XPError(Platform101XPError.ErrorType.ERROR_BILLING,
                "not paid: " + product.getProductId()));
    }

    public static void finishPurchase(Platform101XPPurchase purchase) {
        listener.onFinishPurchaseResult(purchase, null);
    }

    /**
     * The store holds no purchase to hand back, as nothing is ever paid here.
     */
    public static void restoreProducts() {
    }

    public static void applicationInvite() {
        listener.onInviteResult(null);
    }

    public static void forcedApplicationReview() {
        if (!initialized) {
            throw new IllegalArgumentException("not initialized");
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static boolean isRewardedVideoLoaded() {
        return rewardedVideoLoaded;
    }

    public static void showRewardedAd() {
        if (!rewardedVideoLoaded) {
            listener.onRewardedAdShowed(0, null, error("no rewarded video loaded"));
            return;
        }
        rewardedVideoLoaded = false;
        listener.onRewardedAdShowed(REWARD_AMOUNT, REWARD_NAME, null);
    }

    public static boolean isOfferwallAvailable() {
        return initialized;
    }

    public static void showOfferwallAd(String placement) {
        if (!isOfferwallAvailable()) {
            listener.onOfferwallAdCredits(null, error("offerwall not available"));
            return;
        }
        offerwallTotalCredits++;
        Map<String, String> response = new HashMap<String, String>();
        response.put("offerwall_credits", "1");
        response.put("offerwall_total_credits", String.valueOf(offerwallTotalCredits));
        response.put("offerwall_total_credits_flag", "true");
        listener.onOfferwallAdCredits(response, null);
    }

    public static void sendInviteLink(String event) {
        listener.onRewardedInviteLinkSender(event);
    }

    public static void getSocialFriends(Platform101XPSNType type) {
        if (token == null) {
            listener.onGetSocialFriendsResult(null, error("not signed in"));
            return;
        }
        listener.onGetSocialFriendsResult(new ArrayList<Platform101XPSocialFriend>(), null);
    }

    private static Platform101XPError error(String reason) {
        return new Platform101XPError(Platform101XPError.ErrorType.ERROR_SDK, reason);
    }
}
