/*
 * Loads a list screen backed by a native library and, when a network is found, fetches data with
 * an AuthenticatedStringRequest on the application-wide Volley queue while a progress dialog is
 * shown; PhotoCropResponseListener receives the response. onCreate then builds and loads a native
 * ad, with PhotoCropAdLoadListener and PhotoCropAdListener given this activity, and starts an
 * in-app review request whose result reaches PhotoCropReviewCallback on the main thread. The
 * public fields are shared with those listener objects, which all get this activity as their
 * argument, and onDestroy releases nativeAd if it was set.
 */
package com.drabedex.day.video.maker.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.drabedex.day.video.maker.R;
import com.drabedex.day.video.maker.utils.MyApplication;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import g6.q_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import l3.e3_2;
import l3.f3_2;
import l3.g0_2;
import l3.j_2;
import l3.n_2;
import l3.p_2;
import l3.w3_2;

import m4.k40;
import m4.kv0;
import m4.ma0;
import m4.t10;

import adapter.MediaAdapter;
import app.effect.AuthenticatedStringRequest;
import app.effect.PhotoCropAdListener;
import app.effect.PhotoCropAdLoadListener;
import app.effect.PhotoCropResponseListener;
import app.effect.PhotoCropReviewCallback;
import app.effect.VolleyErrorListener;
import model.ImageData;

public class PhotoCropActivity extends AppCompatActivity {
    static {
        // Runs once when the class is initialized, so the library is in place before getContext or
        // getBaseContextData is called; without it those native calls throw UnsatisfiedLinkError.
        System.loadLibrary("mediacore");
    }
    /**
     * Set to this in onCreate, so objects handed the activity can reach it through this field.
     */
    public PhotoCropActivity activityRef;
    public static final int DEFAULT_INDEX = 0;
    public ArrayList<ImageData> items;
    public LinearLayout dataFoundLayout;
    public RecyclerView dataListRecycler;
    public MediaAdapter mediaLoader;
    public kv0 reviewManager;

    public native String getBaseContextData();

    /**
     * Implemented in the native library; onCreate passes its result straight to
     * AuthenticatedStringRequest.
     */
    public native String getContext();

    /**
     * Created with its message in onCreate but shown only when a connection is found.
     */
    public ProgressDialog progressDialog;
    /**
     * Stays null until something assigns it; onDestroy checks for null before releasing it.
     */
    public NativeAd nativeAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isConnected;
        setContentView(R.layout.activity_list_theme);
        this.activityRef = this;
        this.dataFoundLayout = (LinearLayout) findViewById(R.id.dDatafound);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dDataListRecyclerview);
        this.dataListRecycler = recyclerView;
        // A span count of 1 makes the grid a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please wait...");
        // Check whether a usable network connection exists
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // The network counts as usable when the active network reports connected or connecting.
        if ((activeNetwork != null && activeNetwork.isConnectedOrConnecting()) || (activeNetwork != null && activeNetwork.isConnected() && conMgr.getActiveNetworkInfo().isAvailable())) {
            isConnected = true;
        } else {
            isConnected = false;
            // With no active network, or one not connected, every known network is scanned and the
            // first connected, available WIFI or MOBILE one is enough.
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                for (NetworkInfo networkInfo : conMgr.getAllNetworkInfo()) {
                    if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) && networkInfo.isConnected() && networkInfo.isAvailable()) {
                        isConnected = true;
                        break;
                    }
                }
            } else {
                // Otherwise a fixed address is probed with a 3-second connect timeout; only an
                // HTTP 200 reply sets isConnected, and any IOException leaves it false.
                try {
                    HttpURLConnection urlc = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        isConnected = true;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // When offline, no request is queued and the dialog never appears, so the list is left
        // unfilled.
        if (Boolean.valueOf(isConnected).booleanValue()) {
            this.progressDialog.show();
            Request<String> stringRequest = new AuthenticatedStringRequest(this, getContext(), new PhotoCropResponseListener(this), new VolleyErrorListener());
            MyApplication application = MyApplication.instance;
            // The literal passed to isEmpty is not empty, so the tag is always "string_req".
            stringRequest.setTag(TextUtils.isEmpty("string_req") ? MyApplication.TAG : "string_req");
            // The queue lives on the application instance and is created lazily by the first
            // caller, so later requests share it.
            if (application.requestQueue == null) {
                application.requestQueue = Volley.newRequestQueue(application.getApplicationContext());
            }
            application.requestQueue.add(stringRequest);
        }
        ((ImageView) findViewById(R.id.dBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PhotoCropActivity.this.finish();
            }
        });
        // Build the native ad loader and request an ad
        String adUnitId = getString(R.string.admob_native_ad);
        n_2 clientApi = p_2.f.b;
        t10 adapterCreator = new t10();
        // The builder takes the native ad unit id from resources; each listener registration below
        // may throw RemoteException, which is logged at WARN and skipped so the remaining setup
        // still runs.
        g0_2 adLoaderBuilder = (g0_2) new j_2(clientApi, this, adUnitId, adapterCreator).d(this, false);
        PhotoCropAdLoadListener adLoadListener = new PhotoCropAdLoadListener(this);
        try {
            adLoaderBuilder.L3(new k40(adLoadListener));
        } catch (RemoteException e) {
            ma0.g(Log.WARN);
        }
        PhotoCropAdListener adListener = new PhotoCropAdListener(this);
        try {
            adLoaderBuilder.u4(new w3_2(adListener));
        } catch (RemoteException e) {
            ma0.g(Log.WARN);
        }
        AdLoader adLoader;
        try {
            // If building the loader fails, the error is logged and an AdLoader built from
            // fallback objects is used instead, so loadAd below is still called.
            adLoader = new AdLoader(this, adLoaderBuilder.a());
        } catch (RemoteException e) {
            ma0.g(Log.ERROR);
            f3_2 fallbackLoader = new f3_2();
            adLoader = new AdLoader(this, new e3_2(fallbackLoader));
        }
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        adLoader.loadAd(new AdRequest(requestBuilder));
        // Request in-app review info
        q_2.a(getPackageManager(),
                new ComponentName(getPackageName(), "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
                1);
        Context applicationContext = getApplicationContext();
        // Uses the application context when available and falls back to the activity itself.
        Context context = applicationContext == null ? this : applicationContext;
        this.reviewManager = new kv0(new i6.f_2(context));
        i6.f_2 reviewService = (i6.f_2) this.reviewManager.i;
        i6.f_2.c.b("requestInAppReview (%s)", Log.INFO, new Object[]{reviewService.b});
        k6.l_2 taskSource = new k6.l_2<>();
        // The request completes taskSource; its Task then gets a listener that runs
        // PhotoCropReviewCallback on the main thread, so the callback can touch views.
        reviewService.a.a(new i6.d_2(reviewService, taskSource, taskSource));
        Task reviewTask = taskSource.a;
        PhotoCropReviewCallback reviewCallback = new PhotoCropReviewCallback(this);
        k6.o_2 executor = TaskExecutors.MAIN_THREAD;
        reviewTask.b.a(new k6.g_2<>(executor, reviewCallback));
        reviewTask.b();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        NativeAd ad = this.nativeAd;
        // Releases the loaded native ad so it does not outlive the activity.
        if (ad != null) {
            ad.destroy();
        }
    }
}
