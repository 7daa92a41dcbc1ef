/*
 * Launches MainActivity under Robolectric and checks that its five tiles are visible, carry their
 * game names and each start the matching activity. GAME_NAMES, TILES and the class array in
 * eachTileOpensItsGame are matched by index, so their orders must agree. collectTexts walks the
 * view tree depth first and feeds both the printout and the per-tile checks.
 */
package com.fenlaza.tamil_kids_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its launcher does and prints what the screen shows; the README's start
 * command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    /**
     * Expected label of each tile, at the same index as TILES; a tile passes if any shown TextView
     * inside it has exactly this text.
     */
    static final String[] GAME_NAMES = {"Jigsaw Puzzle", "\u0bb5\u0bb0\u0bc8\u0ba4\u0bb2\u0bcd",
            "\u0b85\u0bb1\u0bbf\u0bb5\u0bbe\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4 \u0bb5\u0bbf\u0bb3\u0bc8\u0baf\u0bbe\u0b9f\u0bcd\u0b9f\u0bc1",
            "\u0baa\u0bc7\u0bbe\u0b9f\u0bcd\u0b9f\u0bbf \u0b9c\u0bc7\u0bbe\u0b9f\u0bbf\u0b95\u0bb3\u0bcd",
            "\u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0baa\u0bcd\u0baa\u0bbf\u0bb4\u0bc8 \u0bb5\u0bbf\u0bb3\u0bc8\u0baf\u0bbe\u0b9f\u0bcd\u0b9f\u0bc1"};
    static final int[] TILES = {R.id.cat_layout1, R.id.cat_layout2, R.id.cat_layout3, R.id.cat_layout4, R.id.cat_layout5};

    @Test
    public void launcherShowsTheFiveGameTilesWithTheirNames() {
        // Gives MainActivity the same intent a launcher sends, not the bare default one.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.fenlaza.tamil_kids_game", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // setup() runs create, start and resume; idling the main looper then runs anything posted
        // during startup, so the texts read below are settled.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen of " + activity.getTitle() + ":\n  " + String.join("\n  ", texts));

        for (int i = 0; i < TILES.length; i++) {
            View tile = activity.findViewById(TILES[i]);
            assertEquals(View.VISIBLE, tile.getVisibility());
            List<String> tileTexts = new ArrayList<>();
            collectTexts(tile, tileTexts);
            assertTrue(tileTexts + " lacks " + GAME_NAMES[i], tileTexts.contains(GAME_NAMES[i]));
        }
    }

    @Test
    public void eachTileOpensItsGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Class<?>[] games = {Jigsaw_Activity.class, PaintingImageGalleryActivity.class, MemoryGameActivity.class,
                PairingGameActivity.class, SpellingGameLevelsActivity.class};
        for (int i = 0; i < TILES.length; i++) {
            activity.findViewById(TILES[i]).performClick();
            // getNextStartedActivity pops the oldest recorded intent, so each click is checked
            // against its own start; a tile that starts nothing gives null and fails with a
            // NullPointerException here.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(games[i].getName(), started.getComponent().getClassName());
        }
    }

    static void collectTexts(View view, List<String> texts) {
        // isShown() is false when the view or any ancestor is not VISIBLE, so text in hidden views
        // is left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
