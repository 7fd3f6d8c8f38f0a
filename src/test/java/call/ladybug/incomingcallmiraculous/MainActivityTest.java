package call.ladybug.incomingcallmiraculous;

import static org.junit.Assert.assertTrue;

import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start screen: J1 start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void assertFullScreenWithoutTitle(android.support.v7.app.AppCompatActivity activity) {
        assertTrue(activity.getDelegate().hasWindowFeature(Window.FEATURE_NO_TITLE));
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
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
