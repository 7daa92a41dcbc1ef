package com.fenlaza.tamil_kids_game.JigsawModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The rules of the sliding puzzle: size x size places, tiles 1..size*size-1 in row order and the
 * last place empty. A tile slides only into the empty place beside it, in the same row or column.
 */
public class Board {

    private final int size;
    private final Place[][] places;
    private int numOfMoves = 0;
    private final List<BoardChangeListener> listeners = new ArrayList<>();

    public interface BoardChangeListener {
        void tileSlid(Place from, Place to, int numOfMoves);

        void solved(int numOfMoves);
    }

    public Board(int size) {
        this.size = size;
        places = new Place[size][size];
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                // Place takes (column, row) while the array is indexed [row][column].
                places[row][column] = new Place(column, row);
                // E.g. size 3: row 1, column 2 gets tile 6; the last place gives 9, which is not
                // below 9, so it stays empty.
                int number = row * size + column + 1;
                if (number < size * size) {
                    places[row][column].setTile(new Tile(number));
                }
            }
        }
    }

    public void addBoardChangeListener(BoardChangeListener listener) {
        listeners.add(listener);
    }

    public int size() {
        return size;
    }

    /**
     * Arguments are column first, then row, the reverse of the array order.
     */
    public Place at(int column, int row) {
        return places[row][column];
    }

    /**
     * Slides the tile of the given place into the empty place if they are next to each other.
     * Returns false, and changes nothing, for the empty place or a tile not beside it.
     */
    public boolean slide(Place from) {
        // Exactly one place is empty at all times, as slides and shuffles only move a tile into
        // it.
        Place to = emptyPlace();
        // The empty place itself has no tile, so tapping it is refused here.
        if (!from.hasTile() || !isNextTo(from, to)) {
            return false;
        }
        // The tile is copied before its old place is cleared; the other order would lose it.
        to.setTile(from.getTile());
        from.setTile(null);
        numOfMoves++;
        for (BoardChangeListener listener : listeners) {
            listener.tileSlid(from, to, numOfMoves);
        }
        // solved is reported after tileSlid for the same move.
        if (isSolved()) {
            for (BoardChangeListener listener : listeners) {
                listener.solved(numOfMoves);
            }
        }
        return true;
    }

    /**
     * True when every tile is back at its starting place and the last place is empty.
     */
    public boolean isSolved() {
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                int number = row * size + column + 1;
                Tile tile = places[row][column].getTile();
                if (number < size * size) {
                    if (tile == null || tile.number() != number) {
                        return false;
                    }
                } else if (tile != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shuffles by moving the empty place at random many times, so the order stays solvable.
     * Listeners are not told of these moves, and the move count starts again at 0.
     */
    public void rearrange() {
        Random random = new Random();
        Place previous = null;
        do {
            // The walk length grows with the board: size 3 gives 3 * 3 * 20 = 180 steps.
            for (int i = 0; i < size * size * 20; i++) {
                Place empty = emptyPlace();
                List<Place> neighbours = neighboursOf(empty);
                // Not stepping straight back keeps the walk from undoing itself.
                neighbours.remove(previous);
                Place next = neighbours.get(random.nextInt(neighbours.size()));
                empty.setTile(next.getTile());
                next.setTile(null);
                // previous is the place the tile just moved into; leaving it out stops that tile
                // sliding straight back.
                previous = empty;
            }
        } while (isSolved());
        numOfMoves = 0;
    }

    private Place emptyPlace() {
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                if (!places[row][column].hasTile()) {
                    return places[row][column];
                }
            }
        }
        return null;
    }

    private boolean isNextTo(Place a, Place b) {
        // A distance of exactly 1 counts only the four sides, never diagonals.
        return Math.abs(a.getColumn() - b.getColumn()) + Math.abs(a.getRow() - b.getRow()) == 1;
    }

    private List<Place> neighboursOf(Place place) {
        List<Place> neighbours = new ArrayList<>();
        int column = place.getColumn();
        int row = place.getRow();
        if (column > 0) neighbours.add(places[row][column - 1]);
        if (column < size - 1) neighbours.add(places[row][column + 1]);
        if (row > 0) neighbours.add(places[row - 1][column]);
        if (row < size - 1) neighbours.add(places[row + 1][column]);
        return neighbours;
    }
}
