package com.example.adrian.learnlanguages.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.amasoftware.learnswahili.R;

/**
 * A choice in the games: a letter in the grid (all caps), a word option, or a row of a match
 * list, which fills the list's width.
 */
public class WordButton extends Button {

    public WordButton(Context context) {
        this(context, true);
    }

    public WordButton(Context context, boolean allCaps) {
        this(context, allCaps, true);
    }

    public WordButton(Context context, boolean allCaps, boolean wrapWidth) {
        super(context);
        setAllCaps(allCaps);
        if (!wrapWidth)
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows a right or a wrong pick.
     */
    public void setBackground(boolean correct) {
        setBackgroundResource(correct ? R.drawable.game_button_selected : R.drawable.game_button_wrong);
    }
}
