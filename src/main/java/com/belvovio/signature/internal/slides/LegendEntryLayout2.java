/*
 * Lays out a row of text entries, one per non-null primary category, each formatted with the given
 * format and placed in equal-width columns, and draws borders as the data table settings ask.
 * onLayout rebuilds the entries as children, measures each within its column and sizes the row to
 * the full width and the tallest entry. onPositionUpdate then centres each entry in its column and
 * in the row height. draw renders the base element and then the outline and column separator
 * lines.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

import java.util.Iterator;

class LegendEntryLayout2 extends ChartElement3 {
    private final AxisBase seriesNameFormat;
    private final ChartDataBuilder chart;
    /**
     * Entries currently added as children, rebuilt on every layout pass.
     */
    private final List<TextElement> entries;

    LegendEntryLayout2(ChartDataBuilder chart, AxisBase legendEntryFormat) {
        this.chart = chart;
        seriesNameFormat = legendEntryFormat;
        entries = new List<>();
    }

    @Override
    protected void onLayout(SizeF2 availableSpace) {
        getSortedDescendants();
        // With no entries the division gives infinity, or NaN for zero width. NaN or a negative
        // width falls back to 0, and without entries the loop below does nothing.
        float elemWidth = availableSpace.getWidth() / entries.size();
        if (SingleUtils.isNaN(elemWidth) || elemWidth < 0.0F) {
            elemWidth = 0.0F;
        } 

        float maxX = 0.0F;

        Iterator iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                TextElement entry = (TextElement) iterator.next();
                PointF4 size = entry.measure(entry.getText(), elemWidth, availableSpace.getHeight()).duplicate();
                // Each measured height is padded by 15% of the text font size, which is 1.5 for a
                // 10-point font.
                size.coordY += markLayoutValid();
                entry.setSize(new SizeF2(size.coordX, size.coordY));
                // maxX tracks the tallest padded entry height, which becomes the row height.
                if (size.coordY > maxX) {
                    maxX = (float)size.coordY;
                }
            }
        } finally {
            // release the iterator when it holds resources
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        copyBoundsTo(new PointF4((float)availableSpace.getWidth(), (float)maxX));
    }

    @Override
    protected void onPositionUpdate(SizeF2 availableSpace) {
        float elemWidth = availableSpace.getWidth() / entries.size();

        for (int i = 0; i < entries.size(); ++i) {
            // Column centre: with width 300 and three entries each column is 100 wide, so entry 1
            // centres at 150 and a 40-wide entry gets left 130.
            float elemNewX = elemWidth * (float) i + elemWidth / 2.0F;
            TextElement entry = entries.get_Item(i);
            entry.setLeft(elemNewX - entry.getWidth() / 2.0F);
            // Vertical centring uses the row height set by onLayout.
            entry.setTop(getHeight31() / 2.0F - entry.getHeight() / 2.0F);
            entry.applyLayout();
        }
    }

    @Override
    protected void onSizeUpdate(SizeF2 availableSpace) {
    }

    @Override
    protected void draw() {
        super.draw();
        ChartLayout layout = chart.getChart();
        DataTable tbl = (DataTable) chart.getChart().getChart().getChartDataTable();
        // The outline covers the top, left and right edges, all drawn in the resolved text colour
        // with the table's line format.
        if (tbl.hasBorderOutline()) {
            LineRenderer.drawLine(new PointF2(getAbsoluteX(), getAbsoluteY()), new PointF2(getAbsoluteX() + getWidth32(), getAbsoluteY()), chart.resolveTextColor().toColor(), (LineFormat) tbl.getFormat().getLine(), layout);
            LineRenderer.drawLine(new PointF2(getAbsoluteX(), getAbsoluteY()), new PointF2(getAbsoluteX(), getAbsoluteY() + getHeight31()), chart.resolveTextColor().toColor(), (LineFormat) tbl.getFormat().getLine(), layout);
            LineRenderer.drawLine(new PointF2(getAbsoluteX() + getWidth32(), getAbsoluteY()), new PointF2(getAbsoluteX() + getWidth32(), getAbsoluteY() + getHeight31()), chart.resolveTextColor().toColor(), (LineFormat) tbl.getFormat().getLine(), layout);
        }

        if (tbl.hasBorderVertical()) {
            // Separators sit on each column boundary, starting at the row's left edge for i = 0,
            // one line per entry.
            float elemWidth = getWidth32() / entries.size();
            for (int i = 0; i < entries.size(); ++i) {
                float x = getAbsoluteX() + elemWidth * (float)i;
                LineRenderer.drawLine(new PointF2(x, getAbsoluteY()), new PointF2(x, getAbsoluteY() + getHeight31()), chart.resolveTextColor().toColor(), (LineFormat)tbl.getFormat().getLine(), layout);
            }
        }

    }

    private float markLayoutValid() {
        return chart.getTextStyle().getFontSize() * 0.15F;
    }

    /**
     * Each previous entry is removed from the children before the list is cleared, so repeated
     * layouts don't pile up children. With no format the row stays empty, and null categories are
     * skipped.
     */
    private void getSortedDescendants() {
        Iterator iterator = entries.iterator();
        try {
            while (iterator.hasNext()) {
                removeChild((TextElement) iterator.next());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        entries.clear();
        if (seriesNameFormat == null) return;

        Iterator categoryIterator = chart.getChart().getPrimaryCategories().iterator();
        try {
            while (categoryIterator.hasNext()) {
                CategoryNode legendEntry = (CategoryNode) categoryIterator.next();
                if (legendEntry == null) {
                    continue;
                }

                String text = NumberFormatter.formatLabelValue(legendEntry.getValue(), seriesNameFormat);
                TextElement txtLegendEntry = new TextElement(text, chart);
                entries.addItem(txtLegendEntry);
                addChild(txtLegendEntry);
            }
        } finally {
            if (TypeHelper.isInstance(categoryIterator, IDisposable.class)) {
                ((IDisposable) categoryIterator).dispose();
            }
        }
    }
}
