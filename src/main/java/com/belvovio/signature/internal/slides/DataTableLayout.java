/*
 * Sizes and places a chart's data table in two passes. adjustDataTableLayout measures the table
 * from the category labels and stores three values in the chart's ChartDataBuilder: the measured
 * height, a 90% scaled total height and the label block size. layoutDataTable later reads the
 * stored height and label size back, grows or shrinks the plot rectangle by them and then lays out
 * points through Bar3DLayout, so it depends on the first pass having run. Text is measured against
 * a 1x1 bitmap graphics context, which supplies font metrics without a real output surface.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class DataTableLayout {

    static void adjustDataTableLayout(ChartLayout chart) {
        // An empty plot area or a chart without a data table leaves the builder's stored sizes
        // untouched.
        if (NumericHelper.isEmptyArea(chart.plotArea.plotArea.copy()) || !chart.getChart().hasDataTable()) {
            return;
        }
        ChartDataBuilder dChart = chart.getDataTable();
        Size2 labelSize = ChartDataTableRenderer.measureLegend(chart).copy();
        int dataTableHeight = measureLegend(chart.plotArea.plotArea.copy(), chart);
        // The total is the measured table height plus the height of the label block returned by
        // ChartDataTableRenderer.measureLegend.
        int dataTableHeightWithborderMeasure = dataTableHeight + labelSize.getHeight();
        // a data table taller than half the chart is shrunk
        if ((dataTableHeightWithborderMeasure * 2) > chart.getChart().getHeight()) {
            int temp = labelSize.getHeight();
            dChart.setMinIndex(dataTableHeight);
            // Example: table 300 and labels 40 give a total of 340, and 680 exceeds a 600-high
            // chart, so the stored label height becomes 36. The stored fill height is toInt32(306)
            // in both branches.
            float t = 0.9f * (float) (dataTableHeightWithborderMeasure);
            dChart.fillStyle.setHeight(TypeHelper.toInt32(t, 13));
            Size2 newBorderSize = new Size2(labelSize.getWidth(), TypeHelper.toInt32(Double.valueOf(0.9d * (double) temp), 14));
            dChart.setLineStyle(newBorderSize);
        } else {
            dChart.setMinIndex(dataTableHeight);
            float t = 0.9f * (float) (dataTableHeightWithborderMeasure);
            dChart.fillStyle.setHeight(TypeHelper.toInt32(t, 13));
            dChart.setLineStyle(labelSize.copy());
        }
    }

    /**
     * The rectangle is passed as a one-element array so the caller sees the adjusted height, x and
     * width.
     */
    static void layoutDataTable(ChartLayout chart, Rectangle2[] plotRect) {
        boolean isBarChart;
        int y = 0;
        byte rotX = chart.getChart().getRotation3D().getRotationX();
        isBarChart = ChartTypeCharacterizer.isChartTypeBar(chart.getChart().getType());
        boolean isInnerMode = TypeHelper.castTo(chart.getChart().getPlotArea(), ChartPlotArea.class).isLocationAutocalculated();
        if (NumericHelper.isEmptyArea(plotRect[0].copy()) || !chart.getChart().hasDataTable()) {
            return;
        }
        ChartDataBuilder dChart = chart.getDataTable();
        Size2 labelSize = dChart.getLineStyle().copy();
        int dataTableHeight = dChart.getMinIndex();
        int dataTableHeightWithborderMeasure = dataTableHeight + labelSize.getHeight();
        // With X rotation on a non-bar chart, the height changes by the table total plus 2. The x
        // and width also move by the label width, so the plot shifts sideways to leave or reclaim
        // room for the labels.
        if (rotX > 0 && !isBarChart) {
            if (!isInnerMode && chart.getChart().getPlotArea().getLayoutTargetType() == 0) {
                // Example: height 400 with a total of 100 becomes 502 here, or 298 in the other
                // branch.
                y = plotRect[0].getHeight() + dataTableHeightWithborderMeasure + 2;
                plotRect[0].setHeight(y);
                int x = plotRect[0].getX() - labelSize.getWidth();
                plotRect[0].setX(x);
                int width = plotRect[0].getWidth() + labelSize.getWidth();
                plotRect[0].setWidth(width);
            } else {
                y = plotRect[0].getHeight() - dataTableHeightWithborderMeasure - 2;
                plotRect[0].setHeight(y);
                int x = plotRect[0].getX() + labelSize.getWidth();
                plotRect[0].setX(x);
                int width = plotRect[0].getWidth() - labelSize.getWidth();
                plotRect[0].setWidth(width);
            }
            // In this rotated case points are laid out only when the location is auto-calculated
            // or the layout target type is 1. Otherwise the resized rectangle is left for the
            // caller and no point layout runs.
            if (isInnerMode || chart.getChart().getPlotArea().getLayoutTargetType() == 1) {
                Rectangle2 r = plotRect[0].copy();
                Bar3DLayout.layoutPoints(chart, isBarChart, r);
            }
        } else {
            if (!isInnerMode && chart.getChart().getPlotArea().getLayoutTargetType() == 0) {
                y = plotRect[0].getHeight() + dataTableHeightWithborderMeasure;
                plotRect[0].setHeight(y);
            } else {
                y = plotRect[0].getHeight() - dataTableHeightWithborderMeasure;
                plotRect[0].setHeight(y);
            }
            Rectangle2 r = plotRect[0].copy();
            Bar3DLayout.layoutPoints(chart, isBarChart, r);
        }
    }

    /**
     * The result is used as a height: the widest first character of the category labels, plus the
     * tallest category label, plus, for each category level, that width again and the level's
     * tallest label. The running total before the level rows is stored as the builder's max index.
     */
    private static int measureLegend(Rectangle2 plotRect, ChartLayout chart) {
        ChartDataBuilder dChart = chart.getDataTable();
        TextFont f = dChart.measureTextSize();
        List<CategoryNode> cats = chart.getPrimaryCategories();
        List<CategoryNode>[] pLevels = chart.getPrimaryLevels();
        float step = 1;
        if (chart.getPrimaryValueAxis().getLabelSource() != null) {
            // With a label source this is the plot width per axis label; otherwise it falls back
            // to the category count.
            step = (float) plotRect.getWidth() / chart.getPrimaryValueAxis().labels.size();
        } else {
            step = cats.size();
        }
        SizeF2 markerSizeF = SizeF2.empty.copy();
        int maxLevelWidth = 0;
        int dataTableWidth = 0;
        Size2 t1 = new Size2(0, 0);
        // widest first character of the category labels
        Iterator catIter = cats.iterator();
        try {
            while (catIter.hasNext()) {
                CategoryNode cat = (CategoryNode) catIter.next();
                String label = LabelFormatter.formatLabel(cat.getValue(), cat.getFormatCode(), cat.getFormatOptions());
                if (StringHelper.isNullOrEmpty(label)) continue;
                char l = label.charAt(0);
                SizeF2 markerSizeTemp = measureText(CharHelper.asString(l), dChart).copy();
                // The measured width is scaled by the axis resolution over 300, so a resolution of
                // 600 doubles it.
                int tempMarkerSize = TypeHelper.toInt32(markerSizeTemp.getWidth() * chart.getPrimaryValueAxis().getResolution() / 300f, 13);
                if (tempMarkerSize > maxLevelWidth) {
                    maxLevelWidth = tempMarkerSize;
                    markerSizeTemp.copyTo(markerSizeF);
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(catIter, IDisposable.class)) {
                ((IDisposable) catIter).dispose();
            }
        }
        dataTableWidth += maxLevelWidth;
        // Each cell is the step minus twice the widest first character wide, and half the plot
        // height tall.
        SizeF2 cellSize = new SizeF2(step - 2 * markerSizeF.getWidth(), plotRect.getHeight() / 2f);
        if (cats.size() > 0) {
            for (int i = 0; i < cats.size(); i++) {
                CategoryNode cat = (CategoryNode) cats.get_Item(i);
                String label = LabelFormatter.formatLabel(cat.getValue(), cat.getFormatCode(), cat.getFormatOptions());
                Size2 t2 = TextMeasurer3.measureString(label, 0, f, cellSize.copy(), 1, 1, true).copy();
                if (t2.getWidth() > t1.getWidth()) {
                    t1.setWidth(t2.getWidth());
                }
                if (t2.getHeight() > t1.getHeight()) {
                    t1.setHeight(t2.getHeight());
                }
            }
        } else {
            // Without categories a sample string is measured, so the table still gets one text row
            // of height.
            String txt = "123";
            TextMeasurer3.measureString(txt, 0, f, cellSize.copy(), 1, 1).copyTo(t1);
        }
        dataTableWidth += t1.getHeight();
        dChart.setMaxIndex(dataTableWidth);
        // Level rows are added only when levels exist and at least one category is present.
        if (pLevels != null && pLevels.length > 0 && cats.size() > 0) {
            dataTableWidth += maxLevelWidth * pLevels.length;
            int padVertical = 0;
            for (int i = 0; i < pLevels.length; i++) {
                List<CategoryNode> levelList = pLevels[i];
                padVertical += measureEntries(levelList, 0, dChart, cellSize.copy()).copy().getHeight();
            }
            dataTableWidth += padVertical;
        }
        return dataTableWidth;
    }

    /**
     * Width and height are maximised separately, so the returned size can combine the width of one
     * label with the height of another.
     */
    static Size2 measureEntries(List<CategoryNode> cats, int angle, ChartDataBuilder dChart, SizeF2 step) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < cats.size(); i++) {
            CategoryNode cat = cats.get_Item(i);
            String label = LabelFormatter.formatLabel(cat.getValue(), cat.getFormatCode(), cat.getFormatOptions());
            Size2 t = TextMeasurer3.measureString(label, angle, dChart.measureTextSize(), step.copy(),
                    1, 1).copy();
            if (t.getWidth() > width) {
                width = t.getWidth();
            }
            if (t.getHeight() > height) {
                height = t.getHeight();
            }
        }
        return new Size2(width, height);
    }

    static SizeF2 measureText(String txt, ChartDataBuilder dChart) {
        Bitmap2 dummy = new Bitmap2(1, 1);
        try {
            GraphicsContext grDummy = GraphicsContext.fromImage(dummy);
            try {
                SizeF2 res = grDummy.measureString(txt, dChart.measureTextSize()).copy();
                // Both dimensions are rounded up to whole pixels; the graphics context and the 1x1
                // bitmap are disposed even if measuring throws.
                res = new SizeF2((float) MathUtil.ceiling(res.getWidth()), (float) MathUtil.ceiling(res.getHeight()));
                return res;
            } finally {
                if (grDummy != null)
                    grDummy.dispose();
            }
        } finally {
            if (dummy != null)
                dummy.dispose();
        }
    }
}
