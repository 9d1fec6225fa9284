/*
 * Lays out a bar above or below a single base child. measureChild sizes the child and records the
 * bar rectangle, and applyLayout then fills that rectangle with the bar's brush. Measurement must
 * therefore run first, or the bar is drawn with an empty rectangle.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.RectangleF2;

final class MathBarLayout extends DrawingHandlerBase {
    private final LayoutState metrics;
    private RectangleF2 rect;

    public final MathBar getMathBar() {
        return (MathBar) target;
    }

    public MathBarLayout(MathBar mathBar, FormatProvider formatProvider, LayoutState metrics) {
        super(mathBar, formatProvider);
        this.metrics = new LayoutState();
        this.rect = new RectangleF2();
        metrics.copyTo(this.metrics);
        initialize(mathBar.getBase(), metrics.copy());
    }

    @Override
    public void applyLayout(ShapeAnchorPair shapeAnchorPair) {
        Brush2[] refVar__0 = new Brush2[] {null};
        boolean flag = !getBrushSource().findBrush(getMathBar(), children.get_Item(0), refVar__0);
        Brush2 brush = refVar__0[0];
        // When no brush is found for this bar and child, the anchor pair's shapeBounds brush is
        // used.
        if (flag)
            brush = shapeAnchorPair.shapeBounds;
        shapeAnchorPair.shapeAnchor.applyTo(brush, rect.getBounds());
        super.applyLayout(shapeAnchorPair.getShapeAnchor());
    }

    @Override
    protected ValueHolder measureChild(PointF4 pointF) {
        DrawingHandlerBase child = children.get_Item(0);
        ValueHolder shapeGeometry = child.getBounds().copy();
        // Bar thickness and gap scale with metrics.weight over 96: at weight 96 the bar is 7 high
        // and the gap is 16.
        float num1 = (float) metrics.weight / 96.0F * 7f;
        float num2 = (float) metrics.weight / 96.0F * 16f;
        // Position 2 places the bar after the child's extent plus the gap. Any other value puts
        // the bar at the top and moves the child down by thickness plus gap, which is 23 at weight
        // 96.
        if (getMathBar().getPosition() == 2) {
            float value2 = shapeGeometry.position.swap() + num2;
            rect = new RectangleF2(0, value2, shapeGeometry.scale, num1);
            ValueHolder result = shapeGeometry.copy();
            result.position.coordY = value2 + num1 - result.position.coordX;
            return result;
        }

        rect = new RectangleF2(0, 0, shapeGeometry.scale, num1);
        float value3 = num1 + num2;
        child.translate(0, value3);
        ValueHolder result2 = shapeGeometry.copy();
        result2.position.coordX = result2.position.coordX + value3;
        return result2;
    }
}
