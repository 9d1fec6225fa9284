/*
 * Builds a Stroke2 from a source bitmap and quads. fromQuad reads a PathPair: startBounds becomes
 * the outline, stopBounds the baseline, and the gap between them the height. placeSignature and
 * placeRotated sample the baseline as given, either cropping it or warping it. placeWithSettings
 * first rejects baselines whose side edges disagree, may rebuild the quad from chords, and then
 * crops or rotates. Each path calls abort.shouldAbort between stages and ends with trimBorders,
 * storing the outline as start, the sampled quad as end and the height as width.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.tracing;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageWarp;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.strokes.PathPair;

public class SignaturePlacer {
    protected static class PlacedSignature {
        public Quad outline;
        public Quad baseline;
        public float height;
    }

    /**
     * The endpoints are copied into the segment's own points, and length is computed once here, so
     * it does not follow any later change to those points.
     */
    protected static class ChordSegment {
        public PointF2 first = new PointF2();
        public PointF2 second = new PointF2();
        public double length;

        public ChordSegment(PointF2 p1, PointF2 p2) {
            p1.copyTo(first);
            p2.copyTo(second);
            length = GeometryUtils.distanceFloat(first, second);
        }
    }

    public static Stroke2 placeSignature(ByteBitmap2 source, PathPair path, AbortCheck abort) {
        Stroke2 stroke = new Stroke2();
        // A checkpoint with the AbortCheck, repeated before each costly stage.
        abort.shouldAbort(true);
        PlacedSignature placed = fromQuad(path);
        Size2 size = measureSize(placed.baseline).copy();
        Object buffer = null;
        abort.shouldAbort(true);
        // With a 2-pixel tolerance a plain crop replaces the warp; otherwise the quad is warped to
        // the size from measureSize, passing byte -1 (0xFF).
        if (PlacementUtils.isAlignedWithin(placed.baseline, 2.0)) {
            buffer = PlacementUtils.cropToQuad(source, placed.baseline);
        } else {
            buffer = ImageWarp.warpToPoint(source, size.copy(), placed.baseline, (byte) -1);
        }
        abort.shouldAbort(true);
        // The height also sets the threshold window that trimBorders uses.
        ByteBitmap2 shape = PlacementUtils.trimBorders((ByteBitmap2) buffer, placed.height);
        stroke.start = placed.outline;
        stroke.end = placed.baseline;
        stroke.width = placed.height;
        stroke.shape = shape;
        return stroke;
    }

    /**
     * Same steps as placeSignature, but the caller supplies the quads and height, so fromQuad is
     * skipped.
     */
    public static Stroke2 placeRotated(ByteBitmap2 source, Quad baseline, Quad outline, float height, AbortCheck abort) {
        abort.shouldAbort(true);
        Stroke2 stroke = new Stroke2();
        Size2 size = measureSize(baseline).copy();
        Object buffer = null;
        if (PlacementUtils.isAlignedWithin(baseline, 2.0)) {
            buffer = PlacementUtils.cropToQuad(source, baseline);
        } else {
            buffer = ImageWarp.warpToPoint(source, size.copy(), baseline, (byte) -1);
        }
        abort.shouldAbort(true);
        ByteBitmap2 shape = PlacementUtils.trimBorders((ByteBitmap2) buffer, height);
        stroke.start = outline;
        stroke.end = baseline;
        stroke.width = height;
        stroke.shape = shape;
        return stroke;
    }

    static class PlacementSettings {
        /**
         * maxDistance limits the projection value, angleTolerance limits the angle between the
         * side edges, and minAspect is the absolute side-length difference that triggers the chord
         * rebuild.
         */
        public double maxDistance = 5.0;
        public double minAspect = 3.0;
        public double angleTolerance = 0.2617993877991494;
    }

    public static Stroke2 placeWithDefaults(ByteBitmap2 source, PathPair path, AbortCheck abort) {
        return placeWithSettings(source, path, new PlacementSettings(), abort);
    }

    public static Stroke2 placeWithSettings(ByteBitmap2 source, PathPair path, PlacementSettings settings, AbortCheck abort) {
        Stroke2 stroke = new Stroke2();
        abort.shouldAbort(true);
        PlacedSignature placed = fromQuad(path);
        // The side edges become vectors a→d and b→c, measured from the origin.
        PointF2 edgeAD = vectorBetween(placed.baseline.a.copy(), placed.baseline.d.copy()).copy();
        PointF2 edgeBC = vectorBetween(placed.baseline.b.copy(), placed.baseline.c.copy()).copy();
        abort.shouldAbort(true);
        double projection = GeometryUtils.absProjectionFloat(edgeBC, new LineGeometry(new PointF2(0.0F, 0.0F), edgeAD.copy()));
        double angle = GeometryUtils.absAngleAtVertexFloat(new PointF2(0.0F, 0.0F), edgeAD.copy(), edgeBC.copy());
        // Either test failing returns null rather than a stroke, so callers must handle null.
        if (settings.maxDistance <= projection) {
            return null;
        }
        if (settings.angleTolerance <= angle) {
            return null;
        }
        Quad chosen = placed.baseline;
        double lengthAD = GeometryUtils.distanceInt(placed.baseline.a, placed.baseline.d);
        double lengthBC = GeometryUtils.distanceInt(placed.baseline.b, placed.baseline.c);
        // Side edges of clearly different length: rebuild the quad from the longest chords along them
        if (settings.minAspect <= MathUtil.abs((lengthAD - lengthBC))) {
            // chordA lies along the a–d edge and draws on b and c; chordB lies along the b–c edge
            // and draws on a and d. mergeSegments joins the two into the new quad.
            ChordSegment chordA = findLongestChord(placed.baseline.a.copy(), placed.baseline.d.copy(), placed.baseline.b.copy(), placed.baseline.c.copy());
            ChordSegment chordB = findLongestChord(placed.baseline.b.copy(), placed.baseline.c.copy(), placed.baseline.a.copy(), placed.baseline.d.copy());
            chosen = new Quad(GeometryUtils.mergeSegments(new PointPair(chordA.first.copy(), chordA.second.copy()), new PointPair(chordB.first.copy(), chordB.second.copy())));
        }
        // The probe sits 100 pixels below a, so the angle is taken between a→d and the vertical.
        // The sign of d.x − a.x gives it a direction.
        IntPoint probe = new IntPoint(chosen.a.getX(), (chosen.a.getY() + 100));
        double scale = MathUtil.sign((chosen.d.getX() - chosen.a.getX())) * GeometryUtils.absAngleAtVertexInt(chosen.a.copy(), chosen.d.copy(), probe.copy());
        abort.shouldAbort(true);
        Size2 size = measureSize(chosen).copy();
        Object buffer = null;
        // The tolerance here is 1.5, tighter than the 2.0 used by the other two paths.
        if (PlacementUtils.isAlignedWithin(chosen, 1.5)) {
            buffer = PlacementUtils.cropToQuad(source, chosen);
        } else {
            buffer = BitmapTransforms.rotateWithTranslation(source, size.copy(), GeometryUtils.quadAreaInt(chosen.a), scale, (byte) -1, true);
        }
        abort.shouldAbort(true);
        // placed.height comes from the original bounds even when chosen was rebuilt, and
        // stroke.end records the rebuilt quad.
        ByteBitmap2 shape = PlacementUtils.trimBorders((ByteBitmap2) buffer, placed.height);
        stroke.start = placed.outline;
        stroke.end = chosen;
        stroke.width = placed.height;
        stroke.shape = shape;
        return stroke;
    }

    protected static PointF2 vectorBetween(IntPoint from, IntPoint to) {
        return new PointF2((to.getX() - from.getX()), (to.getY() - from.getY()));
    }

    // Longest segment among the edge's endpoints and the projections of the other two points onto the edge's line
    protected static ChordSegment findLongestChord(IntPoint p1, IntPoint p2, IntPoint p3, IntPoint p4) {
        Object point = null;
        GenericList chords = new GenericList();
        GenericList points = new GenericList();
        // The list starts with the two edge endpoints, so it always holds 2 to 4 points.
        points.append(GeometryUtils.quadAreaInt(p1));
        points.append(GeometryUtils.quadAreaInt(p2));
        LineGeometry axis = new LineGeometry(p1, p2);
        DualSize crossing1 = GeometryUtils.intersectAxes(axis, GeometryUtils.lineThroughPointAtAngleInt(axis.getAngle(), p3.copy()));
        // A null crossing means the lines did not meet, and that point is left out.
        if (null != crossing1) {
            points.append(crossing1.getDoubleSize().copy());
        }
        DualSize crossing2 = GeometryUtils.intersectAxes(axis, GeometryUtils.lineThroughPointAtAngleInt(axis.getAngle(), p4.copy()));
        if (null != crossing2) {
            points.append(crossing2.getDoubleSize().copy());
        }
        for (int i = 0; i < points.size(); i++) {
            for (int j = 0; j < points.size(); j++) {
                if (i != j) {
                    // Each ordered pair is added in both directions, which always yields at least
                    // two chords, so getItem(0) below exists.
                    chords.append(new ChordSegment(((PointF2) points.getItem(i)).copy(), ((PointF2) points.getItem(j)).copy()));
                }
            }
        }
        ChordSegment longest = (ChordSegment) chords.getItem(0);
        for (int i = 0; i < chords.size(); i++) {
            // The strict comparison keeps the earliest of equally long chords.
            if (longest.length < ((ChordSegment) chords.getItem(i)).length) {
                longest = (ChordSegment) chords.getItem(i);
            }
        }
        return longest;
    }

    protected static Size2 measureSize(Quad quad) {
        new Size2();
        // Each dimension takes the longer of its two opposite edges: top 99.6 and bottom 100.2
        // give width 100 after rounding.
        double width = MathUtil.max(GeometryUtils.distanceInt(quad.a, quad.b), GeometryUtils.distanceInt(quad.d, quad.c));
        double height = MathUtil.max(GeometryUtils.distanceInt(quad.a, quad.d), GeometryUtils.distanceInt(quad.b, quad.c));
        return new Size2((int) (width + 0.5), (int) (height + 0.5));
    }

    protected static PlacedSignature fromQuad(PathPair path) {
        PlacedSignature placed = new PlacedSignature();
        // The stop bounds' a–d side and the start bounds' b–c side are the axes that the opposite
        // midpoints are measured against.
        LineGeometry stopAxis = new LineGeometry(path.stopBounds.a, path.stopBounds.d);
        LineGeometry startAxis = new LineGeometry(path.startBounds.b, path.startBounds.c);
        float unusedFloat = 0.0F;
        // Mean distance between the facing edge midpoints of the two bounds
        float average = ((float) GeometryUtils.absProjectionFloat(new PointF2(((((float) path.startBounds.a.getX()) + path.startBounds.d.getX()) / 2.0F), ((((float) path.startBounds.a.getY()) + path.startBounds.d.getY()) / 2.0F)), stopAxis) + ((float) GeometryUtils.absProjectionFloat(new PointF2(((((float) path.stopBounds.b.getX()) + path.stopBounds.c.getX()) / 2.0F), ((((float) path.stopBounds.b.getY()) + path.stopBounds.c.getY()) / 2.0F)), startAxis))) / 2.0F;
        // The outline and the baseline are new Quad objects built from the path's bounds.
        placed.outline = new Quad(path.startBounds);
        placed.baseline = new Quad(path.stopBounds);
        placed.height = average;
        return placed;
    }
}
