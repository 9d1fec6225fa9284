/*
 * Sizes, places and draws a chart's label block and legend: each entry is a key symbol (line, box,
 * bullet or picture) followed by its text. The sizing methods computeLabelArea and
 * computeLegendSize build on measureLabelLines (widest and tallest single entry) and
 * measureTextBlock (summed widths, tallest height), and choose between one horizontal row and a
 * grid of equal-width columns. The two layout methods call a sizing method, store the result in
 * the label set's bounds and shrink the first plot area and the chart's plot bounds to make room.
 * drawLabelGroup and drawLegend call updateLayout on the label set, read its content bounds, and
 * repeat the row-or-grid choice to place entries. Several calls write back into the series or
 * label set (single-column and vertical-layout flags, stored left/top, marker size), so later
 * calls see those values.
 */
package com.belvovio.signature.internal.shapes4;

import java.awt.FontMetrics;
import java.util.ArrayList;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.office.cells.charts.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.office.cells.charts.platform.system.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.office.cells.charts.platform.system.drawing.drawing2d.GraphicsState;

final class LabelLayoutUtils {
    static int defaultGap;
    /**
     * Scale applied to an item height to get a default marker size or a narrow key width; for
     * example a 20-unit tall item gives 8.
     */
    static float itemSizeRatio;
    static float defaultPadding;

    static {
        LabelLayoutUtils.defaultGap = 4;
        LabelLayoutUtils.itemSizeRatio = 0.4f;
        LabelLayoutUtils.defaultPadding = 5.0f;
    }

    /**
     * Measures every group name of the chart with the label set's font and keeps the largest width
     * and the largest height separately, so the result can combine the width of one name with the
     * height of another. An empty collection yields 0 x 0.
     */
    private static SizeF3 maxItemSize(final RenderingContext context, final ChartSeries2 series) {
        final ChartGroupCollection groupSet = series.getLabelSet().getChart().getSeriesCollection();
        final SizeF3 out = new SizeF3(0.0f, 0.0f);
        for (int i = 0; i < groupSet.getCount(); ++i) {
            final SizeF3 size = context.measureString(groupSet.get(i).getName(), series.getLabelSet().getFont());
            if (out.width() < size.width()) {
                out.setWidth(size.width());
            }
            if (out.height() < size.height()) {
                out.setHeight(size.height());
            }
        }
        return out;
    }

    /**
     * A true marker-key flag decides at once. Otherwise the result is true as soon as one series
     * has a visible line, is not an isImageType code and is not a filled key. An empty collection
     * gives false.
     */
    private static boolean hasVisibleItems(final ChartGroupCollection groups) {
        if (groups.hasMarkerKeys()) {
            return true;
        }
        boolean anyVisible = false;
        for (int i = 0; i < groups.getCount(); ++i) {
            final ChartSeries item = groups.get(i);
            if (!item.getLine().isVisible() || isImageType(item.getType()) || item.isFilledKey()) {
                continue;
            }
            anyVisible = true;
            break;
        }
        return anyVisible;
    }

    /**
     * Zero width means no group names were measured or all of them had zero width. In that case
     * the height is the series tick count and the width is 28 when some item draws a line, else
     * the series decimal-place count.
     */
    static SizeF3 computeLabelSize(final RenderingContext context, final ChartSeries2 series) {
        final SizeF3 itemMaxSize = maxItemSize(context, series);
        final boolean hasVisibleItems = hasVisibleItems(series.getLabelSet().getChart().getSeriesCollection());
        if (itemMaxSize.width() == 0.0f) {
            if (hasVisibleItems) {
                return new SizeF3(28.0f, series.getTickCount());
            }
            return new SizeF3(series.getDecimalPlaces(), series.getTickCount());
        } else {
            if (itemMaxSize.width() != 0.0f) {
                // Key width comes from the tallest name height: with height 20 it is 20 * 0.4 = 8,
                // or 3 * 20 / 2 = 30 when some item draws a line, so that the line segment has
                // room.
                float width = itemMaxSize.height() * itemSizeRatio;
                final float height = itemMaxSize.height();
                if (hasVisibleItems) {
                    width = 3.0f * height / 2.0f;
                }
                return new SizeF3(width, height);
            }
            final SizeF2 textSize = TextLayout2.measureText(context, "This is a girl", series.getLabelSet().getFont());
            float width = textSize.getHeight() * itemSizeRatio;
            final float height = textSize.getHeight();
            if (hasVisibleItems) {
                width = 3.0f * height / 2.0f;
            }
            return new SizeF3(width, height);
        }
    }

    /**
     * Centres an already-sized label block inside a plot area along one axis only. Positions 0 and
     * 5 centre horizontally and positions 2 and 4 centre vertically. Any other position, or a
     * block at least as large as the area, leaves the bounds unchanged.
     */
    static void alignLabelArea(final ChartSeries2 series, final PlotArea area) {
        final SizeF2 labelSize = series.getLabelSet().bounds.getSize();
        final int areaHeight = area.getHeight();
        final int areaWidth = area.getWidth();
        switch (series.getPosition()) {
            case 0:
            case 5: {
                // Example: area x 10, width 300 and a label 200 wide give x = 10 + (300 - 200) / 2
                // = 60.
                if (areaWidth > labelSize.getWidth()) {
                    series.getLabelSet().bounds.setX(area.getX() + (areaWidth - labelSize.getWidth()) / 2);
                    return;
                }
                break;
            }
            case 2:
            case 4: {
                if (areaHeight > labelSize.getHeight()) {
                    series.getLabelSet().bounds.setY(area.getY() + (areaHeight - labelSize.getHeight()) / 2);
                }
            }
        }
    }

    /**
     * Returns true for every code except the thirteen listed, so any unknown or new type code
     * counts as true. Code 58 is not in this list, so it passes here even though isMarkerType also
     * accepts it.
     */
    private static boolean isImageType(final int markerType) {
        return markerType != 37 && markerType != 40 && markerType != 41 && markerType != 42 && markerType != 38 && markerType != 39 && markerType != 60 && markerType != 63 && markerType != 64 && markerType != 61 && markerType != 62 && markerType != 57 && markerType != 12;
    }

    /**
     * Accepts exactly the eight listed codes. Callers test isImageType first, so a type that
     * passes both checks takes the rectangle path and never reaches the marker branch.
     */
    static boolean isMarkerType(final int markerType) {
        return markerType == 40 || markerType == 41 || markerType == 42 || markerType == 60 || markerType == 63 || markerType == 61 || markerType == 58 || markerType == 12;
    }

    /**
     * Draws the key for a series type inside rect. Image types get a square as wide as rect,
     * centred vertically and snapped to pixels, then filled and bordered. Other types get a centre
     * line when the series line is visible, followed by a bullet when the type is a marker type.
     */
    static void drawItemMarker(final RenderingContext context, final RectangleF2 rect, final ChartSeries chartSeries) throws Exception {
        final int markerType = chartSeries.getType();
        if (isImageType(markerType)) {
            final float markerSize = rect.getWidth();
            RectangleF2 areaRect = new RectangleF2(rect.getX(), rect.getY() + rect.getHeight() / 2.0f - markerSize / 2.0f, markerSize, markerSize);
            areaRect = LabelBuilder.alignToPixels(areaRect);
            FillFactory.fillRectangle(context, areaRect, chartSeries.getFill());
            BorderDrawer.drawRectangle(context, areaRect, chartSeries.getLine());
            return;
        }
        if (chartSeries.getLine().isVisible()) {
            BorderDrawer.drawLine(context, rect.getX(), rect.getY() + rect.getHeight() / 2.0f, rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() / 2.0f, chartSeries.getLine());
        }
        if (!isMarkerType(markerType)) {
            return;
        }
        final float markerCenterX = rect.getX() + rect.getWidth() / 2.0f;
        final float markerCenterY = rect.getY() + rect.getHeight() / 2.0f;
        float markerSize;
        // Marker size rule: a zero size falls back to 40% of the item height. Otherwise the pixel
        // size is converted to whole points (pixels * 72 / dpi). If that fits within 40% of the
        // height, the stored size is kept; if not, it is scaled up by a ratio capped at 1.
        if (chartSeries.getMarker().getSize() == 0) {
            markerSize = rect.getHeight() * itemSizeRatio;
        } else {
            final int markerSizePoint = (int) (chartSeries.getMarkerMetrics().getPixelSize() * 72 / context.getDpi());
            if (markerSizePoint <= rect.getHeight() * itemSizeRatio) {
                markerSize = chartSeries.getMarker().getSize();
            } else {
                float ratio = markerSizePoint / chartSeries.getOwner().getDefaults().getMaxMarkerSize();
                if (ratio > 1.0f) {
                    ratio = 1.0f;
                }
                // Worked example: item height 20, dpi 96, ratio 0.5 gives 20 * 0.4 * 1.5 * 96 / 72
                // + 0.5 = 16.5, which truncates to 16 pixels. A ratio at its cap of 1 doubles the
                // 8-unit base before the dpi scale.
                markerSize = (int)(rect.getHeight() * itemSizeRatio * (1.0f + ratio) * context.getDpi() / 72.0f + 0.5);
            }
        }
        // Writes the computed size back into the series marker, truncated to int, and then passes
        // the marker's stored size to drawBulletShape. Later calls therefore take the non-zero
        // branch.
        chartSeries.getMarker().setSize((int)markerSize);
        drawBulletShape(context, markerCenterX, markerCenterY, chartSeries.getMarker(), chartSeries.getMarker().getSize(), true);
    }

    /**
     * Picks a bullet style for an entry index. -1 always gives 3, and type 12 always gives 7.
     * Otherwise index % 9 + 2 cycles through styles 2 to 10: index 0 gives 2, index 8 gives 10,
     * index 9 gives 2 again.
     */
    static int getBulletStyle(final ChartSeries chartSeries, final int index) {
        if (index == -1) {
            return 3;
        }
        if (chartSeries.getType() == 12) {
            return 7;
        }
        switch (index % 9 + 2) {
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            case 6: {
                return 6;
            }
            case 7: {
                return 7;
            }
            case 8: {
                return 8;
            }
            case 9: {
                return 9;
            }
            case 10: {
                return 10;
            }
            // Reached only when index % 9 + 2 falls outside 2 to 10, which happens for negative
            // indexes other than -1. For example, -2 gives -2 % 9 + 2 = 0 and therefore style 1.
            default: {
                return 1;
            }
        }
    }

    /**
     * Draws one bullet centred on the given point, with its shape chosen by the style code. Style
     * 1 draws nothing and returns before any drawing object is created. Codes without a case also
     * draw nothing. isDefaultSize only changes the ellipse inset.
     */
    static void drawBulletShape(final RenderingContext context, final float markerCenterX, final float markerCenterY, final ShapeStyle markerStyle, final float markerSize, final boolean isDefaultSize) throws Exception {
        if (markerStyle.getStyle() == 1) {
            return;
        }
        // The fill brush, border pen and border-colour brush are nested in try/finally blocks, so
        // each one is disposed in reverse order even when a drawing call throws.
        final Brush2 fillBrush = new SolidBrush2(markerStyle.getFill().getColor());
        try {
            final Pen2 borderPen = new Pen2(markerStyle.getBorder().getColor());
            try {
                final Brush2 borderBrush = new SolidBrush2(markerStyle.getBorder().getColor());
                try {
                    switch (markerStyle.getStyle()) {
                        case 2: {
                            //Draw Diamond
                            final float adjustedMarkerSize = markerSize - 1.0f;
                            final PointF2[] points = new PointF2[4];
                            LabelBuilder.initialize(points);
                            points[0].setX(markerCenterX - adjustedMarkerSize / 2.0f);
                            points[0].setY(markerCenterY);
                            points[1].setX(markerCenterX);
                            points[1].setY(markerCenterY - adjustedMarkerSize / 2.0f);
                            points[2].setX(markerCenterX + adjustedMarkerSize / 2.0f);
                            points[2].setY(markerCenterY);
                            points[3].setX(markerCenterX);
                            points[3].setY(markerCenterY + adjustedMarkerSize / 2.0f);
                            context.fillPolygon(fillBrush, points);
                            context.drawPolygon(borderPen, points);
                            break;
                        }
                        case 3: {
                            //Draw Square
                            final float adjustedMarkerSize = markerSize - 2.0f;
                            final float rectHeight;
                            final float rectWidth = rectHeight = adjustedMarkerSize;
                            final float rectOriginX = markerCenterX - rectWidth / 2.0f;
                            final float rectOriginY = markerCenterY - rectHeight / 2.0f;
                            context.fillRectangle(fillBrush, rectOriginX, rectOriginY, rectWidth, rectHeight);
                            context.drawRectangle(borderPen, rectOriginX, rectOriginY, rectWidth, rectHeight);
                            break;
                        }
                        case 4: {
                            //Draw Triangle
                            final float adjustedMarkerSize = markerSize - 1.0f;
                            final PointF2[] points = new PointF2[3];
                            LabelBuilder.initialize(points);
                            points[0].setX(markerCenterX - adjustedMarkerSize / 2.0f);
                            points[0].setY(markerCenterY + adjustedMarkerSize / 2.0f);
                            points[1].setX(markerCenterX);
                            points[1].setY(markerCenterY - adjustedMarkerSize / 2.0f);
                            points[2].setX(markerCenterX + adjustedMarkerSize / 2.0f);
                            points[2].setY(markerCenterY + adjustedMarkerSize / 2.0f);
                            context.fillPolygon(fillBrush, points);
                            context.drawPolygon(borderPen, points);
                            break;
                        }
                        case 5: {
                            //Draw Filled Box with a cross
                            final float rectWidth = markerSize;
                            final float rectHeight = markerSize;
                            final float rectOriginX = markerCenterX - rectWidth / 2.0f;
                            final float rectOriginY = markerCenterY - rectHeight / 2.0f;
                            context.fillRectangle(fillBrush, rectOriginX, rectOriginY, rectWidth, rectHeight);
                            context.drawLine(borderPen, rectOriginX + 2.0f, rectOriginY + 2.0f, rectOriginX + markerSize - 2.0f, rectOriginY + markerSize - 2.0f);
                            context.drawLine(borderPen, rectOriginX + 2.0f, rectOriginY + markerSize - 2.0f, rectOriginX + markerSize - 2.0f, rectOriginY + 2.0f);
                            break;
                        }
                        case 6: {
                            //Draw Filled Box with a cross and a vertical line
                            final float adjustedMarkerSize = markerSize - 2.0f;
                            final float rectHeight;
                            final float rectWidth = rectHeight = adjustedMarkerSize;
                            final float rectOriginX = markerCenterX - rectWidth / 2.0f;
                            final float rectOriginY = markerCenterY - rectHeight / 2.0f;
                            context.fillRectangle(fillBrush, rectOriginX, rectOriginY, rectWidth, rectHeight);
                            context.drawLine(borderPen, rectOriginX, rectOriginY, rectOriginX + rectWidth, rectOriginY + rectHeight);
                            context.drawLine(borderPen, rectOriginX, rectOriginY + rectHeight, rectOriginX + rectWidth, rectOriginY);
                            context.drawLine(borderPen, rectOriginX + rectWidth / 2.0f, rectOriginY, rectOriginX + rectWidth / 2.0f, rectOriginY + rectHeight);
                            break;
                        }
                        case 7: {
                            //Draw Filled Ellipse
                            final float adjustedSize = isDefaultSize ? (markerSize <= 4.0f ? (markerSize - 1.0f) : (markerSize - 2.0f)) : (markerSize - 1.0f);
                            final float ellipseWidth = adjustedSize;
                            final float ellipseHeight = adjustedSize;
                            final float ellipseOriginX = markerCenterX - ellipseWidth / 2.0f;
                            final float ellipseOriginY = markerCenterY - ellipseHeight / 2.0f;
                            context.fillEllipse(fillBrush, ellipseOriginX, ellipseOriginY, ellipseWidth, ellipseHeight);
                            context.drawEllipse(borderPen, ellipseOriginX, ellipseOriginY, ellipseWidth, ellipseHeight);
                            break;
                        }
                        case 8: {
                            //Draw Filled Box with a plus
                            final float adjustedMarkerSize = markerSize - 2.0f;
                            final float rectHeight;
                            final float rectWidth = rectHeight = adjustedMarkerSize;
                            final float rectOriginX = markerCenterX - rectWidth / 2.0f;
                            final float rectOriginY = markerCenterY - rectHeight / 2.0f;
                            context.fillRectangle(fillBrush, rectOriginX, rectOriginY, rectWidth, rectHeight);
                            context.drawLine(borderPen, rectOriginX, rectOriginY + rectHeight / 2.0f, rectOriginX + rectWidth, rectOriginY + rectHeight / 2.0f);
                            context.drawLine(borderPen, rectOriginX + rectWidth / 2.0f, rectOriginY, rectOriginX + rectWidth / 2.0f, rectOriginY + rectHeight);
                            break;
                        }
                        case 9: {
                            //Draw Line
                            final int lineLength = (int)(Math.ceil(markerSize) / 2.0 + 1.0);
                            int lineDiameter = (int) (markerSize / 5.0f) / 2 * 2;
                            if (lineDiameter < 2) {
                                lineDiameter = 2;
                            }
                            final float lineHeight = (float) lineDiameter;
                            // The bar starts at the centre and extends to the right only. It is
                            // filled with the border colour, not the fill colour.
                            context.fillRectangle(borderBrush, markerCenterX, markerCenterY - lineHeight / 2.0f, (float)lineLength, lineHeight);
                            break;
                        }
                        case 10: {
                            //Draw centered Line
                            final int lineLength = (int)(Math.ceil(markerSize) / 2.0 + 1.0) * 2;
                            int lineDiameter = (int) (markerSize / 5.0f) / 2 * 2;
                            if (lineDiameter < 2) {
                                lineDiameter = 2;
                            }
                            final float lineHeight = (float) lineDiameter;
                            context.fillRectangle(borderBrush, markerCenterX - lineLength / 2.0f, markerCenterY - lineHeight / 2.0f, (float)lineLength, lineHeight);
                            break;
                        }
                        case 11: {
                            // Draws the picture only when a picture fill with image bytes is
                            // present. The picture is centred at its own image size, so markerSize
                            // has no effect on this style.
                            if (markerStyle.getFill().isPictureFill() && markerStyle.getFill().getPicture().getImageData() != null && markerStyle.getFill().getPicture().getImageData().getData() != null) {
                                final SizeF2 imageSize = markerStyle.getFill().getPicture().getImage().getSize();
                                final float imageOriginX = markerCenterX - imageSize.getWidth() / 2.0f;
                                final float imageOriginY = markerCenterY - imageSize.getHeight() / 2.0f;
                                final RectangleF2 imageRect = new RectangleF2(imageOriginX, imageOriginY, imageSize.getWidth(), imageSize.getHeight());
                                FillFactory.fillRectangle(context, imageRect, markerStyle.getFill());
                                BorderDrawer.drawRectangle(context, imageRect, markerStyle.getBorder());
                                break;
                            }
                            break;
                        }
                    }
                }
                finally {
                    if (borderBrush != null) {
                        borderBrush.dispose();
                    }
                }
            }
            finally {
                if (borderPen != null) {
                    borderPen.dispose();
                }
            }
        }
        finally {
            if (fillBrush != null) {
                fillBrush.dispose();
            }
        }
    }

    /**
     * True only when the chart has exactly one series, its type is in the list, and either the
     * series varies colours or it has at least two points whose fill, border or marker differ from
     * the first point. A single point makes allItemsSame return true, so the result is false.
     */
    static boolean isSingleEntryLabel(final Chart chart) {
        if (chart.getSeriesCollection().getCount() != 1) {
            return false;
        }
        final ChartSeries chartSeries = chart.getSeriesCollection().get(0);
        final int[] validTypes = { 14, 16, 17, 20, 18, 19, 15, 6, 8, 11, 9, 7, 37, 39, 42, 43, 38, 41, 40, 60, 61, 62, 63, 64, 57, 59, 58, 12, 13, 28, 30, 31, 33, 32, 34, 29, 21, 23, 22, 24, 26, 25, 27, 50, 52, 53, 55, 54, 56, 51 };
        int index;
        // Linear search: index stops at the first match, or runs to validTypes.length when the
        // type is absent.
        for (index = 0; index < validTypes.length && chartSeries.getType() != validTypes[index]; ++index) {}
        if (index == validTypes.length) {
            return false;
        }
        final ItemCollection itemCollection = chartSeries.getPoints();
        chartSeries.getType();
        if (chartSeries.isVaryColors()) {
            return true;
        }
        if (itemCollection.getCount() <= 0 || allItemsSame(itemCollection)) {
            return false;
        }
        return true;
    }

    /**
     * Compares every item against item 0 on fill, border and marker, and stops at the first
     * difference. Collections with zero or one item return true because the loop body never runs.
     */
    private static boolean allItemsSame(final ItemCollection itemCollection) {
        for (int i = 1; i < itemCollection.getCount(); ++i) {
            if (!itemCollection.get(0).getFill().isSameAs(itemCollection.get(i).getFill()) || !itemCollection.get(0).getBorder().isSameAs(itemCollection.get(i).getBorder()) || !itemCollection.get(0).getMarker().isSameAs(itemCollection.get(i).getMarker())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws one entry per visible point inside the label set's content bounds. If the key widths
     * plus the summed text widths fit in the available width, all entries go on one row. Otherwise
     * they go into a grid of equal columns sized from the widest entry.
     */
    static void drawLabelGroup(final RenderingContext context, final ChartSeries2 series, final ChartSeries chartSeries) throws Exception {
        // Refreshes the label set's layout before its content bounds and line height are read
        // below.
        series.getLabelSet().updateLayout();
        final RuleCollection labelFormats = series.getPoints();
        // Counts only visible points, while the drawing loop walks all points and skips the hidden
        // ones, so the spacing is computed for the entries actually drawn.
        final int itemCount = series.getPoints().countVisible();
        final Chart chart = series.getChart();
        LabelSetRenderer.prepare(context, series.getLabelSet());
        // In grid mode a single entry's text is measured against at most a third of the chart
        // height.
        final float heightLimit = chart.getHeight() / 3.0f;
        final SizeF3 defaultItemSize = getDefaultBlockSize(context, series);
        // The minor tick count is used as the left indent of the block, and the major tick count
        // as the gap between a key and its text.
        final int horizontalIndent = series.getMinorTickCount();
        final int itemGap = series.getMajorTickCount();
        // The two offsets set the minimum vertical step between lines: offsetY when an entry wraps
        // onto several text lines, offsetX otherwise.
        final float labelWidth = series.getOffsetX();
        final float labelHeight = series.getOffsetY();
        int lineCount = 1;
        final int width = series.getLabelSet().contentBounds.getWidth();
        final int height = series.getLabelSet().contentBounds.getHeight();
        SizeF3 lineSize = SizeF3.empty();
        int colWidth = 0;
        SizeF3 currentSize = SizeF3.empty();
        final SizeF3 labelAreaSize = measureTextBlock(context, series, new SizeF3(chart.getWidth(), chart.getHeight()));
        // Width needed for a single row: one key per visible entry plus every padded text width
        // measured against the whole chart size.
        final int labelWidthMax = (int)(defaultItemSize.width() * itemCount + labelAreaSize.width());
        int singleRow = 0;
        int rows;
        float incrementX;
        float incrementY;
        // Single-row case: leftover width is shared equally among entries. Example: width 400,
        // indent 10 and 290 needed for 4 entries give incrementX = (400 - 10 - 290) / 4 = 25. The
        // 1 here is the line count.
        if (labelWidthMax <= width - horizontalIndent) {
            rows = itemCount;
            final int lines = 1;
            incrementX = (float)(width - horizontalIndent - labelWidthMax) / rows;
            incrementY = (float)(height - series.getTickCount() * lines) / lines;
            singleRow = 1;
        }
        else {
            // Grid case: each text is limited to the content width minus indent and key, and a
            // column is a key plus the widest such text. Despite its name, rows holds the number
            // of entries per line.
            final int maxItemWidth = series.getLabelSet().contentBounds.getWidth() - horizontalIndent;
            final int textWidth = maxItemWidth - (int) defaultItemSize.width();
            currentSize = new SizeF3(textWidth, heightLimit);
            lineSize = measureLabelLines(context, series, currentSize);
            colWidth = (int)(defaultItemSize.width() + lineSize.width());
            rows = ((colWidth == 0) ? 1 : LabelBuilder.floor((double)((float) maxItemWidth / colWidth)));
            if (rows < 1) {
                rows = 1;
            }
            // Balances the last line. With 300 available, 70-wide columns and 5 entries, 4 per
            // line gives 2 lines; because 4 exceeds 2, the per-line count drops to ceil(5 / 2) =
            // 3, giving lines of 3 and 2. Then incrementX = (300 - 3 * 70) / 3 = 30.
            final int lines = LabelBuilder.ceiling((double)((float) itemCount / rows));
            if (lines > 1 && rows > lines) {
                final int tmpRow = (int)Math.ceil((float) itemCount / lines);
                if (tmpRow < rows) {
                    rows = tmpRow;
                }
            }
            incrementX = (float)(maxItemWidth - colWidth * rows) / rows;
            // Vertical leftover is shared among the lines. It can be negative when the entries are
            // taller than the area, and the offset minimum below then raises it.
            incrementY = (height - lineSize.height() * lines) / lines;
            // Number of text lines in the tallest entry, in units of the label set's line height.
            // Its value decides which offset is the vertical minimum.
            lineCount = LabelBuilder.ceiling((double)(lineSize.height() / series.getLabelSet().getLineHeight()));
        }
        if (incrementX < 0.0f) {
            incrementX = 0.0f;
        }
        if (lineCount > 1) {
            if (incrementY < labelHeight) {
                incrementY = labelHeight;
            }
        }
        else if (incrementY < labelWidth) {
            incrementY = labelWidth;
        }
        // Starting half a spacing step in from the left and top puts equal space around the outer
        // entries.
        float currentX = series.getLabelSet().contentBounds.getX() + horizontalIndent + incrementX / 2.0f;
        float currentY = series.getLabelSet().contentBounds.getY() + Math.abs(incrementY) / 2.0f;
        // Clipping to the content bounds, with the state saved first and restored at the end, cuts
        // off entries that run past the block without touching the caller's clip.
        final GraphicsState state = context.save();
        context.resetClip();
        context.setClip(series.getLabelSet().contentBounds);
        final StringFormat2 format = new StringFormat2(StringFormat2.genericTypographic());
        int visibleIndex = 0;
        for (int pointi = 0; pointi < labelFormats.getCount(); ++pointi) {
            final ItemFormat labelFormat = labelFormats.get(pointi);
            if (labelFormat.isHidden()) {
                continue;
            }
            // Stops drawing once a line would begin below the content bounds. Entries after that
            // point are not drawn.
            if (currentY > series.getLabelSet().contentBounds.getBottom()) {
                break;
            }
            final RectangleF2 itemRect = new RectangleF2(currentX, currentY, defaultItemSize.width(), defaultItemSize.height());
            // The key is drawn with the point's own index, not the visible count, so that
            // drawLabelItem picks up that point's format.
            drawLabelItem(context, itemRect, chartSeries, pointi);
            final String labelText = labelFormat.getText();
            PointF2 point = new PointF2(currentX + defaultItemSize.width() + itemGap, currentY);
            // Single row: the text is drawn unbounded at the point, then x advances by key width,
            // text width measured with the label set's font, two gaps and the shared spacing. The
            // measuring height is raised to one line height plus one so that a single line always
            // fits.
            if (singleRow != 0) {
                context.drawString(labelText, labelFormat.getFont(), new SolidBrush2(labelFormat.getColor()), point.getX(), point.getY(),
                        format);
                final SizeF2 sizef2 = series.getLabelSet().contentBounds.getSize();
                if (sizef2.getHeight() < series.getLabelSet().getLineHeight()) {
                    sizef2.setHeight(LabelBuilder.round((double)(series.getLabelSet().getLineHeight() + 1.0f)));
                }
                final SizeF3 size = LabelBuilder.measureString(context, chart.getTextRenderOptions(), labelText, series.getLabelSet().getFont(),
                        BoundsFactory.toSizeF(sizef2));
                currentX += defaultItemSize.width() + size.width() + 2 * itemGap;
                // For render image type 2 and fonts of 8 or less, x gets extra room per character:
                // with 20 characters and gap 4, a size-6 font adds 20 / 5 * 4 = 16 and a size-8
                // font adds 8.
                if (chart.getRenderOptions().getImageType() == 2 && labelFormat.getFont().getSize() <= 8.0f) {
                    if (labelFormat.getFont().getSize() <= 6.0f) {
                        currentX += labelText.length() / 5.0f * itemGap;
                    }
                    else if (labelFormat.getFont().getSize() <= 8.0f) {
                        currentX += labelText.length() / 10.0f * itemGap;
                    }
                }
                currentX += incrementX;
            }
            else {
                // Grid: the text is drawn into a rectangle the size of the measuring limit,
                // rounded up, so it wraps at the same width it was measured with.
                final float labelRectWidth = LabelBuilder.ceiling((double) currentSize.width());
                final float labelRectHeight = LabelBuilder.ceiling((double) currentSize.height());
                final RectangleF2 labelRect = new RectangleF2(point.getX(), point.getY(), labelRectWidth, labelRectHeight);
                context.drawString(labelText, labelFormat.getFont(), new SolidBrush2(labelFormat.getColor()), labelRect, format);
                currentX = currentX + colWidth + incrementX;
                // visibleIndex counts only drawn entries, so x returns to the left edge and y
                // moves down one line after every rows entries.
                if (++visibleIndex % rows == 0) {
                    currentX = series.getLabelSet().contentBounds.getX() + horizontalIndent + incrementX / 2.0f;
                    currentY = currentY + lineSize.height() + incrementY;
                }
            }
        }
        context.restore(state);
    }

    /**
     * Draws the key for one point of a series. The point's shape is used, falling back to the
     * series default point when the point has none. Drawing a filled key, an image-type square, or
     * a line followed by an optional bullet mirrors drawItemMarker, but uses the point's fill,
     * border and marker.
     */
    static void drawLabelItem(final RenderingContext context, final RectangleF2 rect, final ChartSeries chartSeries, final int pointIdx) throws Exception {
        Pen2 borderPen = null;
        Brush2 fillBrush = null;
        final int dataMarkerType = chartSeries.getType();
        // Selects the series' axis group on its owning group before any drawing; this is a side
        // effect on the owner.
        chartSeries.getOwner().getGroup(chartSeries.getGroupIndex()).select(chartSeries.getAxisGroup());
        DrawingShape markerShape = chartSeries.getPoints().get(pointIdx);
        if (markerShape == null) {
            markerShape = chartSeries.getDefaultPoint();
        }
        // Filled keys draw a square with the legend key size, centred vertically at the left of
        // rect. The brush is built from the point's fill and the pen from its border, and each is
        // disposed in its own finally block.
        if (chartSeries.isFilledKey()) {
            final float markerSize = chartSeries.getOwner().getLegend().getKeySize();
            final RectangleF2 markerRect = new RectangleF2(rect.getX(), rect.getY() + (rect.getHeight() - markerSize) / 2.0f, markerSize, markerSize);
            fillBrush = FillFactory.createBrush(markerShape.getFill(), markerRect);
            try {
                context.fillRectangle(fillBrush, markerRect);
            }
            finally {
                if (fillBrush != null) {
                    fillBrush.dispose();
                }
            }
            borderPen = BorderDrawer.createPen(markerShape.getBorder());
            try {
                context.drawRectangle(borderPen, markerRect);
            }
            finally {
                if (borderPen != null) {
                    borderPen.dispose();
                }
            }
            return;
        }
        if (isImageType(dataMarkerType)) {
            final float markerSize = rect.getWidth();
            RectangleF2 areaRect = new RectangleF2(rect.getX(), rect.getY() + rect.getHeight() / 2.0f - markerSize / 2.0f, markerSize, markerSize);
            areaRect = LabelBuilder.alignToPixels(areaRect);
            FillFactory.fillRectangle(context, areaRect, markerShape.getFill());
            BorderDrawer.drawRectangle(context, areaRect, markerShape.getBorder());
            return;
        }
        // Types 12 and 13 never get the centre line here, even with a visible series line. The
        // line uses the point's border rather than the series line.
        if (chartSeries.getLine().isVisible() && chartSeries.getType() != 12 && chartSeries.getType() != 13) {
            BorderDrawer.drawLine(context, rect.getX(), rect.getY() + rect.getHeight() / 2.0f, rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() / 2.0f, markerShape.getBorder());
        }
        if (!isMarkerType(dataMarkerType)) {
            return;
        }
        final float markerCenterX = rect.getX() + rect.getWidth() / 2.0f;
        final float markerCenterY = rect.getY() + rect.getHeight() / 2.0f;
        float markerSize2;
        // Same size rule as drawItemMarker (zero falls back to 40% of the height, oversized
        // markers scale by a capped ratio), except that the result is not written back to the
        // series marker.
        if (chartSeries.getMarker().getSize() == 0) {
            markerSize2 = rect.getHeight() * itemSizeRatio;
        } else {
            final int markerSizePoint = (int)(chartSeries.getMarkerMetrics().getPixelSize() * 72 / context.getDpi());
            if (markerSizePoint <= rect.getHeight() * itemSizeRatio) {
                markerSize2 = chartSeries.getMarker().getSize();
            } else {
                float ratio = markerSizePoint / chartSeries.getOwner().getDefaults().getMaxMarkerSize();
                if (ratio > 1.0f) {
                    ratio = 1.0f;
                }
                markerSize2 = (int)(rect.getHeight() * itemSizeRatio * (1.0f + ratio) * context.getDpi() / 72.0f + 0.5);
            }
        }
        drawBulletShape(context, markerCenterX, markerCenterY, markerShape.getMarker(), markerSize2, true);
    }

    /**
     * Formats a label's value with its format code and the chart's culture. Date values are
     * converted to a double, then to a date-time, before formatting. isPercentage goes to both the
     * date conversion and the date formatter, but not to the plain-value formatter.
     */
    static String formatItemText(final Chart chart, final LayoutNode2 label, final boolean isPercentage) {
        String labelText = label.getFormatCode();
        if (label.isDateValue()) {
            final DateTime date = LabelBuilder.toDateTime(AngleConverter.toDouble(label.getValue()), isPercentage);
            labelText = TextDateFormatter.format(chart.getCulture(), date, labelText, isPercentage);
        }
        else {
            labelText = TextDateFormatter.format(chart.getCulture(), label.getValue(), labelText);
        }
        return labelText;
    }

    /**
     * Size of the label block. A block that is not auto-sized keeps its custom size. Top, bottom
     * or horizontal free-floating positions use the row-or-grid rule; the other positions stack
     * entries in one column. Heights are capped at the page height minus 20.
     */
    static SizeF2 computeLabelArea(final RenderingContext context, final ChartSeries2 series, final ChartSeries chartSeries) throws Exception {
        if (!series.getLabelSet().isAutoSize()) {
            return series.getLabelSet().getCustomSize();
        }
        final int labelCount = series.getPoints().countVisible();
        final int gap = series.getMinorTickCount();
        int width = 0;
        int height = 0;
        if (series.getPosition() == 5 || series.getPosition() == 0 || (series.getPosition() == 3 && !series.isVerticalLayout())) {
            // Text is measured against the chart width minus 20 and half the page height minus 10,
            // which is also the grid's height ceiling.
            final SizeF3 boundsSize = new SizeF3(series.getChart().getWidth() - 20, series.getChart().getPageSize().getHeight() / 2 - 10);
            final SizeF3 blockSize = getDefaultBlockSize(context, series);
            final SizeF3 textsize = measureLabelLines(context, series, boundsSize);
            // One grid cell is a key plus the widest text plus 1. The column count is how many
            // cells fit in the page width minus 20 and the indent, with at least 1 so that later
            // divisions never use zero.
            final int blockWidth = (int)(blockSize.width() + textsize.width()) + 1;
            int availWidth = series.getChart().getPageSize().getWidth() - 20;
            availWidth -= gap;
            int columns = availWidth / blockWidth;
            if (columns == 0) {
                columns = 1;
            }
            final SizeF3 tmpSize = measureTextBlock(context, series, boundsSize);
            final int tmpWidth = (int)(blockSize.width() * labelCount + tmpSize.width()) + 1;
            // If every entry fits on one line, the block is indent plus total width wide and one
            // text height plus two gaps tall.
            if (tmpWidth <= availWidth) {
                width = gap + tmpWidth;
                height = (int)tmpSize.height() + 2 * gap;
            }
            else {
                width = gap + columns * blockWidth;
                // Grid height is the number of lines times the tallest text plus two gaps.
                // Example: 7 labels in 3 columns at height 20 with gap 5 give 3 * 20 + 10 = 70.
                final int rows = LabelBuilder.ceiling(labelCount / (float) columns);
                height = rows * (int)tmpSize.height() + 2 * gap;
                final int maxHeight = series.getChart().getPageSize().getHeight() / 2 - 10;
                if (height > maxHeight) {
                    int tmpHeight = 0;
                    int labelIndex = 0;
                    // Grow the row count until the labels exceed the maximum height
                    while (tmpHeight <= maxHeight && labelIndex <= labelCount) {
                        // Trace with 3 columns, height 20, gap 5, 20 labels and limit 90:
                        // labelIndex 0, 3, 6, 9, 12, 15 give heights 10, 30, 50, 70, 90, 110. The
                        // loop exits at 110 with labelIndex 18.
                        final int rows2 = LabelBuilder.ceiling(labelIndex / (float) columns);
                        tmpHeight = rows2 * (int)tmpSize.height() + 2 * gap;
                        labelIndex += columns;
                    }
                    // With 18 < 20 and 110 over the limit, one line is removed, giving 90, the
                    // tallest whole number of lines that fits. If the loop ran out of labels
                    // first, its last height is used instead.
                    if (labelIndex < labelCount && tmpHeight != maxHeight) {
                        if (tmpHeight > maxHeight) {
                            height = tmpHeight - (int)tmpSize.height();
                        }
                    }
                    else {
                        height = tmpHeight;
                    }
                }
            }
            if (height > series.getChart().getPageSize().getHeight() - 20) {
                height = series.getChart().getPageSize().getHeight() - 20;
            }
        }
        else {
            // Column layout: width is indent, key, widest text and 1, capped at a third of the
            // chart width. Height is one line per label plus two gaps: 5 labels at 18 with gap 4
            // give 18 + 8 + 72 = 98, capped at the page height minus 20.
            int heightLimit = series.getChart().getPageSize().getHeight() - 20;
            final int widthLimit = series.getChart().getWidth() / 3;
            final SizeF3 blockSize2 = getDefaultBlockSize(context, series);
            final SizeF3 lineSize = measureLabelLines(context, series, new SizeF3(widthLimit, heightLimit));
            width = (int)(gap + blockSize2.width() + lineSize.width()) + 1;
            height = (int)(lineSize.height() + 2 * gap + (labelCount - 1) * lineSize.height());
            if (width > widthLimit) {
                width = widthLimit;
            }
            if (height > heightLimit) {
                height = heightLimit;
            }
        }
        return new SizeF2(width, height);
    }

    /**
     * Sizes the label block with computeLabelArea, then places it by position with a 10-unit
     * margin and an 8-unit gap. It moves or shrinks only plots[0] and the chart plot bounds, and
     * returns the block's top-left corner. An unknown position leaves the block at (0, 0) and the
     * plots unchanged.
     */
    static PathSource layoutLabelSlot(final RenderingContext context, final ChartSeries2 series, final ChartSeries chartSeries, final PlotArea[] plots) throws Exception {
        float labelX = 0.0f;
        float labelY = 0.0f;
        final SizeF2 labelSize = computeLabelArea(context, series, chartSeries);
        final int chartHeight = series.getChart().getHeight();
        final int chartWidth = series.getChart().getWidth();
        final int margin = 10;
        final int gap = 8;
        final Chart chart = series.getChart();
        series.getLabelSet().bounds.setSize(labelSize);
        switch (series.getPosition()) {
            case 0: {
                // Bottom: centred horizontally above the bottom margin. Example: a 500 x 400 chart
                // and a 200 x 50 block give (150, 340), and the plot loses 58 in height.
                labelX = (chartWidth - labelSize.getWidth()) / 2.0f;
                labelY = chartHeight - margin - labelSize.getHeight();
                plots[0].setHeight(plots[0].getHeight() - (labelSize.getHeight() + gap));
                chart.plotBounds.setHeight(plots[0].getBottom() - chart.plotBounds.getY());
                break;
            }
            case 1: {
                // Top-right: placed below the title when the title is visible. The plot loses
                // width, and loses height too when the block is less than half the plot height,
                // but its y is not moved.
                labelX = chartWidth - margin - labelSize.getWidth();
                if (series.getChart().getTitle().isVisible()) {
                    labelY = margin + series.getChart().getTitle().getLabel().bounds.getHeight() + gap;
                }
                else {
                    labelY = margin;
                }
                plots[0].setWidth(plots[0].getWidth() - (labelSize.getWidth() + gap));
                if (labelSize.getHeight() * 2 < plots[0].getHeight()) {
                    plots[0].setHeight(plots[0].getHeight() - (labelSize.getHeight() + gap));
                    break;
                }
                break;
            }
            case 2: {
                labelX = margin;
                labelY = (chartHeight - labelSize.getHeight()) / 2.0f;
                // Left: the plot moves right by the block width plus gap. The chart plot bounds
                // are trimmed and moved only when the plot's new left edge minus the gap lies to
                // the right of them.
                plots[0].setX(plots[0].getX() + labelSize.getWidth() + gap);
                plots[0].setWidth(plots[0].getWidth() - (labelSize.getWidth() + gap));
                if (plots[0].getX() - gap - chart.plotBounds.getX() > 0) {
                    chart.plotBounds.setWidth(chart.plotBounds.getWidth() - (plots[0].getX() - gap - chart.plotBounds.getX()));
                    chart.plotBounds.setX(plots[0].getX() - gap);
                    break;
                }
                break;
            }
            case 3: {
                // The stored position is in 1/4000 of the chart size
                final float ratioX = (float) series.getLabelSet().getLeft() * series.getChart().getWidth() / 4000.0f;
                final float ratioY = (float) series.getLabelSet().getTop() * series.getChart().getHeight() / 4000.0f;
                labelX = ratioX;
                labelY = ratioY;
                series.getLabelSet().bounds.setX((int)labelX);
                series.getLabelSet().bounds.setY((int)labelY);
                series.getLabelSet().bounds.setSize(labelSize);
                return new PathSource(series.getLabelSet().bounds.getX(), series.getLabelSet().bounds.getY());
            }
            case 4: {
                // Right: flush with the right margin and centred vertically. The plot loses the
                // block width plus gap, and the plot bounds end at the plot's right edge.
                labelX = chartWidth - margin - labelSize.getWidth();
                labelY = (chartHeight - labelSize.getHeight()) / 2.0f;
                plots[0].setWidth(plots[0].getWidth() - (labelSize.getWidth() + gap));
                chart.plotBounds.setWidth(plots[0].getRight() - chart.plotBounds.getX());
                break;
            }
            case 5: {
                labelX = (chartWidth - labelSize.getWidth()) / 2.0f;
                // Top: centred horizontally below the title height, which is read whether or not
                // the title is visible. The plot moves down and shrinks by the block height plus
                // gap.
                labelY = margin + series.getChart().getTitle().getLabel().bounds.getHeight() + gap;
                plots[0].setY(plots[0].getY() + labelSize.getHeight() + gap);
                plots[0].setHeight(plots[0].getHeight() - (labelSize.getHeight() + gap));
                if (plots[0].getY() - gap - chart.plotBounds.getY() > 0) {
                    chart.plotBounds.setHeight(chart.plotBounds.getHeight() - (plots[0].getY() - gap - chart.plotBounds.getY()));
                    chart.plotBounds.setY(plots[0].getY() - gap);
                    break;
                }
                break;
            }
        }
        series.getLabelSet().bounds.setX((int)labelX);
        series.getLabelSet().bounds.setY((int)labelY);
        series.getLabelSet().bounds.setSize(labelSize);
        return new PathSource(series.getLabelSet().bounds.getX(), series.getLabelSet().bounds.getY());
    }

    /**
     * Same placement as layoutLabelSlot, but sized with computeLegendSize. For the free-floating
     * position it keeps the block on the chart by re-measuring and clamping the stored left/top.
     * For top-right it also moves the plot down, not only shrinking it.
     */
    static PathSource layoutLabelAnchored(final RenderingContext context, final ChartSeries2 series, final PlotArea[] plots) throws Exception {
        float labelX = 0.0f;
        float labelY = 0.0f;
        SizeF2 labelSize = computeLegendSize(context, series, false);
        final int chartHeight = series.getLabelSet().getChart().getHeight();
        final int chartWidth = series.getLabelSet().getChart().getWidth();
        final int margin = 10;
        final int gap = 8;
        final Chart chart = series.getChart();
        switch (series.getPosition()) {
            case 0: {
                labelX = (chartWidth - labelSize.getWidth()) / 2.0f;
                labelY = chartHeight - margin - labelSize.getHeight();
                plots[0].setHeight(plots[0].getHeight() - (labelSize.getHeight() + gap));
                chart.plotBounds.setHeight(plots[0].getBottom() - chart.plotBounds.getY());
                break;
            }
            case 1: {
                labelX = chartWidth - margin - labelSize.getWidth();
                if (series.getLabelSet().getChart().getTitle().isVisible()) {
                    labelY = margin + series.getLabelSet().getChart().getTitle().getLabel().bounds.getHeight() + gap;
                }
                else {
                    labelY = margin;
                }
                plots[0].setWidth(plots[0].getWidth() - (labelSize.getWidth() + gap));
                if (plots[0].getHeight() > labelSize.getHeight() * 2) {
                    plots[0].setY(plots[0].getY() + labelSize.getHeight() + gap);
                    plots[0].setHeight(plots[0].getHeight() - (labelSize.getHeight() + gap));
                    break;
                }
                break;
            }
            case 2: {
                labelX = margin;
                labelY = (chartHeight - labelSize.getHeight()) / 2.0f;
                plots[0].setX(plots[0].getX() + labelSize.getWidth() + gap);
                plots[0].setWidth(plots[0].getWidth() - (labelSize.getWidth() + gap));
                if (plots[0].getX() - gap - chart.plotBounds.getX() > 0) {
                    chart.plotBounds.setWidth(chart.plotBounds.getWidth() - (plots[0].getX() - gap - chart.plotBounds.getX()));
                    chart.plotBounds.setX(plots[0].getX() - gap);
                    break;
                }
                break;
            }
            case 3: {
                // The stored position is in 1/4000 of the chart size
                final int labelSizeXnew = 4000 * labelSize.getWidth() / (series.getChart().getWidth() - 10);
                final int labelSizeYnew = 4000 * labelSize.getHeight() / (series.getChart().getHeight() - 10);
                // Only a horizontal overflow triggers re-measuring in single-line mode, which may
                // switch the series to vertical layout. The block is then pushed back inside: with
                // left 3500 and a new width of 800, left becomes 3200. Negative values become 0.
                if (series.getLabelSet().getLeft() + labelSizeXnew > 4000) {//left+width
                    labelSize = computeLegendSize(context, series, true);
                    final int newlabelSizeXnew = 4000 * labelSize.getWidth() / (series.getChart().getWidth() - 10);
                    final int newlabelSizeYnew = 4000 * labelSize.getHeight() / (series.getChart().getHeight() - 10);
                    if (series.getLabelSet().getLeft() + newlabelSizeXnew > 4000) {//left+width
                        series.getLabelSet().setLeft(4000 - newlabelSizeXnew);
                    }
                    if (series.getLabelSet().getLeft() < 0) {//left < 0
                        series.getLabelSet().setLeft(0);
                    }
                    if (series.getLabelSet().getTop() + newlabelSizeYnew > 4000) {//top+height
                        series.getLabelSet().setTop(4000 - newlabelSizeYnew);
                    }
                    if (series.getLabelSet().getTop() < 0) {//top<0
                        series.getLabelSet().setTop(0);
                    }
                }
                // The position comes from the label set's own X/Y rather than from a conversion
                // here. When the label set is wider than the measured block, the block is centred
                // within that width.
                labelX = series.getLabelSet().getX();
                labelY = series.getLabelSet().getY();

                int width = series.getLabelSet().getWidth();
                if (width > labelSize.getWidth()) {
                    labelX += (width - labelSize.getWidth()) / 2.0f;
                }
                series.getLabelSet().bounds.setX((int)labelX);
                series.getLabelSet().bounds.setY((int)labelY);
                series.getLabelSet().bounds.setSize(labelSize);
                return new PathSource(series.getLabelSet().bounds.getX(), series.getLabelSet().bounds.getY());
            }
            case 4: {
                labelX = chartWidth - margin - labelSize.getWidth();
                labelY = (chartHeight - labelSize.getHeight()) / 2.0f;
                plots[0].setWidth(plots[0].getWidth() - (labelSize.getWidth() + gap));
                chart.plotBounds.setWidth(plots[0].getRight() - chart.plotBounds.getX());
                break;
            }
            case 5: {
                labelX = (chartWidth - labelSize.getWidth()) / 2.0f;
                labelY = margin + series.getLabelSet().getChart().getTitle().getLabel().bounds.getHeight() + gap;
                plots[0].setY(plots[0].getY() + labelSize.getHeight() + gap);
                plots[0].setHeight(plots[0].getHeight() - (labelSize.getHeight() + gap));
                if (plots[0].getY() - gap - chart.plotBounds.getY() > 0) {
                    chart.plotBounds.setHeight(chart.plotBounds.getHeight() - (plots[0].getY() - gap - chart.plotBounds.getY()));
                    chart.plotBounds.setY(plots[0].getY() - gap);
                    break;
                }
                break;
            }
        }
        series.getLabelSet().bounds.setX((int)labelX);
        series.getLabelSet().bounds.setY((int)labelY);
        series.getLabelSet().bounds.setSize(labelSize);
        return new PathSource(series.getLabelSet().bounds.getX(), series.getLabelSet().bounds.getY());
    }

    /**
     * Size of the legend block, with the series' single-column and vertical-layout flags set as
     * side effects. Custom-sized blocks only update the column flag. Auto-sized blocks follow the
     * row-or-grid or stacked-column rule, with the major tick count added as padding to widths and
     * row heights.
     */
    static SizeF2 computeLegendSize(final RenderingContext context, final ChartSeries2 series, final boolean isSingleline) throws Exception {
        SizeF3 sline = null;
        final SizeF3 defaultBlockSize = getDefaultBlockSize(context, series);
        if (!series.getLabelSet().isAutoSize()) {
            final SizeF2 labelSize = series.getLabelSet().getCustomSize();
            final SizeF3 blocksize = new SizeF3(series.getLabelSet().getChart().getWidth(), series.getLabelSet().getChart().getHeight());
            final SizeF3 tmpSize = measureLabelLines(context, series, blocksize);
            // With a custom size, the block is multi-column when its width fits two or more entry
            // cells. For example, a width of 250 with 110-wide cells gives floor(2.27) = 2, so it
            // is multi-column.
            final int tmpWidth = LabelBuilder.ceiling(defaultBlockSize.width() + tmpSize.width());
            if (LabelBuilder.floor((double)((float) labelSize.getWidth() / tmpWidth)) >= 2) {
                series.setSingleColumn(false);
            }
            else {
                series.setSingleColumn(true);
            }
            return labelSize;
        }
        if (series.getPosition() == 3) {
            // Free-floating position: text is limited to a third of the chart width minus indent
            // and key. In single-line mode, a full row wider than the label set, when the label
            // set is also narrower than 1.5 entry cells, switches to vertical layout. Nothing here
            // sets the flag back to false.
            int heightLimit = series.getLabelSet().getChart().getPageSize().getHeight() - 20;

            int widthLimit = series.getLabelSet().getChart().getWidth() / 3;
            widthLimit -= series.getMinorTickCount();

            widthLimit = LabelBuilder.floor(widthLimit - defaultBlockSize.width());
            final SizeF3 lineBounds = new SizeF3(widthLimit, heightLimit);
            sline = measureLabelLines(context, series, lineBounds);
            final int tmpWidth2 = LabelBuilder.ceiling(series.getMinorTickCount() + defaultBlockSize.width() + sline.width());
            final int labelWidth = series.getLabelSet().getWidth();

            final SizeF3 multiBlockSize = measureTextBlock(context, series, lineBounds);
            final int labelWidthMax = LabelBuilder.ceiling(defaultBlockSize.width() * series.getPoints().countVisible() + multiBlockSize.width());
            if (isSingleline && labelWidthMax > labelWidth && ((labelWidth) < (3 * tmpWidth2 / 2))) {
                series.setVerticalLayout(true);
            }
        }
        int width = 0, height = 0;
        final int gap = series.getMinorTickCount();
        final int padding = series.getMajorTickCount();
        series.getLabelSet().getChart().getSeriesCollection();
        final int itemCount = series.getPoints().countVisible();
        // Must run after the vertical-layout decision above, because that flag selects between the
        // row-or-grid branch and the stacked-column branch.
        if (series.getPosition() == 5 || series.getPosition() == 0 || (series.getPosition() == 3 && !series.isVerticalLayout())) {
            final SizeF3 boundsSize = new SizeF3(series.getLabelSet().getChart().getWidth() - 20, series.getLabelSet().getChart().getPageSize().getHeight() / 2 - 10);
            final SizeF3 textsize = measureLabelLines(context, series, boundsSize);
            final int blockWidth = LabelBuilder.ceiling(defaultBlockSize.width() + textsize.width());
            int availWidth = LabelBuilder.round((double) boundsSize.width());
            availWidth -= gap;
            int columns = availWidth / blockWidth;
            if (columns == 0) {
                columns = 1;
            }
            final SizeF3 tmpSize2 = measureTextBlock(context, series, boundsSize);
            final int tmpWidth3 = LabelBuilder.ceiling(defaultBlockSize.width() * itemCount + tmpSize2.width());
            // A full row that fits clears the single-column flag. Otherwise the flag is cleared
            // only when more than one column fits, so an earlier true value stays when just one
            // column fits.
            if (tmpWidth3 <= availWidth) {
                series.setSingleColumn(false);
                width = gap + tmpWidth3 + padding;
                height = LabelBuilder.ceiling(tmpSize2.height() + 2 * gap);
            }
            else {
                if (columns > 1) {
                    series.setSingleColumn(false);
                }
                width = gap + columns * blockWidth + padding;
                final int rows = LabelBuilder.ceiling(itemCount / (float) columns);
                // Each grid line is the rounded-up tallest text plus padding. Example: 7 items in
                // 3 columns, text 18, padding 3, gap 5 give 3 * 21 + 10 = 73.
                height = rows * (LabelBuilder.ceiling(textsize.height()) + padding) + 2 * gap;
                final int maxHeight = series.getLabelSet().getChart().getPageSize().getHeight() / 2 - 10;
                if (height > maxHeight) {
                    int tmpHeight = 0;
                    int labelIndex = 0;
                    // Grow the row count until the labels exceed the maximum height
                    while (tmpHeight <= maxHeight && labelIndex <= itemCount) {
                        // Same shrink-to-fit search as computeLabelArea, stepping one line of text
                        // height plus padding at a time, until the height passes half the page
                        // height minus 10.
                        final int rows2 = LabelBuilder.ceiling(labelIndex / (float) columns);
                        tmpHeight = rows2 * (LabelBuilder.ceiling(textsize.height()) + padding) + 2 * gap;
                        labelIndex += columns;
                    }
                    if (labelIndex < itemCount && tmpHeight != maxHeight) {
                        if (tmpHeight > maxHeight) {
                            height = tmpHeight - (LabelBuilder.ceiling(textsize.height()) + padding);
                        }
                    }
                    else {
                        height = tmpHeight;
                    }
                }
            }
            if (height > series.getLabelSet().getChart().getPageSize().getHeight() - 20) {
                height = series.getLabelSet().getChart().getPageSize().getHeight() - 20;
            }
        }
        else {
            // Stacked column: width is gap, key and widest text, with the text limited so the
            // total stays near a third of the chart width. Height is gap plus one
            // text-plus-padding per item: 4 items at 18 with padding 3 and gap 5 give 89. Both are
            // capped.
            series.setSingleColumn(true);
            int heightLimit = series.getLabelSet().getChart().getPageSize().getHeight() - 20;
            final int widthLimit = series.getLabelSet().getChart().getWidth() / 3;
            final int widthLimit2 = LabelBuilder.floor(widthLimit - gap - defaultBlockSize.width());
            final SizeF3 multiLine = measureLabelLines(context, series, new SizeF3(widthLimit2, heightLimit));
            width = LabelBuilder.ceiling(gap + defaultBlockSize.width() + multiLine.width());
            height = LabelBuilder.ceiling(gap + itemCount * (multiLine.height() + padding));
            if (width > widthLimit) {
                width = widthLimit;
            }
            if (height > heightLimit) {
                height = heightLimit;
            }
        }
        return new SizeF2(width, height);
    }

    /**
     * Total width of all visible entries laid side by side, plus the tallest entry height. Each
     * text is measured within maxSize and padded by twice the major tick count. An empty or
     * all-hidden list gives 0 x 0.
     */
    static SizeF3 measureTextBlock(final RenderingContext context, final ChartSeries2 series, final SizeF3 maxSize) throws Exception {
        final Chart chart = series.getLabelSet().getChart();
        final RuleCollection labelFormats = series.getPoints();
        final SizeF3 result = new SizeF3(0.0f, 0.0f);
        final int padding = series.getMajorTickCount();
        for (int point = 0; point < labelFormats.getCount(); ++point) {
            final String labelText = labelFormats.get(point).getText();
            if (!labelFormats.get(point).isHidden()) {
                final SizeF3 labelSize = LabelBuilder.measureString(context, chart.getTextRenderOptions(), labelText,
                        labelFormats.get(point).getFont(), maxSize);
                labelSize.setWidth(labelSize.width() + 2 * padding);
                // For render image type 2, fonts up to 10 get extra width per character scaled by
                // the padding. Example: 20 characters, padding 3, font 8 give 50 + 6 + 20 / 10 * 3
                // = 62 for a 50-wide text.
                if (chart.getRenderOptions().getImageType() == 2 && labelFormats.get(point).getFont().getSize() <= 10.0f) {
                    if (labelFormats.get(point).getFont().getSize() <= 6.0f) {
                        labelSize.setWidth(labelSize.width() + labelText.length() / 5.0f * padding);
                    }
                    else if (labelFormats.get(point).getFont().getSize() <= 8.0f) {
                        labelSize.setWidth(labelSize.width() + labelText.length() / 10.0f * padding);
                    }
                    else if (labelFormats.get(point).getFont().getSize() <= 10.0f) {
                        labelSize.setWidth(labelSize.width() + labelText.length() / 25.0f * padding);
                    }
                }
                // AWT leading is the space between lines, so subtracting it leaves the height of
                // one line without the gap below it.
                final FontMetrics fm = LabelBuilder.getGraphics().getFontMetrics(labelFormats.get(point).getFont().toAwtFont());
                labelSize.setHeight(labelSize.height() - fm.getLeading());
                result.setWidth(result.width() + labelSize.width());
                if (result.height() < labelSize.height()) {
                    result.setHeight(labelSize.height());
                }
            }
        }
        return result;
    }

    /**
     * Key cell size: the points' fixed block size when they have one, otherwise the series
     * decimal-place count wide and one label line high.
     */
    static SizeF3 getDefaultBlockSize(final RenderingContext context, final ChartSeries2 series) {
        if (series.getPoints().hasFixedBlockSize()) {
            return series.getFixedBlockSize();
        }
        return new SizeF3(series.getDecimalPlaces(), series.getLabelSet().getLineHeight());
    }

    /**
     * Same per-entry measurement as measureTextBlock, including padding, small-font extra and
     * leading removal, but keeps the widest width and the tallest height separately instead of
     * summing widths.
     */
    static SizeF3 measureLabelLines(final RenderingContext context, final ChartSeries2 series, final SizeF3 maxSize) throws Exception {
        final Chart chart = series.getChart();
        final RuleCollection labelFormats = series.getPoints();
        final SizeF3 maxRect = new SizeF3(0.0f, 0.0f);
        final int padding = series.getMajorTickCount();
        for (int point = 0; point < labelFormats.getCount(); ++point) {
            final ItemFormat labelFormat = labelFormats.get(point);
            if (labelFormat.isHidden()) {
                continue;
            }
            final String labelText = labelFormat.getText();
            final SizeF3 labelSize = LabelBuilder.measureString(context, chart.getTextRenderOptions(), labelFormat.getText(),
                    labelFormats.get(point).getFont(), maxSize);
            labelSize.setWidth(labelSize.width() + 2 * padding);
            if (chart.getRenderOptions().getImageType() == 2 && labelFormats.get(point).getFont().getSize() <= 10.0f) {
                if (labelFormats.get(point).getFont().getSize() <= 6.0f) {
                    labelSize.setWidth(labelSize.width() + labelText.length() / 5.0f * padding);
                }
                else if (labelFormats.get(point).getFont().getSize() <= 8.0f) {
                    labelSize.setWidth(labelSize.width() + labelText.length() / 10.0f * padding);
                }
                else if (labelFormats.get(point).getFont().getSize() <= 10.0f) {
                    labelSize.setWidth(labelSize.width() + labelText.length() / 25.0f * padding);
                }
            }
            final FontMetrics fm = LabelBuilder.getGraphics().getFontMetrics(labelFormats.get(point).getFont().toAwtFont());
            labelSize.setHeight(labelSize.height() - fm.getLeading());
            if (maxRect.width() < labelSize.width()) {
                maxRect.setWidth(labelSize.width());
            }
            if (maxRect.height() < labelSize.height()) {
                maxRect.setHeight(labelSize.height());
            }
        }
        return maxRect;
    }

    /**
     * Draws the legend into the label set's content bounds. It optionally fills and borders the
     * background, lays out entries with the same row-or-grid rule as drawLabelGroup, and draws
     * each entry's key with drawLegendEntry. Entries come from getLegendEntries, so no hidden
     * check is made here.
     */
    static void drawLegend(final RenderingContext context, final ChartSeries2 series, final boolean isPercentage, final boolean isAscending, final ChartSeries chartSeries) throws Exception {
        series.getLabelSet().updateLayout();
        final PlotArea legendArea = new PlotArea(series.getLabelSet().contentBounds.getX(), series.getLabelSet().contentBounds.getY(), series.getLabelSet().contentBounds.getWidth(), series.getLabelSet().contentBounds.getHeight());
        // A free, auto-sized legend whose content is narrower or shorter than the label set is
        // centred inside it. For example, width 300 with content 260 moves x right by 20.
        if (!series.getLabelSet().isXFixed() && !series.getLabelSet().isYFixed() && series.getLabelSet().isAutoSize()) {
            final int labelWidth = series.getLabelSet().getWidth();
            if (labelWidth > series.getLabelSet().contentBounds.getWidth()) {
                legendArea.setX(legendArea.getX() + (labelWidth - series.getLabelSet().contentBounds.getWidth()) / 2);
            }
            final int labelHeight = series.getLabelSet().getHeight();
            if (labelHeight > series.getLabelSet().contentBounds.getHeight()) {
                legendArea.setY(legendArea.getY() + (labelHeight - series.getLabelSet().contentBounds.getHeight()) / 2);
            }
        }
        final ArrayList<?> labelFormats = series.getPoints().getLegendEntries(series.getSource(), isPercentage, isAscending);
        final int itemCount = labelFormats.size();
        final Chart chart = series.getChart();
        // The border is drawn only together with a background fill: a legend with no fill gets
        // neither.
        if (!series.getLabelSet().isNoFill()) {
            final Brush2 brush = FillFactory.createBrush(series.getLabelSet().getFill(), BoundsFactory.toRectangleF(legendArea));
            try {
                context.fillRectangle(brush, legendArea);
            }
            finally {
                if (brush != null) {
                    brush.dispose();
                }
            }
            if (series.getLabelSet().getBorder().hasLine()) {
                BorderDrawer.drawRectangle(context, legendArea, series.getLabelSet().getBorder());
            }
        }
        final float heightLimit = chart.getHeight() / 3.0f;
        final SizeF3 defaultItemSize = getDefaultBlockSize(context, series);
        final int horizontalIndent = series.getMinorTickCount();
        final int itemGap = series.getMajorTickCount();
        final float labelWidth = series.getOffsetX();
        final float labelHeight = series.getOffsetY();
        int lineCount = 1;
        final int width = legendArea.getWidth();
        final int height = legendArea.getHeight();
        SizeF3 lineSize = SizeF3.empty();
        int colWidth = 0;
        SizeF3 currentSize = SizeF3.empty();
        final SizeF3 labelAreaSize = measureTextBlock(context, series, new SizeF3(chart.getWidth(), chart.getHeight()));
        final int labelWidthMax = (int)(defaultItemSize.width() * itemCount + labelAreaSize.width());
        int singleRow = 0;
        int rows;
        float incrementX;
        float incrementY;
        if (labelWidthMax <= width - horizontalIndent) {
            rows = itemCount;
            final int lines = 1;
            incrementX = (float)(width - horizontalIndent - labelWidthMax) / rows;
            incrementY = (float)(height - series.getTickCount() * lines) / lines;
            singleRow = 1;
        }
        else {
            final int maxItemWidth = legendArea.getWidth() - horizontalIndent;
            final int textWidth = maxItemWidth - (int) defaultItemSize.width();
            currentSize = new SizeF3(textWidth, heightLimit);
            lineSize = measureLabelLines(context, series, currentSize);
            colWidth = (int)(defaultItemSize.width() + lineSize.width());
            rows = ((colWidth == 0) ? 1 : LabelBuilder.floor((double)((float) maxItemWidth / colWidth)));
            if (rows < 1) {
                rows = 1;
            }
            final int lines = LabelBuilder.ceiling((double)((float) itemCount / rows));
            if (lines > 1 && rows > lines) {
                final int tmpRow = (int)Math.ceil((float) itemCount / lines);
                if (tmpRow < rows) {
                    rows = tmpRow;
                }
            }
            incrementX = (float)(maxItemWidth - colWidth * rows) / rows;
            incrementY = (height - lineSize.height() * lines) / lines;
            lineCount = LabelBuilder.ceiling((double)(lineSize.height() / series.getLabelSet().getLineHeight()));
        }
        if (incrementX < 0.0f) {
            incrementX = 0.0f;
        }
        if (lineCount > 1) {
            if (incrementY < labelHeight) {
                incrementY = labelHeight;
            }
        }
        else if (incrementY < labelWidth) {
            incrementY = labelWidth;
        }
        float currentX = legendArea.getX() + horizontalIndent + incrementX / 2.0f;
        float currentY = legendArea.getY() + Math.abs(incrementY) / 2.0f;
        final GraphicsState state = context.save();
        context.resetClip();
        context.setClip(legendArea);
        final StringFormat2 format = new StringFormat2(StringFormat2.genericTypographic());
        for (int pointi = 0; pointi < labelFormats.size(); ++pointi) {
            final ItemFormat labelFormat = (ItemFormat) labelFormats.get(pointi);
            if (currentY > legendArea.getBottom()) {
                break;
            }
            final RectangleF2 itemRect = new RectangleF2(currentX, currentY, defaultItemSize.width(), defaultItemSize.height());
            drawLegendEntry(context, series, itemRect, labelFormat);
            final String labelText = labelFormat.getText();
            PointF2 point = new PointF2(currentX + defaultItemSize.width() + itemGap, currentY);
            if (labelFormat.getBaseline().isSuperscript() || labelFormat.getBaseline().isSubscript()) {
                // Shift the text origin using the font metrics and the item's baseline offset
                Font2 f = labelFormat.getBaseFont();
                // Super- and subscript entries: the baseline comes from the base font, with ascent
                // and line spacing taken from family design units scaled to the rounded-up line
                // height. The text is then raised by the actual font's ascent, one unit, and the
                // offset percentage of that height.
                final float h = (float)Math.ceil(context.getTextMeasurer().getLineHeight(f));
                float ascent = h * f.getFamily().getCellAscent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
                float descent = h * f.getFamily().getCellDescent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
                float lineSpace = h * f.getFamily().getLineSpacing(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
                float size = lineSpace - ascent - descent;
                final float baseline = point.getY() - (lineSpace - h) / 2.0f + ascent;

                f = labelFormat.getFont();
                final float fontHeight = (float)Math.ceil(context.getTextMeasurer().getLineHeight(f));
                descent = fontHeight * f.getFamily().getCellDescent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
                ascent = fontHeight * f.getFamily().getCellAscent(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle());
                size = fontHeight * f.getFamily().getLineSpacing(f.getStyle()) / f.getFamily().getEmHeight(f.getStyle()) - ascent - descent;

                // Example: line height 20, base ascent 16, equal line spacing, actual ascent 10
                // and offset 30 give y + 16 - 10 - 1 - 6 = y - 1. A positive offset moves the text
                // up.
                point.setY(baseline - ascent - 1.0f - (float)(labelFormat.getBaseline().getOffset() / 100.0 * h));
            }
            // Single row: advances exactly as in drawLabelGroup, measuring the text with the label
            // set's font within the legend area, whose height is raised to at least one line
            // height plus one.
            if (singleRow != 0) {
                context.drawString(labelText, labelFormat.getFont(), new SolidBrush2(labelFormat.getColor()), point.getX(), point.getY(),
                        format);
                final SizeF2 sizef2 = legendArea.getSize();
                if (sizef2.getHeight() < series.getLabelSet().getLineHeight()) {
                    sizef2.setHeight(LabelBuilder.round((double)(series.getLabelSet().getLineHeight() + 1.0f)));
                }
                final SizeF3 size2 = LabelBuilder.measureString(context, chart.getTextRenderOptions(), labelText, series.getLabelSet().getFont(),
                        BoundsFactory.toSizeF(sizef2));
                currentX += defaultItemSize.width() + size2.width() + 2 * itemGap;
                if (chart.getRenderOptions().getImageType() == 2 && labelFormat.getFont().getSize() <= 8.0f) {
                    if (labelFormat.getFont().getSize() <= 6.0f) {
                        currentX += labelText.length() / 5.0f * itemGap;
                    }
                    else if (labelFormat.getFont().getSize() <= 8.0f) {
                        currentX += labelText.length() / 10.0f * itemGap;
                    }
                }
                currentX += incrementX;
            }
            else {
                // Grid text box: the width is rounded up but the height is the measuring limit as
                // is.
                final float labelRectWidth = LabelBuilder.ceiling((double) currentSize.width());
                final float labelRectHeight = currentSize.height();
                final RectangleF2 labelRect = new RectangleF2(point.getX(), point.getY(), labelRectWidth, labelRectHeight);
                context.drawString(labelText, labelFormat.getFont(), new SolidBrush2(labelFormat.getColor()), labelRect, format);
                currentX = currentX + colWidth + incrementX;
                // Every listed entry is drawn, so the loop index itself decides when to start a
                // new line after each group of rows entries.
                if ((pointi + 1) % rows == 0) {
                    currentX = legendArea.getX() + horizontalIndent + incrementX / 2.0f;
                    currentY = currentY + lineSize.height() + incrementY;
                }
            }
        }

        context.restore(state);

    }

    /**
     * Draws one legend key into rect according to the entry kind. Kind 2 draws a horizontal line
     * from the entry's line format across the middle. Kind 1 draws its series' key. Any other kind
     * draws nothing.
     */
    static void drawLegendEntry(final RenderingContext context, final ChartSeries2 series, final RectangleF2 rect, final ItemFormat legenItem) throws Exception {
        if (legenItem.getKind() == 2) {
            final PointF2 startPoint = new PointF2(rect.getX(), rect.getY() + rect.getHeight() / 2.0f);
            final PointF2 endPoint = new PointF2(rect.getRight(), rect.getY() + rect.getHeight() / 2.0f);
            BorderDrawer.drawLine(context, startPoint, endPoint, legenItem.getLineFormat().getLine());
        }
        else if (legenItem.getKind() == 1) {
            final ChartSeries chartSeries = legenItem.getSeries();
            // A filled key is a square of the series decimal-place count, centred vertically at
            // the left. It is filled from the series fill and outlined with a pen from the series
            // line, and both are disposed in finally blocks.
            if (chartSeries.isFilledKey()) {
                final float markerSize = series.getDecimalPlaces();
                final RectangleF2 markerRect = new RectangleF2(rect.getX(), rect.getY() + (rect.getHeight() - markerSize) / 2.0f, markerSize, markerSize);
                final Brush2 fillBrush = FillFactory.createBrush(chartSeries.getFill(), markerRect);
                try {
                    context.fillRectangle(fillBrush, markerRect);
                }
                finally {
                    if (fillBrush != null) {
                        fillBrush.dispose();
                    }
                }
                final Pen2 borderPen = BorderDrawer.createPen(chartSeries.getLine());
                try {
                    context.drawRectangle(borderPen, markerRect);
                }
                finally {
                    if (borderPen != null) {
                        borderPen.dispose();
                    }
                }
                return;
            }
            if (chartSeries.isLineKey()) {
                if (chartSeries.getLine().isVisible()) {
                    BorderDrawer.drawLine(context, rect.getX(), rect.getY() + rect.getHeight() / 2.0f, rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() / 2.0f, chartSeries.getLine());
                }
                // Marker style 1 means no bullet, so only the line is drawn. The size rule then
                // matches drawItemMarker without writing the size back.
                if (chartSeries.getMarker().getStyle() == 1) {
                    return;
                }
                final float markerCenterX = rect.getX() + rect.getWidth() / 2.0f;
                final float markerCenterY = rect.getY() + rect.getHeight() / 2.0f;
                float markerSize2;
                if (chartSeries.getMarker().getSize() == 0) {
                    markerSize2 = rect.getHeight() * itemSizeRatio;
                } else {
                    final int markerSizePoint = (int)(chartSeries.getMarkerMetrics().getPixelSize() * 72 / context.getDpi());
                    if (markerSizePoint <= rect.getHeight() * itemSizeRatio) {
                        markerSize2 = chartSeries.getMarker().getSize();
                    } else {
                        float ratio = markerSizePoint / chartSeries.getOwner().getDefaults().getMaxMarkerSize();
                        if (ratio > 1.0f) {
                            ratio = 1.0f;
                        }
                        markerSize2 = (int)(rect.getHeight() * itemSizeRatio * (1.0f + ratio) * context.getDpi() / 72.0f + 0.5);
                    }
                }
                drawBulletShape(context, markerCenterX, markerCenterY, chartSeries.getMarker(), markerSize2, true);
            }
            else {
                // Other series draw a bar as wide as the entry key and as tall as the
                // decimal-place count, centred vertically and snapped to pixels.
                final float itemWidth = rect.getWidth();
                final float markerSize = series.getDecimalPlaces();
                RectangleF2 markerRect = new RectangleF2(rect.getX(), rect.getY() + rect.getHeight() / 2.0f - markerSize / 2.0f, itemWidth, markerSize);
                markerRect = LabelBuilder.alignToPixels(markerRect);
                FillFactory.fillRectangle(context, markerRect, chartSeries.getFill());
                BorderDrawer.drawRectangle(context, markerRect, chartSeries.getLine());
            }
        }
    }
}
