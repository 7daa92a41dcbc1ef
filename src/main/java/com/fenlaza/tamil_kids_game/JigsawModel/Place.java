package com.fenlaza.tamil_kids_game.JigsawModel;

/**
 * One cell of the board, at a fixed column and row; it holds a Tile or nothing (the empty place).
 */
public class Place {

    /**
     * A place never moves; tiles move between places.
     */
    private final int column;
    private final int row;
    /**
     * null marks the empty place.
     */
    private Tile tile;

    public Place(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public Tile getTile() {
        return tile;
    }

    public void setTile(Tile tile) {
        this.tile = tile;
    }

    public boolean hasTile() {
        return tile != null;
    }
}
