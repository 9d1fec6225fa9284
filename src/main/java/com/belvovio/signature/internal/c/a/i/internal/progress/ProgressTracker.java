/*
 * Owns one ProgressEventHandlerInfo, built from a maximum value and given the handler from a
 * ProgressEventHandlerSource. It is exposed as a ProgressProvider so ProgressHelper can act on it,
 * and a null from create can go straight to those helpers, which return false for it.
 */
package com.belvovio.signature.internal.c.a.i.internal.progress;

import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;
import com.belvovio.signature.internal.c.a.i.progressmanagement.ProgressEventHandlerInfo;

public class ProgressTracker implements ProgressProvider {

    /**
     * Built once per tracker, and the getter hands out this same instance, so changes made through
     * ProgressHelper are seen by raiseEvent.
     */
    private final ProgressEventHandlerInfo handlerInfo;

    @Override
    @Annotation2
    public final ProgressEventHandlerInfo getProgressEventHandlerInfo() {
        return this.handlerInfo;
    }

    private ProgressTracker(int maxVal, ProgressEventHandlerSource handlerSource) {
        this.handlerInfo = ProgressEventHandlerInfo.create(maxVal);
        this.handlerInfo.addHandler(handlerSource.getIProgressEventHandler());
    }

    // Returns null when there is no handler source to report to.
    public static ProgressTracker create(int maxVal, ProgressEventHandlerSource handlerSource) {
        if (handlerSource == null) {
            return null;
        } else {
            return new ProgressTracker(maxVal, handlerSource);
        }
    }

    /**
     * The boolean from advance is dropped, so a caller cannot tell whether the event went through.
     */
    public final void raiseEvent(EventType eventType) {
        handlerInfo.advance(eventType);
    }
}
