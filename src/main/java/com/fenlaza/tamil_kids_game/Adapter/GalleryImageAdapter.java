/*
 * Shows saved pictures, given as file paths, in a grid of square cells. getView builds a
 * SquareImageView only when the grid offers no view to reuse, and reuses that view otherwise. It
 * then asks Picasso to load the file at that position into the view.
 */
package com.fenlaza.tamil_kids_game.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One square picture per saved file path. The list is the caller's own, so entries it removes
 * disappear after notifyDataSetChanged.
 */
public class GalleryImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> imagePaths;

    public GalleryImageAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only a newly made view gets its layout parameters, cropping and padding; a reused view
        // already has them.
        if (convertView == null) {
            imageView = new SquareImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                    GridView.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(4, 4, 4, 4);
        } else {
            imageView = (ImageView) convertView;
        }
        Picasso.with(context).load("file://" + imagePaths.get(position)).into(imageView);
        return imageView;
    }

    /**
     * An ImageView as tall as it is wide, so each grid cell is square.
     */
    private static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed for both dimensions, so the height is measured exactly like
            // the width; a 120 px column gives a 120 by 120 cell, whatever the WRAP_CONTENT height
            // in the layout parameters says.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
