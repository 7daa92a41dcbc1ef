/*
 * Dialog that lets the player choose a small or large font theme. onCreateView strips the title
 * and background, checks the radio button matching the stored "AppliedTheme" value, then listens
 * on both buttons. Checking one writes "font1" or "font3" through AppApplication and rebuilds the
 * task with MainActivity under the current activity's intent, so both start afresh and can read
 * the new value.
 */
package com.fenlaza.tamil_kids_game.CommonFeatures;

import android.app.DialogFragment;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.fenlaza.tamil_kids_game.AppApplication;
import com.fenlaza.tamil_kids_game.Helper.SharedPreferenceManager;
import com.fenlaza.tamil_kids_game.MainActivity;
import com.fenlaza.tamil_kids_game.R;

import java.util.HashMap;

public class FontDialog extends DialogFragment {

    RadioButton font1, font3;
    SharedPreferenceManager sharedPreferenceManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.font_dialog, null,false);
        // requestFeature has to run before the dialog window gets its content, which is why it is
        // called during view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        font1 = (RadioButton) view.findViewById(R.id.font_small);
        font3 = (RadioButton) view.findViewById(R.id.font_large);

        sharedPreferenceManager = new SharedPreferenceManager(getActivity());
        sharedPreferenceManager.connect();

        // Runs before the listeners are attached, so checking the saved choice does not trigger a
        // restart.
        setRadioButton();

        font1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                   AppApplication.preferencePutString("AppliedTheme", "font1");
                    flurry_track("Small");
                    // The current activity's intent goes on top of MainActivity, so after the
                    // restart the user lands back on the same screen.
                    TaskStackBuilder.create(getActivity()).addNextIntent(new Intent(getActivity(), MainActivity.class))
                            .addNextIntent(getActivity().getIntent()).startActivities();
                }
            }
        });

        font3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    AppApplication.preferencePutString("AppliedTheme", "font3");
                    flurry_track("Large");
                    TaskStackBuilder.create(getActivity()).addNextIntent(new Intent(getActivity(), MainActivity.class))
                            .addNextIntent(getActivity().getIntent()).startActivities();
                }
            }
        });
        return view;
    }

    /**
     * An empty stored value defaults to the small font; a value other than font1 or font3 leaves
     * both buttons unchecked.
     */
    void setRadioButton(){
        if(!AppApplication.preferenceGetString("AppliedTheme","").equals("")) {

            if (AppApplication.preferenceGetString("AppliedTheme", "").equals("font1")) {
                font1.setChecked(true);
            } else if (AppApplication.preferenceGetString("AppliedTheme", "").equals("font3")) {
                font3.setChecked(true);
            }
        } else {
            font1.setChecked(true);
        }
    }
    void flurry_track(String size){
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("Font", size);
    }
}
