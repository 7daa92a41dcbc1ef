/*
 * Shows one picture from the app's assets in an untitled, full-screen dialog with a transparent
 * background and a slide animation style. The asset path is built from the two asset fields as
 * folder, slash, file name, and the decoded image is scaled to 250 by 250 pixels before it is
 * placed in the layout's image view. onSaveInstanceState and the top of onCreateDialog share the
 * same two bundle keys.
 */
package com.fenlaza.tamil_kids_game.Fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Dialog showing the picture for the solved word; the caller must set ASSET_CATEGORY_FOLDER and
 * ASSET_OBJECT_NAME before show(), since onCreateDialog reads them directly; saved state keeps them
 * when the dialog is recreated.
 */
public class DialogFragment extends android.app.DialogFragment {

    private String[] images;
    ImageView image;
    RelativeLayout layout;
    onSubmitListener mListener;
    TextView text;
    String strtext;
    int res;
    /**
     * Folder under the app's assets that holds the picture; it is joined with ASSET_OBJECT_NAME by
     * a slash to form the asset path.
     */
    String ASSET_CATEGORY_FOLDER;
    String ASSET_OBJECT_NAME;




    interface onSubmitListener {
        void setOnSubmitListener(String arg);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {



        // A dialog recreated by the system gets back the picture it was shown with.
        if (savedInstanceState != null) {
            ASSET_CATEGORY_FOLDER = savedInstanceState.getString("ASSET_CATEGORY_FOLDER");
            ASSET_OBJECT_NAME = savedInstanceState.getString("ASSET_OBJECT_NAME");
        }

        final Dialog dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView below, since Android
        // rejects window feature requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(R.layout.dialog_fragment);
        // A transparent window background leaves only the layout's own drawing visible around the
        // picture.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.show();

        layout = (RelativeLayout) dialog.findViewById(R.id.relative);
        image = (ImageView) dialog.findViewById(R.id.back_img);

        Drawable d = null;

        System.out.println("dialog fragment : "+ASSET_CATEGORY_FOLDER+" "+ASSET_OBJECT_NAME);

        try {
            // Lists the folder's entries into images; an IOException here is only printed, and the
            // picture is still opened below.
            images = getActivity().getAssets().list(ASSET_CATEGORY_FOLDER);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // For example, folder "animals" and name "cat.png" open the asset "animals/cat.png".
            InputStream inputStream = getActivity().getAssets().open(ASSET_CATEGORY_FOLDER+"/"+ASSET_OBJECT_NAME);
            d = Drawable.createFromStream(inputStream, null);
            inputStream.close();


        } catch (IOException e) {
            System.out.println("shows error in CustomGrid : " + e);
        }

        Bitmap b=((BitmapDrawable)d).getBitmap();
        // The decoded drawable is replaced by a new one whose bitmap is scaled to exactly 250 by
        // 250 pixels with filtering, built with the activity's resources so its density follows
        // the screen.
        d = new BitmapDrawable(getActivity().getResources(), Bitmap.createScaledBitmap(b, 250, 250, true));

        image.setImageDrawable(d);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read at the top of onCreateDialog; renaming only one side
        // loses the picture when the dialog is recreated.
        outState.putString("ASSET_CATEGORY_FOLDER", ASSET_CATEGORY_FOLDER);
        outState.putString("ASSET_OBJECT_NAME", ASSET_OBJECT_NAME);
    }

    public void setTextViewText() {
    }
}
