package com.fenlaza.tamil_kids_game.JigsawModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a Board: place (column, row) takes the rectangle from (column * w / size, row * h / size)
 * to ((column + 1) * w / size, (row + 1) * h / size). A tap on a tile asks the board to slide it.
 * With a null picture the tiles show their numbers on coloured squares.
 */
public class BoardView extends View {

    private final Board board;
    private final Bitmap picture;
    /**
     * The picture scaled to the view's size; null until the size is known or without a picture.
     */
    private Bitmap scaledPicture;
    private boolean gameOver = false;
    private final Paint tilePaint = new Paint();
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint();

    public BoardView(Context context, Board board, Bitmap picture) {
        super(context);
        this.board = board;
        this.picture = picture;
        tilePaint.setColor(Color.rgb(0x3F, 0x51, 0xB5));
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    /**
     * Cuts the scaled picture into the tiles' backgrounds: tile n gets the piece of the place it
     * starts at, so the picture is whole when the board is solved.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size can be reported as 0 before layout; a piece cut then would have no size.
        if (picture == null || w == 0 || h == 0) {
            return;
        }
        // Scaled to the view's exact width and height, so the picture's proportions can change.
        scaledPicture = Bitmap.createScaledBitmap(picture, w, h, true);
        int size = board.size();
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                Tile tile = board.at(column, row).getTile();
                if (tile != null) {
                    // Tile n starts at place n - 1; e.g. size 3, tile 5 gives 4, which is column
                    // 1, row 1.
                    int start = tile.number() - 1;
                    Rect piece = placeRect(start % size, start / size);
                    // placeRect never goes past w and h, so each piece lies inside the scaled
                    // picture.
                    tile.setTileBackground(Bitmap.createBitmap(scaledPicture,
                            piece.left, piece.top, piece.width(), piece.height()));
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a picture the finished board keeps drawing its number tiles.
        if (gameOver && scaledPicture != null) {
            canvas.drawBitmap(scaledPicture, 0, 0, null);
            return;
        }
        int size = board.size();
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                Tile tile = board.at(column, row).getTile();
                if (tile == null) {
                    continue;
                }
                Rect rect = placeRect(column, row);
                if (tile.getTileBackground() != null) {
                    // A null source rectangle draws the whole piece, scaled to the place.
                    canvas.drawBitmap(tile.getTileBackground(), null, rect, null);
                } else {
                    canvas.drawRect(rect, tilePaint);
                    // Text is half the tile height. ascent is negative, so subtracting the
                    // half-sum of ascent and descent puts the middle of the digits on the centre.
                    numberPaint.setTextSize(rect.height() / 2f);
                    canvas.drawText(Integer.toString(tile.number()), rect.exactCenterX(),
                            rect.exactCenterY() - (numberPaint.ascent() + numberPaint.descent()) / 2,
                            numberPaint);
                }
                canvas.drawRect(rect, borderPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once the game is over taps are ignored.
        if (event.getAction() != MotionEvent.ACTION_DOWN || gameOver) {
            return true;
        }
        int size = board.size();
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                if (placeRect(column, row).contains((int) event.getX(), (int) event.getY())) {
                    // The board moves the tile only when it is beside the empty place.
                    board.slide(board.at(column, row));
                    invalidate();
                    return true;
                }
            }
        }
        return true;
    }

    private Rect placeRect(int column, int row) {
        int size = board.size();
        int w = getWidth();
        int h = getHeight();
        // Multiplying before dividing makes neighbouring edges meet with no gap: w 100, size 3
        // gives 0-33, 33-66, 66-100, and the last edge lands on w exactly.
        return new Rect(column * w / size, row * h / size,
                (column + 1) * w / size, (row + 1) * h / size);
    }
}
