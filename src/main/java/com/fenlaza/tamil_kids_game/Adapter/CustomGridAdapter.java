/*
 * Supplies game grid cells. Each position maps through gameImages to an index into imgContainer,
 * and Picasso loads that string into the cell's back image. Both images of every cell share one
 * square size fixed in the constructor, and a ViewHolder kept as the view tag spares repeat
 * findViewById calls on recycled cells.
 */
package com.fenlaza.tamil_kids_game.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.fenlaza.tamil_kids_game.R;

import java.util.ArrayList;

public class CustomGridAdapter extends BaseAdapter{

	Context context;
	ArrayList<Integer> gameImages;
	int height;
	private RelativeLayout.LayoutParams imageViewParams;
	ArrayList<String> imgContainer;
	LayoutInflater layoutInflater;


	public CustomGridAdapter(Context context, ArrayList<Integer> gameImages,
			int height, ArrayList<String> imgContainer) {
		this.context = context;
		this.gameImages = gameImages;
		this.height = height;
		layoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.imgContainer = imgContainer;

		// One LayoutParams object, height by height with 5-pixel margins, is shared by both images
		// of every inflated cell, so all tiles come out the same square size.
		imageViewParams = new RelativeLayout.LayoutParams(this.height,
				this.height);
		imageViewParams.setMargins(5, 5, 5, 5);
	}

	@Override
	public int getCount() {
		// The count follows gameImages, not imgContainer, so each gameImages value must be a valid
		// index into imgContainer.
		return gameImages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.custom_adapter_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.container = (RelativeLayout) convertView
					.findViewById(R.id.container);
			viewHolder.imageFace = (ImageView) convertView
					.findViewById(R.id.imageView1);
			viewHolder.imageBack = (ImageView) convertView
					.findViewById(R.id.imageView2);

			viewHolder.imageFace.setLayoutParams(imageViewParams);
			viewHolder.imageBack.setLayoutParams(imageViewParams);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // Two-step lookup: for position 2 with gameImages [4, 0, 1] the loaded string is
        // imgContainer.get(1). This runs for fresh and recycled views alike, so a reused cell
        // shows its new image.
        Picasso.with(context).load(imgContainer.get(gameImages.get(position))).into(viewHolder.imageBack);

		return convertView;
	}

	static class ViewHolder {
		RelativeLayout container;
		ImageView imageFace, imageBack;
	}
}
