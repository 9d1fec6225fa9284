/*
 * Base for frame writers that keeps the target frame, fixed at construction.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.graphics.framewriters;

import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.errors.ArgumentNullException2;
import com.belvovio.signature.internal.tiff5.TiffFrame3;

public abstract class FrameWriterBase {
    private final TiffFrame3 frame;

    /**
     * A null frame throws ArgumentNullException2, so every subclass holds a non-null frame.
     */
    protected FrameWriterBase(TiffFrame3 frame) {
        if (frame == null) {
            throw new ArgumentNullException2("frame");
        }
        this.frame = frame;
    }
}
