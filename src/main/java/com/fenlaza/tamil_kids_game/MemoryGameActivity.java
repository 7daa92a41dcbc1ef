/*
 * A matching-pairs game screen that builds a path list of every image in the asset category
 * folders, then deals shuffled pairs of distinct images into a grid sized to the screen. Each tap
 * plays a sound, raises the score and flips a card. When two cards are face up, doCardsMatch
 * compares them, and a delayed runnable flips mismatches back and re-enables taps. Fields sub,
 * flippers and i hold the current turn, and containerGridPosition holds matched positions.
 * Clearing the board saves the best score and the next pair count, shows a spoken congratulation,
 * and random() deals the next round.
 */
package com.fenlaza.tamil_kids_game;

import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.Adapter.CustomGridAdapter;
import com.fenlaza.tamil_kids_game.Dialogs.MemoryGame_CongratsDialog;
import com.fenlaza.tamil_kids_game.Helper.FlipAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class MemoryGameActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, TextToSpeech.OnInitListener{
    GridView gridView;
    int screenHeight;
    int screenWidth;
    int height ;
    LinearLayout.LayoutParams layoutParams;
    /**
     * Each entry is an index into imgContainer, and each index appears exactly twice; the entry at
     * a grid position decides which image that card shows.
     */
    ArrayList<Integer> gameImages = new ArrayList<>();
    Handler handler ;
    int currentItem = 0;
    private CustomGridAdapter customGridAdapter;
    public static MemoryGameActivity activity;
    int numColumns = 2;
    private ArrayList<String> imgContainer;
    boolean isTrue;
    private String[] imgArray;
    private TextView totalTapCountText, bestTapCountText;
    /**
     * Grid positions already matched this round; taps on them flip nothing.
     */
    ArrayList<Integer> containerGridPosition;
    /**
     * Card layouts flipped during the current turn, kept so a mismatch can be flipped back.
     */
    ArrayList<RelativeLayout> flippers;
    FlipAnimation flipAnimation;
    private SharedPreferences sharedPreferences, levelSharedPreference;
    private SharedPreferences.Editor editor, levelEditor;
    public static final String GAME_PREFERENCE = "gamePreference";
    public static final String PREFERENCE_BEST_TAP_COUNT= "BEST_TAP_COUNT_PREFERENCE";
    public static final String BEST_TAP_COUNT = "bestTapCount";
    private int totalTapCounter;
    /**
     * Number of pairs on the board, which is also the level; it is read from and written to
     * preferences under GAME_CURRENT_LEVEL.
     */
    static int pairs;
    /**
     * Best-score key per level, e.g. "bestTapCount6" when pairs is 6.
     */
    private String bestLevelPref;
    public static final String GAME_CURRENT_LEVEL = "gameLevel";
    private String[] good_sound;
    MediaPlayer mediaPlayer;

    Runnable pendingRunnable;
    /**
     * 400 ms after a match and 800 ms after a mismatch before the turn resets.
     */
    private int setDelay = 800;
    /**
     * Grid positions of the cards turned up in the current turn.
     */
    ArrayList<Integer> sub;
    /**
     * Count of cards turned up in the current turn; reaching 2 triggers the comparison.
     */
    int i = 0;
    FragmentManager manager;
    private MemoryGame_CongratsDialog congrats_dialog;
    private TextToSpeech textToSpeech;
    MediaPlayer mMediaPlayer = new MediaPlayer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_game);
        activity=this;
        textToSpeech = new TextToSpeech(getApplicationContext(),this);
        // Default level, used only when no level has been saved yet.
        pairs =2;

        sharedPreferences= getSharedPreferences(PREFERENCE_BEST_TAP_COUNT, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        levelSharedPreference = getSharedPreferences(GAME_PREFERENCE, Context.MODE_PRIVATE);
        levelEditor = levelSharedPreference.edit();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        imgContainer = new ArrayList<>();
        good_sound = new String[]{"khup_chaan", "are_wa", "apratim"};
        imgArray = new String[]{"animal", "bird", "flower", "fruit", "vehicle", "vegetable", "electronics", "sport"};
        // Collect every image path from the category folders in assets
        for (int i = 0; i < imgArray.length; i++) {
            try {
                // Lists the file names in one asset folder; each becomes a full asset path.
                String[] img = getAssets().list(imgArray[i]);
                for (int j = 0; j < img.length; j++) {
                    String imgPath = "file:///android_asset/" + imgArray[i] + "/" + img[j];
                    if (imgPath != null) {
                        imgContainer.add(imgPath);
                    }
                }
            } catch (IOException e) {
                // A folder that fails to list is skipped and the others still load.
                System.out.println("IOException " + e.getMessage());
            }
        }

        gridView = findViewById(R.id.gridView1);
        totalTapCountText = findViewById(R.id.tapText);
        bestTapCountText = findViewById(R.id.bestTapText);
        handler = new Handler();
        containerGridPosition = new ArrayList<>();
        flippers = new ArrayList<>();
        sub = new ArrayList<>();
        // Needs imgContainer and the views set above before dealing the first round.
        random();

    }



    public void random(){
        // A saved level overrides the current value.
        pairs = levelSharedPreference.getInt(GAME_CURRENT_LEVEL,pairs);
        // bestLevelPref is rebuilt for the new level, so each level keeps its own best score.
        bestLevelPref = BEST_TAP_COUNT + pairs;
        totalTapCounter = 0;
        totalTapCountText.setText("Score : " + String.valueOf(totalTapCounter));
        bestTapCountText.setText("Best Score : " + String.valueOf(sharedPreferences.getInt(bestLevelPref,0)));
        gridView.setOnItemClickListener(this);
        // Larger boards get up to 4 columns sized from the width. For pairs 6: 3 columns, 12/3 = 4
        // rows, height = (screenWidth - 30 - 40) / 3. For pairs 10: 4 columns and 5 rows.
        if(pairs >4) {
            numColumns = pairs<8?pairs / 2:4;
            gridView.setNumColumns(numColumns);
            int numRows = pairs * 2 / numColumns;
            int numColumns2 = numRows > numColumns ? numRows : numColumns;
            height = (screenWidth - 30 - numColumns2 * 10) / numColumns;
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, 20, 20, 0);

        }else {
            // Small boards use 2 columns sized from the height. For pairs 3 and screenHeight 1000:
            // height = 1000/5 = 200, width = 420, grid height = 200*3 + 75 = 675.
            numColumns = 2;
            gridView.setNumColumns(numColumns);
            height = screenHeight / (pairs * 2);
            if (pairs ==3)
                height = screenHeight / (pairs * 2 - 1);
            else if(pairs==4)
                height = screenHeight / (pairs * 2 - 1);
            int width = (height * numColumns) + 20 ;
            int gridNum = pairs * 2 / 2;
            int height2 = (height * gridNum) + (25 * (gridNum));
            layoutParams = new LinearLayout.LayoutParams(width, height2);
            layoutParams.setMargins(5, 20, 5, 20);

        }
        gridView.setHorizontalSpacing(6);
        gridView.setOnItemClickListener(this);
        gridView.setVerticalSpacing(6);
        gridView.setLayoutParams(layoutParams);
        gridView.setGravity(Gravity.CENTER);
        gameImages.clear();
        // Pick distinct images and add each one twice to form pairs
        for (int count = 0; count < pairs; count++)
        {
            // Retries until an index not yet dealt. This needs at least pairs images in
            // imgContainer; with none at all, nextInt(0) throws.
            int random =  generateRandomNumber(0, imgContainer.size() - 1);
            while (gameImages.contains(random)) {
                random =  generateRandomNumber(0, imgContainer.size() - 1);
            }
            gameImages.add(random);
            gameImages.add(random);
        }
        Collections.shuffle(gameImages);
        Collections.shuffle(gameImages);
        // Resets the previous round's matches and turn state so they don't carry into the new
        // board.
        containerGridPosition.clear();
        flippers.clear();
        sub.clear();
        // The adapter gets the computed card height plus the path list, so each gameImages index
        // resolves to an image.
        customGridAdapter = new CustomGridAdapter(this, gameImages, height, imgContainer);
        customGridAdapter.notifyDataSetChanged();
        gridView.setAdapter(customGridAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Any previous player is stopped and released before a new one is created, so only one
            // tap sound plays at a time.
            int tapSound = getResources().getIdentifier("tap", "raw", getPackageName());
            if(mMediaPlayer!=null){
                if (mMediaPlayer.isPlaying()){
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            }else{
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer = MediaPlayer.create(this, tapSound);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.start();
        // Every tap is scored, including taps on matched cards and on the turn's own cards.
        totalTapCounter++;
        totalTapCountText.setText("Score : " + String.valueOf(totalTapCounter));
        RelativeLayout rootLayout = (RelativeLayout)view.findViewById(R.id.container);
        View front = view.findViewById(R.id.imageView1);
        View back = view.findViewById(R.id.imageView2);
        flipAnimation = new FlipAnimation(front, back);
        // A matched position is made unclickable and does not count toward the turn.
        if(containerGridPosition.contains(position)){
            view.setClickable(false);
        }
        else{
            gridView.setOnItemClickListener(this);
            // Only a card whose front view is still visible gets flipped and recorded.
            if ( front.getVisibility()==View.VISIBLE && i<3){
                flippers.add(rootLayout);
                sub.add(position);
                i++;
                Log.e("i :", String.valueOf(i));
                rootLayout.startAnimation(flipAnimation);
            }
            // Two cards are face up: check them and flip back after a delay if they differ
            if(i==2){
                gridView.setOnItemClickListener(null);
                gridView.setClickable(false);
                isTrue = doCardsMatch(sub);
                if(isTrue ){
                    setDelay=400;
                }else {
                    setDelay=800;
                }
                System.out.println("Set delay : "+setDelay);

                // After the delay, mismatched cards flip back. A card whose first child is GONE
                // plays the reversed animation, back to its original face. The turn state is then
                // reset and the listener reattached.
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        gridView.setClickable(true);
                        gridView.setOnItemClickListener(null);
                        System.out.println("Set delay in run : "+setDelay);
                        if(!isTrue){
                            for(RelativeLayout r:flippers){
                                FlipAnimation flipAnimation = new FlipAnimation(r.getChildAt(0), r.getChildAt(1));
                                if(r.getChildAt(0).getVisibility()==View.GONE){
                                    flipAnimation.reverse();
                                }
                                r.startAnimation(flipAnimation);
                            }
                        }
                        sub.clear();
                        gridView.setOnItemClickListener(MemoryGameActivity.this);
                        i=0;
                        flippers.clear();
                    }
                };
                handler.postDelayed(pendingRunnable, setDelay);

            }
        }
    }

    public boolean doCardsMatch(ArrayList<Integer> sub){

        // Two positions match when their gameImages entries hold the same image index; sub must
        // hold at least two positions.
        if ((gameImages.get(sub.get(0))).equals(gameImages.get(sub.get(1))))
        {
            int matchedSound = getResources().getIdentifier("matched", "raw", getPackageName());
            if(mMediaPlayer!=null){
                if (mMediaPlayer.isPlaying()){
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            }else{
                mMediaPlayer = new MediaPlayer();
            }
            mMediaPlayer = MediaPlayer.create(this, matchedSound);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.start();
            // Matched positions are recorded so later taps on them are ignored.
            containerGridPosition.add(sub.get(0));
            containerGridPosition.add(sub.get(1));
            Log.e("Contains list size: ", String.valueOf(containerGridPosition.size()));
            // All pairs found: save best score and move to the next level
            if(containerGridPosition.size()==pairs*2){
                int bestTapCounter =  sharedPreferences.getInt(bestLevelPref,0);
                // A stored 0 means no best yet, so any score is saved; otherwise only a lower tap
                // count wins, e.g. best 14 and score 12 saves 12.
                if (totalTapCounter < bestTapCounter  || (bestTapCounter == 0) ){
                    editor.putInt(bestLevelPref, totalTapCounter);
                    editor.commit();
                }
                // Levels run 2, 3, 4, 6, 8, 10, 12. At 12 the first test fails and the second
                // resets pairs to 2.
                if(pairs>=4 && pairs<12)
                    pairs = pairs+2;
                else if(pairs>=8)
                    pairs = 2;
                else
                    pairs = pairs+1;
                levelEditor.putInt(GAME_CURRENT_LEVEL,pairs);
                levelEditor.commit();

                // After 500 ms the dialog shows and speaks one of the first three right_ans
                // strings, chosen at random.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Random rand = new Random();
                        int ran = rand.nextInt(3);
                        String[] right_ans = getResources().getStringArray(R.array.right_ans);
                        manager = getFragmentManager();
                        congrats_dialog= new MemoryGame_CongratsDialog();
                        congrats_dialog.show(manager, "dialog");
                        congrats_dialog. setCancelable(false);
                        congrats_dialog.strText = right_ans[ran];
                        // Speech is reached through the static instance.
                        MemoryGameActivity.getInstance().textToSpeech.speak(right_ans[ran],TextToSpeech.QUEUE_FLUSH,null);

                    }
                }, 500);
                // After 3000 ms the dialog closes and random() deals the next board, reading back
                // the level just saved.
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        congrats_dialog.dismiss();
                        random();
                    }
                };
                handler.postDelayed(pendingRunnable, 3000);
            }

            // The turn positions are cleared on both outcomes; the delayed runnable in onItemClick
            // clears them again.
            sub.clear();
            return true;

        }

        else{
            sub.clear();
            return false;
        }

    }

    /**
     * Both bounds are inclusive: min 0 and max 9 gives nextInt(10), so 0 to 9. It throws when max
     * is below min.
     */
    public static int generateRandomNumber(int min, int max)
    {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    @Override
    public void onBackPressed() {
        if (handler != null) {
            // Every posted runnable is removed, the congratulation and the next round included.
            handler.removeCallbacksAndMessages(null);
        }
        // Releases the sound player so its native resources are freed when the screen closes.
        if(mMediaPlayer!=null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        super.onBackPressed();
    }

    @Override
    public void onInit(int status) {
        System.out.println("in onInit status = "+status);
        if(status == TextToSpeech.SUCCESS){
            // UK English is requested; an unsupported language is only logged, and speak is still
            // called later.
            int result = textToSpeech.setLanguage(Locale.UK);
            if(result == TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED){
               Log.e("error", "This Language is not supported");
            }
        } else
            Log.e("error", "Initilization Failed!");

    }
    @Override
    protected void onDestroy() {
        // Frees the speech engine bound in onCreate.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    /**
     * Returns the most recently created instance, set in onCreate.
     */
    public static MemoryGameActivity getInstance(){
        return activity;
    }
}
