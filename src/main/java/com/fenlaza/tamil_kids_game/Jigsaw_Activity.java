package com.fenlaza.tamil_kids_game;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenlaza.tamil_kids_game.Fragments.RecyclerViewFragment;

/**
 * Jigsaw puzzle screen: first the picture picker (RecyclerViewFragment index 1), which the picked
 * picture's game then replaces in the same frame.
 */
public class Jigsaw_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jigsaw);
        // On recreation the fragment manager restores the shown fragment; replacing again would
        // throw the game away for the picker.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.jigsaw_content_frame, pickerFragment(1)).commit();
        }
    }

    /**
     * A RecyclerViewFragment for the screen index that RecyclerViewAdapter knows: 1 jigsaw
     * pictures, 2 spelling categories.
     */
    static RecyclerViewFragment pickerFragment(int index) {
        // Shared with SpellingGameLevelsActivity, so both screens build the fragment the same way.
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        Bundle args = new Bundle();
        // The key has to match the one the fragment reads.
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }
}
