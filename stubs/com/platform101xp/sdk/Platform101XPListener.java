// Stand-in for the 101XP platform SDK's listener (the SDK can't be had here): the callbacks
// through which the stand-in Platform101XP answers.
package com.platform101xp.sdk;

import com.platform101xp.sdk.entities.Platform101XPSocialFriend;

import java.util.List;
import java.util.Map;

public interface Platform101XPListener {

    void onAuthorizeResult(Platform101XPToken token, Platform101XPError error);

    void onInviteResult(Platform101XPError error);

    void onBillingInitializeResult(Platform101XPError error);

    void onGetProductsResult(List<Platform101XPProduct> products, Platform101XPError error);

    void onPurchaseProductResult(Platform101XPPurchase purchase, Platform101XPError error);

    void onFinishPurchaseResult(Platform101XPPurchase purchase, Platform101XPError error);

    void onMessageReceived(Platform101XPMessage message);

    void onLogout();

    void onRewardedAdLoaded();

    void onRewardedAdShowed(int amount, String name, Platform101XPError error);

    void onOfferwallAdLoaded();

    void onOfferwallAdCredits(Map<String, String> response, Platform101XPError error);

    void onRewardedInvite(String referrerId);

    void onRewardedInviteLinkSender(String event);

    boolean onRewardedInviteLinkRecipient(String referrer, String payload);

    void onInitializeResult(Platform101XPError error);

    void onGetSocialFriendsResult(List<Platform101XPSocialFriend> friends, Platform101XPError error);
}
