/*
 * Opens a source and returns its PixelSpec.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.raster2.PixelSpec;

public interface StreamSource2 {
    PixelSpec open();
}
