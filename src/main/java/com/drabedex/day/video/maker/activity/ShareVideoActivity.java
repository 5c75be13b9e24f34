/*
 * Shows one saved video in a player, lets the user share it, and loads a native ad. onCreate reads
 * the "filepath" and "backpressed" extras, sets up the player, clears leftover temporary files,
 * builds one content URI for the video and wires four share buttons and a back button around it.
 * fromSavedList decides whether playback starts at once and where back leads: either a plain
 * finish, or a fresh StartActivity with the task's activities closed. Playback is released on
 * every pause, and the native ad, if one is set, is destroyed along with the activity.
 */
package com.drabedex.day.video.maker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.drabedex.day.video.maker.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.Objects;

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

import app.effect.NativeAdListener;
import app.effect.NativeAdLoadedListener;
import helper.AppPaths;

public class ShareVideoActivity extends AppCompatActivity  {

    /**
     * Absolute path of the video being shown; it feeds the player, its thumbnail and the content
     * URI.
     */
    public String videopath;
    public JZVideoPlayerStandard player;
    /**
     * True when the screen was opened from the saved-video list, which sends "backpressed" as
     * true; it stays false when the extra is absent.
     */
    public boolean fromSavedList = false;
    public NativeAd nativeAd;
    public LinearLayout whatsappShare, facebookShare, instagramShare, moreAppListShare;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share);
        Intent intent = getIntent();
        // The "filepath" extra is required, because new File throws NullPointerException on a null
        // path.
        File videofile = new File(intent.getStringExtra("filepath"));
        videopath = videofile.getAbsolutePath();
        fromSavedList = getIntent().getBooleanExtra("backpressed", false);
        whatsappShare = findViewById(R.id.dWhatsapp);
        facebookShare = findViewById(R.id.dFacebook);
        instagramShare = findViewById(R.id.dInstagram);
        moreAppListShare = findViewById(R.id.dMoreApp);
        // Installs a VM policy built with no checks enabled, replacing whatever policy was set
        // before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        player = (JZVideoPlayerStandard) findViewById(R.id.djcVideoPlayerStandard);
        player.setUp(videopath, 0, "");
        // Glide fills the player's thumbnail view from the same video path.
        com.bumptech.glide.Glide.getRetriever(this).get(this).load(videopath).into(player.thumbImageView);
        // setJzUserAction is called on the JZVideoPlayer class, not on this player instance.
        JZVideoPlayer.setJzUserAction(new UserActionListener());

        // clear leftover temporary videos
        File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name), ".Temp_videos");
        // Only the entries of the .Temp_videos folder under the app-named directory in external
        // storage are deleted here; the folder itself stays.
        if (file1.exists()) {
            File[] files = file1.listFiles();
            for (File file : files) {
                file.delete();
            }
        }

        // Playback starts on its own only when the screen was opened from the saved list.
        if (fromSavedList && player != null) {
            player.startVideo();
        }

        String authority = getPackageName() + ".provider";
        final File file = new File(videopath);
        // The content URI is built once under the authority packageName + ".provider" and shared
        // by every share button; the read-permission flag lets the receiving app open it.
        final Uri contentUri = FileProvider.getPathStrategy(this, authority).getUriForFile(file);
        String un = "Make your own video using https://play.google.com/store/apps/details?id=" + getPackageName();

        // One intent serves the three app-specific buttons; each click sets its own target package
        // before starting, which replaces the package an earlier click set.
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_TEXT, un);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        whatsappShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIntent.setPackage("com.whatsapp");
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareVideoActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        facebookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIntent.setPackage("com.facebook.katana");
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareVideoActivity.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        instagramShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIntent.setPackage("com.instagram.android");
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareVideoActivity.this, "instagram have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        moreAppListShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A fresh intent with no package, so the system offers every app that accepts
                    // it; reusing shareIntent would keep the package an earlier button set.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("video/mp4");
                    i.putExtra(Intent.EXTRA_TEXT, "Make your own video using https://play.google.com/store/apps/details?id=" + getPackageName());
                    i.putExtra(Intent.EXTRA_STREAM, contentUri);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareVideoActivity.this, "try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView dBack = findViewById(R.id.dBack);
        dBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the saved list, finishing returns to that list; otherwise StartActivity is
                // opened and finishAffinity closes this task's activities.
                if (fromSavedList) {
                    finish();
                } else {
                    Intent intent = new Intent(ShareVideoActivity.this, StartActivity.class);
                    startActivity(intent);
                    finish();
                    finishAffinity();
                }
            }
        });

        // A second cleanup pass, this time over AppPaths.tempDir, separate from the .Temp_videos
        // folder handled above.
        File tempDir = AppPaths.tempDir;
        // listFiles gives null for a folder that is missing or cannot be read.
        File[] tempFiles = tempDir.listFiles();
        if (tempFiles != null) {
            for (File tempFile : tempFiles) {
                // One thread per entry runs AppPaths.deleteFile off the main thread, in no set order.
                new Thread(new TempFileCleaner(tempFile)).start();
            }
        }

        // load the native ad
        String adUnitId = getString(R.string.admob_native_ad);
        final n_2 clientApi = p_2.f.b;
        g0_2 builder = (g0_2) new j_2(clientApi, this, adUnitId, new t10()).d(this, false);

        // Each listener is attached in its own try, so a RemoteException from one still lets the
        // other be attached and the load go ahead.
        try {
            builder.L3(new k40(new NativeAdLoadedListener(ShareVideoActivity.this)));
        } catch (RemoteException e) {
            ma0.g(Log.WARN);
        }

        try {
            builder.u4(new w3_2(new NativeAdListener(ShareVideoActivity.this)));
        } catch (RemoteException e) {
            ma0.g(Log.WARN);
        }

        AdLoader adLoader;
        try {
            // If building the loader throws RemoteException, the catch still assigns a loader, so
            // the loadAd call below always has a non-null adLoader.
            adLoader = new AdLoader(this, builder.a());
        } catch (RemoteException e) {
            ma0.g(Log.ERROR);
            adLoader = new AdLoader(this, new e3_2(new f3_2()));
        }

        adLoader.loadAd(new AdRequest(new AdRequest.Builder()));
    }

    @Override
    public final void onBackPressed() {
        // screen state 2 is the full-screen player
        if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen == 2) {

            // In full screen, back clicks the player's back control to leave full screen and keeps
            // this activity open.
            player.tinyBackImageView.performClick();

        } else {
            // Matches the back button: when the screen was not opened from the saved list,
            // StartActivity is opened and the task's activities are closed before finishing.
            if (!fromSavedList) {
                Intent intent = new Intent(this, StartActivity.class);
                startActivity(intent);
                finishAffinity();
            }
            finish();
        }
    }

    /**
     * Each listed event type only turns its first extra argument, or "" when there is none, into a
     * string that is then dropped; all other types fall through untouched.
     */
    public final class UserActionListener implements JZUserActionStandard {
        // player events are received but not acted on
        @Override
        public final void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case 0:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 1:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 2:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 3:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 4:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 5:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 6:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 7:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 8:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 9:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 10:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 11:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 12:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 101:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
                case 102:
                    Objects.toString(objects.length == 0 ? "" : objects[0]);
                    break;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Every player is released on pause, so nothing keeps playing once the screen is left.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Destroys the ad only if one has been stored in nativeAd.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
