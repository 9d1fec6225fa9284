package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.engine.imaging.core.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.core.drawing.codec.values.ArrayValue;
import com.belvovio.signature.internal.imaging.core.drawing.codec.values.ParameterValue;
import com.belvovio.signature.internal.imaging.core.drawing.codec.values.ReferenceValue;
import com.belvovio.signature.internal.imaging.core.drawing.codec.values.StructValue;

import java.util.Iterator;

/**
 * Clipping region built from a list of segments.
 */
@Metadata
public final class ClipRegion {
    /**
     * Segments keep the order in which operations were added.
     */
    private final SegmentList segments;

    public ClipRegion() {
        segments = new SegmentList();
    }

    public ClipRegion(GraphicsPath2 path) {
        segments = new SegmentList();
        if (path == null) {
            throw new ArgumentNullException2("path");
        }
        // The path is copied, so later changes to it do not alter this region.
        segments.addItem(new StructValue(path.copy()));
    }

    /**
     * @return Clip segments.
     */
    public RegionSegment[] getSegments() {
        // Returns a new array on each call.
        return segments.toArray(new RegionSegment[0]);
    }

    public void setClipper(Marker value) {
        // The clipper lives on the list and is marked to be ignored by reflection; copy() does not
        // carry it over.
        segments.clipper = value;
    }

    /**
     * Makes a copy of the region with deep copies of its segments.
     *
     * @return The copy.
     */
    public ClipRegion copy() {
        ClipRegion state = new ClipRegion();
        for (Iterator iterator = segments.iterateItems(); iterator.hasNext(); ) {
            RegionSegment segment = (RegionSegment) iterator.next();
            // Segments are deep-cloned, so the copy shares no segment state with this region.
            state.segments.add((RegionSegment) DeepCopier.deepClone(segment));
        }

        return state;
    }

    /**
     * Adds a copy of the given region as a segment.
     *
     * @param region The region use in union operation.
     */
    public void union(ClipRegion region) {
        if (region == null) {
            throw new ArgumentNullException2("region");
        }
        // The region is copied at the time of the call; later changes to it are not reflected
        // here.
        segments.addItem(new ParameterValue(region.copy()));
    }

    /**
     * Adds a copy of the given path as a segment.
     *
     * @param path The path.
     */
    public void excludePath(GraphicsPath2 path) {
        if (path == null) {
            throw new ArgumentNullException2("path");
        }
        segments.addItem(new ReferenceValue(path.copy()));
    }

    /**
     * Adds a copy of the given matrix as a segment.
     *
     * @param matrix The matrix.
     */
    public void transform(Matrix2 matrix) {
        if (matrix == null) {
            throw new ArgumentNullException2("matrix");
        }

        // The matrix values are copied at the time of the call, so later changes to matrix do not
        // affect this segment.
        segments.addItem(new ArrayValue(new Matrix2(matrix.getScaleX(), matrix.getShearY(), matrix.getShearX(), matrix.getScaleY(), matrix.getTranslateX(), matrix.getTranslateY())));
    }
}
