/*
 * Robolectric tests of MainActivity's consent flow, thumbnail grid, size dialog, privacy menu item
 * and exit dialog. The consent stubs answer through a post to the main looper, so the tests idle
 * it whenever a result depends on that answer or on work queued by a click. latestDialog and
 * ShadowToast read back what the activity showed last.
 */
package com.Elririo.DinosaurPuzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The id passed equals the position, as ImageAdapterElement.getItemId returns; idling
     * afterwards lets whatever the click queued run.
     */
    private static void tapCell(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void onlineConsentIsAskedForThenStoredAndTheTitleRestored() {
        // Only create runs and the consent answer is still queued, so the title shows the loading
        // text until idle runs it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("Loading consent ...", activity.getTitle().toString());

        idle();
        assertEquals("Dinosaur Puzzles", activity.getTitle().toString());
        // The done flag is read from default shared preferences, under the key the activity stores
        // it with.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("conset_done_val", false));
    }

    @Test
    public void offlineCountsAsConsentDone() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored below; a null active network is what
        // the activity treats as offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        assertEquals("Dinosaur Puzzles", activity.getTitle().toString());
        // Offline, consent counts as done straight away, with the title restored and no loading
        // step.
        assertTrue(activity.readIfConsentIsDone());

        // Nothing was gathered offline, so the next online launch still asks for consent.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        MainActivity online = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("Loading consent ...", online.getTitle().toString());
    }

    @Test
    public void gridShowsTheAssetPictures() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);

        String[] files = activity.getAssets().list("img_Thumb_Element");
        // Ties the test to exactly three thumbnails in the assets folder.
        assertEquals(3, files.length);
        assertEquals(files.length, grid.getCount());
        for (int i = 0; i < files.length; i++) {
            assertEquals(files[i], grid.getAdapter().getItem(i));
            // A drawable on each laid-out cell shows its file was decoded.
            assertNotNull(((ImageView) grid.getChildAt(i)).getDrawable());
        }
    }

    @Test
    public void aTapOpensTheSizesAndAButtonStartsThatPuzzle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idle first so consent is done; while it is pending, a tap only toasts, as the next test
        // shows.
        idle();
        // Cell 1 is the second name assets.list returns, so the expected assetName depends on that
        // order.
        tapCell(activity, 1);
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());

        // button2 is expected to start a 4-row puzzle and to close the dialog.
        dialog.findViewById(R.id.button2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivityElement.class.getName(), started.getComponent().getClassName());
        assertEquals("square_orange.png", started.getStringExtra("assetName"));
        assertEquals("4", started.getStringExtra("nrRows"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTapWhileConsentIsPendingOnlyToasts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Clears the done flag after consent finished, giving the state a tap sees while consent
        // is pending.
        activity.delConsentDone();
        tapCell(activity, 0);

        assertEquals("Loading consent ...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyItemOffersThePolicyPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.privacy);
        // The positive button of the dialog opened by the privacy item should start a VIEW intent
        // for the policy page string.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.url_page_privacy)), started.getData());
    }

    @Test
    public void backAsksBeforeItExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // Read in seconds before the exit, so the stored time must lie within one second of it.
        long now = System.currentTimeMillis() / 1000;
        activity.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        SharedPreferences prefs = activity.getSharedPreferences("TIME_PREF_PUZZLE", Context.MODE_PRIVATE);
        assertTrue(Math.abs(prefs.getLong("time_elapsed", 0) - now) <= 1);
        // Leaving through the positive button also resets idNr to 0 in the same preferences file.
        assertEquals(0, prefs.getInt("idNr", -1));
        assertTrue(activity.isFinishing());
    }
}
