/*
 * Binds each grid cell to one promoted app. The title comes from app_name and the picture is
 * loaded by Picasso from img_link, both read at the same position, while app_link is left public
 * for callers to read.
 */
package com.fenlaza.tamil_kids_game.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenlaza.tamil_kids_game.R;

import java.util.ArrayList;

public class CrossPromoAdapter extends ArrayAdapter<String> {

	Context context;
	public ArrayList<String> app_link = new ArrayList<String>();
	ArrayList<String> app_name = new ArrayList<String>();
	ArrayList<String> img_link = new ArrayList<String>();
	private int lastPosition = -1;


		public CrossPromoAdapter(Context context, ArrayList<String> app_name, ArrayList<String> app_link, ArrayList<String> img_link) {
			// Handing app_name to ArrayAdapter makes its size the item count, so img_link must
			// hold at least as many entries or getView fails on get(position).
			super(context, R.layout.cross_promo_grid_item, R.id.textView, app_name);
			this.context = context;
			this.app_name = app_name;
			this.app_link = app_link;
			this.img_link = img_link;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;

			// A recycled row is reused as is; only a null convertView costs an inflate.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.cross_promo_grid_item, parent, false);
			}

			ImageView myImage = (ImageView) row.findViewById(R.id.imageView);
			TextView myTitle = (TextView) row.findViewById(R.id.textView);
			Picasso.with(context).load(img_link.get(position)).into(myImage);
			myTitle.setText(app_name.get(position));

			lastPosition = position;
			return row;
		}

}
