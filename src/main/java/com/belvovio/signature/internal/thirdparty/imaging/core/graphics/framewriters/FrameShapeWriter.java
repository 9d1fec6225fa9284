/*
 * Frame writer adding nothing beyond passing its frame to the base constructor.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.graphics.framewriters;

import com.belvovio.signature.internal.tiff5.TiffFrame3;

public class FrameShapeWriter extends FrameWriterBase {
    public FrameShapeWriter(TiffFrame3 frame) {
        super(frame);
    }
}
