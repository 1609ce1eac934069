/*
 * Shows a list of words in a RecyclerView through a SearchResultAdapter. The adapter shares this
 * fragment's words list, which setWordList and search refill in place before updateHeaders
 * refreshes the rows and the checkbox captions. Two checkboxes act as mutually exclusive hide
 * toggles stored in AppConfig.hiddenLanguage. A settings dialog edits speaking options kept in
 * static AppConfig fields and persisted to prefs. The play-all control starts a background loop
 * that speaks each row in turn. AppConfig.playAllRunning marks a run in progress, and
 * AppConfig.stopPlayAll is its stop signal. onCreateView must run before setWordList or search,
 * since both use the adapter, the list view and the checkboxes.
 */
package com.example.adrian.learnlanguages.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.adapters.SearchResultAdapter;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.database.PlaySettingsTip;
import com.example.adrian.learnlanguages.models.Word;

import java.util.ArrayList;
import java.util.Locale;

public class DictionaryFragment extends BaseFragment {

    /**
     * Recreated on each showPlaySettings call.
     */
    private AlertDialog settingsDialog;
    View rootView;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled rather than
     * replaced; a new list would not reach the adapter.
     */
    ArrayList<Word> words = new ArrayList<>();
    SearchResultAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    TextView headerText;
    Context appContext;
    AppConfig app;
    ImageView playButton;
    ConstraintLayout playAllLayout;
    CheckBox hideLang1Box;
    CheckBox hideLang2Box;
    /**
     * Index of the row the play-all loop is speaking; it starts at AppConfig.playAllStart and is
     * advanced on the background thread.
     */
    int currentIndex;
    /**
     * Debounce flag for the end-of-list scroll check; false for one second after the bottom is
     * reached.
     */
    boolean canTriggerLoad = true;
    RecyclerView recyclerView;

     /**
      * Checking one box unchecks the other, so at most one side is hidden. AppConfig.hiddenLanguage
      * becomes 1 for the first box, -1 for the second and 0 when neither is checked; then all rows
      * are redrawn.
      */
     View.OnClickListener hideLangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.hideLang1) {
                AppConfig.trackEvent("Hide", "Hide1");
                hideLang2Box.setChecked(false);
                AppConfig.hiddenLanguage = hideLang1Box.isChecked() ? 1 : 0;
            } else {
                AppConfig.trackEvent("Hide", "Hide2");
                hideLang1Box.setChecked(false);
                AppConfig.hiddenLanguage = hideLang2Box.isChecked() ? -1 : 0;
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Must run after recyclerView is found, since it attaches a vertical linear layout, default
     * animations and row dividers. The adapter wraps the shared words list.
     */
    private void setupRecyclerView() {
        adapter = new SearchResultAdapter(getActivity(), words);
        currentIndex = 0;
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a fresh dialog each time. Every control is set from the current AppConfig values
     * before its listener is attached, so this initial setChecked or check does not fire a
     * listener, write prefs or send tracking events.
     */
    private void showPlaySettings() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View playView = getLayoutInflater().inflate(R.layout.play_all_layout, null);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
        playView.findViewById(R.id.window).startAnimation(animation);


        Switch speakLang1Switch = playView.findViewById(R.id.play_lang_1);
        speakLang1Switch.setChecked(AppConfig.speakFirstLanguage);
        if (AppConfig.speakFirstLanguage) {
            // Any availability result other than LANG_AVAILABLE for the first language shows the
            // warning toast; the same check runs again in the listener whenever the switch is
            // turned on.
            if (app.getTts().getEngine().isLanguageAvailable(new Locale(AppConfig.lang1Code)) != TextToSpeech.LANG_AVAILABLE) {
                Toast.makeText(getContext(), "Text to speech not optimised for " + AppConfig.lang1Name + ". We are working on it.", Toast.LENGTH_SHORT).show();
            }
        }
        speakLang1Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                AppConfig.trackEvent("Search", "SpeakLang1 " + b);
                AppConfig.speakFirstLanguage = b;
                if (AppConfig.speakFirstLanguage) {
                    if (app.getTts().getEngine().isLanguageAvailable(new Locale(AppConfig.lang1Code)) != TextToSpeech.LANG_AVAILABLE) {
                        Toast.makeText(getContext(), "Text to speech not optimised for " + AppConfig.lang1Name + ". We are working on it.", Toast.LENGTH_SHORT).show();
                    }
                }
                // commit writes the pref synchronously, so the choice is stored before the dialog
                // goes away.
                app.getPrefs().putBoolean("speakLang1", AppConfig.speakFirstLanguage).commit();
            }
        });

        RadioGroup radioGroupSpeed = playView.findViewById(R.id.speed_speak);
        // speakSpeed is a pause in milliseconds used by the play-all loop: 400 is fast, 800 normal
        // and 1200 slow. Any other value leaves no button checked.
        switch (AppConfig.speakSpeed) {
            case 400:
                radioGroupSpeed.check(R.id.speed_fast);
                break;
            case 800:
                radioGroupSpeed.check(R.id.speed_normal);
                break;
            case 1200:
                radioGroupSpeed.check(R.id.speed_slow);
                break;
        }
        // A larger value means longer pauses around each utterance, which is why slow maps to
        // 1200.
        radioGroupSpeed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.speed_slow) {
                    AppConfig.speakSpeed = 1200;
                    AppConfig.trackEvent("Search", "SpeedSlow");
                } else if (i == R.id.speed_normal) {
                    AppConfig.speakSpeed = 800;
                    AppConfig.trackEvent("Search", "SpeedNormal");
                } else if (i == R.id.speed_fast) {
                    AppConfig.speakSpeed = 400;
                    AppConfig.trackEvent("Search", "SpeedFast");
                }
                app.getPrefs().putInt("speakSpeed", AppConfig.speakSpeed).commit();
            }
        });

        RadioGroup radioGroup = playView.findViewById(R.id.reptet_speak);
        // speakRepeat is how many times the loop speaks each translation; values outside 1 to 3
        // leave no button checked.
        switch (AppConfig.speakRepeat) {
            case 1:
                radioGroup.check(R.id.rep1);
                break;
            case 2:
                radioGroup.check(R.id.rep2);
                break;
            case 3:
                radioGroup.check(R.id.rep3);
                break;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (i == R.id.rep1) {
                    AppConfig.speakRepeat = 1;
                    AppConfig.trackEvent("Search", "Repetitions 1");
                } else if (i == R.id.rep2) {
                    AppConfig.speakRepeat = 2;
                    AppConfig.trackEvent("Search", "Repetitions 2");
                } else if (i == R.id.rep3) {
                    AppConfig.speakRepeat = 3;
                    AppConfig.trackEvent("Search", "Repetitions 3");
                }
                // Stored under "speakRep"; speed and first-language choices use their own keys.
                app.getPrefs().putInt("speakRep", AppConfig.speakRepeat).commit();
            }
        });


        dialogBuilder.setView(playView);
        settingsDialog = dialogBuilder.create();
        settingsDialog.show();
    }

    /**
     * Redraws every row and jumps to the top for the new contents. The captions read
     * AppConfig.pastWords.get(0), so that list must not be empty.
     */
    private void updateHeaders() {
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        hideLang1Box.setText(AppConfig.pastWords.get(0).pronunciation + " " + AppConfig.lang1Name);
        hideLang2Box.setText(AppConfig.pastWords.get(0).pronunciation + " " + AppConfig.lang2Name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dictionary_layout, container, false);
        app = AppConfig.getInstance(getActivity());
        appContext = getActivity().getApplicationContext();
        headerText = rootView.findViewById(R.id.textView8);
        recyclerView = rootView.findViewById(R.id.fragment_list);
        // canScrollVertically(1) is false once the list is at its bottom. The flag then drops to
        // false, and a Handler on the main thread restores it after 1000 ms, so repeated bottom
        // hits within a second count once.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (!recyclerView.canScrollVertically(1)) {
                    if (canTriggerLoad) {
                        canTriggerLoad = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canTriggerLoad = true;
                            }
                        }, 1000);
                    }

                }
            }
        });

        rootView.findViewById(R.id.show_play_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlaySettings();
            }
        });

        // Needs recyclerView, which was found above, so it cannot move earlier.
        setupRecyclerView();
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1);
        hideLang1Box = rootView.findViewById(R.id.hideLang1);
        hideLang2Box = rootView.findViewById(R.id.hideLang2);
        hideLang1Box.setOnClickListener(hideLangClickListener);
        hideLang2Box.setOnClickListener(hideLangClickListener);

        playButton = rootView.findViewById(R.id.testButton);
        playAllLayout = rootView.findViewById(R.id.playAll);

        // Each tap toggles play-all. The tip shows only on the first tap, because the "showPAT"
        // pref is set to false right after it.
        playAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayAll();
                if (app.getPrefs().getBoolean("showPAT", true)) {
                    PlaySettingsTip.showPlaySettingsTip(getActivity());
                    app.getPrefs().putBoolean("showPAT", false).commit();
                }
            }
        });

        // Starts with the play icon, since no run is active when the view is created.
        updatePlayButton(true);

        return rootView;
    }

    /**
     * Copies the given words into the shared list, so later changes to the caller's list do not
     * reach the adapter.
     */
    public void setWordList(ArrayList<Word> words) {
        this.words.clear();
        this.words.addAll(words);
        updateHeaders();
    }

    /**
     * The store helper fills the shared list with the words matching term.
     */
    public void search(String term) {
        this.words.clear();
        app.getStoreHelper().searchTranslations(words, term);
        updateHeaders();
    }

    int getPlayIcon(boolean play) {
        if (play) {
            return R.drawable.ic_play_arrow_black_24dp;
        }
        return R.drawable.ic_stop_black_24dp;
    }


    void updatePlayButton(boolean play) {
        playButton.setImageResource(getPlayIcon(play));
        // The blue tint is reapplied with every icon change.
        ImageViewCompat.setImageTintList(playButton, ColorStateList.valueOf(playButton.getResources().getColor(R.color.image_blue)));
    }

    /**
     * Acts as a start/stop toggle. With no run active, it starts a background loop; otherwise it
     * shows the play icon and sets AppConfig.stopPlayAll, which the loop checks after each
     * utterance before stopping.
     */
    void togglePlayAll() {
        if (!AppConfig.playAllRunning) {
            if (app.getTts().getEngine().isLanguageAvailable(new Locale(AppConfig.getTargetLang())) != TextToSpeech.LANG_AVAILABLE) {
                Toast.makeText(getContext(), "Text to speech not optimised for " + AppConfig.lang2Name + ". We are working on it.", Toast.LENGTH_SHORT).show();
            }
            AppConfig.trackEvent("Search", "SearckSpeakAll");
            updatePlayButton(false);
            // Clears the stop signal. A stop tap here or a speak tap in SearchResultAdapter sets
            // it again.
            AppConfig.stopPlayAll = false;
            // The loop sleeps and busy-waits on the speech engine, so it runs off the main thread.
            // It keeps its own copy of the rows and the activity, which a new list or a closed
            // screen may take from this fragment meanwhile.
            final ArrayList<Word> playList = new ArrayList<>(words);
            final Activity activity = getActivity();
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    AppConfig.playAllRunning = true;
                    currentIndex = AppConfig.playAllStart;
                    while (currentIndex < playList.size()) {
                        // Row views may only be touched on the main thread, so the row refresh is
                        // posted there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(currentIndex);
                            }
                        });
                        if (AppConfig.speakFirstLanguage) {
                            try {
                                AppConfig.trackEvent("Search", "SearckSpeakAllCounter");
                                // Each utterance takes the configured pause, the queued speech, a
                                // 400 ms wait that lets the engine start before isSpeaking is
                                // polled, a yield loop until it stops, and a second pause. At
                                // normal speed that is at least 800 + 400 + 800 = 2000 ms plus the
                                // speech itself.
                                Thread.sleep(AppConfig.speakSpeed);
                                app.getTts().speak(playList.get(currentIndex).getTitle(), 1);
                                Thread.sleep(400);
                                while (app.getTts().getEngine().isSpeaking()) {
                                    Thread.yield();
                                }
                                Thread.sleep(AppConfig.speakSpeed);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The first-language title is spoken even after a stop request; the stop
                        // signal is only checked here and after each repetition.
                        if (!AppConfig.stopPlayAll) {
                            for (int i = 0; i < AppConfig.speakRepeat; i++) {
                                try {
                                    AppConfig.trackEvent("Search", "SearckSpeakAllCounter");
                                    Thread.sleep(AppConfig.speakSpeed);
                                    // Same gate as in SearchResultAdapter: from the index
                                    // items.size() / divisor onward, with ads enabled, the
                                    // remove-ads text replaces the translation. For example, 40
                                    // words with a divisor of 4 give index 10.
                                    if (currentIndex >= playList.size() / AppConfig.getMaxPlays() && AppConfig.isAdsEnabled()) {
                                        app.getTts().speak(AppConfig.removeAdsText, 0);
                                    } else {
                                        app.getTts().speak(playList.get(currentIndex).getSubtitle(), 2);
                                    }
                                    Thread.sleep(400);
                                    while (app.getTts().getEngine().isSpeaking()) {
                                        Thread.yield();
                                    }
                                    Thread.sleep(AppConfig.speakSpeed);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Checked after every repetition, so a stop takes effect within
                                // one utterance, and the engine is silenced at once.
                                if (AppConfig.stopPlayAll) {
                                    app.getTts().getEngine().stop();
                                    break;
                                }

                            }
                            if (!AppConfig.stopPlayAll) {
                                // Scrolling four rows ahead of the current row keeps the next
                                // entries visible while they are read; it touches a view, so it
                                // is posted to the main thread.
                                final int ahead = currentIndex + 4;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.scrollToPosition(ahead);
                                    }
                                });
                                currentIndex++;
                            } else {
                                app.getTts().getEngine().stop();
                                break;
                            }
                        } else {
                            app.getTts().getEngine().stop();
                            break;
                        }
                    }
                    // Runs whether the loop finished or was stopped. It restores the play icon on
                    // the main thread and clears playAllRunning, so the next tap starts a new run.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePlayButton(true);
                        }
                    });
                    AppConfig.playAllRunning = false;
                }
            });
        } else {
            updatePlayButton(true);
            // Only signals the stop; the background loop notices it at its next check and then
            // clears playAllRunning itself.
            AppConfig.stopPlayAll = true;
        }
    }
}
