package com.solrelin.wywl.wygateway.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Picture picking.
 */
public class PhotoUtils {

    /**
     * Opens the gallery; the chosen image's Uri comes back as the result's data.
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
