/*
 * Shows lectures from the shared AppConfig store in a vertical RecyclerView list. onCreateView
 * inflates the layout, fetches the store and builds the list over the fragment's items list, so it
 * must run before reloadItems, which relies on the store, adapter and view it sets. reloadItems
 * refills that list in place, tells the adapter and returns to the top. A scroll listener clears
 * loadAllowed when the list hits its bottom and sets it again a second later.
 */
package com.example.adrian.learnlanguages.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.adapters.LectureAdapter;
import com.example.adrian.learnlanguages.models.Lecture;
import com.example.adrian.learnlanguages.database.AppConfig;

import java.util.ArrayList;

/**
 * Fragment that shows a list of lectures
 */
public class LectureFragment extends BaseFragment {

    /**
     * Filled in place by reloadItems and never reassigned, so the adapter built in
     * initRecyclerView keeps receiving the same list object.
     */
    ArrayList<Lecture> items = new ArrayList<>();

    AppConfig languageStore;

    LectureAdapter adapter;

    View rootView;

    Context context;

    /**
     * Starts true; only the scroll listener below writes it.
     */
    boolean loadAllowed = true;

    TextView titleText;

    RecyclerView recyclerView;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Sets up the RecyclerView with its adapter, layout manager, animator and divider
     */
    private void initRecyclerView() {
        adapter = new LectureAdapter(getActivity(), items);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lecture_layout, container, false);
        languageStore = AppConfig.getInstance(getActivity());
        context = getActivity().getApplicationContext();
        titleText = rootView.findViewById(R.id.textView8);
        recyclerView = rootView.findViewById(R.id.fragment_list);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // once the bottom is reached, the flag stays cleared for a second
                if(!recyclerView.canScrollVertically(1) && loadAllowed){
                    loadAllowed = false;
                    int delay = 1000;
                    // A Handler made with no arguments posts to the current thread's looper, here
                    // the main thread, so the reset runs 1000 ms later on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAllowed = true;
                        }
                    }, delay);
                }
            }
        });
        initRecyclerView();
        layoutManager = new GridLayoutManager(this.getActivity().getApplicationContext(), 1);
        return rootView;
    }

    /**
     * Reloads the items in the RecyclerView from the store and scrolls back to the top
     * @param type Not used; the same lectures are always loaded
     */
    public void reloadItems(String type) {
        // Clearing first means that if the store returns null, the list stays empty instead of
        // keeping old lectures.
        items.clear();
        ArrayList<Lecture> newItems = languageStore.getLessons(AppConfig.LECTURE_TYPE);
        if(newItems != null) {
            items.addAll(newItems);
        }
        // Redraws every row, because the whole list may have changed.
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }
}
