/*
 * Builds one list of choices: an optional camera entry first, then every image file found by
 * walking the two photo folders and their subfolders. A tap either opens the camera, ends a single
 * pick, or toggles the image in mSelected within the limit, with the toolbar button showing the
 * count. Both the picker and the camera result leave through finishWith.
 */
package com.rennolio.dc_oa.Util.ChioseImage;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.rennolio.dc_oa.Activity.BaseAvtivity;
import com.rennolio.dc_oa.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the device's photo folders (DCIM and Pictures), one or up to max_num, or takes a new photo.
 * Returns RESULT_OK with the paths under picker_result.
 */
@EActivity(R.layout.activity_photo_picker)
public class PhotoPickerActivity extends BaseAvtivity {
    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_SELECT_COUNT = "max_num";
    public static final String KEY_RESULT = "picker_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 1;
    /**
     * The marker kept in mImages for the camera entry, told apart from real paths by onPick.
     */
    private static final String CAMERA = "camera";

    @ViewById(R.id.photo_picker_grid)
    GridView mGrid;
    private final List<String> mImages = new ArrayList<>();
    /**
     * Chosen paths in the order picked; filled only in multi mode and by the photo just taken.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMode;
    private int mMaxNum;
    private File mCameraFile;
    private Button mDone;

    @AfterViews
    @Override
    public void InitView() {
        super.InitView();
        setToolbarTitle(getString(R.string.select_already));
        mMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        // Nine images at most unless the caller passes another limit.
        mMaxNum = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            mImages.add(CAMERA);
        }
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, mImages);
        // Only multi mode lets the grid keep checks; in single mode a tap ends the picker at once.
        mGrid.setChoiceMode(mMode == MODE_MULTI ? GridView.CHOICE_MODE_MULTIPLE : GridView.CHOICE_MODE_NONE);
        mGrid.setAdapter(adapter);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(position);
            }
        });
        mDone = (Button) findViewById(R.id.toolbar_commit);
        if (mMode == MODE_MULTI) {
            setToolbarViewOnClick(R.id.toolbar_commit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(mSelected);
                }
            });
            refreshDone();
        }
    }

    private void collect(File dir) {
        // A missing or unreadable folder gives null from listFiles and is skipped.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so that .JPG and .Png files match too.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                mImages.add(file.getAbsolutePath());
            }
        }
    }

    private void refreshDone() {
        // Two of nine chosen shows the commit text followed by (2/9); the button stays disabled
        // until at least one image is chosen.
        mDone.setText(getString(R.string.commit) + "(" + mSelected.size() + "/" + mMaxNum + ")");
        mDone.setEnabled(!mSelected.isEmpty());
    }

    private void onPick(int position) {
        String image = mImages.get(position);
        if (CAMERA.equals(image)) {
            // A fresh file name each time, from the current time, in the app's external cache, for
            // the camera app to write into.
            mCameraFile = new File(getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else if (mMode == MODE_SINGLE) {
            ArrayList<String> single = new ArrayList<>();
            single.add(image);
            finishWith(single);
        } else {
            // The grid has already toggled the check before this runs; a second tap on a chosen
            // image removes it, and a tap beyond the limit has its check undone so grid and list
            // agree.
            if (mSelected.remove(image)) {
                mGrid.setItemChecked(position, false);
            } else if (mSelected.size() < mMaxNum) {
                mSelected.add(image);
            } else {
                mGrid.setItemChecked(position, false);
            }
            refreshDone();
        }
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_RESULT, paths));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed capture whose file was written counts; the photo is added to any images
        // already chosen and returned with them.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.exists()) {
            mSelected.add(mCameraFile.getAbsolutePath());
            finishWith(mSelected);
        }
    }
}
