package call.ladybug.incomingcallmiraculous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The start screen: J1 start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Reads a private field of an activity, such as its interstitial or player. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static void assertFullScreenWithoutTitle(android.support.v7.app.AppCompatActivity activity) {
        assertTrue(activity.getDelegate().hasWindowFeature(Window.FEATURE_NO_TITLE));
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    static void assertStarted(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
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
}
