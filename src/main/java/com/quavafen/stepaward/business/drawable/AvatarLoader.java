/*
 * Downloads an image on a new thread and hands the bitmap to the main looper, because views may
 * only be changed on the UI thread.
 */
package com.quavafen.stepaward.business.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class AvatarLoader {

    public static void loadAvatar(Context context, ImageView view, String url) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A failed decode or any exception leaves the view's current image as it was, and
                // the caller is never told.
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception ignored) {
            }
        }).start();
    }
}
