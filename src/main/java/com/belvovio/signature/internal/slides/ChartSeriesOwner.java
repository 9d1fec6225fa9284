/*
 * Places a label element relative to the chart part it belongs to. It holds a DoubleProperty and
 * exposes it under the typed views TypeHelper.as can give, builds handle points from the measured
 * label lines, and measures the distance and the angle from the pie slice's center to its own
 * center. Visibility comes from the base class, but is forced to 6 when the owner's options are
 * disabled; the flag is only stored.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

class ChartSeriesOwner extends BaseEffect {
    private boolean flag;

    public final PieSlice getPieSlice() {
        return TypeHelper.as(this.property, PieSlice.class);
    }

    public final ShapeBoundsRefresher getBoundsRefresher() {
        return TypeHelper.as(this.property, ShapeBoundsRefresher.class);
    }

    public final OutlinedShape getOutlinedShape() {
        return TypeHelper.as(this.property, OutlinedShape.class);
    }

    public final DoubleProperty getProperty() {
        return this.property;
    }

    private final DoubleProperty property;

    @Override
    public int isEffectivelyVisible() {
        int visibility = super.isEffectivelyVisible();
        // When the owner's options are disabled, states -1 and 1 become 6, and other states pass
        // through unchanged.
        if (!this.getOwner().getOptions().isEnabled()) {
            visibility = visibility == -1 || visibility == 1 ? 6 : visibility;
        }
        return visibility;
    }

    /**
     * With a legend key and at least one measured line, there are two handles around the first
     * line and, when there are several lines, two more around the last line; otherwise there are
     * two points at the left and right edges near the top.
     */
    public final PointF2[] getHandles() {
        PointF2 center = this.getPoint().getCenter();
        float pad = 4.0f;
        float padY = pad;
        if (this.hasLegendKey()) {
            RectangleF2[] rects = this.getLabelBox().measure();
            if (rects.length > 0) {
                // two handles for the first line, two more for the last line when there are several
                PointF2[] pointArray = (PointF2[]) (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), rects.length > 1 ? 4 : 2));
                float sp = this.getLabelBox().getSpacing();
                float height = rects[0].getHeight();
                float y = this.getAbsoluteY() + sp + height - padY;
                float x = (rects[0].getWidth() + pad) / 2.0f;
                pointArray[0] = new PointF2(center.getX() - x, y);
                pointArray[1] = new PointF2(center.getX() + x, y);
                if (rects.length > 1) {
                    y = this.getAbsoluteY() + this.getHeight() - sp - padY;
                    x = (rects[rects.length - 1].getWidth() + padY / 2.0f) / 2.0f;
                    pointArray[2] = new PointF2(center.getX() - x, y);
                    pointArray[3] = new PointF2(center.getX() + x, y);
                }
                return pointArray;
            }
        }
        // The vertical offset is capped at half the height, so a shape 6 high puts both points 3
        // above its center.
        float y = MathUtil.min(pad, this.getHeight() / 2.0f);
        return new PointF2[]{new PointF2(center.getX() - this.getWidth() / 2.0f, center.getY() - y), new PointF2(center.getX() + this.getWidth() / 2.0f, center.getY() - y)};
    }

    public ChartSeriesOwner(DoubleProperty property, ChartElementParent parent) {
        super(parent, new DataLabelTextBuilder(parent));
        this.property = property;
    }

    public final double getDistance() {
        PointF2 p = this.getPieSlice().getPoint().getCenter();
        PointF2 op = this.getPoint().getCenter();
        // Euclidean distance between the pie slice's center and this element's center.
        return MathUtil.sqrt(MathUtil.pow(p.getX() - op.getX(), 2.0) + MathUtil.pow(p.getY() - op.getY(), 2.0));
    }

    public final double getAngle() {
        PointF2 p = this.getPieSlice().getPoint().getCenter();
        PointF2 op = this.getPoint().getCenter();
        // radians to degrees
        double angle = MathUtil.atan2(op.getY() - p.getY(), op.getX() - p.getX()) * 57.29577951308232;
        // atan2 gives -180 to 180 degrees, so one shift of +360 brings the angle into 0 to 360.
        // Example: an offset of (0, -10) from the slice center gives -90, which is returned as
        // 270.
        if (angle < 0.0) {
            angle += 360.0;
        }
        if (angle < 0.0) {
            angle += 360.0;
        }
        return angle;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final void setFlag(boolean value) {
        this.flag = value;
    }
}
