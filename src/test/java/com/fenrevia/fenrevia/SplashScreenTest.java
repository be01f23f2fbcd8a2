package com.fenrevia.fenrevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void showsCopyrightAndOpensMainWhenTheFadeEnds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView version = splash.findViewById(R.id.version_view);
        // The year is read at run time, so the expected text follows the current year.
        assertEquals("Copyright \u00a9 " + Calendar.getInstance().get(Calendar.YEAR) + " Example Studio",
                version.getText().toString());
        // Advancing the looper by 1600 ms of clock runs the timed work that starts the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1f, splash.findViewById(R.id.iv_splash).getAlpha(), 0f);
        assertEquals(true, splash.isFinishing());
    }
}
