/*
 * Computes and draws the error bar for one chart point, taking its settings from the chart's
 * series context. markLayoutValid picks how the lower and upper bounds are derived according to
 * the configured value type. updateErrorBarAxes turns an anchor value and the bound values into
 * positions on the series' value axis and stores them in three range markers. renderContent draws
 * lines between those markers, so the axis update must run before rendering for the lines to use
 * current positions. getCenter and getSortedDescendants supply the mean and sample standard
 * deviation of the parent series' point values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

class ErrorBarsLayout extends ErrorBarsBase {
    ErrorBarsLayout(ChartElement owner) {
        attach(owner);
    }

    @Override
    protected void bindOwner(ChartElement value) {
        // The point value comes from the current owner, while the custom offsets come from the
        // chart of the element passed in; y 10 with minus 2 and plus 3 gives the bounds 8 and 13.
        double yValue = getOwner().getValue();
        double yMinusValue = ((ErrorBarsCustomValues) value.getChart().getSeries().getErrorBarsCustomValues()).getYMinusValue();
        double yPlusValue = ((ErrorBarsCustomValues) value.getChart().getSeries().getErrorBarsCustomValues()).getYPlusValue();
        setLower(yValue - yMinusValue);
        setUpper(yValue + yPlusValue);
    }

    @Override
    protected void markLayoutValid() {
        // value type 0 takes the custom minus/plus values, the others derive the range from the point value
        switch (isEffectivelyVisible().getConfig().getValueType()) {
            // Value types outside 0 to 4 match no case and leave the existing bounds unchanged.
            case 0:
                bindOwner(getOwner());
                break;
            case 1:
                setRangeByDelta(getOwner().getValue());
                break;
            case 2:
                setRangeByPercent(getOwner().getValue());
                break;
            case 3:
                setRangeByWidth(getOwner().getValue());
                break;
            case 4:
                setRangeBySteps(getOwner().getValue());
                break;
        }
    }

    @Override
    protected double getCenter() {
        // mean of the series' point values
        List<ChartElement> points = TypeHelper.cast(getOwner().getParent(), BaseSeriesLayout.class).points;
        double sum = 0.0D;
        Iterator<ChartElement> iterator = points.iterator();

        try {
            while (iterator.hasNext()) {
                double point = ((ChartElement) iterator.next()).getValue();
                sum += point;
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        // With no points this evaluates 0.0 / 0, which gives NaN rather than throwing.
        return sum / (double) points.size();
    }

    @Override
    protected double getSortedDescendants() {
        // sample standard deviation of the series' point values
        List<ChartElement> points = TypeHelper.cast(getOwner().getParent(), BaseSeriesLayout.class).points;
        double center = this.getCenter();
        double sum = 0.0D;

        for (int i = 0; i < points.size(); ++i) {
            sum += MathUtil.pow(points.get_Item(i).getValue() - center, 2.0D);
        }

        // Uses n - 1 as the divisor, so a single point yields NaN; values 2, 4 and 6 give mean 4,
        // squared sum 8, 8 / 2 = 4, and a result of 2.
        return MathUtil.sqrt(sum / (double) (points.size() - 1));
    }

    void updateErrorBarAxes() {
        ValueAxisBase valueAxis = TypeHelper.cast(TypeHelper.cast(this.getParent(), BaseSeriesLayout.class).getChartGroup().axis, ValueAxisBase.class);
        PointF2 point = getOwner().getPosition().toPointF();
        // Value type 3 anchors the tertiary marker at the axis position of the series mean in the
        // point's column; every other type anchors it at the point itself.
        if (isEffectivelyVisible().getConfig().getValueType() == 3) {
            tertiaryRange.setOffsetY(valueAxis.toPosition(this.getCenter()));
            tertiaryRange.setOffsetX(point.getX());
        } else {
            tertiaryRange.setOffsetX(point.getX());
            tertiaryRange.setOffsetY(point.getY());
        }

        // Type 0 sets both the primary and secondary markers; type 1 sets only the primary and
        // type 2 only the secondary. Both take their X from the tertiary anchor.
        if (isEffectivelyVisible().getConfig().getType() == 1 || isEffectivelyVisible().getConfig().getType() == 0) {
            primaryRange.setOffsetY(valueAxis.toPosition(this.getEffectivePriority()));
            primaryRange.setOffsetX(tertiaryRange.getOffsetX());
        }

        if (isEffectivelyVisible().getConfig().getType() == 2 || isEffectivelyVisible().getConfig().getType() == 0) {
            secondaryRange.setOffsetY(valueAxis.toPosition(this.getUpper()));
            secondaryRange.setOffsetX(tertiaryRange.getOffsetX());
        }

        // All three markers are invalidated after their offsets change, so that their absolute
        // positions are recomputed before drawing.
        tertiaryRange.invalidatePosition();
        secondaryRange.invalidatePosition();
        primaryRange.invalidatePosition();
    }

    @Override
    protected void renderContent() {
        // Draws from the primary marker to the tertiary anchor. The optional end cap is a
        // horizontal segment 6 units wide, centred on the marker.
        if (isEffectivelyVisible().getConfig().getType() == 1 || isEffectivelyVisible().getConfig().getType() == 0) {
            isEffectivelyVisible().addLine(primaryRange.getCenterPoint().toPointF(), new PointF2(tertiaryRange.getAbsoluteX(), tertiaryRange.getAbsoluteY()));
            if (isEffectivelyVisible().getConfig().hasEndCap()) {
                isEffectivelyVisible().addLine(primaryRange.getAbsoluteX() - 3.0F, primaryRange.getAbsoluteY(), primaryRange.getAbsoluteX() + 3.0F, primaryRange.getAbsoluteY());
            }
        }

        // Mirrors the primary branch for the secondary marker, which was placed at the upper
        // bound.
        if (isEffectivelyVisible().getConfig().getType() == 2 || isEffectivelyVisible().getConfig().getType() == 0) {
            isEffectivelyVisible().addLine(secondaryRange.getCenterPoint().toPointF(), new PointF2(tertiaryRange.getAbsoluteX(), tertiaryRange.getAbsoluteY()));
            if (isEffectivelyVisible().getConfig().hasEndCap()) {
                isEffectivelyVisible().addLine(secondaryRange.getAbsoluteX() - 3.0F, secondaryRange.getAbsoluteY(), secondaryRange.getAbsoluteX() + 3.0F, secondaryRange.getAbsoluteY());
            }
        }

    }

    @Override
    protected ChartSeriesContext isEffectivelyVisible() {
        // Returns the owning chart's series context, which every configuration lookup and line
        // drawing call in this class goes through.
        return getOwner().getChart().getContext();
    }
}
