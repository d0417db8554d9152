/*
 * Builds an ACTION_PICK Intent that asks the user to choose one picture from the external
 * MediaStore images collection.
 */
package com.galverel.android.xmpp.utils;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * 相册选图
 */
public class PictureViewUtils {

    public static Intent getPictureIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
