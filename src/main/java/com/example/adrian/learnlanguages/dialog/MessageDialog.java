package com.example.adrian.learnlanguages.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.database.FeedbackPrompts;

/**
 * The popup that FeedbackPrompts shows, chosen by messageNumber: 0 asks for a rating, 2 follows a
 * low rating and leads on to the suggestion dialog, 3 follows a high rating; 0 and 3 open the
 * app's store page when the store is allowed.
 */
public class MessageDialog extends DialogFragment {
    public static int messageNumber = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final AppConfig appConfig = AppConfig.getInstance(activity);
        final int number = messageNumber;
        String message = appConfig.getReviewPrompt();
        if (number == 2)
            message = "Sorry to hear that. Tell us what we could do better.";
        else if (number == 3)
            message = appConfig.getReviewMessage();
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (number == 2) {
                            FeedbackPrompts.getInstance(activity).showSuggestionDialog();
                        } else if (appConfig.isAllowStore()) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        }
                    }
                })
                .create();
    }
}
