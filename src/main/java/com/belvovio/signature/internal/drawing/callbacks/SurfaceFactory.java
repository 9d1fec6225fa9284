/*
 * Builds a BitPatternCode from an OffsetStream and FillSettings; ScanFilterFactory exposes one
 * through getStage, beside its accept check over the same two argument types.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing.render.core.internal.raster2.BitPatternCode;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;

public interface SurfaceFactory {
    BitPatternCode create(OffsetStream offsetStream, FillSettings fillSettings);
}
