/*
 * Wraps one shared TextToSpeech engine. The engine is created in the constructor and set to the
 * target language once initialization reports anything other than ERROR. The speak overloads
 * choose a language by number or by code, set it on the shared engine, then speak with
 * QUEUE_FLUSH, so new text cuts off speech in progress.
 */
package com.example.adrian.learnlanguages.database;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class SpeechHelper {
    private static SpeechHelper instance;
    private TextToSpeech tts = null;
    private Context context;

    private SpeechHelper(Context context) {
        this.context = context;
        init();
    }

    public static SpeechHelper getInstance(Context context) {
        if (instance == null)
            instance = new SpeechHelper(context);
        return instance;
    }

    public void init() {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(new Locale(AppConfig
                            .getTargetLang()));
                }
            }
        });
    }

    public void speak(final String text) {
        // The four-argument TextToSpeech.speak exists from API 21, so on older devices nothing is
        // spoken.
        if (Build.VERSION.SDK_INT >= 21) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    /**
     * 1 selects the first language's code, 2 the target language, and any other value falls back
     * to "en". The chosen language stays set on the engine for later speak(text) calls.
     */
    public void speak(final String text, int lang){
        String langCode = "en";
        if (lang == 2)
            langCode = AppConfig.getTargetLang();
        else if (lang == 1)
            langCode = AppConfig.lang1Code;
        tts.setLanguage(new Locale(langCode));
        speak(text);
    }
    /**
     * A null code, as a Word's file name gives, speaks in the target language.
     */
    public void speak(final String text, String langCode){
        tts.setLanguage(new Locale(langCode != null ? langCode : AppConfig.getTargetLang()));
        speak(text);
    }

    public TextToSpeech getEngine() {
        return tts;
    }
}
