package com.cyvevel.epitracker;

import android.content.Context;
import android.widget.ImageView;

public class ImageUtil {
    private static Context ctx;

    public static void applyRoundBorders(Context context, ImageView view) {
    }
}
