/*
 * Shows the review and suggestion prompts. maybeShowReview checks the stored open counter against
 * remote settings and opens either the custom review dialog or a MessageDialog; the review
 * dialog's rating buttons lead to further MessageDialog messages and stop future prompts.
 * showSuggestionDialog collects free text and sends it with ServerRequestTask, closing once the
 * server replies "1". One instance is kept, and getInstance swaps in the caller's activity so that
 * dialogs attach to a live screen.
 */
package com.example.adrian.learnlanguages.database;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.dialog.MessageDialog;
import com.example.adrian.learnlanguages.network.ServerRequestTask;

public class FeedbackPrompts {
    private static FeedbackPrompts instance;
    private AlertDialog reviewDialog;
    AlertDialog suggestionDialog;
    FragmentActivity activity;
    AppConfig appConfig;
    /**
     * Static flag allowing at most one review prompt per process; it is cleared before the prompt
     * is shown.
     */
    private static boolean mayPromptThisRun = true;

    private FeedbackPrompts(FragmentActivity activity) {
        this.activity = activity;
        this.appConfig = AppConfig.getInstance(activity);
    }

    /**
     * Keeps the existing instance but points it at the newest activity. appConfig stays as it was
     * first obtained.
     */
    public static FeedbackPrompts getInstance(FragmentActivity activity) {
        if (instance == null)
            instance = new FeedbackPrompts(activity);
        else instance.activity = activity;
        return instance;
    }

    /**
     * The five rating buttons share buttonListener, and the back button only dismisses.
     * reviewDialog is kept in a field because both listeners close it.
     */
    private void showReviewDialog() {
        AppConfig.trackEvent("showReview", "ShowOldReview");

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.review_layout, null);
        Animation myFadeInAnimation =
                AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fadein);
        LinearLayout mainWindow = layout.findViewById(R.id.window);
        Button backButton = layout.findViewById(R.id.backButton);
        mainWindow.startAnimation(myFadeInAnimation);
        layout.findViewById(R.id.imageButton3).setOnClickListener(buttonListener);
        layout.findViewById(R.id.imageButton5).setOnClickListener(buttonListener);
        layout.findViewById(R.id.imageButton6).setOnClickListener(buttonListener);
        layout.findViewById(R.id.imageButton7).setOnClickListener(buttonListener);
        layout.findViewById(R.id.imageButton8).setOnClickListener(buttonListener);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.trackEvent("ReviewPopup", "BackPressedOld");
                reviewDialog.dismiss();
            }
        });
        builder.setView(layout);
        reviewDialog = builder.create();
        reviewDialog.show();
    }

    /**
     * Example with the defaults showEvery 5 and minOpens 2: a counter of 4 fails (4 > 4 is false),
     * 6 passes (6 > 4 and 6 % 2 == 0), and 7 fails the modulo. "showagain" turns false once any
     * rating button is tapped. When the remote showReview flag is off, message 0 is shown instead
     * of the dialog.
     */
    public void maybeShowReview() {
        int openCounter = appConfig.getPrefs().getInt("openCounter", 0);
        if (appConfig.getPrefs().getBoolean("showagain", true) && openCounter > appConfig.getShowEvery() - 1 &&
                openCounter % appConfig.getMinOpens() == 0 && mayPromptThisRun) {
            mayPromptThisRun = false;
            if (!appConfig.isShowReview())
                showPopup(0);
            else
                showReviewDialog();
        }
    }

    public void showPopup(int messageNumber) {
        // MessageDialog reads the message number from a static field, so it must be set before the
        // fragment is created; setCancelable(false) stops back presses and outside taps from
        // closing it.
        MessageDialog.messageNumber = messageNumber;
        MessageDialog myFrag = new MessageDialog();
        myFrag.setCancelable(false);
        myFrag.show(activity.getSupportFragmentManager(), "");
    }

    /**
     * Every rating button first turns off future prompts. Buttons 3, 5 and 6 lead to message 2,
     * buttons 7 and 8 lead to message 3, and the review dialog closes in every case.
     */
    View.OnClickListener buttonListener = new View.OnClickListener() {
        public void onClick(View v) {
            appConfig.getPrefs().putBoolean("showagain", false).commit();
            if (v.getId() == R.id.imageButton3 || v.getId() == R.id.imageButton5
                    || v.getId() == R.id.imageButton6) {
                showSecondPrompt();

            } else if (v.getId() == R.id.imageButton7 || v.getId() == R.id.imageButton8) {
                showPopup(3);
            }
            reviewDialog.dismiss();
        }
    };

    void showSecondPrompt() {
        showPopup(2);
    }

    /**
     * suggestionDialog is kept in a field so that the server callback and the back button can
     * close it; because the builder is not cancelable, those are the two ways the dialog closes.
     */
    public void showSuggestionDialog() {
        AppConfig.trackEvent("SuggestionPopup", "ShowSuggestion");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.send_suggestion_layout, null);
        Animation myFadeInAnimation =
                AnimationUtils.loadAnimation(activity, R.anim.fadein);
        LinearLayout mainWindow = layout.findViewById(R.id.window);
        Button sendButton = layout.findViewById(R.id.likeBtn);
        Button backBtn = layout.findViewById(R.id.backButton);
        final TextView suggestionField = layout
                .findViewById(R.id.editText2);
        mainWindow.startAnimation(myFadeInAnimation);

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppConfig.trackEvent("SuggestionPopup", "ShowSuggestionClicked");
                ServerRequestTask getRequest = new ServerRequestTask(
                        activity);
                // Read when the button is tapped, so the text typed up to that moment is sent.
                final String suggestion = suggestionField.getText().toString();

                getRequest.setResponseListener(new ServerRequestTask.ResponseListener() {
                    @Override
                    public void onResponse(String result, String callRequest) {
                        // Any trimmed reply other than "1" counts as a failure, and the dialog
                        // stays open so the user can retry.
                        if (result.trim().equals("1")) {
                            Toast.makeText(activity,
                                    "Message sent. Thank you.", Toast.LENGTH_SHORT).show();
                            suggestionDialog.dismiss();
                        } else {
                            Toast.makeText(activity,
                                    "Error occurred. Check internet connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The format string gains the UK resource string as an extra parameter after
                // message=, and the message itself is URL-encoded.
                String params = String.format("api.php?function=SendSuggestion&app=%s&message=%s&"
                        + activity
                        .getResources().getString(R.string.UK), activity
                        .getPackageName(), Uri.encode(suggestion));
                // Only a completely empty field is rejected locally; a field of only spaces still
                // goes to the server.
                if (!suggestion.equals(""))
                    getRequest.execute(params, "SendSuggestion");
                else
                    Toast.makeText(activity,
                            "Suggestion field is empty", Toast.LENGTH_SHORT).show();
            }

        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.trackEvent("SuggestionPopup", "SuggestionBackPressed");

                suggestionDialog.dismiss();
            }
        });
        builder.setView(layout);
        builder.setCancelable(false);
        suggestionDialog = builder.create();
        suggestionDialog.show();
        suggestionField.requestFocus();
        // The keyboard is requested after 500 ms, once the dialog window is showing, and the
        // window switches to resize mode so its layout shrinks to fit above the keyboard.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (suggestionField != null) {
                    InputMethodManager mgr = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    activity.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    mgr.showSoftInput(suggestionField, 0);
                }
            }
        }, 500);
    }
}
