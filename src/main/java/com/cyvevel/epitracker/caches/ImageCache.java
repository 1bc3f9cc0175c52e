/*
 * Holds decoded bitmaps in one shared LRU cache whose limit is counted in bytes. getBitmap builds
 * a key from mode, path, modification time and length, and returns a cached bitmap when there is
 * one. Otherwise it decodes the file, sampled down for thumbnails, and keeps any non-null result.
 * Both methods are synchronized on the shared instance, so decoding and eviction never overlap.
 */
package com.cyvevel.epitracker.caches;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;

/**
 * Decoded photo files, kept by path, modification time and length up to an eighth of the heap
 * (least recently used go first).
 */
public class ImageCache {
    /** Thumbnails are decoded to at least this many dp a side (the gallery tiles are 90 dp). */
    private static final int THUMBNAIL_DP = 90;
    /**
     * Created eagerly, so getSharedInstance never returns null and every caller shares one cache.
     */
    private static ImageCache sharedInstance = new ImageCache();

    /**
     * The limit is in bytes, e.g. a 64 MB heap allows 8 MB of bitmaps before the least recently
     * used are evicted.
     */
    private final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counted in bytes to match the byte limit; without this override each entry would
            // count as 1.
            return bitmap.getByteCount();
        }
    };

    public static ImageCache getSharedInstance() {
        return sharedInstance;
    }

    /**
     * The photo at path, decoded once and kept; null if the file cannot be decoded. A thumbnail
     * is decoded at a power-of-two fraction of the full size.
     */
    public synchronized Bitmap getBitmap(String path, Resources resources, boolean thumbnail) {
        // A file rewritten under the same path (CompareDaysView's photo.jpg) is read afresh.
        File file = new File(path);
        // Thumbnail and full decodes get separate keys. A rewritten file changes its time or
        // length and so misses the cache; its old entry stays until evicted.
        String key = (thumbnail ? "thumb:" : "full:") + path + "@" + file.lastModified() + ":" + file.length();
        Bitmap bitmap = bitmaps.get(key);
        if (bitmap != null)
            return bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        if (thumbnail) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int side = (int) (THUMBNAIL_DP * resources.getDisplayMetrics().density);
            // Doubles the sample while both halved sides still reach side. Trace: 4000x3000 with
            // side 180 goes 1, 2, 4, 8, 16; at 32, 4000/32 = 125 is below 180, so it stops at 16
            // and decodes about 250x187.
            while (options.outWidth / (options.inSampleSize * 2) >= side
                    && options.outHeight / (options.inSampleSize * 2) >= side)
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
        }
        bitmap = BitmapFactory.decodeFile(path, options);
        // A failed decode is not cached, so the next call tries the file again.
        if (bitmap != null)
            bitmaps.put(key, bitmap);
        return bitmap;
    }

    /** Drops every kept bitmap (called once the photo files are deleted). */
    public synchronized void clearResources() {
        bitmaps.evictAll();
    }
}
