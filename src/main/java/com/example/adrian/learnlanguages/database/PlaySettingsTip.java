/*
 * Shows a tooltip reading "Play all settings" above the activity's play-settings view, through
 * TipHelper with no margin; the view is found by id, so it must be in the current layout.
 */
package com.example.adrian.learnlanguages.database;

import android.app.Activity;
import android.view.Gravity;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.tooltip.Tooltip;

public class PlaySettingsTip {
    public static void showPlaySettingsTip(final Activity activity) {


        TipHelper.showTip(activity, activity.findViewById(R.id.show_play_settings),
                "Play all settings", Gravity.TOP, new Tooltip.Listener() {
                    @Override
                    public void onEvent(Tooltip tip) {

                    }
                });
    }
}
