/*
 * Lays out one bar per chart point, plus one label for each point whose data label is visible,
 * inside the category axis passed in. The constructor builds the bar and label children in point
 * order. onLayout sizes each bar in proportion to the largest value and gives each label its
 * measured size. onPositionUpdate centres each bar in its category band and centres each label on
 * the element its markLayoutValid() returns. Bars and labels are kept in the local lists and are
 * also registered as children through addChild.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ColumnLayout extends ChartElement3 {
    /**
     * The axis argument cast to ClusteredBarLayout, so any other axis type makes the constructor
     * throw ClassCastException; its category width sets both bar thickness and band spacing.
     */
    private ClusteredBarLayout plotArea;
    /**
     * Holds one entry per chart point in point order, deleted points included, and each entry's
     * index is the band it is placed in by onPositionUpdate.
     */
    private List<SeriesLayout> seriesItems = new List();
    private List<DataLabelLayout2> labelItems = new List();
    private ChartModel chartModel;

    public ColumnLayout(ChartModel chartModel, AxisBase axis) {
        this.plotArea = (ClusteredBarLayout) axis;
        this.chartModel = chartModel;
        Iterator iterator = chartModel.getPoints().iterator();

        try {
            while (iterator.hasNext()) {
                ChartElementParent cp = (ChartElementParent) iterator.next();
                SeriesLayout sl = new SeriesLayout(cp);
                this.seriesItems.addItem(sl);
                this.addChild(sl);
                // points that are not deleted and show a data label also get a label layout
                if (!cp.isDeleted() && cp.getDataLabel() != null && cp.getDataLabel().isVisible()) {
                    OwnedPieLayout lfs = new OwnedPieLayout(sl);
                    this.labelItems.addItem(lfs);
                    this.addChild(lfs);
                }
            }
        } finally {
            // Each loop in this class releases its iterator here when it implements IDisposable,
            // even if the loop throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

    }

    @Override
    protected void onLayout(ValueRange size) {
        // Starts at zero, so only positive values can raise it; if no value is positive it stays
        // 0, every bar takes the hidden branch, and the division below never runs with a zero
        // divisor.
        double calibre = 0.0D;
        Iterator iterator = this.seriesItems.iterator();

        try {
            while (iterator.hasNext()) {
                SeriesLayout ss = (SeriesLayout) iterator.next();
                if (ss.getValueHolder().getValue() > calibre) {
                    calibre = ss.getValueHolder().getValue();
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        iterator = this.seriesItems.iterator();

        try {
            while (iterator.hasNext()) {
                SeriesLayout ssx = (SeriesLayout) iterator.next();
                // Zero and negative values get a hidden, zero-size bar but keep their slot in
                // seriesItems, so later bands do not shift up.
                if (ssx.getValueHolder().getValue() <= 0.0D) {
                    ssx.setVisible(false);
                    ssx.layout(new ValueRange(0.0F, 0.0F));
                    continue;
                }
                // bar length is scaled against the largest value
                float am = (float) (ssx.getValueHolder().getValue() / calibre * (double) size.getWidth());
                // Thickness shrinks the category width by half the gap ratio: a width of 40 with a
                // 150% gap gives 40 - 40 * 1.5 / 2 = 10.
                float f = this.plotArea.getCategoryWidth() - this.plotArea.getCategoryWidth() * this.gapRatio() / 2.0F;
                ssx.layout(new ValueRange(am, f));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        iterator = this.labelItems.iterator();

        try {
            while (iterator.hasNext()) {
                DataLabelLayout2 label = (DataLabelLayout2) iterator.next();
                // Each label is laid out at exactly the size it measures.
                label.layout(label.measure());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

    }

    @Override
    protected void onPositionUpdate(ValueRange size) {
        int i = 0;

        // Band i starts at i times the category width, and each bar is centred horizontally in the
        // given width and vertically in its band: width 40, bar height 10 and i = 2 give 80 + 20 -
        // 5 = 95.
        for (int count = this.seriesItems.size(); i < count; ++i) {
            ((SeriesLayout) this.seriesItems.get_Item(i)).setOffsetX(size.getWidth() / 2.0F - ((SeriesLayout) this.seriesItems.get_Item(i)).getWidth32() / 2.0F);
            ((SeriesLayout) this.seriesItems.get_Item(i)).setOffsetY(((float) i * this.plotArea.getCategoryWidth() + this.plotArea.getCategoryWidth() / 2.0F - ((SeriesLayout) this.seriesItems.get_Item(i)).getHeight31() / 2.0F));
            ((SeriesLayout) this.seriesItems.get_Item(i)).invalidatePosition();
        }

        Iterator iterator = this.labelItems.iterator();

        try {
            while (iterator.hasNext()) {
                OwnedPieLayout lfs = (OwnedPieLayout) iterator.next();
                lfs.setOffsetX(size.getWidth() / 2.0F - lfs.getWidth32() / 2.0F);
                // Lines up the label's vertical centre with the centre of the element that
                // markLayoutValid() returns, using that element's offset and height.
                lfs.setOffsetY(lfs.markLayoutValid().getOffsetY() + lfs.markLayoutValid().getHeight31() / 2.0F - lfs.getHeight31() / 2.0F);
                // a label wider than its bar is hidden
                if (lfs.getWidth32() > lfs.markLayoutValid().getWidth32()) {
                    lfs.setShown(false);
                }

                lfs.invalidatePosition();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

    }

    /**
     * Reads the gap width as a percentage, so 150 becomes 1.5.
     */
    private float gapRatio() {
        return (float) this.chartModel.getSeries().getGapWidth() / 100.0F;
    }
}
