/*
 * Single no-argument callback, downloadComplete; implementers decide what it triggers.
 */
package com.privavex.app.Iinterface;

public interface HBDownloadCompleteListener {
    public void downloadComplete();
}
