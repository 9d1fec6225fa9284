/*
 * Base class for chart series that link each non-empty point to the next non-empty point with a
 * line pair and route the leader lines of callout labels. createLinePairs fills linePairs from the
 * points, and layoutContent then lays out error bars, routers, line pairs and trendlines before
 * the series sizes itself. getSortedDescendants walks markers and calloutLabels by the same index,
 * so both lists must stay aligned. Gap width and overlap are read from the series group as
 * percentages and returned as fractions.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.internal.operators.Operators;

import java.util.Iterator;

abstract class SeriesLinesBase extends ChartSeriesBase
{
    /**
     * Each binder joins one point to the nearest non-empty point after it, and they are added in
     * point order.
     */
    protected List<ShapeEndpointBinder> linePairs = new List<ShapeEndpointBinder>();
    // Labels that own a router, kept in the same order as the routers in markers.
    protected List<LeaderLineItem> calloutLabels = new List<LeaderLineItem>();
    protected SeriesLinesBase(ChartSeriesContainer seriesContainer, ChartSeriesWrapper sourceSeries)
    {
        super(seriesContainer, sourceSeries);
    }

    /**
     * Calls markLayoutValid on every pair without removing it from linePairs.
     */
    protected final void disposeLinePairs()
    {
        Iterator iterator = linePairs.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((ShapeEndpointBinder) iterator.next()).markLayoutValid();
            }
        }
        finally
        {
            // The iterator is disposed even if a pair throws, whenever it implements IDisposable.
            if (Operators.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    protected final void createLinePairs()
    {
        // Pairs are built only when the series has points and its series group reports series
        // lines.
        if ((points.size() > 0) && getChart4().getSeriesGroup().hasSeriesLines())
        {
            // The last point never starts a pair. For example, with points 0 to 3 and point 1
            // empty, point 0 pairs with point 2 and point 2 pairs with point 3, while point 1 is
            // skipped.
            for (int i = 0; i < (points.size() - 1); i++)
            {
                if (!points.get_Item(i).getPointData().isEmpty())
                {
                    for (int j = i + 1; j < points.size(); j++)
                    {
                        if (!points.get_Item(j).getPointData().isEmpty())
                        {
                            ShapeEndpointBinder pair = new ShapeEndpointBinder((ShapeEffectsBundle) points.get_Item(i), (ShapeEffectsBundle) points.get_Item(j));

                            linePairs.addItem(pair);
                            attachBinder(pair);
                            // Stops the inner scan so each point links only to its first non-empty
                            // successor.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Children are laid out in a fixed order: error bars, routers in markers, line pairs, then
     * trendlines. The series' own size comes last.
     */
    protected final void layoutContent(SizeF2 availableSize)
    {
        Iterator errorBarIterator = errorBars.iterator();
        try
        {
            while (errorBarIterator.hasNext())
            {
                DataLabelLayout2 errorBarElement = (DataLabelLayout2) errorBarIterator.next();
                // Error bars are laid out at the size they measure for themselves, not at
                // availableSize.
                errorBarElement.layout(errorBarElement.measure());
            }
        }
        finally
        {
            if (Operators.is(errorBarIterator, IDisposable.class))
            {
                ((IDisposable) errorBarIterator).dispose();
            }
        }
        Iterator markerIterator = markers.iterator();
        try
        {
            while (markerIterator.hasNext())
            {
                ((CalloutRouter) markerIterator.next()).layout(availableSize);
            }
        }
        finally
        {
            if (Operators.is(markerIterator, IDisposable.class))
            {
                ((IDisposable) markerIterator).dispose();
            }
        }
        Iterator linePairIterator = linePairs.iterator();
        try
        {
            while (linePairIterator.hasNext())
            {
                ((ShapeEndpointBinder) linePairIterator.next()).layout(availableSize);
            }
        }
        finally
        {
            if (Operators.is(linePairIterator, IDisposable.class))
            {
                ((IDisposable) linePairIterator).dispose();
            }
        }
        Iterator trendlineIterator = trendlines.iterator();
        try
        {
            while (trendlineIterator.hasNext())
            {
                ((ChartContext) trendlineIterator.next()).layout(availableSize);
            }
        }
        finally
        {
            if (Operators.is(trendlineIterator, IDisposable.class))
            {
                ((IDisposable) trendlineIterator).dispose();
            }
        }
        layoutSize(availableSize);
    }

    protected final void getSortedDescendants()
    {
        // update the leader line of each data label
        for (int i = 0; i < markers.size(); i++)
        {
            // Index i is used on both lists, so calloutLabels needs at least as many items as
            // markers.
            CalloutRouter leaderLine = markers.get_Item(i);

            // get the data label that owns this router
            LeaderLineItem errorBar = calloutLabels.get_Item(i);

            // set calculated leader line parameters
            ShapeEffectsBundle labelElement = (ShapeEffectsBundle) errorBar.getOwner();
            LineShape2 labelShape = labelElement.locate(errorBar);
            PointF2 anchorPoint = labelShape.getPoint();
            // pick the label edge points depending on whether the anchor lies within the label's horizontal span
            PointF2[] labelBounds = (errorBar.getLeft() > anchorPoint.getX() || ((errorBar.getLeft() + errorBar.getWidth()) < anchorPoint.getX())) ? errorBar.getPointsB() : errorBar.getPointsA();
            // The anchor point alone is the source end of the route.
            PointF2[] shadowBounds = new PointF2[]{anchorPoint};
            // The line is closed only if routing succeeds, the label's target does not contain the
            // owner's target shape, and strength or offset is nonzero.
            if (leaderLine.route(errorBar.getTarget().getShape(), shadowBounds, labelBounds) && !errorBar.getTarget().contains(labelElement.getTarget().getShape()) && (errorBar.getStrength() != 0 || errorBar.getOffset() != 0))
                leaderLine.setClosed(true);
            else
                leaderLine.setClosed(false);
            // The router is invalidated after every update, whether it was closed or opened.
            leaderLine.invalidate();
        }
    }

    protected final float isEffectivelyVisible()
    {
        // Divides a percentage by 100, so a gap width of 150 returns 1.5.
        return getChart4().getSeriesGroup().getGapWidth() / 100.0f;
    }

    protected final float getEffectivePriority()
    {
        // An overlap of -25 returns -0.25.
        return getChart4().getSeriesGroup().getOverlap() / 100.0f;
    }

}
