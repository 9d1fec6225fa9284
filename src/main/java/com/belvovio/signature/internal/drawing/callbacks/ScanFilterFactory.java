/*
 * Filter that accepts or rejects an OffsetStream with FillSettings, reports a long length, and
 * exposes a SurfaceFactory through getStage.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;

public interface ScanFilterFactory extends LengthProvider {
    SurfaceFactory getStage();

    boolean accept(OffsetStream offsetStream, FillSettings fillSettings);
}
