/*
 * Creates a tracker for a given total and registers the provider's transform as its handler.
 * create returns null instead of a holder when no provider is given, and ProgressHelper treats a
 * null holder as a no-op.
 */
package com.belvovio.signature.internal.progress;

public class TrackerHolderImpl implements TrackerHolder {
    private final ProgressTracker tracker;

    private TrackerHolderImpl(int total, ListenerProvider listenerSource) {
        this.tracker = ProgressTracker.create(total);
        this.tracker.setHandler(listenerSource.getTransform());
    }

    @Override
    public final ProgressTracker getTracker() {
        return this.tracker;
    }

    public static TrackerHolderImpl create(int total, ListenerProvider listenerSource) {
        return listenerSource == null ? null : new TrackerHolderImpl(total, listenerSource);
    }


}
