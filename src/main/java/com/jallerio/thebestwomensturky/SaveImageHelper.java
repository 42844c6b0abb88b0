package com.jallerio.thebestwomensturky;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Saves the loaded image into the device's image store under the given name and description, then
 * dismisses the waiting dialog; a failed load dismisses it too.
 */
public class SaveImageHelper implements Target {
    private AlertDialog alertDialog;
    private ContentResolver contentResolver;
    private String name;
    private String desc;

    public SaveImageHelper(Context context, AlertDialog alertDialog, ContentResolver contentResolver, String name, String desc) {
        this.alertDialog=alertDialog;
        this.contentResolver=contentResolver;
        this.name=name;
        this.desc=desc;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        MediaStore.Images.Media.insertImage(contentResolver,bitmap,name,desc);
        alertDialog.dismiss();
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        alertDialog.dismiss();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
