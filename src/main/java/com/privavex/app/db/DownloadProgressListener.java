/*
 * Callback trio for a download: onComplete, onProgress with rate and fnum passed through as given,
 * and onPause.
 */
package com.privavex.app.db;

public interface DownloadProgressListener {
    public void onComplete();

    public void onProgress(int rate, int fnum);

    public void onPause();
}
