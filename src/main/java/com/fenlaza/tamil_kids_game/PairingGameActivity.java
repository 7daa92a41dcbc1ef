/*
 * Runs a round that matches four pictures against four shuffled names. initializeViews picks a
 * random category and four distinct item indices, and prepares left tiles (asset images) and right
 * labels (names from a string-array resource) that share those indices. Row anchor points are
 * measured once, on the first window-focus change after layout. generatePairingBoard then fills
 * the views, attaches points and ids to Image objects and hands them to PairingGameView. Later
 * rounds started through initializeViews(true) first show a spoken congratulation dialog, then
 * rebuild at once from the cached points.
 */
package com.fenlaza.tamil_kids_game;

import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenlaza.tamil_kids_game.Dialogs.MemoryGame_CongratsDialog;
import com.fenlaza.tamil_kids_game.PairingGameModel.Image;
import com.fenlaza.tamil_kids_game.PairingGameModel.PairingGameView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PairingGameActivity extends AppCompatActivity implements TextToSpeech.OnInitListener{
    private static final String TAG_POINT_X = "pointX";
    private static final String TAG_POINT_Y = "pointY";
    private String categoryName;
    private String[] good_sound;
    private PairingGameView pairingGameView;
    private List<Image> bitmapList = new ArrayList<>();
    private ArrayList<Integer> imageIdList = new ArrayList<>();
    private TextView textView1, textView2, textView3, textView4;
    private ImageView imageView1, imageView2, imageView3, imageView4;
    /**
     * Per-row lists of length four after initializeViews: the Integer lists hold indices into
     * img_name and images (the right one shuffled), and the Image lists hold each row's left
     * ImageView and right TextView.
     */
    private List<Integer> tempIntegerLeftList = new ArrayList<>();
    private List<Integer> tempIntegerRightList = new ArrayList<>();
    private List<Image> tempBitmapLeftList = new ArrayList<>();
    private List<Image> tempBitmapRightList = new ArrayList<>();
    /**
     * Row anchor points keyed by TAG_POINT_X and TAG_POINT_Y, filled once in onWindowFocusChanged
     * and never cleared, so later rounds reuse the first measurement.
     */
    private List<HashMap<String,Integer>> pointLeftList = new ArrayList<>();
    private List<HashMap<String,Integer>> pointRightList = new ArrayList<>();
    /**
     * Static handles set to the newest instance in onCreate; showDialog reaches textToSpeech
     * through getInstance.
     */
    public static PairingGameActivity activity;
    private static PairingGameActivity pairingGameActivityInstance;
    ImageView[] leftImageView;
    TextView[] rightTextView;
    String[] images;
    Handler handler;
    private SharedPreferences sharedPreferences;
    private int category = 0;
    private String[] stringArray;
    private String[] imgArray;
    private TextToSpeech textToSpeech;
    private int pos;
    String[] img_name;
    Boolean hasFocus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_game);

        activity = this;

        // The speech engine is created on every create, so showDialog can speak after a recreate.
        textToSpeech = new TextToSpeech(getApplicationContext(), this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbarTitle.setText(getResources().getString(R.string.btnPairing));

        sharedPreferences = getSharedPreferences("CATEGORY_LAUNCHER_PREF", MODE_PRIVATE);
        category = sharedPreferences.getInt("WHICH_APP",0);

        pairingGameActivityInstance = this;
		handler = new Handler();
        // stringArray and imgArray are matched by index: pos selects both a names array resource
        // and the asset folder of pictures for one category, so the two must keep the same length
        // and order.
        stringArray = new String[]{"number_marathi","animal_marathi",
                "bird_marathi", "flower_marathi", "fruit_marathi", "vehicle_marathi", "vegetable_marathi"};
        imgArray = new String[]{"number","animal",
                "bird", "flower", "fruit", "vehicle", "vegetable"};
        good_sound = new String[]{"khup_chaan","are_wa","apratim"};
        pairingGameView = (PairingGameView) findViewById(R.id.pairingGameView);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);

        leftImageView = new ImageView[]{imageView1,imageView2,imageView3,imageView4};
        rightTextView = new TextView[]{textView1,textView2,textView3,textView4};

		pos = getIntent().getIntExtra("id", 0);
        categoryName = getIntent().getStringExtra("type");

        initializeViews(false);
    }

    public void initializeViews(Boolean showDialog) {

        System.out.println("in intialize view method");

        if (showDialog)
        {
            showDialog();
        }

        // Inclusive range, so with seven entries pos is 0..6; this replaces any pos read from the
        // intent.
        pos = randInt(0,stringArray.length -1);
        // getIdentifier returns 0 when no array has that name and getStringArray then throws, so
        // each stringArray entry must name an existing array resource.
        int array_res = getResources().getIdentifier(stringArray[pos], "array", getPackageName());
        System.out.println("Array_res = " + array_res);
        img_name = getResources().getStringArray(array_res);
        try {
            // Asset file names are used by index alongside img_name, so the n-th file in the
            // listing and the n-th name must describe the same item. On IOException images keeps
            // its previous value.
            images = getAssets().list(imgArray[pos]);
        } catch (IOException e) {
            e.printStackTrace();
        }

		/* To generate random value for image array */
        imageIdList.clear();
        tempBitmapLeftList.clear();
        tempBitmapRightList.clear();
        tempIntegerLeftList.clear();
        tempIntegerRightList.clear();
        bitmapList.clear();

        // Draws four distinct indices by retrying on duplicates; img_name needs at least four
        // entries or the while loop never ends. Each pick becomes one row, with count as a
        // provisional pairId.
        for (int count = 0; count<4;count++)
        {
            int random = generateRandomNumber(0, img_name.length - 1);
            while (imageIdList.contains(random))
            {
                random = generateRandomNumber(0, img_name.length - 1);
            }

            imageIdList.add(random);

            Image leftImage = new Image();
            Image rightImage = new Image();
            leftImage.setPairId(count);
            leftImage.setView(leftImageView[count]);
            rightImage.setPairId(count);
            rightImage.setView(rightTextView[count]);

            tempBitmapLeftList.add(leftImage);
            tempBitmapRightList.add(rightImage);

            tempIntegerLeftList.add(random);
            tempIntegerRightList.add(random);
        }

        // Shuffling the right integer list
        Collections.shuffle(tempIntegerRightList);

        // On the call from onCreate the views are not laid out and the point lists are still
        // empty, so building waits for onWindowFocusChanged; on later rounds the cached points
        // exist and the board is rebuilt here.
        if (pointRightList.size() > 0 && pointLeftList.size() > 0)
            generatePairingBoard();
    }

    public void showDialog() {
        final MemoryGame_CongratsDialog congrats_dialog = new MemoryGame_CongratsDialog();

        /* To generate random value to set good sound */

        int answerIndex = new Random().nextInt(3);
        String[] right_ans = getResources().getStringArray(R.array.right_ans);

        FragmentManager manager = getFragmentManager();
        congrats_dialog.show(manager,"dialog");
        congrats_dialog.setCancelable(false);
        congrats_dialog.strText = right_ans[answerIndex];
        // QUEUE_FLUSH cuts off any speech still playing; the handler then removes the
        // non-cancelable dialog after 2000 ms.
        PairingGameActivity.getInstance().textToSpeech.speak(right_ans[answerIndex], TextToSpeech.QUEUE_FLUSH, null);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                congrats_dialog.dismiss();
            }
        }, 2000);

    }

    private synchronized void generatePairingBoard() {

        System.out.println("in generating board ");
        for (int i = 0;i<tempBitmapLeftList.size();i++) {

            Image leftImage = tempBitmapLeftList.get(i);
            Image rightImage = tempBitmapRightList.get(i);
            HashMap<String, Integer> pointLeft = pointLeftList.get(i);
            HashMap<String, Integer> pointRight = pointRightList.get(i);
            ImageView leftView = (ImageView) leftImage.getView();
            Picasso.with(this)
                    .load("file:///android_asset/" + imgArray[pos] + "/" + images[tempIntegerLeftList.get(i)])
                    .into(leftView);
            // Context.getDrawable(int) exists from API 21; older devices go through
            // Resources.getDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                leftView.setBackground(getDrawable(R.drawable.tile_image_drawable));
            }
            else
            {
                leftView.setBackground(getResources().getDrawable(R.drawable.tile_image_drawable));
            }
            leftImage.setPointX(pointLeft.get(TAG_POINT_X));
            leftImage.setPointY(pointLeft.get(TAG_POINT_Y));
            // pairId changes from the row number to the item index; the right Image gets the
            // shuffled index, so the two Images for one item carry the same pairId while usually
            // sitting in different rows.
            leftImage.setPairId(tempIntegerLeftList.get(i));

            TextView rightView = (TextView) rightImage.getView();
            System.out.println("length length : " +img_name[tempIntegerRightList.get(i)].length());
            // setLines(2) makes every label exactly two lines tall, so short and long names keep
            // the same row height.
            rightView.setLines(2);
            rightView.setText(img_name[tempIntegerRightList.get(i)]);

            rightImage.setPointX(pointRight.get(TAG_POINT_X));
            rightImage.setPointY(pointRight.get(TAG_POINT_Y));
            rightImage.setPairId(tempIntegerRightList.get(i));

            // bitmapList ends as left, right, left, right, eight entries for four rows;
            // initializeViews clears it before each rebuild.
            bitmapList.add(leftImage);
            bitmapList.add(rightImage);

        }

        System.out.println("bitmapList Size: " + bitmapList.size());
        pairingGameView.setBitmapList(bitmapList);
    }

    //getting imageivew left top coordinates.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
        System.out.println("in onfocus changed " + hasFocus);
        // Runs only while both point lists are empty, so later focus changes neither remeasure nor
        // add duplicate points.
        if (pointRightList.size() == 0 && pointLeftList.size() == 0) {
            for (int i = 0; i < tempBitmapLeftList.size(); i++) {
                Rect myViewRectLeft = new Rect();
                leftImageView[i].getGlobalVisibleRect(myViewRectLeft);
                int x1 = myViewRectLeft.left;
                int y1 = myViewRectLeft.top;

                Rect myViewRectRight = new Rect();
                rightTextView[i].getGlobalVisibleRect(myViewRectRight);
                int x2 = myViewRectRight.left;
                int y2 = myViewRectRight.top;

                System.out.println("view top & height " + y1 + " - " + leftImageView[i].getHeight());
                HashMap<String, Integer> pointLeft = new HashMap<String, Integer>();
                // The left anchor sits 30 px past the image's right edge and a fifth of its height
                // down; the right anchor sits 40 px before the label's left edge at that same y.
                // Image left 20, top 100, 150x150 and label left 400 give (200, 130) and (360,
                // 130).
                pointLeft.put(TAG_POINT_X, x1 + leftImageView[i].getWidth() + 30);
                pointLeft.put(TAG_POINT_Y, y1 + leftImageView[i].getHeight() / 5);
                pointLeftList.add(pointLeft);

                HashMap<String, Integer> pointRight = new HashMap<String, Integer>();
                pointRight.put(TAG_POINT_X, x2 - 40);
                pointRight.put(TAG_POINT_Y, y1 + leftImageView[i].getHeight() / 5);
                pointRightList.add(pointRight);
            }

            generatePairingBoard();
        }
    }

    public static PairingGameActivity getActivityInstance(){
    	return pairingGameActivityInstance;
    }

    /**
     * Inclusive on both ends: (0, 9) yields 0..9. max must be at least min or nextInt throws;
     * randInt below computes the same.
     */
    public static int generateRandomNumber(int min, int max) {
        Random r = new Random();
        return r.nextInt(max-min + 1) + min;
    }

    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    @Override
    public void onInit(int status) {
        System.out.println("in onInit status = " + status);
        if (status == TextToSpeech.SUCCESS) {
            // LANG_MISSING_DATA or LANG_NOT_SUPPORTED is only logged; no other locale is tried.
            int result = textToSpeech.setLanguage(Locale.UK);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("error", "This Language is not supported");
            }
        } else
            Log.e("error", "Initilization Failed!");
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine created in onCreate before the activity goes away.
        textToSpeech.shutdown();
        super.onDestroy();
    }

    public static PairingGameActivity getInstance(){
        return activity;
    }
}
