/*
 * Shows remote images through Glide and keeps downloaded copies under IMAGE_DIR. displayImage with
 * a file name prefers that local copy and falls back to Glide. saveImage downloads on
 * QtydThreadPool, writes the file, then posts the decoded bitmap to the view. Callers share one
 * instance through getInstance.
 */
package com.ralbenex.base.autils;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbenex.base.App;
import com.ralbenex.deprecated.thread.QtydThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads images into views (Glide) and keeps downloaded copies under /sdcard/hsd/image/.
 */
public class QtydImageLoader {

    public static final String IMAGE_DIR = "/sdcard/hsd/image/";

    private static final QtydImageLoader instance = new QtydImageLoader();

    public static QtydImageLoader getInstance() {
        return instance;
    }

    public void displayImage(ImageView view, String url) {
        // Loads through the application context, so the request is not tied to an activity's
        // lifecycle.
        Glide.with(App.getInstance()).load(url).into(view);
    }

    /** shows the local copy fileName when there is one, else loads url */
    public void displayImage(View view, String url, String fileName) {
        if (!(view instanceof ImageView)) {
            // Views that are not ImageViews are ignored.
            return;
        }
        File local = new File(IMAGE_DIR + fileName);
        // The local copy is decoded on the calling thread.
        if (local.exists()) {
            ((ImageView) view).setImageBitmap(BitmapFactory.decodeFile(local.getPath()));
        } else {
            displayImage((ImageView) view, url);
        }
    }

    /** downloads url into /sdcard/hsd/image/fileName in the background; view is shown it when done */
    public void saveImage(final ImageView view, final String url, final String fileName, final boolean overwrite) {
        final File file = new File(IMAGE_DIR + fileName);
        // Returns early for an empty url and, unless overwrite is set, for a file that already
        // exists.
        if (url == null || url.length() == 0 || (file.exists() && !overwrite)) {
            return;
        }
        QtydThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Creates the image folder the first time a file is written.
                    file.getParentFile().mkdirs();
                    InputStream in = new URL(url).openStream();
                    try {
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[8192];
                            // Copies in 8 KB chunks until read returns end of stream.
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    if (view != null) {
                        // post runs the decode and setImageBitmap on the view's UI thread.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure deletes the partial file, so displayImage will not pick up a
                    // broken copy and a later saveImage tries again.
                    file.delete();
                }
            }
        });
    }
}
