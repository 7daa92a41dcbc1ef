/*
 * Plays the sliding jigsaw through its real UI: it picks the first asset picture, lets the board
 * shuffle, then solves it by tapping and checks the win message and the play-again prompt. The
 * test cannot read the board's model, so shown() rebuilds the board state from a screenshot. It
 * renders the BoardView and matches the pixel at each of the nine place centres against the
 * colours sampled from the scaled picture. shortestPath finds a breadth-first solution over these
 * nine-character states, and solveByTapping replays it one tap at a time.
 */
package com.fenlaza.tamil_kids_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.JigsawModel.BoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The jigsaw game as a player plays it: pick a picture, slide tiles by tapping, solve, play again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawGameTest {

    /**
     * A board state lists the places row by row, each as the number of the tile it holds, with 0
     * for the empty place. Solved means tiles 1 to 8 in order with place 8 empty.
     */
    static final String SOLVED = "123456780";
    BoardView boardView;
    TextView moves;
    /**
     * Index i holds the picture colour at the centre of place i, sampled before shuffling, so tile
     * i + 1 is recognised by pieceColours[i].
     */
    int[] pieceColours = new int[9];

    @Test
    public void pickSlideSolveAndPlayAgain() throws Exception {
        Jigsaw_Activity activity = Robolectric.buildActivity(Jigsaw_Activity.class).setup().get();
        idle(0);
        Bitmap picture = BitmapFactory.decodeStream(
                activity.getAssets().open("bgimages/" + activity.getAssets().list("bgimages")[0]));

        // Picker: the pictures in two columns, as thumbnails with transparent rounded corners.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.my_recycler_view)).getChildAt(0);
        ViewGroup firstRow = (ViewGroup) rows.getChildAt(0);
        assertEquals(2, firstRow.getChildCount());
        ImageView thumb = firstRow.getChildAt(0).findViewById(R.id.imageView);
        Bitmap thumbBitmap = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(thumbBitmap.getPixel(0, 0)));
        // The top-left and bottom-right corners are fully transparent, which shows the thumbnail's
        // corners are rounded off.
        assertEquals(0, Color.alpha(thumbBitmap.getPixel(thumbBitmap.getWidth() - 1, thumbBitmap.getHeight() - 1)));
        int cx = picture.getWidth() / 2, cy = picture.getHeight() / 2;
        // The centre pixel matches the picture at the same coordinates, so the thumbnail is the
        // picture itself and not a scaled copy.
        assertEquals(picture.getPixel(cx, cy), thumbBitmap.getPixel(cx, cy));

        thumb.performClick();
        idle(0);
        ViewGroup root = (ViewGroup) activity.getFragmentManager().findFragmentByTag("jigsaw_game_play").getView();
        ViewGroup main = root.findViewById(R.id.mainLayout);
        moves = (TextView) main.getChildAt(0);
        boardView = (BoardView) main.getChildAt(1);
        assertTrue(boardView.getWidth() > 0);
        // The board draws the picture stretched to its own size, so the reference colours come
        // from a copy scaled the same way.
        Bitmap scaled = Bitmap.createScaledBitmap(picture, boardView.getWidth(), boardView.getHeight(), true);
        for (int i = 0; i < 9; i++) pieceColours[i] = scaled.getPixel(centreX(i), centreY(i));

        // The picture cut in 3 x 3, in order, then shuffled a moment later.
        assertEquals(SOLVED, shown());
        assertEquals("Number of movements 0", moves.getText().toString());
        // The shuffle happens later than the first draw, after the looper clock moves 100 ms, and
        // it does not count as a move.
        idle(100);
        assertNotEquals(SOLVED, shown());
        assertEquals("Number of movements 0", moves.getText().toString());

        // A tap on a tile away from the empty place moves and counts nothing.
        String before = shown();
        int empty = before.indexOf('0'), far = 0;
        while (Math.abs(far % 3 - empty % 3) + Math.abs(far / 3 - empty / 3) < 2) far++;
        tap(far);
        assertEquals(before, shown());
        assertEquals("Number of movements 0", moves.getText().toString());

        for (int game = 0; game < 2; game++) {
            int n = solveByTapping();
            assertEquals("Solved in " + n + " moves.\nYou won !", moves.getText().toString());
            // The whole picture: the piece of the empty place too, and no tile borders.
            Bitmap shot = render();
            // y = height/3 is the boundary between the first and second rows of tiles, and every
            // seventh pixel is checked. A drawn tile border along that line would therefore show
            // up as a mismatch.
            for (int x = 0, y = shot.getHeight() / 3; x < shot.getWidth(); x += 7) {
                assertEquals(scaled.getPixel(x, y), shot.getPixel(x, y));
            }
            // Piece 8, the one left out while playing, is drawn again once the board is solved.
            assertEquals(pieceColours[8], shot.getPixel(centreX(8), centreY(8)));
            assertEquals("Do you want to play again ?",
                    ((TextView) root.findViewById(R.id.snackbar_text)).getText().toString());
            TextView yes = root.findViewById(R.id.snackbar_action);
            assertEquals("Yes", yes.getText().toString());
            yes.performClick();
            idle(0);
            assertEquals("Number of movements 0", moves.getText().toString());
            // Yes resets the counter and shuffles again, and the loop then solves this new board
            // too.
            assertNotEquals(SOLVED, shown());
        }
    }

    /** Solves the shown board by tapping, checking each tile's slide and the counter. */
    int solveByTapping() {
        List<String> path = shortestPath(shown());
        for (int i = 1; i < path.size(); i++) {
            String next = path.get(i);
            // Tapping the place that is empty in the next state slides that tile into the current
            // empty place.
            tap(next.indexOf('0'));
            // The final state is not read back, because once solved the board shows the whole
            // picture and the counter shows the win message.
            if (i < path.size() - 1) {
                assertEquals(next, shown());
                assertEquals("Number of movements " + i, moves.getText().toString());
            }
        }
        // Returns the number of slides, which is one less than the number of states in the path.
        return path.size() - 1;
    }

    /**
     * Breadth-first search, so the path found is a shortest one. The parent map also serves as the
     * visited set, and the start's parent "" ends the walk back. The start must be solvable, or
     * the queue runs dry before SOLVED appears.
     */
    static List<String> shortestPath(String from) {
        Map<String, String> parent = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>();
        parent.put(from, "");
        queue.add(from);
        while (!parent.containsKey(SOLVED)) {
            String s = queue.poll();
            int e = s.indexOf('0');
            for (int d : new int[] {-3, 3, -1, 1}) {
                int t = e + d;
                // For a sideways step the target must stay in the same row. With e = 3 and d = -1,
                // t = 2 is in row 0 while e is in row 1, so the step is skipped.
                if (t < 0 || t > 8 || (d == 1 || d == -1) && t / 3 != e / 3) continue;
                char[] c = s.toCharArray();
                c[e] = c[t];
                c[t] = '0';
                String n = new String(c);
                if (parent.putIfAbsent(n, s) == null) queue.add(n);
            }
        }
        List<String> path = new ArrayList<>();
        // Walks parent links back from SOLVED and prepends each state, so the path runs from start
        // to solved.
        for (String s = SOLVED; !s.isEmpty(); s = parent.get(s)) path.add(0, s);
        return path;
    }

    /** Reads the board off the screen: each place's tile by the colour of its picture piece, 0 when empty. */
    String shown() {
        Bitmap shot = render();
        StringBuilder state = new StringBuilder();
        for (int p = 0; p < 9; p++) {
            int pixel = shot.getPixel(centreX(p), centreY(p));
            int best = 0, bestDistance = Integer.MAX_VALUE;
            // A fully transparent centre pixel skips the matching, leaving best at 0 to mark the
            // empty place.
            for (int t = 0; t < 8 && Color.alpha(pixel) != 0; t++) {
                int c = pieceColours[t];
                // Distance is the sum of the absolute red, green and blue differences, with alpha
                // ignored.
                int d = Math.abs(Color.red(c) - Color.red(pixel)) + Math.abs(Color.green(c) - Color.green(pixel))
                        + Math.abs(Color.blue(c) - Color.blue(pixel));
                if (d < bestDistance) {
                    best = t + 1;
                    bestDistance = d;
                }
            }
            // A non-empty place whose best match is 24 or more away has no recognisable piece, so
            // the test fails there.
            assertTrue("place " + p + " shows no piece", best == 0 || bestDistance < 24);
            state.append(best);
        }
        return state.toString();
    }

    Bitmap render() {
        Bitmap shot = Bitmap.createBitmap(boardView.getWidth(), boardView.getHeight(), Bitmap.Config.ARGB_8888);
        boardView.draw(new Canvas(shot));
        return shot;
    }

    void tap(int place) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events use time 0, which is enough for the board's tap handling.
            MotionEvent event = MotionEvent.obtain(0, 0, action, centreX(place), centreY(place), 0);
            boardView.dispatchTouchEvent(event);
            event.recycle();
        }
        idle(0);
    }

    int centreX(int place) {
        // Column c's centre is at (2c + 1)/6 of the width. With a width of 600, place 5 (column 2)
        // gives 5 * 600 / 6 = 500.
        return (2 * (place % 3) + 1) * boardView.getWidth() / 6;
    }

    int centreY(int place) {
        return (2 * (place / 3) + 1) * boardView.getHeight() / 6;
    }

    /**
     * Moves the main looper's clock forward by millis, then runs everything that is now due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
