package de.com.ixletec.tapetenwechsel.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoaderUtils {

    /**
     * Loads the picture at url off the main thread and sets it on the view. A url that gives no
     * picture leaves the view as it is.
     */
    public static void loadImageWithUrlVerifyUserImage(final String url, final ImageView imageView) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    Log.d("ImageLoaderUtils", "Could not load " + url + ": " + e);
                }
            }
        }).start();
    }
}
