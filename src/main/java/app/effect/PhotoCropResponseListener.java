/*
 * Turns a Volley string response into the activity's list of items and shows them in a
 * three-column grid. Each entry of the JSON 'data' array becomes an ImageData. An entry is kept
 * only when no directory with its name exists under the owner save path. The result replaces
 * activity.items and gets a new MediaAdapter. An empty result, or a response that is not JSON,
 * switches to the no-data layout instead.
 */
package app.effect;

import android.view.View;

import adapter.MediaAdapter;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Response;
import com.drabedex.day.video.maker.activity.PhotoCropActivity;

import java.io.File;
import java.util.ArrayList;

import model.ImageData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.StorageUtils;

public class PhotoCropResponseListener implements Response.Listener {
    private PhotoCropActivity activity;
    public PhotoCropResponseListener(PhotoCropActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        // The request must deliver a String; any other response type fails this cast.
        String response2 = (String) response;
        mediaLoadParsing(response2);
    }

    void mediaLoadParsing(String jsonString){
        try {
            // Malformed JSON throws here, before the dialog dismissal; the outer catch closes it.
            JSONObject jsonObject=new JSONObject(jsonString);
            if(activity.progressDialog.isShowing()){
                activity.progressDialog.dismiss();
            }
            try {
                // The list is rebuilt on every response, so earlier items are dropped. A missing
                // or mistyped key in any entry ends the loop with the list partly filled and
                // leaves both layouts as they were.
                activity.items = new ArrayList<ImageData>();
                JSONArray dataArray=jsonObject.getJSONArray("data");
                for(int index=0;index<=dataArray.length()-1;index++){
                    JSONObject innerObject=dataArray.getJSONObject(index);
                    String cname=innerObject.getString("name");
                    String cthumb=innerObject.getString("thumb");
                    String cassets=innerObject.getString("assets");
                    int csize=innerObject.getInt("size");
                    ImageData category = new ImageData(cname,cthumb,cassets,csize);
                    // An entry whose folder already exists as a directory is skipped. For example,
                    // with a 'Birds' folder present, the 'Birds' entry is left out of the grid.
                    String foldername = StorageUtils.getOwnerSavePath(activity)+"/"+innerObject.getString("name");
                    File folder = new File(foldername);
                    if (!folder.isDirectory()){
                        activity.items.add(category);
                    }
                }
                if(activity.items.size()!=0){
                    activity.dataFoundLayout.setVisibility(View.GONE);
                    activity.dataListRecycler.setVisibility(View.VISIBLE);
                    ArrayList<ImageData> list = activity.items;
                    activity.mediaLoader = new MediaAdapter(activity,list);
                    GridLayoutManager layoutManager = new GridLayoutManager(activity.activityRef, 3);
                    activity.dataListRecycler.setLayoutManager(layoutManager);
                    activity.dataListRecycler.setAdapter(activity.mediaLoader);
                } else {
                    activity.dataFoundLayout.setVisibility(View.VISIBLE);
                    activity.dataListRecycler.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An answer that is not JSON shows the no-data layout.
            activity.progressDialog.dismiss();
            activity.dataFoundLayout.setVisibility(View.VISIBLE);
            activity.dataListRecycler.setVisibility(View.GONE);
        }
    }
}
