// Stand-in for Play Core (TaskExecutors): the main-thread executor.
package com.google.android.play.core.tasks;

public class TaskExecutors {
    public static final k6.o_2 MAIN_THREAD = new k6.o_2();
}
