/*
 * Feeds one row layout to a RecyclerView for three screens, chosen by the fragment index given to
 * the constructor: 0 is the game menu, 1 a grid of jigsaw pictures, 2 the spelling categories with
 * lock state and score. onBindViewHolder hides the parts of the shared row a mode does not use,
 * fills the rest, and attaches a click listener that starts a game activity or swaps in the jigsaw
 * play fragment. In mode 2 the drawable array holds two halves, open images first and locked
 * images second, so getItemCount reports half its length. Unlock flags and scores come from
 * SharedPreferenceManager, keyed by category names read from the database.
 */
package com.fenlaza.tamil_kids_game.Adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlaza.tamil_kids_game.Fragments.JigsawGamePlay_Fragment;
import com.fenlaza.tamil_kids_game.GameActivity;
import com.fenlaza.tamil_kids_game.Helper.ImageConverter;
import com.fenlaza.tamil_kids_game.Helper.SharedPreferenceManager;
import com.fenlaza.tamil_kids_game.Jigsaw_Activity;
import com.fenlaza.tamil_kids_game.MemoryGameActivity;
import com.fenlaza.tamil_kids_game.PaintingImageGalleryActivity;
import com.fenlaza.tamil_kids_game.PairingGameActivity;
import com.fenlaza.tamil_kids_game.R;
import com.fenlaza.tamil_kids_game.SpellingGameLevelsActivity;
import com.fenlaza.tamil_kids_game.database.DatabaseAccess;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {


        /**
         * Static, so each adapter built overwrites the same reference for every instance.
         */
        public static RecyclerView recyclerView;
        /**
         * Images by position; in mode 2 the second half holds the locked versions, read at index
         * length/2 + position.
         */
        Drawable[] drawableArray;
        public Activity activity;
        /**
         * Selects the mode: 0 game menu, 1 jigsaw pictures, 2 spelling categories; any other value
         * fills no views and wires the image view click, which then does nothing.
         */
        int fragment_index;
        /**
         * Reloaded from the database on every mode 2 bind; the click listener reads it later at
         * the same position.
         */
        ArrayList<String> category;
        SharedPreferenceManager sharedPreferenceManager;

        /**
         * Mode 0 titles by position; the order must match the activities started for positions 0
         * to 4 in the click listener.
         */
        String[] kidsGames = {"Jigsaw Puzzle", "\u0bb5\u0bb0\u0bc8\u0ba4\u0bb2\u0bcd",
                "\u0b85\u0bb1\u0bbf\u0bb5\u0bbe\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4 \u0bb5\u0bbf\u0bb3\u0bc8\u0baf\u0bbe\u0b9f\u0bcd\u0b9f\u0bc1",
                "\u0baa\u0bc7\u0bbe\u0b9f\u0bcd\u0b9f\u0bbf \u0b9c\u0bc7\u0bbe\u0b9f\u0bbf\u0b95\u0bb3\u0bcd",
                "\u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0baa\u0bcd\u0baa\u0bbf\u0bb4\u0bc8 \u0bb5\u0bbf\u0bb3\u0bc8\u0baf\u0bbe\u0b9f\u0bcd\u0b9f\u0bc1"};

        /**
         * Mode 2 titles by position, shown alongside the database category at the same index.
         */
        String[] spelling_game_category = {"\u0bb5\u0bbf\u0bb2\u0b99\u0bcd\u0b95\u0bc1\u0b95\u0bb3\u0bcd",
                "\u0baa\u0bb1\u0bb5\u0bc8\u0b95\u0bb3\u0bcd", "\u0baa\u0bb4\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
                "\u0bae\u0bb2\u0bb0\u0bcd\u0b95\u0bb3\u0bcd",
                "\u0b95\u0bbe\u0baf\u0bcd\u0b95\u0bb1\u0bbf\u0b95\u0bb3\u0bcd",
                "\u0bb5\u0bbe\u0b95\u0ba9\u0b99\u0bcd\u0b95\u0bb3\u0bcd",
                "\u0b89\u0b9f\u0bb2\u0bcd \u0baa\u0bbe\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd", "\u0bb5\u0ba3\u0bbf\u0b95"};



        /**
         * The mode is fixed here for the adapter's lifetime.
         */
        public RecyclerViewAdapter(Drawable[] images, Activity c,RecyclerView rv,int fragment_number) {
            drawableArray = images;
            this.recyclerView = rv;
            this.activity = c;
            fragment_index = fragment_number;
            sharedPreferenceManager = new SharedPreferenceManager(activity);
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);
            return new RecyclerViewAdapter.ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Reset first because rows are recycled: a row that last showed a lock would keep it,
            // and only a locked mode 2 row turns it back on below.
            holder.lockedImage.setVisibility(View.GONE);

            // Masking screenLayout leaves only the size class, compared with XLARGE to pick the
            // taller image height from resources.
            final int screenSize = activity.getResources().getConfiguration().screenLayout &
                                         Configuration.SCREENLAYOUT_SIZE_MASK;

            if(fragment_index == 0) {

                // Mode 0 uses the list layout, so the grid card is hidden.
                holder.mGridView.setVisibility(View.GONE);
                holder.cat_text.setText(kidsGames[position]);

                RelativeLayout.LayoutParams layoutParams;

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            (int)activity.getResources().getDimension(R.dimen.xlarge_categoryImgHeight));
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            (int)activity.getResources().getDimension(R.dimen.categoryImgHeight));
                }

                holder.categoryImg.setLayoutParams(layoutParams);
                holder.categoryImg.setImageDrawable(drawableArray[position]);

                // The score text has no use in this mode.
                holder.textView.setVisibility(View.GONE);

            } else if(fragment_index == 1){

                // Mode 1 shows only the grid card with its image view.
                holder.mListView.setVisibility(View.GONE);

                holder.textView.setVisibility(View.GONE);

                // The cast requires every drawable in this mode to be a BitmapDrawable; any other
                // type throws ClassCastException.
                final Bitmap bm = ((BitmapDrawable) drawableArray[position]).getBitmap();

                // The bitmap returned by ImageConverter, not the original, is what the row shows.
                Bitmap circularBitmap = ImageConverter.getRoundedCornerBitmap(bm, 15);

                holder.imageView.setImageBitmap(circularBitmap);

            } else if(fragment_index == 2){

                holder.mGridView.setVisibility(View.GONE);
                holder.cat_text.setText(spelling_game_category[position]);

                RelativeLayout.LayoutParams layoutParams;

                if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            (int)activity.getResources().getDimension(R.dimen.xlarge_spellingCategoryImgHeight));
                } else {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            (int)activity.getResources().getDimension(R.dimen.spellingCategoryImgHeight));
                }
                holder.categoryImg.setLayoutParams(layoutParams);

                // The field is refreshed here so the click handler, which runs later, sees the
                // list loaded for this bind.
                DatabaseAccess db = DatabaseAccess.getInstance(activity);
                db.open();
                category = db.getCategory();


                // The first category is marked unlocked on every bind, so it can always be played.
                if(position == 0){ // set true for first category
                    sharedPreferenceManager.setBoolean(category.get(position), true);
                }
                boolean result = sharedPreferenceManager.getBoolean(category.get(position));
                // Locked look: grey title, hidden score, lock overlay sized like the image, and
                // the locked picture; with 16 drawables, position 3 shows index 16/2 + 3 = 11.
                if(!result){
                    holder.cat_text.setTextColor(activity.getResources().getColor(R.color.locked_textColor));
                    holder.textView.setVisibility(View.GONE);
                    holder.lockedImage.setLayoutParams(layoutParams);
                    holder.lockedImage.setVisibility(View.VISIBLE);
                    holder.categoryImg.setImageDrawable(drawableArray[drawableArray.length/2 + position]);
                }
                else {
                    // A recycled row may come from a locked category, so the open look is restored.
                    holder.cat_text.setTextColor(activity.getResources().getColor(R.color.text_dark));
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.categoryImg.setImageDrawable(drawableArray[position]);
                    // Text is the saved score over the question count, e.g. a saved 4 and 10
                    // questions give "4/10"; the preference key is "score_" plus the category
                    // name.
                    final String answerCount = sharedPreferenceManager.getInt("score_"+category.get(position)) + "/" + db.gateQuestionCnt(category.get(position));
                    holder.textView.setText(answerCount);
                }

            }

            // Modes 0 and 2 react to taps on the category image; every other mode reacts to taps
            // on the grid image view.
            if(fragment_index == 0 || fragment_index == 2) {
                holder.categoryImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each position 0 to 4 starts one game activity; any other position does
                        // nothing.
                        if (fragment_index == 0) {
                            if(position == 0){
                                Intent puzzleGame = new Intent(activity, Jigsaw_Activity.class);
                                activity.startActivity(puzzleGame);
                            } else if(position == 1) {
                                Intent coloringGame = new Intent(activity, PaintingImageGalleryActivity.class);
                                activity.startActivity(coloringGame);
                            }else if(position ==  2){
                                Intent memoryGame = new Intent(activity, MemoryGameActivity.class);
                                activity.startActivity(memoryGame);
                            }else if(position == 3) {
                                Intent pairingGame = new Intent(activity, PairingGameActivity.class);
                                activity.startActivity(pairingGame);
                            } else if(position == 4) {
                                Intent spellingGame = new Intent(activity, SpellingGameLevelsActivity.class);
                                activity.startActivity(spellingGame);
                            }
                        } else if(fragment_index == 2){
                            // The lock flag is read again at tap time, so a category unlocked
                            // after this bind opens without a rebind.
                            boolean result = sharedPreferenceManager.getBoolean(category.get(position));
                            if(result){
                                Intent game_activity = new Intent(activity, GameActivity.class);
                                // GameActivity receives the category name under the extra key
                                // "category".
                                game_activity.putExtra("category", category.get(position));
                                activity.startActivity(game_activity);
                            } else{
                                Toast toast = Toast.makeText(activity, "This Category is Locked", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }
                });
            }else{
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(fragment_index == 1) {
                            // The tapped position travels as "jigsaw_image_position", and the
                            // fragment replaces whatever is in jigsaw_content_frame under the tag
                            // "jigsaw_game_play".
                            JigsawGamePlay_Fragment fragment = new JigsawGamePlay_Fragment();
                            Bundle args = new Bundle();
                            args.putInt("jigsaw_image_position", position);
                            fragment.setArguments(args);
                            FragmentManager fragmentManager = activity.getFragmentManager();
                            fragmentManager.beginTransaction()
                                    .replace(R.id.jigsaw_content_frame, fragment, "jigsaw_game_play").commit();
                        }
                    }
                });
            }

        }




    @Override
    public int getItemCount() {
        // Mode 2 counts only the first half, so 16 drawables give 8 rows; other modes show one row
        // per drawable.
        return fragment_index == 2 ? drawableArray.length/2 : drawableArray.length;
    }

    /**
     * Looks up all views of the row layout once; each mode uses a subset and hides the rest.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView,lockedImage;
        public RelativeLayout mListView, mGridView;
        public ImageView categoryImg;
        public TextView cat_text;
        public ViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.textView);
            imageView = (ImageView)v.findViewById(R.id.imageView);
            lockedImage = (ImageView)v.findViewById(R.id.locked);
            mListView = (RelativeLayout) v.findViewById(R.id.cat_layout);
            mGridView = (RelativeLayout) v.findViewById(R.id.card_view);
            categoryImg = (ImageView) v.findViewById(R.id.cat_img);
            cat_text = (TextView) v.findViewById(R.id.cat_text);

        }

    }

}
