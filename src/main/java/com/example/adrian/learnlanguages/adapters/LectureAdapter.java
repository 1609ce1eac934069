/*
 * Binds a list of lectures to RecyclerView rows. Each row's best score is read from the saved
 * preferences on every bind, and its average comes from the Lecture itself. A tap hands the
 * activity, this adapter and the row's position to a new WordSession. markCompleted lets a caller
 * redraw a single row so that its best score is read again.
 */
package com.example.adrian.learnlanguages.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.database.WordSession;
import com.example.adrian.learnlanguages.models.Lecture;

import java.util.ArrayList;

/**
 * Rows of lectures, each with its best saved score and the server's average; a tap starts the
 * lesson.
 */
public class LectureAdapter extends RecyclerView.Adapter<LectureAdapter.LectureViewHolder> {
    private final Activity activity;
    private final ArrayList<Lecture> items;

    public LectureAdapter(Activity activity, ArrayList<Lecture> items) {
        this.activity = activity;
        this.items = items;
    }

    public ArrayList<Lecture> getItems() {
        return items;
    }

    /**
     * Redraws just this one row, so that its best score is read again from the saved preferences.
     */
    public void markCompleted(int position) {
        notifyItemChanged(position);
    }

    @Override
    public LectureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LectureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lecture_row, parent, false));
    }

    @Override
    public void onBindViewHolder(LectureViewHolder holder, final int position) {
        Lecture lecture = items.get(position);
        // Read on every bind rather than cached, so a rebind shows a newly saved best score.
        int best = AppConfig.getInstance(activity).getPrefs().getBestLectureForId(lecture.getId()).getTotalScore();
        int average = lecture.getProgressAverage();
        holder.title.setText("Lecture " + lecture.getId());
        // An average of -1 shows as "-", for example "Best 80 · Average -".
        holder.scores.setText("Best " + best + " · Average " + (average == -1 ? "-" : String.valueOf(average)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session gets the activity, this adapter and the position this row was bound
                // at.
                new WordSession(activity, LectureAdapter.this, position).start();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class LectureViewHolder extends RecyclerView.ViewHolder {
        TextView title, scores;

        LectureViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            scores = view.findViewById(R.id.subtitle);
        }
    }
}
