/*
 * Menu screen in which five tappable layouts each start a different game activity: jigsaw,
 * painting gallery, memory, pairing and spelling levels. onCreateView inflates the layout, finds
 * the five layouts by id and registers this fragment as their one click listener. onClick then
 * switches on the tapped view's id and starts the matching activity from the host activity.
 */
package com.fenlaza.tamil_kids_game.Fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenlaza.tamil_kids_game.Jigsaw_Activity;
import com.fenlaza.tamil_kids_game.MemoryGameActivity;
import com.fenlaza.tamil_kids_game.PaintingImageGalleryActivity;
import com.fenlaza.tamil_kids_game.PairingGameActivity;
import com.fenlaza.tamil_kids_game.R;
import com.fenlaza.tamil_kids_game.SpellingGameLevelsActivity;

public class GamesFragemnt extends Fragment implements View.OnClickListener {
    RelativeLayout category1, category2,category3, category4, category5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.games_fragemnt, container, false);
        category1 = (RelativeLayout) rootView.findViewById(R.id.cat_layout1);
        category2 = (RelativeLayout) rootView.findViewById(R.id.cat_layout2);
        category3 = (RelativeLayout) rootView.findViewById(R.id.cat_layout3);
        category4 = (RelativeLayout) rootView.findViewById(R.id.cat_layout4);
        category5 = (RelativeLayout) rootView.findViewById(R.id.cat_layout5);
        // A single listener serves all five layouts, so onClick tells them apart only by view id;
        // a view whose id has no case does nothing.
        category1.setOnClickListener(this);
        category2.setOnClickListener(this);
        category3.setOnClickListener(this);
        category4.setOnClickListener(this);
        category5.setOnClickListener(this);
        return rootView;
    }
    @Override
    public void onClick(View v) {
        // Switching on R.id values compiles because app-module resource ids are constants.
        switch (v.getId()) {
            case R.id.cat_layout1:
                // Each case builds an explicit intent for one activity class, with no extras, and
                // starts it from the host activity.
                Intent puzzleGame = new Intent(getActivity(), Jigsaw_Activity.class);
                getActivity().startActivity(puzzleGame);
                break;
            case R.id.cat_layout2:
                Intent coloringGame = new Intent(getActivity(), PaintingImageGalleryActivity.class);
                getActivity().startActivity(coloringGame);
                break;
            case R.id.cat_layout3:
                Intent memoryGame = new Intent(getActivity(), MemoryGameActivity.class);
                getActivity().startActivity(memoryGame);
                break;
            case R.id.cat_layout4:
                Intent pairingGame = new Intent(getActivity(), PairingGameActivity.class);
                getActivity().startActivity(pairingGame);
                break;
            case R.id.cat_layout5:
                Intent spellingGame = new Intent(getActivity(), SpellingGameLevelsActivity.class);
                getActivity().startActivity(spellingGame);
                break;
        }
    }
}
