/*
 * Shows the image files found under a storage folder in a grid, and opens a dialog to preview,
 * share or delete one of them. onCreate asks FileChecker for the folder's files and turns them
 * into a path list that feeds the grid adapter. The click handler, the share button and the delete
 * confirmation all read that same list by the tapped position. Deleting a file removes its entry
 * from the list and refreshes the adapter, so later positions shift down by one.
 */
package com.fenlaza.tamil_kids_game;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenlaza.tamil_kids_game.Adapter.GalleryImageAdapter;
import com.fenlaza.tamil_kids_game.ColoringGameModel.FileChecker;

import java.io.File;
import java.util.ArrayList;

public class ImageGalleryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private GalleryImageAdapter galleryImageAdapter;
    private String targetPath;
    private FileChecker fileChecker;
    private File[] fileArray;
    private ArrayList<String> imageFileList = new ArrayList<>();
    private String eventString = "";
    /**
     * Comes from the int extra "category". It is matched against 1 and 2 to choose the toolbar
     * title and the share and delete event prefix.
     */
    private int category;
    private Dialog optionsDialog;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
        // getExtras() is read directly, so the starting intent must carry extras.
        category = getIntent().getExtras().getInt("category");
        gridView=(GridView)findViewById(R.id.grid_view);
        // Both known categories scan the same folder and differ only in their title text.
        if(category==1){
            targetPath="/TamilKidsGames/";
            titleTextView.setText("My Drawing Gallery");
        }else if(category==2){
            targetPath="/TamilKidsGames/";
            titleTextView.setText("வரைதல்");
        }
        fileChecker=new FileChecker(targetPath);
        // A null result leaves the adapter unset and the list empty, so the grid shows nothing and
        // no item can be clicked.
        fileArray=fileChecker.isDirectoryCreated();
        if (fileArray!=null){
            imageFileList.clear();
            System.out.println("ImageArray Size "+fileArray.length);
            // This replaces the cleared list with the one FileChecker builds, so each entry is a
            // file path taken from fileArray.
            imageFileList=fileChecker.getFileList(fileArray);
            galleryImageAdapter=new GalleryImageAdapter(this, imageFileList);
            gridView.setAdapter(galleryImageAdapter);
        }
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // A new dialog is built on each tap and kept in optionsDialog, so the delete confirmation
        // can close the most recent one.
        optionsDialog = new Dialog(this,R.style.NewDialog);
        optionsDialog.setContentView(R.layout.options_dialog_layout);
        optionsDialog.show();
        ImageView largeView=(ImageView) optionsDialog.findViewById(R.id.largeImage);
        String imagePath = "file://"+imageFileList.get(position);
        Picasso.with(this).load(imagePath).into(largeView);
        ImageView shareView= optionsDialog.findViewById(R.id.share_btn);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventString ="";
                if (category==1){
                    eventString="Event_SaveGallery_drawing_image_";
                }else if(category==2){
                    eventString="Event_SaveGallery_painting_image_";
                }
                // The tapped position is appended to the prefix, so position 3 in category 1 gives
                // Event_SaveGallery_drawing_image_3.
                eventString = eventString + position;
                String imagePath = "file://"+imageFileList.get(position);
                Uri uri = Uri.parse(imagePath);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,"Let your kids enjoy playing with colors by this amazing 'Tamil Kids Games'. To download app use below link. \n https://play.google.com/store/apps/details?id=com.fenlaza.tamil_kids_game&hl=en");
                shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
                shareIntent.setType("image/*");
                // The flag grants read access on the attached file URI to the app the user picks,
                // and the chooser lets them pick that app each time.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent,"Share image File"));
            }
        });
        ImageView deleteView= optionsDialog.findViewById(R.id.delete_btn);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventString ="";
                if (category==1){
                    eventString="Event_SaveGallery_drawing_image_";
                }else if(category==2){
                    eventString="Event_SaveGallery_painting_image_";
                }
                eventString = eventString + position;

                showDeleteDialog(position);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (eventString!=null){
            eventString="";
        }
    }

    /**
     * The position is captured when the dialog is built, and the Yes handler uses it against the
     * list as it stands when Yes is pressed.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder saveDialog=new AlertDialog.Builder(this);
        saveDialog.setTitle("Delete File");
        saveDialog.setMessage("Do You Really Want To Delete File?");
        saveDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file=new File(imageFileList.get(position));
                // The list entry and the adapter are updated only if the file still exists. If the
                // file is already gone, the grid keeps showing its entry.
                if(file.exists()){
                    System.out.println("File present delete");
                    file.delete();
                    // Removing by index shifts every later entry down one, which is why
                    // notifyDataSetChanged must follow before another tap reads a position.
                    imageFileList.remove(position);
                    galleryImageAdapter.notifyDataSetChanged();
                    if(optionsDialog !=null){
                        if(optionsDialog.isShowing()){
                            optionsDialog.dismiss();
                        }
                    }
                }
            }
        });
        saveDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        saveDialog.show();
    }
}
