/*
 * Builds a FontData region from an EMF region data record as the union of its rectangles. A record
 * whose rectangle list disagrees with the header count is rejected as corrupted, and an empty list
 * returns null. A transform other than the identity is applied once, to the finished union.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emf.objects.EmfRegionData;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;

public final class RegionDataConverter {
    private RegionDataConverter() {
    }

    public static com.belvovio.signature.internal.graphics.FontData convertRegionData(EmfRegionData regionData, final com.belvovio.signature.internal.drawing.color.Matrix2 transform) {
        if (regionData == null) {
            throw new ArgumentOutOfRangeException("regionData");
        }
        Rectangle[] rectList = regionData.getData();
        // The header count must equal the array length; a header claiming 3 with 2 rectangles
        // stored throws.
        if (rectList.length != regionData.getRegionDataHeader().getCountRects()) {
            throw new ArgumentException("Corrupted data.", "regionData");
        }

        if (rectList.length == 0) {
            return null;
        }

        // The region starts out empty, so after the loop it covers exactly the listed rectangles.
        com.belvovio.signature.internal.graphics.FontData regionData_dup = new com.belvovio.signature.internal.graphics.FontData();
        regionData_dup.makeEmpty();

        for (Rectangle rect : rectList) {
            regionData_dup.union(com.belvovio.signature.internal.geometry2.GeometryConverter.toInternalRectangle(rect));
        }

        if ((transform != null) && !transform.isIdentity()) {
            // The Matrix2 is converted with GeometryConverter.toMatrix for the region's own
            // transform, and null or identity skips this step.
            regionData_dup.transform(com.belvovio.signature.internal.geometry2.GeometryConverter.toMatrix(transform));
        }

        return regionData_dup;
    }
}
