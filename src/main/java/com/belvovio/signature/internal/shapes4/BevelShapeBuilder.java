/*
 * Draws an arrow-like outline as a GraphicsPath2 for the renderer base class, and supplies four
 * connection points for the same shape. Both methods derive four sizes from the shorter side of
 * the rectangle, scaled either by the shape's adjust values or by fixed default fractions.
 * createGeometry picks one of four mirrored layouts from shape.direction. Each layout is an outer
 * arc, a straight band, a triangular head, an inner arc and a closing edge.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.embedded.office.cells.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.embedded.office.cells.platform.system.drawing.drawing2d.GraphicsPath2;

/**
 * No state is kept between calls; every size is recomputed from the rectangle passed in.
 */
class BevelShapeBuilder extends ShapeTextRenderer3 {
    BevelShapeBuilder(RenderContext3 context, float relativeTop, float relativeLeft, ShapeProperties4 shape) throws Exception {
        super(context, relativeTop, relativeLeft, shape);
    }

    /**
     * Builds the outline path; without adjust values the sizes default to fractions of the shorter side.
     */
    @Override
    GraphicsPath2 createGeometry(RectangleF2 baseRect) {
        final float fLeft = baseRect.getLeft();
        final float fTop = baseRect.getTop();
        final float fWidth = baseRect.getWidth();
        final float fHeight = baseRect.getHeight();
        float d1 = 0;
        float d2 = 0;
        float d3 = 0;
        float d4 = 0;

        // Every size scales with the shorter side. For a 200 by 100 rectangle the defaults are d1
        // = 23.83, d2 = d3 = 25 and d4 = 43.75.
        float dShortSize = Math.min(fWidth, fHeight);

        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                // Adjust values are in units of 1/100000 of the short side, so a value of 50000
                // gives half of it.
                d1 = (dShortSize * (AngleConverter.toFloat(this.shape.getAdjustments().values.get(0)) / 100000f));
                d2 = (dShortSize * AngleConverter.toFloat(this.shape.getAdjustments().values.get(1)) / 100000f);
                d3 = (dShortSize * AngleConverter.toFloat(this.shape.getAdjustments().values.get(2)) / 100000f);
                d4 = (dShortSize * AngleConverter.toFloat(this.shape.getAdjustments().values.get(3)) / 100000f);
            } else {
                d1 = (dShortSize * 0.2383f);
                d2 = (dShortSize * 0.25f);
                d3 = (dShortSize * 0.25f);
                d4 = (dShortSize * 0.4375f);
            }
        } else {
            d1 = (dShortSize * 0.2383f);
            d2 = (dShortSize * 0.25f);
            d3 = (dShortSize * 0.25f);
            d4 = (dShortSize * 0.4375f);
        }

        // A zero size is replaced by 0.1 so no arc or segment has exactly zero extent; arc2 below
        // gets the same treatment.
        if (d1 == 0) {
            d1 = 0.1f;
        }
        if (d2 == 0) {
            d2 = 0.1f;
        }
        if (d3 == 0) {
            d3 = 0.1f;
        }
        if (d4 == 0) {
            d4 = 0.1f;
        }

        // The roles are as follows. a is the band thickness, and t is half the head's height,
        // since the head spans from the edge to 2t. l is the head's depth from the side edge, and
        // b is the outer arc radius.
        float a = d1;
        float b = d4;
        float l = d3;
        float t = d2;
        float arc1 = b;
        // The inner arc radius is the gap between b and a. With the defaults on a short side of
        // 100, it is |43.75 - 23.83| = 19.92.
        float arc2 = Math.abs(b - a);

        if (arc2 == 0) {
            arc2 = 0.1f;
        }

        // Centres the band on the head's mid-height t, so the band runs from t - a/2 to t + a/2.
        // With the defaults on a short side of 100, warpZ = 25 - 11.915 = 13.085.
        final float warpZ = t - a / 2f;

        GraphicsPath2 path = new GraphicsPath2();

        // Direction 1 puts the head at the top right, 2 at the bottom right, 3 at the bottom left
        // and 4 at the top left. Any other value adds no segments before closeFigure.
        switch (shape.direction) {
            case 1:
                // The outer arc starts at 180 degrees and sweeps 90 degrees, curving from the left
                // side up to the band's top edge.
                path.addArc(fLeft, fTop + warpZ, arc1 * 2, arc1 * 2, 180f, 90f);
                path.addLine(fLeft + b, fTop + warpZ, fLeft + (fWidth - l), fTop + warpZ);
                // This and the next two lines form the head: up to the top edge, out to the tip at
                // height t, and back in at height 2t.
                path.addLine(fLeft + (fWidth - l), fTop + warpZ, fLeft + (fWidth - l), fTop);
                path.addLine(fLeft + (fWidth - l), fTop, fLeft + fWidth, fTop + t);
                path.addLine(fLeft + fWidth, fTop + t, fLeft + (fWidth - l), fTop + 2 * t);
                path.addLine(fLeft + (fWidth - l), fTop + t + a / 2f, fLeft + b, fTop + 2 * t - warpZ);
                // The inner arc sweeps -90 degrees, turning the band's lower edge down toward the
                // bottom, where the tail has width a.
                path.addArc(fLeft + a, fTop + t + a / 2f, arc2 * 2, arc2 * 2, 270f, -90f);
                path.addLine(fLeft + a, fTop + fHeight, fLeft, fTop + fHeight);
                break;

            case 2:
                // Mirrors case 1 vertically: heights are measured up from the bottom edge, and the
                // arc sweeps change sign.
                path.addArc(fLeft, fTop + fHeight - warpZ - 2 * arc1, arc1 * 2, arc1 * 2, 180f, -90);
                path.addLine(fLeft + b, fTop + fHeight - warpZ, fLeft + (fWidth - l), fTop + fHeight - warpZ);
                path.addLine(fLeft + (fWidth - l), fTop + fHeight - warpZ, fLeft + (fWidth - l), fTop + fHeight);
                path.addLine(fLeft + (fWidth - l), fTop + fHeight, fLeft + fWidth, fTop + fHeight - t);
                path.addLine(fLeft + fWidth, fTop + fHeight - t, fLeft + (fWidth - l), fTop + fHeight - 2 * t);
                path.addLine(fLeft + (fWidth - l), fTop + fHeight - a - warpZ, fLeft + b, fTop + fHeight - a - warpZ);
                path.addArc(fLeft + a, fTop + fHeight - a - warpZ - 2 * arc2, arc2 * 2, arc2 * 2, 90f, 90f);
                path.addLine(fLeft + a, fTop, fLeft, fTop);
                break;

            case 3:
                // Mirrors case 2 horizontally, so the head points left from x = l.
                path.addArc(fLeft + fWidth - 2 * arc1, fTop + fHeight - warpZ - 2 * arc1, arc1 * 2, arc1 * 2, 0f, 90f);
                path.addLine(fLeft + fWidth - b, fTop + fHeight - warpZ, fLeft + l, fTop + fHeight - warpZ);
                path.addLine(fLeft + l, fTop + fHeight - warpZ, fLeft + l, fTop + fHeight);
                path.addLine(fLeft + l, fTop + fHeight, fLeft, fTop + fHeight - t);
                path.addLine(fLeft, fTop + fHeight - t, fLeft + l, fTop + fHeight - 2 * t);
                path.addLine(fLeft + l, fTop + fHeight - a - warpZ, fLeft + fWidth - b, fTop + fHeight - a - warpZ);
                path.addArc(fLeft + fWidth - a - 2 * arc2, fTop + fHeight - a - warpZ - 2 * arc2, arc2 * 2, arc2 * 2, 90f, -90f);
                path.addLine(fLeft + fWidth - a, fTop, fLeft + fWidth, fTop);
                break;

            case 4:
                // Mirrors case 1 horizontally, with the arcs anchored at the right edge.
                path.addArc(fLeft + fWidth - 2 * arc1, fTop + warpZ, arc1 * 2, arc1 * 2, 0f, -90);
                path.addLine(fLeft + fWidth - b, fTop + warpZ, fLeft + l, fTop + warpZ);
                path.addLine(fLeft + l, fTop + warpZ, fLeft + l, fTop);
                path.addLine(fLeft + l, fTop, fLeft, fTop + t);
                path.addLine(fLeft, fTop + t, fLeft + l, fTop + 2 * t);
                path.addLine(fLeft + l, fTop + a + warpZ, fLeft + fWidth - b, fTop + a + warpZ);
                path.addArc(fLeft + fWidth - a - 2 * arc2, fTop + a + warpZ, arc2 * 2, arc2 * 2, 270f, 90f);
                path.addLine(fLeft + fWidth - a, fTop + fHeight, fLeft + fWidth, fTop + fHeight);
                break;

            default:
                break;
        }

        // closeFigure joins the last point back to the start of the outer arc.
        path.closeFigure();
        return path;
    }

    /**
     * Returns four points: the top and bottom of the head's base, the middle of the tail at the
     * bottom edge, and the tip. Unlike createGeometry, adjust values are multiplied in without
     * 1/100000 scaling, and the layout ignores direction and matches direction 1.
     */
    static PointF2[] createConnectionPoints(RectangleF2 effectiveRect, Geometry geometry) {
        float fLeft = effectiveRect.getLeft();
        float fTop = effectiveRect.getTop();

        float fRight = effectiveRect.getLeft() + effectiveRect.getWidth();
        float fBottom = effectiveRect.getTop() + effectiveRect.getHeight();
        float fCenterX = fLeft + effectiveRect.getWidth() / 2;
        float fCenterY = fTop + effectiveRect.getHeight() / 2;

        float d1 = 0;
        float d2 = 0;
        float d3 = 0;
        float d4 = 0;
        float dShortSize = Math.min(effectiveRect.getWidth(), effectiveRect.getHeight());
        d1 = (dShortSize * 0.2383f);
        d2 = (dShortSize * 0.25f);
        d3 = (dShortSize * 0.25f);
        d4 = (dShortSize * 0.4375f);

        // The adjust values replace the defaults only when the geometry has at least one of them.
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
            d1 = (dShortSize * (float) (geometry.getShapeAdjustValues().get(0).getValue()));
            d2 = (dShortSize * (float) (geometry.getShapeAdjustValues().get(1).getValue()));
            d3 = (dShortSize * (float) (geometry.getShapeAdjustValues().get(2).getValue()));
            d4 = (dShortSize * (float) (geometry.getShapeAdjustValues().get(3).getValue()));
        }

        float a = d1;
        float b = d4;
        float l = d3;
        float t = d2;
        final float warpZ = t - a / 2;

        PointF2[] points = new PointF2[4];

        points[0] = (new PointF2(fRight - l, fTop));
        points[1] = (new PointF2(points[0].getX(), fTop + t * 2));
        points[2] = (new PointF2(fLeft + a / 2, fBottom));
        points[3] = (new PointF2(fRight, fTop + t));

        return points;
    }
}
