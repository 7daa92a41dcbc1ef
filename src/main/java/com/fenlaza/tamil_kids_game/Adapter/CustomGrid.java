/*
 * Turns a list of letter strings into grid cells. The constructor keeps the caller's list and a
 * layout inflater, count and item are read straight from that list by position, and getView
 * inflates a new cell only when the grid offers none to reuse, then writes that position's letter
 * into it.
 */
package com.fenlaza.tamil_kids_game.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.R;

import java.util.ArrayList;

/**
 * Letter grid of the spelling game: one cell per letter, each a layout holding a TextView with the
 * letter, which GameFragment finds among the cell's children.
 */
public class CustomGrid extends BaseAdapter {

    /**
     * The caller's own list is kept, so the count and the cells follow whatever it holds when the
     * grid next asks.
     */
    private ArrayList<String> letters;
    private LayoutInflater layoutInflater;

    public CustomGrid(Context context, ArrayList<String> letters) {
        this.letters = letters;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return letters.size();
    }

    @Override
    public Object getItem(int position) {
        return letters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        // A reused cell already has the layout, so only its text is replaced; the text is set on
        // every call, so a reused cell never keeps an old letter.
        if (cell == null) {
            cell = layoutInflater.inflate(R.layout.grid_cell, parent, false);
        }
        TextView textView = (TextView) cell.findViewById(R.id.grid_text);
        textView.setText(letters.get(position));
        return cell;
    }
}
