/*
 * Filter that accepts or rejects ImageOptionsBase2, reports a long length and exposes an
 * ImageSurfaceFactory through getStage.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.raster2.ImageOptionsBase2;

public interface ImageFilter extends LengthProvider {
    ImageSurfaceFactory getStage();

    boolean accept(ImageOptionsBase2 imageOptionsBase2);
}
