/*
 * Rounds the corners of a bitmap shown in an ImageView by putting in its place a shape drawable
 * painted with that bitmap.
 */
package com.cyvevel.epitracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.ImageView;

public class ImageUtil {
    private static Context ctx;

    /** Redraws the view's bitmap with rounded corners; any other image is left as it is. */
    public static void applyRoundBorders(Context context, ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) view.getDrawable()).getBitmap() == null)
            return;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The corner radius is a twelfth of the shorter side: a 600 by 480 bitmap gets a radius of
        // 40 pixels.
        float r = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 12f;
        ShapeDrawable rounded = new ShapeDrawable(new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null));
        // CLAMP repeats the edge pixels beyond the bitmap, and setting the intrinsic size makes
        // the view measure the drawable at the bitmap's size.
        rounded.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        rounded.setIntrinsicWidth(bitmap.getWidth());
        rounded.setIntrinsicHeight(bitmap.getHeight());
        view.setImageDrawable(rounded);
    }
}
