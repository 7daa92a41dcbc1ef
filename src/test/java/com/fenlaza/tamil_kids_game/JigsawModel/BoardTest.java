/*
 * Unit-tests the 3 x 3 Board model without Android. Each test shares one board, created solved
 * with the empty place at column 2, row 2, and a listener that logs every slide and solve as a
 * string. The tests then compare that log to the exact sequence expected. at(column, row)
 * addresses places, and slide returns whether the tile there moved.
 */
package com.fenlaza.tamil_kids_game.JigsawModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BoardTest {

    /**
     * A fresh board and log are made for each test method, because JUnit creates a new instance
     * per test.
     */
    final Board board = new Board(3);
    final List<String> events = new ArrayList<>();

    {
        board.addBoardChangeListener(new Board.BoardChangeListener() {
            @Override
            public void tileSlid(Place from, Place to, int numOfMoves) {
                // Logged as "fromColumn,fromRow>toColumn,toRow count", where count is the running
                // move total after this slide.
                events.add(from.getColumn() + "," + from.getRow() + ">" + to.getColumn() + "," + to.getRow() + " " + numOfMoves);
            }

            @Override
            public void solved(int numOfMoves) {
                events.add("solved " + numOfMoves);
            }
        });
    }

    @Test
    public void onlyATileBesideTheEmptyPlaceSlidesEachSlideCountsAndTheOrderBackIsSolved() {
        assertTrue(board.isSolved());
        // Empty place at (2,2): a far tile, a diagonal one, one two along the row and the empty place itself.
        assertFalse(board.slide(board.at(0, 0)));
        assertFalse(board.slide(board.at(1, 1)));
        assertFalse(board.slide(board.at(0, 2)));
        assertFalse(board.slide(board.at(2, 2)));
        assertEquals(List.of(), events);
        assertTrue(board.isSolved());

        // Tile 6 sits at (2,1), directly above the empty place, so it slides down.
        assertTrue(board.slide(board.at(2, 1)));
        assertEquals(6, board.at(2, 2).getTile().number());
        assertFalse(board.at(2, 1).hasTile());
        // (0,2) follows (2,1) in row order but is not beside it.
        assertFalse(board.slide(board.at(0, 2)));
        assertTrue(board.slide(board.at(1, 1)));
        assertFalse(board.isSolved());
        // These two slides undo the previous two in reverse order, and the last one brings back
        // the solved order, which reports solved with count 4.
        assertTrue(board.slide(board.at(2, 1)));
        assertTrue(board.slide(board.at(2, 2)));
        assertTrue(board.isSolved());
        assertEquals(List.of("2,1>2,2 1", "1,1>2,1 2", "2,1>1,1 3", "2,2>2,1 4", "solved 4"), events);
    }

    @Test
    public void rearrangeGivesASolvableUnsolvedOrderSilentlyAndResetsTheCount() {
        // One slide first, so the count is 1 and the later check can see that rearrange set it
        // back.
        board.slide(board.at(2, 1));
        for (int round = 0; round < 30; round++) {
            events.clear();
            board.rearrange();
            assertEquals(List.of(), events);
            assertFalse(board.isSolved());
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                Tile tile = board.at(i % 3, i / 3).getTile();
                if (tile != null) order.add(tile.number());
            }
            // Exactly eight distinct tiles numbered 1 to 8 must remain, with one place empty.
            assertEquals(8, order.stream().distinct().filter(n -> n >= 1 && n <= 8).count());
            // On a 3 x 3 board an order is solvable exactly when its count of inversions is even.
            int inversions = 0;
            for (int i = 0; i < 8; i++) {
                for (int j = i + 1; j < 8; j++) {
                    if (order.get(i) > order.get(j)) inversions++;
                }
            }
            assertEquals(order + " is not solvable", 0, inversions % 2);
            // Tries places in row order until one slides. The first logged slide must then carry
            // count 1.
            for (int i = 0; !board.slide(board.at(i % 3, i / 3)); i++) { }
            assertTrue(events.get(0), events.get(0).endsWith(" 1"));
        }
    }
}
