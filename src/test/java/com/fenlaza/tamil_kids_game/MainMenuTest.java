/*
 * Checks MainActivity's options menu items through the screens they open: the font dialog, the
 * contact view and the other-apps grid. choose() builds a Menu through a PopupMenu, fills it with
 * onCreateOptionsMenu and selects an item as the action bar would. The font tests install
 * RecordingContextImpl to catch the restart that a font choice triggers, and read the theme's
 * effect through the text size of a category tile.
 */
package com.fenlaza.tamil_kids_game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserHandle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The action bar menu's font, contact and other-apps items, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Expected store link prefix; the app's index and REFERRER are appended to it for each tapped
     * entry.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.example.kidsapp";
    static final String REFERRER = "&referrer=utm_source%3DTamil_Kids_Game";

    /**
     * Builds and resumes a MainActivity from the given intent, which may be null, then lets posted
     * work run.
     */
    static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Moves the looper clock 100 ms so that delayed posts, not just immediate ones, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void choose(MainActivity activity, int item) {
        // The PopupMenu exists only to supply a real Menu instance for the activity to inflate
        // into.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.main_content_frame)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(item)));
        idle();
    }

    static float tileTextSize(MainActivity activity) {
        // The second child of the first category layout is the text whose size the chosen theme
        // controls.
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.cat_layout1)).getChildAt(1)).getTextSize();
    }

    static float sp(float size) {
        // Converts sp to pixels with the app's display metrics, the same unit getTextSize returns.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    static RadioButton fontButton(MainActivity activity, int id) {
        choose(activity, R.id.menu_font);
        // The font menu item shows a dialog fragment under the tag "font_dialog".
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("font_dialog");
        return (RadioButton) dialog.getDialog().findViewById(id);
    }

    /** Chooses a font in the dialog and returns the app restarted as the dialog restarts it. */
    static MainActivity chooseFont(MainActivity activity, int id, String saved) {
        fontButton(activity, id).performClick();
        assertEquals(saved, AppApplication.preferenceGetString("AppliedTheme", null));
        // The restart is expected to be the first intent recorded. The list is then cleared so
        // later checks see only new starts.
        Intent restart = RecordingContextImpl.started.get(0);
        RecordingContextImpl.started.clear();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // CLEAR_TASK means the old activity is replaced rather than stacked, so the next
        // assertions run against the fresh instance start() builds.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return start(restart);
    }

    /** Robolectric drops startActivitiesAsUser (how TaskStackBuilder starts); this records it. */
    @Implements(className = "android.app.ContextImpl")
    public static class RecordingContextImpl extends ShadowContextImpl {
        static final List<Intent> started = new ArrayList<>();

        @Implementation
        protected int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
            started.addAll(Arrays.asList(intents));
            return 0;
        }
    }

    @Test
    @Config(shadows = RecordingContextImpl.class)
    public void fontDialogSwitchesToLargeTextAndBack() {
        // The recording list is static, so it is cleared before each test to drop intents from
        // earlier runs.
        RecordingContextImpl.started.clear();
        MainActivity activity = start(null);
        float small = tileTextSize(activity);
        assertTrue(fontButton(activity, R.id.font_small).isChecked());

        MainActivity large = chooseFont(activity, R.id.font_large, "font3");
        assertTrue(tileTextSize(large) > small);
        assertTrue(fontButton(large, R.id.font_large).isChecked());
        assertFalse(fontButton(large, R.id.font_small).isChecked());
        // fontButton reopened the dialog twice here. Showing the current choice must not count as
        // choosing one.
        assertTrue("opening the dialog restarted the app", RecordingContextImpl.started.isEmpty());

        MainActivity back = chooseFont(large, R.id.font_small, "font1");
        assertEquals(small, tileTextSize(back), 0.01f);
    }

    @Test
    public void themeComesFromTheSavedValue() {
        String[] saved = {"font1", "font2", "font3"};
        // With nothing saved, the size is 16 sp; font1 and font2 also give 16 sp and font3 gives
        // 24 sp.
        float[] sizes = {sp(16), sp(16), sp(24)};
        assertEquals(sp(16), tileTextSize(start(null)), 0.01f);
        for (int i = 0; i < saved.length; i++) {
            AppApplication.preferencePutString("AppliedTheme", saved[i]);
            // Each round saves a value and then starts a fresh activity, because the theme is read
            // when the activity is created.
            assertEquals(saved[i], sizes[i], tileTextSize(start(null)), 0.01f);
        }
    }

    @Test
    public void contactShowsTheAddressAsALinkThatOffersAnEmailChooser() {
        MainActivity activity = start(null);
        choose(activity, R.id.menu_contact);
        TextView email = (TextView) activity.findViewById(R.id.email);
        String address = "support@kidsgames.example";
        assertTrue(email.isShown());
        assertTrue(email.getText().toString().startsWith(address));
        assertTrue(email.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) email.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Exactly one link span, covering only the address at the start of the text.
        assertEquals(0, text.getSpanStart(links[0]));
        assertEquals(address.length(), text.getSpanEnd(links[0]));

        // Clicking the span must start a chooser around a send intent addressed to this one
        // recipient.
        links[0].onClick(email);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {address}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    static GridView showOtherApps(MainActivity activity, String... names) {
        choose(activity, R.id.menu_other_apps);
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        assertTrue(grid.isShown());
        // The grid must show exactly the given names in this order, which also proves its child
        // count.
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return grid;
    }

    static Intent tap(MainActivity activity, GridView grid, int position) {
        // Uses the adapter's item id for the position, as a real click would.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void otherAppsShowNamesAndPicturesAndATapOpensTheLinkWithReferrer() throws InterruptedException {
        MainActivity activity = start(null);
        GridView grid = showOtherApps(activity, "Kids App One", "Kids App Two", "Kids App Three");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView picture = (ImageView) grid.getChildAt(i).findViewById(R.id.imageView);
            // Waits at most 500 rounds of 10 ms for each picture, running the main looper between
            // sleeps so the loader's result gets delivered.
            for (int wait = 0; picture.getDrawable() == null && wait < 500; wait++) {
                Thread.sleep(10); // Picasso decodes on its own thread
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("picture " + i, picture.getDrawable());
        }

        Intent open = tap(activity, grid, 1);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Entry 1 is the second app, so the link ends in index 2 followed by the referrer.
        assertEquals(STORE + "2" + REFERRER, open.getDataString());

        // From here on, starting an intent that no installed activity handles fails. The tap is
        // then expected to start nothing and to show the error toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(tap(activity, grid, 1));
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installedAppsAreLeftOutAndATapOpensTheShownApp() {
        MainActivity activity = start(null);
        showOtherApps(activity, "Kids App One", "Kids App Two", "Kids App Three");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.kidsapp1";
        // Installing the first listed app's package makes it drop from the next listing.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        GridView grid = showOtherApps(activity, "Kids App Two", "Kids App Three");
        // With the first entry gone, positions shift down by one, so position 0 now opens app 2
        // and position 1 opens app 3.
        assertEquals(STORE + "2" + REFERRER, tap(activity, grid, 0).getDataString());
        assertEquals(STORE + "3" + REFERRER, tap(activity, grid, 1).getDataString());
    }

    @Test
    public void leavingOtherAppsBeforeTheListArrivesShowsTheGames() {
        MainActivity activity = start(null);
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.main_content_frame)).getMenu();
        // Menu calls are made directly, with no idling in between, so the games item is chosen
        // before the other-apps list has loaded.
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_other_apps));
        activity.getFragmentManager().executePendingTransactions();
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_games));
        activity.getFragmentManager().executePendingTransactions();
        // Lets the pending list load finish. It must not replace the games screen that was chosen
        // after it started.
        idle();
        assertTrue(activity.findViewById(R.id.cat_layout1).isShown());
    }
}
