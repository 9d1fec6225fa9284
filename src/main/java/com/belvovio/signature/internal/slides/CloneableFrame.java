/*
 * Wraps a stored bitmap as a frame that has a transition time, and hands out only deep copies of
 * that bitmap.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Bitmap2;

import java.awt.image.BufferedImage;

abstract class CloneableFrame extends FrameBase {
    /**
     * Kept private to the frame in practice: both public accessors work from a deep clone, so
     * callers can't change this bitmap through them.
     */
    final Bitmap2 frameData;

    protected CloneableFrame(double transitionTime, Bitmap2 frameData) {
        super(transitionTime);
        this.frameData = frameData;
    }

    public final BufferedImage getFrame() {
        // Converts a fresh clone, so each call builds a new image and edits to one result never
        // reach the stored bitmap.
        return Bitmap2.toBufferedImage(cloneFrameData());
    }

    public final Bitmap2 cloneFrameData() {
        return (Bitmap2) frameData.deepClone();
    }
}
