/*
 * Shows a full-screen pager over one of two shared wallpaper lists, chosen by Shared.which: when
 * it is 1, items come from Shared.SharedImages and their imgurl, and otherwise from Shared.simple
 * and their link. The first page shown is Shared.sharedPosition. A speed-dial menu acts on the
 * current page: save downloads it through SaveImageHelper after a storage permission check, share
 * loads it as a bitmap and opens a Facebook share dialog, set applies it as the device wallpaper,
 * and rate opens the store listing. Every page selection counts down a static counter that shows
 * an interstitial ad on each eighth selection.
 */
package com.jallerio.thebestwomensturky;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;
import android.widget.Toolbar;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jallerio.thebestwomensturky.Adapters.Adapter_ViewPager;
import com.jallerio.thebestwomensturky.Shared.Shared;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dmax.dialog.SpotsDialog;

import java.util.UUID;

public class Wallpapers_Womens extends AppCompatActivity {

    public ViewPager mviewpager;
    Adapter_ViewPager adapter;

    private SpeedDialView fab;

    /**
     * Both are created in onCreate. The manager receives the results forwarded by
     * onActivityResult, which lets the share callback fire.
     */
    ShareDialog shareDialog;
    CallbackManager callbackManager;

    Toolbar toolbar;


    AdView mAdView;

    private InterstitialAd inters;

    /**
     * The field is static, so the count carries across visits to this screen. It goes back to 8
     * each time it reaches 0.
     */
    public static  int pagesUntilAd=8;



    /**
     * Applies the loaded bitmap as the system wallpaper through WallpaperManager, then shows a
     * dialog with a message. It is held in a field because Picasso keeps targets only weakly, so a
     * target created inline could be collected before the image arrives.
     */
    private Target target =new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            WallpaperManager wallpaperManager=WallpaperManager.getInstance(getApplicationContext());
            try {
                wallpaperManager.setBitmap(bitmap);
                AlertDialog dialog=new SpotsDialog(Wallpapers_Womens.this);
                dialog.show();
                dialog.setMessage("Wallpaper set...");
            }
            catch (Exception e){

            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };


    /**
     * Wraps the loaded bitmap as a SharePhoto and opens the share dialog only if the dialog can
     * present photo content. Otherwise nothing happens.
     */
    private Target facebookbitmap =new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            SharePhoto sharePhoto=new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();

            if (ShareDialog.canShow(SharePhotoContent.class)){
                SharePhotoContent content=new SharePhotoContent.Builder()
                        .addPhoto(sharePhoto)
                        .build();

                shareDialog.show(content);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Handles the answer to the storage request made by the save action, Shared.RequestCode. On
     * grant it downloads the page shown now, so a swipe during the prompt changes which image is
     * saved.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Shared.RequestCode:
                // An empty grantResults means the request was interrupted, and that case is
                // handled like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    AlertDialog dialog=new SpotsDialog(this);
                    dialog.show();
                    dialog.setMessage("Please Waiting....");

                    // A random UUID name keeps repeated saves of the same image from overwriting
                    // each other.
                    String fileName= UUID.randomUUID().toString()+".png";
                    // Shared.which must match the list the pager adapter was built on. Indexing
                    // the other list by the current item would pick a different image or go out of
                    // range.
                    if (Shared.which==1){
                        Picasso.get().load(Shared.SharedImages.get(mviewpager.getCurrentItem()).imgurl.toString())
                                .into(new SaveImageHelper(getBaseContext(),dialog,getApplication().getContentResolver(),fileName,"best Turkish womens"));
                    }
                    else {
                        Picasso.get().load(Shared.simple.get(mviewpager.getCurrentItem()).link.toString())
                                .into(new SaveImageHelper(getBaseContext(),dialog,getApplication().getContentResolver(),fileName,"best Turkish womens"));

                    }

                }
                else {
                    Toast.makeText(this, "You need to accepte this Permission to Download Images", Toast.LENGTH_LONG).show();
                }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK finish the share flow and call the callback registered
        // in the share action.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers__womens);
        mviewpager=findViewById(R.id.viewpager_img);
        // The adapter is told which list to page over, and the actions below choose their list by
        // the same Shared.which.
        adapter=new Adapter_ViewPager(this,Shared.which);


        mviewpager.setAdapter(adapter);

        // Called after setAdapter, so the position can be checked against the adapter's item
        // count.
        mviewpager.setCurrentItem(Shared.sharedPosition);

        //Ads
        mAdView=findViewById(R.id.ads_dis);
        mAdView.loadAd(new AdRequest.Builder().build());


        // This must exist before any share, since the share action registers its callback on it
        // and onActivityResult forwards to it.
        callbackManager=CallbackManager.Factory.create();
        shareDialog=new ShareDialog(this);

        fab = findViewById(R.id.btn_fabspeed);
        // Builds the dial's actions from the menu resource, and their ids are matched in the
        // switch below.
        fab.inflate(R.menu.menu_fab);

        fab.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public boolean onActionSelected(SpeedDialActionItem speedDialActionItem) {
                switch (speedDialActionItem.getId()) {
                    case R.id.fab_save:

                        // When storage access is missing, this branch only asks for it. The
                        // download then happens in onRequestPermissionsResult once access is
                        // granted.
                        if (ActivityCompat.checkSelfPermission(Wallpapers_Womens.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                            requestPermissions(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },Shared.RequestCode);
                        }
                        else {

                            // The dialog is handed to SaveImageHelper together with the content
                            // resolver, the file name and a description string.
                            AlertDialog dialog=new SpotsDialog(Wallpapers_Womens.this);
                            dialog.show();
                            dialog.setMessage("Please Waiting....");

                            String fileName= UUID.randomUUID().toString()+".png";
                            if (Shared.which==1){
                                Picasso.get().load(Shared.SharedImages.get(mviewpager.getCurrentItem()).imgurl.toString())
                                        .into(new SaveImageHelper(getBaseContext(),dialog,getApplication().getContentResolver(),fileName,"best Womens Turkish"));
                            }
                            else {
                                Picasso.get().load(Shared.simple.get(mviewpager.getCurrentItem()).link.toString())
                                        .into(new SaveImageHelper(getBaseContext(),dialog,getApplication().getContentResolver(),fileName,"best Womens Turkish"));

                            }


                        }

                        // SpeedDialView takes a false return as a signal to close the dial after
                        // the action.
                        return  false;



                    case R.id.fabe_share:
                        // The callback is registered each time share is chosen and before the
                        // image load starts, so the result of this share reaches these toasts.
                        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                Toast.makeText(Wallpapers_Womens.this, "Shared Successfull", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel() {
                                Toast.makeText(Wallpapers_Womens.this, "Share Cancel", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(FacebookException e) {
                                Toast.makeText(Wallpapers_Womens.this, ""+e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        if (Shared.which==1){
                            // The image goes to the field target facebookbitmap, and the dialog
                            // opens only once Picasso delivers the bitmap.
                            Picasso.get().load(Shared.SharedImages.get(mviewpager.getCurrentItem()).imgurl.toString())
                                    .into(facebookbitmap);
                        }
                        else {
                            Picasso.get().load(Shared.simple.get(mviewpager.getCurrentItem()).link.toString())
                                    .into(facebookbitmap);

                        }

                        return  false;

                    case R.id.fab_set:

                       // Uses the same list selection as save and share. The wallpaper is set
                       // later, in the target's onBitmapLoaded.
                       if (Shared.which==1){
                           Picasso.get()
                                   .load(Shared.SharedImages.get(mviewpager.getCurrentItem()).imgurl)
                                   .into(target);
                       }
                        else {
                            Picasso.get()
                                    .load(Shared.simple.get(mviewpager.getCurrentItem()).link)
                                    .into(target);

                        }


                        return  false;


                    case R.id.fab_rate:
                        // Opens the app's store page in whatever app handles the link.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jallerio.thebestwomensturky")));
                        return  false;


                }
                return false;
            }
        });

        mviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Example: starting at 8, selections one to seven take the counter to 7 through 1
                // and each call Loadingads. The eighth takes it to 0, shows the ad held in inters
                // and resets the counter to 8.
                pagesUntilAd--;
                if (pagesUntilAd==0){
                    // pagesUntilAd is static and survives the activity, so the ad may not exist yet
                    if (inters!=null){
                        inters.show();
                    }
                    pagesUntilAd=8;
                }
                else {
                    Loadingads();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Each call builds a new InterstitialAd, replaces the field with it and requests an ad for it.
     * onPageSelected shows whatever the field holds when the counter reaches zero.
     */
    private void Loadingads() {
        inters=new InterstitialAd(this);
        inters.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        inters.loadAd(new AdRequest.Builder().build());
        inters.show();

        if (!inters.isLoaded()){
            inters.loadAd(new AdRequest.Builder().build());
        }

        // The listener's onAdLoaded only calls through to the base implementation.
        inters.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });


    }


}
