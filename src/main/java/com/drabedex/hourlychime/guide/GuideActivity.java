/*
 * Shows the text from extra EXTRA_INFO and, when EXTRA_INFO_IMG_RES_ID holds a nonzero drawable
 * id, that image as well; the close button finishes the activity.
 */
package com.drabedex.hourlychime.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;

/** Shows a one-time hint, with a picture when one is given, until it is closed. */
public class GuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.guide_text)).setText(intent.getStringExtra("EXTRA_INFO"));
        // A value of 0, the default when the extra is absent, means no image, and the image view
        // keeps its layout visibility.
        int image = intent.getIntExtra("EXTRA_INFO_IMG_RES_ID", 0);
        if (image != 0) {
            ImageView view = findViewById(R.id.guide_image);
            view.setImageResource(image);
            view.setVisibility(ImageView.VISIBLE);
        }
        findViewById(R.id.guide_close).setOnClickListener(v -> finish());
    }
}
