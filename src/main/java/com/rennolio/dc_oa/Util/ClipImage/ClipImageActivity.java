/*
 * Decodes the image once in onCreate, crops and scales it there and keeps the result in mSquare;
 * the confirm button then writes it to a cache file and returns its path. A source that cannot be
 * decoded closes the screen with a toast and without setting a result.
 */
package com.rennolio.dc_oa.Util.ClipImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RuinToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops an image to the square at its centre, at most 480 pixels a side, for an avatar. Returns RESULT_OK with
 * the cropped file's path under crop_image.
 */
public class ClipImageActivity extends Activity {
    public static final String EXTRA_PATH = "clip_path";
    public static final String RESULT_PATH = "crop_image";
    private static final int MAX_SIDE = 480;
    private Bitmap mSquare;

    public static void startActivity(Activity activity, String path, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ClipImageActivity.class).putExtra(EXTRA_PATH, path), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_PATH));
        if (source == null) {
            RuinToast.Show(getString(R.string.downloading_fail));
            finish();
            return;
        }
        // The shorter side sets the square: an 800 by 600 image gives a side of 600 taken from x
        // 100, y 0, then scaled down to 480 by 480, while a 400 by 300 image keeps its 300 by 300
        // crop.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        mSquare = side > MAX_SIDE ? Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true) : square;
        ((ImageView) findViewById(R.id.clip_image_view)).setImageBitmap(mSquare);
        findViewById(R.id.clip_image_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        // Try-with-resources closes the stream also when writing fails; on failure a toast shows
        // the error and the screen stays open for another try.
        try (FileOutputStream out = new FileOutputStream(file)) {
            mSquare.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            RuinToast.Show(e.getMessage());
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(RESULT_PATH, file.getAbsolutePath()));
        finish();
    }
}
