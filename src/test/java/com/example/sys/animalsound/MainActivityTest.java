/*
 * Drives MainActivity under Robolectric with fake speech-engine results, synthetic touch gestures,
 * menu clicks and back presses, then reads the outcome through shadows: the shown name, the
 * background resource, the sound source, the spoken text and the started intents. Each test gets a
 * freshly created activity from setUp. Most tests first call engineReports(SUCCESS), because the
 * error test shows that the activity creates no player and shows no name until the engine reports
 * success. The shared time counter gives each gesture timestamps later than the previous one.
 */
package com.example.sys.animalsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Each drag adds 1000 ms before its DOWN and then adds its own length, so no two gestures
     * overlap in time.
     */
    private long time = SystemClock.uptimeMillis();

    @Before
    public void setUp() {
        // The host's part: a device that decodes every sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // setup() moves the activity through create, start, resume and visible, so views and the
        // speech engine exist before any test step.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void engineReports(int status) {
        // Calls the activity's init listener, which the speech shadow captured, the way the engine
        // would when it finishes starting.
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(status);
    }

    private String spoken() {
        // Gives null until something is spoken, or after clearLastSpokenText.
        return shadowOf(activity.textToSpeech).getLastSpokenText();
    }

    /** A finger on the layout from (x0, y0) to (x1, y1) in the given time, an event each 10 ms. */
    private void drag(float x0, float y0, float x1, float y1, long millis) {
        // For drag(300, 400, 150, 400, 50) there are 5 steps, with MOVEs at x 270, 240, 210 and
        // 180 and an UP at 150 at down + 50. A length under 10 ms gives zero steps, so only a DOWN
        // is sent.
        long down = time += 1000;
        long steps = millis / 10;
        activity.layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            activity.layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i,
                    i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        // Lets the next drag's +1000 start after this gesture's UP.
        time += millis;
    }

    private void assertReleased(MediaPlayer player) {
        // The shadow reaches END only after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private void assertShows(int index) {
        // Index i of the Text, images and voice arrays must all reach the screen together, and the
        // sound must be playing and the name spoken.
        assertEquals(activity.Text[index], activity.name.getText().toString());
        // Compares the resource id the background drawable was built from.
        assertEquals(activity.images[index], shadowOf(activity.layout.getBackground()).getCreatedFromResId());
        assertEquals(activity.voice[index], shadowOf(activity.sound).getSourceResId());
        assertTrue(activity.sound.isPlaying());
        assertEquals(activity.Text[index], spoken());
    }

    @Test
    public void startShowsSpeaksAndPlaysTheCat() {
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        engineReports(TextToSpeech.SUCCESS);
        assertShows(0);
    }

    @Test
    public void engineErrorShowsAndSpeaksNothing() {
        engineReports(TextToSpeech.ERROR);
        // On ERROR the name stays empty and no player is ever created.
        assertEquals("", activity.name.getText().toString());
        assertNull(spoken());
        assertNull(activity.sound);
    }

    @Test
    public void swipeLeftShowsEachNextAnimalAndDuckWrapsToCat() {
        engineReports(TextToSpeech.SUCCESS);
        // There are 15 animals, so i % 15 makes the fifteenth leftward swipe expect index 0, which
        // is the wrap to the first.
        for (int i = 1; i <= 15; i++) {
            MediaPlayer shown = activity.sound;
            drag(300, 400, 150, 400, 50);
            // Every change of animal must release the player it replaces.
            assertReleased(shown);
            assertShows(i % 15);
        }
    }

    @Test
    public void swipeRightShowsThePreviousAnimalAndCatWrapsToDuck() {
        engineReports(TextToSpeech.SUCCESS);
        MediaPlayer cat = activity.sound;
        // A rightward swipe steps back, so from index 0 it wraps to 14.
        drag(150, 400, 300, 400, 50);
        assertReleased(cat);
        assertShows(14);
        drag(150, 400, 300, 400, 50);
        assertShows(13);
    }

    @Test
    public void shortSlowOrVerticalDragsChangeNothing() {
        engineReports(TextToSpeech.SUCCESS);
        Object cat = activity.sound;
        // Three gestures the test expects to be ignored: 80 px in 50 ms, 200 px over 2500 ms, and
        // a drag that moves 150 px sideways but 200 px down.
        drag(300, 400, 220, 400, 50);
        drag(300, 400, 100, 400, 2500);
        drag(300, 400, 150, 600, 50);
        // assertSame proves that no new player was built.
        assertSame(cat, activity.sound);
        assertShows(0);
    }

    @Test
    public void tapSpeaksAndPlaysEachAnimalAgain() {
        engineReports(TextToSpeech.SUCCESS);
        for (int i = 0; i < 15; i++) {
            MediaPlayer shown = activity.sound;
            // Clearing the text first means assertShows proves the tap spoke again, rather than
            // reading text left from earlier.
            shadowOf(activity.textToSpeech).clearLastSpokenText();
            // A drag that does not move, over 50 ms, acts as a tap on the current animal.
            drag(200, 400, 200, 400, 50);
            assertReleased(shown);
            assertShows(i);
            // A leftward swipe moves on to the next animal for the next round.
            drag(300, 400, 150, 400, 50);
        }
    }

    private void assertStarted(String action, String packageOrStorePage) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        // VIEW intents are checked by their data URI, and other intents by the package of their
        // target component.
        assertEquals(packageOrStorePage, Intent.ACTION_VIEW.equals(action)
                ? started.getData().toString() : started.getComponent().getPackageName());
    }

    @Test
    public void moreAppsOpensEachAppOrElseItsStorePage() {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        assertEquals("More apps", menu.findItem(R.id.moreapps).getTitle().toString());
        assertEquals("Rate us", menu.findItem(R.id.rateus).getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.moreapps);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int[] buttons = {R.id.buttonkidfruits, R.id.buttonalphakid, R.id.buttonflower,
                R.id.buttonkidcount, R.id.buttonvegikid, R.id.buttonvehicles};
        String[] apps = {"com.bitbells.kidfruits", "com.bitbells.sys.abcapp", "com.bitbells.FlowerNames",
                "com.bitbells.kidcount", "com.bitbells.vegikid", "com.bitbells.vehicles"};
        for (int i = 0; i < buttons.length; i++) {
            Button button = dialog.findViewById(buttons[i]);
            button.performClick();
            // With the app not installed, the button opens that app's store page.
            assertStarted(Intent.ACTION_VIEW, "market://details?id=" + apps[i]);

            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            // Installing the package and registering a launcher activity for it should make the
            // same button start the app itself.
            shadowOf(activity.getPackageManager()).installPackage(app);
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = apps[i];
            launcher.activityInfo.name = apps[i] + ".Main";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(apps[i]), launcher);
            button.performClick();
            assertStarted(Intent.ACTION_MAIN, apps[i]);
        }
    }

    @Test
    public void rateUsOpensThisAppsStorePage() {
        shadowOf(activity).clickMenuItem(R.id.rateus);
        assertStarted(Intent.ACTION_VIEW, "market://details?id=com.bitbells.anitalk");
    }

    @Test
    public void backWarnsThenMovesToTheBackThenLeaves() {
        engineReports(TextToSpeech.SUCCESS);
        // The first back press only shows a toast, and the activity keeps running.
        activity.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // At 1900 ms nothing has happened yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(activity.sound.isPlaying());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // Once 2000 ms have passed, the sound is stopped and the task is moved to the back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.sound).getState());
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        // The second back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The player is captured before destroy so its release can be checked afterwards.
        MediaPlayer shown = activity.sound;
        controller.destroy();
        assertTrue(shadowOf(activity.textToSpeech).isShutdown());
        assertReleased(shown);
    }
}
