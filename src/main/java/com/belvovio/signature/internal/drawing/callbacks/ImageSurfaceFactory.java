/*
 * Factory that builds a BitPatternCode from an OffsetStream, an ImageOptionsBase2 and two ints;
 * ImageFilter hands one out through its getStage method.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing.render.core.internal.raster2.BitPatternCode;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;
import com.belvovio.signature.internal.raster2.OffsetStream;

public interface ImageSurfaceFactory {
    BitPatternCode create(OffsetStream offsetStream, ImageOptionsBase2 imageOptionsBase2, int integer1, int integer2);
}
