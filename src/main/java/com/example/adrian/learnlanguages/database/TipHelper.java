/*
 * Builds and shows blue, animated, non-modal tooltips anchored to a view; a tap outside dismisses
 * them, a tap inside does not. The shorter overload passes a margin of zero.
 */
package com.example.adrian.learnlanguages.database;

import android.content.Context;
import android.view.View;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.tooltip.Tooltip;

public class TipHelper {
    /**
     * direction is passed to the builder as the tooltip's gravity, as PlaySettingsTip does with
     * Gravity.TOP; the arrow and the background both use the app's blue color resource.
     */
    public static void showTip(Context context, View forView, String message, int margin, int direction, Tooltip.Listener clicked){
        new Tooltip.Builder(context)
                .setDismissOnOutsideTouch(true)
                .setAnchorView(forView)
                .setText(message)
                .setGravity(direction)
                .setArrowColor(context.getResources().getColor(R.color.blue))
                .setAnimated(true)
                .setShowArrow(true)
                .setMargin(margin)
                .setModal(false)
                .setBackgroundColor(context.getResources().getColor(R.color.blue))
                .setDismissOnInsideTouch(false)
                .setListener(clicked)
                .build()
                .show();
    }
    public static void showTip(Context context, View forView, String message, int direction, Tooltip.Listener clicked){
        showTip(context, forView, message, 0, direction, clicked);
    }
 }
