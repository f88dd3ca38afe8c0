/*
 * Loads the image file named in the start intent, scales it to a fixed width chosen by photo type,
 * turns it upright from its EXIF orientation, writes it as a PNG into the cache directory and
 * broadcasts the new path. Callers start a request with startService and receive the result by
 * registering a receiver with registerBroadcast, then reading SUCCESS_EXTRA, URL_EXTRA and
 * URL_VIDEO_EXTRA. onHandleIntent writes the static fields orientation and videoUrl, and later
 * steps of the same request read them, so they always hold the values of the request being
 * handled.
 */
package de.com.ixletec.tapetenwechsel.services;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class MediaUploadService extends IntentService {

    public static final String TYPE_PARAM_EXTRA = "type_param";
    public static final String URL_PARAM_EXTRA = "url_param";
    public static final String URL_VIDEO_PARAM_EXTRA = "url_video_param";
    public static final String URL_VIDEO_EXTRA = "url_video";
    public static final String SUCCESS_EXTRA = "success";
    public static final String URL_EXTRA = "url";
    public static final int USER_PHOTO = 1;
    public static final int UPLOAD_PHOTO = 0;
    public static final String BMP_ACTION = "BMP_ACTION";
    public static ArrayList<Bitmap> bmps = new ArrayList<>();
    /**
     * EXIF orientation of the current image, set in onHandleIntent before scaling; if reading EXIF
     * throws, the value from the previous request stays.
     */
    public static int orientation = 0;
    /**
     * Video path carried unchanged from the start intent into the success broadcast; startService
     * does not put this extra, so getStringExtra leaves it null for requests started that way.
     */
    public static String videoUrl = null;

    /**
     * Constructor call super with its name.
     */
    public MediaUploadService() {
        super("MediaUploadService");
    }

    public MediaUploadService(String name) {
        super(name);
    }

    /**
     * Called with new intent in io thread
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four, which halves the memory of the decoded
        // photo and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        String url = intent.getStringExtra(URL_PARAM_EXTRA);
        videoUrl = intent.getStringExtra(URL_VIDEO_PARAM_EXTRA);
        // A missing type extra falls back to UPLOAD_PHOTO, the 480 px width.
        int type = intent.getIntExtra(TYPE_PARAM_EXTRA, UPLOAD_PHOTO);

        Log.d("OUTERNICE", "---->" + url);
        Bitmap bmp = BitmapFactory.decodeFile(url.replaceAll("file://", ""), options);
        try {
            orientation = new ExifInterface(url.replaceAll("file://", "")).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d("AAAAAAAAAAAAAAAA", "WWWWWWWWWWWOOOOWWW" + orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bmp != null) {
            Bitmap scaled = getScaledAndRotatedByType(bmp, type);
            // Bitmap.createBitmap can hand back its own source when nothing changes, so the
            // original is recycled only when a new object came back.
            if (scaled != bmp) bmp.recycle();
            returnSuccessResult(scaled);
        } else returnFailResult();
    }

    private void returnSuccessResult(Bitmap scaled) {
        Intent intentUpdate = new Intent();
        intentUpdate.setAction(BMP_ACTION);
        intentUpdate.addCategory(Intent.CATEGORY_DEFAULT);
        // Millisecond time keeps names apart between requests, giving a path such as
        // cacheDir/temp<millis>.png.
        String path = getCacheDir() + "/temp" + new Date().getTime() + ".png";
        saveFileToTemp(scaled, path);
        // Recycled only after saveFileToTemp has compressed it, since compress reads its pixels;
        // the receiver gets a file path, never the bitmap.
        scaled.recycle();
        intentUpdate.putExtra(SUCCESS_EXTRA, true);
        intentUpdate.putExtra(URL_EXTRA, path);
        intentUpdate.putExtra(URL_VIDEO_EXTRA, videoUrl);
        sendBroadcast(intentUpdate);
    }

    private void returnFailResult() {
        Intent intentUpdate = new Intent();
        intentUpdate.setAction(BMP_ACTION);
        intentUpdate.addCategory(Intent.CATEGORY_DEFAULT);
        // Failure carries an empty path and no video extra.
        intentUpdate.putExtra(URL_EXTRA, "");
        intentUpdate.putExtra(SUCCESS_EXTRA, false);
        sendBroadcast(intentUpdate);
    }



    /**
     * PNG is lossless, so the quality value 85 has no effect. Null arguments or stream errors end
     * with no file or a partial file, and nothing reports this back to the caller.
     */
    public static void saveFileToTemp(Bitmap scaled, String path) {
        if(scaled != null && path != null) {
            File file = new File(path);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                scaled.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result arrives only as a broadcast, so the receiver must be registered before this call
     * or the answer is lost.
     */
    public static void startService(Context context, String url, int type) {
        Intent intent = new Intent(context, MediaUploadService.class);
        intent.putExtra(URL_PARAM_EXTRA, url);
        intent.putExtra(TYPE_PARAM_EXTRA, type);
        ComponentName obj = context.startService(intent);
        Log.d("ssss", "" + obj);
    }

    /**
     * Action and category match those set by returnSuccessResult and returnFailResult; each
     * registration needs a later unregisterReciever with the same receiver.
     */
    public static void registerBroadcast(Context context, BroadcastReceiver broadcastReceiver) {
        IntentFilter intentFilter = new IntentFilter(BMP_ACTION);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        context.registerReceiver(broadcastReceiver, intentFilter);

    }

    public static void unregisterReciever(Context context, BroadcastReceiver broadcastReceiver) {
        context.unregisterReceiver(broadcastReceiver);
    }

    /**
     * USER_PHOTO scales to 640 px wide and UPLOAD_PHOTO to 480. The EXIF orientations rotated by
     * 90, 180 and 270 degrees are turned back upright.
     */
    public Bitmap getScaledAndRotatedByType(Bitmap original, int type) {
        Bitmap rot = null;
        if (type == USER_PHOTO) rot = getScaled(original, 640);
        else if (type == UPLOAD_PHOTO) rot = getScaled(original, 480);
        Matrix matrix = new Matrix();
        // postRotate by the EXIF angle turns the image back upright; for ORIENTATION_ROTATE_90 a
        // 480x360 scaled image becomes 360x480. Any other value, including the mirrored ones,
        // leaves the identity matrix.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) matrix.postRotate(90);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) matrix.postRotate(180);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) matrix.postRotate(270);
        Bitmap rotatedBitmap = Bitmap.createBitmap(rot, 0, 0, rot.getWidth(), rot.getHeight(), matrix, true);
        if (rotatedBitmap != rot) rot.recycle();
        rot = rotatedBitmap;
        return rot;
    }

    public Bitmap getScaled(Bitmap bm, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Height uses the same factor to keep the aspect ratio: a 4000x3000 photo at type
        // UPLOAD_PHOTO gets factor 0.12 and becomes 480x360, while a 320 px wide image is enlarged
        // by 1.5.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = scaleWidth;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

}
