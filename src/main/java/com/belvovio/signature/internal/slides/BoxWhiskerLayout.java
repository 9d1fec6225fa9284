/*
 * Lays out a box-and-whisker series. For every aggregated point, the constructor creates a box, an
 * upper and a lower whisker, and markers for the point's outliers and inner points. Depending on
 * series flags, it also creates a mean marker and data labels per point and one shared mean line,
 * and adds all of them as children. onLayout sizes these children from the category width and the
 * value-to-position mapping, and onPositionUpdate then places them using those sizes. The parallel
 * lists and arrays are indexed by aggregated point index, and computeYRange reports the value span
 * the axis must cover.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class BoxWhiskerLayout extends BaseSeriesLayout {
    /**
     * One box per aggregated point, in point order; both layout passes look a box up by the same
     * index as its point.
     */
    private List<ShapeEffectRenderer3> boxes;
    /**
     * Upper and lower whiskers, one each per point; the upper ones are built with true and the
     * lower ones with false.
     */
    private List<ErrorBarRenderer> upperWhiskers;
    private List<ErrorBarRenderer> lowerWhiskers;
    /**
     * Gets one painter per point only when mean markers are shown and stays empty otherwise, which
     * onPositionUpdate checks before indexing it.
     */
    private List<MarkerPainter> meanMarkers;
    /**
     * Per point, one marker for each of that point's outliers, with the array sized from the
     * outlier count at construction.
     */
    private List<DataPointMarker[]> upperPointGroups;
    /**
     * Per point, one marker for each of that point's inner points, sized the same way.
     */
    private List<DataPointMarker[]> lowerPointGroups;
    /**
     * Created only when the series shows a mean line, with one point per aggregated point; it is
     * null otherwise, and both layout passes test for that.
     */
    private SeriesPointCollection meanLine;
    /**
     * The label arrays are allocated only when series labels are visible and stay null otherwise,
     * so every access sits behind the same visibility check.
     */
    private LabelBuilder[] firstLabels;
    private LabelBuilder[] secondLabels;
    private LabelBuilder[] thirdLabels;
    private LabelBuilder[] fourthLabels;
    private LabelBuilder[] fifthLabels;
    /**
     * Entries are filled only when mean markers are also shown; the other slots stay null.
     */
    private LabelBuilder[] meanLabels;
    /**
     * Negative spacing factor: onLayout adds 0.08 per extra series to the width divisor, and
     * onPositionUpdate steps from one series' box to the next by width minus width times this,
     * which is 1.08 box widths.
     */
    private float gapRatio = -0.08F;

    BoxWhiskerLayout(ChartRenderContext context, ChartModel model) {
        super(context, model);
        this.boxes = new List();
        this.upperWhiskers = new List();
        this.lowerWhiskers = new List();
        this.meanMarkers = new List();
        this.upperPointGroups = new List();
        this.lowerPointGroups = new List();
        int size = model.getSeries().getAggregatedPoints().getPointCount();
        if (model.getSeries().getLabels().isVisible()) {
            this.firstLabels = new LabelBuilder[size];
            this.secondLabels = new LabelBuilder[size];
            this.thirdLabels = new LabelBuilder[size];
            this.fourthLabels = new LabelBuilder[size];
            this.meanLabels = new LabelBuilder[size];
            this.fifthLabels = new LabelBuilder[size];
        }

        // Each child is stored in its index-aligned list and also registered through addChild, and
        // onPositionUpdate later walks that child list to invalidate positions.
        for(int i = 0; i < model.getSeries().getAggregatedPoints().getPointCount(); ++i) {
            DataPoint2 dataPoint = this.getChart4().getSeries().getAggregatedPoints().getPoint(i);
            ShapeEffectRenderer3 box = new ShapeEffectRenderer3(model);
            this.boxes.addItem(box);
            this.addChild(box);
            ErrorBarRenderer upper = new ErrorBarRenderer(true, model);
            this.upperWhiskers.addItem(upper);
            this.addChild(upper);
            ErrorBarRenderer lower = new ErrorBarRenderer(false, model);
            this.lowerWhiskers.addItem(lower);
            this.addChild(lower);
            ChartContext chartContext = model.getChart();
            // addMeanMarker appends to meanMarkers inside this loop, so while the flag is set the
            // marker for point i sits at index i.
            if (model.getSeries().getShowMeanMarkers()) {
                this.addMeanMarker(model);
                if (model.getSeries().getLabels().isVisible()) {
                    DataLabelView meanLabelView = new DataLabelView((DataLabel)dataPoint.getLowerLabel(), chartContext);
                    // The mean label is built from the point's lower label with kind 4; the labels
                    // below use kinds 0, 1, 2, 3 and 5.
                    this.meanLabels[i] = new LabelBuilder(dataPoint, meanLabelView, 4);
                    this.addChild(this.meanLabels[i]);
                }
            }

            if (model.getSeries().getLabels().isVisible()) {
                DataLabelView maxLabelView = new DataLabelView((DataLabel)dataPoint.getMaxLabel(), chartContext);
                this.firstLabels[i] = new LabelBuilder(dataPoint, maxLabelView, 0);
                this.addChild(this.firstLabels[i]);
                DataLabelView q3LabelView = new DataLabelView((DataLabel)dataPoint.getQ3Label(), chartContext);
                this.secondLabels[i] = new LabelBuilder(dataPoint, q3LabelView, 1);
                this.addChild(this.secondLabels[i]);
                DataLabelView q1LabelView = new DataLabelView((DataLabel)dataPoint.getQ1Label(), chartContext);
                this.thirdLabels[i] = new LabelBuilder(dataPoint, q1LabelView, 2);
                this.addChild(this.thirdLabels[i]);
                DataLabelView medianLabelView = new DataLabelView((DataLabel)dataPoint.getMedianLabel(), chartContext);
                this.fourthLabels[i] = new LabelBuilder(dataPoint, medianLabelView, 3);
                this.addChild(this.fourthLabels[i]);
                DataLabelView uppperLabelView = new DataLabelView((DataLabel)dataPoint.getUpperLabel(), chartContext);
                this.fifthLabels[i] = new LabelBuilder(dataPoint, uppperLabelView, 5);
                this.addChild(this.fifthLabels[i]);
            }

            // The arrays are sized from the outlier and inner-point counts, so a point with none
            // gets an empty array and the marker loops do nothing for it.
            this.upperPointGroups.addItem(new DataPointMarker[dataPoint.getOutliers().size()]);
            this.lowerPointGroups.addItem(new DataPointMarker[dataPoint.getInnerPoints().size()]);

            int p;
            DataPointMarker dataPointMarker;
            for(p = 0; p < dataPoint.getOutliers().size(); ++p) {
                dataPointMarker = new DataPointMarker(model, (IChartDataPoint)dataPoint.getOutliers().get_Item(p));
                this.upperPointGroups.get_Item(i)[p] = dataPointMarker;
                this.addChild(dataPointMarker);
            }

            for(p = 0; p < dataPoint.getInnerPoints().size(); ++p) {
                dataPointMarker = new DataPointMarker(model, (IChartDataPoint)dataPoint.getInnerPoints().get_Item(p));
                this.lowerPointGroups.get_Item(i)[p] = dataPointMarker;
                this.addChild(dataPointMarker);
            }
        }

        if (model.getSeries().getShowMeanLine()) {
            this.meanLine = new SeriesPointCollection(model.getSeries().getAggregatedPoints().getPointCount(), model);
            this.addChild(this.meanLine);
        }

    }

    /**
     * Sizes every child for the given client area; offsets are set separately in onPositionUpdate.
     */
    @Override
    protected void onLayout(SizeF2 clientSize) {
        this.setWidth(clientSize.getWidth());
        this.setHeight(clientSize.getHeight());

        for(int i = 0; i < this.getChart4().getSeries().getAggregatedPoints().getPointCount(); ++i) {
            DataPoint2 dataPoint = this.getChart4().getSeries().getAggregatedPoints().getPoint(i);
            ShapeEffectRenderer3 box = this.boxes.get_Item(i);
            // The box width shares the category width among the n series in the group, the spacing
            // and the gap-width share. With category width 100, two series and gap width 150,
            // markLayoutValid gives 2.25 and the divisor is 2 + 0.08 + 2.25 = 4.33, so each box is
            // about 23.09 wide.
            float width = TypeHelper.tryCast(this.getChartGroup().scale, CategoryAxisLabelLayout.class).getCategoryWidth() / (this.getChartGroup().series.size() - this.gapRatio * (this.getChartGroup().series.size() - 1) + this.markLayoutValid());
            float high = this.getChartGroup().context.valueToPosition(dataPoint.getQ3());
            float low = this.getChartGroup().context.valueToPosition(dataPoint.getQ1());
            // The box height is the Q1 position minus the Q3 position, so the box spans the
            // interquartile range.
            box.layout(new SizeF2(width, low - high));
            float upperY = this.getChartGroup().context.valueToPosition(dataPoint.getUpperWhisker());
            float lowerY = this.getChartGroup().context.valueToPosition(dataPoint.getLowerWhisker());
            // Whiskers are a quarter of the box width. The upper one spans from the upper-whisker
            // position to the Q3 position, and the lower one from the Q1 position to the
            // lower-whisker position, matching the offsets set in onPositionUpdate.
            this.upperWhiskers.get_Item(i).layout(new SizeF2(box.getWidth32() / 4.0F, high - upperY));
            this.lowerWhiskers.get_Item(i).layout(new SizeF2(box.getWidth32() / 4.0F, lowerY - low));
            DataPointMarker[] markers = this.upperPointGroups.get_Item(i);
            int markerCount = markers.length;

            // Outlier and inner-point markers, labels, mean markers and the mean line all receive
            // the whole client size rather than a computed one.
            int m;
            DataPointMarker w;
            for(m = 0; m < markerCount; ++m) {
                w = markers[m];
                w.layout(clientSize);
            }

            markers = this.lowerPointGroups.get_Item(i);
            markerCount = markers.length;

            for(m = 0; m < markerCount; ++m) {
                w = markers[m];
                w.layout(clientSize);
            }

            if (this.getChart4().getSeries().getLabels().isVisible()) {
                this.firstLabels[i].layout(clientSize);
                this.secondLabels[i].layout(clientSize);
                this.thirdLabels[i].layout(clientSize);
                this.fourthLabels[i].layout(clientSize);
                this.fifthLabels[i].layout(clientSize);
                // Mean labels exist only when mean markers are on, so this extra check keeps null
                // slots from being laid out.
                if (this.getChart4().getSeries().getShowMeanMarkers()) {
                    this.meanLabels[i].layout(clientSize);
                }
            }
        }

        // The iterator is disposed in the finally block when it implements IDisposable, even if a
        // marker's layout throws.
        Iterator markerIterator = this.meanMarkers.iterator();

        try {
            while(markerIterator.hasNext()) {
                MarkerPainter w = (MarkerPainter)markerIterator.next();
                w.layout(clientSize);
            }
        } finally {
            if (TypeHelper.isInstance(markerIterator, IDisposable.class)) {
                ((IDisposable)markerIterator).dispose();
            }

        }

        if (this.meanLine != null) {
            this.meanLine.layout(clientSize);
        }

    }

    /**
     * Places every child from the value mapping and the box and whisker widths set in onLayout,
     * then invalidates the position of each child.
     */
    @Override
    protected void onPositionUpdate(SizeF2 clientSize) {
        AggregatedSeriesPoints points = this.getChart4().getSeries().getAggregatedPoints();

        for(int i = 0; i < points.getPointCount(); ++i) {
            DataPoint2 dataPoint = points.getPoint(i);
            ShapeEffectRenderer3 box = this.boxes.get_Item(i);
            // The box's top offset is the Q3 position, and the median offset set below is stored
            // relative to that top.
            box.setOffsetY(this.getChartGroup().context.valueToPosition(dataPoint.getQ3()));
            float categoryWidth = TypeHelper.tryCast(this.getChartGroup().scale, CategoryAxisLabelLayout.class).getCategoryWidth();
            float gap = box.getWidth32() * this.gapRatio;
            // The x offset skips i whole categories, then half the gap-width share, then one step
            // per earlier series in the group. Because the boxes, the spacing and both half-shares
            // add up to the category width, the group ends up centred. With category width 100,
            // box width 23.09, factor 2.25, point 1 and series index 1, this gives 100 + 25.98 +
            // 24.94 ≈ 150.91.
            box.setOffsetX(categoryWidth * i + box.getWidth32() * this.markLayoutValid() / 2.0F + this.getChartGroup().series.indexOf(this) * (box.getWidth32() - gap));
            box.setYOffset(this.getChartGroup().context.valueToPosition(dataPoint.getMedian()) - box.getOffsetY());
            // Both whiskers are centred on the box using the upper whisker's width; onLayout gave
            // the lower whisker the same width.
            float whiskerXOffset = box.getOffsetX() + box.getWidth32() / 2.0F - this.upperWhiskers.get_Item(i).getWidth32() / 2.0F;
            this.upperWhiskers.get_Item(i).setOffsetX(whiskerXOffset);
            this.lowerWhiskers.get_Item(i).setOffsetX(whiskerXOffset);
            this.upperWhiskers.get_Item(i).setOffsetY(this.getChartGroup().context.valueToPosition(dataPoint.getUpperWhisker()));
            // The lower whisker starts at the Q1 position, which is the box's top offset plus its
            // height from onLayout.
            this.lowerWhiskers.get_Item(i).setOffsetY(this.getChartGroup().context.valueToPosition(dataPoint.getQ1()));
            // Guarded by size because meanMarkers is empty when mean markers are off; the marker
            // is centred on the box centre and on the mean position.
            if (this.meanMarkers.size() > 0) {
                this.meanMarkers.get_Item(i).setOffsetX(box.getOffsetX() + box.getWidth32() / 2.0F - this.meanMarkers.get_Item(i).getWidth32() / 2.0F);
                this.meanMarkers.get_Item(i).setOffsetY(this.getChartGroup().context.valueToPosition(dataPoint.getMean()) - this.meanMarkers.get_Item(i).getHeight31() / 2.0F);
            }

            if (this.meanLine != null) {
                // Mean line points run through each box's horizontal centre at the mean position.
                this.meanLine.getPoints()[i].setOffsetX(box.getOffsetX() + box.getWidth32() / 2.0F);
                this.meanLine.getPoints()[i].setOffsetY(this.getChartGroup().context.valueToPosition(dataPoint.getMean()));
            }

            if (this.getChart4().getSeries().getLabels().isVisible()) {
                // The first two labels are placed against the whiskers at the upper and lower
                // whisker values. The next three are placed against the box at Q3, Q1 and median,
                // and the mean label at the box centre.
                this.placeSeriesLabel(this.upperWhiskers.get_Item(i), this.firstLabels[i], dataPoint.getUpperWhisker());
                this.placeSeriesLabel(this.lowerWhiskers.get_Item(i), this.secondLabels[i], dataPoint.getLowerWhisker());
                this.placeWhiskerLabel(box, this.thirdLabels[i], dataPoint.getQ3());
                this.placeWhiskerLabel(box, this.fourthLabels[i], dataPoint.getQ1());
                this.placeWhiskerLabel(box, this.fifthLabels[i], dataPoint.getMedian());
                if (this.getChart4().getSeries().getShowMeanMarkers()) {
                    this.placeBoxLabel(box, this.meanLabels[i], dataPoint.getMean());
                }
            }

            DataPointMarker[] markers = this.upperPointGroups.get_Item(i);
            int markerCount = markers.length;

            DataPointMarker w;
            int m;
            // Outlier and inner-point markers share the box centre x and take their y from the
            // value of their own data point.
            for(m = 0; m < markerCount; ++m) {
                w = markers[m];
                w.setOffsetX(box.getOffsetX() + box.getWidth32() / 2.0F);
                w.setOffsetY(this.getChartGroup().context.valueToPosition(points.getPointValue(w.getDataPoint())));
            }

            markers = this.lowerPointGroups.get_Item(i);
            markerCount = markers.length;

            for(m = 0; m < markerCount; ++m) {
                w = markers[m];
                w.setOffsetX(box.getOffsetX() + box.getWidth32() / 2.0F);
                w.setOffsetY(this.getChartGroup().context.valueToPosition(points.getPointValue(w.getDataPoint())));
            }
        }

        ChartElement3[] children = this.getChildren();
        int childCount = children.length;

        // Every child, including those not moved above, has its position invalidated.
        for(int c = 0; c < childCount; ++c) {
            ChartElement3 w = children[c];
            w.invalidatePosition();
        }

    }

    /**
     * Aligns a label with the box centre at the given value according to the series' default label
     * position. Code 0 centres it horizontally with its top at the value, 5 puts its right edge at
     * the centre, and 8 centres it with its bottom at the value. Any other code puts its left edge
     * at the centre; code 5 and the default also centre it vertically.
     */
    private void placeBoxLabel(ShapeEffectRenderer3 box, LabelBuilder label, double value) {
        float xMid = box.getOffsetX() + box.getWidth32() / 2.0F;
        float yMid = this.getChartGroup().context.valueToPosition(value);
        switch (this.getChart4().getSeries().getLabels().getDefaultDataLabelFormat().getPosition()) {
            case 0:
                label.setOffsetX(xMid - label.getWidth32() / 2.0F);
                label.setOffsetY(yMid);
                break;
            case 5:
                label.setOffsetX(xMid - label.getWidth32());
                label.setOffsetY(yMid - label.getHeight31() / 2.0F);
                break;
            case 8:
                label.setOffsetX(xMid - label.getWidth32() / 2.0F);
                label.setOffsetY(yMid - label.getHeight31());
                break;
            default:
                label.setOffsetX(xMid);
                label.setOffsetY(yMid - label.getHeight31() / 2.0F);
        }

    }

    /**
     * Uses the same position codes as placeBoxLabel, but code 5 and the default align to the box's
     * left and right edges instead of its centre, which keeps the label beside the box.
     */
    private void placeWhiskerLabel(ShapeEffectRenderer3 box, LabelBuilder label, double value) {
        float yMid = this.getChartGroup().context.valueToPosition(value);
        switch (this.getChart4().getSeries().getLabels().getDefaultDataLabelFormat().getPosition()) {
            case 0:
                label.setOffsetX(box.getOffsetX() + box.getWidth32() / 2.0F - label.getWidth32() / 2.0F);
                label.setOffsetY(yMid);
                break;
            case 5:
                // A label 30 wide next to a box at offset 100 ends up at x 70, touching the box's
                // left edge.
                label.setOffsetX(box.getOffsetX() - label.getWidth32());
                label.setOffsetY(yMid - label.getHeight31() / 2.0F);
                break;
            case 8:
                label.setOffsetX(box.getOffsetX() + box.getWidth32() / 2.0F - label.getWidth32() / 2.0F);
                label.setOffsetY(yMid - label.getHeight31());
                break;
            default:
                label.setOffsetX(box.getOffsetX() + box.getWidth32());
                label.setOffsetY(yMid - label.getHeight31() / 2.0F);
        }

    }

    /**
     * Works like placeWhiskerLabel but measures against the whisker's offset and width rather than
     * the box's.
     */
    private void placeSeriesLabel(ErrorBarRenderer whisker, LabelBuilder label, double value) {
        float yMid = this.getChartGroup().context.valueToPosition(value);
        switch (this.getChart4().getSeries().getLabels().getDefaultDataLabelFormat().getPosition()) {
            case 0:
                label.setOffsetX(whisker.getOffsetX() + whisker.getWidth32() / 2.0F - label.getWidth32() / 2.0F);
                label.setOffsetY(yMid);
                break;
            case 5:
                label.setOffsetX(whisker.getOffsetX() - label.getWidth32());
                label.setOffsetY(yMid - label.getHeight31() / 2.0F);
                break;
            case 8:
                label.setOffsetX(whisker.getOffsetX() + whisker.getWidth32() / 2.0F - label.getWidth32() / 2.0F);
                label.setOffsetY(yMid - label.getHeight31());
                break;
            default:
                label.setOffsetX(whisker.getOffsetX() + whisker.getWidth32());
                label.setOffsetY(yMid - label.getHeight31() / 2.0F);
        }

    }

    /**
     * Builds one mean marker with symbol 10 at size 6, whose line fill uses fill type 1 and the
     * series colour darkened by 0.25 with alpha set to 255. The marker is wrapped in a painter
     * that is appended to meanMarkers and added as a child.
     */
    private void addMeanMarker(ChartModel model) {
        Marker previewMarker = new Marker(null, model.getSeries());
        previewMarker.setSymbol(10);
        previewMarker.size = 6;
        ColorValue fillColor = ChartShadeHelper.darkenColor(model.getSeries().getSeriesColor().copy(), 0.25D).copy();
        ColorValue.withAlpha(255, fillColor.copy()).copyTo(fillColor);
        previewMarker.getFormat().getLine().getFillFormat().setFillType((byte)1);
        ((ColorFormat)previewMarker.getFormat().getLine().getFillFormat().getSolidFillColor()).setColorValue(fillColor.copy());
        MarkerPainter markerPainter = new MarkerPainter(previewMarker, model);
        this.meanMarkers.addItem(markerPainter);
        this.addChild(markerPainter);
    }

    /**
     * Writes into slot 0 of the two arrays the smallest lower-whisker end and the largest
     * upper-whisker end over all points, starting from point 0. Ends of (2, 10) and (-1, 8) give
     * min -1 and max 10.
     */
    @Override
    void computeYRange(double[] minY, double[] maxY) {
        DataPoint2 dataPoint = this.getChart4().getSeries().getAggregatedPoints().getPoint(0);
        minY[0] = dataPoint.getLowerWhiskerEnd();
        maxY[0] = dataPoint.getUpperWhiskerEnd();
        if (this.getChart4().getSeries().getAggregatedPoints().getPointCount() > 1) {
            for(int i = 1; i < this.getChart4().getSeries().getAggregatedPoints().getPointCount(); ++i) {
                DataPoint2 d = this.getChart4().getSeries().getAggregatedPoints().getPoint(i);
                if (d.getUpperWhiskerEnd() > maxY[0]) {
                    maxY[0] = d.getUpperWhiskerEnd();
                }

                if (d.getLowerWhiskerEnd() < minY[0]) {
                    minY[0] = d.getLowerWhiskerEnd();
                }
            }
        }

    }

    /**
     * Turns the series gap-width percentage into a count of box widths: gap width 150 gives 150 /
     * 100 * 1.5 = 2.25, and half of that is added on each side of a category's group of boxes.
     */
    protected final float markLayoutValid() {
        return this.getChart4().getSeries().getGapWidth() / 100.0F * 1.5F;
    }
}
