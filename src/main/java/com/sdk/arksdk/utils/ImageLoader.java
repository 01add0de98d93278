/*
 * Shows images in an ImageView through one shared instance: either a local resource set at once,
 * or a network image downloaded on a new background thread while a default resource is shown.
 */
package com.sdk.arksdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片加载：本地资源，或网络图片（加载完成前显示默认图）
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(Context context, int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    public void loadWithDefault(Context context, final String url, int defResId, final ImageView imageView) {
        // Runs on the caller's thread, so this must be called where the view may be touched; the
        // default stays if the download or decode fails.
        imageView.setImageResource(defResId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream is = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    if (bitmap != null) {
                        // The bitmap is posted back through the view because views may only be
                        // changed on their UI thread.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
