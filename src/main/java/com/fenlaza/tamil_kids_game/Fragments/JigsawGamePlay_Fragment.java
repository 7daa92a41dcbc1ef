/*
 * Builds a sliding-tile puzzle screen from one background image chosen by the
 * "jigsaw_image_position" argument. onCreateView loads that image from assets and calls newGame,
 * which fills mainView with three weighted children: a move counter, a BoardView over a new size-3
 * Board, and a transparent spacer. The Board reports back through boardChangeListener, which
 * updates the counter after each slide and, when solved, shows a styled result and an indefinite
 * Snackbar whose "Yes" action reshuffles the same Board. The Snackbar is held in a static field so
 * dismissSnackbar can close it without a fragment reference.
 */
package com.fenlaza.tamil_kids_game.Fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaza.tamil_kids_game.JigsawModel.Board;
import com.fenlaza.tamil_kids_game.JigsawModel.BoardView;
import com.fenlaza.tamil_kids_game.JigsawModel.Place;
import com.fenlaza.tamil_kids_game.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class JigsawGamePlay_Fragment extends Fragment {

    private Board board;
    private BoardView boardView;
    private View emptyView;
    private TextView moves;
    private ViewGroup mainView;
    private Bitmap bgBitmap;
    private int image_position;
    /**
     * Static and shared by every instance; it holds the most recent play-again prompt so the
     * static dismissSnackbar can reach it.
     */
    static Snackbar snackbar;
    /**
     * Passed to the Board constructor; 3 gives the board its only size in this class.
     */
    private int boardSize = 3;
    private RelativeLayout relativeLayout;
    /**
     * Created with the fragment and used only to defer the first shuffle in newGame.
     */
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jigsaw_gameplay_fragment, container, false);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        mainView = (ViewGroup) view.findViewById(R.id.mainLayout);
        // getArguments must be non-null here, so the fragment has to be created with a Bundle; a
        // missing key falls back to image 0.
        image_position = this.getArguments().getInt("jigsaw_image_position", 0);
        bgBitmap = getBitmapFromAssets(image_position);
        newGame();

        return view;
    }

    private void newGame() {

        // Each removeView runs before the matching new view is built and added, so calling newGame
        // again replaces the counter, board and spacer rather than stacking extra copies.
        mainView.removeView(moves);
        moves = new TextView(getActivity());
        moves.setTextColor(Color.WHITE);
        moves.setTextSize(20);
        mainView.addView(moves);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0.7f);
        moves.setLayoutParams(param);
        moves.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        moves.setGravity(Gravity.CENTER);
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/futura.ttf");
        moves.setTypeface( face);

        board = new Board(boardSize);
        // The listener must be registered before any shuffle or move, or the counter would miss
        // the events.
        board.addBoardChangeListener(boardChangeListener);

        mainView.removeView(boardView);
        // The board view draws the shared Board with bgBitmap, which is null if the asset could
        // not be loaded.
        boardView = new BoardView(getActivity(), board, bgBitmap);
        mainView.addView(boardView);
        LinearLayout.LayoutParams paramTwo = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0.3f);

        // The same dimension resource supplies all four margins around the board.
        int marginValue = (int)getResources().getDimension(R.dimen.marginV);
        paramTwo.setMargins(marginValue,marginValue,marginValue,marginValue);
        boardView.setLayoutParams(paramTwo);

        mainView.removeView(emptyView);
        emptyView = new TextView(getActivity());
        mainView.addView(emptyView);
        LinearLayout.LayoutParams paramEmpty = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 0.7f);
        emptyView.setLayoutParams(paramEmpty);
        emptyView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        Runnable runnable = new Runnable() {
            @Override public void run() {
                board.rearrange();
                moves.setText("Number of movements 0");
                boardView.invalidate();
            }
        };
        // The shuffle runs about 100 ms later on the Handler's looper, then resets the counter
        // text and redraws; the text set just below shows the zero count in the meantime.
        handler.postDelayed(runnable, 100);
        moves.setText("Number of movements 0");
    }
    /*
    This method get the position of an image and return a bitmap image that is loaded from asset folder.
     */
    public Bitmap getBitmapFromAssets(int image_position) {
        // Images are chosen by their index in the list of files that AssetManager.list returns for
        // this folder.
        String ASSET_FOLDER_NAME = "bgimages";
        InputStream inputstream = null;
        Bitmap bm = null;
        String[] Images = null;
        ArrayList<String> assetImages = null;

        try {
            Images = getActivity().getAssets().list(ASSET_FOLDER_NAME);
            assetImages = new ArrayList<>(Arrays.asList(Images));

        } catch (IOException e) {
            System.out.println("shows error : " + e);
        }
        // If listing failed, assetImages stays null and the method returns null; image_position
        // must be below the file count, or get throws.
        if (assetImages != null) {
            try {
                inputstream = getActivity().getAssets().open(ASSET_FOLDER_NAME + "/" + assetImages.get(image_position));
                bm = BitmapFactory.decodeStream(inputstream);
                // The stream is closed only after a successful decode; if open throws, the method
                // logs the error and falls through to return null.
                inputstream.close();
                return bm;
            } catch (IOException e) {
                System.out.println("shows error in CustomGrid : " + e);
            }
        }
        return null;
    }

    static public void dismissSnackbar(){
        // It acts only when a prompt exists and is still on screen, so calling it before any win
        // or after a dismissal does nothing.
        if(null != snackbar && snackbar.isShown()){
            snackbar.dismiss();
        }
    }

    private Board.BoardChangeListener boardChangeListener = new Board.BoardChangeListener() {

        @Override
        public void tileSlid(Place from, Place to, int numOfMoves) {
            // numOfMoves comes from the Board, so the counter shows the Board's own tally rather
            // than one kept here.
            moves.setText("Number of movements " + Integer.toString( numOfMoves));
        }

        @Override
        public void solved(int numOfMoves) {
            String tempResultMoves = "Solved in " + Integer.toString( numOfMoves) + " moves.\n" ;
            String resultText = tempResultMoves + "You won !";
            String snackText = "Do you want to play again ?";

            moves.setText(resultText);

            SpannableString spannableString = new SpannableString(resultText);

            // Both spans start at the length of the moves line, so only "You won !" is enlarged
            // and coloured. With 12 moves, "Solved in 12 moves.\n" is 20 characters, and the spans
            // cover characters 20 to the end.
            spannableString.setSpan(new RelativeSizeSpan(2f), tempResultMoves.length(), resultText.length(), 0); // set size
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.youWonColor)), tempResultMoves.length(), resultText.length(), 0);
            moves.setText(spannableString);

            // The game-over flag is passed to the board view, and the view is redrawn so the
            // finished state shows.
            boardView.setGameOver(true);
            boardView.invalidate();

            // The prompt stays until dismissed. "Yes" reshuffles the same Board, resets the
            // counter text and leaves the game-over state so the new game can be played.
            snackbar = Snackbar.make(relativeLayout,snackText, Snackbar.LENGTH_INDEFINITE).setAction("Yes", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    board.rearrange();
                    moves.setText("Number of movements 0");
                    boardView.setGameOver(false);
                    boardView.invalidate();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.tile_color));
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorSnackBarBackground));
            // snackbar_action and snackbar_text are the design library's ids for the Snackbar's
            // button and message, used here to restyle them.
            Button actionButton = (Button) snackbar.getView().findViewById(R.id.snackbar_action);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);

            textView.setTextColor(getResources().getColor(R.color.tile_color));
            textView.setTextSize(16);
            Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/futura.ttf");
            textView.setTypeface( face, Typeface.BOLD);
            actionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corner_bg));
            actionButton.setTypeface(face);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixel values, not dp, so the spacing changes with screen
            // density.
            layoutParams.setMargins(10,30,10,30);
            actionButton.setLayoutParams(layoutParams);
            snackbar.show();
        }
    };
}
