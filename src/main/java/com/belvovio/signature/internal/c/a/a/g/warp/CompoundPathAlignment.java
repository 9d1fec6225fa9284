/*
 * Combines one base alignment with a list of further alignments and reports itself as composite,
 * so callers can fetch the list through getSegments, which hands back the stored list itself.
 * Every offset and segment computation is forwarded unchanged to the base alignment, so the listed
 * alignments take no part in those results. It never reports itself as symmetric.
 */
package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;
import com.belvovio.signature.internal.c.a.a.g.margin.SegmentData;
import com.belvovio.signature.internal.c.a.a.g.margin.SegmentInfo;

import java.util.List;

public class CompoundPathAlignment implements PathAlignment {
    private PathAlignment _basePathAlignment;
    private List<PathAlignment> _compoundAlignments;

    public CompoundPathAlignment(PathAlignment basePathAlignment, List<PathAlignment> compoundAlignments) {
        _basePathAlignment = basePathAlignment;
        _compoundAlignments = compoundAlignments;
    }

    @Override
    public boolean isComposite() {
        return true;
    }

    @Override
    public List<PathAlignment> getSegments() {
        return _compoundAlignments;
    }

    @Override
    public boolean isSymmetric() {
        return false;
    }

    @Override
    public MarginRect getOffsets(float deltaX, float deltaY) {
        return _basePathAlignment.getOffsets(deltaX, deltaY);
    }

    @Override
    public MarginRect getReversedOffsets(float deltaX, float deltaY) {
        // Forwards to the base's own reversed offsets, so a base that overrides them, as
        // InterpolatedAlignment does, keeps that behavior.
        return _basePathAlignment.getReversedOffsets(deltaX, deltaY);
    }

    @Override
    public SegmentInfo offsetSegment(float[] points, int offset) {
        return _basePathAlignment.offsetSegment(points, offset);
    }

    @Override
    public SegmentData offsetCurve(float[] points, int offset) {
        return _basePathAlignment.offsetCurve(points, offset);
    }
}
