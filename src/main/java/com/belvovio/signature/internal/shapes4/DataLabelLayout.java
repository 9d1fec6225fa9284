/*
 * Measures, places and draws a chart legend in which each entry is a small symbol followed by its
 * label text. Sizing runs first: measureLabel or measureLabelBox build the box from the symbol
 * size (getLabelBaseSize), the widest and tallest entry (measureLegendEntries), the summed one-row
 * width (measureLabelLines) and, when entries overflow, the count that still fits
 * (countFittingLines). layoutLabelPosition and layoutLabel then put the box into the legend bounds
 * for a numeric position code and shrink plotAreaHolder[0] and chart.plotArea so the plot makes
 * room for it. layoutDataLabels and layoutLegendItems split the entries into columns and rows
 * inside the legend's innerArea and draw them under a clip that is saved and restored around the
 * loop. measureLabelLines rewrites layout.entrySizes, which canFitLabels reads, so both layout
 * methods call it before any column test.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.MathUtil;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.NumberConverter;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.StringConverter;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.StringUtil;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.TypeCast;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.DrawingFont;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.Point;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.PointF;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.Rectangle;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.RectangleF;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.Size;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.SizeF;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.SolidBrush;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.StringFormat;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.office.spreadsheet.model.system.runtime.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.office.spreadsheet.model.util.common.ListUtil;
import com.belvovio.signature.internal.office.spreadsheet.model.util.common.SizeConverter;
import java.awt.FontMetrics;
import java.util.ArrayList;

/**
 * Holds only static members; apart from the mutable static fields below, it keeps no state of its
 * own and writes its results into the ShapeLayout2 and chart objects passed in.
 */
final class DataLabelLayout {

    static int defaultColumns = 4;
    /**
     * Fraction of the symbol rectangle's height used as a marker radius in drawDataLabel, so a
     * 20-unit-high symbol gets a radius of 8. It is a non-final static, so a change affects every
     * later drawing.
     */
    static float heightRatio = 0.4F;

    /**
     * Measures each series name in the legend font and keeps the largest width and the largest
     * height separately. The result may therefore pair the width of one name with the height of
     * another. With no series it stays (0, 0), which getLabelBounds treats as having no text.
     */
    private static SizeF measureTextBounds(RenderingContext renderingContext, ShapeLayout2 layout) {
        SeriesCollectionView series = layout.getLegend().getChart().getSeriesNames();
        SizeF textBounds = new SizeF(0f, 0f);
        for (int i = 0; i < series.getCount(); i++) {
            SizeF bounds = renderingContext.measureString(series.get(i).getName(), layout.getLegend().getFont());
            if (textBounds.getWidth() < bounds.getWidth())
            {
                textBounds.setWidth(bounds.getWidth());
            }
            if (textBounds.getHeight() < bounds.getHeight())
            {
                textBounds.setHeight(bounds.getHeight());
            }
        }
        return textBounds;
    }

    /**
     * Scans the series options and stops at the first one that is a line type with a visible
     * border; an empty collection gives false.
     */
    private static boolean hasLabelsEnabled(ShapeCollection6 opts) {
        boolean areLabelsEnabled = false;
        for (int i = 0; i < opts.getCount(); i++) {
            ChartOptions opt = opts.get(i);
            if ((opt.getBorder().isVisible()) && (opt.isLineType())) {
                areLabelsEnabled = true;
                break;
            }
        }
        return areLabelsEnabled;
    }

    /**
     * Chooses the symbol size for legend entries from the measured series names. For example, a
     * text height of 12 gives a symbol 12 units tall and 12 * LegendMetrics.symbolRatio wide.
     */
    static SizeF getLabelBounds(RenderingContext renderingContext, ShapeLayout2 layout) {
        SizeF textBounds = measureTextBounds(renderingContext, layout);
        boolean areLabelsEnabled = hasLabelsEnabled(layout.getLegend().getChart().getSeries());
        // A zero width means there are no series, or only names that measure empty. There is then
        // no text height to scale from, so the layout's own symbol size is used, or the fixed
        // line-symbol width for line series.
        if (textBounds.getWidth() == 0f) {
            if (areLabelsEnabled) {
                return new SizeF(LegendMetrics.lineSymbolWidth, layout.getSymbolHeight());
            }
            return new SizeF(layout.getSymbolWidth(), layout.getSymbolHeight());
        }
        float labelWidth = textBounds.getHeight() * LegendMetrics.symbolRatio;
        float labelHeight = textBounds.getHeight();
        // A visible line series needs room for a line segment, so its width is fixed while the
        // height still follows the text.
        if (areLabelsEnabled) {
            labelWidth = LegendMetrics.lineSymbolWidth;
        }

        return new SizeF(labelWidth, labelHeight);
    }


    /**
     * Re-centres the legend vertically in remainingArea for positions 2 and 4; other positions
     * leave the bounds untouched. Both branches of the manual-layout test apply the same formula.
     */
    static void positionLegend(ShapeLayout2 layout, Rectangle remainingArea) {
        Size size = layout.getLegend().bounds.getSize();
        int workHeight = remainingArea.getHeight();
        int workWidth = remainingArea.getWidth();
        switch (layout.getPosition()) {
            case 2:
            case 4: {
                if (layout.getLegend().getChart().getLayoutOptions().isManual()) {
                    // Uses integer arithmetic. Area y 20, area height 301 and legend height 100
                    // give 20 + 201 / 2 = 120, with the fraction dropped.
                    layout.getLegend().bounds.setY(remainingArea.getY() + (workHeight - size.getHeight()) / 2);
                } else {
                    layout.getLegend().bounds.setY(remainingArea.getY() + (workHeight - size.getHeight()) / 2);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps a position code to an angle code: -1 gives 3, and chart type 12 always gives 7.
     */
    static int getLabelAngle(ChartOptions chart, int position) {
        if (position == -1) {
            return 3;
        }
        if (chart.getType() == 12) {
            return 7;
        }
        // For a non-negative position, position % 9 + 2 lies in 2..10 and each of those cases
        // returns itself, so 11 gives 4. Negative positions other than -1 leave a negative
        // remainder in Java and fall to the default 1; for example -5 gives -5 % 9 + 2 = -3.
        switch (position % 9 + 2) {
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            default:
                return 1;
        }
    }


    /**
     * Decides whether per-point entries are shown. Types 77 and 76 always show them. Otherwise the
     * chart needs exactly one series option whose type is in the table and whose points either
     * vary by colour or differ in format.
     */
    static boolean shouldShowLabel(ChartModel chart) {
        if (chart.getChartType() == 77 || chart.getChartType() == 76) {
            return true;
        }
        // Zero or several series options end the test here, before the type table is read.
        if(chart.getSeries().getCount() != 1)
        {
            return false;
        }
        ChartOptions chartGroup = chart.getSeries().get(0);

        int[] supportedChartTypes = new int[]
                {
                        14, 16, 17, 20, 18, 19, 15, 6, 8, 11, 9, 7, 37, 39, 42, 43, 38, 41, 40, 60, 61, 62, 63, 64, 57,
                        59, 58, 12, 13, 28, 30, 31, 33, 32, 34, 29, 21, 23, 22, 24, 26, 25, 27, 50, 52, 53, 55, 54, 56, 51
                };
        // Linear search; j equals the array length only when the type is absent from the table.
        int j = 0;
        while (j < supportedChartTypes.length) {
            if (chartGroup.getType() == supportedChartTypes[j]) {
                break;
            }
            j++;
        }
        if (j == supportedChartTypes.length)
        {
            return false;
        }
        PointCollection seriesCollection = chartGroup.getPoints();
        int chartType = chartGroup.getType();
        // Vary-colours decides without looking at the points. With no points and no vary-colours,
        // the method falls through to false.
        if (chartGroup.isVaryColors()) {
            return true;
        } else if (seriesCollection.getCount() > 0) {
            if (!DataLabelLayout.haveSameFormat(seriesCollection)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares every point with the first one on area, then border, then marker, and stops at the
     * first mismatch. Zero or one point never enters the loop and counts as the same format.
     */
    private static boolean haveSameFormat(PointCollection seriesCollection) {
        boolean haveSameFormat = true;
        for (int i = 1; i < seriesCollection.getCount(); i++) {
            if (!(seriesCollection.get(0).getArea().isSameAs(seriesCollection.get(i).getArea()))) {
                haveSameFormat = false;
                break;
            }
            if (!(seriesCollection.get(0).getBorder().isSameAs(seriesCollection.get(i).getBorder()))) {
                haveSameFormat = false;
                break;
            }
            if (!(seriesCollection.get(0).getMarker().isSameAs(seriesCollection.get(i).getMarker()))) {
                haveSameFormat = false;
                break;
            }

        }
        return haveSameFormat;
    }

    /**
     * Draws legend entries for one series option: each entry gets a point symbol from
     * drawDataLabel plus its text. The method first chooses one row when all symbols and texts fit
     * the inner width, or a grid otherwise. It then draws the entries left to right, clipped to
     * the legend's innerArea.
     */
    static void layoutDataLabels(RenderingContext renderingContext, ShapeLayout2 layout, ChartOptions opt) throws Exception {
        layout.getLegend().getFormat();
        layout.getEntries();
        // Only visible entries count towards the arrangement, while the drawing loop walks the
        // full list and skips deleted ones.
        int labelCount = layout.getEntries().getVisibleCount();
        ChartLayoutModel chart = layout.getLegend().getChart();
        layout.getLegend().getShapeOptions();
        // Caps the height of the wrap box for grid text at a third of the chart height; a 300-unit
        // chart gives 100.
        float maxEntryHeight = chart.getHeight() / 3.0F;
        SizeF labelBase = getLabelBaseSize(renderingContext, layout);
        int inset = layout.getMargin();
        int spacing = layout.getSpacing();
        // Minimum row gap, applied later to rows of single-line entries.
        float labelFallbackHeight = layout.getMinRowGap();
        layout.getRowPadding();
        // Stays 1 in the single-row case, so the minimum row gap always applies there.
        int linesPerEntry = 1;
        int workWidth = layout.getLegend().innerArea.getWidth();
        int workHeight = layout.getLegend().innerArea.getHeight();
        float colWidthPad = 0;
        float colHeightPad = 0;
        // labelSize, itemWidth and firstLabelSize stay empty or zero in the single-row case; only
        // the grid branch fills them.
        SizeF labelSize = SizeF.empty();
        int itemWidth = 0;
        SizeF firstLabelSize = SizeF.empty();
        // Must run before canFitLabels below because it refreshes layout.entrySizes. Its width is
        // the sum of all entry text widths, not the largest one.
        SizeF maxLabelSize = measureLabelLines(renderingContext, layout, new SizeF(chart.getWidth(), chart.getHeight()));
        // Single-row width is the symbol width times the entry count plus the summed text widths,
        // e.g. 10 * 3 + 150 = 180.
        int totalWidth = (int) (labelBase.getWidth() * labelCount + maxLabelSize.getWidth());
        int extraMargin = 0;
        int singleRow = 0;
        int columns;
        float columnGap;
        float rowGap;
        // One-row case: each entry gets its own column and the unused width is shared equally.
        // WorkWidth 400, inset 5 and totalWidth 180 give 215 / 3 = 71.67 per entry. With no
        // visible entries, columns is 0 and the float division yields infinity or NaN instead of
        // throwing.
        if (totalWidth <= workWidth - inset) {
            columns = labelCount;
            int rowCount = 1;
            columnGap = (float) (workWidth - inset - totalWidth) / columns;
            rowGap = (workHeight - layout.getSymbolHeight() * rowCount) / rowCount;
            singleRow = 1;
            // If the gap is wider than the column count and the layout uses an outer margin, the
            // gap is recomputed with the inset taken from both sides. extraMargin then shifts the
            // starting x by one more inset.
            if (columnGap > columns && layout.usesOuterMargin()) {
                columnGap = (float) (workWidth - 2 * inset - totalWidth) / columns;
                extraMargin = 1;
            }
        } else {
            // Grid case: the column count comes from how many of the widest entries fit across the
            // width.
            int availableWidth = workWidth - inset;
            int textWidth = availableWidth - (int) labelBase.getWidth();
            // Wrap box for each entry's text: the width left after the symbol, and the height cap
            // above.
            firstLabelSize = new SizeF(textWidth, maxEntryHeight);
            labelSize = measureLegendEntries(renderingContext, layout, firstLabelSize);
            // itemWidth comes from the widest entry, so all grid columns are equally wide.
            itemWidth = (int) (labelBase.getWidth() + labelSize.getWidth());
            // For example, availableWidth 300 and itemWidth 110 give floor(2.73) = 2 columns. An
            // entry wider than the whole area still gets one column.
            columns = ChartRenderUtil.floor((double) ((float) availableWidth / itemWidth));

            if (columns < 1) columns = 1;
            int rows;
            // A preset row count is used only for an auto-sized, single-column legend. Otherwise
            // rows = ceil(count / columns), so 5 entries in 2 columns need 3 rows.
            if (layout.getLegend().isAutoSize() && layout.getRowCount() > 0 && columns == 1)
            {
                rows = layout.getRowCount();
            }
            else
            {
                rows = ChartRenderUtil.ceil((double) ((float) labelCount / columns));
            }

            // For a fixed-size legend, a negative per-row gap means the rows overflow the height.
            // One more column is tried only if there are more entries than columns and
            // canFitLabels confirms every row still fits, with the symbol width passed as the
            // per-entry gap.
            if (!layout.getLegend().isAutoSize())
            {
                float gap = (workHeight - labelSize.getHeight() * rows) / rows;
                if (columns < labelCount && gap < 0.0F && canFitLabels(layout, workWidth - inset, columns + 1, labelBase.getWidth()))
                {
                    columns++;
                    rows = ChartRenderUtil.ceil((double) ((float) labelCount / columns));
                }
            }
            // Trims surplus columns so rows fill evenly: 7 entries in 5 columns take 2 rows, and
            // ceil(7 / 2) = 4 columns are enough.
            if (rows > 1 && columns > rows)
            {
                int actualCols = (int) Math.ceil((float) labelCount / rows);
                if (actualCols < columns)
                {
                    columns = actualCols;
                }
            }
            // Allows rows to overlap slightly. With workHeight 100 and entry height 18, 5.56 rows
            // fit (floored to 5), and 5.56 + 5 * 0.15 = 6.31 gives a cap of 6. A cap of 0, meaning
            // entries taller than the area, still keeps one row.
            int rowsThatWouldFit = ChartRenderUtil.floor((double) (workHeight / labelSize.getHeight()));
            int maxRowsWithOverlap = ChartRenderUtil.floor((double) (workHeight / labelSize.getHeight() + rowsThatWouldFit * 0.15F));
            if (maxRowsWithOverlap == 0)
            {
                rows = 1;
            }
            else if (rows > maxRowsWithOverlap)
            {
                rows = maxRowsWithOverlap;
            }
            // Gaps may come out negative here. The column gap is clamped below, and the row gap is
            // raised only for single-line entries.
            columnGap = (float) (availableWidth - itemWidth * columns) / columns;
            rowGap = (workHeight - labelSize.getHeight() * rows) / rows;
            // Lines per entry, measured in symbol heights: a 30-unit entry with 12-unit symbols
            // gives ceil(2.5) = 3. Multi-line entries keep a negative row gap and may overlap.
            linesPerEntry = ChartRenderUtil.ceil((double) (labelSize.getHeight() / layout.getSymbolHeight()));
        }
        if (columnGap < 0.0F)
        {
            columnGap = 0.0F;
        }

        // Rows of single-line entries never get less than the layout's minimum row gap, even if
        // later rows are pushed past the bottom, where the loop stops.
        if (linesPerEntry <= 1 && rowGap < labelFallbackHeight)
        {
            rowGap = labelFallbackHeight;
        }

        float left = layout.getLegend().innerArea.getX();
        float top = layout.getLegend().innerArea.getY();
        // Starting x is the inset, plus one more inset when extraMargin is set, plus half a column
        // gap so the gaps sit evenly around each entry.
        float x = left + inset;
        if (extraMargin != 0) x += (float) inset;
        x = x + columnGap / 2.0F;
        float y;
        // Both branches place the first row half a row gap below the top. A negative gap moves it
        // above the top edge of the inner area.
        if (rowGap > 0.0F)
        {
            y = top + rowGap / 2.0F;
        }
        else
        {
            y = top + rowGap / 2.0F;
        }
        // Saves the graphics state before replacing the clip with innerArea, so the restore after
        // the loop brings back the caller's clip.
        GraphicsState gstate = renderingContext.save();
        renderingContext.resetClip();
        renderingContext.setClip(layout.getLegend().innerArea);
        StringFormat format = new StringFormat(StringFormat.getGenericDefault());
        for(int labelIdx = 0; labelIdx < layout.getEntries().getCount(); labelIdx++)
        {
            ShapeFormat3 label = layout.getEntries().get(labelIdx);
            // Deleted entries are skipped without advancing x or y.
            if (label.isDeleted())
                continue;

            // Stops as soon as the current row starts below the inner area.
            if (y > layout.getLegend().innerArea.getBottom())
            {
                break;
            }
            // The entry's point index selects which data point's format the symbol is drawn with.
            drawDataLabel(renderingContext, new RectangleF(x, y, labelBase.getWidth(), labelBase.getHeight()), opt, label.getPointIndex());
            String labelText = label.getText();
            PointF textPoint = new PointF(x + labelBase.getWidth() + spacing, y);
            boolean isFarEast = ChartRenderUtil.hasFarEastText(labelText);
            // splitText breaks the text using the layout's text settings. When it yields lines,
            // they are packed into a rich-text buffer in the label's font and colour and drawn
            // through drawText; otherwise plain string drawing is used.
            ArrayList lines = ChartRenderUtil.splitText(labelText, layout.getTextSettings(), layout.getTextFrame().getFont(), false);
            RichTextBuffer legendText = null;
            if (lines.size() > 0) {
                legendText = new RichTextBuffer();
                ChartRenderUtil.fillRichText(lines, legendText, label.getFont(), label.getColor(), new TextRunOptions());
            }
            if (singleRow != 0)
            {
                // Single-row text is laid out in a box the size of the whole inner area, so it is
                // not wrapped at the entry's own width.
                Size textSizeInCell = layout.getLegend().innerArea.getSize();
                if (legendText != null)
                {
                    drawText(renderingContext, new RectangleF(textPoint.getX(), textPoint.getY(), textSizeInCell.getWidth(), textSizeInCell.getHeight()), legendText, layout.getRotation(), label.getFont(), isFarEast,
                            TypeCast.safeCast(layout.getTextFrame().getFont(), TextOptions.class), chart.getRenderSettings().getWarningCallback(), chart.useHighQualityText());
                }
                else if (layout.getRotation() == 0)
                {
                    renderingContext.drawString(labelText, label.getFont(), new SolidBrush(label.getColor()), textPoint.getX(), textPoint.getY(), format);
                }
                else
                {
                    // Rotated plain text is measured in the inner-area box first; the measured
                    // size then becomes the rectangle it is drawn into.
                    Size rotatedSize = RotatedTextRenderer.measure(renderingContext, labelText,
                            layout.getRotation(), label.getFont(), textSizeInCell, 1, 1, 0, chart.useHighQualityText());
                    RotatedTextRenderer.draw(renderingContext, new RectangleF(textPoint.getX(), textPoint.getY(), rotatedSize.getWidth(), rotatedSize.getHeight()), labelText,
                            layout.getRotation(), label.getFont(), label.getColor(), 1, 1, 0, 0);
                }
                // The measuring box is at least one unit taller than a symbol, so a 10-unit inner
                // area with 12-unit symbols is measured in a 13-unit box.
                if (textSizeInCell.getHeight() < layout.getSymbolHeight())
                {
                    textSizeInCell.setHeight(ChartRenderUtil.round((double) (layout.getSymbolHeight() + 1.0F)));
                }

                SizeF txtSize = ChartRenderUtil.measureText(renderingContext, chart.useHighQualityText(), labelText, label.getFont(),
                        SizeConverter.toSizeF(textSizeInCell));
                // The next entry starts after the symbol, the measured text and spacing on both
                // sides of the text.
                float nextX = x + (labelBase.getWidth() + txtSize.getWidth() + 2 * spacing);
                // For image type 2 with fonts of 8 points or less, x moves further per character:
                // 20 characters at 6 points with spacing 4 add 20 / 5 * 4 = 16.
                if (chart.getRenderSettings().getImageType() == 2 && label.getFont().getSize() <= 8.0F)
                {
                    if (label.getFont().getSize() <= 6.0F)
                    {
                        nextX += labelText.length() / 5.0F * spacing;
                    }
                    else if (label.getFont().getSize() <= 8.0F)
                    {
                        nextX += labelText.length() / 10.0F * spacing;
                    }
                }

                x = nextX + columnGap;
            }
            else
            {
                // Grid cells reuse the wrap box from measuring, rounded up, so the text wraps the
                // same way it was measured.
                float width = ChartRenderUtil.ceil((double) firstLabelSize.getWidth());
                float height = ChartRenderUtil.ceil((double) firstLabelSize.getHeight());
                RectangleF container = new RectangleF(textPoint.getX(), textPoint.getY(), width, height);
                if (legendText != null)
                {
                    drawText(renderingContext, container, legendText, layout.getRotation(), label.getFont(), isFarEast,
                            TypeCast.safeCast(layout.getTextFrame().getFont(), TextOptions.class), chart.getRenderSettings().getWarningCallback(), chart.useHighQualityText());
                }
                else
                {
                    renderingContext.drawStringInRect(labelText, label.getFont(), new SolidBrush(label.getColor()), container, format);
                }
                // Advances by the uniform column width. After every columns-th entry, x returns to
                // the row start and y moves down by one entry height plus the row gap.
                x = x + itemWidth + columnGap;
                // The test uses the entry's position in the full list, deleted entries included,
                // not the number of entries drawn so far.
                if ((labelIdx + 1) % columns == 0)
                {
                    // The row start here leaves out the extra inset the first row may have
                    // received.
                    x = layout.getLegend().innerArea.getX() + inset + columnGap / 2.0F;
                    y = y + labelSize.getHeight() + rowGap;
                }

                // Stops once the next row's vertical midpoint would fall below the inner area,
                // that is, once more than half of that row would be clipped.
                if (y + labelSize.getHeight() / 2.0F > layout.getLegend().innerArea.getBottom())
                {
                    break;
                }
            }
        }
        renderingContext.restore(gstate);
    }

    /**
     * Draws a rich-text buffer inside rect, optionally rotated, using a TextLayoutRenderer and
     * passing isLineAcross on to its draw call. The transforms are applied between save and
     * restore, so the caller's state is unchanged afterwards.
     */
    static void drawText(RenderingContext renderingContext, RectangleF rect, RichText wrapList, int angle, DrawingFont font, boolean isFarEast, TextOptions fontSettings, IWarningCallback warningCallback, boolean isLineAcross) throws Exception {
        GraphicsState previousState = renderingContext.save();

        // Worked case: rect (10, 20, 100, 30) at angle 90 is centred at (60, 35) and becomes (-15,
        // -50, 30, 100) once the origin moves to that centre.
        if (angle != 0) {
            float cx = rect.getX() + (rect.getWidth() / 2.0f);
            float cy = rect.getY() + (rect.getHeight() / 2.0f);

            // Rotate around the rectangle centre; width and height swap in the rotated frame.
            rect = new RectangleF((-rect.getHeight() / 2.0f), (-rect.getWidth() / 2.0f), rect.getHeight(), rect.getWidth());
            renderingContext.translate(cx, cy);
            renderingContext.rotate((float) -angle);
        }

        TextLayoutFormat format = new TextLayoutFormat();
        format.setAlignment(0);
        format.setLineAlignment(0);

        // The renderer takes the font options and warning callback through its fields, so they are
        // set before draw is called.
        TextLayoutRenderer textFormatter = new TextLayoutRenderer(rect, format, wrapList, font, isFarEast);
        textFormatter.fontOptions = fontSettings;
        textFormatter.warningCallback = warningCallback;
        textFormatter.draw(renderingContext, isLineAcross);

        renderingContext.restore(previousState);
    }


    /**
     * Draws the symbol for one data point inside rect, using that point's own area, border and
     * marker formats. It draws a circle for series with a marker symbol, a vertically centred
     * square for other non-line series, and a line segment with an optional marker for line
     * series.
     */
    static void drawDataLabel(RenderingContext renderingContext, RectangleF rect, ChartOptions opt, int labelIndex) throws Exception {

        int chartType = opt.getType();

        // A missing point falls back to the series' default point. If neither exists there is
        // nothing to draw, and the method returns without drawing.
        ChartPoint point = opt.getPoints().get(labelIndex);
        if (point == null) {
            point = opt.getDefaultPoint();

            if (point == null)
            {
                return;
            }
        }

        if (opt.usesMarkerSymbol()) {
            // The circle's diameter is the chart style's marker size; the circle sits at the left
            // edge, centred vertically.
            float ptSize = opt.getChart().getStyle().getMarkerSize();

            RectangleF marker = new RectangleF(rect.getX(), rect.getY() + ((rect.getHeight() - ptSize) / 2), ptSize, ptSize);
            GraphicsPath path = new GraphicsPath();
            path.addEllipse(marker);

            point.getArea().fillPath(path);
            point.getBorder().drawPath(path);
        }
        else if (!opt.isLineType()) {
            // The square's side equals the rect width, so a 16 by 10 rect gives a 16 by 16 square.
            // It is centred on the rect's middle line and reaches 3 units above and below the
            // rect.
            float ptSize = rect.getWidth();

            float ptHeight = rect.getWidth();
            rect = ChartRenderUtil.alignRectangle(new RectangleF(rect.getX(), rect.getY() + (rect.getHeight() / 2) - (ptHeight / 2), ptSize, ptHeight));
            point.getArea().fillRectangle(rect);
            point.getBorder().drawRectangle(rect);
        }
        else {
            // Whether the line is drawn depends on the series border's visibility, but it is drawn
            // with the point's border.
            if (opt.getBorder().isVisible()) {

                point.getBorder().drawLine(rect.getX(), rect.getY() + (rect.getHeight() / 2), rect.getX() + rect.getWidth(), rect.getY() + (rect.getHeight() / 2));
            }

            if (point.getMarker().isVisible()) {
                float cx = rect.getX() + (rect.getWidth() / 2f);
                float cy = rect.getY() + (rect.getHeight() / 2f);
                float dataLabelRadius = 0f;

                // Radius rules with heightRatio 0.4 and a 20-unit rect: marker size 0 gives 8, and
                // a size up to 8 is used as is. A larger size gives 8 * (1 + ratio), where the
                // ratio of marker size to the chart area's bottom is capped at 1, so the radius
                // never exceeds 16.
                if (opt.getMarker().getSize() == 0) {
                    dataLabelRadius = rect.getHeight() * heightRatio;
                } else if (opt.getMarker().getSize() <= rect.getHeight() * heightRatio) {
                    dataLabelRadius = opt.getMarker().getSize();
                } else {
                    float xMin = 0f;
                    xMin = opt.getMarker().getSize() / opt.getChart().getChartArea().getBottom();

                    if (xMin > 1)
                    {
                        xMin = 1;
                    }

                    dataLabelRadius = (float) (rect.getHeight() * heightRatio * (1f + xMin));
                }

                point.getMarker().draw(cx, cy, dataLabelRadius);
            }
        }

    }

    /**
     * Builds the display text for a category label by prefixing the text of every ancestor,
     * separated by spaces. A label formatted as Q1 under a parent formatted as North becomes North
     * Q1.
     */
    static String buildLabelText(ChartModel chart, LabelValue label, boolean useInvariant) {

        String labelText = formatLabel(chart, label, useInvariant);

        // An empty text on a composite label with at least one level is returned at once, with no
        // parent prefixes added.
        if (StringUtil.isNullOrEmpty(labelText) && label instanceof CompositeLabelValue) {
            if (((CompositeLabelValue) label).getLevelCount() > 0)
                return labelText;
        }
        while (label.getParent() != null) {
            label = label.getParent();

            labelText = formatLabel(chart, label, useInvariant) + " " + labelText;
        }

        return labelText;
    }

    /**
     * Formats one label value with its own format code. Date values are first read as a number and
     * converted to a date. If that numeric conversion throws, the value's plain string form is
     * returned without formatting.
     */
    private static String formatLabel(ChartModel chart, LabelValue label, boolean useInvariant) {
        String formatCode = label.getFormatCode();
        if (label.isDateValue()) {
            double val = 0;
            try {
                val = NumberConverter.toDouble(label.getValue());
            } catch (Exception e) {
                return StringConverter.asString(label.getValue());
            }
            // useInvariant is applied both when converting the number to a date and when
            // formatting the date.
            DateTime dt = ChartRenderUtil.toDateTime(val, useInvariant);
            return ValueFormatter.formatDate(chart.getFormatSettings(), dt, formatCode, useInvariant);
        } else {
            return ValueFormatter.formatValue(chart.getFormatSettings(), label.getValue(), formatCode);
        }
    }

    /**
     * Computes the legend box size for layoutLabelPosition. A fixed-size legend returns its custom
     * size only when showNewLegend is set. Otherwise the box is built from the entries: stacked
     * vertically for positions other than 0 and 5, and laid out in rows for those two.
     */
    static Size measureLabel(RenderingContext renderingContext, ShapeLayout2 layout, ChartOptions opt, Rectangle remainingArea, boolean showNewLegend) throws Exception {

        if (!layout.getLegend().isAutoSize() && showNewLegend) {
            return layout.getLegend().getCustomSize();
        }
        ChartModel chart = opt.getChart();
        int totalLabels = layout.getEntries().getVisibleCount();
        int labelMinimumSize = layout.getMargin();
        int spacingBetweenText = layout.getLineSpacing();
        int itemWidth;
        int itemHeight;
        // Vertical stack: entries are measured against a box a third of the chart wide and limited
        // to 90 percent of the remaining height plus 20.
        if (layout.getPosition() != 5 && layout.getPosition() != 0) {
            SizeF labelSize = getLabelBaseSize(renderingContext, layout);
            // For example, a remaining height of 300 allows (300 + 20) * 0.9 = 288.
            int maxTextLinePerLabel = (int) ((remainingArea.getHeight() + 20) * 0.9F);
            // chart.getWidth() / 3 is integer division: a 600-unit chart with margin 5 and 10-unit
            // symbols leaves floor(200 - 5 - 10) = 185 for the text.
            int maxTextLength = ChartRenderUtil.floor((double) (chart.getWidth() / 3 - layout.getMargin() - labelSize.getWidth()));
            SizeF measuredSize = new SizeF(maxTextLength, maxTextLinePerLabel);
            SizeF maxLabelSize = measureLegendEntries(renderingContext, layout, measuredSize);
            // Adds 1 to the truncated sum to cover the fraction dropped by the int cast; the width
            // is then capped at the chart width.
            itemWidth = (int) (labelMinimumSize + labelSize.getWidth() + maxLabelSize.getWidth()) + 1;
            // Assumes every visible entry is as tall as the tallest one, plus line spacing.
            itemHeight = (int) (totalLabels * (maxLabelSize.getHeight() + spacingBetweenText));

            if (itemWidth > layout.getLegend().getChart().getWidth())
            {
                itemWidth = layout.getLegend().getChart().getWidth();
            }
            // If that height is too tall, countFittingLines measures entries one by one against
            // the height left after both margins. The visible entry count is cut to those that
            // fit, and the height becomes the accumulated total plus margins, capped again.
            if (itemHeight > maxTextLinePerLabel)
            {
                int fittedHeight = 0;
                int[] heightNeeded = new int[] { 0 };

                int labelWithFitHeight = countFittingLines(renderingContext, layout, measuredSize, maxTextLinePerLabel - 2 * labelMinimumSize, heightNeeded);
                // The accumulated height covers every non-deleted entry, not only those counted as
                // fitting, so the cap below sets the final height whenever entries were dropped.
                int actualHeight = heightNeeded[0];

                layout.setVisibleEntryCount(labelWithFitHeight);
                itemHeight = actualHeight + 2 * labelMinimumSize;

                if (itemHeight > maxTextLinePerLabel)
                {
                    itemHeight = maxTextLinePerLabel;
                }
            }
        }
        else
        {
            // Row layout for positions 0 and 5: text is measured in 90 percent of the chart width
            // and half the chart area's bottom minus 10. That width is reduced by the spacing on
            // both sides and by one symbol width.
            SizeF labelSize = getLabelBaseSize(renderingContext, layout);
            SizeF measuredSize = new SizeF(layout.getLegend().getChart().getWidth() * 0.9F,
                    layout.getLegend().getChart().getChartArea().getBottom() / 2 - 10);
            int maxWidth = ChartRenderUtil.ceil((double) measuredSize.getWidth());
            measuredSize.setWidth(measuredSize.getWidth() - 2 * layout.getSpacing());
            measuredSize.setWidth(measuredSize.getWidth() - labelSize.getWidth());
            SizeF maxLabelSize = measureLegendEntries(renderingContext, layout, measuredSize);
            int requiredWidth = (int) (labelSize.getWidth() + maxLabelSize.getWidth()) + 1;
            // Integer division: maxWidth 540 and requiredWidth 120 give 4 entries per line, and
            // never fewer than 1.
            int pointsPerLine = maxWidth / requiredWidth;
            if (pointsPerLine == 0)
            {
                pointsPerLine = 1;
            }
            SizeF lineSize = measureLabelLines(renderingContext, layout, measuredSize);
            // Fitting everything on one line needs the summed text widths plus one symbol per
            // entry.
            int lineWidth = (int) (labelSize.getWidth() * totalLabels + lineSize.getWidth()) + 1;
            if (lineWidth <= maxWidth)
            {
                int rowWidth = labelMinimumSize + lineWidth;
                // Single line: the width adds twice the margin per entry, and the height is one
                // line plus top and bottom margins. The single-row flag is stored on the layout.
                itemWidth = lineWidth + labelMinimumSize * totalLabels * 2;
                layout.setSingleRow(true);
                itemHeight = (int) lineSize.getHeight() + 2 * labelMinimumSize;
            }
            else
            {
                // Several lines: 10 entries at 4 per line need 3 lines, and ceil(10 / 3) = 4
                // entries set the width, margin + 4 * requiredWidth.
                int lineCount = ChartRenderUtil.ceil((double) totalLabels / pointsPerLine);
                itemWidth = labelMinimumSize + ChartRenderUtil.ceil((double) totalLabels / lineCount) * requiredWidth;
                itemHeight = lineCount * (int) lineSize.getHeight() + 2 * labelMinimumSize;
            }
            // The height never exceeds the chart area's bottom minus 20.
            if (itemHeight > layout.getLegend().getChart().getChartArea().getBottom() - 20)
            {
                itemHeight = layout.getLegend().getChart().getChartArea().getBottom() - 20;
            }
        }
        return new Size(itemWidth, itemHeight);
    }

    /**
     * Sizes the legend with measureLabel and places it relative to the chart's plot bounds for the
     * layout's position code. It takes space from the plot rectangle in plotAreaHolder[0] and from
     * chart.plotArea; the one-element array lets the caller see the shrunk rectangle. Returns the
     * top-left corner written into the legend bounds.
     */
    static Point layoutLabelPosition(RenderingContext renderingContext, ShapeLayout2 layout, ChartOptions opt, Rectangle[] plotAreaHolder) throws Exception {
        ChartModel chart = layout.getLegend().getChart();
        float labelX = 0;
        float labelY = 0;

        // showNewLegend is false here, so even a fixed-size legend is measured from its entries.
        Size labelSize = measureLabel(renderingContext, layout, opt, plotAreaHolder[0], false);

        // gap keeps the legend away from the plot bounds' edge; margin separates the legend from
        // the remaining plot area.
        int gap = 10;
        int margin = 8;

        layout.getLegend().bounds.setSize(labelSize);
        switch (layout.getPosition()) {
            case 0: {
                // Bottom: centred across the chart (a 600-unit chart and a 200-unit box give x
                // 200) and placed gap above the plot bounds' bottom.
                labelX = (chart.getWidth() - labelSize.getWidth()) / 2f;
                labelY = chart.getPlotBounds().getBottom() - gap - labelSize.getHeight();
                // The plot rectangle loses the box height plus margin, and chart.plotArea's bottom
                // is moved to match.
                plotAreaHolder[0].setHeight(plotAreaHolder[0].getHeight() - (labelSize.getHeight() + margin));
                chart.plotArea.setHeight(plotAreaHolder[0].getBottom() - chart.plotArea.getY());
                layout.getLegend().getFormat();
                // If the legend's inner area starts above the shrunk plot bottom, the plot is cut
                // at the inner area's top. A non-positive inner y is ignored.
                if (layout.getLegend().innerArea.getY() > 0 && plotAreaHolder[0].getBottom() > layout.getLegend().innerArea.getY()) {
                    plotAreaHolder[0].setHeight(layout.getLegend().innerArea.getY() - plotAreaHolder[0].getY());
                }
                break;
            }
            case 1: {
                // Right-top: right-aligned inside the plot bounds and placed below the title when
                // one is visible; only the plot width shrinks.
                labelX = chart.getPlotBounds().getRight() - gap - labelSize.getWidth();
                if (layout.getLegend().getChart().getTitle().isVisible()) {
                    labelY = chart.getPlotBounds().getY() + gap + layout.getLegend().getChart().getTitle().getLayoutInfo().bounds.getHeight() + margin;
                } else {
                    labelY = chart.getPlotBounds().getY() + gap;
                }
                plotAreaHolder[0].setWidth(plotAreaHolder[0].getWidth() - (labelSize.getWidth() + margin));
                break;
            }
            case 2: {
                // Left: vertical centring uses the plot rectangle when a non-overlay title is
                // visible, and the whole chart height otherwise.
                labelX = chart.getPlotBounds().getX() + gap;
                if (chart.getTitle().isVisible() && !chart.getTitle().isOverlay()) {
                    labelY = plotAreaHolder[0].getY() + (plotAreaHolder[0].getHeight() - margin - labelSize.getHeight()) / 2;
                } else {
                    labelY = (chart.getHeight() - labelSize.getHeight()) / 2.0F;
                }
                // The plot rectangle moves right by the box width plus margin. chart.plotArea's
                // left edge follows only when it lies more than margin to the left of the new plot
                // x, and its right edge stays fixed.
                plotAreaHolder[0].setX(plotAreaHolder[0].getX() + labelSize.getWidth() + margin);
                plotAreaHolder[0].setWidth(plotAreaHolder[0].getWidth() - (labelSize.getWidth() + margin));
                if (plotAreaHolder[0].getX() - margin - chart.plotArea.getX() > 0) {
                    chart.plotArea.setWidth(chart.plotArea.getWidth() - (plotAreaHolder[0].getX() - margin - chart.plotArea.getX()));
                    chart.plotArea.setX(plotAreaHolder[0].getX() - margin);
                }
                break;
            }
            case 3: {
                // Manual: the stored layout coordinates are scaled by the plot bounds' size over
                // 4000, so 1000 on an 800-unit-wide plot gives x 200. The plot area is left
                // untouched and the method returns early.
                float xLayout = layout.getLegend().getLayoutX() * chart.getPlotBounds().getWidth() / 4000.0F;

                float yLayout = layout.getLegend().getLayoutY() * chart.getPlotBounds().getHeight() / 4000.0F;

                layout.getLegend().bounds.setX((int) xLayout);
                layout.getLegend().bounds.setY((int) yLayout);
                layout.getLegend().bounds.setSize(labelSize);
                return new Point(layout.getLegend().bounds.getX(), layout.getLegend().bounds.getY());
            }
            case 4: {
                // Right: same vertical centring as the left case; chart.plotArea's right edge is
                // set to the shrunk plot rectangle's right edge.
                labelX = chart.getPlotBounds().getRight() - gap - labelSize.getWidth();
                if (chart.getTitle().isVisible() && !chart.getTitle().isOverlay()) {
                    labelY = plotAreaHolder[0].getY() + (plotAreaHolder[0].getHeight() - margin - labelSize.getHeight()) / 2;
                } else {
                    labelY = (chart.getHeight() - labelSize.getHeight()) / 2.0F;
                }
                plotAreaHolder[0].setWidth(plotAreaHolder[0].getWidth() - (labelSize.getWidth() + margin));
                chart.plotArea.setWidth(plotAreaHolder[0].getRight() - chart.plotArea.getX());
                break;
            }
            case 5: {
                // Top: placed below the plot bounds' top, the chart's top padding and the title's
                // height. The plot moves down and shortens by the box height plus margin.
                int topOffset = chart.appearance.padding.top;
                labelX = (chart.getWidth() - labelSize.getWidth()) / 2.0F;
                labelY = chart.getPlotBounds().getY() + topOffset + layout.getLegend().getChart().getTitle().getLayoutInfo().bounds.getHeight() + margin;
                plotAreaHolder[0].setY(plotAreaHolder[0].getY() + labelSize.getHeight() + margin);
                plotAreaHolder[0].setHeight(plotAreaHolder[0].getHeight() - (labelSize.getHeight() + margin));
                if (plotAreaHolder[0].getY() - margin - chart.plotArea.getY() > 0) {
                    chart.plotArea.setHeight(chart.plotArea.getHeight() - (plotAreaHolder[0].getY() - margin - chart.plotArea.getY()));
                    chart.plotArea.setY(plotAreaHolder[0].getY() - margin);
                }
                break;
            }
            default:
                break;
        }

        // Unknown position codes leave x and y at 0; the coordinates are truncated to ints.
        layout.getLegend().bounds.setX((int) labelX);
        layout.getLegend().bounds.setY((int) labelY);
        layout.getLegend().bounds.setSize(labelSize);

        return new Point(layout.getLegend().bounds.getX(), layout.getLegend().bounds.getY());
    }


    /**
     * Same placement as layoutLabelPosition, but measured with measureLabelBox and relative to the
     * whole chart size rather than the plot bounds. For an overlay layout, the legend is placed
     * without taking any space from the plot area.
     */
    static Point layoutLabel(RenderingContext renderingContext, ShapeLayout2 layout, Rectangle[] plotAreaHolder) throws Exception {
        float labelX = 0;
        float labelY = 0;

        Size labelSize = measureLabelBox(renderingContext, layout, plotAreaHolder[0]);
        int chartHeight = layout.getLegend().getChart().getHeight();
        int chartWidth = layout.getLegend().getChart().getWidth();
        int gap = 10;
        int margin = 8;

        ChartModel chart = layout.getLegend().getChart();
        switch (layout.getPosition()) {
            case 0: {
                labelX = (chartWidth - labelSize.getWidth()) / 2f;
                labelY = chartHeight - gap - labelSize.getHeight();

                if (!layout.isOverlay())
                {
                    plotAreaHolder[0].setHeight(plotAreaHolder[0].getHeight() - (labelSize.getHeight() + margin));
                    chart.plotArea.setHeight(plotAreaHolder[0].getBottom() - chart.plotArea.getY());
                    layout.getLegend().getFormat();

                    Rectangle remainingArea = layout.getLegend().innerArea;

                    // The plot is cut at the inner area's top only when that top lies inside the
                    // plot and less than one inner-area height above the plot bottom.
                    if (plotAreaHolder[0].getBottom() > remainingArea.getY() && remainingArea.getY() > (plotAreaHolder[0].getBottom() - remainingArea.getHeight()))
                    {
                        plotAreaHolder[0].setHeight(remainingArea.getY() - plotAreaHolder[0].getY());
                    }
                }
                break;
            }
            case 1: {
                labelX = chartWidth - gap - labelSize.getWidth();
                if (layout.getLegend().getChart().getTitle().isVisible()) {
                    labelY = gap + layout.getLegend().getChart().getTitle().getLayoutInfo().bounds.getHeight() + margin;
                } else {
                    labelY = gap;
                }
                if (!layout.isOverlay())
                {
                    plotAreaHolder[0].setWidth(plotAreaHolder[0].getWidth() - (labelSize.getWidth() + margin));
                    // When the plot is more than three legend heights tall, it also starts below
                    // the legend box, so the top-right legend does not cover it.
                    if (plotAreaHolder[0].getHeight() > labelSize.getHeight() * 3)
                    {
                        plotAreaHolder[0].setY(plotAreaHolder[0].getY() + (labelSize.getHeight() + margin));
                        plotAreaHolder[0].setHeight(plotAreaHolder[0].getHeight() - (labelSize.getHeight() + margin));
                    }

                }
                break;
            }
            case 2: {
                labelX = gap;
                if (chart.getTitle().isVisible() && !chart.getTitle().isOverlay()) {
                    labelY = plotAreaHolder[0].getY() + (plotAreaHolder[0].getHeight() - margin - labelSize.getHeight()) / 2;
                } else {
                    labelY = (chartHeight - labelSize.getHeight()) / 2.0F;
                }
                if (!layout.isOverlay())
                {
                    plotAreaHolder[0].setX(plotAreaHolder[0].getX() + labelSize.getWidth() + margin);
                    plotAreaHolder[0].setWidth(plotAreaHolder[0].getWidth() - (labelSize.getWidth() + margin));
                    if (plotAreaHolder[0].getX() - margin - chart.plotArea.getX() > 0)
                    {
                        chart.plotArea.setWidth(chart.plotArea.getWidth() - (plotAreaHolder[0].getX() - margin - chart.plotArea.getX()));
                        chart.plotArea.setX(plotAreaHolder[0].getX() - margin);
                    }
                }
                break;
            }
            case 3: {

                // The manual position uses the legend's stored coordinates as they are, without
                // scaling.
                float xLayout = layout.getLegend().getManualX();

                float yLayout = layout.getLegend().getManualY();

                layout.getLegend().bounds.setX((int) xLayout);
                layout.getLegend().bounds.setY((int) yLayout);
                layout.getLegend().bounds.setSize(labelSize);

                return new Point(layout.getLegend().bounds.getX(), layout.getLegend().bounds.getY());
            }
            case 4: {
                labelX = chartWidth - gap - labelSize.getWidth();
                if (chart.getTitle().isVisible() && !chart.getTitle().isOverlay()) {
                    labelY = plotAreaHolder[0].getY()
                            + (plotAreaHolder[0].getHeight() - margin - labelSize.getHeight()) / 2;
                } else {
                    labelY = (chartHeight - labelSize.getHeight()) / 2.0F;
                }
                if (!layout.isOverlay())
                {
                    plotAreaHolder[0].setWidth(plotAreaHolder[0].getWidth() - (labelSize.getWidth() + margin));
                    chart.plotArea.setWidth(plotAreaHolder[0].getRight() - chart.plotArea.getX());
                }

                break;
            }
            case 5: {
                labelX = (chartWidth - labelSize.getWidth()) / 2.0F;
                // A title height of zero places the legend gap below the chart top; otherwise it
                // goes below the title plus margin.
                if (layout.getLegend().getChart().getTitle().getLayoutInfo().bounds.getHeight() == 0) {
                    labelY = gap;
                } else {
                    labelY = gap + layout.getLegend().getChart().getTitle().getLayoutInfo().bounds.getHeight() + margin;
                }
                if (!layout.isOverlay())
                {
                    plotAreaHolder[0].setY(plotAreaHolder[0].getY() + labelSize.getHeight() + margin);
                    plotAreaHolder[0].setHeight(plotAreaHolder[0].getHeight() - (labelSize.getHeight() + margin));
                    if (plotAreaHolder[0].getY() - margin - chart.plotArea.getY() > 0)
                    {
                        chart.plotArea.setHeight(chart.plotArea.getHeight() - (plotAreaHolder[0].getY() - margin - chart.plotArea.getY()));
                        chart.plotArea.setY(plotAreaHolder[0].getY() - margin);
                    }
                }
                break;
            }
            default:
                break;
        }

        layout.getLegend().bounds.setX((int) labelX);
        layout.getLegend().bounds.setY((int) labelY);
        layout.getLegend().bounds.setSize(labelSize);

        return new Point(layout.getLegend().bounds.getX(), layout.getLegend().bounds.getY());
    }

    /**
     * Computes the legend box size for layoutLabel. Positions other than 0 and 5 are stacked
     * vertically, except position 3, which is stacked only for a vertical layout; all other cases
     * are laid out in rows.
     */
    private static Size measureLabelBox(RenderingContext renderingContext, ShapeLayout2 layout, Rectangle remainingArea) throws Exception {

        SizeF labelSize = getLabelBaseSize(renderingContext, layout);
        ChartModel chart = layout.getLegend().getChart();
        layout.getLegend();

        int labelMinimumSize = layout.getMargin();
        int spacingBetweenLineAndText = layout.getSpacing();
        int spaceBetweenMarkerAndText = layout.getLineSpacing();
        layout.getLegend().getChart().getSeries();
        int totalLabels = layout.getEntries().getVisibleCount();
        int boxWidth;
        int boxHeight;

        if (layout.getPosition() != 5 && layout.getPosition() != 0 && (layout.getPosition() != 3 || layout.isVerticalLayout())) {
            // Vertical: a third of the chart width (integer division) caps the box width, and 90
            // percent of the remaining height plus 20 caps its height.
            int maxHeight = (int) ((remainingArea.getHeight() + 20) * 0.9F);
            int maxWidth = chart.getWidth() / 3;
            int maxTextWidth = ChartRenderUtil.floor((double) (maxWidth - labelMinimumSize - labelSize.getWidth()));
            SizeF measuredSize = new SizeF(maxTextWidth, maxHeight);

            SizeF maxLabelSize = measureLegendEntries(renderingContext, layout, measuredSize);

            // Width and height are rounded up here, whereas measureLabel truncates and adds 1.
            boxWidth = ChartRenderUtil.ceil((double) (labelMinimumSize + labelSize.getWidth() + maxLabelSize.getWidth()));

            boxHeight = ChartRenderUtil.ceil((double) (totalLabels * (maxLabelSize.getHeight() + spaceBetweenMarkerAndText)));

            if (boxWidth > maxWidth)
            {
                boxWidth = maxWidth;
            }

            // On overflow, the visible entry count is cut to the entries countFittingLines fits
            // inside the height less two margins. The height becomes their accumulated total plus
            // margins, capped again.
            if (boxHeight > maxHeight)
            {
                int heightNeeded = 0;

                int[] labelWithFitHeight = new int[] { 0 };

                int fittingCount = countFittingLines(renderingContext, layout, measuredSize, maxHeight - 2 * labelMinimumSize,
                        labelWithFitHeight);
                int actualHeight = labelWithFitHeight[0];

                layout.setVisibleEntryCount(fittingCount);
                boxHeight = actualHeight + 2 * labelMinimumSize;

                if (boxHeight > maxHeight)
                {
                    boxHeight = maxHeight;
                }
            }
        } else {
            // Rows: text is measured in 90 percent of the chart width, minus spacing on both sides
            // and one symbol, and within half the chart area's bottom minus 10.
            SizeF measuredSize = new SizeF(layout.getLegend().getChart().getWidth() * 0.9F,
                    layout.getLegend().getChart().getChartArea().getBottom() / 2 - 10);
            int maxWidth = ChartRenderUtil.ceil((double) measuredSize.getWidth());
            measuredSize.setWidth(measuredSize.getWidth() - 2 * layout.getSpacing());
            measuredSize.setWidth(measuredSize.getWidth() - labelSize.getWidth());

            SizeF maxLabelSize = measureLegendEntries(renderingContext, layout, measuredSize);

            int requiredWidth = ChartRenderUtil.ceil((double) (labelSize.getWidth() + maxLabelSize.getWidth()));

            // Entries per line by integer division, never fewer than 1.
            int actualPointsPerLine = maxWidth / requiredWidth;
            if (actualPointsPerLine == 0) actualPointsPerLine = 1;

            SizeF lineSize = measureLabelLines(renderingContext, layout, measuredSize);

            int requiredLineWidth = ChartRenderUtil.ceil((double) (labelSize.getWidth() * totalLabels + lineSize.getWidth()));

            if (requiredLineWidth <= maxWidth) {
                // One line: twice the margin plus spacing is added per entry, so 4 entries with
                // margin 5 and spacing 3 add 64.
                boxWidth = requiredLineWidth + (labelMinimumSize + spacingBetweenLineAndText) * totalLabels * 2;
                // Custom symbol sizes add 3 plus a third of the longest text length per entry: 4
                // entries with a 12-character longest text add 4 * (3 + 4) = 28, and a border adds
                // 2 more.
                if (layout.getEntries().hasCustomSymbolSize())
                {
                    boxWidth += totalLabels * (3 + getMaxLabelLength(renderingContext, layout) / 3);
                    if (layout.hasBorder()) boxWidth += 2;
                }

                layout.setSingleRow(true);

                if (boxWidth > maxWidth) boxWidth = maxWidth;

                boxHeight = ChartRenderUtil.ceil((double) (lineSize.getHeight() + 2 * labelMinimumSize));
            } else {
                // Several lines: the width holds one full line of entries plus spacing. The height
                // is the number of lines times the rounded-up entry height plus spacing, plus two
                // margins: 10 entries at 4 per line, entry height 14.2, spacing 3 and margin 5
                // give 3 * 18 + 10 = 64.
                boxWidth = labelMinimumSize + actualPointsPerLine * requiredWidth + spacingBetweenLineAndText;
                boxHeight = ChartRenderUtil.ceil((double) ((float) totalLabels / actualPointsPerLine))
                        * (ChartRenderUtil.ceil((double) maxLabelSize.getHeight()) + spacingBetweenLineAndText) + 2 * labelMinimumSize;
                // Half the chart area's bottom minus 10 caps the height of the row layout.
                int maxBoxHeight = chart.getChartArea().getBottom() / 2 - 10;
                if (boxHeight > maxBoxHeight)
                {
                    // Grow row by row until the available height is exceeded.
                    int rowsHeight = 0;
                    int shownLabels = 0;
                    // Each pass computes the height for the entries counted so far and only then
                    // adds a line, so the loop ends one line after the height first exceeds the
                    // cap. With 18-unit lines, margins totalling 10, cap 50, 4 per line and 20
                    // entries, the heights run 10, 28, 46, 64, ending at 64 with 16 counted.
                    while (rowsHeight <= maxBoxHeight && shownLabels <= totalLabels)
                    {
                        rowsHeight = ChartRenderUtil.ceil((double) ((float) shownLabels / actualPointsPerLine))
                                * (ChartRenderUtil.ceil((double) maxLabelSize.getHeight()) + spacingBetweenLineAndText) + 2 * labelMinimumSize;
                        shownLabels += actualPointsPerLine;
                    }
                    // In that example 16 < 20 and 64 > 50, so one line is removed and the box
                    // becomes 46 high. When the loop ran out of entries instead, the last computed
                    // height is used.
                    if (shownLabels < totalLabels && rowsHeight != maxBoxHeight)
                    {
                        if (rowsHeight > maxBoxHeight)
                        {
                            boxHeight = rowsHeight - (ChartRenderUtil.ceil((double) maxLabelSize.getHeight()) + spacingBetweenLineAndText);
                        }
                    }
                    else
                    {
                        boxHeight = rowsHeight;
                    }
                }
            }

            // Final cap at the chart area's bottom minus 20.
            if (boxHeight > chart.getChartArea().getBottom() - 20)
            {
                boxHeight = chart.getChartArea().getBottom() - 20;
            }
        }
        return new Size(boxWidth, boxHeight);
    }

    /**
     * Measures each non-deleted entry against measuredSize and returns the sum of their widths
     * with the largest height. This is the space the entries need side by side in one row.
     */
    static SizeF measureLabelLines(RenderingContext renderingContext, ShapeLayout2 layout, SizeF measuredSize) throws Exception {
        ChartModel chart = layout.getLegend().getChart();
        ShapeCollection3 labels = layout.getEntries();
        SizeF labelMaxSize = new SizeF(0f, 0f);

        int margin = layout.getSpacing();
        // Entry widths are cached for canFitLabels.
        layout.entrySizes = new ArrayList<>();

        for (int i = 0; i < labels.getCount(); i++) {
            String labelText = labels.get(i).getText();

            if (labels.get(i).isDeleted()) {
                continue;
            }
            SizeF labelSize = ChartRenderUtil.measureText(renderingContext, chart.useHighQualityText(), labelText, labels.get(i).getFont(), measuredSize);

            // Each entry is widened by the spacing on both sides before it is cached. The cached
            // sizes exclude the image-type adjustment below, and their heights still include the
            // font leading.
            labelSize.setWidth(labelSize.getWidth() + 2 * margin);

            ListUtil.add(layout.entrySizes, new SizeF(labelSize.getWidth(), labelSize.getHeight()));
            // For image type 2, small fonts get extra width per character: at 6 points or less
            // length * spacing / 5, up to 8 points length * spacing / 10, and up to 10 points half
            // a unit. So 20 characters at 10 points add 10.
            if (chart.getRenderSettings().getImageType() == 2) {
                if (labels.get(i).getFont().getSize() <= 10.0f) {
                    if (labels.get(i).getFont().getSize() <= 6.0f) {
                        labelSize.setWidth(labelSize.getWidth() + labelText.length() * margin / 5.0f);
                    } else if (labels.get(i).getFont().getSize() <= 8.0f) {
                        labelSize.setWidth(labelSize.getWidth() + labelText.length() * margin / 10.0f);
                    } else if (labels.get(i).getFont().getSize() <= 10.0f) {
                        labelSize.setWidth(labelSize.getWidth() + labelText.length() * 0.5f);
                    }
                }
            }

            // Font leading is removed from the measured height, using AWT font metrics from the
            // shared measuring graphics.
            FontMetrics fontMetric = ChartRenderUtil.getMeasureGraphics().getFontMetrics(labels.get(i).getFont().toAwtFont());
            labelSize.setHeight(labelSize.getHeight() - fontMetric.getLeading());
            labelMaxSize.setWidth(labelMaxSize.getWidth() + labelSize.getWidth());
            if (labelMaxSize.getHeight() < labelSize.getHeight()) labelMaxSize.setHeight(labelSize.getHeight());
        }

        return labelMaxSize;
    }

    /**
     * Uses the layout's custom symbol size when the entries have one, and otherwise its default
     * symbol width and height; the rendering context is not read.
     */
    static SizeF getLabelBaseSize(RenderingContext renderingContext, ShapeLayout2 layout) {
        if (layout.getEntries().hasCustomSymbolSize()) {
            return layout.getCustomSymbolSize();
        } else {
            return new SizeF(layout.getSymbolWidth(), layout.getSymbolHeight());
        }
    }

    /**
     * Returns the widest and the tallest non-deleted entry, each taken separately, measured within
     * measuredSize; the grid layouts use this as a uniform cell.
     */
    static SizeF measureLegendEntries(RenderingContext renderingContext, ShapeLayout2 layout, SizeF measuredSize) throws Exception {
        ChartModel chart = layout.getLegend().getChart();
        SizeF measureBox = new SizeF(measuredSize.getWidth(), measuredSize.getHeight());
        ShapeCollection3 labels = layout.getEntries();
        SizeF labelMaxSize = new SizeF(0f, 0f);

        int margin = layout.getSpacing();

        LegendEntryCollection labelsList = chart.getChartObject().getLegend().getLegendEntries();

        for (int i = 0; i < labels.getCount(); i++) {
            ShapeFormat3 labelFormat = labels.get(i);
            String labelText = labelFormat.getText();

            if (labelFormat.isDeleted()) {
                continue;
            }
            SizeF labelSize;
            // Rich-text entries are measured by laying out their runs, with wrapping, in a box of
            // measuredSize.
            if (labelFormat.isRichText()) {
                TextLayoutFormat format = new TextLayoutFormat();
                format.setAlignment(0);
                format.setLineAlignment(0);
                RectangleF rect = new RectangleF(0.0F, 0.0F, measureBox.getWidth(), measureBox.getHeight());
                TextLayoutRenderer formatter = new TextLayoutRenderer(rect, format, labelFormat.getRichText(), labelFormat.getFont(), labelFormat.isFarEastText());
                formatter.fontOptions = TypeCast.safeCast(labelFormat.getSourceFont(), TextOptions.class);
                formatter.warningCallback = chart.getRenderSettings().getWarningCallback();

                labelSize = formatter.measure(renderingContext, chart.useHighQualityText()).getSize();
            } else {
                // Font options come from the legend font, replaced by the font of the legend entry
                // at the same index when that entry has one.
                TextOptions labelOpt = TypeCast.safeCast(chart.getChartObject().getLegend().getFont(), TextOptions.class);
                if (labelsList != null && labelsList.get(i) != null) {
                    Font entryFont = labelsList.get(i).getFont();

                    if (entryFont != null) {
                        labelOpt = TypeCast.safeCast(entryFont, TextOptions.class);
                    }
                }
                // The text counts as East Asian unless both the far-east name and the Latin name
                // of the options match the entry's font name. Text that needs a font check must
                // also be renderable in the far-east font.
                boolean isFarEast = labelOpt != null;
                if (isFarEast) {
                    isFarEast = !StringUtil.areEqual(labelOpt.getFarEastName(), labelFormat.getFont().getName())
                            || !StringUtil.areEqual(labelOpt.getLatinName(), labelFormat.getFont().getName());
                }
                if (isFarEast && TextLayoutRenderer.needsFontCheck(labelFormat.getText())) {
                    isFarEast = FontManager.getInstance().canRender(labelOpt.getFarEastName(),
                            labelFormat.getFont().getStyle(), labelFormat.getText());
                }
                if (isFarEast) {
                    TextLayoutFormat format = new TextLayoutFormat();
                    format.setAlignment(0);
                    format.setLineAlignment(0);
                    RectangleF rect = new RectangleF(0.0F, 0.0F, measureBox.getWidth(), measureBox.getHeight());
                    RichTextBuffer textBuff = new RichTextBuffer();
                    // The text is put into a single-run buffer and measured with automatic
                    // wrapping off, so the result is its one-line size.
                    textBuff.addRun(labelFormat.getText(), labelFormat.getFont(), labelFormat.getColor(), labelFormat.getFontSettings(), 2);
                    TextLayoutRenderer formatter = new TextLayoutRenderer(rect, format, textBuff, labelFormat.getFont(), labelFormat.isFarEastText());
                    formatter.fontOptions = labelOpt;
                    formatter.warningCallback = chart.getRenderSettings().getWarningCallback();
                    formatter.autoWrap = false;

                    labelSize = formatter.measure(renderingContext, chart.useHighQualityText()).getSize();
                } else {
                    labelSize = ChartRenderUtil.measureText(renderingContext, chart.useHighQualityText(), labelText, labelFormat.getFont(), measureBox);
                }
            }
            // Applies the same spacing, image-type and leading adjustments as measureLabelLines,
            // but keeps the maximum instead of the sum.
            labelSize.setWidth(labelSize.getWidth() + 2 * margin);
            if (chart.getRenderSettings().getImageType() == 2) {
                if (labels.get(i).getFont().getSize() <= 10.0f) {
                    if (labels.get(i).getFont().getSize() <= 6.0f) {
                        labelSize.setWidth(labelSize.getWidth() + labelText.length() * margin / 5.0f);
                    } else if (labels.get(i).getFont().getSize() <= 8.0f) {
                        labelSize.setWidth(labelSize.getWidth() + labelText.length() * margin / 10.0f);
                    } else if (labels.get(i).getFont().getSize() <= 10.0f) {
                        labelSize.setWidth(labelSize.getWidth() + labelText.length() * 0.5f);
                    }
                }
            }

            FontMetrics fontMetric = ChartRenderUtil.getMeasureGraphics().getFontMetrics(labels.get(i).getFont().toAwtFont());
            labelSize.setHeight(labelSize.getHeight() - fontMetric.getLeading());
            if (labelMaxSize.getWidth() < labelSize.getWidth()) labelMaxSize.setWidth(labelSize.getWidth());
            if (labelMaxSize.getHeight() < labelSize.getHeight()) labelMaxSize.setHeight(labelSize.getHeight());

        }

        return labelMaxSize;
    }


    /**
     * Measures non-deleted entries in order and returns how many fit inside height.
     * actualNeededHeight[0] receives the total height of all non-deleted entries, each rounded up
     * with line spacing.
     */
    private static int countFittingLines(RenderingContext renderingContext, ShapeLayout2 layout, SizeF measuredSize, int height, int[] actualNeededHeight) throws Exception {
        ChartModel chart = layout.getLegend().getChart();
        SizeF measureBox = new SizeF(measuredSize.getWidth(), measuredSize.getHeight());

        ShapeCollection3 labels = layout.getEntries();
        int lineSpacing = layout.getLineSpacing();
        int labelsFittenInBox = 0;
        actualNeededHeight[0] = 0;

        for (int i = 0; i < labels.getCount(); i++) {
            ShapeFormat3 labelFormat = labels.get(i);
            String labelText = labelFormat.getText();

            if (labelFormat.isDeleted()) {
                continue;
            }
            // Plain measurement comes first; rich-text entries replace it with a full layout
            // measurement.
            SizeF labelSize = ChartRenderUtil.measureText(renderingContext, chart.useHighQualityText(), labelText, labels.get(i).getFont(), measureBox);

            if (labelFormat.isRichText()) {
                TextLayoutFormat format = new TextLayoutFormat();
                format.setAlignment(0);
                format.setLineAlignment(0);

                RectangleF rect = new RectangleF(0.0F, 0.0F, measureBox.getWidth(), measureBox.getHeight());

                TextLayoutRenderer formatter = new TextLayoutRenderer(rect, format, labelFormat.getRichText(), labelFormat.getFont(), labelFormat.isFarEastText());

                formatter.fontOptions = TypeCast.safeCast(labelFormat.getSourceFont(), TextOptions.class);
                formatter.warningCallback = chart.getRenderSettings().getWarningCallback();
                labelSize = formatter.measure(renderingContext, chart.useHighQualityText()).getSize();
            }

            FontMetrics fontMetric = ChartRenderUtil.getMeasureGraphics().getFontMetrics(labels.get(i).getFont().toAwtFont());
            labelSize.setHeight(labelSize.getHeight() - fontMetric.getLeading());
            actualNeededHeight[0] += ChartRenderUtil.ceil((double) (labelSize.getHeight() + lineSpacing));
            // An entry counts while the running total is strictly below height. Heights 14,
            // spacing 2 and height 50 give totals 16, 32, 48, 64, so 3 entries fit.
            if (height - actualNeededHeight[0] > 0)
            {
                labelsFittenInBox++;
            }
        }

        return labelsFittenInBox;
    }

    /**
     * Character count of the longest non-deleted entry text, or 0 when there is none;
     * measureLabelBox uses it to widen single-row boxes with custom symbol sizes.
     */
    static int getMaxLabelLength(RenderingContext renderingContext, ShapeLayout2 layout) {
        layout.getLegend().getChart();
        ShapeCollection3 labels = layout.getEntries();
        int maxLength = 0;

        for (int i = 0; i < labels.getCount(); i++) {
            ShapeFormat3 labelFormat = labels.get(i);
            String labelText = labelFormat.getText();

            if (labelFormat.isDeleted()) {
                continue;
            }

            if (labelText.length() > maxLength)
            {
                maxLength = labelText.length();
            }
        }

        return maxLength;
    }

    /**
     * Draws legend entries with drawLegendItem symbols, following the plan of layoutDataLabels
     * with some differences. The entry count includes deleted entries, and the width is capped at
     * the chart's maximum legend width. A single row may hold several text lines, and with two or
     * more columns its gaps are shared equally between and around the entries.
     */
    static void layoutLegendItems(RenderingContext renderingContext, ShapeLayout2 layout, boolean isDesignMode, ChartOptions opt) throws Exception {
        layout.getLegend().getFormat();

        ShapeCollection3 labels = layout.getEntries();
        // getCount includes deleted entries, and the drawing loop below does not skip them.
        int labelCount = labels.getCount();

        ChartModel chart = layout.getLegend().getChart();
        layout.getLegend().getShapeOptions();

        // Same third-of-chart-height cap on the wrap box as in layoutDataLabels.
        float maxEntryHeight = chart.getHeight() / 3.0F;

        SizeF labelBase = getLabelBaseSize(renderingContext, layout);

        int inset = layout.getMargin();
        int spacing = layout.getSpacing();
        float labelFallbackHeight = layout.getMinRowGap();
        layout.getRowPadding();
        int linesPerEntry = 1;
        int workWidth = layout.getLegend().innerArea.getWidth();
        int workHeight = layout.getLegend().innerArea.getHeight();
        // Caps the usable width at the chart's maximum legend width.
        if (workWidth > layout.getLegend().getChart().getMaxLegendWidth()) workWidth = layout.getLegend().getChart().getMaxLegendWidth();
        float colWidthPad = 0;
        float colHeightPad = 0;
        SizeF labelSize = SizeF.empty();
        int itemWidth = 0;
        SizeF firstLabelSize = SizeF.empty();
        // Refreshes layout.entrySizes for canFitLabels and returns the summed text width with the
        // tallest height.
        SizeF maxLabelSize = measureLabelLines(renderingContext, layout, new SizeF(chart.getWidth(), chart.getHeight()));

        int totalWidth = (int) (labelBase.getWidth() * labelCount + maxLabelSize.getWidth());

        // Number of text lines in the tallest entry, in symbol heights, rounded after subtracting
        // 0.1: 25 / 12 - 0.1 = 1.98 gives 2, and 13 / 12 - 0.1 = 0.98 gives 1.
        int expectedLines = (int) MathUtil.round(maxLabelSize.getHeight() / layout.getSymbolHeight() - 0.1F);

        int singleRow = 0;
        int extraMargin = 0;
        int columns;
        float columnGap;
        float rowGap;
        if (totalWidth <= workWidth - inset)
        {
            columns = labelCount;
            int rowCount = 1;
            if (expectedLines > 1)
            {
                // Taller single-row entries split the height into that many rows when the row gap
                // is computed.
                rowCount = expectedLines;
            }
            columnGap = (float) (workWidth - inset - totalWidth) / columns;
            rowGap = (workHeight - layout.getSymbolHeight() * rowCount) / rowCount;
            singleRow = 1;
            if (columnGap > columns && layout.usesOuterMargin())
            {
                columnGap = (float) (workWidth - 2 * inset - totalWidth) / columns;
                extraMargin = 1;
            }

            // With two or more columns, the leftover width is split into columns + 1 equal gaps,
            // replacing the gap above. WorkWidth 400 and totalWidth 250 with 3 columns give 37.5.
            if (columns >= 2)
            {
                columnGap = (float) (workWidth - totalWidth) / (columns + 1);
            }
        }
        else
        {
            int availableWidth = workWidth - inset;
            // Unlike layoutDataLabels, the wrap width also leaves room for the spacing between
            // symbol and text.
            int textWidth = availableWidth - (int) labelBase.getWidth() - spacing;
            firstLabelSize = new SizeF(textWidth, maxEntryHeight);
            labelSize = measureLegendEntries(renderingContext, layout, firstLabelSize);

            itemWidth = (int) (labelBase.getWidth() + labelSize.getWidth());

            // Columns by floor of available width over uniform item width, at least 1.
            columns = ChartRenderUtil.floor((double) ((float) availableWidth / itemWidth));

            if (columns < 1) columns = 1;
            int rows;
            if (layout.getLegend().isAutoSize() && layout.getRowCount() > 0 && columns == 1)
            {
                rows = layout.getRowCount();
            }
            else
            {
                rows = ChartRenderUtil.ceil((double) ((float) labelCount / columns));
            }

            if (!layout.getLegend().isAutoSize())
            {
                float gap = (workHeight - labelSize.getHeight() * rows) / rows;
                if (columns < labelCount && gap < 0.0F && canFitLabels(layout, workWidth - inset, columns + 1, labelBase.getWidth()))
                {
                    columns++;
                    rows = ChartRenderUtil.ceil((double) ((float) labelCount / columns));
                    // An added column that brings every entry into one row switches drawing to the
                    // single-row path.
                    if (rows == 1) singleRow = 1;

                }
            }
            if (rows > 1 && columns > rows)
            {
                int actualCols = (int) Math.ceil((float) labelCount / rows);
                if (actualCols < columns)
                {
                    columns = actualCols;
                }
            }
            // Here the full-row count is rounded rather than floored, and the overlap cap is never
            // below it. WorkHeight 100 and entry height 18 give round(5.56) = 6 and floor(5.56 +
            // 0.9) = 6.
            int rowsThatWouldFit = ChartRenderUtil.floor((double) (workHeight / labelSize.getHeight() + 0.5F));
            int maxRowsWithOverlap = ChartRenderUtil.floor((double) (workHeight / labelSize.getHeight() + rowsThatWouldFit * 0.15F));
            if (maxRowsWithOverlap < rowsThatWouldFit)
            {
                maxRowsWithOverlap = rowsThatWouldFit;
            }
            if (maxRowsWithOverlap == 0)
            {
                rows = 1;
            }
            else if (rows > maxRowsWithOverlap)
            {
                rows = maxRowsWithOverlap;
            }
            columnGap = (float) (availableWidth - itemWidth * columns) / columns;
            rowGap = (workHeight - labelSize.getHeight() * rows) / rows;
            // If rows would overlap by more than a quarter of a symbol height, one row is dropped
            // and the gap recomputed; with 12-unit symbols the limit is -3.
            if (rows > 1 && rowGap < -layout.getSymbolHeight() / 4.0F)
            {
                rows--;
                rowGap = (workHeight - labelSize.getHeight() * rows) / rows;
            }
            // Lines per entry in symbol heights; only single-line entries later get the minimum
            // row gap.
            linesPerEntry = ChartRenderUtil.ceil((double) (labelSize.getHeight() / layout.getSymbolHeight()));
        }
        if (columnGap < 0.0F)
        {
            columnGap = 0.0F;
        }

        if (linesPerEntry <= 1 && rowGap < labelFallbackHeight)
        {
            rowGap = labelFallbackHeight;
        }

        float left = layout.getLegend().innerArea.getX();
        float top = layout.getLegend().innerArea.getY();
        float x;
        // A single row of two or more columns starts one full gap after the inset, matching the
        // equal gaps above. Other layouts use the half gap and the optional extra inset.
        if (singleRow != 0 && columns >= 2)
        {
            x = left + inset + columnGap;
        }
        else
        {
            float start = left + inset;
            if (extraMargin != 0) start += (float) inset;
            x = start + columnGap / 2.0F;
        }
        float y;
        // A positive gap starts half a gap down, raised by half a unit. A non-positive gap is
        // raised half a unit only when the first symbol would reach past the chart's height.
        if (rowGap > 0.0F)
        {
            y = top + (rowGap / 2.0F - 0.5F);
        }
        else
        {
            y = top + rowGap / 2.0F;
            if (y + layout.getSymbolHeight() > layout.getLegend().getChart().getHeight())
            {
                y -= 0.5F;
            }
        }
        GraphicsState gstate = renderingContext.save();
        renderingContext.resetClip();
        renderingContext.setClip(layout.getLegend().innerArea);
        StringFormat format = new StringFormat(StringFormat.getGenericDefault());

        chart.getChartObject().getLegend().getLegendEntries();

        for(int labelIdx = 0; labelIdx < labels.getCount(); labelIdx++)
        {
            ShapeFormat3 label = labels.get(labelIdx);

            if (y > layout.getLegend().innerArea.getBottom())
            {
                break;
            }
            // Each symbol fills labelBase at (x, y), and the text starts spacing units to its
            // right.
            drawLegendItem(renderingContext, layout, new RectangleF(x, y, labelBase.getWidth(), labelBase.getHeight()), label);
            String labelText = label.getText();
            PointF textPoint = new PointF(x + labelBase.getWidth() + spacing, y);
            if (label.getFontSettings().isSuperscript() || label.getFontSettings().isSubscript())
            {
                // Align super/subscript text against the symbol font's baseline.
                DrawingFont symbolFont = label.getSymbolFont();

                // Each metric is scaled from design units to the rounded-up font height by
                // dividing by the em height.
                float symbolTextHeight = (float) Math.ceil(renderingContext.getGraphics().getFontHeight(symbolFont));
                float symbolAscent = symbolTextHeight * symbolFont.getFontFamily().getCellAscent(symbolFont.getStyle()) / symbolFont.getFontFamily().getEmHeight(symbolFont.getStyle());
                float symbolDescent = symbolTextHeight * symbolFont.getFontFamily().getCellDescent(symbolFont.getStyle()) / symbolFont.getFontFamily().getEmHeight(symbolFont.getStyle());
                float symbolLineSpacing = symbolTextHeight * symbolFont.getFontFamily().getLineSpacing(symbolFont.getStyle()) / symbolFont.getFontFamily().getEmHeight(symbolFont.getStyle());
                float symbolCharHeight = symbolLineSpacing - symbolAscent - symbolDescent;

                // Baseline of the symbol font: the row top, less half the difference between line
                // spacing and font height, plus the ascent. Font height 14, line spacing 16 and
                // ascent 11 give y + 10.
                float textY = textPoint.getY() - (symbolLineSpacing - symbolTextHeight) / 2.0F + symbolAscent;

                DrawingFont txtFont = label.getFont();

                float txtHeight = (float) Math.ceil(renderingContext.getGraphics().getFontHeight(txtFont));
                float txtDescent = txtHeight * txtFont.getFontFamily().getCellDescent(txtFont.getStyle()) / txtFont.getFontFamily().getEmHeight(txtFont.getStyle());
                float txtAscent = txtHeight * txtFont.getFontFamily().getCellAscent(txtFont.getStyle()) / txtFont.getFontFamily().getEmHeight(txtFont.getStyle());
                float txtCharHeight = txtHeight * txtFont.getFontFamily().getLineSpacing(txtFont.getStyle()) / txtFont.getFontFamily().getEmHeight(txtFont.getStyle()) - txtAscent - txtDescent;

                // The text top sits one ascent above that baseline, one unit higher still, and is
                // raised by the script offset as a percentage of the symbol font height. Ascent 7
                // and offset 30 give y + 10 - 7 - 1 - 4.2 = y - 2.2.
                textPoint.setY(textY - txtAscent - 1.0F - (float) (label.getFontSettings().getScriptOffset() / 100.0 * symbolTextHeight));
            }
            if (singleRow != 0)
            {
                if (label.isRichText())
                {
                    TextLayoutFormat textOptions = new TextLayoutFormat();
                    textOptions.setAlignment(0);
                    textOptions.setLineAlignment(0);

                    // Width and height of about 2.1 billion units, so the layout box does not wrap
                    // or cut the single-row text.
                    RectangleF rect = new RectangleF(textPoint.getX(), textPoint.getY(), 2.1474836E09F, 2.1474836E09F);

                    TextLayoutRenderer txtFormatter = new TextLayoutRenderer(rect, textOptions, label.getRichText(), label.getFont(), label.isFarEastText());
                    txtFormatter.fontOptions = TypeCast.safeCast(label.getSourceFont(), TextOptions.class);
                    txtFormatter.warningCallback = chart.getRenderSettings().getWarningCallback();
                    txtFormatter.draw(renderingContext, chart.useHighQualityText());
                }
                else
                {
                    TextOptions labelOpt = TypeCast.safeCast(label.getSourceFont(), TextOptions.class);
                    // East Asian text goes through the layout renderer only when its source font
                    // has far-east options, the text needs a font check and the far-east font can
                    // render it. Everything else uses drawString.
                    if (labelOpt != null && TextLayoutRenderer.needsFontCheck(label.getText())
                            && FontManager.getInstance().canRender(labelOpt.getFarEastName(), label.getFont().getStyle(), label.getText()))
                    {
                        TextLayoutFormat textOptions = new TextLayoutFormat();
                        textOptions.setAlignment(0);
                        textOptions.setLineAlignment(0);

                        RectangleF rect = new RectangleF(textPoint.getX(), textPoint.getY(), 2.1474836E09F, 2.1474836E09F);

                        RichTextBuffer textBuffer = new RichTextBuffer();
                        textBuffer.addRun(label.getText(), label.getFont(), label.getColor(), label.getFontSettings(), 2);
                        TextLayoutRenderer txtFormatter = new TextLayoutRenderer(rect, textOptions,
                                textBuffer, label.getFont(), label.isFarEastText());
                        txtFormatter.fontOptions = labelOpt;
                        txtFormatter.warningCallback = chart.getRenderSettings().getWarningCallback();
                        txtFormatter.autoWrap = false;
                        txtFormatter.draw(renderingContext, chart.useHighQualityText());
                    }
                    else
                    {
                        renderingContext.drawString(label.getText(), label.getFont(), new SolidBrush(label.getColor()), textPoint.getX(), textPoint.getY(), format);
                    }
                }
                // After drawing, the text is measured in the inner-area box, raised to at least
                // one unit over a symbol height, to find where the next entry starts.
                Size textSizeInCell = layout.getLegend().innerArea.getSize();

                if (textSizeInCell.getHeight() < layout.getSymbolHeight())
                {
                    textSizeInCell.setHeight(ChartRenderUtil.round((double) (layout.getSymbolHeight() + 1.0F)));
                }
                SizeF txtSize = ChartRenderUtil.measureText(renderingContext, chart.useHighQualityText(), labelText, label.getFont(),
                        SizeConverter.toSizeF(textSizeInCell));
                // Same advance as layoutDataLabels: symbol, text, spacing on both sides, plus the
                // per-character extra for small fonts on image type 2.
                float nextX = x + (labelBase.getWidth() + txtSize.getWidth() + 2 * spacing);
                if (chart.getRenderSettings().getImageType() == 2 && label.getFont().getSize() <= 8.0F)
                {
                    if (label.getFont().getSize() <= 6.0F)
                    {
                        nextX += labelText.length() / 5.0F * spacing;
                    }
                    else if (label.getFont().getSize() <= 8.0F)
                    {
                        nextX += labelText.length() / 10.0F * spacing;
                    }
                }

                x = nextX + columnGap;
            }
            else
            {
                // Grid cell box: the wrap width rounded up and the height cap without rounding.
                float width = ChartRenderUtil.ceil((double) firstLabelSize.getWidth());
                float height = firstLabelSize.getHeight();

                RectangleF container = new RectangleF(textPoint.getX(), textPoint.getY(), width, height);
                if (label.isRichText())
                {
                    TextLayoutFormat format2 = new TextLayoutFormat();
                    format2.setAlignment(0);
                    format2.setLineAlignment(0);

                    TextLayoutRenderer labelText2 = new TextLayoutRenderer(container, format2, label.getRichText(), label.getFont(), label.isFarEastText());
                    labelText2.fontOptions = TypeCast.safeCast(label.getSourceFont(), TextOptions.class);
                    labelText2.warningCallback = chart.getRenderSettings().getWarningCallback();
                    labelText2.draw(renderingContext, chart.useHighQualityText());
                }
                else
                {
                    String labelText3 = label.getText();
                    DrawingFont labelFont = label.getFont();

                    TextOptions opt2 = TypeCast.safeCast(label.getSourceFont(), TextOptions.class);
                    if (opt2 != null && TextLayoutRenderer.needsFontCheck(labelText3)
                            && FontManager.getInstance().canRender(opt2.getFarEastName(), labelFont.getStyle(), labelText3))
                    {
                        TextLayoutFormat format3 = new TextLayoutFormat();
                        format3.setAlignment(0);
                        format3.setLineAlignment(0);

                        RichTextBuffer buff = new RichTextBuffer();
                        buff.addRun(labelText3, labelFont, label.getColor(), label.getFontSettings(), 2);

                        TextLayoutRenderer txtFormatter = new TextLayoutRenderer(container, format3,
                                buff, labelFont, label.isFarEastText());
                        txtFormatter.fontOptions = opt2;
                        txtFormatter.warningCallback = chart.getRenderSettings().getWarningCallback();
                        txtFormatter.autoWrap = false;
                        txtFormatter.draw(renderingContext, chart.useHighQualityText());
                    }
                    else
                    {
                        renderingContext.drawStringInRect(labelText3, labelFont, new SolidBrush(label.getColor()), container, format);
                    }
                }

                x = x + itemWidth + columnGap;

                // The wrap test uses the position in the full entry list; the new row starts at
                // the inset plus half a column gap.
                if ((labelIdx + 1) % columns == 0)
                {
                    x = layout.getLegend().innerArea.getX() + inset + columnGap / 2.0F;
                    y = y + labelSize.getHeight() + rowGap;
                }

                // Stops once the next row's vertical midpoint would fall below the inner area.
                if (y + labelSize.getHeight() / 2.0F > layout.getLegend().innerArea.getBottom())
                {
                    break;
                }
            }
        }
        renderingContext.restore(gstate);
    }

    /**
     * Draws one legend symbol into rect according to the entry kind: kind 2 draws the trendline's
     * border as a horizontal line through the middle, kind 1 draws the series symbol, and any
     * other kind draws nothing. Line width is first limited by the symbol font size through
     * getFontSizeIndex.
     */
    static void drawLegendItem(RenderingContext renderingContext, ShapeLayout2 layout, RectangleF rect, ShapeFormat3 options) throws Exception {
        int strokeWidthListIndex = getFontSizeIndex(options.getSymbolFont());
        if (options.getKind() == 2) {
            PointF p1 = new PointF(rect.getX(), rect.getY() + rect.getHeight() / 2.0f);

            PointF p2 = new PointF(rect.getRight(), rect.getY() + rect.getHeight() / 2.0f);

            LineFormat3 line = (LineFormat3) options.getTrendline().getBorder().getRenderer();
            // A stroke wider than the limit is reduced by writing the limit into the line's
            // weight; a 9-point symbol font limits lines to 4.
            if (line.getWidth() > strokeWidthListIndex)
            {
                line.getWeight().setValue((double) strokeWidthListIndex);
            }
            line.drawLine(p1, p2);
        }
        else if (options.getKind() == 1) {
            ChartOptions style = options.getSeries();
            LineFormat3 line = (LineFormat3) style.getBorder().getRenderer();
            if (line.getWidth() > strokeWidthListIndex)
            {
                line.getWeight().setValue((double) strokeWidthListIndex);
            }

            if (style.usesMarkerSymbol())
            {
                // The circle's diameter is the layout's symbol width; the circle sits at the left
                // edge, centred vertically.
                float ptSize = layout.getSymbolWidth();
                RectangleF marker = new RectangleF(rect.getX(), rect.getY() + ((rect.getHeight() - ptSize) / 2), ptSize, ptSize);
                GraphicsPath path = new GraphicsPath();
                path.addEllipse(marker);
                style.getArea().fillPath(path);
                line.drawPath(path);
            }
            else
            {
                if (style.isLineType())
                {
                    if (line.isVisible())
                    {
                        line.drawLineCoords(rect.getX(), rect.getY() + (rect.getHeight() / 2), rect.getX() + rect.getWidth(), rect.getY() + (rect.getHeight() / 2));
                    }

                    // Marker style 1 draws no marker; every other style draws one centred on the
                    // segment.
                    if (style.getMarker().getStyle() != 1)
                    {
                        float cx = rect.getX() + (rect.getWidth() / 2f);
                        float cy = rect.getY() + (rect.getHeight() / 2f);
                        float drawRadius = 0f;

                        // The radius is height * LegendMetrics.symbolRatio unless a smaller
                        // nonzero marker size is set. Larger markers are clamped to that value
                        // rather than grown as in drawDataLabel.
                        if (style.getMarker().getSize() == 0)
                        {
                            drawRadius = rect.getHeight() * LegendMetrics.symbolRatio;
                        }
                        else if (style.getMarker().getSize() <= rect.getHeight() * LegendMetrics.symbolRatio)
                        {
                            drawRadius = style.getMarker().getSize();
                        }
                        else
                        {
                            drawRadius = rect.getHeight() * LegendMetrics.symbolRatio;
                        }
                        style.getMarker().draw(cx, cy, drawRadius);
                    }
                }
                else
                {
                    // Non-line series get a box as wide as rect and as tall as the symbol width,
                    // centred on the middle line and aligned by alignRectangle.
                    float ptHeight = rect.getWidth();
                    float ptSize = layout.getSymbolWidth();
                    rect = ChartRenderUtil.alignRectangle(new RectangleF(rect.getX(), rect.getY() + (rect.getHeight() / 2) - (ptSize / 2), ptHeight, ptSize));
                    style.getArea().fillRectangle(rect);
                    line.drawRectangle(rect);
                }
            }
        }
    }

    /**
     * Maps a font size to a maximum stroke width in steps: up to 4 points gives 1, up to 6 gives
     * 2, and so on up to 8 for 15 points. Above 15, the size minus 8 is truncated, so 20 points
     * give 12.
     */
    private static int getFontSizeIndex(DrawingFont tickLabelFont) {
        float fontSize = tickLabelFont.getSize();

        if (fontSize <= 4f)
        {
            return 1;
        }
        if (fontSize <= 6f)
        {
            return 2;
        }
        if (fontSize <= 8f)
        {
            return 3;
        }
        if (fontSize <= 9f)
        {
            return 4;
        }
        if (fontSize <= 10f)
        {
            return 5;
        }
        if (fontSize <= 12f)
        {
            return 6;
        }
        if (fontSize <= 13f)
        {
            return 7;
        }
        if (fontSize <= 15f)
        {
            return 8;
        }

        return (int) (fontSize - 8f);
    }

    // Checks whether every row of the cached entry widths fits into the given width
    // when the entries are laid out in the given number of columns.
    private static boolean canFitLabels(ShapeLayout2 layout, int labelWidth, int columns, float fontSize) {
        int index = 0;
        // The fontSize argument is used as the gap added before each entry; both callers pass the
        // symbol width.
        float gap = fontSize;
        float maxWidth = 0;
        // The widest cached width, truncated to an int, stands in for every column but the last in
        // a row.
        for (index = 0; index < layout.entrySizes.size(); index++) {
            SizeF labelSize = (SizeF) layout.entrySizes.get(index);
            if ((int) labelSize.getWidth() > maxWidth)
            {
                maxWidth = (int) labelSize.getWidth();
            }
        }
        // Each row of columns entries adds the gap plus the widest width per entry, except the
        // entry in the last column, which adds its own width. Widths 80, 50 and 60 in 2 columns
        // with gap 10 give rows of 10 + 80 + 10 + 50 = 150 and 10 + 80 = 90.
        for (int i = 0; i < layout.entrySizes.size(); i = i + columns)
        {
            float totalWidth = 0;
            for (int j = 0; j < columns && (i + j) < layout.entrySizes.size(); j++)
            {
                totalWidth = totalWidth + gap;
                if (j < columns - 1)
                    totalWidth = totalWidth + maxWidth;
                else
                    totalWidth = totalWidth +
                            ((SizeF) layout.entrySizes.get(i + j)).getWidth();
            }
            // Any row wider than labelWidth rejects the column count. With no cached sizes, no row
            // is checked and the result is true.
            if (totalWidth > labelWidth) return false;
        }
        return true;
    }
}
