// Stand-in for Play Core (OnCompleteListener): told when a task completes.
package com.google.android.play.core.tasks;

public interface OnCompleteListener {
    void onComplete(Task task);
}
