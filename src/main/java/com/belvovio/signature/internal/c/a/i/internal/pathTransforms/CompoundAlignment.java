/*
 * Groups a head ShapeState with a list of sub-alignments and reports itself as composite.
 * getNormal, getTangent, getSegment and getCurveSegment forward to the head unchanged, and
 * getSubAlignments returns the list given to the constructor. isFlipped reports false whatever the
 * head or list report.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

import java.util.List;

public class CompoundAlignment implements ShapeState {
    /**
     * Every geometry call is delegated here, so this must be non-null before any of them is used.
     */
    private ShapeState head;
    private List<ShapeState> alignments;

    public CompoundAlignment(ShapeState shapeState, List<ShapeState> list) {
        this.head = shapeState;
        this.alignments = list;
    }

    @Override
    public boolean isComposite() {
        return true;
    }

    @Override
    public List<ShapeState> getSubAlignments() {
        return alignments;
    }

    @Override
    public boolean isFlipped() {
        return false;
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair getNormal(float dx, float dy) {
        return this.head.getNormal(dx, dy);
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair getTangent(float dx, float dy) {
        return this.head.getTangent(dx, dy);
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.QuadSegment getSegment(float[] coords, int offset) {
        return this.head.getSegment(coords, offset);
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.CurveSegment getCurveSegment(float[] coords, int offset) {
        return this.head.getCurveSegment(coords, offset);
    }
}
