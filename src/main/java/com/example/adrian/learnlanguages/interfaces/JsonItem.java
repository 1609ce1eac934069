/*
 * Contract for objects PrefsStore converts to and from JSON objects.
 */
package com.example.adrian.learnlanguages.interfaces;

import org.json.JSONObject;

public interface JsonItem<T> {
    JSONObject toJson();
    public T fromJson(JSONObject json, boolean loadObjects);
}
