/*
 * Divides a pie series' points into a main group and a secondary group by the mode the series
 * names, then prepends to the main group one extra point whose value is the secondary total. From
 * the main total it derives start and end angles so that the extra point's slice is centred on 90
 * degrees. Subclasses read results through the protected getters; the point getters return fresh
 * arrays, so changing those leaves the lists intact. findExtremes scans a slice outline for its
 * nearest and farthest points.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

abstract class PieSplitLayout extends ChartElement3 {
    private final ChartSeriesWrapper seriesGroup;
    private final List<DataPoint2> mainPoints;
    private final List<DataPoint2> secondaryPoints;
    private double startAngle;
    private final double endAngle;
    private final double totalValue;

    protected final DataPoint2[] getMainPoints() {
        return this.mainPoints.toArray(new DataPoint2[0]);
    }

    protected final DataPoint2[] getSecondaryPoints() {
        return this.secondaryPoints.toArray(new DataPoint2[0]);
    }

    protected final double getStartAngle() {
        return this.startAngle;
    }

    protected final double getEndAngle() {
        return this.endAngle;
    }

    protected final double getTotalValue() {
        return this.totalValue;
    }

    protected final ChartSeriesWrapper getSeriesGroup() {
        return this.seriesGroup;
    }

    protected PieSplitLayout(ChartSeriesWrapper seriesGroup) {
        this.seriesGroup = seriesGroup;
        this.mainPoints = new List<>();
        this.secondaryPoints = new List<>();
        // Modes 1 to 4 split by custom point set, percentage, trailing count and value; any other
        // code falls back to putting the last third into the secondary group. Mode 3 converts the
        // split position to an integer count of trailing points.
        switch (seriesGroup.getSeries().getPieSplitBy()) {
            case 1:
                this.splitByCustomPoints(seriesGroup.getPoints(), seriesGroup.getSeries().getParentSeriesGroup().getPieSplitCustomPoints());
                break;
            case 2:
                this.splitByPercent(seriesGroup.getPoints(), seriesGroup.getSeries().getPieSplitPosition());
                break;
            case 3:
                this.splitByIndex(seriesGroup.getPoints(), TypeHelper.convert(seriesGroup.getSeries().getPieSplitPosition(), 14));
                break;
            case 4:
                this.splitByValue(seriesGroup.getPoints(), seriesGroup.getSeries().getPieSplitPosition());
                break;
            default:
                this.splitByLastThird(seriesGroup.getPoints());
        }

        // The first main point stands for the sum of all secondary points
        DataPoint2 dataPoint = createPoint(seriesGroup, ProportionDistributor.sumValues(this.secondaryPoints));
        this.mainPoints.insertItem(0, dataPoint);
        this.totalValue = ProportionDistributor.sumValues(this.mainPoints);
        // piece is half the extra slice's angle. Secondary total 30 and other main values 70 give
        // total 100, piece 54, start 36 and end 144. A piece above 90 wraps the start, e.g. 120
        // gives 330. With no main point besides the extra one, piece is 0 and both angles are 90.
        double piece = this.mainPoints.size() == 1 ? (double) 0.0F : this.mainPoints.get_Item(0).getValue() / this.totalValue * (double) 180.0F;
        this.startAngle = (double) 90.0F - piece;
        if (this.startAngle < (double) 0.0F) {
            this.startAngle += (double) 360.0F;
        }

        this.endAngle = ((double) 90.0F + piece) % (double) 360.0F;
    }

    /**
     * minPoint and maxPoint are single-element holders. The initial bounds make the first outline
     * point update both; afterwards only a strictly nearer or farther point calls assign with the
     * matching holder, so ties trigger no further assign.
     */
    protected final void findExtremes(PieSlice slice, PointF2[] minPoint, PointF2[] maxPoint) {
        PointF2 tempPoint = PointF2.DEFAULTS.newInstance();
        tempPoint.assign(maxPoint[0]);
        tempPoint.assign(minPoint[0]);
        RotatedBox boundingBox = slice.buildArcPath((double) 1.0F, (double) 1.0F, 5);
        float minDistance = Float.MAX_VALUE;
        float maxDistance = -3.4028235E38F;
        PointF2[] points = boundingBox.getPoints();

        for (PointF2 point : points) {
            if (point.getDistance() < minDistance) {
                minDistance = point.getDistance();
                point.assign(minPoint[0]);
            }

            if (point.getDistance() > maxDistance) {
                maxDistance = point.getDistance();
                point.assign(maxPoint[0]);
            }
        }
    }

    private static DataPoint2 createPoint(ChartSeriesWrapper series, double yValue) {
        DataPoint2 dp;
        // Wraps the series' data point at the next free index when one exists, and null otherwise.
        int index = series.getPoints().size();
        if (index >= series.getSeries().getDataPoints().size()) {
            dp = new DataPoint2((ChartDataPoint) null, series);
        } else {
            dp = new DataPoint2((ChartDataPoint) series.getSeries().getDataPoints().get_Item(index), series);
        }

        series.getPoints().addItem(dp);
        dp.setValue(yValue);
        return dp;
    }

    private void splitByPercent(List<DataPoint2> source, double value) {
        double totalValue = ProportionDistributor.sumValues(source);
        double percent = value / (double) 100.0F;
        Iterator iterator = source.iterator();

        try {
            while (iterator.hasNext()) {
                DataPoint2 point = (DataPoint2) iterator.next();
                // With total 200 and value 10, a point of 15 (7.5%) goes secondary and one of 25
                // (12.5%) stays main.
                if (point.getValue() / totalValue < percent) {
                    this.secondaryPoints.addItem(point);
                } else {
                    this.mainPoints.addItem(point);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

    }


    private void splitByValue(List<DataPoint2> source, double value) {
        Iterator iterator = source.iterator();

        try {
            while (iterator.hasNext()) {
                DataPoint2 point = (DataPoint2) iterator.next();
                // Strictly below the threshold goes secondary; a value equal to it stays main.
                if (point.getValue() < value) {
                    this.secondaryPoints.addItem(point);
                } else {
                    this.mainPoints.addItem(point);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

    }

    // The last third of the points (rounded up) goes to the secondary pie
    private void splitByLastThird(List<DataPoint2> source) {
        int count = source.size();
        // Seven points give 7 / 3 = 2 plus 1 for the remainder: 3 secondary, 4 main.
        int secondaryCount = count / 3 + (count % 3 > 0 ? 1 : 0);
        this.splitByIndex(source, secondaryCount);
    }

    private void splitByIndex(List<DataPoint2> source, int splitIndex) {
        // splitIndex counts trailing points for the secondary group; a value above the size clamps
        // mainCount to 0, sending every point secondary. Both lists keep source order.
        int mainCount = MathUtil.max(0, source.size() - splitIndex);

        for (int i = 0; i < source.size(); ++i) {
            if (i < mainCount) {
                this.mainPoints.addItem(source.get_Item(i));
            } else {
                this.secondaryPoints.addItem(source.get_Item(i));
            }
        }

    }

    private void splitByCustomPoints(IGenericEnumerable<DataPoint2> source, IPieSplitCustomPointCollection pieSplitCustomPoints) {
        Iterator iterator = source.iterator();

        try {
            while (iterator.hasNext()) {
                DataPoint2 point = (DataPoint2) iterator.next();
                // Membership is tested by each point's getIndex value; points not listed stay
                // main.
                if (!pieSplitCustomPoints.containsItem(point.getIndex())) {
                    this.mainPoints.addItem(point);
                } else {
                    this.secondaryPoints.addItem(point);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

    }
}
