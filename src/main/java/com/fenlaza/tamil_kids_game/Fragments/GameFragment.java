/*
 * Runs one round of a spelling game: the word from the fragment arguments is padded with distinct
 * random letters to 16, shuffled into a grid, and the player must tap the word's letters in order.
 * Each correct tap speaks the letter on the first speech engine, empties the grid cell and fills
 * the next dash in the answer rows that setWord builds. When the collected letters equal the word
 * without spaces, result() raises the activity's score and has the second engine spell the answer
 * under a fixed utterance id. When that utterance finishes, a picture dialog is shown, and two
 * seconds later it is dismissed while the activity loads the next fragment.
 */
package com.fenlaza.tamil_kids_game.Fragments;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.Adapter.CustomGrid;
import com.fenlaza.tamil_kids_game.GameActivity;
import com.fenlaza.tamil_kids_game.Helper.SharedPreferenceManager;
import com.fenlaza.tamil_kids_game.R;
import com.fenlaza.tamil_kids_game.database.DatabaseAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The completion listener interface is used only on platform versions below API 15; newer versions
 * go through TextToSpeechProgress.
 */
public class GameFragment extends Fragment implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    private GridView mGridView;
    private CustomGrid adapter;
    private TextView txtStart, txtWord;
    private FrameLayout frm;
    private TextToSpeech textToSpeech, textToSpeech1;
    private TextView gridTextview;
    String word, word_marathi;
    ArrayList<String> words;
    LinearLayout ansLinearlyout1, ansLinearlyout2, ansLinearlyout3;
    /**
     * Letters of the word with all whitespace removed, filled by getlongWord; each tap is compared
     * with word_char[pointAt].
     */
    char word_char[];
    TextView txtAnswer;
    String dash = "";///////Dashes field
    char[] final_char_array;
    String selected_letters = "";
    ArrayList<String> shuffled;
    char[] shuffled_char;
    /**
     * Filler letters already added by getlongWord, so no filler letter appears twice in the grid.
     */
    ArrayList<String> random_array = new ArrayList<String>();
    TextToSpeechProgress ttsProgress;
    DatabaseAccess db;
    DialogFragment dialog;
    FragmentManager manager;
    SharedPreferenceManager preferenceManager;
    /**
     * Letters tapped correctly so far, in order; a win is detected when it equals the word with
     * its spaces removed.
     */
    String Ans = "";
    TextView txtNextWord;
    /**
     * pointAt is the index of the next expected letter in word_char and of the next dash in
     * mTextViews; both counters rise together on each correct tap.
     */
    int selectCnt = 0, pointAt = 0;

    private Animation wrong_animation;
    HashMap<String, String> Answer;

    /**
     * Pool of uppercase filler letters; isLetterInWord checks them against word case-sensitively.
     */
    char[] alphabates = {'A', 'B', 'C', 'D',
            'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z'};
    int tvSelectCnt = 0;
    /**
     * Holds the dash cells in the order tvCnt assigns them, so dash k lines up with word_char[k].
     */
    private TextView[] mTextViews;
    private TextView textView;
    /**
     * Number of dash cells placed so far, and so the index in mTextViews where the next dash goes.
     */
    int tvCnt = 0;


    char[] empty = {' '};


    RelativeLayout relativeLayout;
    String category;
    String image;
    /**
     * Answer text size in sp; setWord raises it to 40 on extra-large screens.
     */
    int mTextSize = 25;



    /**
     * Utterance id attached only to the spelled-out answer in result(); both completion paths act
     * only on this id, so single-letter speech never opens the dialog.
     */
    private String UTTERANCE_STRING = "test";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View itemView = inflater.inflate(R.layout.fragment_game, container, false);

        // textToSpeech speaks single letters and textToSpeech1 speaks the final answer; only
        // textToSpeech1 gets a progress listener in onInit, and both report their startup to this
        // fragment.
        textToSpeech = new TextToSpeech(getActivity(), this);
        textToSpeech1 = new TextToSpeech(getActivity(), this);
        ttsProgress = new TextToSpeechProgress();

        // The arguments must carry word (the answer to spell), word_marathi (the label shown), and
        // image and category, which name the asset the dialog later shows.
        word = getArguments().getString("word");
        word_marathi = getArguments().getString("word_marathi");
        image = getArguments().getString("image");
        category = getArguments().getString("category");

        System.out.println("Game frag word = " + word);

        shuffled = new ArrayList<>();
        manager = getActivity().getFragmentManager();

        preferenceManager = new SharedPreferenceManager(getActivity());

        wrong_animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);



        ansLinearlyout1 = (LinearLayout) itemView.findViewById(R.id.correctword1);
        ansLinearlyout2 = (LinearLayout) itemView.findViewById(R.id.correctword2);

        mGridView = (GridView) itemView.findViewById(R.id.grid);

        mGridView.setVisibility(View.VISIBLE);
        txtWord = (TextView) itemView.findViewById(R.id.text_word);
        txtWord.setText(word_marathi);

        // getlongWord also fills word_char and random_array, which the tap handler relies on; for
        // example "CAT" gains 13 distinct filler letters, 16 in all.
        final String longWord = getlongWord(word);
        shuffled_char = shuffle(longWord).toCharArray();
        for (int i = 0; i < shuffled_char.length; i++) {
            shuffled.add(String.valueOf(shuffled_char[i]));
        }
        for (String c :shuffled) {
            System.out.println("shuffled word letters = "+c);
        }

        System.out.println("shuffled lword = "+shuffle(longWord));
        System.out.println("shuffled word = "+shuffle(word));

        // Each grid cell is backed by one single-letter string from the shuffled list.
        adapter = new CustomGrid(getActivity(), shuffled);

        mGridView.setAdapter(adapter);
       // setWord must build the dash rows and mTextViews before any tap can write into them.
       setWord(word);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                System.out.println("GridView onclick = "+pointAt);
                System.out.println("**pointAt in onclick = "+pointAt);
                System.out.println("**position = "+position);


                // The tapped cell is read as the grid child at the clicked position, and each of
                // its TextView children is tested.
                ViewGroup vg = (ViewGroup) mGridView.getChildAt(position);
                int childSize = vg.getChildCount();
                System.out.println("**childSize = "+childSize);
                for (int k = 0; k < childSize; k++) {
                    // A child is handled only while the word is unfinished, the child is a
                    // TextView and it is visible; a used cell stays visible but has empty text,
                    // which the next check skips.
                    if(selectCnt <= word_char.length - 1 && vg.getChildAt(k) instanceof TextView && vg.getChildAt(k).getVisibility() == View.VISIBLE) {
                        System.out.println("selectcnt in if = "+selectCnt);
                        final String ch1;

                        gridTextview = ((TextView) vg.getChildAt(k));
                        ch1 = ((TextView) vg.getChildAt(k)).getText().toString();

                        if(!ch1.equals("")) {
                            // Only the next expected letter is accepted; for "CAT" with pointAt at
                            // 1, tapping "A" fills dash 1, while tapping "T" shakes the cell and
                            // changes nothing.
                            if (ch1.charAt(0) == word_char[pointAt]) {
                                convertTextToSpeech(ch1);
                                Ans = Ans + ch1.charAt(0);

                                // A used cell is disabled, given the removed background and
                                // emptied, so a second tap on it finds empty text and does
                                // nothing.
                                vg.getChildAt(k).setEnabled(false);
                                vg.getChildAt(k).setClickable(false);
                                vg.getChildAt(k).setFocusable(false);
                                vg.getChildAt(k).setBackgroundResource(R.drawable.removed_baground);


                                ((TextView) vg.getChildAt(k)).setText("");

                                mTextViews[pointAt].setText(String.valueOf(ch1.charAt(0)));


                                selectCnt++;
                                pointAt++;

                                // The word loses its whitespace the same way word_char was built;
                                // for example "ICE CREAM" is complete when Ans is "ICECREAM".
                                // result() then runs 500 ms later on the main thread.
                                if (Ans.equals(word.replaceAll("\\s+", ""))) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            result();
                                        }
                                    }, 500);
                                }

                            } else if (ch1.charAt(0) != word_char[pointAt]) {
                                System.out.println("**pointAt in else = " + pointAt);
                                gridTextview.startAnimation(wrong_animation);
                            }
                        }
                    }
                }


            }
        });


        return itemView;
    }


    /**
     * Counts the win, then has textToSpeech1 say each answer letter followed by " ," and then the
     * whole word; for Ans "CAT" the text is "C ,A ,T ,.CAT". The utterance id in the params map is
     * what lets the completion callbacks open the picture dialog.
     */
    public void result() {
        GameActivity.getInstance().score++;


        Answer = new HashMap<String, String>();
        Answer.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_STRING);
        String temp = "";
        char tempWord[] = Ans.toCharArray();
        for(int t = 0; t < tempWord.length; t++) {
            temp += String.valueOf(tempWord[t])+" ,";
        }
        textToSpeech1.speak(temp+"."+word, TextToSpeech.QUEUE_FLUSH, Answer);
    }

    /**
     * Two seconds after the dialog is shown, it dismisses the dialog and asks the activity for the
     * next fragment; it must follow a show under the tag "dialog", because the fragment found by
     * that tag is cast and dismissed directly.
     */
    public void goNext() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A screen recreated meanwhile shows a restored copy of the dialog, so the one
                // showing is looked up by its tag.
                ((android.app.DialogFragment) GameActivity.getInstance().getFragmentManager()
                        .findFragmentByTag("dialog")).dismiss();

                GameActivity.getInstance().loadNewFragment(1);
            }
        }, 2000);

    }


    /**
     * Removes whitespace, stores the letters in word_char, then draws random letters until the
     * total is 16. A letter is kept only if it is not in word and not already in random_array; a
     * rejected draw repeats without advancing i. A word of 16 or more letters gets no filler.
     */
    public String getlongWord(String word) {
        String word_temp = word.replaceAll("\\s+","");
        word_char = word_temp.toCharArray();
        Random r = new Random();
        if (word_char.length != 16) {
            //16 letters in grid view
            for (int i = word_char.length + 1; i <= 16; ) {
                System.out.println("i = " + i);


                int pos = r.nextInt(alphabates.length);
                char random_charcter = alphabates[pos];
                if (!isLetterInWord(random_charcter) && !isLetterInRandom(random_charcter)) {
                    word_temp = word_temp + random_charcter;
                    random_array.add(String.valueOf(random_charcter));
                    i++;
                }
            }
        }
        return word_temp;
    }

    public boolean isLetterInRandom(char ch) {
        return random_array.contains(String.valueOf(ch));

    }



    /**
     * Searches the original word, spaces included, with a case-sensitive indexOf.
     */
    public boolean isLetterInWord(char ch) {
        int val = word.indexOf(ch);
        return val >= 0;
    }

    /**
     * Removes characters one at a time from random positions of a list until the list is empty,
     * which gives a random ordering of the same characters.
     */
    public String shuffle(String input) {
        List<Character> characters = new ArrayList<Character>();
        for (char c : input.toCharArray()) {
            characters.add(c);
        }
        StringBuilder output = new StringBuilder(input.length());
        while (characters.size() != 0) {
            int randPicker = (int) (Math.random() * characters.size());
            output.append(characters.remove(randPicker));
        }
        System.out.println(output.toString());
        return output.toString();

    }

    /**
     * Each engine calls this once when it finishes starting, so the body can run twice and sets up
     * both engines each time. On API 15 and above the answer engine reports through
     * TextToSpeechProgress, and older versions use this class's completion callback. Only
     * textToSpeech's language result is checked.
     */
    public void onInit(int status) {
        System.out.println("in onInit status = "+status);
        if (status == TextToSpeech.SUCCESS) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                textToSpeech1.setOnUtteranceProgressListener(ttsProgress);
            } else {
                textToSpeech1.setOnUtteranceCompletedListener(this);
            }
            int result = textToSpeech.setLanguage(Locale.UK);
            textToSpeech1.setLanguage(Locale.UK);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("error", "This Language is not supported");
            }
        } else
            Log.e("error", "Initilization Failed!");

    }



    /**
     * Speaks on textToSpeech and flushes any letter still queued on that engine; null or empty
     * input is replaced by a prompt phrase. No utterance id is passed, so no completion callback
     * reacts to it.
     */
    private void convertTextToSpeech(String word) {
        System.out.println("in convertTextToSpeech word = "+word);

        String text = word;
        if (null == text || "".equals(text)) {
            text = "Please give some input.";
        }
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Completion path for platforms below API 15. On the answer's id, it gives the dialog its
     * asset folder and name before show, shows it under the tag "dialog" that goNext looks up, and
     * schedules goNext.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        System.out.println("here in completed = "+utteranceId);
        System.out.println("asset image : "+category+" "+image);
        if (utteranceId.equals(UTTERANCE_STRING)) {

            dialog = new DialogFragment();
            dialog.setCancelable(false);

            // The drawable id is looked up by the image name; getIdentifier returns 0 when no such
            // drawable exists.
            int res=getActivity().getResources().getIdentifier(image,"drawable", getActivity().getPackageName());
            dialog.ASSET_CATEGORY_FOLDER = category;
            dialog.ASSET_OBJECT_NAME = image;
            dialog.res = res;

            dialog.show(manager, "dialog");

            goNext();
        }

    }

    /**
     * Stops and shuts down both engines to release their connections with the fragment; the null
     * checks cover a destroy before onCreateView ran.
     */
    @Override
    public void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (textToSpeech1 != null) {
            textToSpeech1.stop();
            textToSpeech1.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Builds one cell per character of word. Characters 0 to 7 go in the first row and the rest go
     * in a second row placed below it. A letter becomes a "_" dash stored in mTextViews through
     * tvCnt, and whitespace becomes a blank cell. For "ICE CREAM", row one holds I, C, E, a blank,
     * C, R, E, A, and row two holds M.
     */
    public void setWord(final String word) {
            final char[] letters = word.toCharArray();
            mTextViews = new TextView[letters.length];
            for (int i = 0; i < letters.length; i++) {
                if (i < 8) {
                    if(Character.isWhitespace(letters[i])) {
                        LinearLayout.LayoutParams lparams;
                        int screenSize = getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK;
                        // Extra-large screens get larger cells and 40sp text.
                        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            mTextSize = 40;
                            lparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.text_view_height_large), getResources().getDimensionPixelSize(R.dimen.text_view_width_large));

                        } else {
                            lparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.text_view_height), getResources().getDimensionPixelSize(R.dimen.text_view_width));

                        }
                        lparams.setMargins(0, 1, 0, 1);
                        textView = new TextView(getActivity());
                        textView.setLayoutParams(lparams);
                        // While the word fits in one row, that row is centered in its parent.
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) ansLinearlyout1.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        ansLinearlyout1.setLayoutParams(params);
                        textView.setText(" ");
                        textView.setTextSize(mTextSize);
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setGravity(Gravity.CENTER);


                        ansLinearlyout1.addView(textView);
                    } else {
                        LinearLayout.LayoutParams lparams;
                        int screenSize = getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK;
                        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            mTextSize = 40;
                            lparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.text_view_height_large), getResources().getDimensionPixelSize(R.dimen.text_view_width_large));

                        } else {
                            lparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.text_view_height), getResources().getDimensionPixelSize(R.dimen.text_view_width));

                        }
                        lparams.setMargins(0, 1, 0, 1);
                        textView = new TextView(getActivity());
                        textView.setLayoutParams(lparams);
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) ansLinearlyout1.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        ansLinearlyout1.setLayoutParams(params);
                        textView.setText("_");
                        textView.setTextSize(mTextSize);
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setGravity(Gravity.CENTER);

                        // Dashes are indexed by tvCnt rather than i, so skipping blanks keeps each
                        // dash aligned with its letter in word_char and with pointAt.
                        mTextViews[tvCnt] = textView;
                        tvCnt++;
                        ansLinearlyout1.addView(textView);
                    }
                } else if (i >= 8) {
                    if(Character.isWhitespace(letters[i])) {
                        LinearLayout.LayoutParams lparams;
                        int screenSize = getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK;
                        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            mTextSize = 40;
                            lparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.text_view_height_large), getResources().getDimensionPixelSize(R.dimen.text_view_width_large));

                        } else {
                            lparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.text_view_height), getResources().getDimensionPixelSize(R.dimen.text_view_width));

                        }
                        lparams.setMargins(0, 1, 0, 1);
                        textView = new TextView(getActivity());
                        textView.setLayoutParams(lparams);
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) ansLinearlyout1.getLayoutParams();
                        // Once a ninth character exists, the first row is also centered
                        // horizontally, and the second row is centered and placed below the first.
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        ansLinearlyout1.setLayoutParams(params);
                        RelativeLayout.LayoutParams params1 =
                                (RelativeLayout.LayoutParams) ansLinearlyout2.getLayoutParams();
                        params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        params1.addRule(RelativeLayout.BELOW, R.id.correctword1);
                        ansLinearlyout2.setLayoutParams(params1);


                        textView.setText(" ");
                        textView.setTextSize(mTextSize);
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setGravity(Gravity.CENTER);


                        mTextViews[i] = textView;
                        ansLinearlyout2.addView(textView);
                    } else {
                        LinearLayout.LayoutParams lparams;
                        int screenSize = getResources().getConfiguration().screenLayout &
                                Configuration.SCREENLAYOUT_SIZE_MASK;
                        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                            mTextSize = 40;
                            lparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.text_view_height_large), getResources().getDimensionPixelSize(R.dimen.text_view_width_large));

                        } else {
                            lparams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.text_view_height), getResources().getDimensionPixelSize(R.dimen.text_view_width));

                        }
                        lparams.setMargins(0, 1, 0, 1);
                        textView = new TextView(getActivity());
                        textView.setLayoutParams(lparams);
                        RelativeLayout.LayoutParams params =
                                (RelativeLayout.LayoutParams) ansLinearlyout1.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        ansLinearlyout1.setLayoutParams(params);
                        RelativeLayout.LayoutParams params1 =
                                (RelativeLayout.LayoutParams) ansLinearlyout2.getLayoutParams();
                        params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        params1.addRule(RelativeLayout.BELOW, R.id.correctword1);
                        ansLinearlyout2.setLayoutParams(params1);


                        textView.setText("_");
                        textView.setTextSize(mTextSize);
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setTextColor(getResources().getColor(R.color.white));
                        textView.setGravity(Gravity.CENTER);

                        mTextViews[tvCnt] = textView;
                        tvCnt++;
                        ansLinearlyout2.addView(textView);
                    }
                }
            }

    }

    /**
     * Completion path on API 15 and above. The dialog and goNext run inside runOnUiThread, so the
     * dialog is shown from the main thread and goNext's Handler is bound to its looper.
     */
    private class TextToSpeechProgress extends UtteranceProgressListener {

        /**
         * onStart and onError must be overridden because they are abstract in
         * UtteranceProgressListener; here they do nothing.
         */
        public void onStart(String utteranceId) {


        }
        public void onError(String utteranceId) {
        }
        @Override
        public void onDone(String utteranceId) {
            System.out.println("in onDone..");
            System.out.println("asset image : " + category + " " + image);
            if (utteranceId.equals(UTTERANCE_STRING)) {
                System.out.println("in onDone in if..");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Same steps as onUtteranceCompleted: give the dialog its asset folder and
                        // name before show, use the tag "dialog" that goNext relies on, then
                        // schedule goNext.
                        dialog = new DialogFragment();
                        dialog.setCancelable(false);

                        int res = getActivity().getResources().getIdentifier(image, "drawable", getActivity().getPackageName());
                        dialog.ASSET_CATEGORY_FOLDER = category;
                        dialog.ASSET_OBJECT_NAME = image;
                        dialog.res = res;

                        dialog.show(manager, "dialog");

                        goNext();
                    }
                });
            }
        }

    }



}
