/*
 * Drives MemoryGameActivity under Robolectric by tapping grid cards and advancing the main
 * looper's clock. It then checks card faces, score texts, saved best scores, loaded sounds, the
 * spoken congratulation and the order of levels. The @Before hook installs a media-info provider
 * that appends a label to the shared sounds list for each MediaPlayer source loaded, and the tests
 * compare that list. Most tests build the activity through start(), which also completes the
 * speech engine's initialization. Every tap() runs 50 ms of posted work, so a click's flip and
 * sound are in place before the next assertion.
 */
package com.fenlaza.tamil_kids_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryGameTest {

    /**
     * Labels of the sources in load order; "?" marks any source not equal to either of the two raw
     * resources compared in the provider.
     */
    private final List<String> sounds = new ArrayList<>();
    /**
     * Application context used for resource URIs, string arrays and SharedPreferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void hostPlaysSounds() {
        // The host's part: MediaPlayer.create gets media for every source; record which sound it is.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            // Equality with the URI form built by raw() decides the label, so a source supplied in
            // any other form is recorded as "?".
            sounds.add(ds.equals(raw(R.raw.tap)) ? "tap" : ds.equals(raw(R.raw.matched)) ? "matched" : "?");
            // Returning media info lets the shadow player accept the source instead of treating it
            // as unknown media.
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    private DataSource raw(int id) {
        return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id));
    }

    @Test
    public void playingAWholeLevelSavesTheBestScoreCongratulatesAndStartsTheNextLevel() {
        MemoryGameActivity a = start();
        // The first level deals two pairs, so four cards.
        assertEquals(4, a.gridView.getChildCount());
        assertFaceDown(a, 0, 1, 2, 3);
        assertEquals("Score : 0", text(a, R.id.tapText));
        assertEquals("Best Score : 0", text(a, R.id.bestTapText));

        // q is the last card holding card 0's picture; with two copies per picture, that is its
        // partner.
        int p = 0, q = a.gameImages.lastIndexOf(a.gameImages.get(0));
        tap(a, p);
        // Only the first tap's sound has been loaded, and the activity's current player is playing
        // it.
        assertEquals(Arrays.asList("tap"), sounds);
        assertTrue(shadowOf(a.mMediaPlayer).isReallyPlaying());
        assertEquals("Score : 1", text(a, R.id.tapText));
        assertFaceUp(a, p);
        tap(a, q);
        // The matching tap loads the tap sound and then the matched sound, so three entries in
        // that order.
        assertEquals(Arrays.asList("tap", "tap", "matched"), sounds);
        assertTrue(shadowOf(a.mMediaPlayer).isReallyPlaying());
        // A second later the matched pair is still face up instead of turning back.
        run(1000);
        assertFaceUp(a, p, q);

        List<Integer> rest = new ArrayList<>(Arrays.asList(0, 1, 2, 3));
        rest.removeAll(Arrays.asList(p, q));
        // The two remaining cards must be the other pair, which makes four taps and a score of 4.
        tap(a, rest.get(0));
        tap(a, rest.get(1));
        assertEquals("Score : 4", text(a, R.id.tapText));
        run(600);
        assertFaceUp(a, 0, 1, 2, 3);
        // With two pairs, the best is stored under "bestTapCount2"; the next level's key ends in
        // 3, as in the best-score test.
        assertEquals(4, prefs(MemoryGameActivity.PREFERENCE_BEST_TAP_COUNT).getInt("bestTapCount2", -1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String said = ((TextView) dialog.findViewById(R.id.congrats_text)).getText().toString();
        // The dialog's text must be one of the R.array.right_ans strings, and the same text is the
        // last thing spoken.
        assertTrue(said, Arrays.asList(app.getResources().getStringArray(R.array.right_ans)).contains(said));
        assertEquals(said, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // After 2500 ms the dialog is closed and the three-pair level is dealt, with its score at
        // 0 and its best at 0 because no "bestTapCount3" was saved.
        run(2500);
        assertFalse(dialog.isShowing());
        assertEquals(6, a.gridView.getChildCount());
        assertFaceDown(a, 0, 1, 2, 3, 4, 5);
        assertEquals("Score : 0", text(a, R.id.tapText));
        assertEquals("Best Score : 0", text(a, R.id.bestTapText));
    }

    @Test
    public void twoDifferentPicturesTurnBackAndNoThirdCardOpensMeanwhile() {
        MemoryGameActivity a = start();
        // Picks card 2 if card 1 has card 0's picture, else card 1, so q differs from card 0;
        // other is whichever of 1 and 2 is left.
        int q = a.gameImages.get(1).equals(a.gameImages.get(0)) ? 2 : 1, other = q == 1 ? 2 : 1;
        tap(a, 0);
        tap(a, q);
        assertFaceUp(a, 0, q);
        assertEquals(Arrays.asList("tap", "tap"), sounds);

        // A third tap while two unmatched cards are open still raises the score, but it does not
        // turn that card.
        tap(a, other);
        assertEquals("Score : 2", text(a, R.id.tapText));
        assertFaceDown(a, other);

        // 900 ms lets the mismatched pair turn back; after that the same card opens and counts.
        run(900);
        assertFaceDown(a, 0, 1, 2, 3);
        tap(a, other);
        assertEquals("Score : 3", text(a, R.id.tapText));
        assertFaceUp(a, other);
    }

    @Test
    public void aLowerScoreReplacesTheBestButAHigherOneDoesNot() {
        // A perfect two-pair level scores 4, below 10, so it replaces the stored best; a perfect
        // three-pair level scores 6, above 5, so 5 stays.
        prefs(MemoryGameActivity.PREFERENCE_BEST_TAP_COUNT).edit()
                .putInt("bestTapCount2", 10).putInt("bestTapCount3", 5).commit();
        MemoryGameActivity a = start();
        assertEquals("Best Score : 10", text(a, R.id.bestTapText));
        playLevel(a);
        assertEquals("Best Score : 5", text(a, R.id.bestTapText));
        playLevel(a);
        SharedPreferences best = prefs(MemoryGameActivity.PREFERENCE_BEST_TAP_COUNT);
        assertEquals(4, best.getInt("bestTapCount2", -1));
        assertEquals(5, best.getInt("bestTapCount3", -1));
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void levelsGoTwoThreeFourSixEightTenTwelveThenTwoAgain() {
        MemoryGameActivity a = start();
        // The level sizes in pairs; after the twelve-pair level the game wraps back to two pairs.
        for (int pairs : new int[] {2, 3, 4, 6, 8, 10, 12}) {
            assertEquals(2 * pairs, a.gameImages.size());
            assertEquals(2 * pairs, a.gridView.getChildCount());
            playLevel(a);
        }
        assertEquals(4, a.gridView.getChildCount());
        // The saved level holds the pair count: 2 after the wrap, just as storing 12 starts the
        // largest level in the scrolled-grid test.
        assertEquals(2, prefs(MemoryGameActivity.GAME_PREFERENCE).getInt(MemoryGameActivity.GAME_CURRENT_LEVEL, -1));
    }

    @Test
    public void aRecreatedScreenStillSpeaksItsCongratulation() {
        // recreate() replaces the activity right after setup, and the level played on the new
        // instance must still speak.
        MemoryGameActivity a = Robolectric.buildActivity(MemoryGameActivity.class,
                new Intent(app, MemoryGameActivity.class)).setup().recreate().get();
        playLevel(a);
        assertNotNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void eachSoundReleasesThePlayerBeforeIt() {
        MemoryGameActivity a = start();
        List<MediaPlayer> before = new ArrayList<>();
        // Replaces the recording provider so that each new source records the player the activity
        // held just before the new one was created.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            before.add(a.mMediaPlayer);
            return new ShadowMediaPlayer.MediaInfo();
        });
        tap(a, 0);
        tap(a, a.gameImages.lastIndexOf(a.gameImages.get(0)));
        // The tap, tap and matched sounds give three earlier players, and each must have reached
        // END, that is, been released.
        assertEquals(3, before.size());
        for (MediaPlayer player : before) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void backRightAfterTheLastMatchLeavesNothingToRun() {
        ActivityController<MemoryGameActivity> game = Robolectric.buildActivity(MemoryGameActivity.class,
                new Intent(app, MemoryGameActivity.class)).setup();
        MemoryGameActivity a = game.get();
        List<Integer> cards = new ArrayList<>(a.gameImages);
        for (int p = 0; p < cards.size(); p++) {
            // Visits each pair once, starting from its first card.
            if (cards.lastIndexOf(cards.get(p)) > p) {
                tap(a, p);
                tap(a, cards.lastIndexOf(cards.get(p)));
                run(400);
            }
        }
        a.onBackPressed();
        game.pause().stop().destroy();
        run(3000);
        assertNull(a.getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    @Config(qualifiers = "w470dp-h320dp")
    public void aMatchedCardDownAScrolledGridCanBeTappedAgain() {
        prefs(MemoryGameActivity.GAME_PREFERENCE).edit().putInt(MemoryGameActivity.GAME_CURRENT_LEVEL, 12).commit();
        MemoryGameActivity a = start();
        // Opens card 23's partner, then card 23 to match it, then card 23 again; getChildAt counts
        // laid-out children, so the index is the position minus the first visible position.
        for (int p : new int[] {a.gameImages.indexOf(a.gameImages.get(23)), 23, 23}) {
            a.gridView.setSelection(p);
            run(500);
            a.gridView.performItemClick(a.gridView.getChildAt(p - a.gridView.getFirstVisiblePosition()), p, p);
        }
        assertTrue(a.gridView.getFirstVisiblePosition() > 0);
        // The tap on the already matched card is counted, giving 3.
        assertEquals("Score : 3", text(a, R.id.tapText));
    }

    private MemoryGameActivity start() {
        MemoryGameActivity a = Robolectric.buildActivity(MemoryGameActivity.class,
                new Intent(app, MemoryGameActivity.class)).setup().get();
        // The device's speech engine reports that it is ready.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Reporting SUCCESS stands in for the device engine, and 100 ms lets whatever the activity
        // posts in response run.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        run(100);
        return a;
    }

    /** Plays the current round without a miss and waits for the next one. */
    private void playLevel(MemoryGameActivity a) {
        // Plays each pair from its first card to its last card, so no tap misses.
        List<Integer> cards = new ArrayList<>(a.gameImages);
        for (int p = 0; p < cards.size(); p++) {
            int q = cards.lastIndexOf(cards.get(p));
            if (q > p) {
                tap(a, p);
                tap(a, q);
                // 500 ms per pair lets each match settle; the final 3000 ms covers the dialog and
                // the next deal, which take 600 + 2500 ms in the first test.
                run(500);
            }
        }
        run(3000);
    }

    private void tap(MemoryGameActivity a, int position) {
        // getChildAt takes a child index, which equals the adapter position only while the grid is
        // unscrolled; the assertion reports a position that is not laid out.
        View card = a.gridView.getChildAt(position);
        assertNotNull("card " + position + " is not laid out", card);
        a.gridView.performItemClick(card, position, a.gridView.getItemIdAtPosition(position));
        run(50);
    }

    /**
     * Runs the work posted for the next ms. Robolectric steps view animations (the card flips) on
     * Choreographer frames, advancing the clock itself while one runs.
     */
    private static void run(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertFaceUp(MemoryGameActivity a, int... positions) {
        assertFaces(a, View.GONE, View.VISIBLE, positions);
    }

    private static void assertFaceDown(MemoryGameActivity a, int... positions) {
        assertFaces(a, View.VISIBLE, View.GONE, positions);
    }

    private static void assertFaces(MemoryGameActivity a, int back, int picture, int... positions) {
        // imageView1 is the card's back and imageView2 its picture; exactly one of the two is
        // VISIBLE and the other GONE.
        for (int p : positions) {
            View card = a.gridView.getChildAt(p);
            assertEquals("back of card " + p, back, card.findViewById(R.id.imageView1).getVisibility());
            assertEquals("picture of card " + p, picture, card.findViewById(R.id.imageView2).getVisibility());
        }
    }

    private static String text(MemoryGameActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
