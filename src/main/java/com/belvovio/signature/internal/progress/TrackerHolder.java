/*
 * Exposes the ProgressTracker that ProgressHelper reads through; the tracker may be null.
 */
package com.belvovio.signature.internal.progress;

public interface TrackerHolder {
    ProgressTracker getTracker();
}
