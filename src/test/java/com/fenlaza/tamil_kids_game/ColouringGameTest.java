/*
 * Drives the colouring game end to end in Robolectric, from the picture picker through
 * PaintingActivity to My Gallery. A tap on the drawing view starts the fill as an AsyncTask, so
 * every tap goes through tap(). That helper waits on the single worker thread and then drains the
 * main looper, which makes the filled bitmap readable right after the call. Saved pictures land in
 * a TamilKidsGames folder under external storage, and the gallery tests read and delete files
 * there.
 */
package com.fenlaza.tamil_kids_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.ColoringGameModel.FloodFillDrawingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Colouring game: choose a picture, fill it, save it, and view, share or delete it in My Gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColouringGameTest {

    /**
     * Expected palette colours: palette entry 0 fills with RED and entry 1 with GREEN, as the
     * first test checks.
     */
    static final int RED = 0xFFF44336, GREEN = 0xFF4CAF50, WHITE = 0xFFFFFFFF;
    // The fill's AsyncTask runs on this real background thread.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Before
    public void useWorker() {
        // Routes every AsyncTask onto the single-thread worker, so a no-op task submitted after it
        // can serve as a completion barrier.
        ShadowPausedAsyncTask.overrideExecutor(worker);
    }
    @After
    public void stopWorker() {
        worker.shutdownNow();
    }

    @Test
    public void colourSaveNewAndTheSavedPictureInMyGallery() throws Exception {
        // setup() runs the activity through create, start and resume, and idle() then runs the
        // work it posted to the main looper.
        PaintingImageGalleryActivity pictures = Robolectric.buildActivity(PaintingImageGalleryActivity.class).setup().get();
        idle();
        GridView grid = pictures.findViewById(R.id.painting_grid);
        // Position 1 is expected to open the second colouring picture, which the intent carries as
        // a drawable id.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(pictures).getNextStartedActivity();
        assertEquals(R.drawable.coloring_2, open.getIntExtra(PaintingActivity.EXTRA_PICTURE, 0));
        PaintingActivity painting = Robolectric.buildActivity(PaintingActivity.class, open).setup().get();
        idle();
        FloodFillDrawingView view = painting.findViewById(R.id.drawing_view);
        Bitmap untouched = view.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // line is the first non-white pixel from the left on the middle row, the outline's outer
        // edge. Its two neighbours, line - 2 and line + 2, sit on either side of where a fill from
        // the corner must stop.
        int cx = untouched.getWidth() / 2, cy = untouched.getHeight() / 2, line = firstNonWhite(untouched, cy);

        palette(painting, 0);
        tap(view, cx, cy);
        palette(painting, 1);
        // The corner (2,2) lies in the white background outside the outline, so the green fill
        // spreads around the drawing but not into the red centre.
        tap(view, 2, 2);
        Bitmap shown = view.getCurrentBitmap();
        assertEquals(RED, shown.getPixel(cx, cy));
        assertEquals(GREEN, shown.getPixel(2, 2));
        assertEquals(GREEN, shown.getPixel(line - 2, cy));
        // line + 2 lies in or past the outline, so it must keep the pixel it had before any tap.
        assertEquals(untouched.getPixel(line + 2, cy), shown.getPixel(line + 2, cy));

        painting.findViewById(R.id.btn_save).performClick();
        // listFiles reads the folder directly, so exactly one PNG is expected after one save.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "TamilKidsGames").listFiles();
        assertEquals(1, saved.length);
        byte[] png = Files.readAllBytes(saved[0].toPath());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The decoded file must match the on-screen bitmap pixel for pixel. outMimeType, filled in
        // while decoding, confirms the format.
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length, opts).sameAs(shown));
        assertEquals("image/png", opts.outMimeType);

        painting.findViewById(R.id.btn_new).performClick();
        idle();
        // The New button restores the uncoloured picture in the same view object.
        assertTrue(view.getCurrentBitmap().sameAs(untouched));

        pictures.findViewById(R.id.my_gallery_btn).performClick();
        Intent myGallery = shadowOf(pictures).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), myGallery.getComponent().getClassName());
        ImageGalleryActivity gallery = openGallery(myGallery);
        GridView cells = gallery.findViewById(R.id.grid_view);
        assertEquals(1, cells.getCount());
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        Dialog options = ShadowDialog.getLatestDialog();
        ImageView large = options.findViewById(R.id.largeImage);
        // Caps the wait at 500 rounds. Each round moves the looper clock 50 ms and sleeps 5 ms of
        // real time, so the loader threads can post their result.
        for (int i = 0; i < 500 && large.getDrawable() == null; i++) {
            // Picasso decodes on its own threads and batches its results on the looper clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertNotNull(large.getDrawable());

        options.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("file://" + saved[0], share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        options.findViewById(R.id.delete_btn).performClick();
        // Cancelling the confirmation must leave both the file and the grid cell in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(saved[0].exists());
        assertEquals(1, cells.getCount());
        options.findViewById(R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(saved[0].exists());
        assertEquals(0, cells.getCount());
        // A confirmed delete also closes the options dialog.
        assertFalse(options.isShowing());
    }

    @Test
    public void outlineTapsAndABlackFillLeaveThePictureAsItWas() throws Exception {
        // Started without the picture extra, the activity shows the picture it opens with by
        // default.
        PaintingActivity painting = Robolectric.buildActivity(PaintingActivity.class).setup().get();
        idle();
        FloodFillDrawingView view = painting.findViewById(R.id.drawing_view);
        Bitmap untouched = view.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, false);
        int cy = untouched.getHeight() / 2;
        palette(painting, 0);
        // Walks right from the outline's first pixel until the row turns white again. This taps
        // every pixel across the stroke, including the anti-aliased grey ones.
        for (int x = firstNonWhite(untouched, cy); untouched.getPixel(x, cy) != WHITE; x++) {
            tap(view, x, cy); // every shade of the outline, its black core and its soft edges
        }
        // After a black fill at the white centre, the picture is still expected to be unchanged.
        view.setColor("#000000");
        tap(view, untouched.getWidth() / 2, cy);
        assertTrue(view.getCurrentBitmap().sameAs(untouched));
    }

    @Test
    public void myGalleryWithNothingSavedShowsAnEmptyGrid() {
        // The extra category 2 opens My Gallery, the same screen the My Gallery button starts.
        ImageGalleryActivity gallery = openGallery(new Intent().putExtra("category", 2));
        assertEquals(0, ((GridView) gallery.findViewById(R.id.grid_view)).getCount());
    }

    @Test
    public void deleteRemovesExactlyTheChosenPicture() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "TamilKidsGames");
        assertTrue(folder.mkdirs());
        // One-byte files are enough here, because the grid only lists paths and the images
        // themselves are never decoded.
        for (String name : new String[] {"a.png", "b.png", "c.png"}) Files.write(new File(folder, name).toPath(), new byte[1]);
        GridView cells = openGallery(new Intent().putExtra("category", 2)).findViewById(R.id.grid_view);
        // Grid items are file path strings, so the chosen file and the other two can be checked on
        // disk.
        String chosen = (String) cells.getItemAtPosition(1);
        String[] others = {(String) cells.getItemAtPosition(0), (String) cells.getItemAtPosition(2)};
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(chosen).exists());
        assertTrue(new File(others[0]).exists() && new File(others[1]).exists());
        // The two remaining files keep their relative order and close up to positions 0 and 1.
        assertEquals(Arrays.asList(others), Arrays.asList(cells.getItemAtPosition(0), cells.getItemAtPosition(1)));
        assertEquals(2, cells.getCount());
    }

    private static ImageGalleryActivity openGallery(Intent intent) {
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        idle();
        // Also checks the toolbar title, so every gallery opened here is the colouring game's
        // gallery.
        assertEquals("\u0bb5\u0bb0\u0bc8\u0ba4\u0bb2\u0bcd", ((TextView) gallery.findViewById(R.id.toolbar_title)).getText().toString());
        return gallery;
    }

    /**
     * Clicks the index-th child of the palette layout, which selects that colour for later taps.
     */
    private static void palette(PaintingActivity painting, int index) {
        ((ViewGroup) painting.findViewById(R.id.palette)).getChildAt(index).performClick();
    }

    /** A finger down and up at (x, y); then waits for any fill it started to finish and show. */
    private void tap(View view, float x, float y) throws Exception {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Because the worker runs tasks one at a time, this empty task finishes only after the
        // fill queued by the tap is done. The 10-second limit keeps a stuck fill from hanging the
        // suite.
        worker.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // The fill's post-execute step runs on the main looper, so it takes effect only after this
        // idle.
        idle();
    }

    /**
     * Returns the x of the first pixel on row y that is not pure white. The caller must pick a row
     * that has one, or the loop runs past the bitmap's right edge.
     */
    private static int firstNonWhite(Bitmap bitmap, int y) {
        int x = 0;
        while (bitmap.getPixel(x, y) == WHITE) {
            x++;
        }
        return x;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
