package com.fenlaza.tamil_kids_game.ColoringGameModel;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Queue-based scan-line flood fill: fills the 4-connected region around a start point whose
 * pixels are within the tolerance of the target colour on each of R, G and B. Each filled run of a
 * row is queued, and the rows above and below it are scanned from the queue, so nothing recurses.
 */
public class QueueLinearFloodFiller {

    private final Bitmap image;
    private final int width;
    private final int height;
    private final int[] pixels;
    private final int targetColor;
    private final int fillColor;
    /**
     * 0 means an exact match on each of R, G and B; alpha is never compared.
     */
    private int tolerance = 0;
    private boolean[] pixelsChecked;
    private Queue<FloodFillRange> ranges;

    public QueueLinearFloodFiller(Bitmap image, int targetColor, int newColor) {
        this.image = image;
        this.targetColor = targetColor;
        this.fillColor = newColor;
        width = image.getWidth();
        height = image.getHeight();
        // Row-major copy: pixel (x, y) sits at y * width + x, e.g. width 100, (3, 2) is index 203.
        pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void setTolerance(int value) {
        tolerance = value;
    }

    /**
     * Fills from (x, y) and writes the result back into the bitmap; a start point outside the
     * bitmap or not near the target colour changes nothing.
     */
    public void floodFill(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height || !checkPixel(y * width + x)) {
            return;
        }
        // Fresh for each call, so floodFill can run again. A filled pixel is marked here, and that
        // stops it being filled again when the fill colour itself lies within the tolerance.
        pixelsChecked = new boolean[pixels.length];
        ranges = new LinkedList<>();
        linearFill(x, y);
        while (!ranges.isEmpty()) {
            FloodFillRange range = ranges.remove();
            // Each x of the run is tried above and below; a run started from one x marks its
            // pixels, so later x values inside it are skipped.
            for (int i = range.startX; i <= range.endX; i++) {
                if (range.y > 0) {
                    int index = (range.y - 1) * width + i;
                    if (!pixelsChecked[index] && checkPixel(index)) {
                        linearFill(i, range.y - 1);
                    }
                }
                if (range.y < height - 1) {
                    int index = (range.y + 1) * width + i;
                    if (!pixelsChecked[index] && checkPixel(index)) {
                        linearFill(i, range.y + 1);
                    }
                }
            }
        }
        // The bitmap is written only once, after the queue is empty; until then it holds the old
        // pixels.
        image.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Fills left and right from (x, y), which must match, and queues the run it filled.
     */
    private void linearFill(int x, int y) {
        int rowStart = y * width;
        int left = x;
        // The run grows while the next pixel is unmarked and still matches; the same rule bounds
        // the right side below.
        while (left - 1 >= 0 && !pixelsChecked[rowStart + left - 1] && checkPixel(rowStart + left - 1)) {
            left--;
        }
        int right = x;
        while (right + 1 < width && !pixelsChecked[rowStart + right + 1] && checkPixel(rowStart + right + 1)) {
            right++;
        }
        for (int i = left; i <= right; i++) {
            pixels[rowStart + i] = fillColor;
            pixelsChecked[rowStart + i] = true;
        }
        ranges.offer(new FloodFillRange(left, right, y));
    }

    private boolean checkPixel(int index) {
        int color = pixels[index];
        // Each channel is 0..255, so a tolerance of 255 or more matches every pixel.
        return Math.abs(Color.red(color) - Color.red(targetColor)) <= tolerance
                && Math.abs(Color.green(color) - Color.green(targetColor)) <= tolerance
                && Math.abs(Color.blue(color) - Color.blue(targetColor)) <= tolerance;
    }

    private static class FloodFillRange {
        final int startX;
        final int endX;
        final int y;

        FloodFillRange(int startX, int endX, int y) {
            this.startX = startX;
            this.endX = endX;
            this.y = y;
        }
    }
}
