/*
 * Tests the scan-line flood fill directly on small ARGB bitmaps, with no view or activity
 * involved. Each test builds a picture, makes a filler from the bitmap, the colour to replace and
 * the fill colour, sets a tolerance, then calls floodFill and reads the pixels back. bitmapOf and
 * assertPixels read the same character grid, so one drawing gives both the input and the expected
 * result.
 */
package com.fenlaza.tamil_kids_game.ColoringGameModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The scan-line flood fill under the colouring game's tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QueueLinearFloodFillerTest {

    static final int WHITE = 0xFFFFFFFF, BLACK = 0xFF000000, RED = 0xFFF44336;

    @Test
    public void fillsTheFourConnectedRegionInPlaceAndNothingElse() {
        // '.' white, '#' black outline; 'o' marks the white pixels the fill from (0, 0) must reach.
        String[] picture = {
                "oo#ooo#o",
                "oo#o#o#o",
                "oo#o#ooo",
                "oooo##oo",
                "#####.#o",
                "....#.#o"};
        // The bottom-left '.' run is cut off by the row of '#' above it. The '.' pixels at x=5
        // touch the filled (6,3) only diagonally, so they stay white only if the fill spreads in
        // four directions.
        Bitmap bitmap = bitmapOf(picture);
        QueueLinearFloodFiller filler = new QueueLinearFloodFiller(bitmap, WHITE, RED);
        // Black differs from white by 255 in every channel, so with tolerance 100 the outline
        // always stops the fill.
        filler.setTolerance(100);
        filler.floodFill(0, 0);
        assertPixels(picture, bitmap, 'o', RED);

        // A start on the outline or outside the picture changes nothing.
        Bitmap before = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        QueueLinearFloodFiller again = new QueueLinearFloodFiller(bitmap, WHITE, 0xFF00FF00);
        again.setTolerance(100);
        // (2,0) is black, outside the tolerance of the white target, so the fill has no start
        // pixel. (-1,0) and (8,5) each lie one past the 8 x 6 bitmap's edge.
        again.floodFill(2, 0);
        again.floodFill(-1, 0);
        again.floodFill(8, 5);
        assertTrue(bitmap.sameAs(before));
    }

    @Test
    public void toleranceIsPerChannelAndInclusive() {
        // White, a red channel exactly 10 below it, white, a blue channel 11 below it, white.
        Bitmap row = Bitmap.createBitmap(new int[] {WHITE, 0xFFF5FFFF, WHITE, 0xFFFFFFF4, WHITE}, 5, 1,
                Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        QueueLinearFloodFiller filler = new QueueLinearFloodFiller(row, WHITE, RED);
        filler.setTolerance(10);
        filler.floodFill(0, 0);
        // 0xF5 is 245, 10 below 255, so a difference equal to the tolerance still counts as a
        // match.
        assertEquals(RED, row.getPixel(1, 0));
        assertEquals(RED, row.getPixel(2, 0));
        // 0xF4 is 244, 11 below 255 in blue alone, so one channel over the limit blocks the pixel
        // even though the others match.
        assertEquals(0xFFFFFFF4, row.getPixel(3, 0));
        // In a one-row bitmap, pixel 4 can be reached only through pixel 3, so it stays white.
        assertEquals(WHITE, row.getPixel(4, 0));
    }

    private static Bitmap bitmapOf(String[] rows) {
        Bitmap bitmap = Bitmap.createBitmap(rows[0].length(), rows.length, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                bitmap.setPixel(x, y, rows[y].charAt(x) == '#' ? BLACK : WHITE);
            }
        }
        return bitmap;
    }

    private static void assertPixels(String[] rows, Bitmap bitmap, char filled, int fillColor) {
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                char c = rows[y].charAt(x);
                // Any character other than the filled mark or '#' is expected to keep its original
                // white.
                int expected = c == filled ? fillColor : c == '#' ? BLACK : WHITE;
                assertEquals("pixel " + x + "," + y, expected, bitmap.getPixel(x, y));
            }
        }
    }
}
