/*
 * Builds a PopupWindow around a text view and an optional arrow, laid out in a LinearLayout whose
 * orientation follows the gravity, and places it relative to an anchor view. All settings live in
 * the Builder. The constructor reads them once to build the views, and show measures the content
 * and turns the gravity, margin and sizes into offsets for showAsDropDown. Touches inside go to
 * the listener and may dismiss the popup; touches outside dismiss it only if the builder asked for
 * that.
 */
package com.example.adrian.learnlanguages.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;

/**
 * A tip in a popup beside its anchor view, on the side that the gravity names (TOP, BOTTOM, LEFT
 * or RIGHT), with an arrow that points at the anchor. A tap on it calls the listener.
 */
public class Tooltip {

    public interface Listener {
        void onEvent(Tooltip tooltip);
    }

    private final Builder builder;
    private final PopupWindow popup;

    private Tooltip(final Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(builder.backgroundColor);
        // Padding is in pixels, not dp.
        text.setPadding(24, 16, 24, 16);

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        // TOP and BOTTOM stack the text and arrow in a column; LEFT, RIGHT and any other gravity
        // put them in a row.
        boolean vertical = builder.gravity == Gravity.TOP || builder.gravity == Gravity.BOTTOM;
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        content.addView(text);
        if (builder.showArrow) {
            TextView arrow = new TextView(context);
            arrow.setTextColor(builder.arrowColor);
            // the arrow stands between the text and the anchor
            if (builder.gravity == Gravity.TOP) {
                arrow.setText("▼");
                content.addView(arrow);
            } else if (builder.gravity == Gravity.LEFT) {
                arrow.setText("▶");
                content.addView(arrow);
            } else {
                arrow.setText(vertical ? "▲" : "◀");
                // Index 0 puts the arrow before the text: above it for BOTTOM, and to its left for
                // RIGHT.
                content.addView(arrow, 0);
            }
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the dismiss, so the popup is still showing when the
                // listener is called.
                if (builder.listener != null)
                    builder.listener.onEvent(Tooltip.this);
                if (builder.dismissOnInsideTouch)
                    popup.dismiss();
            }
        });

        // The modal flag is passed as the popup's focusable argument.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.modal);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.dismissOnOutsideTouch);
    }

    public void show() {
        View anchor = builder.anchorView;
        View content = popup.getContentView();
        // The popup has not been laid out yet, so an unconstrained measure gives the content its
        // natural size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int margin = builder.margin;
        // offsets from the anchor's bottom left corner
        int x = (anchor.getWidth() - width) / 2;
        int y = margin;
        // Example for a 200×50 anchor, 120×40 content and a margin of 8. BOTTOM gives x 40 and y
        // 8. TOP gives y -98, leaving 8 px above the anchor. LEFT gives x -128 and RIGHT gives x
        // 208, both with y -45, which centres the popup's 40 px on the anchor's middle.
        if (builder.gravity == Gravity.TOP) {
            y = -(anchor.getHeight() + height + margin);
        } else if (builder.gravity == Gravity.LEFT || builder.gravity == Gravity.RIGHT) {
            x = builder.gravity == Gravity.LEFT ? -(width + margin) : anchor.getWidth() + margin;
            y = -(anchor.getHeight() + height) / 2;
        }
        if (builder.animated)
            content.startAnimation(AnimationUtils.loadAnimation(builder.context, R.anim.fadein));
        popup.showAsDropDown(anchor, x, y);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private String text;
        /**
         * Defaults are below the anchor, no margin, colors 0 and every flag off. show needs an
         * anchor view to be set, or it fails on the null view.
         */
        private int gravity = Gravity.BOTTOM;
        private int margin;
        private int arrowColor;
        private int backgroundColor;
        private boolean showArrow, animated, modal, dismissOnOutsideTouch, dismissOnInsideTouch;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder setArrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder setModal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder setDismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder setDismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each build makes a new popup from the builder's current values. The Tooltip keeps this
         * builder, so setter calls made later change what show and the click handler read, such as
         * the anchor, gravity, margin and listener.
         */
        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
