/*
 * Builds a linear gradient brush from an ordered list of color stops. createBrush takes the
 * context bounds, maps them through the transform when one is set, lets the extend object create
 * the brush, and then fills in the brush's gradient stops and wrap mode. When the first stop is
 * not at 0 or the last is not at 1, building the stops adds padding stops at those ends so the
 * gradient covers the whole range. When the extend reports that it is opaque, the stop colors are
 * swapped end to end. copy and applyContext walk the same stop list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.appearance.brush;

import com.belvovio.signature.internal.c.a.pd.internal.colorfunctions.ShadingFunction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class AxialShading extends ColorSource {
    private boolean reversed;
    private GenericList<ColorStop> stops;
    private ShadingExtend extend;
    private AffineMatrix transform;
    private int direction;

    @Override
    public Brush2 createBrush(ShadingContext context) {
        Rectangle2 rect = computeBounds(context).copy();
        Brush brush = getExtend().createBrush(rect.copy(), context, isReversed());
        brush.setGradientStops(computeStopColors(context));
        brush.setWrapMode(3);
        return brush;
    }

    @Override
    public void applyContext(ShadingFunction function) {
        // Hands the function to each stop's color in list order; an empty list does nothing.
        for (ColorStop stop : getStops()) {
            stop.getColor().applyContext(function);
        }
    }

    @Override
    public ColorSource copy() {
        AxialShading copy = new AxialShading();
        copy.setReversed(isReversed());
        copy.setDirection(getDirection());
        for (ColorStop stop : getStops()) {
            copy.getStops().addItem(stop.copy());
        }
        copy.setExtend(getExtend().copy());
        copy.setTransform(getTransform().copy());
        return copy;
    }

    @Override
    public DrColor getDefaultColor(ShadingContext context) {
        return DrColor.BLACK;
    }

    private Rectangle2 computeBounds(ShadingContext context) {
        // Reads the field rather than getTransform, so an unset transform is not created and the
        // context bounds are used as they are. The result is always a new rectangle, so the
        // context's bounds are not changed here.
        Rectangle2 rect = new Rectangle2();
        if (transform != null) {
            getTransform().transformRect(context.getBounds().copy()).copyTo(rect);
        } else {
            context.getBounds().copyTo(rect);
        }
        return rect;
    }

    private GradientStop[] computeStopColors(ShadingContext context) {
        // An empty list yields null, not an empty array.
        if (getStops().size() == 0) {
            return null;
        }
        // Order: the array is sized first, then the padding stops go in the first and last slots,
        // then the list's stops go in between, then the colors may be reversed. Example: stops at
        // 0.2, 0.5 and 1.0 give four slots: the first color at 0, then 0.2, 0.5 and 1.0.
        GradientStop[] stopColors = createStopArray();
        fillEndStops(stopColors, context);
        fillStopColors(stopColors, context);
        reverseStops(stopColors);
        return stopColors;
    }

    private void reverseStops(GradientStop[] stopColors) {
        if (!getExtend().isOpaque()) {
            return;
        }
        // Comparing against length/2f means an odd-length array also visits its middle slot, which
        // swaps with itself and keeps its color.
        for (int i = 0; i < (stopColors.length / 2f); i++) {
            DrColor color = stopColors[i].getColor();
            int j = stopColors.length - 1 - i;
            stopColors[i] = new GradientStop(stopColors[j].getColor(), stopColors[i].getPosition());
            stopColors[j] = new GradientStop(color, stopColors[j].getPosition());
        }
    }

    private GradientStop[] createStopArray() {
        // The size is the stop count plus one slot for each padding stop, so between zero and two
        // extra slots.
        int size = getStops().size();
        if (hasStartStop()) {
            size++;
        }
        if (hasEndStop()) {
            size++;
        }
        GradientStop[] stopColors = new GradientStop[size];
        return stopColors;
    }

    private void fillStopColors(GradientStop[] stopColors, ShadingContext context) {
        // Shifts the list's stops past slot 0 when slot 0 holds a start padding stop.
        int offset = hasStartStop() ? 1 : 0;
        for (int i = 0; i < getStops().size(); i++) {
            stopColors[offset + i] =
                    getStops().get_Item(i).toDrawingStop(context.getPattern(), context.getResources());
        }
    }

    private void fillEndStops(GradientStop[] stopColors, ShadingContext context) {
        // Padding stops reuse the first and last colors at fixed positions 0 and 1, carrying those
        // colors out to the ends.
        if (hasStartStop()) {
            stopColors[0] = getFirstStop().toDrawingStopAt(0f, context.getPattern(), context.getResources());
        }
        if (hasEndStop()) {
            stopColors[stopColors.length - 1] = getLastStop()
                    .toDrawingStopAt(1f, context.getPattern(), context.getResources());
        }
    }

    /**
     * Gets the direction.
     */
    public int getDirection() {
        return direction;
    }

    /**
     * Sets the direction.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Gets the reversed.
     */
    public boolean isReversed() {
        return reversed;
    }

    /**
     * Sets the reversed.
     */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * Gets the stops.
     */
    public GenericList<ColorStop> getStops() {
        // Creates an empty list on first use, so callers can add to it directly; setStops(null)
        // leads back to this path.
        if (stops == null) {
            stops = new GenericList<ColorStop>();
        }
        return stops;
    }

    /**
     * Sets the stops.
     */
    public void setStops(GenericList<ColorStop> stops) {
        this.stops = stops;
    }

    /**
     * Gets the extend.
     */
    public ShadingExtend getExtend() {
        // A ShadingPattern is the default extend.
        if (extend == null) {
            extend = new ShadingPattern();
        }
        return extend;
    }

    /**
     * Sets the extend.
     */
    public void setExtend(ShadingExtend extend) {
        this.extend = extend;
    }

    /**
     * Gets the transform.
     */
    public AffineMatrix getTransform() {
        // Creates a matrix on first use. After that the field is set, so computeBounds will use
        // the transform branch.
        if (transform == null) {
            transform = new AffineMatrix();
        }
        return transform;
    }

    /**
     * Sets the transform.
     */
    public void setTransform(AffineMatrix transform) {
        this.transform = transform;
    }

    private boolean hasStartStop() {
        // Compares exactly with 0.0, so a first stop at any other value, even a tiny one, adds a
        // padding stop.
        return getFirstStop() != null && getFirstStop().getPosition().getValue() != 0.0;
    }

    private boolean hasEndStop() {
        // Compares exactly with 1.0 in the same way for the last stop.
        return getLastStop() != null && getLastStop().getPosition().getValue() != 1.0;
    }

    private ColorStop getFirstStop() {
        // Returns null on an empty list, which makes hasStartStop and hasEndStop false.
        if (getStops().size() == 0) {
            return null;
        }
        return getStops().get_Item(0);
    }

    private ColorStop getLastStop() {
        if (getStops().size() == 0) {
            return null;
        }
        return getStops().get_Item(getStops().size() - 1);
    }
}
