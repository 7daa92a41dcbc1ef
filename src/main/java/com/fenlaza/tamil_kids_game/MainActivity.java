package com.fenlaza.tamil_kids_game;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.fenlaza.tamil_kids_game.CommonFeatures.ContactUsFragment;
import com.fenlaza.tamil_kids_game.CommonFeatures.FontDialog;
import com.fenlaza.tamil_kids_game.CommonFeatures.OtherAppsFragment;
import com.fenlaza.tamil_kids_game.Fragments.GamesFragemnt;

/**
 * The launcher: shows the game menu, and from the action bar menu the other apps, contact and
 * font screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before any view is made: "font3" is the large text, anything
        // else the small one.
        if (AppApplication.preferenceGetString("AppliedTheme", "font1").equals("font3")) {
            setTheme(R.style.FontLarge);
        } else {
            setTheme(R.style.FontSmall);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the restored fragment stays; adding the menu again would replace the
        // screen the user was on.
        if (savedInstanceState == null) {
            showFragment(new GamesFragemnt());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace keeps one screen in the frame. With no back stack, Back leaves the activity
        // instead of returning to the previous screen.
        getFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_other_apps:
                showFragment(new OtherAppsFragment());
                return true;
            case R.id.menu_contact:
                showFragment(new ContactUsFragment());
                return true;
            case R.id.menu_games:
                showFragment(new GamesFragemnt());
                return true;
            case R.id.menu_font:
                new FontDialog().show(getFragmentManager(), "font_dialog");
                return true;
        }
        // Items not handled here go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
