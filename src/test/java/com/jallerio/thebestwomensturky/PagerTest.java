/*
 * Robolectric tests that walk the app from its main screen into the image grid and then into the
 * pager, and check each speed-dial action against the image on the page shown. The setup seeds
 * three entries, a red, a green and a blue PNG. It taps the main screen's button and builds each
 * next activity from the intent the previous one started. It then taps the grid's second cell, so
 * every test begins on the green page. A test's action starts work that finishes later, so it
 * waits on a condition before asserting. Each stored, set or shared picture is identified by the
 * colour at its centre.
 */
package com.jallerio.thebestwomensturky;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.facebook.internal.NativeProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pager, opened as the app opens it, and its speed-dial actions on the page shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PagerTest.Wallpaper.class)
public class PagerTest {
    /**
     * Package the share test installs as the platform app and expects the share intent to be
     * addressed to.
     */
    private static final String KATANA = "com.facebook.katana";
    private Application app;
    /**
     * Built from the intent the grid started on the tap, so it carries whatever the grid put there
     * to pick the opening page.
     */
    private Wallpapers_Womens pager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Phone.start();
        // Entries a, b and c hold red, green and blue in that order, so grid position 1 is the
        // green picture the tests expect first.
        Phone.database("{\"Handa\": {\"a\": {\"link\": \"" + Phone.png("red", Color.RED) + "\"},"
                + " \"b\": {\"link\": \"" + Phone.png("green", Color.GREEN) + "\"},"
                + " \"c\": {\"link\": \"" + Phone.png("blue", Color.BLUE) + "\"}}}");
        Activity main = Robolectric.buildActivity(MainWomens.class).setup().get();
        main.findViewById(R.id.handa_wall).performClick();
        Activity simple = Robolectric.buildActivity(SimpleWallpaper.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView grid = simple.findViewById(R.id.recycler_simple);
        // The grid fills after the data arrives; tapping before three children exist would make
        // getChildAt(1) return null.
        Phone.waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        pager = Robolectric.buildActivity(Wallpapers_Womens.class, shadowOf(simple).getNextStartedActivity()).setup().get();
    }

    private void action(int id) {
        // The action ids are looked up inside the speed-dial view, so only the buttons it holds
        // can be clicked.
        pager.findViewById(R.id.btn_fabspeed).findViewById(id).performClick();
    }

    /** The colour channel that a solid picture of red, green or blue shows. */
    private static int color(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Threshold 200 on a channel: a pure green pixel (0,255,0) fails the red check and passes
        // the green one, giving GREEN. Anything neither red nor green falls through to BLUE.
        return Color.red(pixel) > 200 ? Color.RED : Color.green(pixel) > 200 ? Color.GREEN : Color.BLUE;
    }

    @Test
    public void pagerOpensAtTheTappedImageAndCountsSwipesToAnInterstitial() throws Exception {
        // Position 1 is the second grid cell tapped in setup.
        assertEquals(1, pager.mviewpager.getCurrentItem());
        // The counter is static and outlives a test, so it is set before counting.
        Wallpapers_Womens.pagesUntilAd = 8;
        for (int swipe = 1; swipe <= 8; swipe++) {
            // Alternating between items 2 and 1 makes each call move to a different page. Calling
            // it with the page already shown would not count as a swipe.
            pager.mviewpager.setCurrentItem(swipe % 2 == 1 ? 2 : 1);
            // Each swipe lowers the counter by one: 7, 6 … 1 after seven swipes. The eighth brings
            // the interstitial and resets it to 8.
            assertEquals(swipe == 8 ? 8 : 8 - swipe, Wallpapers_Womens.pagesUntilAd);
        }
    }

    @Test
    public void saveStoresTheShownImageOnceStorageIsGranted() throws Exception {
        // Fixes the insert numbering so the two saves land on the URIs that store(1) and store(2)
        // register.
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(0);
        action(R.id.fab_save);
        // Storage is not granted yet, so the save button must ask for it with request code 1000
        // instead of saving.
        ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        pager.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("You need to accepte this Permission to Download Images", ShadowToast.getTextOfLatestToast());
        // Registered before the grant, because answering the request with a grant starts the save
        // at once.
        ByteArrayOutputStream first = store(1);
        pager.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Color.GREEN, saved(first));

        // With the permission held app-wide, the second click saves directly without another
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Item 2 is the blue picture, so the second save must differ from the first.
        pager.mviewpager.setCurrentItem(2);
        ByteArrayOutputStream second = store(2);
        action(R.id.fab_save);
        assertEquals(Color.BLUE, saved(second));
    }

    /** Where the image store writes the image of the given insert. */
    private ByteArrayOutputStream store(int insert) {
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Bytes the app writes after opening this insert URI are collected in the stream returned
        // here.
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(insert)), stored);
        return stored;
    }

    /** Waits for the save under way and returns the colour of the image stored. */
    private int saved(ByteArrayOutputStream stored) throws Exception {
        // Taken before waiting, since a later dialog would replace the latest one.
        final Dialog waiting = ShadowDialog.getLatestDialog();
        Phone.waitFor(() -> !waiting.isShowing());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // The newest insert is the save just finished; its display name must carry a .png
        // extension.
        assertTrue(inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"));
        return color(BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size()));
    }

    /**
     * The device's wallpaper service. Robolectric's own shadow of WallpaperManager names a class
     * that SDK 35 lacks, so it can't load here; this one keeps the bitmap that is set.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static so the test can read it without reaching the shadow instance; tests reset it to
         * null before use.
         */
        static Bitmap bitmap;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCrop, boolean allowBackup, int which) {
            Wallpaper.bitmap = bitmap;
            return 1;
        }
    }

    @Test
    public void setMakesTheShownImageTheWallpaper() throws Exception {
        // Cleared because an earlier test may have left a bitmap here.
        Wallpaper.bitmap = null;
        action(R.id.fab_set);
        // Setting runs in the background, so the test waits until the shadow has received the
        // bitmap.
        Phone.waitFor(() -> Wallpaper.bitmap != null);
        assertEquals(Color.GREEN, color(Wallpaper.bitmap));
        Dialog shown = ShadowDialog.getLatestDialog();
        // The progress dialog's title is changed to report success once the wallpaper is applied.
        assertEquals("Wallpaper set...", ((TextView) shown.findViewById(dmax.dialog.R.id.dmax_spots_title)).getText().toString());
    }

    @Test
    public void rateOpensTheStorePage() {
        action(R.id.fab_rate);
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page is addressed by the app's own package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.jallerio.thebestwomensturky", intent.getDataString());
    }

    /** Stands in for the Facebook app's platform provider: it tells the protocol versions it takes. */
    public static class FacebookPlatform extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One "version" column with two rows is what this provider reports as the protocol
            // versions it accepts.
            MatrixCursor cursor = new MatrixCursor(new String[]{"version"});
            cursor.addRow(new Object[]{20140204});
            cursor.addRow(new Object[]{20170417});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The test uses this provider only for version queries, so the remaining operations
            // return null or zero.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void shareSendsTheShownImageToFacebookAndToastsTheResult() throws Exception {
        // The SDK takes any package as Facebook's on a "generic" build of a debuggable app.
        ShadowBuild.setBrand("generic");
        FacebookSdk.getApplicationContext().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = KATANA;
        ComponentName activity = new ComponentName(KATANA, KATANA + ".PlatformActivity");
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = KATANA;
        provider.name = FacebookPlatform.class.getName();
        provider.authority = KATANA + ".provider.PlatformProvider";
        facebook.providers = new ProviderInfo[]{provider};
        // The package lists the provider so the SDK can find its version table under the installed
        // app.
        shadowOf(app.getPackageManager()).installPackage(facebook);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity answers the platform action in the default category, so the SDK can resolve
        // where to send the share.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        // Binds FacebookPlatform to the authority, so queries to it run the query above.
        Robolectric.setupContentProvider(FacebookPlatform.class, provider.authority);
        NativeProtocol.updateAllAvailableProtocolVersionsAsync();
        // The version refresh runs asynchronously; photo sharing becomes available only once the
        // versions have been read.
        Phone.waitFor(() -> ShareDialog.canShow(SharePhotoContent.class));

        action(R.id.fabe_share);
        // Peeking leaves the intent in place, so the next line can still take it.
        Phone.waitFor(() -> shadowOf(pager).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult sent = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(KATANA, sent.intent.getPackage());
        // The photo arguments hold content URIs the app handed over; the first should resolve to
        // the green page's image.
        ArrayList<String> photos = sent.intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getStringArrayList("PHOTOS");
        try (InputStream photo = app.getContentResolver().openInputStream(Uri.parse(photos.get(0)))) {
            assertEquals(Color.GREEN, color(BitmapFactory.decodeStream(photo)));
        }

        // The reply echoes the sent version and bridge arguments, which the SDK uses to match it
        // to its pending call, and adds an empty results bundle.
        Intent result = new Intent()
                .putExtra(NativeProtocol.EXTRA_PROTOCOL_VERSION, sent.intent.getIntExtra(NativeProtocol.EXTRA_PROTOCOL_VERSION, 0))
                .putExtra(NativeProtocol.EXTRA_PROTOCOL_BRIDGE_ARGS, sent.intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_BRIDGE_ARGS))
                .putExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_RESULTS, new android.os.Bundle());
        // Delivering RESULT_OK for the sent intent lets the dialog's callback report success.
        shadowOf(pager).receiveResult(sent.intent, Activity.RESULT_OK, result);
        assertEquals("Shared Successfull", ShadowToast.getTextOfLatestToast());
    }
}
