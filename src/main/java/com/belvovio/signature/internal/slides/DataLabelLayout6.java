/*
 * Lays out and draws one chart series as a filled polygon with optional data labels and
 * leader-line markers. The constructor builds one box per chart point, one label per shown label
 * (plus a marker when leader lines are on), and a second set of mirrored boxes. onLayout sizes all
 * children. onPositionUpdate then places them in a fixed order: boxes on the axes, labels beside
 * their boxes, then markers routed between labels and boxes. draw joins the point positions and
 * the mirrored positions into one polygon and fills it, and markerIndexes ties each label to its
 * marker across these passes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Comparer;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Uses the inherited points, errorBars and markers lists, which the constructor fills, and adds
 * mirroredPoints and markerIndexes of its own.
 */
class DataLabelLayout6 extends ChartSeriesBase
{
    /**
     * Holds one box per chart point, built in the same order as points. alignPointsToAxis gives
     * the box at index n-1-i the x of points[i], so this list walks the series backwards and
     * closes the polygon built in getSortedDescendants.
     */
    private List<DataPoint> mirroredPoints = new List<DataPoint>();

    // Marker index for each label in errorBars, or -1 when that label has no marker.
    private List<Integer> markerIndexes = new List<Integer>();

    /**
     * Builds the children in one pass over the chart's points, then makes a second pass for the
     * mirrored boxes, so points and mirroredPoints each get one entry per chart point. Every label
     * added to errorBars here also adds exactly one entry to markerIndexes, which keeps the two
     * lists index-aligned for layoutContent and markLayoutValid.
     */
    DataLabelLayout6(ChartSeriesContainer chart, ChartSeriesWrapper series)
    {
        super(chart, series);

        // Computed once, before the loop; when true, every point after index 0 gets no label at
        // all.
        boolean isSeriesNameOnly = isSeriesNameOnlyLabels(getChart4());

        for (int i = 0; i < getChart4().getPoints().size(); i++)
        {
            ChartElementParent point = (ChartElementParent)getChart4().getPoints().get_Item(i);
            DataPoint pointBox = new ShapeBoxFactory(point);
            points.addItem(pointBox);
            addChild(pointBox);

            // with series-name-only labels, only the first point gets a label
            if ((!isSeriesNameOnly || i <= 0) && point.getDataPointLabel() != null && point.getDataPointLabel().isShown())
            {
                // The label wraps its point box, and the box keeps a reference back to the label.
                LeaderLineItem errorBar = new LeaderLineItem(pointBox);
                pointBox.setLeaderLine(errorBar);
                errorBars.addItem(errorBar);
                addChild(errorBar);

                // A marker is made when either the point's own label format or the series default
                // format asks for leader lines. When neither does, -1 is stored so later passes
                // skip this label.
                if (point.getDataPointLabel().getDataLabel().getDataLabelFormat().getShowLeaderLines() ||
                        series.getSeries().getLabels().getDefaultDataLabelFormat().getShowLeaderLines())
                {
                    CalloutRouter marker = new CalloutRouter(point);
                    pointBox.setCallout(marker);
                    markers.addItem(marker);
                    addChild(marker);
                    // Right after the add, the new marker is the last entry in markers, so size
                    // minus one is its index.
                    markerIndexes.addItem(markers.size() - 1);
                }
                else
                {
                    markerIndexes.addItem(-1);
                }
            }
        }

        // Second pass over the same points, so the mirrored boxes match the point boxes one for
        // one. Their positions are set later, in alignPointsToAxis.
        Iterator pointIterator = getChart4().getPoints().iterator();
        try
        {
            while (pointIterator.hasNext())
            {
                ChartElementParent pt = (ChartElementParent)pointIterator.next();
                DataPoint mirroredPoint = new ShapeBoxFactory(pt);
                mirroredPoints.addItem(mirroredPoint);
                addChild(mirroredPoint);
            }
        }
        finally
        {
            // The iterator is disposed only when it implements IDisposable; every loop below
            // repeats this pattern.
            if (TypeHelper.isInstance(pointIterator, IDisposable.class))
            {
                ((IDisposable)pointIterator).dispose();
            }
        }
    }

    // True when all labels show the series name and nothing else.
    private boolean isSeriesNameOnlyLabels(ChartSeriesWrapper series)
    {
        // The series default format must show the series name and hide the category name, cell
        // value and value. Otherwise the result is false without looking at any point.
        if (series.getSeries().getLabels().getDefaultDataLabelFormat().getShowSeriesName() &&
                !series.getSeries().getLabels().getDefaultDataLabelFormat().getShowCategoryName() &&
                !series.getSeries().getLabels().getDefaultDataLabelFormat().getShowLabelValueFromCell() &&
                !series.getSeries().getLabels().getDefaultDataLabelFormat().getShowValue())
        {
            if (getChart4().getPoints().size() > 1)
            {
                // The loop starts at index 1, so the first point's own label is never inspected.
                // With zero or one point, the default format alone decides.
                for (int i = 1; i < getChart4().getPoints().size(); i++)
                {
                    if (((ChartElementParent)getChart4().getPoints().get_Item(i)).getDataPointLabel() == null)
                    {
                        return false;
                    }

                    DataLabel label = ((ChartElementParent)getChart4().getPoints().get_Item(i)).getDataPointLabel().getDataLabel();
                    // A later point with a hidden label, or whose own format shows anything
                    // besides the series name, makes the whole series fail the test.
                    if (!((ChartElementParent)getChart4().getPoints().get_Item(i)).getDataPointLabel().isShown() ||
                            !label.getDataLabelFormat().getShowSeriesName() || label.getDataLabelFormat().getShowCategoryName() ||
                            label.getDataLabelFormat().getShowLabelValueFromCell() || label.getDataLabelFormat().getShowValue())
                    {
                        return false;
                    }
                }
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Lays out point boxes and mirrored boxes with a zero size, labels with their own measured
     * size, and markers with the full available size. Only after all children are done is this
     * element's size set from available.
     */
    @Override
    protected void onLayout(SizeF2 available)
    {
        Iterator<DataPoint> pointIterator = points.iterator();
        try
        {
            while (pointIterator.hasNext())
            {
                DataPoint pt = pointIterator.next();
                pt.layout(new SizeF2(0f, 0f));
            }
        }
        finally
        {
            if (TypeHelper.isInstance(pointIterator, IDisposable.class))
            {
                ((IDisposable)pointIterator).dispose();
            }
        }

        Iterator<DataPoint> mirroredPointIterator = mirroredPoints.iterator();
        try
        {
            while (mirroredPointIterator.hasNext())
            {
                DataPoint pt = mirroredPointIterator.next();
                pt.layout(new SizeF2(0f, 0f));
            }
        }
        finally
        {
            if (TypeHelper.isInstance(mirroredPointIterator, IDisposable.class))
            {
                ((IDisposable)mirroredPointIterator).dispose();
            }
        }

        Iterator<ILayoutable> errorBarIterator = errorBars.iterator();
        try
        {
            while (errorBarIterator.hasNext())
            {
                ILayoutable errorBar = errorBarIterator.next();
                // Each label measures itself first and is then laid out in exactly that measured
                // size.
                errorBar.layout(errorBar.measure());
            }
        }
        finally
        {
            if (TypeHelper.isInstance(errorBarIterator, IDisposable.class))
            {
                ((IDisposable)errorBarIterator).dispose();
            }
        }

        Iterator<CalloutRouter> markerIterator = markers.iterator();
        try
        {
            while (markerIterator.hasNext())
            {
                CalloutRouter marker = markerIterator.next();
                marker.layout(available);
            }
        }
        finally
        {
            if (TypeHelper.isInstance(markerIterator, IDisposable.class))
            {
                ((IDisposable)markerIterator).dispose();
            }
        }

        layoutSize(available);
    }

    @Override
    protected void onPositionUpdate(SizeF2 origin)
    {
        // The order matters. layoutContent reads the box centers that alignPointsToAxis sets, and
        // markLayoutValid reads the label positions and callouts that layoutContent sets, so
        // swapping steps would place labels and markers against stale positions.
        alignPointsToAxis();
        // origin becomes the available size of layoutContent, which casts it to PlotAreaSize, so
        // callers must pass that type.
        layoutContent(origin);
        markLayoutValid();

        refreshLabels();
        ChartElement3[] children = getChildren();
        // Every child is flagged for a new position, and this happens only after the labels are
        // refreshed.
        for (ChartElement3 child : children)
        {
            child.invalidatePosition();
        }
    }

    /**
     * Gives each point box an x from its index, or from its category, and a y from the value axis.
     * It then gives the mirrored box at the opposite index the same x and a baseline y.
     */
    protected final void alignPointsToAxis()
    {
        boolean isBubbleOrScatter = getContainer().seriesGroup.getScale().isBetweenTicks();
        // With between-ticks scaling, each category gets a full slot. Otherwise the plot width is
        // split into categories-minus-one gaps: a 400-wide plot with 5 categories gives 80 versus
        // 100.
        final double unitWidth = getContainer().seriesGroup.getPlotWidth() / (isBubbleOrScatter ?
                getContainer().seriesGroup.categories.size() :
                getContainer().seriesGroup.categories.size() - 1);
        final ValueAxisBase va = TypeHelper.asType(getContainer().valueAxis, ValueAxisBase.class);

        // Only when the category axis type is 1 are both lists sorted ascending by category value,
        // so index order follows category order before positions are assigned.
        if (getContainer().seriesGroup.getScale().getAxis().getCategoryAxisType() == 1)
        {
            points.sort(new Comparer<DataPoint>()
            {
                @Override
                public int compare(DataPoint a, DataPoint b)
                {
                    return DoubleUtils.compare(a.getCategory().getValue(), b.getCategory().getValue());
                }
            });
        }

        if (getContainer().seriesGroup.getScale().getAxis().getCategoryAxisType() == 1)
        {
            mirroredPoints.sort(new Comparer<DataPoint>()
            {
                @Override
                public int compare(DataPoint a, DataPoint b)
                {
                    return DoubleUtils.compare(a.getCategory().getValue(), b.getCategory().getValue());
                }
            });
        }

        // This group's position among the container's groups. The group just before it, if any,
        // supplies the baseline for stock and radar series.
        int currentIndex = getContainer().groups.indexOf(this);

        for (int i = 0; i < points.size(); i++)
        {
            // On a logarithmic value axis, a NaN value is replaced by 0 before scaling.
            if (va.getScale().getAxis().isLogarithmic() && DoubleUtils.isNaN(points.get_Item(i).getValue()))
            {
                points.get_Item(i).setValue(0d);
            }

            // With unitWidth 80, point 1 starts at x 80 and moves to 120 when centered in its
            // slot. In a 400-wide plot with reversed order, it then becomes 400 - 120 = 280.
            points.get_Item(i).setCenterX((float) unitWidth * i);

            if (isBubbleOrScatter || getChart4().getContext().getChart3().hasDataTable())
            {
                points.get_Item(i).setCenterX(points.get_Item(i).getCenterX() + (float)(unitWidth / 2.0));
            }

            if (getContainer().seriesGroup.getScale().getAxis().isPlotOrderReversed())
            {
                points.get_Item(i).setCenterX(getContainer().seriesGroup.getPlotWidth() - points.get_Item(i).getCenterX());
            }

            // When the series group is a TickScale, the category value's position replaces the x
            // computed above. A NaN category skips the rest of this iteration: that point keeps
            // its index-based x, gets no new y, and its mirrored partner is not updated.
            if (TypeHelper.isInstanceOf(getContainer().seriesGroup, TickScale.class))
            {
                if (DoubleUtils.isNaN(points.get_Item(i).getCategory().getValue()))
                {
                    continue;
                }

                points.get_Item(i).setCenterX(getContainer().seriesGroup.toPosition(points.get_Item(i).getCategory().getValue()));
            }

            points.get_Item(i).setCenterY(getContainer().valueAxis.scaleValue(points.get_Item(i).getValue()));

            // The mirrored list is filled from the far end: with 5 points, points[0] sets
            // mirroredPoints[4] and points[4] sets mirroredPoints[0].
            mirroredPoints.get_Item(points.size() - 1 - i).setCenterX(points.get_Item(i).getCenterX());

            // For stock and radar series after the first group, the mirrored box takes the
            // previous group's point y at the same index, so the polygon spans the band between
            // the two. In every other case, or when the previous group has too few points, it sits
            // on the value-axis origin.
            if (currentIndex > 0 && i < getContainer().groups.get_Item(currentIndex - 1).points.size() &&
                    (ChartTypeCharacterizer.isStockType(getChart4().getSeries().getType()) || ChartTypeCharacterizer.isRadarType(getChart4().getSeries().getType())))
            {
                mirroredPoints.get_Item(points.size() - 1 - i).setCenterY(getContainer().groups.get_Item(currentIndex - 1).points.get_Item(i).getCenterY());
            }
            else
            {
                mirroredPoints.get_Item(points.size() - 1 - i).setCenterY(getContainer().valueAxis.getOrigin());
            }
        }
    }

    /**
     * Places each label, adjusts it against the plot clip bounds, stores the adjustment on the
     * label's marker, and points the label's callout at its data.
     */
    private void layoutContent(SizeF2 availableSize)
    {
        for (int i = 0; i < errorBars.size(); i++)
        {
            ShapeBoxFactory dataUnit = (ShapeBoxFactory)TypeHelper.asType(errorBars.get_Item(i), LeaderLineItem.class).getBox();
            ILayoutable errorBar = errorBars.get_Item(i);

            PointF2 errorBarPosition = new PointF2();

            // isSeriesNameOnlyLabels is evaluated again for every label. When it holds, the label
            // is centered horizontally at a height taken from the middle point or the two middle
            // points.
            if (isSeriesNameOnlyLabels(getChart4()))
            {
                if (getChart4().getPoints().size() % 2 > 0)
                {
                    // Odd count: n/2 is the middle index. With value 10 and mirrored value 4, the
                    // label sits at scaleValue(10/2 + (10-4)/2) = scaleValue(8).
                    double firstLabelValue = points.get_Item(points.size() / 2).getValue();
                    double firstLabelMirrorValue = mirroredPoints.get_Item(points.size() / 2).getValue();

                    errorBarPosition = new PointF2(availableSize.getWidth() / 2f,
                            getContainer().valueAxis.scaleValue(firstLabelValue / 2 + (firstLabelValue - firstLabelMirrorValue) / 2));
                }
                else
                {
                    // Even count: the two middle indexes, n/2-1 and n/2, are combined. Values 10
                    // and 6 with mirrored values 2 and 2 give 16/4 + (8+4)/4 = 4 + 3 = 7.
                    double firstLabelValue = points.get_Item(points.size() / 2 - 1).getValue();
                    double firstLabelMirrorValue = mirroredPoints.get_Item(points.size() / 2 - 1).getValue();
                    double secondLabelValue = points.get_Item(points.size() / 2).getValue();

                    double position = (firstLabelValue + secondLabelValue) / 4 +
                            (firstLabelValue - firstLabelMirrorValue + secondLabelValue -
                                    mirroredPoints.get_Item(points.size() / 2).getValue()) / 4;

                    errorBarPosition = new PointF2(availableSize.getWidth() / 2f, getContainer().valueAxis.scaleValue(position));
                }
            }
            else
            {
                // Other labels sit at their box's x and halfway between the box center and the
                // value-axis origin; stock and radar series use the mirrored partner's y instead
                // of the origin. For example, origin 200 and center 100 give 150.
                if (!ChartTypeCharacterizer.isStockType(getChart4().getSeries().getType()) && !ChartTypeCharacterizer.isRadarType(getChart4().getSeries().getType()))
                {
                    errorBarPosition = new PointF2(dataUnit.getCenterX(),
                            (getContainer().valueAxis.getOrigin() + dataUnit.getCenterY()) / 2f);
                }
                else
                {
                    errorBarPosition = new PointF2(dataUnit.getCenterX(),
                            (mirroredPoints.get_Item(points.size() - 1 - i).getCenterY() + dataUnit.getCenterY()) / 2f);
                }
            }

            // Turns the center into a top-left corner: a 40-by-20 label centered at (150, 150)
            // starts at (130, 140).
            errorBarPosition.setX(errorBarPosition.getX() - errorBar.getWidth() / 2f);
            errorBarPosition.setY(errorBarPosition.getY() - errorBar.getHeight() / 2f);

            // Throws ClassCastException unless availableSize is a PlotAreaSize. Its negated
            // offsets place the clip rectangle, which takes this element's own size.
            PlotAreaSize plotSize = (PlotAreaSize)availableSize;
            Rectangle2 clipBounds = new Rectangle2(
                    -plotSize.getOffsetX(),
                    -plotSize.getOffsetY(),
                    getSize().getWidth(),
                    getSize().getHeight());

            // boundPoint is the label position after it has been checked against the clip bounds.
            PointF2 boundPoint = errorBar.transformPointWithOffset(errorBarPosition.copy(), clipBounds.getBounds()).copy();

            // A label with a marker sets that marker's anchor to the difference between boundPoint
            // and the unadjusted position.
            if (markerIndexes.get_Item(i) >= 0)
            {
                markers.get_Item(markerIndexes.get_Item(i)).setAnchor(PointF2.difference(boundPoint, errorBarPosition));
            }

            errorBar.setCenterX(boundPoint.getX());
            errorBar.setCenterY(boundPoint.getY());
            errorBar.invalidatePosition();

            float calloutX, calloutY;

            // Series types 48 and 49 aim the callout at the midpoint between the box and its
            // mirrored partner, and all others aim at the box center. In both cases, the callout
            // is given as an offset from the label's new center.
            if (getChart4().getSeries().getType() == 48 || getChart4().getSeries().getType() == 49)
            {
                PointF2 midPoint = new PointF2(dataUnit.getCenterX(),
                        (mirroredPoints.get_Item(points.size() - 1 - i).getCenterY() + dataUnit.getCenterY()) / 2f);
                calloutX = midPoint.getX() - errorBar.getCenterX();
                calloutY = midPoint.getY() - errorBar.getCenterY();
            }
            else
            {
                calloutX = dataUnit.getCenterX() - errorBar.getCenterX();
                calloutY = dataUnit.getCenterY() - errorBar.getCenterY();
            }

            errorBar.applyCallout(new PointF2(calloutX, calloutY));
        }
    }

    /**
     * Routes each marker against the label it was created with.
     */
    private void markLayoutValid()
    {
        // Only labels with a marker are processed. The marker is looked up through markerIndexes
        // because markers has fewer entries than errorBars whenever some labels have none.
        for (int i = 0; i < errorBars.size(); i++)
        {
            if (markerIndexes.get_Item(i) < 0)
            {
                continue;
            }

            CalloutRouter marker = markers.get_Item(markerIndexes.get_Item(i));
            LeaderLineItem dataLabel = (LeaderLineItem)errorBars.get_Item(i);
            ShapeBoxFactory dataUnit = (ShapeBoxFactory)dataLabel.getBox();

            PointF2 dataPoint = new PointF2();
            PointF2[] clipArray;

            // Stock and radar series target the midpoint between the box and its mirrored partner.
            // Otherwise, setLocation is called with dataPoint on the box the data unit creates for
            // this label.
            if (ChartTypeCharacterizer.isStockType(getChart4().getSeries().getType()) || ChartTypeCharacterizer.isRadarType(getChart4().getSeries().getType()))
            {
                dataPoint = new PointF2(dataUnit.getCenterX(), (mirroredPoints.get_Item(points.size() - 1 - i).getCenterY() + dataUnit.getCenterY()) / 2f);
            }
            else
            {
                dataUnit.createBoxFor(dataLabel).setLocation(dataPoint);
            }

            // If the target's x lies outside the label's horizontal span, the lower segments are
            // used, otherwise the upper ones. For example, a label spanning 100 to 160 with a
            // target at 170 takes the lower set.
            if (dataLabel.getLeft() > dataPoint.getX() || dataLabel.getLeft() + dataLabel.getWidth() < dataPoint.getX())
            {
                clipArray = dataLabel.getLowerSegments();
            }
            else
            {
                clipArray = dataLabel.getUpperSegments();
            }

            boolean validcalloutCollision = marker.route(dataLabel.getTargetShape().getBounds(),
                    new PointF2[] { dataPoint }, clipArray);

            // The marker is closed only when routing succeeded, the label's shape does not contain
            // the box's bounds, and the marker is visible.
            marker.setClosed(validcalloutCollision && !dataLabel.getTargetShape().contains(dataUnit.getTargetShape().getBounds())
                    && marker.isVisible());
        }
    }

    /**
     * Fills the polygon of all point and mirrored positions, inside a transform set up from the
     * parent's bounds.
     */
    @Override
    protected void draw()
    {
        PointF2[] pathPoints = getSortedDescendants();

        GraphicsPath2 graphPath = new GraphicsPath2();
        ChartContext ct = getChart4().getContext();

        Rectangle2 temp = new Rectangle2(
                getParent().getLeft(), getParent().getTop(), getParent().getWidth(), getParent().getHeight());
        ShapeTransformState cState = new ShapeTransformState(ct);
        cState.applyTransform(temp.getBounds());

        try
        {
            graphPath.addPolygon(pathPoints);

            // When the 3-D renderer takes the path, fill and format are skipped, and the finally
            // block still restores the transform on that early return.
            boolean rendered = getChart4().renderThreeD(graphPath);
            if (rendered)
            {
                return;
            }

            getChart4().renderFillSpec(graphPath);
            getChart4().applyFormat(graphPath);
        }
        finally
        {
            cState.restore();
        }
    }

    /**
     * Returns the point positions followed by the mirrored positions, which after
     * alignPointsToAxis run from the last x back to the first, so together they trace one closed
     * outline.
     */
    private PointF2[] getSortedDescendants()
    {
        List<PointF2> sortedDescendants = new List<PointF2>();

        Iterator<DataPoint> pointIterator = points.iterator();
        try
        {
            while (pointIterator.hasNext())
            {
                PointF2 point = pointIterator.next().getPosition().copy();
                // Y is clamped to the range -1,000,000 to 1,000,000, so -3,000,000 becomes
                // -1,000,000; x is left unchanged. Mirrored positions below get the same clamp.
                if (point.getY() < -1.0E6f)
                {
                    point.setY(-1.0E6f);
                }
                if (point.getY() > 1.0E6f)
                {
                    point.setY(1.0E6f);
                }

                sortedDescendants.addItem(point.copy());
            }
        }
        finally
        {
            if (TypeHelper.isInstance(pointIterator, IDisposable.class))
            {
                ((IDisposable)pointIterator).dispose();
            }
        }

        Iterator<DataPoint> mirroredPointIterator = mirroredPoints.iterator();
        try
        {
            while (mirroredPointIterator.hasNext())
            {
                PointF2 mirroredPoint = mirroredPointIterator.next().getPosition().copy();

                if (mirroredPoint.getY() < -1.0E6f)
                {
                    mirroredPoint.setY(-1.0E6f);
                }
                if (mirroredPoint.getY() > 1.0E6f)
                {
                    mirroredPoint.setY(1.0E6f);
                }

                sortedDescendants.addItem(mirroredPoint.copy());
            }
        }
        finally
        {
            if (TypeHelper.isInstance(mirroredPointIterator, IDisposable.class))
            {
                ((IDisposable)mirroredPointIterator).dispose();
            }
        }

        return sortedDescendants.toArray(new PointF2[0]);
    }
}
