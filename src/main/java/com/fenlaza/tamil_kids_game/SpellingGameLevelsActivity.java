package com.fenlaza.tamil_kids_game;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Spelling game's category list (RecyclerViewFragment index 2); a tap on an open category starts
 * GameActivity.
 */
public class SpellingGameLevelsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spelling_levels);
        // Only on first creation; otherwise the restored fragment would be replaced by a fresh
        // list.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.spelling_content_frame, Jigsaw_Activity.pickerFragment(2)).commit();
        }
    }
}
