/*
 * Robolectric tests of the start screen, plus static helpers that CallActivitiesTest imports. The
 * consent classes keep their status in the SharedPreferences file named consent, which each test
 * starts without, so by default the consent form is shown. Tests either choose through its dialog
 * buttons or store values first. Which ad request ran is read back from log lines under
 * MainActivity.TAG. Where a click leads is read from the intents Robolectric records.
 */
package call.ladybug.incomingcallmiraculous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** The start screen: J1 start, J2 consent asked, J3 consent not needed, J4 start a call, J5 rate. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final String PACKAGE = "call.ladybug.incomingcallmiraculous";

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Reads a private field of an activity, such as its interstitial or player. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException; the unchecked cast fails only where the caller
        // assigns the result to a wrong type.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static void assertFullScreenWithoutTitle(android.support.v7.app.AppCompatActivity activity) {
        // The title check goes through the AppCompat delegate. Fullscreen is tested as one bit of
        // the window's layout flags, so other flags set alongside it do not matter.
        assertTrue(activity.getDelegate().hasWindowFeature(Window.FEATURE_NO_TITLE));
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    static void assertStarted(Activity from, Class<?> to) {
        // getNextStartedActivity removes the intent it returns, so each click needs its own call;
        // with nothing started it returns null and this line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
    }

    static boolean logged(String message) {
        // ShadowLog keeps lines from every activity built in the test until cleared, and a match
        // needs the whole message to be equal.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    private static ConsentStatus storedStatus() {
        return ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).getConsentStatus();
    }

    private static void clickConsent(int button) {
        // getButton gives null for a button the form did not add. The click reaches its listener
        // through the main looper's queue, so idling runs the listener and anything it posts
        // before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startScreenIsFullScreenWithCallAndRateButtonsAndBanner() {
        MainActivity activity = start();

        assertFullScreenWithoutTitle(activity);
        int[] views = {R.id.first, R.id.second, R.id.third, R.id.rate, R.id.adView};
        for (int id : views) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void nonPersonalizedChoiceIsStoredAndBothScreensLoadNonPersonalizedAds() throws Exception {
        MainActivity activity = start();
        assertTrue(logged("Requesting Consent: onConsentFormOpened"));

        // Negative is the form's non-personalized button.
        clickConsent(AlertDialog.BUTTON_NEGATIVE);

        assertEquals(ConsentStatus.NON_PERSONALIZED, storedStatus());
        assertTrue(logged("MainActivity NonPersonalized Banner AD loaded"));
        assertTrue(logged("Non-Personalized interstitial showed"));

        activity.findViewById(R.id.first).performClick();
        assertStarted(activity, FirstCallActivity.class);
        // Not loaded after the click means the interstitial was shown on the way to the call
        // screen.
        assertFalse("the loaded interstitial shows", MainActivityTest.<InterstitialAd>field(activity, "interstitialAd").isLoaded());
        // The recorded intent is not run, so the call screen is built here to check its own banner
        // request.
        Robolectric.buildActivity(FirstCallActivity.class).setup();
        assertTrue(logged("FirstCallActivity NonPersonalized Banner AD loaded"));
    }

    @Test
    public void personalizedChoiceFormClosedWithoutChoiceAndStoredStatusLoadMatchingAds() {
        Context context = RuntimeEnvironment.getApplication();
        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        start();
        // No dialog was shown earlier in this test, so null shows that the stored status skipped
        // the form.
        assertNull("a stored status skips the form", ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logged("MainActivity NonPersonalized Banner AD loaded"));

        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN);
        // Clearing the log keeps the first launch's non-personalized line from failing the
        // assertFalse below.
        ShadowLog.clear();
        start();
        clickConsent(AlertDialog.BUTTON_POSITIVE);
        assertEquals(ConsentStatus.PERSONALIZED, storedStatus());
        assertTrue(logged("MainActivity Personalized Banner AD loaded"));
        assertFalse(logged("MainActivity NonPersonalized Banner AD loaded"));

        ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN);
        ShadowLog.clear();
        start();
        // Cancelling fires the form's cancel listener, which reports UNKNOWN. The stored status
        // stays UNKNOWN, and the test still expects a personalized banner.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.UNKNOWN, storedStatus());
        assertTrue(logged("Unknown"));
        assertTrue(logged("MainActivity Personalized Banner AD loaded"));
    }

    @Test
    public void withoutConsentAdsLoadAtOnceAndTheInterstitialReloadsAfterShowing() throws Exception {
        // commit writes at once, so the start below already reads the location as outside the EEA
        // or unknown and skips the form.
        RuntimeEnvironment.getApplication().getSharedPreferences("consent", Context.MODE_PRIVATE)
                .edit().putBoolean("eea_or_unknown", false).commit();
        MainActivity activity = start();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        InterstitialAd interstitialAd = field(activity, "interstitialAd");
        assertTrue(interstitialAd.isLoaded());

        activity.findViewById(R.id.second).performClick();
        assertStarted(activity, FirstCallActivity.class);
        // The same object reads loaded again. show cleared loaded and closed at once, so only a
        // load made after onAdClosed can set it back.
        assertTrue("a new interstitial loads after one closes", interstitialAd.isLoaded());
    }

    @Test
    public void eachCallButtonOpensTheCallScreenBeforeAnyInterstitialExists() throws Exception {
        MainActivity activity = start();
        assertNull(field(activity, "interstitialAd"));

        for (int id : new int[] {R.id.first, R.id.second, R.id.third}) {
            activity.findViewById(id).performClick();
            assertStarted(activity, FirstCallActivity.class);
        }
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() {
        MainActivity activity = start();
        activity.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + PACKAGE), market.getData());

        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves. The store intent now fails, and only the web page, resolved to the
        // made-up browser, can start.
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.findViewById(R.id.rate).performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }
}
