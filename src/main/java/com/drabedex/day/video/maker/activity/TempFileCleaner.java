package com.drabedex.day.video.maker.activity;

import java.io.File;

import helper.AppPaths;

/**
 * Hands one temporary file or folder to AppPaths.deleteFile as a Runnable, so it can run on a worker
 * thread.
 */
public final class TempFileCleaner implements Runnable {

    public final File tempFile;

    public TempFileCleaner(File tempFile) {
        this.tempFile = tempFile;
    }

    @Override
    public final void run() {
        AppPaths.deleteFile(tempFile);
    }
}
