/*
 * Frame writer that also holds a default position, a ScaleListener at (0, 0); the frame null check
 * lives in FrameWriterBase.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.graphics.framewriters;

import com.belvovio.signature.internal.tiff5.TiffFrame3;
import com.belvovio.signature.internal.engine.imaging.core.formats.scaling.ScaleListener;

public class FramePathWriter extends FrameWriterBase {
    private final ScaleListener defaultPosition;

    public FramePathWriter(TiffFrame3 frame) {
        super(frame);
        this.defaultPosition = new ScaleListener(0.0F, 0.0F);
    }
}
