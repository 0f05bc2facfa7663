/*
 * Drives UnityPlayerActivity with ActivityController through its lifecycle, a configuration
 * change, two memory trims, and key and touch events. It then compares the Unity stub's log lines,
 * in order, with the player calls it expects the activity to make. Each expected entry is matched
 * as a prefix because the logged text also carries arguments such as the intent, configuration or
 * event.
 */
package com.talnenix.nigeneko.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game activity as Android does and checks what reaches the Unity player. Its log lines
 * are printed: the README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void hostsThePlayerAndForwardsWhatReachesIt() {
        // The assertions read ShadowLog's stored items, not this stream.
        ShadowLog.stream = System.out;
        // The test only checks that the unity extra is still on the activity's intent after setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class).putExtra("unity", "-force-gles30");
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        UnityPlayerActivity activity = controller.get();
        // mUnityPlayer is read directly, so the field must stay visible to this package.
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertEquals("-force-gles30", activity.getIntent().getStringExtra("unity"));

        // Each pause and resume adds one line, and the focus loss must reach the player as
        // windowFocusChanged false.
        controller.pause().resume().windowFocusChanged(false);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Only one lowMemory line is expected for these two trim levels, so the activity must
        // forward exactly one of them.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Back adds a second injectEvent KeyEvent line after the touch event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // onUnityPlayerUnloaded must move the task to the back, and it adds no Unity line.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // Here pause adds a line and destroy adds destroy, but stop adds nothing.
        controller.pause().stop().destroy();

        String[] expected = {"created", "requestFocus true", "resume", "pause", "resume", "windowFocusChanged false",
                "configurationChanged", "lowMemory", "injectEvent KeyEvent", "injectEvent MotionEvent",
                "injectEvent KeyEvent", "pause", "destroy"};
        List<String> log = new ArrayList<>();
        ShadowLog.getLogsForTag("Unity").forEach(item -> log.add(item.msg));
        // The whole log is the failure message, so a count mismatch prints the full sequence.
        assertEquals(log.toString(), expected.length, log.size());
        for (int i = 0; i < expected.length; i++) {
            // startsWith lets each entry ignore what follows, such as the intent or event text.
            assertTrue(log.get(i), log.get(i).startsWith(expected[i]));
        }
    }
}
