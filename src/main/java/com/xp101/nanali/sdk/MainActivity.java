/*
 * Bridges a Unity game to the Platform101XP SDK: Unity calls the public methods, which forward to
 * the SDK, mostly on the Android UI thread, and SdkListener turns the SDK's callbacks into
 * UnitySendMessage calls aimed at the GameObject named in UnityInstanceID. SendInstance has to run
 * first, or every message goes to an empty object name. Purchases follow a fixed chain:
 * SendProperties stores the ids and requests products, which arrive through onGetProductsResult,
 * then Purchase starts a purchase. Its result is finished in onPurchaseProductResult and reported
 * as OnPurchaseSucceeded or OnPurchaseFailed from onFinishPurchaseResult.
 */
package com.xp101.nanali.sdk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.platform101xp.sdk.Platform101XP;
import com.platform101xp.sdk.Platform101XPError;
import com.platform101xp.sdk.Platform101XPListener;
import com.platform101xp.sdk.Platform101XPMessage;
import com.platform101xp.sdk.Platform101XPProduct;
import com.platform101xp.sdk.Platform101XPPurchase;
import com.platform101xp.sdk.Platform101XPSNType;
import com.platform101xp.sdk.Platform101XPToken;
import com.platform101xp.sdk.entities.Platform101XPSocialFriend;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each lifecycle, result and back-press override below is handed to Platform101XP so the SDK
 * tracks the same activity state Unity runs in.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Filled from manifest meta-data in onCreate; stays "" if the package lookup fails, and
     * becomes null if the meta-data lacks the key, since Bundle.getString returns null then.
     */
    private String CLIENT_ID = "";
    /**
     * The single listener given to initialize; every SDK callback for this activity arrives on it.
     */
    private SdkListener listener = new SdkListener();
    /**
     * Target GameObject name for every UnitySendMessage call here; empty until SendInstance sets
     * it.
     */
    private String UnityInstanceID = "";


    /**
     * Status channel into Unity's PrintMessage method, used by most callbacks and several bridge
     * methods.
     */
    public void showMessage(String Message) {
        UnityPlayer.UnitySendMessage(UnityInstanceID, "PrintMessage", Message);
    }

    /**
     * Returns the SDK's flag unchanged; initialize is started in onCreate and its outcome is
     * reported separately in onInitializeResult.
     */
    public boolean GetInitlize() {
        return Platform101XP.isInitialized();
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // GET_META_DATA is required here, or the returned ApplicationInfo carries no metaData and
        // the client id is never read.
        try {
            ApplicationInfo app = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            if (app.metaData != null) {
                CLIENT_ID = app.metaData.getString("com.xp101.nanali.sdk.client_id");
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The SDK receives the activity through onCreate before initialize is called with the
        // listener and client id.
        Platform101XP.onCreate(this);
        Platform101XP.initialize(listener, CLIENT_ID);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Platform101XP.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Platform101XP.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Platform101XP.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Platform101XP.onDestroy(this);
    }

    /**
     * Lets the SDK receive results of activities it launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Platform101XP.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Platform101XP.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Platform101XP.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The SDK takes the back press in place of the activity's own handling.
     */
    @Override
    public void onBackPressed() {
        Platform101XP.backPressed();
    }

    /**
     * Writes a crash-log line to the SDK, then forces a Crashlytics crash on the UI thread, which
     * ends the app.
     */
    public void DebugCrash() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Platform101XP.crashLog("101XP SDK", "Test crash");
                Crashlytics.getInstance().crash();
            }
        });
    }

    /**
     * Calls from Unity arrive off the Android UI thread, so SDK calls that show UI are posted with
     * runOnUiThread, as in the methods below.
     */
    public void Authorize() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Platform101XP.authorize();
                // Confirms only that authorize was invoked; the login outcome comes later in
                // onAuthorizeResult.
                showMessage("Success Show Authorize!");
            }
        });

    }

    public void SendInstance(String InstanceID) {
        // Assigned before showMessage, so the confirmation already goes to the new object.
        UnityInstanceID = InstanceID;
        showMessage("Success Unity Instance ID!");
    }

    /**
     * Sends a fixed "test" event whose only field is test=0.
     */
    public void SendAnalyticsTrack() {
        Map postValues = new HashMap<String, Object>();
        postValues.put("test", 0);

        Platform101XP.analyticsTrack("test", postValues);
    }

    /**
     * Expects at least four strings: type, event_type (also the tracked event name), then a custom
     * key and value. Example: {"level","level_up","stage","5"} sends type=level,
     * event_type=level_up, stage=5 under event "level_up". Keys put after the custom pair win if
     * it reuses their name.
     */
    public void SendAnalyticsTrack(String[] Values) {

        Map postValues = new HashMap<String, Object>();
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");

        postValues.put("type", Values[0]);
        postValues.put("event_type", Values[1]);
        postValues.put(Values[2], Values[3]);
        postValues.put("project_id", "542");
        postValues.put("event_date", simpleDateFormat.format(date));
        // Unix time in seconds: milliseconds from getTime divided by 1000.
        postValues.put("event_time", date.getTime() / 1000L);

        Platform101XP.analyticsTrack(Values[1], postValues);
    }

    /**
     * Builds a fixed login event; only is_first_launch comes from the caller, passed through as a
     * string.
     */
    public void SendLoginAnalyticsTrack(String IS_FIRST_LAUNCH) {

        Map postValues = new HashMap<String, Object>();
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ");

        postValues.put("is_first_launch", IS_FIRST_LAUNCH);
        postValues.put("type", "login");
        postValues.put("event_type", "login");
        postValues.put("event_date", simpleDateFormat.format(date));
        postValues.put("event_time", date.getTime() / 1000L);
        // Formatted from the same Date as event_date and event_time, so all three describe the
        // moment of the call.
        postValues.put("install_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        postValues.put("project_id", "542");
        postValues.put("from", "sdk");
        postValues.put("enter_type", "events");
        postValues.put("enter_event_type", "login");

        Platform101XP.analyticsTrack("login", postValues);
    }

    public void Profile() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Platform101XP.showProfile();
            }
        });
    }

    /**
     * If getProductById returns null the runnable ends quietly: no purchase starts and Unity gets
     * no callback. The extra map is the one stored by the latest SendProperties call.
     */
    public void Purchase(final String product_id) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Platform101XPProduct product = Platform101XP.getProductById(product_id);
                if (product != null) {
                    Platform101XP.purchaseProduct(product, "0", GetProperties());
                }
            }
        });
    }

    /**
     * Sends the error text to Unity's OnPurchaseFailed; billing-initialize, purchase and finish
     * failures all end here.
     */
    public void errorPurchase(String value) {
        UnityPlayer.UnitySendMessage(UnityInstanceID, "OnPurchaseFailed", value);
    }

    /**
     * Only the product id reaches Unity, through OnPurchaseSucceeded.
     */
    public void checkPurchase(Platform101XPPurchase purchase) {
        UnityPlayer.UnitySendMessage(UnityInstanceID, "OnPurchaseSucceeded", purchase.getProductId());
    }

    /**
     * Map from the most recent SendProperties call; null before any call.
     */
    Map<String, String> properties;

    public Map<String, String> GetProperties() {
        return properties;
    }

    /**
     * Each id maps to itself, so duplicates collapse in the map but stay in the request list:
     * {"a","b","a"} gives map {a=a, b=b} and list [a, b, a]. The field is replaced only after the
     * new map is fully built.
     */
    public void SendProperties(String[] GetProducts) {
        Map<String, String> properties = new HashMap<String, String>();
        for(int i = 0; i < GetProducts.length; i++) {
            properties.put(GetProducts[i], GetProducts[i]);
        }
        this.properties = properties;

        List<String> productIds = new ArrayList<String>();
        for(int i = 0; i < GetProducts.length; i++) {
            productIds.add(GetProducts[i]);
        }
        // Product details come back asynchronously in onGetProductsResult.
        Platform101XP.getProducts(productIds);
    }

    /**
     * Called directly, not posted to the UI thread as the other SDK calls are.
     */
    public void Restore() {
        Platform101XP.restoreProducts();
    }

    public void Invite() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Platform101XP.applicationInvite();
            }
        });
    }

    /**
     * An IllegalArgumentException from the review request is reported to Unity as a message
     * instead of propagating out of the runnable.
     */
    public void ApplicationReview() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Platform101XP.forcedApplicationReview();
                } catch (IllegalArgumentException e) {
                    showMessage(e.getMessage());
                }
            }
        });


    }

    /**
     * Reports whether a rewarded video is loaded, then asks for it to be shown whatever the
     * answer.
     */
    public void Show_RewardAd() {

        showMessage("Rewarded video is loaded: " + Platform101XP.isRewardedVideoLoaded());


        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Platform101XP.showRewardedAd();
            }
        });

    }

    /**
     * Same pattern as Show_RewardAd: availability is reported, then the offerwall is requested for
     * the "SomePlacement" placement.
     */
    public void Show_OfferwallAD() {

        showMessage("Offerwall is available: " + Platform101XP.isOfferwallAvailable());


        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Platform101XP.showOfferwallAd("SomePlacement");
            }
        });

    }

    public void Send_Invite_Link() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Platform101XP.sendInviteLink("event_referrer_invite");
            }
        });
    }

    /**
     * Friends are delivered in onGetSocialFriendsResult.
     */
    public void Get_Social_Friends() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Platform101XP.getSocialFriends(Platform101XPSNType.FACEBOOK);
            }
        });
    }

    /**
     * ------------------------------------------------------------
     * Native SDK listener
     */

    private final class SdkListener implements Platform101XPListener {
        /**
         * Sends a result code to OnAuthorizeResult: "0" with a token, "1" without one, and "2"
         * whenever the error is ERROR_CANCELED, which overrides both. Example: no token and a
         * canceled error first sets "1", then "2".
         */
        @Override
        public void onAuthorizeResult(Platform101XPToken token, Platform101XPError error) {
            String message = "";
            String ResultAuthorize;
            if (token != null) {
                message = "Success!";
                ResultAuthorize = "0";
            } else {
                message = "Error! " + error.toString();
                ResultAuthorize = "1";
            }

            if (error != null && error.getErrorType().equals(Platform101XPError.ErrorType.ERROR_CANCELED)) {
                message = "User action: Canceled!";
                ResultAuthorize = "2";
            }

            showMessage(message);
            UnityPlayer.UnitySendMessage(UnityInstanceID, "OnAuthorizeResult", ResultAuthorize);
        }

        @Override
        public void onInviteResult(Platform101XPError error) {
            String message = "";
            if (error == null) {
                message = "Invite result: Success";
            } else {
                message = "Error! " + error.toString();
            }

            showMessage(message);
        }

        /**
         * A billing failure is also sent to OnPurchaseFailed, so Unity hears of it through the
         * same path as a failed purchase.
         */
        @Override
        public void onBillingInitializeResult(Platform101XPError error) {
            if (error != null) {
                showMessage("Error onBillingInitializeResult: " + error.toString());
                errorPurchase(error.toString());
            } else {
                showMessage("Billing is available!");
            }
        }

        /**
         * On success sends one OnGetProduct message per product, five fields joined by commas: id,
         * price value, currency code, title, description. On failure Unity gets "0" on
         * OnGetProductFailed.
         */
        @Override
        public void onGetProductsResult(List<Platform101XPProduct> products, Platform101XPError error) {
            if (error != null) {
                showMessage("Error onGetProductsResult: " + error.toString());
                UnityPlayer.UnitySendMessage(UnityInstanceID, "OnGetProductFailed", "0");
            } else {
                for (Platform101XPProduct product : products) {
                    String Prod = product.getProductId() + "," + product.getPriceValue() + "," + product.getCurrencyCode() + "," + product.getTitle() + "," + product.getDescription();
                    UnityPlayer.UnitySendMessage(UnityInstanceID, "OnGetProduct", Prod);
                }
            }
        }

        @Override
        public void onPurchaseProductResult(Platform101XPPurchase purchase, Platform101XPError error) {
            if (error != null) {
                showMessage("Error onPurchaseProductResult: " + error.toString());
                errorPurchase(error.toString());
            } else {
                // A successful purchase is finished straight away; Unity hears of success only
                // after onFinishPurchaseResult.
                Platform101XP.finishPurchase(purchase);
            }
        }

        @Override
        public void onFinishPurchaseResult(Platform101XPPurchase purchase, Platform101XPError error) {
            if (error != null) {
                showMessage("Error onFinishPurchaseResult: " + error.toString());
                errorPurchase(error.toString());
            } else {
                showMessage("Consumed!");
                // Only here does Unity learn a purchase succeeded.
                checkPurchase(purchase);
            }
        }

        /**
         * The id, body and send time go to Unity as three separate messages.
         */
        @Override
        public void onMessageReceived(Platform101XPMessage message) {
            showMessage("onMessageReceived: ID : " + message.getMessageId());
            showMessage("onMessageReceived: TEXT : " + message.getMessageBody());
            showMessage("onMessageReceived: TIME : " + message.getMessageSentTime());
        }

        @Override
        public void onLogout() {
            showMessage("onLogout");
        }

        @Override
        public void onRewardedAdLoaded() {
            showMessage("Rewarded video onRewardedAdLoaded: " + Platform101XP.isRewardedVideoLoaded());
        }

        /**
         * The amount and name are reported before the error is checked, so they are shown even for
         * a failed showing.
         */
        @Override
        public void onRewardedAdShowed(int amount, String name, Platform101XPError error) {
            showMessage("onRewardedAdShowed Amount: " + amount + " Name: " + name);


            if (error == null) {
                showMessage("ShowedRewarded Amount: " + amount + " Name: " + name);
            } else {
                showMessage("Showed video error: " + error.toString());
            }
        }

        @Override
        public void onOfferwallAdLoaded() {
            showMessage("Offerwall onOfferwallAdLoaded: " + Platform101XP.isOfferwallAvailable());
        }

        @Override
        public void onOfferwallAdCredits(Map<String, String> response, Platform101XPError error) {

            if (error != null) {
                showMessage("Offerwall fail: " + error);
            } else {
                // Integer.parseInt throws NumberFormatException if either count key is missing or
                // not numeric, while parseBoolean just yields false for a missing flag.
                int credits = Integer.parseInt(response.get("offerwall_credits"));
                int totalCredits = Integer.parseInt(response.get("offerwall_total_credits"));
                boolean totalCreditsFlag = Boolean.parseBoolean(response.get("offerwall_total_credits_flag"));
                String message = "Offerwall credits:" + credits + " total credits: " + totalCredits +
                        " total credits flag: " + totalCreditsFlag;
                showMessage(message);
            }

        }

        @Override
        public void onRewardedInvite(String referrerId) {
            showMessage("onRewardedInvite Referrer: " + referrerId);
            showMessage("Invite Rewarded \n for Referrer: " + referrerId);
        }

        @Override
        public void onRewardedInviteLinkSender(String event) {
            showMessage("Referrer got reward, got event: " + event);
        }

        /**
         * The boolean goes back to the SDK: true only when both referrer and payload are non-null.
         */
        @Override
        public boolean onRewardedInviteLinkRecipient(String referrer, String payload) {
            showMessage("User will get reward after some event");
            boolean isReward = false;
            if (referrer != null && payload != null) {
                isReward = true;
                showMessage("User got reward");
            }
            return isReward;
        }

        @Override
        public void onInitializeResult(Platform101XPError error) {
            if (error != null) {
                showMessage(error.toString());
            } else {
                showMessage("Config initialize done!");
            }
        }

        /**
         * A separator is added before every name except the first, judged by the builder's length:
         * [Ann, Bob] gives "Friends: Ann, Bob".
         */
        @Override
        public void onGetSocialFriendsResult(List<Platform101XPSocialFriend> friends, Platform101XPError error) {
            if (error != null) {
                showMessage(error.toString());
            } else {
                if (friends.isEmpty()) {
                    showMessage("Friends not found!");
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (Platform101XPSocialFriend friend : friends) {
                        stringBuilder.append(stringBuilder.length() == 0 ? "" : ", ");
                        stringBuilder.append(friend.getName());
                    }
                    showMessage("Friends: " + stringBuilder.toString());
                }
            }
        }

    }
}
