/*
 * A plain activity; the static preview helper puts the path into the Intent, and onCreate reads it
 * back and loads it with Glide.
 */
package com.rennolio.dc_oa.Util.ChioseImage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rennolio.dc_oa.R;

/**
 * One image full screen, from a web address or a file; a tap closes it.
 */
public class PhotoPreviewActivity extends Activity {
    public static final String EXTRA_PATH = "preview_path";

    public static void preview(Activity activity, String path) {
        activity.startActivity(new Intent(activity, PhotoPreviewActivity.class).putExtra(EXTRA_PATH, path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ImageView image = (ImageView) findViewById(R.id.photo_preview_image);
        // Glide takes both a web address and a file path as this string; the default avatar shows
        // while loading and the error image if loading fails.
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_PATH)).placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.iamge_load_error).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
