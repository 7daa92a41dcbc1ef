package com.fenlaza.tamil_kids_game;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.Fragments.GameFragment;
import com.fenlaza.tamil_kids_game.Fragments.PlayAgainFragment;
import com.fenlaza.tamil_kids_game.Helper.SharedPreferenceManager;
import com.fenlaza.tamil_kids_game.database.DatabaseAccess;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Quiz screen for one category. It shows one GameFragment per word and saves progress to
 * SharedPreferenceManager so a reopened game can resume.
 */
public class GameActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    TextView txtNext;
    /**
     * Holds the last created instance so fragments can call back through getInstance(). It is set
     * in onCreate and never cleared.
     */
    public static  GameActivity activity;
    ProgressBar Progressbar;
    TextView txtQuestionNo;
    TextView txtCount;
    ImageView btnSound;
    private TextToSpeech textToSpeech;
    FragmentManager manager;
    /**
     * Wordcnt is the 1-based question number shown on screen. It is incremented after each
     * fragment is loaded, so it runs one ahead of the index of the word that was just shown.
     */
    int Wordcnt=0, progressBarValue=0;
    Handler handler = new Handler();
    public int score =0;
    PlayAgainFragment dialog;
    SharedPreferenceManager preferenceManager;
    int quiz = 0, position = 0;
    boolean isPaused = false;
    DatabaseAccess db;
    ArrayList<String> words_english, words_marathi,image_nm;
    String category, word,image;
     ArrayList<String> shuffled;
     boolean isSolved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        activity = this;
        manager = getFragmentManager();
        // The TextToSpeech engine is built on every create, recreation with saved state included.
        textToSpeech = new TextToSpeech(getApplicationContext(), this);

        /* Shared Preferences(if activity closed due to any reason and again opened then it shows last
        position of the question*/
        preferenceManager = new SharedPreferenceManager(GameActivity.this);

        // These lists are replaced by the database results below. Creating them here only matters
        // if those calls throw.
        words_english = new ArrayList<>();
        words_marathi = new ArrayList<>();
        image_nm = new ArrayList<>();

        //get category from the intent
        category = getIntent().getStringExtra("category");

        //TODO: create database and open it
        db = DatabaseAccess.getInstance(this);
        // All three word lists must be read while the database is open. They must come back in the
        // same order, because one position indexes all of them.
        db.open();

        //TODO: pass key as category to get all the words from database
        words_english = db.getWordsEnglish(category);
        words_marathi = db.getWordsMarathi(category);
        image_nm = db.getImage(category);

        //close the database
        db.close();

        System.out.println("word list = " + words_english);
        System.out.println("word list = " + words_marathi);
        //creating view
        txtQuestionNo = (TextView) findViewById(R.id.question_no);
        txtCount = (TextView) findViewById(R.id.txt_count);
        btnSound = (ImageView) findViewById(R.id.btn_sound);

        // The total shown next to the question number. It is fixed at the size of the English list
        // for this category.
        txtCount.setText(" / " + words_english.size());

        //TODO: to keep track of the question that in case the game is paused then it continues from the last position
        setPosition();

        //TODO: To load Fragment for first time. the next will be called after the word is guessed.
        loadNewFragment(0);

        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //TODO: Speak the current word
                getInstance().textToSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

    }
     /**
      * Restores the saved progress for the current category if its pause flag is set. Every case
      * follows the same shape, and only the preference key suffix differs. A category not listed
      * here falls through the switch untouched and starts from zero. A null category throws
      * NullPointerException, because switch on a String calls hashCode.
      */
     public void setPosition(){
         switch(category) {
             case "animal" : {
                 //check if the any activity is paused ?
                 preferenceManager.connect();
                 // The pause flag is stored under the bare category name. loadNewFragment sets the
                 // same key to true once every word is solved.
                 boolean paused = preferenceManager.getBoolean(category);
                 preferenceManager.closeDB();

                 if(paused) {
                     //get values from the sharedPreference
                     preferenceManager.connect();
                     // Score, question number and position are all restored from the saved score
                     // key. For example, a stored 3 resumes at index 3 and displays question 4
                     // once the next fragment loads.
                     Wordcnt = score= preferenceManager.getInt("score_animal");
                     Wordcnt = preferenceManager.getInt("score_animal");
                     position = preferenceManager.getInt("score_animal");
                     preferenceManager.closeDB();

                     System.out.println("in loadfrg = " + preferenceManager.getInt("question_no"));
                     // if the pause is true then make it false. this should happen if after the page is paused and now again resumed
                     isPaused = false;

                 }

                 break;
             }

             case "bird" : {
                 //check if the any activity is paused ?
                 preferenceManager.connect();
                 boolean paused = preferenceManager.getBoolean(category);
                 preferenceManager.closeDB();

                 if(paused) {
                     //get values from the sharedPreference
                     preferenceManager.connect();
                     Wordcnt = score = preferenceManager.getInt("score_bird");
                     Wordcnt = preferenceManager.getInt("score_bird");
                     position = preferenceManager.getInt("score_bird");
                     preferenceManager.closeDB();

                     System.out.println("in loadfrg = " + preferenceManager.getInt("question_no"));
                     // if the pause is true then make it false. this should happen if after the page is paused and now again resumed
                     isPaused = false;

                 }

                 break;
             }
             case "fruit" : {
                 //check if the any activity is paused ?
                 preferenceManager.connect();
                 boolean paused = preferenceManager.getBoolean(category);
                 preferenceManager.closeDB();

                 if(paused) {
                     //get values from the sharedPreference
                     preferenceManager.connect();
                     Wordcnt = score = preferenceManager.getInt("score_fruit");
                     Wordcnt = preferenceManager.getInt("score_fruit");
                     position = preferenceManager.getInt("score_fruit");
                     preferenceManager.closeDB();

                     System.out.println("in loadfrg = " + preferenceManager.getInt("question_no"));
                     // if the pause is true then make it false. this should happen if after the page is paused and now again resumed
                     isPaused = false;

                 }

                 break;
             }
             case "flower" : {
                 //check if the any activity is paused ?
                 preferenceManager.connect();
                 boolean paused = preferenceManager.getBoolean(category);
                 preferenceManager.closeDB();

                 if(paused) {
                     //get values from the sharedPreference
                     preferenceManager.connect();
                     score = preferenceManager.getInt("score_flower");
                     position = preferenceManager.getInt("score_flower");
                     Wordcnt = preferenceManager.getInt("score_flower");
                     preferenceManager.closeDB();

                     System.out.println("in loadfrg = " + preferenceManager.getInt("question_no"));
                     // if the pause is true then make it false. this should happen if after the page is paused and now again resumed
                     isPaused = false;

                 }

                 break;
             }
             case "vegetable" : {
                 //check if the any activity is paused ?
                 preferenceManager.connect();
                 boolean paused = preferenceManager.getBoolean(category);
                 preferenceManager.closeDB();

                 if(paused) {
                     //get values from the sharedPreference
                     preferenceManager.connect();
                     score = preferenceManager.getInt("score_vegetable");
                     position = preferenceManager.getInt("score_vegetable");
                     Wordcnt = preferenceManager.getInt("score_vegetable");
                     preferenceManager.closeDB();

                     System.out.println("in loadfrg = " + preferenceManager.getInt("question_no"));
                     // if the pause is true then make it false. this should happen if after the page is paused and now again resumed
                     isPaused = false;

                 }

                 break;
             }
             case "vehicle" : {
                 //check if the any activity is paused ?
                 preferenceManager.connect();
                 boolean paused = preferenceManager.getBoolean(category);
                 preferenceManager.closeDB();

                 if(paused) {
                     //get values from the sharedPreference
                     preferenceManager.connect();
                     Wordcnt = score = preferenceManager.getInt("score_vehicle");
                     Wordcnt = preferenceManager.getInt("score_vehicle");
                     position = preferenceManager.getInt("score_vehicle");
                     preferenceManager.closeDB();

                     System.out.println("in loadfrg = " + preferenceManager.getInt("question_no"));
                     // if the pause is true then make it false. this should happen if after the page is paused and now again resumed
                     isPaused = false;

                 }

                 break;
             }
             case "bodyparts" : {
                 //check if the any activity is paused ?
                 preferenceManager.connect();
                 boolean paused = preferenceManager.getBoolean(category);
                 preferenceManager.closeDB();

                 if(paused) {
                     //get values from the sharedPreference
                     preferenceManager.connect();
                     Wordcnt = score = preferenceManager.getInt("score_bodyparts");
                     Wordcnt = preferenceManager.getInt("score_bodyparts");
                     position = preferenceManager.getInt("score_bodyparts");
                     preferenceManager.closeDB();

                     System.out.println("in loadfrg = " + preferenceManager.getInt("question_no"));
                     // if the pause is true then make it false. this should happen if after the page is paused and now again resumed
                     isPaused = false;

                 }

                 break;
             }
             case "misc" : {
                 //check if the any activity is paused ?
                 preferenceManager.connect();
                 boolean paused = preferenceManager.getBoolean(category);
                 preferenceManager.closeDB();

                 if(paused) {
                     //get values from the sharedPreference
                     preferenceManager.connect();
                     Wordcnt = score = preferenceManager.getInt("score_misc");
                     Wordcnt = preferenceManager.getInt("score_misc");
                     position = preferenceManager.getInt("score_misc");
                     preferenceManager.closeDB();

                     System.out.println("in loadfrg = " + preferenceManager.getInt("question_no"));
                     // if the pause is true then make it false. this should happen if after the page is paused and now again resumed
                     isPaused = false;

                 }

                 break;
             }

         }
     }
    /**
     * Shows the next word, or the play-again dialog when none are left. Pass 1 to save progress
     * first; any other value skips the save.
     */
    public void loadNewFragment(int setV) {

        if(setV == 1) {
            setValues();
        }

        //TODO: check if the game is over here
        if (score == (words_english.size() )) {
            preferenceManager.connect();
            preferenceManager.setBoolean(category, true);
            preferenceManager.setString("solved",category);
            preferenceManager.closeDB();

        }


        // Wordcnt, not position, gates the end of the game. The two start equal and both advance
        // by one per call, so position stays within the list while Wordcnt is below its size.
        if(Wordcnt < words_english.size()) {

            //TODO: get full word and send to Fragment. position is the index
            word = words_english.get(position).trim().toUpperCase();
            // image_nm and words_marathi are indexed with the same position. A category with fewer
            // images or translations than English words throws IndexOutOfBoundsException here.
            image = image_nm.get(position).trim();

            System.out.println("Game 2 Activity words = " + words_english.toString());

            //TODO: send word to fragment
            Bundle b = new Bundle();
            b.putString("word", word);
            b.putString("category", category);
            b.putString("image",image);
            b.putString("word_marathi",words_marathi.get(position));

            Fragment fragment = new GameFragment();
            fragment.setArguments(b);
            // replace swaps out whichever question fragment is in content_frame, so only one
            // question is shown at a time.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "").commit();


            //TODO: to move to the next question
            position +=1;


            System.out.println("Solved score= " + score);

            //TODO: to count the question number
            Wordcnt = Wordcnt + 1;
            txtQuestionNo.setText(String.valueOf(Wordcnt));

            System.out.println("GameActivity Wordcnt = " + Wordcnt + " word = " + word);

        } else if (Wordcnt >= words_english.size()) {

            //all questions done: show the play-again dialog
            dialog = new PlayAgainFragment();
            // The dialog gets the category directly, so play-again can act on the same word set.
            dialog.category = category;
            dialog.show(manager, "dialog");

        }

    }

    /**
     * Returns null until the first onCreate has run.
     */
    public static GameActivity getInstance() {
        return activity;
    }

    //TODO: check is there any TTS installed
    @Override
    public void onInit(int status) {
        System.out.println("in onInit status = " + status);
        if (status == TextToSpeech.SUCCESS) {

            // Words are spoken with a UK English voice. Missing voice data is only logged, and
            // speak calls go ahead anyway.
            int result = textToSpeech.setLanguage(Locale.UK);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("error", "This Language is not supported");
            }
        } else
            Log.e("error", "Initilization Failed!");

    }

    private void convertTextToSpeech(String text) {
        System.out.println("in convertTextToSpeech word = " + text);
        // Null or empty input is replaced with a fixed prompt, so the engine is never asked to
        // speak nothing.
        if (null == text || "".equals(text)) {
            text = "Please give some input.";
        }
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Saves the current question number and score under per-category keys, then sets the
     * category's pause flag so setPosition resumes from here. The score key is the one setPosition
     * reads back. The question_no keys are written but only ever read under the plain key
     * "question_no".
     */
    public void setValues() {
        switch (category) {
            case "animal" : {
                isPaused = true;
                preferenceManager.connect();
                preferenceManager.setString("paused_category", category); //set category
                preferenceManager.setInt("question_no_animal", Wordcnt); //set question number
                preferenceManager.setInt("score_animal", score);
                preferenceManager.setBoolean(category, isPaused);
                preferenceManager.closeDB();

                System.out.println("word count = " + Wordcnt);
                break;
            }
            case "bird" : {
                isPaused = true;
                preferenceManager.connect();
                preferenceManager.setString("paused_category", category); //set category
                preferenceManager.setInt("question_no_bird", Wordcnt); //set question number
                preferenceManager.setInt("score_bird", score);
                preferenceManager.setBoolean(category, isPaused);
                preferenceManager.closeDB();

                System.out.println("word count = " + Wordcnt);
                break;
            }
            case "fruit" : {
                isPaused = true;
                preferenceManager.connect();
                preferenceManager.setString("paused_category_fruit", category); //set category
                preferenceManager.setInt("question_no_fruit", Wordcnt); //set question number
                preferenceManager.setInt("score_fruit", score);
                preferenceManager.setBoolean(category, isPaused);
                preferenceManager.closeDB();

                System.out.println("word count = " + Wordcnt);
                break;
            }
            case "flower" : {
                isPaused = true;
                preferenceManager.connect();
                preferenceManager.setString("paused_category_flower", category); //set category
                preferenceManager.setInt("question_no_flower", Wordcnt); //set question number
                preferenceManager.setInt("score_flower", score);
                preferenceManager.setBoolean(category, isPaused);
                preferenceManager.closeDB();

                System.out.println("word count = " + Wordcnt);
                break;
            }
            case "vegetable" : {
                isPaused = true;
                preferenceManager.connect();
                preferenceManager.setString("paused_category_vegetable", category); //set category
                preferenceManager.setInt("question_no_vegetable", Wordcnt); //set question number
                preferenceManager.setInt("score_vegetable", score);
                preferenceManager.setBoolean(category, isPaused);
                preferenceManager.closeDB();

                System.out.println("word count = " + Wordcnt);
                break;
            }
            case "vehicle" : {
                isPaused = true;
                preferenceManager.connect();
                preferenceManager.setString("paused_category_vehicle", category); //set category
                preferenceManager.setInt("question_no_vehicle", Wordcnt); //set question number
                preferenceManager.setInt("score_vehicle", score);
                preferenceManager.setBoolean(category, isPaused);
                preferenceManager.closeDB();

                System.out.println("word count = " + Wordcnt);
                break;
            }
            case "bodyparts" : {
                isPaused = true;
                preferenceManager.connect();
                preferenceManager.setString("paused_category_bodyparts", category); //set category
                preferenceManager.setInt("question_no_bodyparts", Wordcnt); //set question number
                preferenceManager.setInt("score_bodyparts", score);
                preferenceManager.setBoolean(category, isPaused);
                preferenceManager.closeDB();

                System.out.println("word count = " + Wordcnt);
                break;
            }
            case "misc" : {
                isPaused = true;
                preferenceManager.connect();
                preferenceManager.setString("paused_category_misc", category); //set category
                preferenceManager.setInt("question_no_misc", Wordcnt); //set question number
                preferenceManager.setInt("score_misc", score);
                preferenceManager.setBoolean(category, isPaused);
                preferenceManager.closeDB();

                System.out.println("word count = " + Wordcnt);
                break;
            }
        }
    }


}
