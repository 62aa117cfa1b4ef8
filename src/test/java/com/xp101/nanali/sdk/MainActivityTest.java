/*
 * Checks MainActivity's bridge by the text it leaves on standard output, where
 * UnityPlayer.UnitySendMessage writes each message as "object.method: message" and Platform101XP
 * writes analytics events and crash logs. Each test swaps System.out for an in-memory buffer,
 * starts a real activity through Robolectric, makes the calls Unity would make, then reads the
 * buffer back as lines. Platform101XP never gives some answers on its own, such as a cancelled
 * sign-in, a paid purchase or a friend list. The tests make those answers by calling the
 * activity's private listener through reflection.
 */
package com.xp101.nanali.sdk;

import android.content.Intent;

import com.platform101xp.sdk.Platform101XPError;
import com.platform101xp.sdk.Platform101XPListener;
import com.platform101xp.sdk.Platform101XPPurchase;
import com.platform101xp.sdk.entities.Platform101XPSocialFriend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job through MainActivity as Robolectric starts it with the real manifest, reading what
 * Unity receives and what the analytics stand-in prints.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test method, so each test has its own buffer; printed()
     * empties it between steps.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream standardOut;

    @Before
    public void captureOutput() {
        // Kept so restoreOutput can put it back; otherwise later tests and the runner would keep
        // writing into a buffer that no one reads.
        standardOut = System.out;
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(standardOut);
    }

    private List<String> printed() {
        // Splitting on "\n" drops trailing empty strings, so "a\nb\n" gives [a, b]. An empty
        // buffer gives [""], not an empty list, which is why the purchase test checks the raw
        // buffer when it expects silence.
        List<String> lines = Arrays.asList(out.toString().split("\n"));
        // Emptying the buffer makes each call show only what was printed since the previous call.
        out.reset();
        return lines;
    }

    private MainActivity launch() {
        // setup() runs the full create, start and resume sequence, so whatever the activity prints
        // on start-up is already in the buffer here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Until a name is given, messages go to an empty object name and print with a leading dot,
        // as the first test shows; after this call every line starts with "GameManager.".
        activity.SendInstance("GameManager");
        // Drops the start-up and naming lines so each test begins reading from an empty buffer.
        printed();
        return activity;
    }

    /**
     * The field is found by name at run time, so renaming MainActivity's listener field breaks
     * these tests with NoSuchFieldException rather than a compile error.
     */
    private static Platform101XPListener listener(MainActivity activity) throws Exception {
        Field field = MainActivity.class.getDeclaredField("listener");
        field.setAccessible(true);
        return (Platform101XPListener) field.get(activity);
    }

    private static long eventTime(String event) {
        // Reads the seconds out of a printed parameter map, e.g. "{event_time=1234, type=level}"
        // gives 1234. If the key is missing, the test fails and shows the whole event.
        Matcher time = Pattern.compile("event_time=(\\d+)").matcher(event);
        assertTrue(event, time.find());
        return Long.parseLong(time.group(1));
    }

    @Test
    public void launchInitializesWithTheManifestClientIdAndSendInstanceNamesTheObject() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up alone initializes, before any Unity call. Its messages go to an object that has
        // no name yet, hence the leading dot.
        assertTrue(activity.GetInitlize());
        assertTrue(printed().contains(".PrintMessage: Config initialize done!"));

        activity.SendInstance("GameManager");
        // After naming, the confirmation is the only line, so equality is checked rather than
        // containment.
        assertEquals(Arrays.asList("GameManager.PrintMessage: Success Unity Instance ID!"), printed());
    }

    @Test
    public void authorizeGivesSuccessOrCancelCodeAndProfileLogsOut() throws Exception {
        MainActivity activity = launch();
        // Platform101XP.authorize answers at once with a token and no error, for which the test
        // expects result code 0.
        activity.Authorize();
        assertTrue(printed().contains("GameManager.OnAuthorizeResult: 0"));

        // With a token held, showProfile clears it and calls onLogout, which must print exactly
        // one line.
        activity.Profile();
        assertEquals(Arrays.asList("GameManager.PrintMessage: onLogout"), printed());

        // Platform101XP never reports a cancel, so the listener is called directly; code 2 is
        // expected, after a message naming the cancel.
        listener(activity).onAuthorizeResult(null, new Platform101XPError(Platform101XPError.ErrorType.ERROR_CANCELED, "closed"));
        assertEquals(Arrays.asList("GameManager.PrintMessage: User action: Canceled!", "GameManager.OnAuthorizeResult: 2"), printed());
    }

    @Test
    public void analyticsEventsCarryProjectAndTimes() {
        MainActivity activity = launch();
        // Taken in whole seconds before the call, so together with the reading after the event it
        // brackets event_time even across a second boundary.
        long before = System.currentTimeMillis() / 1000L;
        // The assertions expect these four strings to come out as event level_up with type=level
        // and level=5, plus project_id=542, which is not passed in.
        activity.SendAnalyticsTrack(new String[] {"level", "level_up", "level", "5"});
        String event = printed().get(0);
        assertTrue(event, event.startsWith("analytics level_up {"));
        assertTrue(event, event.contains("type=level,") && event.contains("level=5") && event.contains("project_id=542"));
        long eventTime = eventTime(event);
        assertTrue(event, eventTime >= before && eventTime <= System.currentTimeMillis() / 1000L);

        activity.SendLoginAnalyticsTrack("true");
        String login = printed().get(0);
        assertTrue(login, login.startsWith("analytics login {") && login.contains("is_first_launch=true"));
        // install_time is expected to be the login's own event_time, written in the default time
        // zone as yyyy-MM-dd HH:mm:ss; one second off fails.
        String installTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(eventTime(login) * 1000L));
        assertTrue(login, login.contains("install_time=" + installTime));
    }

    @Test
    public void sendPropertiesListsEachProductOrFails() {
        MainActivity activity = launch();
        // getProducts prices each id at 0 in the default locale's currency, which the test expects
        // to be USD. It uses the id as title and description, giving "gem,0.0,USD,gem,gem".
        activity.SendProperties(new String[] {"gem", "coin"});
        assertEquals(Arrays.asList("GameManager.OnGetProduct: gem,0.0,USD,gem,gem", "GameManager.OnGetProduct: coin,0.0,USD,coin,coin"), printed());

        // An empty id makes getProducts answer with an error and no list.
        activity.SendProperties(new String[] {""});
        assertTrue(printed().contains("GameManager.OnGetProductFailed: 0"));
    }

    @Test
    public void purchaseFailsUnpaidIgnoresUnlistedAndConsumesPaid() throws Exception {
        MainActivity activity = launch();
        activity.SendProperties(new String[] {"gem"});
        printed();
        // For a listed product, purchaseProduct always answers ERROR_BILLING, and the expected
        // text is that error's toString, "ERROR_BILLING: not paid: gem".
        activity.Purchase("gem");
        assertTrue(printed().contains("GameManager.OnPurchaseFailed: ERROR_BILLING: not paid: gem"));

        // getProductById gives null for an id never listed, and the test expects no output at all.
        // The raw buffer is checked because printed() on an empty buffer gives [""].
        activity.Purchase("never_listed");
        assertEquals("", out.toString());

        // Platform101XP never reports a paid purchase, so one is fed in directly; "Consumed!" must
        // come before the success line.
        listener(activity).onPurchaseProductResult(new Platform101XPPurchase("gem"), null);
        assertEquals(Arrays.asList("GameManager.PrintMessage: Consumed!", "GameManager.OnPurchaseSucceeded: gem"), printed());
    }

    @Test
    public void socialFriendsNeedSignInAndAreJoined() throws Exception {
        MainActivity activity = launch();
        // Before Authorize no token is held, so getSocialFriends answers with ERROR_SDK "not
        // signed in".
        activity.Get_Social_Friends();
        assertEquals(Arrays.asList("GameManager.PrintMessage: ERROR_SDK: not signed in"), printed());

        activity.Authorize();
        printed();
        // Once signed in, getSocialFriends answers with an empty list, expected as "Friends not
        // found!".
        activity.Get_Social_Friends();
        assertEquals(Arrays.asList("GameManager.PrintMessage: Friends not found!"), printed());

        // The two names are expected joined with ", " in list order.
        listener(activity).onGetSocialFriendsResult(Arrays.asList(new Platform101XPSocialFriend("A"), new Platform101XPSocialFriend("B")), null);
        assertEquals(Arrays.asList("GameManager.PrintMessage: Friends: A, B"), printed());
    }

    @Test
    public void invitesAndReviewAnswer() {
        MainActivity activity = launch();
        activity.Invite();
        // sendInviteLink only echoes its event back to onRewardedInviteLinkSender, so
        // "event_referrer_invite" must be the event name the activity passes in.
        activity.Send_Invite_Link();
        assertEquals(Arrays.asList("GameManager.PrintMessage: Invite result: Success",
                "GameManager.PrintMessage: Referrer got reward, got event: event_referrer_invite"), printed());

        activity.ApplicationReview();
        // forcedApplicationReview starts an ACTION_VIEW store Intent for the activity's own
        // package. Robolectric records it instead of opening it, so the expected id is the package
        // name from the manifest.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.sellerex.xp101.jump.casual.flick", store.getDataString());
    }

    @Test
    public void rewardedAdShowsOnceAndOfferwallCountsCredits() {
        MainActivity activity = launch();
        // initialize marks one rewarded video as loaded; showing it pays 10 coins and unloads it.
        activity.Show_RewardAd();
        assertEquals(Arrays.asList("GameManager.PrintMessage: Rewarded video is loaded: true",
                "GameManager.PrintMessage: onRewardedAdShowed Amount: 10 Name: coins",
                "GameManager.PrintMessage: ShowedRewarded Amount: 10 Name: coins"), printed());
        // The video was used up and nothing loads another, so the second show fails.
        activity.Show_RewardAd();
        assertTrue(printed().contains("GameManager.PrintMessage: Showed video error: ERROR_SDK: no rewarded video loaded"));

        // The offerwall is available whenever Platform101XP is initialized, and each show adds one
        // credit, so the totals run 1, then 2.
        activity.Show_OfferwallAD();
        activity.Show_OfferwallAD();
        assertEquals(Arrays.asList("GameManager.PrintMessage: Offerwall is available: true",
                "GameManager.PrintMessage: Offerwall credits:1 total credits: 1 total credits flag: true",
                "GameManager.PrintMessage: Offerwall is available: true",
                "GameManager.PrintMessage: Offerwall credits:1 total credits: 2 total credits flag: true"), printed());
    }

    @Test
    public void launchFromInviteLinkOrPushMessage() {
        // The invite and message lines can only come from Platform101XP.initialize reading this
        // Intent, so each setup runs it afresh with reset static state. No object is named, hence
        // the leading dots.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("referrer", "friend42").putExtra("payload", "gift")).setup();
        // With a payload, onRewardedInviteLinkRecipient must return true, which makes
        // Platform101XP go on to call onRewardedInvite.
        assertTrue(printed().contains(".PrintMessage: onRewardedInvite Referrer: friend42"));

        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("referrer", "friend42")).setup();
        List<String> withoutPayload = printed();
        // Without a payload, the recipient callback is expected to return false, printing its
        // notice and no reward.
        assertTrue(withoutPayload.contains(".PrintMessage: User will get reward after some event"));
        assertFalse(withoutPayload.contains(".PrintMessage: onRewardedInvite Referrer: friend42"));

        // A push message is passed on only when both id and body are present; the sent time is
        // carried as a plain string.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("message_id", "m1")
                .putExtra("message_body", "Hello").putExtra("message_sent_time", "1700000000")).setup();
        assertTrue(printed().containsAll(Arrays.asList(".PrintMessage: onMessageReceived: ID : m1",
                ".PrintMessage: onMessageReceived: TEXT : Hello", ".PrintMessage: onMessageReceived: TIME : 1700000000")));
    }

    @Test
    public void debugCrashThrowsAndBackFinishes() {
        MainActivity activity = launch();
        // The log line is read only after the throw, so the activity must write it before
        // crashing.
        assertThrows(RuntimeException.class, activity::DebugCrash);
        assertTrue(printed().contains("crashLog 101XP SDK: Test crash"));

        activity.onBackPressed();
        // Back is expected to end in finish(), leaving the activity finishing.
        assertTrue(activity.isFinishing());
    }
}
