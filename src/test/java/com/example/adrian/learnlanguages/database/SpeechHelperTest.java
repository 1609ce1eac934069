/*
 * Checks that SpeechHelper sets the text-to-speech engine's language on each call, from either a
 * numeric code or a language name.
 */
package com.example.adrian.learnlanguages.database;

import com.example.adrian.learnlanguages.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeechHelperTest {

    @Test
    public void eachCallSpeaksInTheLanguageItNames() throws Exception {
        AppHarness.reset();
        SpeechHelper speech = SpeechHelper.getInstance(RuntimeEnvironment.getApplication());
        ShadowTextToSpeech engine = shadowOf(speech.getEngine());
        // Numeric codes map 1 and 0 to English and 2 to Spanish.
        speech.speak("hello", 1);
        assertEquals(new Locale("en"), engine.getCurrentLanguage());
        speech.speak("hola", 2);
        assertEquals(new Locale("es"), engine.getCurrentLanguage());
        speech.speak("hello", 0);
        assertEquals(new Locale("en"), engine.getCurrentLanguage());
        speech.speak("bonjour", "fr");
        assertEquals(new Locale("fr"), engine.getCurrentLanguage());
        // A null name falls back to Spanish, and the text is still spoken.
        speech.speak("hola", (String) null);
        assertEquals(new Locale("es"), engine.getCurrentLanguage());
        assertEquals("hola", engine.getLastSpokenText());
    }
}
