package com.example.adrian.learnlanguages.languages;

/**
 * This class represents a Language Model
 */
public class LanguageModel {
    String name;
    String code;

    /**
     * Constructor to be used to initialise a language model by name and code
     */
    public LanguageModel(String name, String code) {
        // Neither value is checked. A null name or code appears as the text null in toString.
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        // The code is labelled data in this output, not code.
        return "Model{" +
                "name='" + name + '\'' +
                ", data='" + code + '\'' +
                '}';
    }
}
