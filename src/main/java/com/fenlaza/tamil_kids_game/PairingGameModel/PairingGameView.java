/*
 * Lets a child drag a line from one picture's anchor point to another's to match pairs. Touch
 * events run touch_start, touch_move and touch_up in turn; checkPoint hit-tests each against the
 * Image list from setBitmapList and collects touched images in tempList, the first being the
 * line's start. A correct match is stamped onto mCanvas, which paints into mBitmap so matched
 * lines persist, while mPath holds only the line following the finger. After four matches the
 * canvas is cleared and the activity rebuilds the round. setBitmapList must run before the first
 * touch.
 */
package com.fenlaza.tamil_kids_game.PairingGameModel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenlaza.tamil_kids_game.PairingGameActivity;
import com.fenlaza.tamil_kids_game.R;

import java.util.ArrayList;
import java.util.List;

public class PairingGameView extends View {
    /**
     * Half-width of the square hit area around each anchor, in dp; turned into px once in
     * initPaint.
     */
    private static final int TOUCH_TOLERANCE_DP = 24;
    private static final int BACKGROUND = Color.TRANSPARENT;
    private Context context;
    private List<Image> bitmapList;

    private Paint mPaintLine;
    private Paint mPaintPoint;

    /**
     * The path is used for storing the line which user has drawn on the canvas
     */
    private Path mPath;
    /**
     * The canvas is used for keeping the lines of matched pairs
     */
    private Canvas mCanvas;

    /**
     * The bitmap is what mCanvas draws to
     */
    private Bitmap mBitmap;

    /**
     * The touch tolerance converted from dp to px
     */
    private int mTouchTolerance;

    /**
     * True while the current gesture began on a free anchor; only then does touch_move draw.
     */
    private boolean isPathStarted;
    /**
     * Set once a match is made in this gesture, so later moves do nothing until touch_up.
     */
    private boolean isPaired;

    /**
     * Index in tempList of the line's start image; the candidate end is the entry after it.
     */
    private int mLastPointIndex = 0;
    /**
     * Images touched during the current gesture, in touch order; cleared on touch_up.
     */
    private List<Image> tempList;

    /**
     * Matches made this round; reaching four ends the round.
     */
    private int pairMatchCounter = 0;

    /**
     * Bound to the constructing thread's looper and used to delay the round reset.
     */
    private Handler handler = new Handler();

    public PairingGameView(Context context) {
        super(context);
        tempList = new ArrayList<>();

        isPathStarted = false;
        isPaired = false;
        this.context = context;

        mCanvas = new Canvas();
        mPath = new Path();
        initPaint();
    }

    public PairingGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tempList = new ArrayList<>();
        this.context = context;

        isPathStarted = false;
        isPaired = false;
        mCanvas = new Canvas();
        mPath = new Path();
        initPaint();
    }

    public PairingGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tempList = new ArrayList<>();
        this.context = context;

        isPathStarted = false;
        isPaired = false;
        mCanvas = new Canvas();
        mPath = new Path();
        initPaint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up(x, y);
                invalidate();
                break;
            default:
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    private void touch_start(float x, float y) {
        // A press that misses every free anchor leaves isPathStarted false, so the whole gesture
        // draws nothing.
        if (checkPoint(x, y)) {
            mPath.reset();
            isPathStarted = true;
        } else {
            isPathStarted = false;
        }

    }

    private void touch_move(float x, float y) {
        if (isPathStarted && !isPaired) {
            // The path is rebuilt from the start anchor on each move, so it is one straight
            // segment, not the finger's trail.
            mPath.reset();
            Image image = tempList.get(mLastPointIndex);
            mPath.moveTo(image.getPointX(), image.getPointY());
            // The start image already in tempList is skipped, so this succeeds only for a
            // different free anchor, which checkPoint appends for the next line to read.
            if (checkPoint(x, y)) {

                Image imagetwo = tempList.get(mLastPointIndex + 1);
                // Example: start image with pairId 3 and an end image with pairId 3 are both
                // marked paired, the segment is stamped onto mCanvas and cleared from mPath, and
                // both views play the animation.
                if (image.getPairId() == imagetwo.getPairId()) {
                    isPaired = true;
                    image.setIsPaired(true);
                    imagetwo.setIsPaired(true);
                    mPath.lineTo(imagetwo.getPointX(), imagetwo.getPointY());
                    mCanvas.drawPath(mPath, mPaintLine);
                    mPath.reset();
                    mLastPointIndex++;
                    Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.category_btn_anim);
                    View view_one = image.getView();
                    view_one.startAnimation(myAnim);
                    View view_two = imagetwo.getView();
                    view_two.startAnimation(myAnim);
                    pairMatchCounter++;

                } else {
                    // On a mismatch the line stays pointing at the finger and drawing stops until
                    // the finger lifts.
                    mPath.lineTo(x, y);
                    isPathStarted = false;
                }
            } else {
                mPath.lineTo(x, y);
            }

        }

    }

    private void touch_up(float x, float y) {
        // Resets all per-gesture state whether or not a match was made; images already marked stay
        // paired.
        mPath.reset();
        isPaired = false;
        mPath.reset();
        isPathStarted = false;
        mLastPointIndex = 0;
        tempList.clear();
        // The counter resets at once; the canvas wipe and the activity's rebuild run one second
        // later.
        if(pairMatchCounter == 4){
            pairMatchCounter = 0;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // CLEAR mode wipes the stored matched lines back to transparent.
                    mCanvas.drawColor(BACKGROUND, PorterDuff.Mode.CLEAR);
                    invalidate();
                    PairingGameActivity.getActivityInstance().initializeViews(true);
                }
            },1000);
        }

    }

    private boolean checkPoint(float x, float y) {

        // Returns on the first free image whose square hit area holds the touch; with a 48 px
        // tolerance an anchor at (100,200) accepts (140,230) but not (148,200), as the bounds are
        // exclusive.
        for (Image points : bitmapList) {
            if (x > points.getPointX() - mTouchTolerance && x < points.getPointX() + mTouchTolerance &&
                    (y > points.getPointY() - mTouchTolerance && y < points.getPointY() + mTouchTolerance)) {
                if (!points.getIsPaired()) {
                    if (tempList.size() > 0) {
                        // Add the point as soon as it differs from one already touched
                        for (Image tempPoints : tempList) {
                            if (tempPoints.getPointX() == points.getPointX() && tempPoints.getPointY() == points.getPointY()) {
                                continue;
                            }

                            // Returning right after the add stops the loop from going on over the
                            // list it has just changed.
                            tempList.add(points);
                            System.out.println("templist size: " + tempList.size());
                            return true;
                        }
                    } else {
                        tempList.add(points);
                        System.out.println("templist size: " + tempList.size());
                        return true;
                    }
                }
            }

        }

        // No free anchor near the touch, or only the one already touched.
        return false;
    }

    public void setPaint(Paint paint) {
        mPaintLine = paint;
    }

    /**
     * Holds only the matched lines, without the live path or the anchor dots.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initCanvas();
    }

    private void initCanvas() {
        // A new bitmap is made on each size change, so matched lines drawn before the change are
        // dropped.
        mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        //Init bitmap to transparent
        mBitmap.eraseColor(Color.TRANSPARENT);
        mCanvas.setBitmap(mBitmap);
        invalidate();
    }

    /**
     * Draw the view on the canvas ,first draw background,we draw mBitmap which
     * was drawn in mCanvas and draw the path on the canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        // Order matters: stored matched lines first, then the live line, then the anchor dots on
        // top.
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawPath(mPath, mPaintLine);
        if (bitmapList != null) {
            for (int i = 0; i < bitmapList.size(); i++) {
                Image points = bitmapList.get(i);
                // With the round cap and 22 px stroke, each point shows as a blue dot about 22 px
                // across.
                canvas.drawPoint(points.getPointX(), points.getPointY(), mPaintPoint);
            }
        }
    }

    public void setBitmapList(List<Image> bitmapList) {
        this.bitmapList = bitmapList;
    }

    private void initPaint() {
        /*************** init mPaintLine(line paint) ***************/
        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintLine.setDither(true);
        mPaintLine.setColor(Color.RED);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setStrokeJoin(Paint.Join.ROUND);
        mPaintLine.setStrokeCap(Paint.Cap.ROUND);
        mPaintLine.setStrokeWidth(20);

        /*************** init mPaintPoint(point paint) ***************/
        mPaintPoint = new Paint();
        mPaintPoint.setAntiAlias(true);
        mPaintPoint.setDither(true);
        mPaintPoint.setColor(Color.BLUE);
        mPaintPoint.setStyle(Paint.Style.STROKE);
        mPaintPoint.setStrokeJoin(Paint.Join.ROUND);
        mPaintPoint.setStrokeCap(Paint.Cap.ROUND);
        mPaintPoint.setStrokeWidth(22);

        //init touch tolerance
        mTouchTolerance = dp2px(TOUCH_TOLERANCE_DP);
    }

    /**
     * Converts the given number of dp to px
     */
    private int dp2px(int dp) {
        Resources r = getContext().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
        // Truncates: 24 dp at density 1.5 gives 36 px, and at 1.33 gives 31.92, so 31 px.
        return (int) px;
    }

}
