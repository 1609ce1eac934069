package com.example.adrian.learnlanguages.languages;

import android.content.Context;

/**
 * Builds a single String out of the supported languages and their codes
 */
public class LanguageList {

    /**
     * Stored but not read by buildLanguageList.
     */
    private Context context;

    /**
     * Constructor inserting context
     */
    public LanguageList(Context context) {
        this.context = context;
    }

    /**
     * Method used to return the list of languages
     * @return Returns the descriptions of all language models joined together
     */
    public String buildLanguageList() {
        // Each LanguageModel adds its toString text, in the form Model{name='Afrikaans',
        // data='af'}. The entries are joined with no separator between them. For example, the
        // first two give Model{name='Afrikaans', data='af'}Model{name='Albanian', data='sq'}. The
        // leading empty string makes every + a String concatenation from the start. Each language
        // occurs once. Anyone splitting the string must rely on the closing brace of each entry to
        // find where it ends. The order of the result follows the order of the terms written here.
        // A new string is built on every call, and nothing is cached.
        return "" + new LanguageModel("Afrikaans", "af") +
                new LanguageModel("Albanian", "sq") +
                new LanguageModel("Arabic", "ar") +
                new LanguageModel("Armenian", "hy") +
                new LanguageModel("Azerbaijani", "az") +
                new LanguageModel("Basque", "eu") +
                new LanguageModel("Bengali", "bn") +
                new LanguageModel("Belarusian", "be") +
                new LanguageModel("Bosnian", "bs") +
                new LanguageModel("Bulgarian", "bg") +
                new LanguageModel("Catalan", "ca") +
                new LanguageModel("Cebuano", "ceb") +
                new LanguageModel("Chinese Simplified", "zh-CN") +
                new LanguageModel("Chinese Traditional", "zh-TW") +
                new LanguageModel("Croatian", "hr") +
                new LanguageModel("Czech", "cs") +
                new LanguageModel("Danish", "da") +
                new LanguageModel("Dutch", "nl") +
                new LanguageModel("English", "en") +
                new LanguageModel("Esperanto", "eo") +
                new LanguageModel("Estonian", "et") +
                new LanguageModel("Filipino", "tl") +
                new LanguageModel("Finnish", "fi") +
                new LanguageModel("French", "fr") +
                new LanguageModel("Galician", "gl") +
                new LanguageModel("Georgian", "ka") +
                new LanguageModel("German", "de") +
                new LanguageModel("Greek", "el") +
                new LanguageModel("Gujarati", "gu") +
                new LanguageModel("Haitian Creole", "ht") +
                new LanguageModel("Hausa", "ha") +
                new LanguageModel("Hebrew", "iw") +
                new LanguageModel("Hindi", "hi") +
                new LanguageModel("Hmong", "hmn") +
                new LanguageModel("Hungarian", "hu") +
                new LanguageModel("Icelandic", "is") +
                new LanguageModel("Igbo", "ig") +
                new LanguageModel("Indonesian", "id") +
                new LanguageModel("Irish", "ga") +
                new LanguageModel("Italian", "it") +
                new LanguageModel("Japanese", "ja") +
                new LanguageModel("Javanese", "jw") +
                new LanguageModel("Kannada", "kn") +
                new LanguageModel("Khmer", "km") +
                new LanguageModel("Korean", "ko") +
                new LanguageModel("Lao", "lo") +
                new LanguageModel("Latin", "la") +
                new LanguageModel("Latvian", "lv") +
                new LanguageModel("Lithuanian", "lt") +
                new LanguageModel("Macedonian", "mk") +
                new LanguageModel("Malay", "ms") +
                new LanguageModel("Maltese", "mt") +
                new LanguageModel("Maori", "mi") +
                new LanguageModel("Marathi", "mr") +
                new LanguageModel("Mongolian", "mn") +
                new LanguageModel("Nepali", "ne") +
                new LanguageModel("Norwegian", "no") +
                new LanguageModel("Persian", "fa") +
                new LanguageModel("Polish", "pl") +
                new LanguageModel("Portuguese", "pt") +
                new LanguageModel("Punjabi", "pa") +
                new LanguageModel("Romanian", "ro") +
                new LanguageModel("Russian", "ru") +
                new LanguageModel("Sinhala", "si") +
                new LanguageModel("Serbian", "sr") +
                new LanguageModel("Slovak", "sk") +
                new LanguageModel("Slovenian", "sl") +
                new LanguageModel("Somali", "so") +
                new LanguageModel("Spanish", "es") +
                new LanguageModel("Swahili", "sw") +
                new LanguageModel("Swedish", "sv") +
                new LanguageModel("Tamil", "ta") +
                new LanguageModel("Telugu", "te") +
                new LanguageModel("Thai", "th") +
                new LanguageModel("Turkish", "tr") +
                new LanguageModel("Ukrainian", "uk") +
                new LanguageModel("Urdu", "ur") +
                new LanguageModel("Vietnamese", "vi") +
                new LanguageModel("Welsh", "cy") +
                new LanguageModel("Yiddish", "yi") +
                new LanguageModel("Yoruba", "yo") +
                new LanguageModel("Zulu", "zu");
    }
}
