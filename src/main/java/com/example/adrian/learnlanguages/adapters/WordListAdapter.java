/*
 * Base adapter for lists of LessonInfo items. Subclasses supply onCreateViewHolder, and
 * createItemViewHolder inflates the shared word_row layout for them. Binding here sets each row's
 * two texts, hides one of them by reading the static AppConfig.hiddenLanguage on every bind, and
 * marks the one selected row. A change to hiddenLanguage shows only on rows bound after the
 * change.
 */
package com.example.adrian.learnlanguages.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.interfaces.LessonInfo;

import java.util.List;

/**
 * Rows of words: the title and subtitle of each item, one side hidden as the hide boxes ask
 * (AppConfig.hiddenLanguage 1 hides the first language, -1 the second), the selected row marked.
 */
public abstract class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.WordViewHolder> {
    protected List<? extends LessonInfo> items;
    protected AppConfig appConfig;
    /**
     * A value of -1 means no row is selected, because no position is negative.
     */
    protected int selectedPosition = -1;

    public <T extends LessonInfo> WordListAdapter(Activity activity, List<T> items) {
        this.items = items;
        appConfig = AppConfig.getInstance(activity);
    }

    public void selectItem(int position) {
        selectedPosition = position;
        // Redraws every row, not just the new one, so the row that was selected before loses its
        // mark too.
        notifyDataSetChanged();
    }

    public WordViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new WordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.word_row, parent, false));
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        LessonInfo item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSubtitle());
        // INVISIBLE keeps the hidden text's space, so the row keeps its layout; a value of 0, or
        // any value other than 1 and -1, shows both texts.
        holder.title.setVisibility(AppConfig.hiddenLanguage == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.subtitle.setVisibility(AppConfig.hiddenLanguage == -1 ? View.INVISIBLE : View.VISIBLE);
        // Resource 0 clears the background, so a recycled row that was once selected comes back
        // plain.
        holder.itemView.setBackgroundResource(position == selectedPosition ? R.color.selected : 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView title, subtitle;
        public ImageView favoriteIcon, flagImage;
        public View speakButton, detailView;

        public WordViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            favoriteIcon = view.findViewById(R.id.favoriteIcon);
            flagImage = view.findViewById(R.id.flagImage);
            speakButton = view.findViewById(R.id.speakButton);
            detailView = view.findViewById(R.id.detailView);
        }
    }
}
