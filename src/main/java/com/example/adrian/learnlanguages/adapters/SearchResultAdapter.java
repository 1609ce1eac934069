/*
 * Binds search results on top of WordListAdapter. After the base binding, each row gets three
 * things: a favourite icon when AppConfig's "favorites" list holds the item's level, a flag
 * image when the item carries picture content, and a speak button. Tapping speak reads the item
 * aloud, adds it to "favorites" and "favoritesNew" and sets AppConfig.stopPlayAll. That flag is the
 * same one DictionaryFragment's play-all loop checks before it stops.
 */
package com.example.adrian.learnlanguages.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.interfaces.LessonInfo;

import java.util.List;

public class SearchResultAdapter extends WordListAdapter {

    public <T extends LessonInfo> SearchResultAdapter(Activity activity, List<T> items) {
        super(activity, items);
    }

    @Override
    public WordViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return super.createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final LessonInfo lessonInfo = items.get(position);
        // Visibility is set in both branches because holders are recycled, so a row must never
        // keep the icon state of a previous item.
        if (appConfig.listContains(lessonInfo.getLevel(), "favorites")) {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        }else{
            holder.favoriteIcon.setVisibility(View.GONE);
        }

        if (lessonInfo.getContent() != null) {
            // The drawable name comes from the file name, lowercased, with '-' replaced by '_';
            // for example "A-B" becomes "a_b". getIdentifier returns 0 when no drawable of that
            // name exists.
            int drawableResourceId = appConfig.getContext().getResources().getIdentifier(lessonInfo.getFileName().toLowerCase().replace("-","_"), "drawable", appConfig.getContext().getPackageName());
            holder.flagImage.setImageResource(drawableResourceId);
        }

        holder.speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem(position);
                if (AppConfig.soundOn) {
                    // Past a cut-off index, and only with ads enabled, the remove-ads text is
                    // spoken instead of the word. For example, 40 items and a divisor of 4 put the
                    // cut-off at index 10.
                    if (position >= items.size() / AppConfig.getMaxPlays() && AppConfig.isAdsEnabled()) {
                        appConfig.getTts().speak(AppConfig.removeAdsText, 0);
                    } else {
                        appConfig.getTts().speak(lessonInfo.getSubtitle(), lessonInfo.getFileName());
                    }
                }
                // The selection set by selectItem just above is cleared again once the speech has
                // been queued.
                selectedPosition = -1;
                appConfig.moveFavorite(lessonInfo.getLevel());
                holder.favoriteIcon.setVisibility(View.VISIBLE);
                // This also makes a running play-all loop in DictionaryFragment stop at its next
                // check.
                AppConfig.stopPlayAll = true;
                AppConfig.trackEvent("Search", "SearchSpeak");
            }
        });
        // The detail area is collapsed on every bind, so recycled rows always start closed.
        holder.detailView.setVisibility(View.GONE);
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
