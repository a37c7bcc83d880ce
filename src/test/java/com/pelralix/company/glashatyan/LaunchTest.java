/*
 * Runs the launcher's start of the app twice within one test. On the first launch the splash shows
 * a green-tinted start button, which opens MainActivity with its views in place. On the second
 * launch the splash forwards to MainActivity at once.
 */
package com.pelralix.company.glashatyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.widget.Button;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app started as the launcher starts it: this is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The intent the package manager gives for launching the app's package; MainScreenTest reuses
     * it.
     */
    static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelralix.company.glashatyan");
    }

    @Test
    public void firstLaunchShowsSplashThenMainAndLaterLaunchesSkipIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Button start = splash.findViewById(R.id.button1);
        // The button's background is a ripple; the tint lands on the shape it draws.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#00FF99"), PorterDuff.Mode.MULTIPLY),
                ((LayerDrawable) start.getBackground()).getDrawable(0).getColorFilter());
        // Pressing start finishes the splash and starts MainActivity.
        start.performClick();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the very intent the splash started, as the system would do.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // These ids cover the scroller, the chat layout, both buttons, both seek bars and the
        // banner holder; each one must resolve in the inflated layout.
        for (int id : new int[]{R.id.SCROLLER_ID, R.id.main_layout, R.id.button1, R.id.speech_btn,
                R.id.seekBar1, R.id.seekBar2, R.id.ad_wrp}) {
            assertNotNull(main.findViewById(id));
        }
        System.out.println("Started " + splash.getLocalClassName() + ", then " + main.getLocalClassName());

        // Still within the same test, the splash finishes during setup and forwards to
        // MainActivity with no click. In a fresh test, as MainScreenTest shows, a launch stays on
        // the splash.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        System.out.println("Second launch went straight to " + main.getLocalClassName());
    }
}
