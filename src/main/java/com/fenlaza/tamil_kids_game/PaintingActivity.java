package com.fenlaza.tamil_kids_game;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenlaza.tamil_kids_game.ColoringGameModel.FloodFillDrawingView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Colouring screen: a tap inside an outline fills it with the chosen colour; "New" starts over,
 * "Save" keeps the picture in the folder the gallery lists.
 */
public class PaintingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Carries a drawable resource id; when it is missing coloring_1 is shown.
     */
    public static final String EXTRA_PICTURE = "picture";
    public static final String SAVE_FOLDER = "/TamilKidsGames/";
    private FloodFillDrawingView drawingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting);
        drawingView = (FloodFillDrawingView) findViewById(R.id.drawing_view);
        // The view decodes the picture on its first layout, so it is set here.
        drawingView.setBitmap(getIntent().getIntExtra(EXTRA_PICTURE, R.drawable.coloring_1));
        // Every palette button carries its colour as its tag.
        ViewGroup palette = (ViewGroup) findViewById(R.id.palette);
        for (int i = 0; i < palette.getChildCount(); i++) {
            palette.getChildAt(i).setOnClickListener(this);
        }
        findViewById(R.id.btn_new).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_new) {
            drawingView.startNew();
        } else if (v.getId() == R.id.btn_save) {
            savePainting();
        } else {
            // Only the palette buttons and the two buttons above get this listener, so anything
            // else is a palette colour.
            drawingView.setColor((String) v.getTag());
        }
    }

    private void savePainting() {
        // The gallery's category 2 lists this folder, so the name must stay the same in both
        // places.
        File folder = new File(Environment.getExternalStorageDirectory() + SAVE_FOLDER);
        // The result is ignored; if the folder cannot be made, opening the file throws and the
        // failure toast shows.
        folder.mkdirs();
        // The time in milliseconds keeps each save from overwriting an earlier one.
        File file = new File(folder, "painting_" + System.currentTimeMillis() + ".png");
        // try-with-resources closes the file even when writing throws. PNG is lossless, so the
        // quality 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            drawingView.getCurrentBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Saved to My Gallery", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        drawingView.onStopAsync();
    }
}
