/*
 * Robolectric tests that build each call screen through setup() and read its private player and
 * interstitialAd fields by reflection through MainActivityTest.field. MediaPlayer states are then
 * checked on the player's shadow. Screens are driven by clicking buttons or pressing back. Where a
 * screen leads is read from the intent it starts, because Robolectric records started activities
 * instead of launching them.
 */
package call.ladybug.incomingcallmiraculous;

import static call.ladybug.incomingcallmiraculous.MainActivityTest.assertFullScreenWithoutTitle;
import static call.ladybug.incomingcallmiraculous.MainActivityTest.assertStarted;
import static call.ladybug.incomingcallmiraculous.MainActivityTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The call screens: J6 incoming call, J7 answer, J8 reject, J9 answered call, J10 call ended. */
@RunWith(RobolectricTestRunner.class)
public class CallActivitiesTest {

    @Before
    public void decodeAnyClip() {
        // Runs before each test. ShadowMediaPlayer refuses a data source it has no MediaInfo for,
        // so answering every source with a default MediaInfo lets any clip a screen opens be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Passes only for a player that is in the started state, not paused or stopped, and is set to
     * loop.
     */
    private static void assertPlaysInALoop(MediaPlayer player) {
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
    }

    @Test
    public void incomingCallRingsInALoopAtHalfVolume() throws Exception {
        FirstCallActivity activity = Robolectric.buildActivity(FirstCallActivity.class).setup().get();

        assertFullScreenWithoutTitle(activity);
        MediaPlayer player = field(activity, "player");
        assertPlaysInALoop(player);
        // A delta of zero demands exactly 0.5 on each channel.
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0.5f, shadowOf(player).getRightVolume(), 0f);
    }

    @Test
    public void answerAndRejectStopTheRingShowTheInterstitialAndLeave() throws Exception {
        // Each row pairs a button id with the activity its click should open; the loop casts the
        // Object cells back to their types.
        Object[][] cases = {{R.id.answer, AnsweredActivity.class}, {R.id.reject, MainActivity.class}};
        for (Object[] next : cases) {
            // A fresh activity for each row, because the first click already finishes the one
            // before.
            FirstCallActivity activity = Robolectric.buildActivity(FirstCallActivity.class).setup().get();

            activity.findViewById((int) next[0]).performClick();

            assertEquals(State.STOPPED, shadowOf(MainActivityTest.<MediaPlayer>field(activity, "player")).getState());
            assertStarted(activity, (Class<?>) next[1]);
            // Not loaded means the interstitial was shown, since InterstitialAd.show clears
            // loaded; a null field would throw here instead.
            assertFalse(MainActivityTest.<InterstitialAd>field(activity, "interstitialAd").isLoaded());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void answeredCallPlaysItsClipUntilEndCallOpensTheCallEndedScreen() throws Exception {
        AnsweredActivity activity = Robolectric.buildActivity(AnsweredActivity.class).setup().get();
        MediaPlayer player = field(activity, "player");
        assertPlaysInALoop(player);

        activity.findViewById(R.id.endcall).performClick();

        assertEquals(State.STOPPED, shadowOf(player).getState());
        assertStarted(activity, LastActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnEitherCallScreenReleasesItsLoopingClip() throws Exception {
        for (Class<? extends Activity> screen : List.of(FirstCallActivity.class, AnsweredActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            MediaPlayer player = field(controller.get(), "player");

            controller.get().onBackPressed();
            // Running the rest of the lifecycle after back lets the release happen at whichever
            // step the screen does it; END is the shadow's state after release().
            controller.pause().stop().destroy();

            assertEquals(State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void callEndedScreenIsFullScreenAndSaysTheCallHasEnded() {
        LastActivity activity = Robolectric.buildActivity(LastActivity.class).setup().get();

        assertFullScreenWithoutTitle(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the layout root is a ViewGroup whose first child is the message; another layout
        // shape throws ClassCastException or fails the checks.
        TextView message = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(message.isShown());
        assertEquals(activity.getString(R.string.call_ended), message.getText().toString());
    }
}
