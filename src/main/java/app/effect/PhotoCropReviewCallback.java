/*
 * Handles the completed review-info request for PhotoCropActivity. On success it starts
 * PlayCoreDialogWrapperActivity with the review info under 'confirmation_intent'. It also passes a
 * result receiver built from the reviewManager and a fresh completion source. A listener is then
 * attached, on the main-thread executor, to the task taken from that same completion source. A
 * failed task causes no UI change.
 */
package app.effect;

import android.content.Intent;
import android.os.Handler;

import com.drabedex.day.video.maker.activity.PhotoCropActivity;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import m4.kv0;
import m4.nd2;

/**
 * Starts the review flow when the task passed in meets task.isSuccessful(); otherwise it does nothing.
 */
public class PhotoCropReviewCallback implements OnCompleteListener {
    final PhotoCropActivity activity;
    public PhotoCropReviewCallback(PhotoCropActivity activity){
        this.activity = activity;
    }
    @Override
    public void onComplete(Task task) {
        if(task.isSuccessful()){
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            kv0 reviewManager = activity.reviewManager;
            // opens the review dialog and waits for its result
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.b());
            k6.l_2 completionSource = new k6.l_2<>();
            intent.putExtra("result_receiver", new i6.c_2((Handler) reviewManager.j, completionSource));
            activity.startActivity(intent);
            Task flowTask = completionSource.a;
            nd2 listener = new nd2();
            // The completion listener is dispatched on the main thread.
            k6.o_2 executor = TaskExecutors.MAIN_THREAD;
            flowTask.b.a(new k6.g_2<>(executor, listener));
            flowTask.b();
        }
    }
}
