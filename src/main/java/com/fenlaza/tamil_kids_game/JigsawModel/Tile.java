/*
 * Holds a tile's number, fixed in the constructor, together with a face bitmap that can be
 * replaced or left null.
 */
package com.fenlaza.tamil_kids_game.JigsawModel;

import android.graphics.Bitmap;

public class Tile {

    private final int number;
    private Bitmap tileBackground;

    public Tile(int number) {
        this.number = number;
    }

    public int number() {
        return number;
    }

    public void setTileBackground(Bitmap tileBackground) {
        this.tileBackground = tileBackground;
    }

    public Bitmap getTileBackground()
    {
        return this.tileBackground;
    }
}
