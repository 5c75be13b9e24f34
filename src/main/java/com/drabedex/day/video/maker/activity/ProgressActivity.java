/*
 * Shows video-building progress and hands the finished video to the effect screen. While resumed,
 * the activity registers itself as the application's progressListener; onProgress updates the
 * circular bar and percent text, and onVideoCreated stores the path and starts
 * VideoEffectActivity. onCreate also loads a native ad the same way as the other screens and,
 * unless the "VideoMaker" extra is true, makes sure an output folder named after the app exists on
 * external storage. onDestroy unregisters the listener, finishes if CreateVideoService is still
 * running, and releases the native ad.
 */
package com.drabedex.day.video.maker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.progressbar.CircleProgressBar;
import com.drabedex.day.video.maker.service.CreateVideoService;
import androidx.appcompat.app.AppCompatActivity;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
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

import app.effect.NativeAdListener;
import app.effect.ProgressAdLoadListener;
import callback.OnProgressListener;
import helper.ViewLauncher;

public class ProgressActivity extends AppCompatActivity implements OnProgressListener {
    public String videoPath;
    public MyApplication appInstance;
    public File outputDir;
    public CircleProgressBar progressBar;
    public TextView progressText;
    public NativeAd nativeAd;

    public ProgressActivity() {
        new ArrayList<>();
    }

    /**
     * Marks StartActivity.slideshowVideo, sends the stored path as "path", and launches through
     * the progress bar view; if no activity can handle the intent a toast is shown.
     * super.onBackPressed then closes this screen without the "Back Key Disable" toast of the
     * override.
     */
    public final void launchVideoEffect() {
        StartActivity.slideshowVideo = Boolean.TRUE;
        Intent intent = new Intent(this, VideoEffectActivity.class);
        intent.putExtra("path", this.videoPath);
        CircleProgressBar circleProgressBar = this.progressBar;
        try {
            ViewLauncher.launch(circleProgressBar, intent);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(circleProgressBar.getContext(), R.string.applicatoin_not_found, Toast.LENGTH_SHORT).show();
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        this.appInstance = MyApplication.instance;
        Bundle extras = getIntent().getExtras();
        this.progressText = (TextView) findViewById(R.id.tvProgress);
        this.progressBar = (CircleProgressBar) findViewById(R.id.waveProgressbar);
        // Build the native ad loader and request an ad
        String adUnitId = getString(R.string.admob_native_ad);
        // Listener registrations that throw RemoteException are logged at WARN and skipped; a
        // failed build falls back to a loader made from fallback objects so loadAd still runs.
        n_2 clientApi = p_2.f.b;
        t10 adapterCreator = new t10();
        g0_2 adLoaderBuilder = (g0_2) new j_2(clientApi, this, adUnitId, adapterCreator).d(this, false);
        ProgressAdLoadListener adLoadListener = new ProgressAdLoadListener(this);
        try {
            adLoaderBuilder.L3(new k40(adLoadListener));
        } catch (RemoteException e) {
            ma0.g(Log.WARN);
        }
        NativeAdListener adListener = new NativeAdListener(this);
        try {
            adLoaderBuilder.u4(new w3_2(adListener));
        } catch (RemoteException e) {
            ma0.g(Log.WARN);
        }
        AdLoader adLoader;
        try {
            adLoader = new AdLoader(this, adLoaderBuilder.a());
        } catch (RemoteException e) {
            ma0.g(Log.ERROR);
            f3_2 fallbackLoader = new f3_2();
            adLoader = new AdLoader(this, new e3_2(fallbackLoader));
        }
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        adLoader.loadAd(new AdRequest(requestBuilder));
        if (!extras.getBoolean("VideoMaker", false)) {
            extras.getInt("pos", 0);
            // The folder sits at the root of external storage, and mkdirs also creates any missing
            // parent folders.
            this.outputDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
            if (!this.outputDir.exists()) {
                this.outputDir.mkdirs();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Clearing the listener stops progress from reaching this destroyed screen; any
            // exception here is only logged, so the ad below is still released.
            this.appInstance.progressListener = null;
            if (MyApplication.isServiceRunning(this, CreateVideoService.class)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NativeAd ad = this.nativeAd;
        if (ad != null) {
            ad.destroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Registering in onResume means a screen that comes back to the front becomes the
            // listener again.
            this.appInstance.progressListener = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // The back key does not cancel the work: it shows a toast and then closes the screen.
        Toast.makeText(this.appInstance, "Back Key Disable", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onProgress(int percent) {
        // A value of 45 sets the bar to 45 and the text to "45%".
        this.progressBar.setProgress(percent);
        this.progressText.setText(percent + "%");
    }

    @Override
    public final void onVideoCreated(String path) {
        // Stored first because launchVideoEffect reads videoPath when building its intent.
        this.videoPath = path;
        launchVideoEffect();
    }
}
