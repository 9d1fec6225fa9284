/*
 * Filter that accepts or rejects a BitPatternCode under ImageOptionsBase2, reports a long length,
 * and exposes a SurfaceDrawer through getStage.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing.render.core.internal.raster2.BitPatternCode;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;

public interface ScanFilter extends LengthProvider {
    SurfaceDrawer getStage();

    boolean accept(BitPatternCode bitPatternCode, ImageOptionsBase2 imageOptionsBase2);
}
