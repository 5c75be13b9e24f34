// Stand-in for Play Core (the review flow's completion listener): does nothing.
package m4;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class nd2 implements OnCompleteListener {
    @Override
    public void onComplete(Task task) {
    }
}
