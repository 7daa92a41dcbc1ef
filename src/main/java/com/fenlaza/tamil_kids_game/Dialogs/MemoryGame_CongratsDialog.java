package com.fenlaza.tamil_kids_game.Dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.R;

/**
 * Congratulation shown when a round is won. Callers set strText right after show(): the
 * transaction runs later, so the text is in place when the dialog is built.
 */
public class MemoryGame_CongratsDialog extends DialogFragment {

    /**
     * Read only in onCreateDialog; setting it after the dialog is built does not change the shown
     * text.
     */
    public String strText;

    /**
     * The system recreates fragments through a public no-argument constructor.
     */
    public MemoryGame_CongratsDialog() {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The title feature is requested before setContentView, as the window requires.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.congrats_dialog);
        // A transparent window background drops the default frame, so only the layout's own shape
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text = (TextView) dialog.findViewById(R.id.congrats_text);
        text.setText(strText);
        return dialog;
    }
}
