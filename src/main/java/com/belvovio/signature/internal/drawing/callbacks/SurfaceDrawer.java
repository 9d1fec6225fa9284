/*
 * Draws a BitPatternCode to an AsyncStream under ImageOptionsBase2, with an overload that also
 * takes a Rect2; ScanFilter exposes an implementation through getStage, next to an accept check on
 * the same BitPatternCode and options types.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.drawing.render.core.internal.raster2.BitPatternCode;
import com.belvovio.signature.internal.raster2.ImageOptionsBase2;

public interface SurfaceDrawer {
    void draw(BitPatternCode bitPatternCode, AsyncStream asyncStream, ImageOptionsBase2 imageOptionsBase2);

    void draw(BitPatternCode bitPatternCode, AsyncStream asyncStream, ImageOptionsBase2 imageOptionsBase2, Rect2 rect);
}
