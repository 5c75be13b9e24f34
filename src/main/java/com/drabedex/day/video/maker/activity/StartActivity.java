/*
 * Home screen of the video maker, with tiles for the single-image, photo-video, video-effect and
 * saved-video flows, plus share, rate and privacy links. Each of the four flow tiles first checks
 * both storage permissions. If a rendering service is running, onCreate hands over to
 * ProgressActivity; otherwise it deletes leftover temp files, fills a two-column grid from a
 * static list that Volley fetches while the list is empty, and starts a native ad load. Each
 * onResume empties the temp-video folder and resets shared MyApplication state: edit mode, caches,
 * selections and the theme. The video tile comes back through onActivityResult with request code
 * 444 and opens VideoEffectActivity with the resolved file path.
 */
package com.drabedex.day.video.maker.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.AppConfig;
import helper.AppPaths;
import themes.ThemeSong;
import helper.UriPathHelper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.service.CreateVideoService;
import com.drabedex.day.video.maker.service.ImageCreatorService;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

import l3.e3_2;
import l3.f3_2;
import l3.g0_2;
import l3.j_2;
import l3.n_2;
import l3.p_2;
import l3.w3_2;

import m4.k40;
import m4.ma0;
import m4.t10;

import listener.AdsListRequest;
import listener.NativeAdListener;
import listener.NativeAdLoadedListener;
import app.effect.OpenSiteClickListener;
import app.effect.StartAdsErrorListener;
import app.effect.StartAdsResponseListener;

import adapters.MediaAdapter;

import model.AppItem;

import ads.AdManager;

public class StartActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public LinearLayout singleImageLayout;
    public View shareView;
    public View rateView;
    public MediaAdapter adapter;
    /**
     * Static, so the fetched list lives for the whole process, not just this activity; the adapter
     * reads this same list instance, and onCreate requests it only while it is empty.
     */
    public static ArrayList<AppItem> selectedItems = new ArrayList<>();
    /**
     * Set to false just before the video picker opens.
     */
    public static Boolean slideshowVideo = false;
    /**
     * Null until a tile is tapped: the single-image flow sets it to false and the photo-video flow
     * sets it to true, each before PhotoSelectActivity starts.
     */
    public static Boolean photoVideoMode;
    public LinearLayout photoVideoLayout;
    public RecyclerView adsRecycler;
    /**
     * This class never assigns it; onDestroy only destroys it when something else has stored one.
     */
    public NativeAd nativeAd;
    /**
     * Kept so onDestroy can stop it; stays null when the list was already filled and no request
     * was sent.
     */
    public RequestQueue adsQueue;

    /**
     * Every tile's check requests both storage permissions together.
     */
    public String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // While either rendering service is running, the screen goes straight to ProgressActivity
        // with no transition. It returns before any layout, listener or ad setup takes place.
        if (MyApplication.isServiceRunning(StartActivity.this, CreateVideoService.class) || (MyApplication.isServiceRunning(StartActivity.this, ImageCreatorService.class))) {
            Intent intent = new Intent(StartActivity.this, ProgressActivity.class);
            intent.putExtra("VideoMaker", true);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        progressDialog = new ProgressDialog(StartActivity.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Empties the selected-image folder from an earlier session. Only its direct children are
        // deleted, and a subfolder that still holds files stays, because File.delete does not
        // remove a non-empty directory.
        File mediaStorageDir = new File(AppPaths.rootDir, ".SelectedImage");
        if (mediaStorageDir.exists()) {
            File[] listFiles = mediaStorageDir.listFiles();
            if (listFiles != null) {
                for (File delete : listFiles) {
                    delete.delete();
                }
            }
        }

        singleImageLayout = (LinearLayout) findViewById(R.id.dSingleImage);
        shareView = findViewById(R.id.dShare);
        rateView = findViewById(R.id.dRate);
        photoVideoLayout = (LinearLayout) findViewById(R.id.dPhotoVideo);

        singleImageLayout.setOnClickListener(view -> {
            // For each tile, onGranted() holds the tile's action and onDenied() only shows a toast.
            Permissions.check(StartActivity.this, permissions, null, new PermissionHandler() {
                @Override
                public void onDenied(Context context) {
                    Toast.makeText(context, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onGranted() {
                    // The mode flag and the launch wait for onComplete, so they happen only after
                    // the interstitial.
                    AdManager.getInstance().showInterstitial(StartActivity.this, new AdManager.AdCallback() {
                        @Override
                        public void onComplete() {
                            photoVideoMode = false;
                            openPhotoSelect(StartActivity.this);
                        }
                    });
                }
            });
        });
        photoVideoLayout.setOnClickListener(view -> {
            Permissions.check(StartActivity.this, permissions, null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    openPhotoVideoActivity();
                }

                @Override
                public void onDenied(Context context) {
                    Toast.makeText(context, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                }
            });
        });
        // Opens the system video picker; the chosen video comes back in onActivityResult under
        // code 444.
        findViewById(R.id.dSelectVideo).setOnClickListener(view -> Permissions.check(StartActivity.this, permissions, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                openSelectVideoActivity();
            }

            @Override
            public void onDenied(Context context) {
                Toast.makeText(context, "Allow Permission First !", Toast.LENGTH_SHORT).show();
            }
        }));
        findViewById(R.id.dCreation).setOnClickListener(view -> {
            Permissions.check(StartActivity.this, permissions, null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    openCreationActivity();
                }

                @Override
                public void onDenied(Context context) {
                    Toast.makeText(context, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                }
            });
        });
        // The share text is the app name, a fixed message and a store URL ending in this package's
        // name. Any failure, including no app to receive ACTION_SEND, ends in a toast.
        shareView.setOnClickListener(view -> {
            try {
                StringBuilder builder = new StringBuilder(String.valueOf(StartActivity.this.getResources().getString(R.string.app_name)));
                builder.append(":-\n").append("Create your video with awesome effects from this Application. Please download via below link. ");
                builder.append("\n").append("https://play.google.com/store/apps/details?id=");
                builder.append(StartActivity.this.getPackageName());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                StartActivity.this.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(StartActivity.this.getApplicationContext(), "Error , Please try Again", Toast.LENGTH_SHORT).show();
            }
        });
        rateView.setOnClickListener(view -> {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("market://details?id=");
            stringBuilder.append(getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString()));
            // A device without a store app to open the link gets the share tile's toast.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(StartActivity.this.getApplicationContext(), "Error , Please try Again", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.dPrivacy).setOnClickListener(new OpenSiteClickListener(this));

        // Removes the three temp images from the root folder if they exist; deleteRecursively also
        // clears them if they turn out to be directories.
        File output = new File(AppPaths.rootDir, "single_temp.png");
        File output2 = new File(AppPaths.rootDir, "bitmap_temp.png");
        File output3 = new File(AppPaths.rootDir, "overlay.png");
        if (output.exists()) {
            deleteRecursively(output);
        }
        if (output2.exists()) {
            deleteRecursively(output2);
        }
        if (output3.exists()) {
            deleteRecursively(output3);
        }

        // The adapter reads the static selectedItems list directly, so it shows whatever that list
        // holds once notified; the item callback overrides nothing.
        adapter = new MediaAdapter(this, selectedItems, new MediaAdapter.ItemCallback() {

        });
        adsRecycler = (RecyclerView) findViewById(R.id.recAds);
        adsRecycler.setLayoutManager(new GridLayoutManager(2, 0));

        adsRecycler.setFocusable(false);
        adsRecycler.setAdapter(adapter);

        // The first visit while the list is empty sends the request, and its response and error
        // listeners get this activity. Later visits reuse the filled list and only set the
        // container's visibility and rebind.
        if (selectedItems.size() == 0) {
            AdsListRequest stringRequest = new AdsListRequest(StartActivity.this, new StartAdsResponseListener(StartActivity.this), new StartAdsErrorListener(StartActivity.this));
            adsQueue = Volley.newRequestQueue(this);
            adsQueue.add(stringRequest);
        } else {
            updateAdsVisibility();
            adapter.notifyDataSetChanged();
        }
        // The native ad loader is built through a delegate in this order: register the loaded
        // listener, register the ad listener, build the loader, send one request. A
        // RemoteException at either registration is caught, so the loader is still built and the
        // request still sent.
        String adUnitId = getString(R.string.admob_native_ad);

        n_2 client = p_2.f.b;
        t10 adapterHolder = new t10();
        g0_2 loaderDelegate = (g0_2) new j_2(client, this, adUnitId, adapterHolder).d(this, false);
        NativeAdLoadedListener loadedListener = new NativeAdLoadedListener(this);
        try {
            loaderDelegate.L3(new k40(loadedListener));
        } catch (RemoteException e) {
            ma0.g(Log.WARN);
        }
        NativeAdListener adListener = new NativeAdListener(this);
        try {
            loaderDelegate.u4(new w3_2(adListener));
        } catch (RemoteException e) {
            ma0.g(Log.WARN);
        }
        AdLoader adLoader;
        try {
            adLoader = new AdLoader(this, loaderDelegate.a());
        } catch (RemoteException e) {
            ma0.g(Log.ERROR);
            // Fall back to an empty loader so the request call below still works
            adLoader = new AdLoader(this, new e3_2(new f3_2()));
        }
        adLoader.loadAd(new AdRequest(new AdRequest.Builder()));

        // The static flag makes AdManager set up once per process, however many times this screen
        // is created.
        if (!AdManager.initialized) {
            AdManager.getInstance().init(this);
            AdManager.initialized = true;
        }
        // Focus goes to the banner layout rather than to the ads container.
        findViewById(R.id.linAds).setFocusable(false);
        findViewById(R.id.dBannerLayout).requestFocus();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Every return to this screen creates the temp-video folder if it is missing, or deletes
        // its direct files if it exists.
        File temp = new File(AppPaths.rootDir, ".Tempvideos");

        if (!temp.exists()) {
            temp.mkdirs();
        } else if (temp.isDirectory()) {
            String[] children = temp.list();
            if (children != null && children.length > 0) {
                for (String child : children) {
                    File file = new File(temp, child);
                    file.delete();
                }
            }
        }

        // Clearing edit mode and the edited item here means flows started from this screen don't
        // carry over an earlier edit.
        MyApplication.instance.isEditMode = false;
        MyApplication.instance.editItem = null;


        MyApplication.cachedImages.clear();
        MyApplication.cachedFrames.clear();

        // The theme goes back to Shine, and its enum name is stored under current_theme in the
        // private theme preferences.
        MyApplication.instance.selectedTheme = ThemeSong.Shine;
        String name = MyApplication.instance.selectedTheme.toString();
        // commit() writes synchronously on the main thread.
        SharedPreferences.Editor edit = MyApplication.instance.getApplicationContext().getSharedPreferences("theme", Context.MODE_PRIVATE).edit();
        edit.putString("current_theme", name);
        edit.commit();


        // clear() also empties the old list for any other code still holding it, before the field
        // gets a fresh list.
        MyApplication.instance.selectedImages.clear();
        MyApplication.instance.imageFolders.clear();

        MyApplication.instance.selectedImages = new ArrayList<>();
    }

    /**
     * Children are deleted before their parent because File.delete removes only empty directories.
     * A plain file skips the loop, and when listFiles returns null the path itself is still tried
     * once. A failed delete is ignored.
     */
    public static void deleteRecursively(File dir) {
        File[] files;
        if (dir.isDirectory() && (files = dir.listFiles()) != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
        dir.delete();
    }

    /**
     * Only the text "true", in any letter case, shows the ads container. "TRUE" shows it, while
     * "false" or "1" hides it.
     */
    public final void updateAdsVisibility() {
        if (AdManager.adsEnabled.equalsIgnoreCase("true")) {
            findViewById(R.id.linAds).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.linAds).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful pick from the video tile, code 444, goes on; cancelled picks and other
        // request codes are ignored.
        if (resultCode != RESULT_OK || requestCode != 444) return;
        try {
            // If the URI cannot be turned into a file path, the result is null and nothing opens.
            String absolutePathFromUri = UriPathHelper.getPath(this, intent.getData());
            if (absolutePathFromUri != null) {
                Intent effectIntent = new Intent(this, VideoEffectActivity.class);
                effectIntent.putExtra("path", absolutePathFromUri);
                startActivity(effectIntent);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and takes the activity as a parameter, so both the interstitial callback and the
     * photo-video tile can call it. It clears the order-changed flag and edit state before
     * launching the picker.
     */
    public static void openPhotoSelect(StartActivity activity) {
        int mode = AppConfig.launchMode;
        MyApplication.imageOrderChanged = false;
        MyApplication application = MyApplication.instance;
        application.isEditMode = false;
        application.editItem = null;
        // startActivity only queues the launch, so clearAllSelection runs before
        // PhotoSelectActivity is created.
        activity.startActivity(new Intent(activity, PhotoSelectActivity.class));
        MyApplication.instance.clearAllSelection();
    }

    private void openSelectVideoActivity() {
        slideshowVideo = false;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        // The chooser wraps ACTION_PICK, and its result carries code 444 back to onActivityResult.
        StartActivity.this.startActivityForResult(Intent.createChooser(intent, "Select Video"), 444);
    }

    private void openPhotoVideoActivity() {
        // Sets the mode, then opens the picker with no interstitial, unlike the single-image tile.
        photoVideoMode = true;
        openPhotoSelect(StartActivity.this);
    }

    private void openCreationActivity() {
        // The saved-videos screen opens only from onComplete, after the interstitial.
        AdManager.getInstance().showInterstitial(this, new AdManager.AdCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(StartActivity.this, SavedVideoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public final void onBackPressed() {
        // Back never leaves directly. It shows an exit dialog with yes, no and rate choices, which
        // the back key can also cancel.
        Dialog dialog = new Dialog(this, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_exit);
        // A transparent window background, so only the layout's own shape is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.dYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // finishAffinity closes this activity together with those below it in the task
                // that share its affinity.
                finishAffinity();
            }
        });
        dialog.findViewById(R.id.dNo).setOnClickListener(new DismissDialogListener(dialog));
        // Opens the same store link as the rate tile, but dismisses the dialog first.
        dialog.findViewById(R.id.dRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("market://details?id=");
                stringBuilder.append(getPackageName());
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuilder.toString()));
                try {
                    startActivity(launchIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Error , Please try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The request queue's threads end with the screen; a list still empty is asked for again.
        if (adsQueue != null) {
            adsQueue.stop();
        }
    }

}
