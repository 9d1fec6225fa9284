/*
 * Computes legend sizes and positions for a chart and lays out the legend's symbols and text. The
 * sizing methods measure entry texts through the legend font and return either a stacked or a
 * horizontal size, chosen by the legend position value. The positioning methods store the legend
 * rectangle in the context legend's legendFormat.fill and shrink innerRect[0] unless the legend
 * overlays the plot. The layout methods then read that same fill rectangle to place one entry per
 * data point or per series. They draw each symbol through the chart models and fit each text into
 * a box, so a position method must run before a layout method. The class itself keeps no state:
 * every working method is static, and the clone and equality members treat all instances alike.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.drawing.Bitmap;
import com.belvovio.signature.internal.slides.internal.drawing.Graphics;
import com.belvovio.signature.internal.slides.internal.drawing.Point;
import com.belvovio.signature.internal.slides.internal.drawing.PointF;
import com.belvovio.signature.internal.slides.internal.drawing.Rectangle;
import com.belvovio.signature.internal.slides.internal.drawing.RectangleF;
import com.belvovio.signature.internal.slides.internal.drawing.Size;
import com.belvovio.signature.internal.slides.internal.drawing.SizeF;
import com.belvovio.signature.internal.slides.internal.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Layout helpers for chart legends and data labels: measuring legend entries,
 * computing legend size and position, and laying out legend entries.
 */
class ChartLayoutHelper extends CloneableBase {

    /**
     * No fields exist, so construction does nothing; every helper below is static and works only
     * on the objects passed to it.
     */
    public ChartLayoutHelper() {
    }

    /**
     * Measures every series name with the legend font and keeps the largest width and the largest
     * height separately, so the result can pair the width of one name with the height of another.
     * An empty series list returns (0, 0).
     */
    private static SizeF getMaxLabelSize(ChartContext chartContext) {
        List<ChartModel> series = chartContext.getAllSeries();
        SizeF maxSize = new SizeF(0.0F, 0.0F);
        SizeF entrySize = new SizeF();

        // A 1x1 bitmap is created only to obtain a Graphics that can measure strings; nothing is
        // drawn on it.
        Graphics g = Graphics.fromImage(new Bitmap(1, 1));
        for (int i = 0; i < series.size(); i++) {
            g.measureString(series.get_Item(i).getName(),
                    chartContext.getLegend().getLegendSize()).copyTo(entrySize);
            if (maxSize.getWidth() < entrySize.getWidth()) {
                maxSize.setWidth(entrySize.getWidth());
            }
            if (maxSize.getHeight() < entrySize.getHeight()) {
                maxSize.setHeight(entrySize.getHeight());
            }
        }
        return maxSize;
    }

    /**
     * Returns true at the first series that both has a line fill type other than 0 and is a line
     * or scatter chart type; both tests must hold for the same series. An empty list returns
     * false.
     */
    private static boolean hasVisibleFill(List<ChartModel> allSeries) {
        boolean visibleFill = false;
        for (int idx = 0; idx < allSeries.size(); idx++) {
            ChartModel series = allSeries.get_Item(idx);
            if (series.getSeries().getFormat().getLine().getFillFormat().getFillType() != 0) {
                if (ChartTypeCharacterizer.isChartTypeLineOrScatter(series.getSeries().getType())) {
                    visibleFill = true;
                    break;
                }
            }
        }
        return visibleFill;
    }

    /**
     * Sizes the symbol box shown before each legend text. The width is half the tallest series
     * name's height and the height is that full height, so names 14 tall give a 7x14 box. When any
     * line or scatter series has a visible line fill, the width becomes a fixed 28 so a line
     * segment fits, giving 28x14.
     */
    static SizeF getLabelBoxSize(ChartContext chartContext) {
        SizeF labelSize = getMaxLabelSize(chartContext).copy();
        float labelWidth = labelSize.getHeight() * 0.5f;
        float labelHeight = labelSize.getHeight();

        if (hasVisibleFill(chartContext.getAllSeries())) {
            labelWidth = 28f;
        }
        return new SizeF(labelWidth, labelHeight);
    }

    /**
     * Places the legend symbol of series s inside bounds, choosing the shape by series type.
     * Bubble types get a circle path, types that are neither line nor scatter get a filled square,
     * and line or scatter types get a horizontal line and/or a marker.
     */
    static void layoutDataLabel(RectangleF bounds, ChartModel s, ChartElementParent se) {
        if (ChartTypeCharacterizer.isChartTypeBubble(s.getSeries().getType())) {
            // The square or circle side equals the bounds width and is centred vertically. For
            // example, bounds at y=10 with height 20 and width 8 give an 8x8 shape at y=16.
            float size = bounds.getWidth();
            RectangleF ellipseBounds = new RectangleF(bounds.getX(),
                    bounds.getY() + (bounds.getHeight() - size) / 2f, size, size);
            GraphicsPath path = new GraphicsPath();
            path.addBounds(ellipseBounds.copy());
            s.setPath(path);
            s.applyFormat(path);
        } else if (!ChartTypeCharacterizer.isChartTypeLineOrScatter(s.getSeries().getType())) {
            float size = bounds.getWidth();
            RectangleF fillBounds = new RectangleF(bounds.getX(),
                    bounds.getY() + (bounds.getHeight() - size) / 2f, size, size);
            // With exactly one layout item in the chart, the square goes to the element se, and
            // only when se.isEmpty reports false for it. Otherwise the series itself receives the
            // fill and format.
            if (s.getChart().getLayoutItems().size() == 1) {
                if (!se.isEmpty(fillBounds.copy())) {
                    se.setBounds(fillBounds.copy());
                    se.setFill(fillBounds.copy());
                }
            } else {
                s.setFill(fillBounds.copy());
                s.applyFormat(fillBounds.copy());
            }
        } else {
            // The middle line across the bounds is drawn only when the series line has a fill type
            // other than 0. A marker can still be placed without it.
            if (s.getSeries().getFormat().getLine().getFillFormat().getFillType() != 0) {
                s.renderLineBetween(
                        new PointF(bounds.getX(), bounds.getY() + bounds.getHeight() / 2f),
                        new PointF(bounds.getX() + bounds.getWidth(),
                                bounds.getY() + bounds.getHeight() / 2f));
            }
            if (s.getSeries().getMarker() != null) {
                float x = bounds.getX() + bounds.getWidth() / 2f;
                float y = bounds.getY() + bounds.getHeight() / 2f;

                // The marker is centred in the bounds, and its size is capped at half the bounds
                // height. A height of 20 with a marker size of 14 gives 10, while a marker size of
                // 6 stays 6.
                float ruleSize = bounds.getHeight() * 0.5f;
                float size = s.getSeries().getMarker().getSize();
                if (size > ruleSize) {
                    size = ruleSize;
                }
                s.getMarker().setLocation(x, y, size);
            }
        }
    }

    /**
     * Decides whether a legend should show the points of a single series. It requires exactly one
     * series with no trend lines, whose type is in the list below. It then needs either the
     * colour-varied flag or data points that differ from one another in format or marker.
     */
    static boolean isColorVariedSingleSeries(Chart chart) {
        if (chart.getChartData().getSeries().size() != 1) {
            return false;
        }
        if (chart.getChartData().getSeries().get_Item(0).getTrendLines() != null
                && chart.getChartData().getSeries().get_Item(0).getTrendLines().getCount() > 0) {
            return false;
        }

        ChartSeries serie = (ChartSeries) chart.getChartData().getSeries().get_Item(0);
        // series types whose points may be shown with varied colours
        int[] knownChartTypes = {0, 2, 6, 5, 3, 4, 1, 34, 32, 37, 33, 35, 19, 21, 24, 25, 20, 23, 22, 53, 54, 55, 56,
                57, 70, 72, 71, 68, 69, 7, 9, 38, 40, 39, 10, 8, 11, 13, 12, 41, 43, 42, 14, 15, 17, 44, 46, 45, 18, 16};
        int currInd;
        // Linear search of the list. If the loop runs to the end, currInd equals the array length,
        // which marks the type as not found.
        for (currInd = 0; currInd < knownChartTypes.length; currInd++) {
            if (serie.getType() == knownChartTypes[currInd]) break;
        }
        if (currInd == knownChartTypes.length) {
            return false;
        }

        IChartDataPointCollection series = serie.getDataPoints();
        // The colour-varied flag alone is enough; the point comparison below only runs when the
        // flag is off.
        if (serie.isColorVaried()) {
            return true;
        }

        // An empty point collection gives false here. A single point always counts as identical,
        // because the comparison loop starts at index 1.
        if (series.size() > 0 && !allPointsIdentical(series)) {
            return true;
        }

        return false;
    }

    /**
     * Compares every point with point 0 on four attributes: the shape format, the marker format,
     * the marker size and the marker symbol. It returns false at the first difference and true for
     * collections of zero or one point.
     */
    private static boolean allPointsIdentical(IChartDataPointCollection series) {
        for (int pInd = 1; pInd < series.size(); pInd++) {
            boolean areShapesEqual = series.get_Item(0).getFormat().equals(series.get_Item(pInd).getFormat());
            boolean areMarketEqual = series.get_Item(0).getMarker().getFormat().equals(series.get_Item(pInd).getMarker().getFormat());
            boolean markerSizeEqual = Int32Helper.valuesEqual(series.get_Item(0).getMarker().getSize(), series.get_Item(pInd).getMarker().getSize());
            boolean markerSymbolEqual = EnumFormatter.compareEnums(MarkerStyleType.class, series.get_Item(0).getMarker().getSymbol(), MarkerStyleType.class, series.get_Item(pInd).getMarker().getSymbol());
            if (!areShapesEqual || !areMarketEqual || !markerSizeEqual || !markerSymbolEqual) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lays out one legend entry per data point of series s inside the legend panel f.fill. Entries
     * go either in a grid whose cell is the symbol box plus the widest text, or on a single line
     * when all entries fit side by side. Hidden entries are skipped, and entries that would fall
     * below the panel are not laid out at all.
     */
    static void layoutLegendEntries(ChartModel s, ChartContext c0, Legend legend,
                                     ChartModel legendItems) {
        LegendLayout sl = c0.getLegend();
        ShapeFormatter2 f = sl.legendFormat;
        // When both manual X and Y are set, they are fractions of the chart area and move the
        // panel origin. For a chart at x=10 with width 400, X=0.25 gives 10+100=110. A negative
        // result is clamped to 0.
        if (!SingleUtils.isNaN(legend.getX()) && !SingleUtils.isNaN(legend.getY())) {
            f.fill.setX(TypeHelper.roundToInt(Float.valueOf(c0.getX() + legend.getX() * c0.getWidth()), 13));
            f.fill.setY(TypeHelper.roundToInt(Float.valueOf(c0.getY() + legend.getY() * c0.getHeight()), 13));
            if (f.fill.getX() < 0) f.fill.setX(0);
            if (f.fill.getY() < 0) f.fill.setY(0);
        }

        List<ChartElementParent> entries = s.getPoints();
        f.applyFormatting();
        SizeF labelSize = getLabelBoxSize(c0).copy();
        SizeF gDefaultSize = measureLegendEntries(s, c0).copy();

        // gWidth is one grid cell: the symbol box width plus the widest entry text, rounded to an
        // int.
        int gWidth = TypeHelper.roundToInt(Float.valueOf(labelSize.getWidth() + gDefaultSize.getWidth()), 13);

        int panelWidth = f.fill.getWidth();
        int panelHeight = f.fill.getHeight();
        // A 4-pixel left inset is subtracted before dividing. A 200-wide panel with 60-wide cells
        // gives 196/60 = 3 columns, and at least one column is always used.
        int columns = (panelWidth - 4) / gWidth;
        if (columns <= 0) columns = 1;
        // Rows are the visible entry count divided by columns, floored, so 7 visible entries in 3
        // columns give 2 rows.
        int rows = NumericHelper.floorToInt((float) sl.countVisibleEntries() / columns);

        // Width left over after the cells is shared equally per column. A 200 panel with 3 cells
        // of 60 gives 20/3, about 6.7 per column, and a negative share becomes 0.
        float gHorizontalSpacing = (float) (panelWidth - gWidth * columns) / columns;
        if (gHorizontalSpacing < 0) gHorizontalSpacing = 0;

        // The vertical gap is the panel height minus 8 and minus all text rows, divided by the row
        // count. When the gap is negative, its size is limited to 60% of the symbol box height,
        // which bounds how much rows can overlap.
        float maxEntryHeight = TypeHelper.roundToInt(
                Float.valueOf((panelHeight - 8 - gDefaultSize.getHeight() * rows) / rows), 13);
        if (maxEntryHeight < 0 && -maxEntryHeight > labelSize.getHeight() * 0.6f) {
            maxEntryHeight = -labelSize.getHeight() * 0.6f;
        }

        // gTotalWidth is the width of a single line holding every entry: one symbol box per point
        // plus the summed text widths. If it fits within the inset panel, the single-line mode
        // replaces the grid values.
        SizeF gSize = measureLegendTexts(s, c0).copy();
        int gTotalWidth = TypeHelper.roundToInt(Float.valueOf(labelSize.getWidth() * entries.size() + gSize.getWidth()), 13);
        if (gTotalWidth <= panelWidth - 4) {
            columns = 1;
            rows = 1;
            // In single-line mode the leftover width is divided by the entry count. For example, a
            // 300 panel with a 236 total gives (296-236)/entries.
            gHorizontalSpacing = (panelWidth - 4.0F - gTotalWidth) / entries.size();
            maxEntryHeight = TypeHelper.roundToInt(
                    Float.valueOf((panelHeight - gDefaultSize.getHeight() * rows) / rows), 13);
        }

        float x = f.fill.getX() + 4.0F;
        float y = f.fill.getY();

        // The cursor starts half a gap to the right of the inset edge and half the vertical gap
        // below the panel top.
        float currentX = x + gHorizontalSpacing / 2;
        float currentY = y + maxEntryHeight  / 2;

        List<CategoryNode> c1s = null;

        // Category labels come from the axis the series is plotted on, primary or secondary.
        if (!s.getSeries().getPlotOnSecondAxis()) {
            c1s = c0.getPrimaryCategories();
        } else {
            c1s = c0.getSecondaryCategories();
        }

        // entryIdx is 1-based. It serves directly as the default numeric text and, minus one, as
        // the index into points, categories and legend entries.
        for (int entryIdx = 1; entryIdx <= entries.size(); entryIdx++) {
            // Entries flagged hidden in the legend's entry list are skipped without moving the
            // cursor. Indices beyond that list count as visible.
            if (entryIdx <= sl.getEntries().size() &&
                    ((LegendEntryBuilder) sl.getEntries().get_Item(entryIdx - 1)).getEntryProperties().getHide()) continue;

            // Layout stops once 60% of the symbol box height would reach past the panel bottom, so
            // the remaining entries are dropped rather than clipped.
            if (currentY + labelSize.getHeight() * 0.6f > f.fill.getY() + f.fill.getHeight())
                break;
            // Draws this point's symbol in the box at the cursor; layoutSeriesPoint picks the
            // shape by series type.
            layoutSeriesPoint(new RectangleF(currentX, currentY, labelSize.getWidth(), labelSize.getHeight()).copy(),
                    s, entryIdx - 1, c0);

            // The text defaults to the 1-based number in the current culture. A category label
            // replaces it when a category exists at this index, and a single space replaces it
            // when categories exist but have run out.
            String entryText = Int32Helper.format(entryIdx, CultureInfo2.getCurrentCulture());

            if ((entryIdx - 1) < c1s.size()) {
                entryText = buildCategoryLabel(c1s.get_Item(entryIdx - 1));
            } else if (c1s.size() != 0) entryText = " ";

            // The text box spans one column minus the symbol box. Its height is the panel height,
            // or the default text height when that is larger, reduced by how far the symbol box
            // overhangs the panel bottom.
            float entryWidth = (float) (panelWidth - 4) / columns;
            float entryHeightAdjusted = f.fill.getHeight() < gDefaultSize.getHeight() ?
                    gDefaultSize.getHeight() : f.fill.getHeight();
            if (currentY + labelSize.getHeight() > f.fill.getY() + f.fill.getHeight()) {
                entryHeightAdjusted -= currentY + labelSize.getHeight() - (f.fill.getY() + f.fill.getHeight());
            }

            RectangleF gDefaultSize2 = new RectangleF(currentX + labelSize.getWidth(), currentY,
                    entryWidth - labelSize.getWidth(), entryHeightAdjusted);
            // The text is measured unrotated within a 1000x1000 limit. That width drives the
            // cursor advance in single-line mode.
            SizeF currGSize = Size.fromDimension(
                    TextMeasurer.measureRotatedFontSize(entryText, 0f, sl.getLegendTextFormat(), 0, c0, new SizeF(1000, 1000))
            ).copy();
            TextMeasurer.fitShapeToBox(gDefaultSize2.copy(), entryText, 0, sl.getLegendTextFormat(),
                    sl.getLegendFontMetrics().getColor(), 0, 2, c0);

            // In single-line mode the cursor advances by this entry's own symbol and text width
            // plus the spacing. In grid mode it advances by one cell plus spacing, and after every
            // columns-th entry it returns to the left edge and moves down one row.
            if (gTotalWidth <= panelWidth - 4) {
                currentX = currentX + (labelSize.getWidth() + currGSize.getWidth()) + gHorizontalSpacing;
            } else {
                currentX = currentX + gWidth + gHorizontalSpacing;
                if (entryIdx % columns == 0) {
                    currentX = f.fill.getX() + 4 + gHorizontalSpacing / 2;
                    currentY = currentY + gDefaultSize.getHeight() + maxEntryHeight;
                }
            }
        }
    }

    /**
     * Sets up the legend symbol for point ix of series s within pointBounds. A null point is
     * replaced by the series blank point, so the symbol is still drawn with blank-point
     * formatting.
     */
    static void layoutSeriesPoint(RectangleF pointBounds, ChartModel s, int ix, ChartContext c0) {
        ChartElementParent se0 = (ChartElementParent) s.getPoints().get_Item(ix);
        if (se0 == null) se0 = s.getBlankPoint();

        if (ChartTypeCharacterizer.isChartTypeBubble(s.getSeries().getType())) {
            // Bubble symbols use the legend's symbol size instead of the bounds width. They are
            // left-aligned and centred vertically.
            float bubbleSize = c0.getLegend().getSymbolSize();
            RectangleF bubbleBounds = new RectangleF(pointBounds.getX(),
                    pointBounds.getY() + (pointBounds.getHeight() - bubbleSize) / 2f, bubbleSize, bubbleSize);
            GraphicsPath path = new GraphicsPath();
            path.addBounds(bubbleBounds.copy());
            se0.setPath(path);
            se0.setFill(path);
        } else if (!ChartTypeCharacterizer.isChartTypeLineOrScatter(s.getSeries().getType())) {
            // Non-line types get a rectangle of full width and half height, centred vertically.
            // Bounds at y=0 with height 20 give a rectangle at y=5 that is 10 tall.
            float rectWidth = pointBounds.getWidth();
            float rectHeight = pointBounds.getHeight() / 2f;
            RectangleF rect = new RectangleF(pointBounds.getX(),
                    pointBounds.getY() + pointBounds.getHeight() / 2f - rectHeight / 2f, rectWidth, rectHeight);
            se0.setFill(rect.copy());
            se0.setBounds(rect.copy());
        } else {
            if (s.getSeries().getFormat().getLine().getFillFormat().getFillType() != 0) {
                se0.renderLineBetween(
                        new PointF(pointBounds.getX(), pointBounds.getY() + pointBounds.getHeight() / 2f),
                        new PointF(pointBounds.getX() + pointBounds.getWidth(),
                                pointBounds.getY() + pointBounds.getHeight() / 2f));
            }
            if (se0.getFill().getExplicitMarker() != null) {
                float x = pointBounds.getX() + pointBounds.getWidth() / 2f;
                float y = pointBounds.getY() + pointBounds.getHeight() / 2f;

                // Marker size rules. A size of 0 becomes 40% of the bounds height, and a size up
                // to that limit is kept. A larger size is scaled to 40% times (1 + size / chart
                // height), with the ratio capped at 1, so it never exceeds 80%. For height 20 the
                // limit is 8; a marker of 30 on a 300-high chart gives 8 times 1.1 = 8.8.
                float size;
                if (se0.getFill().getMarker().getSize() == 0) {
                    size = pointBounds.getHeight() * 0.4f;
                } else if (se0.getFill().getMarker().getSize() <= pointBounds.getHeight() * 0.4f) {
                    size = se0.getFill().getMarker().getSize();
                } else {
                    float multiplier = se0.getFill().getMarker().getSize() / c0.getHeight();
                    if (multiplier > 1) multiplier = 1f;
                    size = pointBounds.getHeight() * 0.4f * (1 + multiplier);
                }
                se0.getGeometry().setLocation(x, y, size);
            }
        }
    }

    /**
     * Returns the largest text width and largest text height among the point entries, measured
     * with the legend text format. The text choice matches layoutLegendEntries: category labels,
     * single spaces or 1-based numbers. An empty point list returns (0, 0).
     */
    static SizeF measureLegendEntries(ChartModel s, ChartContext c0) {
        List<ChartElementParent> entries = s.getPoints();
        SizeF maxSize = new SizeF(0, 0);
        SizeF entrySize = new SizeF();

        List<CategoryNode> c1s = null;

        if (!s.getSeries().getPlotOnSecondAxis()) {
            c1s = c0.getPrimaryCategories();
        } else {
            c1s = c0.getSecondaryCategories();
        }

        // With categories present, points flagged hidden are ignored. A point whose index is
        // beyond the legend entry list is measured.
        if (c1s.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                if (i > c0.getLegend().getEntries().size() - 1 ||
                        !((LegendEntryBuilder) c0.getLegend().getEntries().get_Item(i)).getEntryProperties().getHide()) {
                    // When there are at least as many categories as points, each point is measured
                    // with its full category label. Otherwise every visible point is measured as a
                    // single space.
                    if (c1s.size() >= entries.size())
                        Size.fromDimension(TextMeasurer.measureRotatedFontSize(buildCategoryLabel(c1s.get_Item(i)), 0f,
                                        c0.getLegend().getLegendTextFormat(), 0, c0, new SizeF(1000, 1000)))
                                .copyTo(entrySize);
                    else Size.fromDimension(TextMeasurer.measureRotatedFontSize(" ", 0f,
                                    c0.getLegend().getLegendTextFormat(), 0, c0, new SizeF(1000, 1000)))
                            .copyTo(entrySize);

                    if (maxSize.getWidth() < entrySize.getWidth()) {
                        maxSize.setWidth(entrySize.getWidth());
                    }
                    if (maxSize.getHeight() < entrySize.getHeight()) {
                        maxSize.setHeight(entrySize.getHeight());
                    }
                }
            }
        } else {
            // Without categories each point is measured as its 1-based number. Hidden flags are
            // not consulted in this branch.
            for (int i = 1; i <= entries.size(); i++) {
                Size.fromDimension(TextMeasurer.measureRotatedFontSize(
                                Int32Helper.format(i, CultureInfo2.getCurrentCulture()), 0f,
                                c0.getLegend().getLegendTextFormat(), 0, c0, new SizeF(1000, 1000)))
                        .copyTo(entrySize);

                if (maxSize.getWidth() < entrySize.getWidth()) {
                    maxSize.setWidth(entrySize.getWidth());
                }
                if (maxSize.getHeight() < entrySize.getHeight()) {
                    maxSize.setHeight(entrySize.getHeight());
                }
            }
        }
        return maxSize;
    }

    /**
     * Builds the full label of a category by prepending each ancestor's formatted label with a
     * space. A leaf "North" under the parent "Europe" gives "Europe North". The loop ends at the
     * node whose parent is null.
     */
    private static String buildCategoryLabel(CategoryNode c0) {
        String s = formatCategoryLabel(c0);
        while (c0.getParent() != null) {
            c0 = c0.getParent();
            s = StringHelper.concat(new String[]{formatCategoryLabel(c0), " ", s});
        }
        return s;
    }

    /**
     * A leaf's value is Base64-decoded, converted to a date-time, and its date part is formatted
     * together with the label. A non-leaf value is formatted as it is.
     */
    private static String formatCategoryLabel(CategoryNode c0) {
        String s = c0.getLabel();
        if (c0.isLeaf()) {
            return CategoryLabelFactory.formatObject(
                    NumericHelper.toDateTime(Base64Util.decode(c0.getValue()), false)
                            .getDate().getDate(), s, false);
        } else {
            return CategoryLabelFactory.formatObject(c0.getValue(), s, false);
        }
    }

    /**
     * Sums the text widths and keeps the largest height, giving the width a single-line legend
     * needs. With categories it iterates over the categories, not the points. Like the numeric
     * branch, it never consults hidden flags.
     */
    static SizeF measureLegendTexts(ChartModel s, ChartContext c0) {
        List<ChartElementParent> entries = s.getPoints();
        SizeF totalSize = new SizeF(0, 0);
        SizeF entrySize = new SizeF();
        // Picks categories from the series' own axis, as measureLegendEntries does.
        List<CategoryNode> c1s = s.getSeries().getPlotOnSecondAxis() ? c0.getSecondaryCategories() : c0.getPrimaryCategories();
        if (c1s.size() > 0) {
            for (int i = 0; i < c1s.size(); i++) {
                // The same rule as measureLegendEntries applies: with fewer categories than
                // points, each category is counted as a single space.
                if (c1s.size() >= entries.size())
                    Size.fromDimension(TextMeasurer.measureRotatedFontSize(buildCategoryLabel(c1s.get_Item(i)), 0f,
                                    c0.getLegend().getLegendTextFormat(), 0, c0, new SizeF(1000, 1000)))
                            .copyTo(entrySize);
                else Size.fromDimension(TextMeasurer.measureRotatedFontSize(" ", 0f,
                                c0.getLegend().getLegendTextFormat(), 0, c0, new SizeF(1000, 1000)))
                        .copyTo(entrySize);

                totalSize.setWidth(totalSize.getWidth() + entrySize.getWidth());
                if (totalSize.getHeight() < entrySize.getHeight()) {
                    totalSize.setHeight(entrySize.getHeight());
                }
            }
        } else {
            for (int i = 1; i <= entries.size(); i++) {
                Size.fromDimension(TextMeasurer.measureRotatedFontSize(
                                Int32Helper.format(i, CultureInfo2.getCurrentCulture()), 0f,
                                c0.getLegend().getLegendTextFormat(), 0, c0, new SizeF(1000, 1000)))
                        .copyTo(entrySize);

                totalSize.setWidth(totalSize.getWidth() + entrySize.getWidth());
                if (totalSize.getHeight() < entrySize.getHeight()) {
                    totalSize.setHeight(entrySize.getHeight());
                }
            }
        }
        return totalSize;
    }

    /**
     * Derives a symbol size from the tallest entry text: the width is 40% of that height and the
     * height is the full value. A text height of 15 gives 6x15.
     */
    static SizeF getLegendEntrySize(ChartModel s, ChartContext c0) {
        SizeF entryGSize = measureLegendEntries(s, c0).copy();

        float gWidth = entryGSize.getHeight() * 0.4f;
        float gHeight = entryGSize.getHeight();

        return new SizeF(gWidth, gHeight);
    }

    /**
     * Computes the default legend size in pixels for a point-per-entry legend. For position values
     * other than 3 and 0 the entries are stacked vertically. For 3 and 0 they are laid out
     * horizontally, on one line or in a grid.
     */
    static Size computeLegendSize(ChartModel s, Legend legend, ChartContext c0) {
        List<ChartElementParent> entries = s.getPoints();
        SizeF textSize = new SizeF();
        int legendWidth;
        int legendHeight;

        if (legend.getPosition() != 3 && legend.getPosition() != 0) {
            SizeF labelSize = getLabelBoxSize(c0).copy();
            measureLegendEntries(s, c0).copyTo(textSize);
            // Stacked width is 4 + symbol box + widest text, rounded, plus 1. Height is 8 plus one
            // text row per point. A 7-wide box, 50x14 text and 5 points give 62 by 8+70=78.
            legendWidth = TypeHelper.roundToInt(Float.valueOf(4.0F + labelSize.getWidth() + textSize.getWidth()), 13) + 1;
            legendHeight = TypeHelper.roundToInt(Float.valueOf(textSize.getHeight() + 8.0F
                    + (entries.size() - 1) * textSize.getHeight()), 13);
            // The stacked size is clamped to the chart width, and to the chart height minus 16.
            if (legendWidth > c0.getWidth()) {
                legendWidth = TypeHelper.roundToInt(Float.valueOf(c0.getWidth()), 13);
            }
            if (legendHeight > c0.getHeight() - 16.0F) {
                legendHeight = TypeHelper.roundToInt(Float.valueOf(c0.getHeight()), 13) - 16;
            }
        } else {
            SizeF labelSize = getLabelBoxSize(c0).copy();
            SizeF entryGSize = measureLegendEntries(s, c0).copy();
            // One horizontal cell is the symbol box plus the widest text, plus 1. The available
            // width is the chart width minus 20, so a 400-wide chart with 58-wide cells fits
            // 380/58 = 6 columns, and at least one column is used.
            int gWidth = TypeHelper.roundToInt(Float.valueOf(labelSize.getWidth() + entryGSize.getWidth()), 13) + 1;
            int availableWidth = TypeHelper.roundToInt(Float.valueOf(c0.getWidth()), 13) - 16 - 4;
            int columns = availableWidth / gWidth;
            if (columns == 0) columns = 1;
            measureLegendTexts(s, c0).copyTo(textSize);
            int totalWidth = TypeHelper.roundToInt(Float.valueOf(labelSize.getWidth() * s.getPoints().size()
                    + textSize.getWidth()), 13) + 1;
            // A single line is chosen when one symbol box per point plus all text widths fits the
            // available width. Its height is then one text row plus 8.
            if (totalWidth <= availableWidth) {
                legendWidth = 4 + totalWidth;
                legendHeight = TypeHelper.roundToInt(Float.valueOf(textSize.getHeight()), 13) + 8;
            } else {
                // Otherwise rows is the point count divided by columns, floored. The width holds
                // floor(points / rows) cells, so 13 points in 6 columns give 2 rows and a width of
                // 4 + 6*58.
                int rows = NumericHelper.floorToInt((double) s.getPoints().size() / columns);
                legendWidth = 4 + NumericHelper.floorToInt((double) s.getPoints().size() / rows) * gWidth;
                legendHeight = rows * TypeHelper.roundToInt(Float.valueOf(textSize.getHeight()), 13) + 8;
            }
            // The horizontal height is clamped to the chart height minus 16, the same limit as the
            // stacked branch.
            if (legendHeight > c0.getHeight() - 16.0F) {
                legendHeight = TypeHelper.roundToInt(Float.valueOf(c0.getHeight()), 13) - 16;
            }
        }
        return new Size(legendWidth, legendHeight);
    }

    /**
     * Places a point-per-entry legend in the chart area and returns its top-left corner. It writes
     * the legend rectangle into legendFormat.fill. Unless the legend overlays the plot, it shrinks
     * or shifts innerRect[0], an array slot, so the caller sees the reduced plot area.
     */
    static Point positionLegendInChart(ChartModel s, Rectangle[] innerRect, ChartContext c0) {

        float x0 = 0;
        float y0 = 0;

        ILegend actualLegend = c0.getChart().getLegend();
        Size legendDefaultSize = computeLegendSize(s, (Legend) actualLegend, c0).copy();

        // The offset from the chart edge is 8, and 6 more separates the legend from the plot when
        // innerRect[0] is reduced.
        int border = 8;
        int padding = 6;

        ShapeFormatter2 f = c0.getLegend().legendFormat;
        f.fill = new Rectangle(0, 0, legendDefaultSize.getWidth(), legendDefaultSize.getHeight());
        // The computed default size is kept when both manual width and height are NaN. If either
        // is set, the panel size becomes the manual fractions of the chart size. Placement below
        // still uses the default size.
        if (SingleUtils.isNaN(actualLegend.getWidth()) && SingleUtils.isNaN(actualLegend.getHeight())) {
            f.fill = new Rectangle(0, 0, legendDefaultSize.getWidth(), legendDefaultSize.getHeight());
        } else {
            f.fill = new Rectangle(0, 0, TypeHelper.roundToInt(Float.valueOf(actualLegend.getWidth() * c0.getWidth()), 13),
                    TypeHelper.roundToInt(Float.valueOf(actualLegend.getHeight() * c0.getHeight()), 13));
        }

        int chartHeight = TypeHelper.roundToInt(Float.valueOf(c0.getHeight()), 13);
        int chartWidth = TypeHelper.roundToInt(Float.valueOf(c0.getWidth()), 13);
        int x = TypeHelper.roundToInt(Float.valueOf(c0.getX()), 13);
        int y = TypeHelper.roundToInt(Float.valueOf(c0.getY()), 13);

        // Each position value selects an edge. For example, centring horizontally on a 400-wide
        // chart at x=0 with a 100-wide legend gives x0=150.
        switch (actualLegend.getPosition()) {
            case 0:
                x0 = (float) ((float) x + (chartWidth - legendDefaultSize.getWidth()) / 2.0);
                y0 = (float) (y + chartHeight - border) - legendDefaultSize.getHeight();
                if (!actualLegend.getOverlay())
                    innerRect[0].setHeight(innerRect[0].getHeight() - (legendDefaultSize.getHeight() + padding));
                break;
            case 1:
                x0 = (float) x + border;
                y0 = (float) ((float) y + (chartHeight - legendDefaultSize.getHeight()) / 2.0);
                if (!actualLegend.getOverlay()) {
                    innerRect[0].setX(innerRect[0].getX() + (legendDefaultSize.getWidth() + padding));
                    innerRect[0].setWidth(innerRect[0].getWidth() - (legendDefaultSize.getWidth() + padding));
                }
                break;
            case 2:
                x0 = (float) (x + chartWidth - border) - legendDefaultSize.getWidth();
                y0 = (float) ((float) y + (chartHeight - legendDefaultSize.getHeight()) / 2.0);
                if (!actualLegend.getOverlay())
                    innerRect[0].setWidth(innerRect[0].getWidth() - (legendDefaultSize.getWidth() + padding));
                break;
            case 3:
                x0 = (float) ((float) x + (chartWidth - legendDefaultSize.getWidth()) / 2.0);
                // Here y0 is offset by the legend panel's own stored height, not by the title
                // height.
                y0 = (float) (y + border + f.fill.getHeight()) + padding;
                if (!actualLegend.getOverlay()) {
                    innerRect[0].setY(innerRect[0].getY() + (legendDefaultSize.getHeight() + padding));
                    innerRect[0].setHeight(innerRect[0].getHeight() - (legendDefaultSize.getHeight() + padding));
                }
                break;
            case 4:
                x0 = (float) (x + chartWidth - border) - legendDefaultSize.getWidth();
                // With a title, this position starts below the title's plot-area height plus
                // padding; otherwise it starts 8 below the chart top.
                if (c0.getChart().hasTitle())
                    y0 = (float) (y + border + c0.getTitle().plotArea.fill.getHeight()) + padding;
                else
                    y0 = (float) y + border;
                if (!actualLegend.getOverlay())
                    innerRect[0].setWidth(innerRect[0].getWidth() - (legendDefaultSize.getWidth() + padding));
                break;
            default:
                break;
        }

        // Only the location is replaced; the width and height chosen above are kept in the stored
        // rectangle.
        f.fill = new Rectangle(TypeHelper.roundToInt(Float.valueOf(x0), 13), TypeHelper.roundToInt(Float.valueOf(y0), 13),
                f.fill.getWidth(), f.fill.getHeight());
        return new Point(f.fill.getX(), f.fill.getY());
    }

    /**
     * Places a legend sized by computeLegendLayout and stores the rectangle, location and size
     * alike, in legendFormat.fill. It adjusts innerRect[0] in the same way as
     * positionLegendInChart, with two differences. For position 3 the legend sits below the
     * title's plot-area height. For position 4 the plot area is also pushed down by the legend
     * height.
     */
    static Point positionLegendOnPlot(Rectangle[] innerRect, ChartContext c0) {
        float x0 = 0;
        float y0 = 0;

        Size legendSize = new Size();
        ILegend actualLegend = c0.getChart().getLegend();
        computeLegendLayout(c0, (Legend) actualLegend).copyTo(legendSize);

        int chartHeight = TypeHelper.roundToInt(Float.valueOf(c0.getHeight()), 13);
        int chartWidth = TypeHelper.roundToInt(Float.valueOf(c0.getWidth()), 13);
        int x = TypeHelper.roundToInt(Float.valueOf(c0.getX()), 13);
        int y = TypeHelper.roundToInt(Float.valueOf(c0.getY()), 13);
        int border = 8;
        int padding = 6;

        switch (actualLegend.getPosition()) {
            case 0:
                x0 = (float) ((float) x + (chartWidth - legendSize.getWidth()) / 2.0);
                y0 = (float) (y + chartHeight - border) - legendSize.getHeight();
                if (!actualLegend.getOverlay())
                    innerRect[0].setHeight(innerRect[0].getHeight() - (legendSize.getHeight() + padding));
                break;
            case 1:
                x0 = (float) x + border;
                y0 = (float) ((float) y + (chartHeight - legendSize.getHeight()) / 2.0);
                if (!actualLegend.getOverlay()) {
                    innerRect[0].setX(innerRect[0].getX() + (legendSize.getWidth() + padding));
                    innerRect[0].setWidth(innerRect[0].getWidth() - (legendSize.getWidth() + padding));
                }
                break;
            case 2:
                x0 = (float) (x + chartWidth - border) - legendSize.getWidth();
                y0 = (float) ((float) y + (chartHeight - legendSize.getHeight()) / 2.0);
                if (!actualLegend.getOverlay())
                    innerRect[0].setWidth(innerRect[0].getWidth() - (legendSize.getWidth() + padding));
                break;
            case 3:
                x0 = (float) ((float) x + (chartWidth - legendSize.getWidth()) / 2.0);
                y0 = (float) (y + border + c0.getTitle().plotArea.fill.getHeight()) + padding;
                if (!actualLegend.getOverlay()) {
                    innerRect[0].setY(innerRect[0].getY() + (legendSize.getHeight() + padding));
                    innerRect[0].setHeight(innerRect[0].getHeight() - (legendSize.getHeight() + padding));
                }
                break;
            case 4:
                x0 = (float) (x + chartWidth - border) - legendSize.getWidth();
                if (c0.getChart().hasTitle())
                    y0 = (float) (y + border + c0.getTitle().plotArea.fill.getHeight()) + padding;
                else
                    y0 = (float) y + border;
                if (!actualLegend.getOverlay()) {
                    innerRect[0].setWidth(innerRect[0].getWidth() - (legendSize.getWidth() + padding));
                    innerRect[0].setY(innerRect[0].getY() + (legendSize.getHeight() + padding));
                }
                break;
            default:
                break;
        }

        c0.getLegend().legendFormat.fill = new Rectangle(TypeHelper.roundToInt(Float.valueOf(x0), 13),
                TypeHelper.roundToInt(Float.valueOf(y0), 13), legendSize.getWidth(), legendSize.getHeight());
        return new Point(c0.getLegend().legendFormat.fill.getX(), c0.getLegend().legendFormat.fill.getY());
    }

    /**
     * Computes a legend size from the legend's entry texts. The value held in rows is returned as
     * the width and cols as the height. This method also sets the legend's visible flag: true for
     * stacked positions and false for positions 3 and 0.
     */
    static Size computeLegendLayout(ChartContext c0, Legend legend) {
        SizeF gDefaultSize = getLegendDefaultSize(c0).copy();
        int hPadding = c0.getLegend().getLegendPadding();
        int entryBorders = c0.getLegend().getMinLegendPadding();
        int size = c0.getLegend().getEntries().size();
        new SizeF();
        SizeF textSize = new SizeF();

        int rows, cols;

        if (legend.getPosition() != 3 && legend.getPosition() != 0) {
            c0.getLegend().setVisible(true);
            // The stacked legend may use at most the chart height minus 16 and a third of the
            // chart width. Entry texts are measured against that area.
            int height = TypeHelper.roundToInt(Float.valueOf(c0.getHeight()), 13) - 16;
            int width = TypeHelper.roundToInt(Float.valueOf(c0.getWidth()), 13) / 3;

            measureLabelColumns(new SizeF(width, height).copy(), c0).copyTo(textSize);

            // Stacked width is padding + symbol width + widest text. Height is 2*padding + entries
            // * (text height + entry borders). Padding 4, symbol 10, text 60 give 74; 5 entries 14
            // tall with borders 2 give 8+80=88. Both values are then clamped.
            rows = NumericHelper.floorToInt(hPadding + gDefaultSize.getWidth() + textSize.getWidth());
            cols = NumericHelper.floorToInt(2 * hPadding + size * (textSize.getHeight() + entryBorders));

            if (rows > width) rows = width;
            if (cols > height) cols = height;

        } else {
            // A horizontal legend is limited to the chart width minus 16 and half the chart height
            // minus 8.
            SizeF gSizeFloat = new SizeF(c0.getWidth() - 16.0F, c0.getHeight() / 2.0F - 8.0F);
            measureLabelColumns(gSizeFloat.copy(), c0).copyTo(textSize);

            int gWidth = NumericHelper.floorToInt(gDefaultSize.getWidth() + textSize.getWidth());
            int availableWidth = NumericHelper.roundHalfUpToInt(gSizeFloat.getWidth()) - hPadding;
            int columns = availableWidth / gWidth;
            if (columns == 0) columns = 1;
            SizeF labelGSize = measureLabelRows(gSizeFloat.copy(), c0).copy();
            int gWidthLabel = NumericHelper.floorToInt(gDefaultSize.getWidth() * size + labelGSize.getWidth());
            // A single line is used when one symbol per entry plus all padded texts fits the
            // available width. Its height is one text row plus top and bottom padding.
            if (gWidthLabel <= availableWidth) {
                c0.getLegend().setVisible(false);
                rows = hPadding + gWidthLabel + entryBorders;
                cols = NumericHelper.floorToInt(labelGSize.getHeight() + 2 * hPadding);
            } else {
                c0.getLegend().setVisible(false);
                // In grid mode the width is the padding plus columns cells plus the borders. The
                // height is floor(size / columns) rows of text height plus borders, plus
                // 2*padding.
                rows = hPadding + columns * gWidth + entryBorders;
                cols = NumericHelper.floorToInt((float) size / columns)
                        * (NumericHelper.floorToInt(textSize.getHeight()) + entryBorders) + 2 * hPadding;
                int maxHeight = TypeHelper.roundToInt(Float.valueOf(c0.getHeight()), 13) / 2 - 8;
                // When the grid exceeds the height limit, the loop steps newHeight by columns and
                // recomputes the height of floor(newHeight/columns) rows. It stops once that
                // height passes maxHeight or newHeight passes size. With columns 3, row 16,
                // padding 4, maxHeight 40 and size 20, it stops at height 56 with newHeight 12.
                // Because 12 is below 20, one row is removed, giving 40.
                if (cols > maxHeight) {
                    int counter = 0, newHeight = 0;
                    while ((counter <= maxHeight) && newHeight <= size) {
                        counter = NumericHelper.floorToInt((float) newHeight / columns);
                        counter *= NumericHelper.floorToInt(textSize.getHeight()) + entryBorders;
                        counter += 2 * hPadding; 							// borders on top and on bottom
                        newHeight += columns;
                    }
                    if (!(newHeight < size) || counter == maxHeight) {
                        cols = counter;
                    } else if (counter > maxHeight) {
                        cols = (counter) - (NumericHelper.floorToInt(textSize.getHeight()) + entryBorders);
                    }
                }
            }

            // The final height is never more than the chart height minus 16.
            if (cols > c0.getHeight() - 16.0F) {
                cols = TypeHelper.roundToInt(Float.valueOf(c0.getHeight()), 13) - 16;
            }
        }

        return new Size(rows, cols);
    }

    /**
     * Sums the entry text widths, each padded by 2 * entry borders, and keeps the tallest height.
     * This is the width of one line holding every series entry.
     */
    static SizeF measureLabelRows(SizeF availableSize, ChartContext c0) {
        List<LegendEntryBuilder> entries = c0.getLegend().getEntries();
        SizeF entrySize = new SizeF(0, 0);
        SizeF gSize = new SizeF();
        int entryBorders = c0.getLegend().getMinLegendPadding();

        for (int i = 0; i < entries.size(); i++) {
            TextMeasurer.measureTextWithFormat(entries.get_Item(i).getEntryText(),
                    c0.getLegend().getLegendSize(), availableSize.copy()).copyTo(gSize);
            gSize.setWidth(gSize.getWidth() + 2 * entryBorders);
            entrySize.setWidth(entrySize.getWidth() + gSize.getWidth());
            if (entrySize.getHeight() < gSize.getHeight()) {
                entrySize.setHeight(gSize.getHeight());
            }
        }
        return entrySize;
    }

    /**
     * The symbol width is the legend font size when the legend has entries, otherwise the legend
     * symbol size. The height is always one line height of the legend font.
     */
    static SizeF getLegendDefaultSize(ChartContext c0) {
        if (c0.getLegend().hasEntries()) {
            return new SizeF(c0.getLegend().getFontSize(),
                    TextMeasurer.measureLineHeight(c0.getLegend().getLegendSize()));
        } else
            return new SizeF(c0.getLegend().getSymbolSize(),
                    TextMeasurer.measureLineHeight(c0.getLegend().getLegendSize()));
    }

    /**
     * Returns the widest padded entry text and the tallest entry height. Each text is measured
     * within availableSize, so long texts can wrap and grow taller. An empty entry list gives (0,
     * 0).
     */
    static SizeF measureLabelColumns(SizeF availableSize, ChartContext c0) {
        SizeF entrySize = new SizeF(availableSize.getWidth(), availableSize.getHeight());
        SizeF gSize = new SizeF(0, 0);
        SizeF gSizeEntry = new SizeF();

        int entryBorders = c0.getLegend().getMinLegendPadding();

        List<LegendEntryBuilder> entries = c0.getLegend().getEntries();
        for (int i = 0; i < entries.size(); i++) {
            TextMeasurer.measureTextWithFormat(entries.get_Item(i).getEntryText(),
                    c0.getLegend().getLegendSize(), entrySize.copy()).copyTo(gSizeEntry);
            gSizeEntry.setWidth(gSizeEntry.getWidth() + 2 * entryBorders);
            if (gSize.getWidth() < gSizeEntry.getWidth()) {
                gSize.setWidth(gSizeEntry.getWidth());
            }
            if (gSize.getHeight() < gSizeEntry.getHeight()) {
                gSize.setHeight(gSizeEntry.getHeight());
            }
        }
        return gSize;
    }

    /**
     * Lays out one legend entry per series inside legendFormat.fill. It first applies any manual
     * legend position, then orders the entries, and then picks a single row or a grid. For each
     * entry it draws the series symbol and fits the text beside it. The renderer options are
     * changed while drawing and restored at the end.
     */
    static void layoutSeriesEntries(boolean reversed, ChartModel s, ChartContext c0, Legend legend) {
        LegendLayout sl = c0.getLegend();

        updateLegendPosition(c0);

        List<LegendEntryBuilder> entries = orderSeriesForPlot(sl.isReversedOrder(), reversed, sl.getEntries(), c0);
        int entryCount = entries.size();

        ShapeFormatter2 f = sl.legendFormat;
        f.applyFormatting();

        SizeF defaultSize = getLegendDefaultSize(c0).copy();
        int hPadding = sl.getLegendPadding();
        int entryBorders = sl.getMinLegendPadding();
        float borderTopBottom = sl.getOffsetY();
        float borderLeftRight = sl.getOffsetX();
        int lineCount = 1;

        int panelWidth = f.fill.getWidth();
        int panelHeight = f.fill.getHeight();

        float x = 0, y = 0;
        SizeF gSizeFloatEntry = SizeF.empty.copy();
        int gSizeSeries = 0;

        // Label sizes are measured against the whole chart area, so this measurement never wraps
        // to the panel size.
        SizeF labelGSize = measureLabelRows(new SizeF(c0.getWidth(), c0.getHeight()), c0).copy();
        float textHeight = f.fill.getHeight() < labelGSize.getHeight() ? labelGSize.getHeight() : f.fill.getHeight();

        // gWidth is the full single-row width: one symbol per entry plus all padded texts.
        int gWidth = TypeHelper.roundToInt(Float.valueOf(defaultSize.getWidth() * entryCount + labelGSize.getWidth()), 13);
        int panelWidthMinusHeight = f.fill.getWidth() - hPadding;
        // Despite its name, columns holds a width: the panel width minus padding and one symbol
        // width. gSizeFloat uses it as the text box that limits wrapping of each entry.
        int columns = panelWidthMinusHeight - TypeHelper.roundToInt(Float.valueOf(defaultSize.getWidth()), 13);
        SizeF gSizeFloat = new SizeF(columns, textHeight);
        measureLabelColumns(gSizeFloat.copy(), c0).copyTo(gSizeFloatEntry);

        boolean isSingleRow = false;
        int visibleRows = 1;
        int entriesPerRow;
        float horizontalSpacing;
        float verticalSpacing;

        if (gWidth <= panelWidth - hPadding) {
            entriesPerRow = entryCount;
            int rowCount = 1;
            // In a single row the leftover width is split into entriesPerRow + 1 gaps, and the
            // first entry starts one full gap in. A 300 panel, padding 10 and a 230 width give 60
            // over 4 entries' 5 gaps, so 12 each.
            horizontalSpacing = (float) (panelWidth - hPadding - gWidth) / (entriesPerRow + 1);
            verticalSpacing = (float) (panelHeight - sl.getYOffset() * rowCount) / rowCount;
            isSingleRow = true;
        } else {
            // In a grid, one cell is the symbol plus the widest wrapped text, and the column count
            // is rounded. For example, 10 entries with 4 columns give rowCount 2 and entriesPerRow
            // 5.
            gSizeSeries = TypeHelper.roundToInt(Float.valueOf(defaultSize.getWidth() + gSizeFloatEntry.getWidth()), 13);
            int maxColumns = NumericHelper.roundToInt((float) panelWidthMinusHeight / gSizeSeries);

            if (maxColumns < 1) maxColumns = 1;
            int rowCount = NumericHelper.floorToInt((float) entryCount / maxColumns);

            entriesPerRow = NumericHelper.floorToInt((float) entryCount / rowCount);
            horizontalSpacing = (float) (panelWidthMinusHeight - gSizeSeries * entriesPerRow) / entriesPerRow;

            // visibleRows is the panel height over one entry height, rounded half to even and kept
            // between 1 and rowCount. lineCount is how many font lines the tallest wrapped entry
            // spans.
            visibleRows = TypeHelper.roundToInt(
                    Double.valueOf(MathUtil.roundToEven(panelHeight / gSizeFloatEntry.getHeight())), 14);
            if (visibleRows == 0) visibleRows = 1;
            if (visibleRows > rowCount) visibleRows = rowCount;
            verticalSpacing = (panelHeight - gSizeFloatEntry.getHeight() * visibleRows) / visibleRows;
            lineCount = NumericHelper.floorToInt(gSizeFloatEntry.getHeight() / TextMeasurer.measureLineHeight(sl.getLegendSize()));
        }

        if (horizontalSpacing < 0) horizontalSpacing = 0;

        // The vertical gap has a minimum: the legend's X offset when entries wrap onto more than
        // one line, and its Y offset otherwise.
        if (lineCount > 1) {
            if (verticalSpacing < borderLeftRight) verticalSpacing = borderLeftRight;
        } else {
            if (verticalSpacing < borderTopBottom) verticalSpacing = borderTopBottom;
        }

        x = f.fill.getX();
        y = f.fill.getY();
        float currentX = x + hPadding + horizontalSpacing / (isSingleRow ? 1 : 2);
        float currentY = y + verticalSpacing / 2.0F;

        // When the options are a SlideShapeRenderer, a copy is installed for drawing. Afterwards,
        // the copy's text-body style is applied to the original and the original is put back.
        // Other options only have their base transform restored.
        SlideShapeRenderer oldOptions = null;
        if (TypeHelper.isInstanceOf(c0.getOptions(), SlideShapeRenderer.class)) {
            oldOptions = (SlideShapeRenderer)c0.getOptions();
            c0.setOptions(oldOptions.copy());
        }

        RectangleF oldOwner = c0.getOptions().getOwner().copy();
        // The base transform is set to the legend panel while the entries are drawn.
        c0.getOptions().setBaseTransform(RectangleF.fromRectangle(f.fill).copy());

        for (int ix = 0; ix < entries.size(); ix++) {
            LegendEntryBuilder le = entries.get_Item(ix);
            // In a grid with more than one visible row, drawing stops once an entry's bottom,
            // rounded, would pass the panel bottom.
            if ((visibleRows > 1) && MathUtil.roundToEven(currentY + gSizeFloatEntry.getHeight()) > f.fill.getBottom())
                break;

            // A chart type of 73 is resolved to the first series' type. The symbol is not drawn
            // for resolved types 58 through 61, but the text still is.
            int t = c0.getChart().getType() != 73 ?
                    c0.getChart().getType() :
                    c0.getChart().getChartData().getSeries().get_Item(0).getType();

            RectangleF gDefaultSize = new RectangleF(currentX, currentY, defaultSize.getWidth(), defaultSize.getHeight());

            if (t != 58 && t != 59 && t != 60 && t != 61) {
                drawSeriesGraphic(gDefaultSize.copy(), le, c0);
            }

            String entryText = le.getEntryText();
            PointF textPosition = new PointF(currentX + defaultSize.getWidth() + entryBorders, currentY);
            // In a single row the text box has the size of the widest wrapped entry. The cursor
            // then advances by this entry's own measured width.
            if (isSingleRow) {
                TextMeasurer.fitShapeToBox(new RectangleF(textPosition.copy(),
                                new SizeF(gSizeFloatEntry.getWidth(), gSizeFloatEntry.getHeight())),
                        entryText, 0, sl.getLegendTextFormat(), sl.getLegendFontMetrics().getColor(), 0, 2, c0);
                // The measuring box is the panel size, raised to at least one line height plus 1,
                // so a very short panel still measures one full line.
                Size currGSize = f.fill.getSize().copy();
                if (currGSize.getHeight() <
                        TextMeasurer.measureLineHeight(sl.getLegendSize())) {
                    currGSize.setHeight(NumericHelper.roundHalfUpToInt(
                            TextMeasurer.measureLineHeight(sl.getLegendSize()) + 1.0));
                }

                SizeF currSizeFloat = TextMeasurer.measureTextWithWidth(entryText,
                        sl.getLegendSize(), currGSize.copy()).copy();
                currentX = currentX + (defaultSize.getWidth() + currSizeFloat.getWidth() + 2 * entryBorders) + horizontalSpacing;
            } else {
                // The grid text box is gSizeFloat floored, with its width reduced by 1.
                float boxWidth = NumericHelper.floorToInt(gSizeFloat.getWidth()) - 1.0F;
                float boxHeight = NumericHelper.floorToInt(gSizeFloat.getHeight());
                TextMeasurer.fitShapeToBox(new RectangleF(textPosition.getX(), textPosition.getY(),
                                boxWidth, boxHeight).copy(), entryText, 0,
                        sl.getLegendTextFormat(), sl.getLegendFontMetrics().getColor(), 0, 2, c0);
                currentX = currentX + gSizeSeries + horizontalSpacing;
                // After every entriesPerRow-th entry the cursor returns to the left edge, half a
                // gap in, and moves down by one entry height plus the vertical gap.
                if ((ix + 1) % entriesPerRow == 0) { // go to the next line
                    currentX = f.fill.getX() + hPadding + horizontalSpacing / 2.0F;
                    currentY = currentY + gSizeFloatEntry.getHeight() + verticalSpacing;
                }
            }

        }

        if (oldOptions != null) {
            DrawingStyle style = TypeHelper.castTo(c0.getOptions(), SlideShapeRenderer.class).getTextBody();
            oldOptions.getTextBody().applyStyle(style);
            c0.setOptions(oldOptions);
        } else {
            c0.getOptions().setBaseTransform(oldOwner.copy());
        }
    }

    /**
     * Applies a manual legend position only when both X and Y are set. It sets the visible flag
     * from the position value: false for 0 and 3, true for 1, 2 and 4. It then replaces
     * legendFormat.fill with the manual rectangle, whose origin is clamped to be non-negative.
     */
    private static void updateLegendPosition(ChartContext c0) {
        ShapeFormatter2 f = c0.getLegend().legendFormat;
        ILegend legend = c0.getChart().getLegend();
        if (!(SingleUtils.isNaN(legend.getX()) || SingleUtils.isNaN(legend.getY()))) {
            switch (legend.getPosition()) {
                case 0:
                case 3:
                    c0.getLegend().setVisible(false);
                    break;
                case 1:
                case 2:
                case 4:
                    c0.getLegend().setVisible(true);
                    break;
                default:
                    break;
            }

            // Each manual value is a fraction of the chart area. A chart at y=20 with height 300
            // and Y=0.5 gives 170. The width and height scale the same way from the chart size.
            int x = TypeHelper.roundToInt(Float.valueOf(c0.getX() + legend.getX() * c0.getWidth()), 13);
            int y = TypeHelper.roundToInt(Float.valueOf(c0.getY() + legend.getY() * c0.getHeight()), 13);
            Size size = new Size(TypeHelper.roundToInt(Float.valueOf(legend.getWidth() * c0.getWidth()), 13),
                    TypeHelper.roundToInt(Float.valueOf(legend.getHeight() * c0.getHeight()), 13));

            if (x < 0)
                x = 0;
            if (y < 0)
                y = 0;
            f.fill = new Rectangle(new Point(x, y), size.copy());
        }
    }

    /**
     * Draws the symbol for one series legend entry. An entry index of 2 draws a horizontal line in
     * the entry's line colour. An index of 1 draws by series type. Any other index draws nothing.
     */
    static void drawSeriesGraphic(RectangleF rectangle, LegendEntryBuilder le, ChartContext c0) {
        if (le.getEntryIndex() == 2) {
            PointF ptLeft = new PointF(rectangle.getX(), rectangle.getY() + rectangle.getHeight() / 2);
            PointF ptRight = new PointF(rectangle.getRight(), rectangle.getY() + rectangle.getHeight() / 2);
            ShapeLineRenderer.render(ptLeft.copy(), ptRight.copy(),
                    le.getEntryShape().getLineStyle().getColor(), (LineFormat) le.getEntryShape().getSeries().
                            getFormat().getLine(), c0);
        } else if (le.getEntryIndex() == 1) {
            // Both s and pt are the entry's fill model. s controls the shape, and pt supplies the
            // marker.
            ChartModel s = le.getEntryFill();
            ChartModel pt = le.getEntryFill();
            if (ChartTypeCharacterizer.isChartTypeBubble(s.getSeries().getType())) {
                float size = c0.getLegend().getSymbolSize();
                RectangleF ellipseBounds = new RectangleF(rectangle.getX(),
                        rectangle.getY() + (rectangle.getHeight() - size) / 2f, size, size);
                GraphicsPath path = new GraphicsPath();
                path.addBounds(ellipseBounds.copy());

                s.setPath(path);
                s.applyFormat(path);
            } else if (ChartTypeCharacterizer.isChartTypeLineOrScatter(s.getSeries().getType())) {
                if (s.getSeries().getFormat().getLine().getFillFormat().getFillType() != 0) {
                    s.renderLineBetween(
                            new PointF(rectangle.getX(), rectangle.getY() + rectangle.getHeight() / 2),
                            new PointF(rectangle.getX() + rectangle.getWidth(),
                                    rectangle.getY() + rectangle.getHeight() / 2));
                }
                // The marker is placed unless the symbol value equals 4. A size of 0, or one
                // larger than half the box height, becomes half the height; a box 20 tall with
                // marker 14 gives 10.
                if (pt.getSeries().getMarker().getSymbol() != 4) {
                    float x = rectangle.getX() + rectangle.getWidth() / 2f;
                    float y = rectangle.getY() + rectangle.getHeight() / 2f;

                    float size;
                    if (pt.getSeries().getMarker().getSize() == 0) {
                        size = rectangle.getHeight() * 0.5f;
                    } else if (pt.getSeries().getMarker().getSize() <= rectangle.getHeight() * 0.5f) {
                        size = pt.getSeries().getMarker().getSize();
                    } else {
                        size = rectangle.getHeight() * 0.5f;
                    }
                    pt.getMarker().setLocation(x, y, size);
                }
            } else if (!ChartTypeCharacterizer.isChartTypeStock(s.getSeries().getType())) {
                float rectWidth = rectangle.getWidth();
                float rectHeight = c0.getLegend().getSymbolSize();
                RectangleF rect = new RectangleF(rectangle.getX(), rectangle.getY() + rectangle.getHeight() / 2 - rectHeight / 2,
                        rectWidth, rectHeight);
                if (!ChartStyleChecker.requiresCustomFill(c0.getChart())) {
                    s.setFill(rect.copy());
                    s.applyFormat(rect.copy());
                } else {
                    ShapeLineRenderer.render(le.getEntryLine().getColor(), c0,
                            rect.copy(), (FillFormat) null, (IEffectFormat) null);
                }
            }
        }
    }

    //order the series by type and axis in order to display on the legend
    static List<LegendEntryBuilder> orderSeriesForPlot(boolean reversedOrder,
                                                             boolean polarChartType, List<LegendEntryBuilder> values, ChartContext c0) {
        // Splits the entries into four groups by entry index (1 or 2) and by axis, keeping their
        // original order. Entries with any other index value are dropped from the result.
        List<LegendEntryBuilder> primaryValues = filterSeriesByAxis(1, false, values);
        List<LegendEntryBuilder> secondaryValues = filterSeriesByAxis(1, true, values);
        List<LegendEntryBuilder> primaryTypes = filterSeriesByAxis(2, false, values);
        List<LegendEntryBuilder> secondaryTypes = filterSeriesByAxis(2, true, values);
        boolean reversedValues = c0.getPrimaryValueAxis().getAxis().isPlotOrderReversed();
        boolean reversedCategories = c0.getPrimaryCategoryAxis().getAxis().isPlotOrderReversed();
        // The secondary-axis groups come first when the first series of the chart is plotted on
        // the secondary axis.
        boolean primerValuesFirst = true;
        List<ChartModel> allSeries = c0.getAllSeries();
        if (allSeries.size() > 0) {
            if (allSeries.get_Item(0).getSeries().getPlotOnSecondAxis()) {
                primerValuesFirst = false;
            }
        }
        // groupAtTheEnd is set when the first entry of either index-1 group is a bar or column
        // series.
        boolean groupAtTheEnd = false;
        if (primaryValues.size() > 0) {
            ChartModel s = primaryValues.get_Item(0).getEntryFill();
            if (ChartTypeCharacterizer.isChartTypeBar(s.getSeries().getType()) ||
                    ChartTypeCharacterizer.isChartTypeColumn(s.getSeries().getType())) {
                groupAtTheEnd = true;
            }
        }

        if (secondaryValues.size() > 0) {
            ChartModel s = secondaryValues.get_Item(0).getEntryFill();
            if (ChartTypeCharacterizer.isChartTypeBar(s.getSeries().getType()) ||
                    ChartTypeCharacterizer.isChartTypeColumn(s.getSeries().getType())) {
                groupAtTheEnd = true;
            }
        }

        // Reversal happens only when reversedOrder is set, and in all cases the same four groups
        // are reversed. When the second flag is set, the condition is an unreversed value axis
        // without bar or column groups, or a reversed category axis with them. When it is not set,
        // only bar or column groups are reversed.
        if (polarChartType) {
            if (!groupAtTheEnd) {
                if (!reversedValues && reversedOrder) {
                    primaryValues = reverseSeriesGroups(primaryValues);
                    secondaryValues = reverseSeriesGroups(secondaryValues);
                    primaryTypes.reverse();
                    secondaryTypes.reverse();
                }
            } else {
                if (reversedCategories && reversedOrder) {
                    primaryValues = reverseSeriesGroups(primaryValues);
                    secondaryValues = reverseSeriesGroups(secondaryValues);
                    primaryTypes.reverse();
                    secondaryTypes.reverse();
                }
            }
        } else {
            if (groupAtTheEnd && reversedOrder) {
                primaryValues = reverseSeriesGroups(primaryValues);
                secondaryValues = reverseSeriesGroups(secondaryValues);
                primaryTypes.reverse();
                secondaryTypes.reverse();
            }
        }

        // Index-1 groups always precede index-2 groups. Within each pair, the axis chosen above
        // comes first.
        List<LegendEntryBuilder> orderedEntries = new List<>();
        if (primerValuesFirst) {
            orderedEntries.addRange(primaryValues);
            orderedEntries.addRange(secondaryValues);
            orderedEntries.addRange(primaryTypes);
            orderedEntries.addRange(secondaryTypes);
        } else {
            orderedEntries.addRange(secondaryValues);
            orderedEntries.addRange(primaryValues);
            orderedEntries.addRange(secondaryTypes);
            orderedEntries.addRange(primaryTypes);
        }
        return orderedEntries;
    }

    /**
     * Splits the list into runs of consecutive entries whose series types are equal, and reverses
     * each run in place while keeping the run order. Entries a1 a2 b1 a3, with types A A B A,
     * become a2 a1 b1 a3. An empty list is returned unchanged.
     */
    private static List<LegendEntryBuilder> reverseSeriesGroups(
            List<LegendEntryBuilder> values) {
        List<List<LegendEntryBuilder>> result = new List<>();
        ChartModel serie;
        List<LegendEntryBuilder> currentValues = null;
        if (values.size() > 0) {
            serie = values.get_Item(0).getEntryFill();
            currentValues = new List<>();
            currentValues.addItem(values.get_Item(0));
            result.addItem(currentValues);
            for (int i = 1; i < values.size(); i++) {
                LegendEntryBuilder currentSerie = values.get_Item(i);
                if (currentSerie.getEntryFill().getSeries().getType()
                        == serie.getSeries().getType()) {
                    result.get_Item(result.size() - 1).addItem(values.get_Item(i));
                } else {
                    serie = currentSerie.getEntryFill();
                    currentValues = new List<>();
                    currentValues.addItem(values.get_Item(i));
                    result.addItem(currentValues);
                }
            }
            currentValues = new List<>();
            for (int i = 0; i < result.size(); i++) {
                List<LegendEntryBuilder> currentGroup = result.get_Item(i);
                currentGroup.reverse();
                currentValues.addRange(currentGroup);
            }
            return currentValues;
        }
        return values;
    }

    /**
     * Keeps, in order, the entries whose entry index equals filterByAxisType and whose series axis
     * flag equals plotOnSecondAxis.
     */
    private static List<LegendEntryBuilder> filterSeriesByAxis(
            int filterByAxisType, boolean plotOnSecondAxis, List<LegendEntryBuilder> series) {
        List<LegendEntryBuilder> serie = new List<>();
        LegendEntryBuilder currentSerie = null;
        for (int i = 0; i < series.size(); i++) {
            currentSerie = series.get_Item(i);
            if (currentSerie.getEntryIndex() == filterByAxisType &&
                    currentSerie.getEntryFill().getSeries().getPlotOnSecondAxis() == plotOnSecondAxis) {
                serie.addItem(currentSerie);
            }
        }
        return serie;
    }

    /**
     * There are no fields, so nothing is copied.
     */
    public void copyFrom(ChartLayoutHelper other) {
    }

    /**
     * Returns a fresh instance. Both clone and Clone delegate here, so copies never share or carry
     * state.
     */
    public ChartLayoutHelper duplicate() {
        ChartLayoutHelper clone = new ChartLayoutHelper();
        copyFrom(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    /**
     * Always true, so equals treats any two non-null ChartLayoutHelper instances as equal.
     */
    private boolean isEqualTo(ChartLayoutHelper other) {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof ChartLayoutHelper)) {
            return false;
        }
        return isEqualTo((ChartLayoutHelper) obj);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    /**
     * The cast throws ClassCastException when obj is not a ChartLayoutHelper.
     */
    @Override
    public void CloneTo(Object obj) {
        copyFrom((ChartLayoutHelper) obj);
    }
}
