/*
 * Checks how RemoteSettings reads its slash-separated settings string, field by field in a fixed
 * order, as plain JUnit with no Android runner.
 */
package com.example.adrian.learnlanguages.database;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RemoteSettingsTest {

    /**
     * Some settings are static and shared by every instance, so each test ends by parsing the
     * default string back in.
     */
    @After
    public void restoreTheSharedDefaults() {
        new RemoteSettings() {
        }.parse("0/5/2/0/0/10/2");
    }

    @Test
    public void parseFillsTheFieldsInOrderAndStopsAtTheFirstBadOne() {
        RemoteSettings settings = new RemoteSettings() {
        };
        // An empty string loads nothing.
        settings.parse("");
        assertFalse(settings.isLoaded());

        settings.parse("1/7/x/1");
        assertTrue(settings.isLoaded());
        assertTrue(RemoteSettings.isRateEnabled());
        assertEquals(7, settings.getShowEvery());
        // The third field "x" is not a number, so parsing stops there: minOpens keeps 2, and the
        // fourth field never sets sharing.
        assertEquals(2, settings.getMinOpens());
        assertFalse(RemoteSettings.isSharingEnabled());

        settings.parse("0/5/2/1/1/30/4/0/3/0/500/thanks/0/0/rate us/1/1/1/0");
        assertEquals(4, RemoteSettings.getMaxPlays());
        assertEquals(30, settings.getDelayCount());
        assertEquals("thanks", settings.getReviewMessage());
        assertEquals("rate us", settings.getReviewPrompt());
        assertFalse(settings.isShowReview());
        assertTrue(settings.isShowTip());
        // The last field, 0, turns store opening off.
        assertFalse(settings.isAllowStore());
    }
}
