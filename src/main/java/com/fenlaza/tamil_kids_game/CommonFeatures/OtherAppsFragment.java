/*
 * Promotion screen listing other apps not installed on the device. onCreateView clears the shared
 * link list and attaches two Firebase listeners: a child listener takes the package name after
 * "id=" in each entry's link and keeps the name, link and image of apps the PackageManager cannot
 * find, and a single value listener builds a CrossPromoAdapter over those three lists for the
 * grid. A tapped cell opens its stored link with a referrer appended, and onDestroyView detaches
 * both listeners.
 */
package com.fenlaza.tamil_kids_game.CommonFeatures;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.fenlaza.tamil_kids_game.Adapter.CrossPromoAdapter;
import com.fenlaza.tamil_kids_game.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OtherAppsFragment extends Fragment {

    private GridView gridView;

    Firebase ref;
    /**
     * AppName, AppLink and ImageLink are filled together, so one index gives the name, link and
     * picture of the same app.
     */
    ArrayList<String> AppName = new ArrayList<>();
    /**
     * Static so that openAppInPlayStore can use it; it is shared across instances, so each new
     * screen empties it first.
     */
    static ArrayList<String> AppLink = new ArrayList<>();
    ArrayList<String> ImageLink = new ArrayList<>();
    /**
     * Sent as the utm_source inside the referrer parameter of every opened link.
     */
    public static String referrer_string = "Tamil_Kids_Game";
    ChildEventListener childEventListener;
    ValueEventListener valueEventListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.other_apps, container, false);
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        AppLink.clear();

        ref=new Firebase("https://appsdb.example/tamil_links");

        childEventListener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                // Each child needs link, img and name keys; a missing one leaves null, and calling
                // toString on it throws.
                HashMap<String,Object> map=dataSnapshot.getValue(HashMap.class);
                String mLink = map.get("link").toString();
                // The package is everything after the first "id=": "...?id=a.b.c" gives "a.b.c";
                // with no "id=", indexOf gives -1 and the substring starts at index 2.
                String mPkgName = mLink.substring(mLink.indexOf("id=") + 3, mLink.length());
                Boolean mInstalled = appInstalledOrNot(mPkgName);

                // Only packages the PackageManager cannot find are added.
                if (!mInstalled) {
                    System.out.println("mLink *: " + mLink.substring(mLink.indexOf("id=") + 3, mLink.length()));
                    ImageLink.add(map.get("img").toString());
                    AppLink.add(map.get("link").toString());
                    AppName.add(map.get("name").toString());
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // Fires once for the whole location and builds the adapter from whatever the three lists
        // hold at that moment.
        ref.addListenerForSingleValueEvent(valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                CrossPromoAdapter adapter = new  CrossPromoAdapter (getActivity(), AppName, AppLink, ImageLink);
                gridView.setAdapter(adapter);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position indexes the static AppLink directly, so it relies on the
                // adapter keeping list order.
                openAppInPlayStore(getActivity(), i);
            }
        });

        return rootView;
    }

    /**
     * The listeners go with the view, so a screen left before the list arrives gets no callbacks.
     */
    @Override
    public void onDestroyView() {
        ref.removeEventListener(childEventListener);
        ref.removeEventListener(valueEventListener);
        super.onDestroyView();
    }


    public static void openAppInPlayStore(Context context, int pos) {

        // A link ending "id=a.b" opens as "...id=a.b&referrer=utm_source%3DTamil_Kids_Game", where
        // %3D is an encoded equals sign.
        Uri uri = Uri.parse(AppLink.get(pos)+"&referrer=utm_source%3D"+ referrer_string);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // With no app able to view the link, a short toast is shown instead of the exception
        // escaping.
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context," Sorry, Not able to open!", Toast.LENGTH_SHORT).show();
        }
    }

    void flurry_track(String app_name){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Promotion Page", app_name);
    }

    /**
     * Checks whether an app is installed.
     *
     * @param uri package name of the app
     * @return true if installed, otherwise false
     */
    private boolean appInstalledOrNot(String uri) {
        // getPackageInfo throws NameNotFoundException for an unknown package, and that exception
        // is what turns into false.
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
