/*
 * Builds an AwtRectangle region from an image frame's tile rectangles. Each tile is either
 * converted directly or first mapped through a matrix, and the results are added one by one to a
 * cleared region.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AwtRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ImageFrame;

public final class RegionConverter {
    private RegionConverter() {
    }

    public static AwtRectangle createRegion(ImageFrame region, Matrix2 matrix) {
        // A null frame is rejected with an out-of-range error naming regionData.
        if (region == null) {
            throw new ArgumentOutOfRangeException("regionData");
        }

        Rectangle2[] regions = region.getTiles();
        // The tile array length must equal the tile count recorded in the bitmap info. A mismatch
        // is reported as corrupted data.
        if (regions.length != region.getBitmapInfo().getTileCount()) {
            throw new ArgumentException("Corrupted data.", "regionData");
        }
        // An empty tile list returns null rather than an empty region, so callers must handle
        // null.
        if (regions.length == 0) {
            return null;
        }

        AwtRectangle regionPath = new AwtRectangle();
        regionPath.clear();
        // A null or identity matrix takes the direct conversion path. Otherwise each tile goes
        // through transformRectangle, which maps its two opposite corners.
        if (matrix != null && !matrix.isIdentity()) {
            for (Rectangle2 rect : regions) {
                regionPath.add(RectangleConverter.transformRectangle(rect, matrix));
            }
        } else {
            for (Rectangle2 rect : regions) {
                regionPath.add(GeometryConverter.convert(rect));
            }
        }

        return regionPath;
    }
}
