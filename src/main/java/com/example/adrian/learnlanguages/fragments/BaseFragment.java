/*
 * Common fragment base that adds a public pageIndex, default 0, and leaves view creation to the
 * platform Fragment.
 */
package com.example.adrian.learnlanguages.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
    public int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defers to Fragment's default, so subclasses supply their own layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
