/*
 * No-op implementation of DownloadProgressListener, so a subclass can override only the callbacks
 * it needs and leave the rest empty.
 */
package com.privavex.app.db;

public class DownloadProgressListenerimpl implements DownloadProgressListener {
    @Override
    public void onComplete() {

    }
    @Override
    public void onProgress(int rate, int fnum) {

    }
    @Override
    public void onPause() {

    }
}
