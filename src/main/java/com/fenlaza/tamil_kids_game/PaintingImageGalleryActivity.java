/*
 * Lists the fixed colouring pictures in a grid and opens the one tapped. The inline adapter shows
 * each drawable id in pictures by position. onItemClick sends the id at the tapped position to
 * PaintingActivity as EXTRA_PICTURE. The "My Gallery" button starts ImageGalleryActivity instead.
 */
package com.fenlaza.tamil_kids_game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Colouring game's picture chooser: a tap opens the picture in PaintingActivity, "My Gallery" the
 * saved paintings.
 */
public class PaintingImageGalleryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Position i in the grid both shows and opens pictures[i], so the order here is the grid's
     * order, and adding an id adds both a cell and its painting.
     */
    private final int[] pictures = {R.drawable.coloring_1, R.drawable.coloring_2, R.drawable.coloring_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_gallery);
        GridView gridView = (GridView) findViewById(R.id.painting_grid);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.length;
            }

            @Override
            public Object getItem(int position) {
                return pictures[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because this adapter only ever returns ImageViews; a new view is
                // made with the activity as its context.
                ImageView imageView = convertView == null ? new ImageView(PaintingImageGalleryActivity.this) : (ImageView) convertView;
                // Adjusting the view bounds lets the cell keep the drawable's proportions, so a
                // cell's height can follow its picture's shape.
                imageView.setAdjustViewBounds(true);
                imageView.setImageResource(pictures[position]);
                return imageView;
            }
        });
        // The activity is the listener, so a tap arrives in onItemClick with the cell's position.
        gridView.setOnItemClickListener(this);
        findViewById(R.id.my_gallery_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category 2 is the painting gallery, which lists the folder PaintingActivity saves to.
                Intent gallery = new Intent(PaintingImageGalleryActivity.this, ImageGalleryActivity.class);
                gallery.putExtra("category", 2);
                startActivity(gallery);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent painting = new Intent(this, PaintingActivity.class);
        // Only the resource id is passed, not an image; PaintingActivity hands it to its drawing
        // view and uses coloring_1 when no id is sent.
        painting.putExtra(PaintingActivity.EXTRA_PICTURE, pictures[position]);
        startActivity(painting);
    }
}
