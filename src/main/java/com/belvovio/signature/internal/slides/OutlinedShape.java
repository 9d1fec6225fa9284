/*
 * Draws a pie slice that can have a circular hole, so that slices form a ring. The hole radius
 * comes from the layout weight in onSizeUpdate. It stays 0 until then, and with a zero hole the
 * inherited slice path is used.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.internal.drawing8.RectangleF2;

class OutlinedShape extends PieSlice {
    private float holeRadius;

    public final float getHoleRadius() {
        return this.holeRadius;
    }

    public OutlinedShape(DataPoint2 point, double max, double angle, double istartAngle, double innerRadius) {
        super(point, max, angle, istartAngle, innerRadius);
    }

    public OutlinedShape(NodeCategory2 slice, double max, double angle, double istartAngle, double innerRadius) {
        super(slice, max, angle, istartAngle, innerRadius);
    }

    // point halfway between the hole and the outer radius
    public final PointF2 getLabelPoint() {
        // Example: a hole of 20 and an outer radius of 60 give 40.
        double midRadius = this.getHoleRadius() + (this.radius() - this.getHoleRadius()) / 2.0D;
        return this.getPointAt(midRadius);
    }

    @Override
    protected void onSizeUpdate(LayoutData layout) {
        // The layout must be a WeightedRectangle; any other type throws ClassCastException here.
        WeightedRectangle rect = (WeightedRectangle)layout;
        this.holeRadius = rect.getWeight();
        setPrimaryValue(rect.getPrimaryValue());
        setSecondaryValue(rect.getSecondaryValue());
    }

    // without a hole the plain slice is used; otherwise outer arc, closing line and the inner arc drawn backwards
    @Override
    protected GraphicsPath2 createPath() {
        if (this.holeRadius == 0.0F) {
            return super.createPath();
        } else {
            GraphicsPath2 path = new GraphicsPath2();
            PointF2 center = this.getLayout().getCenter();
            PointF2 first = ShapeGeometry.pointOnCircle(this.normalizedStartAngle(), this.holeRadius, center.toPointF()).toPointF2();
            PointF2 last = ShapeGeometry.pointOnCircle(this.normalizedStartAngle(), this.radius(), center.toPointF()).toPointF2();
            // The order matters: start edge outward, outer arc forward, end edge inward, then the
            // inner arc with a negative sweep. This keeps the outline a single continuous loop.
            path.addLine(first.toPointF(), last.toPointF());
            path.addArc(this.getBounds().toRectangle(), (float)this.normalizedStartAngle(), (float)this.getSweepAngle());
            // first and last are reused for the end edge by copying the new points into them.
            ShapeGeometry.pointOnCircle(this.normalizedStartAngle() + this.getSweepAngle(), this.radius(), center.toPointF()).copyTo(first);
            ShapeGeometry.pointOnCircle(this.normalizedStartAngle() + this.getSweepAngle(), this.holeRadius, center.toPointF()).copyTo(last);
            path.addLine(first.toPointF(), last.toPointF());
            // The inner arc's bounding box is a square around the centre with sides of twice the
            // hole radius.
            path.addArc((new RectangleF2(center.getX() - this.holeRadius, center.getY() - this.holeRadius, this.holeRadius * 2.0F, this.holeRadius * 2.0F)).toRectangle(), (float)(this.normalizedStartAngle() + this.getSweepAngle()), (float)(-this.getSweepAngle()));
            return path;
        }
    }
}
