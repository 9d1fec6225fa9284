/*
 * Turns a Polygon's list of rectangles into one RenderTask that begins a group and adds each
 * rectangle, either as it is or mapped through a transform.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.imaging.engine.core.graphics.drawing.Matrix2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.drawing.text.core.records.Polygon;

/**
 * 
 * Region data converter.
 */
public final class RegionDataConverter {

    /**
     * Converts region data to a render task.
     */
    public static RenderTask convertRegionData(Polygon regionData, Matrix2 transform) {
        if (regionData == null) {
            throw new ArgumentOutOfRangeException2("regionData");
        }
        Rectangle2[] rectangles = regionData.getPoints();
        // The header's point count must equal the number of rectangles, or the data is treated as
        // corrupted; for example, a header count of 3 with 2 rectangles throws.
        if (rectangles.length != regionData.getHeader().getPointCount()) {
            throw new ArgumentException2("Corrupted data.", "regionData");
        }
        // An empty but consistent list gives null, not an empty group.
        if (rectangles.length == 0) {
            return null;
        }

        RenderTask regionDataAction = new RenderTask();
        regionDataAction.beginGroup();

        if (transform == null || transform.isIdentity()) {
            for (int i = 0; i < rectangles.length; i++) {
                regionDataAction.addRectangle(GeometryConverter.toRectangle(rectangles[i]));
            }
        }
        else {
            for (int i = 0; i < rectangles.length; i++) {
                // With a transform, only two corners of each rectangle are mapped, through
                // RectangleTransforms.transformPoints.
                regionDataAction.addTransformed(RectangleTransforms.transformPoints(rectangles[i], transform));
            }
        }

        return regionDataAction;
    }


}
