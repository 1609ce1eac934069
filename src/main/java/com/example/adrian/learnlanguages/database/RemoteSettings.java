/*
 * Holds prompt, sharing and store settings that the server can change, starting from built-in
 * defaults. parse takes a slash-separated string and overwrites the fields in a fixed order.
 * AppConfig inherits these getters, and FeedbackPrompts and GameLauncher read them through it.
 * rateEnabled, sharingEnabled and maxPlays are static, so they are shared by all instances rather
 * than held per object.
 */
package com.example.adrian.learnlanguages.database;

public abstract class RemoteSettings {
    private boolean enabled = true;
    private static boolean rateEnabled;
    private int showEvery = 5;
    private int minOpens = 2;
    private static boolean sharingEnabled;
    private boolean rateAgain = false;
    private int delayCount = 10;
    private static int maxPlays = 2;
    private boolean promptOnStart = true;
    private int minSessions = 2;
    private int timeoutMs = 10000;
    private String reviewMessage =
            "Confirm that we are doing a good job with a 5 star review!\n Thank you";
    private boolean showReview = true;
    private boolean showSuggestion = true;
    private String reviewPrompt =
            "The best free app for learning new languages is the world. Please rate me now!";
    private boolean showTip = false;
    private boolean showTrial = false;
    private boolean showExtra = false;
    private boolean allowStore = true;
    private boolean loaded = false;

    public static boolean isRateEnabled() {
        return rateEnabled;
    }

    public static boolean isSharingEnabled() {
        return sharingEnabled;
    }

    public static int getMaxPlays() {
        return maxPlays;
    }

    public boolean isShowSuggestion() {
        return showSuggestion;
    }

    public String getReviewPrompt() {
        return reviewPrompt;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isShowTrial() {
        return showTrial;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The value at position i of the split string sets one field: 0 is rateEnabled, 1 showEvery, 2
     * minOpens, and so on up to 18 for allowStore; "1" means true and anything else false.
     * Example: "1/5/2/..." sets rateEnabled true, showEvery 5 and minOpens 2. Fields are assigned
     * one at a time, so a short string or a non-number stops at that position and keeps everything
     * set before it, and loaded still becomes true. The texts at positions 11 and 14 cannot
     * contain a slash. An empty string changes nothing and leaves loaded false.
     */
    public void parse(String data) {
        if (!"".equals(data)) {
            String[] parts = data.split("/");
            try {
                rateEnabled = parts[0].equals("1");
                showEvery = Integer.parseInt(parts[1]);
                minOpens = Integer.parseInt(parts[2]);
                sharingEnabled = parts[3].equals("1");
                rateAgain = parts[4].equals("1");
                delayCount = Integer.parseInt(parts[5]);
                maxPlays = Integer.parseInt(parts[6]);
                promptOnStart = parts[7].equals("1");
                minSessions = Integer.parseInt(parts[8]);
                enabled = parts[9].equals("1");
                timeoutMs = Integer.parseInt(parts[10]);
                reviewMessage = parts[11];
                showReview = parts[12].equals("1");
                showSuggestion = parts[13].equals("1");
                reviewPrompt = parts[14];
                showTip = parts[15].equals("1");
                showTrial = parts[16].equals("1");
                showExtra = parts[17].equals("1");
                allowStore = parts[18].equals("1");
            } catch (Exception e) {
            }
            loaded = true;
        }
    }

    public boolean isShowExtra() {
        return showExtra;
    }

    public boolean isAllowStore() {
        return allowStore;
    }

    public int getShowEvery() {
        return showEvery;
    }

    public int getMinOpens() {
        return minOpens;
    }

    public boolean isRateAgain() {
        return rateAgain;
    }

    public int getDelayCount() {
        return delayCount;
    }

    public int getMinSessions() {
        return minSessions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isShowReview() {
        return showReview;
    }
}
