/*
 * Shows a full-screen, transparent "play again" dialog built from play_again_fragment. Tapping the
 * play_again image sets the stored score for this dialog's category to 0 and then finishes the
 * GameActivity instance.
 */
package com.fenlaza.tamil_kids_game.Fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.GameActivity;
import com.fenlaza.tamil_kids_game.Helper.SharedPreferenceManager;
import com.fenlaza.tamil_kids_game.R;

public class PlayAgainFragment extends DialogFragment {

    //Initializing variables.
    TextView text;
    ImageView image;
    RelativeLayout layout;
    /**
     * The caller sets this before the image is tapped; it forms the preference key, so "animal"
     * gives "score_animal".
     */
    public String category;
    int res;
    SharedPreferenceManager preferenceManager;
    interface onSubmitListener {
        void setOnSubmitListener(String arg);
    }
    onSubmitListener mListener;

    public PlayAgainFragment() {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //getting instance of sharedPreferenceManager
        preferenceManager = new SharedPreferenceManager(getActivity());
        //Display fullscreen.
        Dialog dialog = new Dialog(getActivity());
        // Window features must be requested before setContentView adds content, so this line has
        // to stay ahead of the layout call.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //setting layout for dialog.
        dialog.setContentView(R.layout.play_again_fragment);
        //setting background transparent.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //dialog will be visible on user screen.
        dialog.show();
        // referring layout components.
        layout = (RelativeLayout)dialog.findViewById(R.id.relative);
        image = (ImageView)dialog.findViewById(R.id.play_again);

        // The tap handler reads category when it runs, not when the dialog is built, so a value
        // assigned after showing still applies.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference store is opened, written and closed within the tap, so nothing
                // stays open between taps.
                preferenceManager.connect();
                preferenceManager.setInt("score_"+category,0);
                preferenceManager.closeDB();
                // Ends the game screen through the instance GameActivity.getInstance returns, not
                // through this dialog or its host.
                GameActivity.getInstance().finish();
            }
        });
        return dialog;
    }

    public void setTextViewText() {
    }
}
