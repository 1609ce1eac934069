package com.example.adrian.learnlanguages.database;

/**
 * One piece of the data asset's key; AppConfig.buildTag takes characters 5 to 8.
 */
public class KeyProvider {
    public static String getKey() {
        String letters = "GDAFSHDKQWAGSJF";
        return letters;
    }
}
