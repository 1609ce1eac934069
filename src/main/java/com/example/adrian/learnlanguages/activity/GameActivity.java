package com.example.adrian.learnlanguages.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.amasoftware.learnswahili.R;
import com.example.adrian.learnlanguages.database.AppConfig;
import com.example.adrian.learnlanguages.database.GameLauncher;
import com.example.adrian.learnlanguages.views.WordButton;

import java.util.ArrayList;
import java.util.Random;

/**
 * Base of the games: each inflates its own layout into gameContainer and plays the current
 * lesson's words, which it reaches through gameManager.getLesson().
 */
public abstract class GameActivity extends AppCompatActivity {
    protected ViewGroup gameContainer;
    protected AppConfig config;
    protected GameLauncher gameManager;
    protected Random random = new Random();
    protected ArrayList<WordButton> wordButtons = new ArrayList<>();
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_layout);
        gameContainer = findViewById(R.id.game_container);
        progressBar = findViewById(R.id.progress);
        config = AppConfig.getInstance(this);
        gameManager = GameLauncher.getInstance(this);
    }

    /**
     * Shows the lesson's score, 0 to 100.
     */
    protected void updateProgress() {
        progressBar.setProgress(gameManager.getLesson().getScore());
    }

    protected void advance() {
    }

    protected void onComplete() {
    }

    /**
     * The game is over: the lesson's next game starts, or, after the last, the lesson is saved and
     * the next one begins.
     */
    protected void finishGame() {
        gameManager.startNext();
        finish();
    }
}
