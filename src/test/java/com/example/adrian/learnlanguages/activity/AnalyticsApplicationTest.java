/*
 * Checks the analytics hits the app writes to the log under the "Tracker" tag: a screen hit when
 * the main screen starts, then event hits whose category, action and label come from the caller.
 */
package com.example.adrian.learnlanguages.activity;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.AppHarness;
import com.example.adrian.learnlanguages.database.FeedbackPrompts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsApplicationTest {

    /**
     * Returns the message of the newest "Tracker" log entry; with no entry logged, get(-1) throws
     * and the test fails.
     */
    public static String lastHit() {
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        return hits.get(hits.size() - 1).msg;
    }

    @Test
    public void hitsCarryTheCallersCategoryActionAndLabel() throws Exception {
        MainActivity activity = AppHarness.start().get();
        assertTrue(lastHit().contains("screen=MainMenu"));

        activity.findViewById(R.id.hideLang1).performClick();
        // The category is the app's package name, while the action and label name the button that
        // was tapped.
        assertTrue(lastHit(), lastHit().contains("category=com.amasoftware.learnswahili, action=Hide, label=Hide1"));

        FeedbackPrompts.getInstance(activity).showSuggestionDialog();
        assertTrue(lastHit(), lastHit().contains("action=SuggestionPopup, label=ShowSuggestion"));
    }
}
