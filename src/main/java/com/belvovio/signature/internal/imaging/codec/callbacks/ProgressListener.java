/*
 * Receives progress reports as a percentage through one callback method.
 */
package com.belvovio.signature.internal.imaging.codec.callbacks;

public interface ProgressListener {
    void onProgress(int percentage);
}
