/*
 * Walks the spelling game from its categories screen into GameActivity by tapping letter tiles in
 * a 16-tile grid and reading the answer blanks. It checks the text spoken by three TextToSpeech
 * engines, the picture and play-again dialogs, category pictures, locks and progress saved in
 * preferences. WORDS lists each category's words in play order and is matched by index with
 * CATEGORIES. The levels controller stays alive: open() builds a GameActivity from the intent a
 * row click started, and back() restarts the categories screen so its rows show the saved
 * progress. After a word's last letter, the answer is spoken 500 ms later, the picture dialog
 * shows, and about 2000 ms after that the next question arrives; spell() waits through all of
 * this.
 */
package com.fenlaza.tamil_kids_game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.Adapter.RecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Spelling game: categories screen, GameActivity/GameFragment, dialogs, saved progress. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpellingGameTest {

    /**
     * Each category's words in the order they are asked; the last two categories have two words
     * each.
     */
    static final String[][] WORDS = {{"CAT", "COW", "DOG", "LION"}, {"CROW", "DUCK", "PARROT", "PEACOCK"},
            {"APPLE", "BANANA", "MANGO", "ORANGE"}, {"JASMINE", "LOTUS", "ROSE", "SUNFLOWER"},
            {"BRINJAL", "CARROT", "ONION", "TOMATO"}, {"BICYCLE", "BUS", "CAR", "TRAIN"}, {"EYE", "NOSE"},
            {"ICE CREAM", "UMBRELLA"}};
    static final String[] CATEGORIES = {"animal", "bird", "fruit", "flower", "vegetable", "vehicle", "bodyparts", "misc"};
    /**
     * Question text expected for the four animal words, in WORDS order.
     */
    static final String[] TAMIL_ANIMALS = {"\u0baa\u0bc2\u0ba9\u0bc8", "\u0baa\u0b9a\u0bc1",
            "\u0ba8\u0bbe\u0baf\u0bcd", "\u0b9a\u0bbf\u0b99\u0bcd\u0b95\u0bae\u0bcd"};

    ActivityController<SpellingGameLevelsActivity> levels;

    @Test
    public void spellingAllAnimalsFromTheCategoriesScreenOpensBird() throws IOException {
        startLevels();
        // Eight rows; only the first shows progress, "0/4", and every row after it shows the gray
        // locked picture.
        List<View> labels = rows(R.id.cat_text);
        assertEquals(8, labels.size());
        assertEquals("\u0bb5\u0bbf\u0bb2\u0b99\u0bcd\u0b95\u0bc1\u0b95\u0bb3\u0bcd", text(labels.get(0)));
        assertEquals("\u0bb5\u0bbe\u0b95\u0ba9\u0b99\u0bcd\u0b95\u0bb3\u0bcd", text(labels.get(5)));
        for (int row = 0; row < 8; row++) {
            assertTrue(text(labels.get(row)).matches("[\u0b80-\u0bff ]+"));
            assertEquals(row == 0 ? "0/4" : "", text(rows(R.id.textView).get(row)));
            assertTrue(shows(rows(R.id.cat_img).get(row), categoryPicture(row, row > 0)));
        }
        // A locked row shows a toast and starts no activity.
        rows(R.id.cat_img).get(1).performClick();
        assertEquals("This Category is Locked", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(levels.get()).getNextStartedActivity());

        GameActivity game = open(0);
        // The word engine belongs to GameActivity itself; the answer and letter engines are
        // GameFragment's.
        TextToSpeech wordVoice = ReflectionHelpers.getField(game, "textToSpeech");
        assertEquals(" / 4", text(game.findViewById(R.id.txt_count)));
        for (int w = 0; w < 4; w++) {
            String word = WORDS[0][w];
            assertEquals(String.valueOf(w + 1), text(game.findViewById(R.id.question_no)));
            assertEquals(TAMIL_ANIMALS[w], text(game.findViewById(R.id.text_word)));
            assertEquals(16, grid(game).getChildCount());
            // Each letter starts as a blank: "CAT" shows "___".
            assertEquals(word.replaceAll(".", "_"), answer(game));
            // Each question has a new GameFragment, so its engines must be reported ready again.
            TextToSpeech answerVoice = engineReady();
            TextToSpeech letterVoice = letterVoice(answerVoice);
            game.findViewById(R.id.btn_sound).performClick();
            assertEquals(word, shadowOf(wordVoice).getLastSpokenText());
            for (int i = 0; i < word.length(); i++) {
                View tile = tap(game, word.charAt(i));
                assertEquals(word.substring(0, i + 1), answer(game).replace("_", ""));
                // A right tile is emptied, and its letter is spoken by the letter engine.
                assertEquals("", text(tile.findViewById(R.id.grid_text)));
                assertEquals(String.valueOf(word.charAt(i)), shadowOf(letterVoice).getLastSpokenText());
            }
            idleFor(500);
            // The answer engine spells the word and then says it: "CAT" becomes "C ,A ,T ,.CAT".
            assertEquals(word.replaceAll("(.)", "$1 ,") + "." + word, shadowOf(answerVoice).getLastSpokenText());
            idle();
            DialogFragment picture = (DialogFragment) game.getFragmentManager().findFragmentByTag("dialog");
            assertTrue(shows(picture.getDialog().findViewById(R.id.back_img), "animal/" + word.toLowerCase() + ".png"));
            idleFor(2000);
        }
        // After the fourth word, "dialog" holds the play-again dialog, whose button finishes
        // GameActivity.
        DialogFragment playAgain = (DialogFragment) game.getFragmentManager().findFragmentByTag("dialog");
        playAgain.getDialog().findViewById(R.id.play_again).performClick();
        assertTrue(game.isFinishing());
        back();
        // Solving animal resets its row to 0/4 and unlocks bird, while fruit stays locked and
        // gray.
        assertEquals("0/4", text(rows(R.id.textView).get(0)));
        assertEquals("0/4", text(rows(R.id.textView).get(1)));
        assertTrue(shows(rows(R.id.cat_img).get(1), categoryPicture(1, false)));
        assertTrue(shows(rows(R.id.cat_img).get(2), categoryPicture(2, true)));
    }

    @Test
    public void wrongLetterShakesAndAnEmptiedTileDoesNothing() {
        startLevels();
        GameActivity game = open(0);
        TextToSpeech letterVoice = letterVoice(engineReady());
        // 'A' is not CAT's first letter, so its tile shakes and keeps its letter; clicking the
        // emptied C tile again changes nothing and speaks nothing more.
        View a = tap(game, 'A');
        assertNotNull(a.findViewById(R.id.grid_text).getAnimation());
        assertEquals("A", text(a.findViewById(R.id.grid_text)));
        assertEquals("___", answer(game));
        View c = click(game, tap(game, 'C'));
        assertEquals("C__", answer(game));
        assertEquals(List.of("C"), shadowOf(letterVoice).getSpokenTextList());
        assertNull(c.findViewById(R.id.grid_text).getAnimation());
    }

    @Test
    public void aWordPausedMidwayIsStillSpokenAndTheNextOneComes() {
        ActivityController<GameActivity> game = animals();
        TextToSpeech answerVoice = engineReady();
        tap(game.get(), 'C');
        // A full pause/stop/restart/resume in mid-word must not lose the letters already placed.
        game.pause().stop().restart().resume();
        tap(game.get(), 'A');
        tap(game.get(), 'T');
        idleFor(500);
        assertEquals("C ,A ,T ,.CAT", shadowOf(answerVoice).getLastSpokenText());
        idle();
        assertNotNull(game.get().getFragmentManager().findFragmentByTag("dialog"));
        idleFor(2000);
        assertEquals("2", text(game.get().findViewById(R.id.question_no)));
    }

    @Test
    public void theSoundButtonSpeaksTheWordAfterTheScreenIsRecreated() {
        GameActivity game = animals().recreate().get();
        idle();
        game.findViewById(R.id.btn_sound).performClick();
        assertEquals("CAT", shadowOf((TextToSpeech) ReflectionHelpers.getField(game, "textToSpeech")).getLastSpokenText());
    }

    @Test
    public void thePictureDialogOutlivesARecreatedScreen() throws IOException {
        ActivityController<GameActivity> game = animals();
        engineReady();
        for (char c : "CAT".toCharArray()) tap(game.get(), c);
        idleFor(500);
        // Recreates the screen while the picture dialog is up; the restored dialog closes 2500 ms
        // later, once question 2 is shown.
        game.recreate();
        DialogFragment picture = (DialogFragment) game.get().getFragmentManager().findFragmentByTag("dialog");
        assertTrue(shows(picture.getDialog().findViewById(R.id.back_img), "animal/cat.png"));
        idleFor(2500);
        assertEquals("2", text(game.get().findViewById(R.id.question_no)));
        // A dismissed fragment may have no dialog, so a null dialog also counts as closed.
        assertFalse(picture.getDialog() != null && picture.getDialog().isShowing());
    }

    @Test
    public void aRowReboundFromALockedToAnOpenCategoryShowsItAsOpen() {
        startLevels();
        RecyclerViewAdapter adapter = ReflectionHelpers.getField(
                levels.get().getFragmentManager().findFragmentById(R.id.spelling_content_frame), "adapter");
        // One holder is bound first to locked row 1 and then to open row 0, so the rebinding must
        // restore the dark text color and a visible "0/4".
        RecyclerViewAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(levels.get()), 0);
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 0);
        assertEquals(levels.get().getColor(R.color.text_dark), row.cat_text.getCurrentTextColor());
        assertTrue(row.textView.getVisibility() == View.VISIBLE && text(row.textView).equals("0/4"));
    }

    @Test
    public void leavingAndReopeningResumesAtTheSavedQuestion() {
        startLevels();
        GameActivity game = open(0);
        spell(game, "CAT");
        assertEquals("2", text(game.findViewById(R.id.question_no)));
        // The category in progress is kept in "pref_manager" under "paused_category".
        assertEquals("animal", game.getSharedPreferences("pref_manager", 0).getString("paused_category", null));
        game.onBackPressed();
        back();
        // One solved word shows as 1/4 on the categories screen.
        assertEquals("1/4", text(rows(R.id.textView).get(0)));
        game = open(0);
        assertEquals("2", text(game.findViewById(R.id.question_no)));
        assertEquals(TAMIL_ANIMALS[1], text(game.findViewById(R.id.text_word)));
        spell(game, "COW");
        assertEquals("3", text(game.findViewById(R.id.question_no)));
    }

    @Test
    public void eachSolvedCategoryOpensOnlyTheNextAndLockedOnesRefuse() {
        startLevels();
        for (int c = 0; c < 8; c++) {
            if (c < 7) {
                // Before category c is solved, row c+1 is locked: each refusal adds exactly one
                // toast and starts nothing.
                rows(R.id.cat_img).get(c + 1).performClick();
                assertEquals(c + 1, ShadowToast.shownToastCount());
                assertNull(shadowOf(levels.get()).getNextStartedActivity());
            }
            GameActivity game = open(c);
            for (String word : WORDS[c]) spell(game, word);
            ((DialogFragment) game.getFragmentManager().findFragmentByTag("dialog")).getDialog()
                    .findViewById(R.id.play_again).performClick();
            back();
            for (int row = 0; row < 8; row++) {
                // After category c is solved, rows up to c+1 show "0/n", with n that category's
                // word count, and later rows show nothing.
                assertEquals(CATEGORIES[c] + " solved, row " + row, row <= c + 1 ? "0/" + WORDS[row].length : "",
                        text(rows(R.id.textView).get(row)));
            }
        }
        assertEquals("This Category is Locked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridPadsTheWordWithDistinctOtherLettersAndKeepsAGapForTheSpace() {
        // Opens the misc category directly, without the categories screen.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GameActivity.class).putExtra("category", "misc")).setup().get();
        idle();
        List<String> fillers = new ArrayList<>();
        for (View v : views(grid(game), R.id.grid_text)) fillers.add(text(v));
        assertEquals(16, fillers.size());
        // The grid holds each letter of ICECREAM, repeats included, and the other 8 tiles are
        // distinct letters not in the word.
        for (char c : "ICECREAM".toCharArray()) assertTrue(fillers.remove(String.valueOf(c)));
        assertEquals(8, new HashSet<>(fillers).size());
        for (String f : fillers) assertTrue(f.matches("[A-Z]") && !"ICE CREAM".contains(f));
        // The space appears in the blanks without a tile of its own, and the spoken answer keeps
        // it.
        assertEquals("___ _____", answer(game));
        TextToSpeech answerVoice = engineReady();
        for (char c : "ICECREAM".toCharArray()) tap(game, c);
        assertEquals("ICE CREAM", answer(game));
        idleFor(500);
        assertEquals("I ,C ,E ,C ,R ,E ,A ,M ,.ICE CREAM", shadowOf(answerVoice).getLastSpokenText());
    }

    /** Spells the word on the current question and waits for the picture dialog and the next question. */
    static void spell(GameActivity game, String word) {
        engineReady();
        // Spaces have no tile, so they are skipped.
        for (char c : word.replace(" ", "").toCharArray()) tap(game, c);
        idleFor(500);
        idle();
        idleFor(2000);
    }

    static ActivityController<GameActivity> animals() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("category", "animal")).setup();
        idle();
        return game;
    }

    /** Starts the category of the row as its tap does; the categories screen goes to the back. */
    GameActivity open(int row) {
        rows(R.id.cat_img).get(row).performClick();
        // The row's click starts an intent that is not run; the categories screen is paused and
        // stopped, and GameActivity is built from that intent.
        Intent intent = shadowOf(levels.get()).getNextStartedActivity();
        levels.pause().stop();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        idle();
        return game;
    }

    void startLevels() {
        levels = Robolectric.buildActivity(SpellingGameLevelsActivity.class).setup();
        idle();
    }

    void back() {
        // Restarting and resuming the categories screen is what makes its rows show the progress
        // saved meanwhile.
        levels.restart().resume();
        idle();
    }

    List<View> rows(int id) {
        return views(levels.get().getWindow().getDecorView(), id);
    }

    /** The device engine reports ready to the newest GameFragment; returns its answer voice. */
    static TextToSpeech engineReady() {
        // The newest TextToSpeech is the answer engine of the newest GameFragment.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    /** GameFragment's other engine, the one that speaks single letters. */
    static TextToSpeech letterVoice(TextToSpeech answerVoice) {
        // The answer engine's init listener keeps the letter engine in its textToSpeech field.
        return ReflectionHelpers.getField(shadowOf(answerVoice).getOnInitListener(), "textToSpeech");
    }

    static GridView grid(GameActivity game) {
        return (GridView) game.findViewById(R.id.grid);
    }

    static View tap(GameActivity game, char c) {
        return click(game, tile(game, c));
    }

    static View click(GameActivity game, View tile) {
        // indexOfChild serves as the position because the grid is never scrolled here; the id
        // argument is 0.
        grid(game).performItemClick(tile, grid(game).indexOfChild(tile), 0);
        return tile;
    }

    static View tile(GameActivity game, char c) {
        for (View v : views(grid(game), R.id.grid_text)) {
            // Returns the tile, the parent of its text view; with repeated letters, the first tile
            // still showing the letter wins.
            if (text(v).equals(String.valueOf(c))) return (View) v.getParent();
        }
        throw new AssertionError("no tile " + c);
    }

    /** The answer blanks as shown, e.g. "C__" or "___ _____". */
    static String answer(GameActivity game) {
        // Concatenates the texts of both answer rows in order.
        String s = "";
        for (int id : new int[]{R.id.correctword1, R.id.correctword2}) {
            ViewGroup row = (ViewGroup) game.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) s += text(row.getChildAt(i));
        }
        return s;
    }

    static String categoryPicture(int row, boolean locked) {
        // Row 1 gives "spelling_game_category/10_bird_gray.png" when locked and "02_bird.png" when
        // open.
        return String.format("spelling_game_category/%02d_%s%s.png", row + (locked ? 9 : 1), CATEGORIES[row], locked ? "_gray" : "");
    }

    /** Whether the image view shows the asset's picture, scaled to the shown size. */
    static boolean shows(View image, String asset) throws IOException {
        Bitmap shown = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        Bitmap file = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(asset));
        // Scales the asset to the shown size with filtering, then requires identical pixels.
        return Bitmap.createScaledBitmap(file, shown.getWidth(), shown.getHeight(), true).sameAs(shown);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first over the tree in child order, including v itself.
     */
    static List<View> views(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }
}
