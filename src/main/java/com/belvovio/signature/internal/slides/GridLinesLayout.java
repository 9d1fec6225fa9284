/*
 * Lays out the grid lines for one axis. onLayout fills the available size and creates one grid
 * line painter per minor tick and then one per major tick, each kind only when the axis enables
 * it. Each painter is added as a child and laid out at that same size. onPositionUpdate then
 * centers every line when the first series is a radar chart. Otherwise it offsets each line to its
 * tick position and hides any line lying on a drawn cross axis. The two lists and the axis are the
 * state these steps share, so onLayout must run before positions are updated.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class GridLinesLayout extends ChartElement3 {
    /**
     * Filled by onLayout and walked by the position methods, which reach the lines through these
     * lists rather than through the children.
     */
    private List<RadarSeriesPainter> majorGridLines;
    private List<RadarSeriesPainter> minorGridLines;
    private AxisBase axis;

    GridLinesLayout(AxisBase axis) {
        this.axis = axis;
        this.minorGridLines = new List<>();
        this.majorGridLines = new List<>();
    }

    @Override
    protected void onLayout(SizeF available) {
        this.setWidth(available.getWidth());
        this.setHeight(available.getHeight());
        // Minor lines are created before major ones, so in the child list every minor line comes
        // ahead of every major line.
        if (this.axis.getAxisData().getAxis().getShowMinorGridLines()) {
            float[] positions = PptHelper.toFloatArray(this.axis.getMinorTickValues());

            for (int i = 0; i < positions.length; ++i) {
                // The boolean tells the painter whether the line is a major one; the float is the
                // tick value converted from the axis.
                RadarSeriesPainter gridLine = new RadarSeriesPainter(this.axis, false, positions[i]);
                this.minorGridLines.addItem(gridLine);
                this.addChild(gridLine);
                gridLine.layout(available);
            }
        }

        if (this.axis.getAxisData().getAxis().getShowMajorGridLines()) {
            float[] positions = PptHelper.toFloatArray(this.axis.getMajorTickValues());

            for (int i = 0; i < positions.length; ++i) {
                RadarSeriesPainter gridLine = new RadarSeriesPainter(this.axis, true, positions[i]);
                this.majorGridLines.addItem(gridLine);
                this.addChild(gridLine);
                gridLine.layout(available);
            }
        }

    }

    @Override
    protected void onPositionUpdate(SizeF available) {
        // Only the series at index 0 decides the mode, so the series collection must hold at least
        // one series when positions are updated.
        if (ChartTypeCharacterizer.isChartTypeRadar(this.axis.seriesCollection.get_Item(0).getSeries().getType())) {
            this.markLayoutValid();
        } else {
            this.getSortedDescendants();
        }

    }

    // Centers every grid line inside this element.
    private void markLayoutValid() {
        Iterator<RadarSeriesPainter> iterator = this.minorGridLines.iterator();

        RadarSeriesPainter gridLine;
        try {
            while(iterator.hasNext()) {
                gridLine = iterator.next();
                // Centering subtracts half of each size from half of the parent's: a 200-wide
                // element and a 120-wide line give an offset of 40.
                gridLine.setOffsetX(this.getWidth32() / 2.0F - gridLine.getWidth32() / 2.0F);
                gridLine.setOffsetY(this.getHeight31() / 2.0F - gridLine.getHeight31() / 2.0F);
                gridLine.invalidatePosition();
            }
        } finally {
            // An iterator that implements IDisposable is disposed even when the loop throws; any
            // other iterator is left as it is.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        iterator = this.majorGridLines.iterator();

        try {
            while(iterator.hasNext()) {
                gridLine = iterator.next();
                gridLine.setOffsetX(this.getWidth32() / 2.0F - gridLine.getWidth32() / 2.0F);
                gridLine.setOffsetY(this.getHeight31() / 2.0F - gridLine.getHeight31() / 2.0F);
                gridLine.invalidatePosition();
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

    }

    // Places every grid line at its axis position.
    private void getSortedDescendants() {
        Iterator<RadarSeriesPainter> iterator = this.minorGridLines.iterator();

        RadarSeriesPainter gridLine;
        try {
            while(iterator.hasNext()) {
                gridLine = iterator.next();
                // For the four axis types tested in isEffectivelyVisible, the line is shifted down
                // by its position and stays at x 0; for any other axis it is shifted right
                // instead, so a position of 40 gives (0, 40) or (40, 0).
                gridLine.setOffsetX(this.isEffectivelyVisible() ? 0.0F : gridLine.getPosition());
                gridLine.setOffsetY(this.isEffectivelyVisible() ? gridLine.getPosition() : 0.0F);
                gridLine.invalidatePosition();
                // Runs after the offset is set, because the check compares that new offset with
                // the cross position.
                this.hideMatchingGridLine(gridLine);
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        iterator = this.majorGridLines.iterator();

        try {
            while(iterator.hasNext()) {
                gridLine = iterator.next();
                gridLine.setOffsetX(this.isEffectivelyVisible() ? 0.0F : gridLine.getPosition());
                gridLine.setOffsetY(this.isEffectivelyVisible() ? gridLine.getPosition() : 0.0F);
                gridLine.invalidatePosition();
                this.hideMatchingGridLine(gridLine);
            }
        } finally {
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

    }

    private void hideMatchingGridLine(RadarSeriesPainter gridLine) {
        // The cross axis counts as drawn only when it is visible and its line fill type is not 0.
        boolean crossAxisLineShown = this.axis.getCrossAxis().isVisible6() && this.axis.getCrossAxis().getAxisData().getAxis().getFormat().getLine().getFillFormat().getFillType() != 0;
        if (crossAxisLineShown) {
            // The match uses exact float equality, so a line only a rounding error away from the
            // cross position stays visible.
            if (this.isEffectivelyVisible() && gridLine.getOffsetY() == this.axis.getCrossPosition()) {
                gridLine.setVisible(false);
            }

            if (!this.isEffectivelyVisible() && gridLine.getOffsetX() == this.axis.getCrossPosition()) {
                gridLine.setVisible(false);
            }
        }

    }

    private boolean isEffectivelyVisible() {
        // True when the axis is one of four layout types; the result decides whether grid lines
        // are placed along y or along x.
        return TypeHelper.isInstance(this.axis, ClusteredBarLayout.class) || TypeHelper.isInstance(this.axis, RadarCategoryAxis.class) || TypeHelper.isInstance(this.axis, ValueAxisLayout.class) || TypeHelper.isInstance(this.axis, ColumnChartLayout.class);
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    void onDetached() {
        // Children are notified only while this element is visible; a hidden grid line layout
        // forwards nothing.
        if (this.isVisible6()) {
            ChartElement3[] children = this.getChildren();

            for (ChartElement3 child : children) {
                child.onDetached();
            }

        }
    }
}
