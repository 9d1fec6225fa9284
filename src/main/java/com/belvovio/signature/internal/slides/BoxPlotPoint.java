/*
 * Holds the box-and-whisker statistics of one point built from a list of chart data points:
 * quartiles, median, mean, whiskers, count and optional outlier and inner-point lists. The list
 * constructor reads each value through the owning AggregatedSeriesPoints node. It computes the
 * quartiles with computePercentile using the parent series' quartile method, then derives the
 * whiskers from the 1.5 interquartile-range rule. Data labels and the format object are created on
 * first access, and copyFrom copies their formatting from another point.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class BoxPlotPoint extends DomObject<AggregatedSeriesPoints> {
    /**
     * The statistics start as NaN, so a point made with the single-argument constructor reports
     * NaN for them.
     */
    private double median = 0.0 / 0.0, q1 = 0.0 / 0.0, q3 = 0.0 / 0.0, upperWhisker = 0.0 / 0.0,
            lowerWhisker = 0.0 / 0.0, mean = 0;
    private long count = 0;
    private List<IChartDataPoint> outliers = new List<IChartDataPoint>(), innerPoints = new List<IChartDataPoint>();
    private int lineIndex = 0, index = 0;
    private String lowerLabel;
    private DataLabel upperLabel, medianLabel, upperLabel2, q1Label, q3Label, maxLabel, minLabel;
    private Format format;
    private int seriesIndex = 0;
    private boolean visible = false;

    public final IDataLabel getLowerLabel() {
        if (upperLabel == null) upperLabel = new DataLabel(this);
        return upperLabel;
    }

    public final IDataLabel getUpperLabel() {
        if (upperLabel2 == null) upperLabel2 = new DataLabel(this);
        return upperLabel2;
    }

    public final IDataLabel getMedianLabel() {
        if (medianLabel == null) medianLabel = new DataLabel(this);
        return medianLabel;
    }

    public final IDataLabel getQ1Label() {
        if (q1Label == null) q1Label = new DataLabel(this);
        return q1Label;
    }

    public final IDataLabel getQ3Label() {
        if (q3Label == null) q3Label = new DataLabel(this);
        return q3Label;
    }

    public final IDataLabel getMaxLabel() {
        if (maxLabel == null) maxLabel = new DataLabel(this);
        return maxLabel;
    }

    public final IDataLabel getMinLabel() {
        if (minLabel == null) minLabel = new DataLabel(this);
        return minLabel;
    }

    /**
     * Created on first call with this point as owner, so later calls return the same object; the
     * label getters follow the same pattern.
     */
    public final IFormat getFormat() {
        if (format == null) format = new Format(this);
        return format;

    }

    /**
     * Goes through the getters on both points, so any label or format not yet created on either
     * side is created before its formatting is copied.
     */
    final void copyFrom(BoxPlotPoint newPoint) {
        ((FillFormat) getFormat().getFill()).setFormat(newPoint.getFormat().getFill());
        ((LineFormat) getFormat().getLine()).setFormat(newPoint.getFormat().getLine());
        ((EffectFormat) getFormat().getEffect()).setFormat(newPoint.getFormat().getEffect());
        ((DataLabel) (getMinLabel())).copyFormatFrom(newPoint.getMinLabel());
        ((DataLabel) (getQ3Label())).copyFormatFrom(newPoint.getQ3Label());
        ((DataLabel) (getLowerLabel())).copyFormatFrom(newPoint.getLowerLabel());
        ((DataLabel) (getMedianLabel())).copyFormatFrom(newPoint.getMedianLabel());
        ((DataLabel) (getLowerLabel())).copyFormatFrom(newPoint.getLowerLabel());
        ((DataLabel) (getUpperLabel())).copyFormatFrom(newPoint.getUpperLabel());
        ((DataLabel) getQ1Label()).copyFormatFrom(newPoint.getQ1Label());
        ((DataLabel) getMaxLabel()).copyFormatFrom(newPoint.getMaxLabel());
    }

    BoxPlotPoint(AggregatedSeriesPoints seriesNode) {
        super(seriesNode);
    }

    final String getName() {
        return lowerLabel;
    }

    final void setName(String value) {
        this.lowerLabel = value;
    }

    final AggregatedSeriesPoints getSeriesNode() {
        return parent;
    }

    final ChartSeries getParentSeries() {
        // The series is the immediate parent of the aggregated-points node that owns this point.
        return TypeHelper.castTo(TypeHelper.castTo(parent, IParentElement.class).getParent_Immediate(), ChartSeries.class);
    }

    // sorts the values and interpolates linearly between the neighbouring ones
    private double computePercentile(double[] values, double percentile) {
        // Sorts the array in place, so the caller's array is reordered; each of the three
        // constructor calls sorts it again.
        SystemArray.sort(SystemArray.wrap(values));
        // With one value every percentile equals that value.
        if (values.length == 1) return values[0];
        if (values.length == 2) {
            double median2 = (values[0] + values[1]) / 2d;
            // Example with values 2 and 6: the median is 4. Quartile method 0 gives Q1 = 2 and Q3
            // = 6; any other method gives Q1 = 3 and Q3 = 5.
            if (percentile == 0.25) return getParentSeries().getQuartileMethod() == 0 ? values[0] : (values[0] + median2) / 2d;
            else if (percentile == 0.5) return median2;
            else if (percentile == 0.75) return getParentSeries().getQuartileMethod() == 0 ? values[1] : (values[1] + median2) / 2d;
        }
        double percent;
        int n = values.length;
        // Method 0 places the percentile at p * (n + 1); the other method places it at p * (n - 1)
        // + 1, both 1-based. For n = 5 and p = 0.25 that is 1.5 versus 2.
        if (getParentSeries().getQuartileMethod() == 0)
            percent = percentile * (n + 1);
        else percent = percentile * (n - 1) + 1;
        if (percent == 1) return values[0];
        // Returning early at both ends keeps the interpolation below from reading values[n], which
        // would be out of range when percent equals n.
        if (percent == n) return values[n - 1];
        int k = TypeHelper.toInt32(Double.valueOf(percent), 14);
        double d = percent - k;
        // Example, sorted [1, 2, 4, 7, 9] with the second method: Q1 position 2 gives 2, median
        // position 3 gives 4, and Q3 position 4 gives 7.
        return values[k - 1] + d * (values[k] - values[k - 1]);
    }

    BoxPlotPoint(AggregatedSeriesPoints seriesNode, List<IChartDataPoint> pointList) {
        super(seriesNode);
        ChartSeries series = TypeHelper.castTo(TypeHelper.castTo(seriesNode, IParentElement.class).getParent_Immediate(), ChartSeries.class);
        double[] values = new double[pointList.size()];
        for (int i = 0; i < pointList.size(); i++) {
            values[i] = seriesNode.getPointValue(pointList.get_Item(i));
        }
        this.q1 = computePercentile(values, 0.25);
        this.median = computePercentile(values, 0.5);
        this.q3 = computePercentile(values, 0.75);
        this.count = pointList.size() & 0xFFFFFFFFL;
        // Example: Q1 = 2 and Q3 = 7 give an interquartile range of 5, so the thresholds are -5.5
        // and 14.5.
        double quartileDelta = q3 - q1;
        double lowerThreshold = q1 - 1.5d * quartileDelta;
        double upperThreshold = q3 + 1.5d * quartileDelta;
        // whiskers end at the first value from each end that lies within 1.5 interquartile ranges
        for (int i = 0; i < pointList.size(); i++) {
            // This scan walks pointList in its given order, not the sorted values array.
            double v2 = seriesNode.getPointValue(pointList.get_Item(i));
            if (v2 >= lowerThreshold) {
                lowerWhisker = v2;
                break;
            }
        }
        for (int i = pointList.size() - 1; i >= 0; --i) {
            double v2 = seriesNode.getPointValue(pointList.get_Item(i));
            if (v2 <= upperThreshold) {
                upperWhisker = v2;
                break;
            }
        }
        for (int i = 0; i < pointList.size(); i++) {
            mean += seriesNode.getPointValue(pointList.get_Item(i));
        }
        // An empty list divides zero by zero here, which leaves the mean NaN.
        mean /= pointList.size();
        // Outliers lie strictly outside the whiskers and inner points strictly between them, so a
        // value equal to a whisker goes into neither list.
        if (series.getShowOutlierPoints() || series.getShowInnerPoints())
            for (int n = 0; n < pointList.size(); n++) {
                double v = seriesNode.getPointValue(pointList.get_Item(n));
                if (series.getShowOutlierPoints())
                    if (v < lowerWhisker || v > upperWhisker) {
                        getOutliers().addItem(pointList.get_Item(n));
                    }
                if (series.getShowInnerPoints())
                    if (v > lowerWhisker && v < upperWhisker) {
                        getInnerPoints().addItem(pointList.get_Item(n));
                    }
            }
    }

    private double offset;

    final double getOffset() {
        return offset;
    }

    final void setOffset(double value) {
        offset = value;
    }

    final double getLowerWhiskerEnd() {
        // The lower end reaches down to the first outlier when that outlier lies below the lower
        // whisker; otherwise it is the whisker itself.
        if (getOutliers().size() > 0 && parent.getPointValue(outliers.get_Item(0)) < getLowerWhisker()) {
            return parent.getPointValue(outliers.get_Item(0));
        } else {
            return getLowerWhisker();
        }
    }

    final double getUpperWhiskerEnd() {
        // This mirrors the lower end, using the last outlier and the upper whisker.
        if (getOutliers().size() > 0 && parent.getPointValue(outliers.get_Item(outliers.size() - 1)) > getUpperWhisker()) {
            return parent.getPointValue(outliers.get_Item(outliers.size() - 1));
        } else {
            return getUpperWhisker();
        }
    }

    final double getMean() {
        return mean;
    }

    final double getMedian() {
        return median;
    }

    final double getQ1() {
        return q1;
    }

    final double getQ3() {
        return q3;
    }

    final double getLowerWhisker() {
        return lowerWhisker;
    }

    final double getUpperWhisker() {
        return upperWhisker;
    }

    final List<IChartDataPoint> getOutliers() {
        return outliers;
    }

    final List<IChartDataPoint> getInnerPoints() {
        return innerPoints;
    }

    final long getCount() {
        return count;
    }

    final int getLineIndex() {
        return lineIndex;
    }

    final void setLineIndex(int value) {
        this.lineIndex = value;
    }
}
