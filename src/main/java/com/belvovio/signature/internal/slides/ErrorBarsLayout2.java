/*
 * Computes and draws error bars for one data point. The owner's value (getValue for bar chart
 * types, getXValue otherwise) becomes a lower and an upper bound, which are mapped to x-axis
 * coordinates and drawn as lines back to the point, with optional end caps. markLayoutValid picks
 * how the bounds are found, updateSeriesLayout positions the three anchor ranges from them, and
 * renderContent draws from those anchors, so the calls must run in that order. getCenter and
 * getSortedDescendants give the mean and the sample standard deviation over every point of the
 * parent series layout.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

class ErrorBarsLayout2 extends ErrorBarsBase {

    ErrorBarsLayout2(DataPoint point) {
        // The point is attached in the constructor, so getOwner() is usable by every override
        // below.
        attach(point);
    }

    @Override
    protected void bindOwner(DataPoint point) {
        // The offsets come from the point argument's custom error-bar values, while the centre
        // value comes from getOwner(). For example, value 10, minus 2 and plus 3 give bounds 8 and
        // 13.
        double value = this.isBarChart() ? this.getOwner().getValue() : this.getOwner().getXValue();
        double minus = ((ErrorBarsCustomValues) point.getPointData().getDataPoint().getErrorBarsCustomValues()).l0();
        double plus = ((ErrorBarsCustomValues) point.getPointData().getDataPoint().getErrorBarsCustomValues()).ql();
        this.setLower(value - minus);
        this.setUpper(value + plus);
    }

    @Override
    protected void markLayoutValid() {
        double value = this.isBarChart() ? this.getOwner().getValue() : this.getOwner().getXValue();
        // Value type 0 reads custom values through bindOwner, and types 1 to 4 pass the value to
        // the matching setRangeBy method. Any other type leaves the bounds as they were.
        switch (this.isEffectivelyVisible().getErrorBarsFormat().getValueType()) {
            case 0:
                this.bindOwner(this.getOwner());
                break;
            case 1:
                this.setRangeByDelta(value);
                break;
            case 2:
                this.setRangeByPercent(value);
                break;
            case 3:
                this.setRangeByWidth(value);
                break;
            case 4:
                this.setRangeBySteps(value);
                break;
        }
    }

    @Override
    protected double getCenter() {
        // Averages the same per-point value that isBarChart selects for the owner. An empty list
        // divides 0.0 by 0, which gives NaN.
        List pts = TypeHelper.castAs(this.getOwner().getParent(), BaseSeriesLayout.class).points;
        double sum = 0.0;
        Iterator iterator = pts.iterator();
        try {
            while (iterator.hasNext()) {
                DataPoint pt = (DataPoint) iterator.next();
                sum += this.isBarChart() ? pt.getValue() : pt.getXValue();
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable.
            if (TypeHelper.instanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return sum / pts.size();
    }

    // Sample standard deviation of the point values around their mean.
    @Override
    protected double getSortedDescendants() {
        List pts = TypeHelper.castAs(this.getOwner().getParent(), BaseSeriesLayout.class).points;
        // With zero or one point the deviation is 0, which also keeps the n-1 divisor below from
        // reaching zero.
        if (pts.size() <= 1) {
            return 0.0;
        } else {
            double mean = this.getCenter();
            double sumOfSquares = 0.0;

            for (int i = 0; i < pts.size(); ++i) {
                sumOfSquares += MathUtil.pow((this.isBarChart() ? ((DataPoint) pts.get_Item(i)).getValue()
                        : ((DataPoint) pts.get_Item(i)).getXValue()) - mean, 2.0);
            }

            // Dividing by n-1 makes this the sample variance. For example, values 2, 4 and 6 have
            // mean 4, squared deviations 4+0+4=8, 8/2=4, and a result of 2.
            sumOfSquares /= (double) (pts.size() - 1);
            return MathUtil.sqrt(sumOfSquares);
        }
    }

    final void updateSeriesLayout() {
        AxisLayout axis = TypeHelper.castAs(this.getParent(), BaseSeriesLayout.class).getChartGroup().xAxis;
        PointF location = this.getOwner().getLocation().copy();
        // Value type 3 moves the bar origin to the axis coordinate of the series mean instead of
        // the point's X. Y always stays at the point's Y.
        if (this.isEffectivelyVisible().getErrorBarsFormat().getValueType() == 3) {
            this.tertiaryRange.setX(axis.valueToCoordinate(this.getCenter()));
            this.tertiaryRange.setY(location.getY());
        } else {
            this.tertiaryRange.setX(location.getX());
            this.tertiaryRange.setY(location.getY());
        }

        // Format type 0 positions both sides, type 1 only the lower side (primaryRange) and type 2
        // only the upper side (secondaryRange).
        if (this.isEffectivelyVisible().getErrorBarsFormat().getType() == 1 || this.isEffectivelyVisible().getErrorBarsFormat().getType() == 0) {
            // On a category axis the bound is shifted by half a unit before conversion. On any
            // other axis it is converted as is.
            this.primaryRange.setX(axis.valueToCoordinate(TypeHelper.isInstance(axis, CategoryAxisLayout.class) ? this.getLower() + 0.5 : this.getLower()));
            this.primaryRange.setY(this.tertiaryRange.getAnchorY());
        }

        if (this.isEffectivelyVisible().getErrorBarsFormat().getType() == 2 || this.isEffectivelyVisible().getErrorBarsFormat().getType() == 0) {
            this.secondaryRange.setX(axis.valueToCoordinate(TypeHelper.isInstance(axis, CategoryAxisLayout.class) ? this.getUpper() + 0.5 : this.getUpper()));
            this.secondaryRange.setY(this.tertiaryRange.getAnchorY());
        }

        // All three ranges are arranged, even a side that was not repositioned above.
        this.tertiaryRange.arrange();
        this.secondaryRange.arrange();
        this.primaryRange.arrange();
    }

    @Override
    protected void renderContent() {
        if (this.isEffectivelyVisible().getErrorBarsFormat().getType() == 1 || this.isEffectivelyVisible().getErrorBarsFormat().getType() == 0) {
            this.isEffectivelyVisible().drawLine(this.primaryRange.getPosition().copy(), new PointF(this.tertiaryRange.getX(), this.tertiaryRange.getY()));
            // An end cap is a 6-unit vertical segment, running from 3 above to 3 below the bound's
            // position.
            if (this.isEffectivelyVisible().getErrorBarsFormat().hasEndCap()) {
                this.isEffectivelyVisible().drawSegment(this.primaryRange.getX(), this.primaryRange.getY() - 3.0F, this.primaryRange.getX(), this.primaryRange.getY() + 3.0F);
            }
        }

        if (this.isEffectivelyVisible().getErrorBarsFormat().getType() == 2 || this.isEffectivelyVisible().getErrorBarsFormat().getType() == 0) {
            this.isEffectivelyVisible().drawLine(this.secondaryRange.getPosition().copy(), new PointF(this.tertiaryRange.getX(), this.tertiaryRange.getY()));
            if (this.isEffectivelyVisible().getErrorBarsFormat().hasEndCap()) {
                this.isEffectivelyVisible().drawSegment(this.secondaryRange.getX(), this.secondaryRange.getY() - 3.0F, this.secondaryRange.getX(), this.secondaryRange.getY() + 3.0F);
            }
        }

    }

    private boolean isBarChart() {
        return ChartTypeCharacterizer.isChartTypeBar(this.getOwner().getPointData().getSeriesLayout().getSeries().getType());
    }

    @Override
    protected ChartSeriesContext isEffectivelyVisible() {
        return this.getOwner().getPointData().getSeriesContext();
    }
}
