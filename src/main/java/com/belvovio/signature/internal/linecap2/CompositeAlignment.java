/*
 * Groups several line ends under one object. Every geometry query (normal, tangent, outline point
 * and outline bounds) is forwarded to the primary line end, while getSegments hands back the
 * stored list of sub-ends unchanged. It reports itself closed and not filled whatever its parts
 * report.
 */
package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.core.graphics.render.internal.outline.OutlineCurves;
import com.belvovio.signature.internal.core.graphics.render.internal.outline.OutlinePair;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

import java.util.List;

/**
 * CompositeAlignment specifies multiple segments at the line ends.  The
 * geometry is taken from the primary line end, while the sub line ends are
 * reported as its segments.
 */
public class CompositeAlignment implements LineEnd {

    /**
     * Supplies all the geometry; a null primary makes every geometry method throw
     * NullPointerException.
     */
    private final LineEnd primary;
    /**
     * Returned as the same list object by getSegments, so callers share it; it plays no part in
     * the geometry.
     */
    private final List<LineEnd> alignments;


    public CompositeAlignment(LineEnd primary, List<LineEnd> alignments) {
        this.primary = primary;
        this.alignments = alignments;
    }

    @Override()
    public boolean isClosed() {
        // Returns true here, while PathAlignment returns false and throws from getSegments, so
        // this is the type whose segment list can be read.
        return true;
    }

    @Override()
    public List<LineEnd> getSegments() {
        return this.alignments;
    }

    @Override()
    public boolean isFilled() {
        return false;
    }

    @Override()

    public Rect2 getNormal(float dx, float dy) {
        return this.primary.getNormal(dx, dy);
    }

    @Override()

    public Rect2 getTangent(float dx, float dy) {
        return this.primary.getTangent(dx, dy);
    }

    @Override()
    public OutlinePair getOutlinePoint(float[] points, int offset) {
        return this.primary.getOutlinePoint(points, offset);
    }

    @Override()
    public OutlineCurves getOutlineBounds(float[] points, int offset) {
        return this.primary.getOutlineBounds(points, offset);
    }
}
