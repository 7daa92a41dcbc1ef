/*
 * Plays the pairing screen by sending touch events to PairingGameView between the dots of the
 * eight Image entries read by reflection from its bitmapList. Results are judged from pixels:
 * ink() counts drawn pixels in the view's line bitmap, redBetween() checks a line's midpoint and
 * render() draws the whole view. pairs() works out the correct picture–name pairs without the
 * game's pair ids, by comparing each shown picture with the asset files of the category whose
 * names array contains all four names. start() builds the activity, completes the speech engine's
 * init and gives window focus, which deals the board. A second after the fourth match, a
 * congratulation dialog tagged "dialog" appears.
 */
package com.fenlaza.tamil_kids_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.Dialogs.MemoryGame_CongratsDialog;
import com.fenlaza.tamil_kids_game.PairingGameModel.Image;
import com.fenlaza.tamil_kids_game.PairingGameModel.PairingGameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The pairing game: drag a line from each picture's dot to the dot of its Tamil name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PairingGameTest {
    /**
     * Categories whose "<folder>_marathi" string array and asset folder pairs() searches, in this
     * order.
     */
    static final String[] FOLDERS = {"number", "animal", "bird", "flower", "fruit", "vehicle", "vegetable"};
    PairingGameActivity activity;
    PairingGameView view;
    ShadowTextToSpeech tts;
    /**
     * Set before start() to make the controller recreate the activity after setup.
     */
    boolean recreated;

    @Test
    public void draggingEachPictureToItsNameWinsTheRoundAndDealsANewOne() throws Exception {
        start();
        assertEquals(activity.getString(R.string.btnPairing),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        List<Image> board = board();
        Map<Image, Image> pairs = pairs(board);
        Bitmap screen = render();
        Image picture = pairs.keySet().iterator().next();
        // Right edge of a picture and left edge of a name in PairingGameView coordinates; every
        // dot must lie between them.
        int picturesRight = pos(picture.getView())[0] + picture.getView().getWidth();
        int namesLeft = pos(pairs.get(picture).getView())[0];
        for (Image dot : board) { // a blue dot between the pictures and the names, in the row of its own view
            assertEquals(Color.BLUE, screen.getPixel(dot.getPointX(), dot.getPointY()));
            assertTrue(dot.getPointX() > picturesRight && dot.getPointX() < namesLeft);
            View row = (View) dot.getView().getParent();
            // The dot's y lies strictly inside the row that holds its own view.
            assertTrue(dot.getPointY() > pos(row)[1] && dot.getPointY() < pos(row)[1] + row.getHeight());
        }
        for (Map.Entry<Image, Image> pair : pairs.entrySet()) {
            // Each correct drag must add ink and leave red at the midpoint of its line.
            int before = ink();
            drag(pair.getKey(), pair.getValue());
            assertTrue("a matched pair leaves a line", ink() > before);
            assertTrue(redBetween(pair.getKey(), pair.getValue()));
        }
        assertTrue(ink() > 0);
        // One second after the fourth match the lines are cleared and the dialog shows, speaking
        // the text it displays.
        idle(Duration.ofSeconds(1));
        assertEquals(0, ink());
        MemoryGame_CongratsDialog dialog = dialog();
        assertTrue(dialog.getDialog().isShowing());
        String said = ((TextView) dialog.getDialog().findViewById(R.id.congrats_text)).getText().toString();
        assertEquals(said, tts.getLastSpokenText());
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.right_ans)).contains(said));
        List<Image> next = board();
        // removeAll returns false only if none of the new board's Images equals an old one.
        assertFalse(next.removeAll(board));
        pairs(next); // four fresh pictures with their four names
        // Two seconds later the dialog fragment is gone.
        idle(Duration.ofSeconds(2));
        assertNull(dialog());
    }

    @Test
    public void aWrongNameOrATouchAwayFromTheDotsDrawsNoLineAndDoesNotCount() throws Exception {
        start();
        Map<Image, Image> pairs = pairs(board());
        List<Image> names = new ArrayList<>(pairs.values());
        int i = 0;
        for (Map.Entry<Image, Image> pair : pairs.entrySet()) {
            // Only three pairs are ever matched, so the round must not end.
            if (i == 3) break;
            // Takes the name after the right one in names order, wrapping at 4, so it is always
            // another picture's name.
            Image wrong = names.get((names.indexOf(pair.getValue()) + 1) % 4);
            int before = ink();
            drag(pair.getKey(), wrong);
            assertEquals(before, ink());
            assertFalse(pair.getKey().getIsPaired() || wrong.getIsPaired());
            Bitmap shown = render();
            // A touch near the top middle of the view, away from every dot, dragged onto the right
            // name must change nothing on screen and add no ink.
            touch(MotionEvent.ACTION_DOWN, view.getWidth() / 2, 5);
            touch(MotionEvent.ACTION_MOVE, pair.getValue().getPointX(), pair.getValue().getPointY());
            assertTrue("a touch away from the dots draws no live line", render().sameAs(shown));
            touch(MotionEvent.ACTION_UP, pair.getValue().getPointX(), pair.getValue().getPointY());
            assertEquals(before, ink());
            // The right drag still works after both failed tries.
            drag(pair.getKey(), pair.getValue());
            assertTrue(redBetween(pair.getKey(), pair.getValue()));
            i++;
        }
        idle(Duration.ofSeconds(1));
        assertNull("three matches and wrong tries are not four matches", dialog());
        assertTrue(ink() > 0);
    }

    @Test
    public void aPairedDotCannotBeUsedAgain() throws Exception {
        start();
        List<Map.Entry<Image, Image>> pairs = new ArrayList<>(pairs(board()).entrySet());
        Image picture = pairs.get(0).getKey(), name = pairs.get(0).getValue();
        Image otherPicture = pairs.get(1).getKey(), otherName = pairs.get(1).getValue();
        drag(picture, name);
        int lines = ink();
        // A paired dot can neither start nor end another line, and repeating the matched pair
        // three times adds nothing.
        drag(picture, otherName);
        drag(otherPicture, name);
        for (int i = 0; i < 3; i++) drag(picture, name);
        assertEquals(lines, ink());
        assertFalse(otherPicture.getIsPaired() || otherName.getIsPaired());
        idle(Duration.ofSeconds(1));
        assertNull("one pair matched again is not four matches", dialog());
        drag(otherPicture, otherName);
        assertTrue(ink() > lines);
    }

    @Test
    public void fourMatchesStartANewRoundOneSecondLaterEveryRound() throws Exception {
        start();
        for (int round = 1; round <= 2; round++) {
            List<Image> board = board();
            List<Map.Entry<Image, Image>> pairs = new ArrayList<>(pairs(board).entrySet());
            for (int i = 0; i < 3; i++) drag(pairs.get(i).getKey(), pairs.get(i).getValue());
            idle(Duration.ofSeconds(1));
            assertNull(dialog());
            drag(pairs.get(3).getKey(), pairs.get(3).getValue());
            assertTrue("round " + round + "'s fourth match draws its line", redBetween(pairs.get(3).getKey(), pairs.get(3).getValue()));
            // At 999 ms nothing new has been spoken; at exactly 1000 ms the dialog is up and one
            // more text has been spoken, one per round.
            idle(Duration.ofMillis(999));
            assertEquals(round - 1, tts.getSpokenTextList().size());
            idle(Duration.ofMillis(1));
            assertNotNull(dialog());
            assertEquals(round, tts.getSpokenTextList().size());
            assertEquals(0, ink());
            // board() now returns the newly dealt round, which shares no Image with the previous
            // one.
            assertFalse(board().removeAll(board));
            // Waits for the dialog to close before the next round.
            idle(Duration.ofSeconds(2));
        }
    }

    @Test
    public void aRecreatedScreenStillSpeaksItsCongratulation() throws Exception {
        recreated = true;
        start();
        for (Map.Entry<Image, Image> pair : pairs(board()).entrySet()) drag(pair.getKey(), pair.getValue());
        idle(Duration.ofSeconds(1));
        assertEquals(tts.getLastSpokenText(), ((TextView) dialog().getDialog().findViewById(R.id.congrats_text)).getText().toString());
    }

    void start() throws Exception {
        ActivityController<PairingGameActivity> controller =
                Robolectric.buildActivity(PairingGameActivity.class, new Intent()).setup();
        // Recreation happens before reading the last TextToSpeech, so the engine initialized is
        // the recreated activity's.
        if (recreated) controller.recreate();
        tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the device engine's part
        // A zero-length idle runs the work already due, including whatever onInit posted.
        idle(Duration.ZERO);
        controller.windowFocusChanged(true); // the board is dealt once the views have their places
        activity = controller.get();
        view = activity.findViewById(R.id.pairingGameView);
    }

    /** This round's eight dots, all that the activity handed to PairingGameView.setBitmapList. */
    List<Image> board() throws Exception {
        // bitmapList is private, so it is read by reflection; a round always holds eight entries.
        Field field = PairingGameView.class.getDeclaredField("bitmapList");
        field.setAccessible(true);
        List<?> all = (List<?>) field.get(view);
        assertEquals(8, all.size());
        List<Image> board = new ArrayList<>();
        for (Object o : all) board.add((Image) o);
        return board;
    }

    /** Each picture's name, found from the picture shown and the name's text, not from pair ids. */
    Map<Image, Image> pairs(List<Image> board) throws Exception {
        List<Image> names = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (Image dot : board) {
            // Entries whose view is not an ImageView are names, and their texts decide the
            // category.
            if (dot.getView() instanceof ImageView) continue;
            names.add(dot);
            texts.add(((TextView) dot.getView()).getText().toString());
        }
        for (String folder : FOLDERS) {
            String[] words = activity.getResources().getStringArray(
                    activity.getResources().getIdentifier(folder + "_marathi", "array", activity.getPackageName()));
            // The category is the first folder whose names array contains all four texts.
            if (!Arrays.asList(words).containsAll(texts)) continue;
            String[] files = activity.getAssets().list(folder); // named in the order of the array
            Map<Image, Image> pairs = new LinkedHashMap<>();
            for (Image picture : board) {
                if (!(picture.getView() instanceof ImageView)) continue;
                // Waits for the loaded picture, then finds the asset file with identical pixels;
                // that file's index k picks the name at the same index in the array.
                Bitmap shown = waitForPicture((ImageView) picture.getView());
                for (int k = 0; k < files.length; k++) {
                    if (BitmapFactory.decodeStream(activity.getAssets().open(folder + "/" + files[k])).sameAs(shown)) {
                        pairs.put(picture, names.get(texts.indexOf(words[k])));
                    }
                }
            }
            // Every picture found its file, and the four pictures map to four different names.
            assertEquals(4, pairs.size());
            assertEquals(4, new HashSet<>(pairs.values()).size());
            return pairs;
        }
        throw new AssertionError("no category names " + texts);
    }

    Bitmap waitForPicture(ImageView picture) throws InterruptedException {
        // Up to 200 rounds of a 10 ms real sleep plus 50 ms of looper time; if no bitmap has
        // arrived by then, the cast below fails.
        for (int i = 0; i < 200 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10); // Picasso decodes on its own threads and hands over after a 200 ms batch delay
            idle(Duration.ofMillis(50));
        }
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    void drag(Image from, Image to) {
        touch(MotionEvent.ACTION_DOWN, from.getPointX(), from.getPointY());
        touch(MotionEvent.ACTION_MOVE, to.getPointX(), to.getPointY());
        touch(MotionEvent.ACTION_UP, to.getPointX(), to.getPointY());
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (x, y) in the view's coordinates, with its down time and event
        // time both set to now; it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    int ink() {
        Bitmap lines = view.getBitmap();
        int[] pixels = new int[lines.getWidth() * lines.getHeight()];
        lines.getPixels(pixels, 0, lines.getWidth(), 0, 0, lines.getWidth(), lines.getHeight());
        int count = 0;
        // Counts the non-transparent pixels of the view's line bitmap; 0 means no line is drawn.
        for (int p : pixels) if (Color.alpha(p) != 0) count++;
        return count;
    }

    boolean redBetween(Image a, Image b) {
        // Integer midpoint: dots at (100, 40) and (300, 121) test pixel (200, 80).
        return view.getBitmap().getPixel((a.getPointX() + b.getPointX()) / 2, (a.getPointY() + b.getPointY()) / 2) == Color.RED;
    }

    Bitmap render() {
        // Draws the whole view, dots and any live line included, into a fresh ARGB bitmap.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    MemoryGame_CongratsDialog dialog() {
        // Null when no fragment is attached under the tag "dialog".
        return (MemoryGame_CongratsDialog) activity.getFragmentManager().findFragmentByTag("dialog");
    }

    int[] pos(View v) {
        int[] at = new int[2], origin = new int[2];
        v.getLocationInWindow(at);
        view.getLocationInWindow(origin);
        // Window positions minus PairingGameView's own give the view's coordinates, the space the
        // dot points use: v at (250, 300) and the view at (0, 100) give (250, 200).
        return new int[]{at[0] - origin[0], at[1] - origin[1]};
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
