/*
 * Walks the rating and feedback dialogs the app shows, reading them through Robolectric's dialog
 * and popup shadows. The count stored under "openCounter" decides when the review dialog appears.
 * A star tap in that dialog leads to a follow-up popup whose OK goes on to the suggestion dialog
 * or to the store page. Settings parsed into AppConfig change that popup's message and whether OK
 * may open the store, and the last test checks the tip shown on the first play-all tap.
 */
package com.example.adrian.learnlanguages.database;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.PopupWindow;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.AppHarness;
import com.example.adrian.learnlanguages.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPromptsTest {

    /** Starts the app at its sixth open, when the review dialog shows, and taps a star. */
    static AlertDialog rateAtTheSixthOpen(int star) throws Exception {
        // AppHarness.start acts on this count, so it has to be written before the launch.
        AppHarness.prefs().edit().putInt("openCounter", 5).commit();
        AppHarness.start();
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(review.isShowing());
        review.findViewById(star).performClick();
        // The 100 ms idle lets the dialog swap run; after it the review is closed and "showagain"
        // has been set to false.
        AppHarness.idle(100);
        assertFalse(review.isShowing());
        assertFalse(AppHarness.prefs().getBoolean("showagain", true));
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void aLowStarLeadsToPopupTwoAndOnToTheSuggestionDialog() throws Exception {
        // imageButton5 acts as a low star: its popup's OK opens the suggestion dialog, recognised
        // by its editText2 field.
        AlertDialog popup = rateAtTheSixthOpen(R.id.imageButton5);
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle(100);
        AlertDialog suggestion = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(suggestion.isShowing());
        assertNotNull(suggestion.findViewById(R.id.editText2));
    }

    @Test
    public void aHighStarLeadsToPopupThreeAndTheStorePage() throws Exception {
        // imageButton8 acts as a high star: OK starts a view intent on the app's store page.
        AlertDialog popup = rateAtTheSixthOpen(R.id.imageButton8);
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle(100);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.amasoftware.learnswahili", store.getDataString());
    }

    @Test
    public void withTheStarsOffTheRatingPopupsOkOpensTheStoreOnlyWhenItIsAllowed() throws Exception {
        MainActivity activity = AppHarness.start().get();
        AppConfig config = AppConfig.getInstance(activity);
        // The last settings field is 1 here, which lets OK open the store; the fifteenth field,
        // "rate us", becomes the popup's message.
        config.parse("0/5/2/0/0/10/2/1/2/1/10000/thanks/0/1/rate us/0/0/0/1");
        AppHarness.prefs().edit().putInt("openCounter", 6).commit();
        FeedbackPrompts.getInstance(activity).maybeShowReview();
        AppHarness.idle(100);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("rate us", shadowOf(popup).getMessage().toString());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle(100);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.amasoftware.learnswahili", store.getDataString());

        // With the last field 0, the same popup's OK starts no activity.
        config.parse("0/5/2/0/0/10/2/1/2/1/10000/thanks/0/1/rate us/0/0/0/0");
        FeedbackPrompts.getInstance(activity).showPopup(0);
        AppHarness.idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theReviewFollowsTheOpenCountAndBackClosesIt() throws Exception {
        MainActivity activity = AppHarness.start().get();
        // A plain start shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppHarness.prefs().edit().putInt("openCounter", 7).commit();
        FeedbackPrompts.getInstance(activity).maybeShowReview();
        // An open count of 7 brings no review, while 8 below does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppHarness.prefs().edit().putInt("openCounter", 8).commit();
        FeedbackPrompts.getInstance(activity).maybeShowReview();
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(review.isShowing());
        // The dialog's own back button closes it.
        review.findViewById(R.id.backButton).performClick();
        assertFalse(review.isShowing());
    }

    @Test
    public void theFirstPlayAllTapShowsTheTipByThePlaySettings() throws Exception {
        MainActivity activity = AppHarness.start().get();
        // The first tap shows the tip and clears "showPAT"; the second leaves the same popup as
        // the latest, so no new tip opened.
        activity.findViewById(R.id.playAll).performClick();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertFalse(AppHarness.prefs().getBoolean("showPAT", true));
        activity.findViewById(R.id.playAll).performClick();
        assertEquals(tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Waits until the static playAllRunning flag is cleared, so the playback begun by the taps
        // has ended before the test returns.
        AppHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !AppConfig.playAllRunning;
            }
        });
    }
}
