/*
 * Checks that LanguageList, built with a null argument, joins each language's Model text with no
 * separator: it starts at Afrikaans and Albanian, contains Spanish as es, names Albanian once and
 * ends at Zulu.
 */
package com.example.adrian.learnlanguages.languages;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LanguageListTest {

    @Test
    public void theListJoinsEveryLanguageWithItsCode() {
        String list = new LanguageList(null).buildLanguageList();
        assertTrue(list.startsWith("Model{name='Afrikaans', data='af'}Model{name='Albanian', data='sq'}"));
        assertTrue(list.contains("Model{name='Spanish', data='es'}"));
        assertEquals(list.indexOf("'Albanian'"), list.lastIndexOf("'Albanian'"));
        assertTrue(list.endsWith("Model{name='Zulu', data='zu'}"));
    }
}
