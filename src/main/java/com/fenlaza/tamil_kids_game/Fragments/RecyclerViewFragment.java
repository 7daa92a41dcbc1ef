/*
 * Fills a RecyclerView grid with images decoded from an asset folder picked by the "index"
 * argument. Index 0 or 2 gives one column, and any other index gives two. On every resume, index 1
 * reads "bgimages" and index 2 reads "spelling_game_category". For index 2 the resume also reads
 * the "solved" preference, marks "animal" as unlocked, and unlocks the category that follows the
 * solved one. The adapter is rebuilt each time, so the grid shows the latest state.
 */
package com.fenlaza.tamil_kids_game.Fragments;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlaza.tamil_kids_game.Adapter.RecyclerViewAdapter;
import com.fenlaza.tamil_kids_game.Helper.SharedPreferenceManager;
import com.fenlaza.tamil_kids_game.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class RecyclerViewFragment extends Fragment {

	private RecyclerView recyclerView;
	private RecyclerViewAdapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Static, so it is shared by all instances; index 0 never assigns it here and so keeps
	 * whatever any instance set last.
	 */
	private static String ASSETS_FOLDER_NAME;
	Drawable[] drawableArray;
	InputStream inputstream;
	String[] Images = null;
	ArrayList<String> assetImages = null;
	int fragment_index=0;
	String solved_category;
	/**
	 * Names for the eight categories in unlock order; an unlocking step replaces a "_gray" entry
	 * with the plain name, and the change lasts for this instance.
	 */
	String img[] = {"animal","bird_gray","fruit_gray","flower_gray","vegetable_gray","vehicle_gray","bodyparts_gray","misc_gray"};
	SharedPreferenceManager sharedPreferenceManager;

	public RecyclerViewFragment() {}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.select_game_fragment, container, false);
		// getArguments must be non-null, so the fragment needs a Bundle; a missing "index" gives
		// 0.
		fragment_index = this.getArguments().getInt("index", 0);
		sharedPreferenceManager = new SharedPreferenceManager(getActivity());
		sharedPreferenceManager.connect();
		recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
		recyclerView.setHasFixedSize(true);
		if(fragment_index == 0 || fragment_index == 2){
			layoutManager = new GridLayoutManager(getActivity(), 1);
		}else{
			layoutManager = new GridLayoutManager(getActivity(), 2);
		}
		recyclerView.setLayoutManager(layoutManager);
		return rootView;
	}

	public void onResume(){
		super.onResume();
		System.out.println("RecyclerViewFragment : "+fragment_index+" "+ASSETS_FOLDER_NAME);

		if(fragment_index == 2){
			sharedPreferenceManager.connect();
			solved_category = sharedPreferenceManager.getString("solved");
			System.out.println("T solved_category = " + solved_category);
			// "animal" is written as unlocked on every resume, whatever value "solved" holds.
			sharedPreferenceManager.setString("animal", "animal_solved");
			sharedPreferenceManager.setBoolean("animal", true);
			sharedPreferenceManager.closeDB();

			// Each case unlocks only the next category in the chain animal, bird, fruit, flower,
			// vegetable, vehicle, bodyparts, misc. For example, "fruit" unlocks "flower" and sets
			// img[3]. Any value with no case, including "misc", unlocks nothing.
			switch (solved_category){

				case "animal":
					sharedPreferenceManager.connect();
					sharedPreferenceManager.setString("bird", "bird_solved");
					sharedPreferenceManager.setBoolean("bird", true);
					sharedPreferenceManager.closeDB();
					img[1] = "bird";
					break;
				case "bird":
					sharedPreferenceManager.connect();
					sharedPreferenceManager.setString("fruit", "fruit_solved");
					sharedPreferenceManager.setBoolean("fruit", true);
					sharedPreferenceManager.closeDB();

					img[2] = "fruit";
					break;
				case "fruit":
					sharedPreferenceManager.connect();
					sharedPreferenceManager.setString("flower", "flower_solved");
					sharedPreferenceManager.setBoolean("flower", true);
					sharedPreferenceManager.closeDB();

					img[3] = "flower";
					break;
				case "flower":
					sharedPreferenceManager.connect();
					sharedPreferenceManager.setString("vegetable", "vegetable_solved");
					sharedPreferenceManager.setBoolean("vegetable", true);
					sharedPreferenceManager.closeDB();

					img[4] = "vegetable";
					break;
				case "vegetable":
					sharedPreferenceManager.connect();
					sharedPreferenceManager.setString("vehicle", "vehicle_solved");
					sharedPreferenceManager.setBoolean("vehicle", true);
					sharedPreferenceManager.closeDB();

					img[5] = "vehicle";
					break;
				case "vehicle":
					sharedPreferenceManager.connect();
					sharedPreferenceManager.setString("bodyparts", "bodyparts_solved");
					sharedPreferenceManager.setBoolean("bodyparts", true);
					sharedPreferenceManager.closeDB();

					img[6] = "bodyparts";
					break;
				case "bodyparts":
					sharedPreferenceManager.connect();
					sharedPreferenceManager.setString("misc", "misc_solved");
					sharedPreferenceManager.setBoolean("misc", true);
					sharedPreferenceManager.closeDB();

					img[7] = "misc";
					break;

				default:
					break;
			}
		}
		if(fragment_index == 1){
			ASSETS_FOLDER_NAME	= "bgimages";
		}else if(fragment_index == 2){
			ASSETS_FOLDER_NAME	= "spelling_game_category";
		}


		try {
			Images = getActivity().getAssets().list(ASSETS_FOLDER_NAME);
			assetImages = new ArrayList<>(Arrays.asList(Images));


		} catch (IOException e) {
			System.out.println("shows error : "+e);
		}
		if(assetImages!=null){
			// The array has one slot per listed file, in list order; a file that fails to open
			// leaves its slot null.
			drawableArray = new Drawable[assetImages.size()];
			for(int i=0;i<drawableArray.length;i++){
				try
				{
					inputstream = getActivity().getAssets().open(ASSETS_FOLDER_NAME+"/"+ assetImages.get(i));
					Drawable d = Drawable.createFromStream(inputstream, null);
					inputstream.close();
					drawableArray[i]=d;
				}
				catch (IOException e)
				{
					System.out.println("shows error in CustomGrid : "+e);
				}
			}
			// A new adapter gets the drawables, the host activity, the RecyclerView and the index
			// each time the fragment resumes.
			adapter = new RecyclerViewAdapter(drawableArray,getActivity(),recyclerView,fragment_index);
			recyclerView.setAdapter(adapter);
		}

	}
}
