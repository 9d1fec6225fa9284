/*
 * Lays out and draws a 3D chart held in a ChartLayout. render first runs the layout manager, then
 * draws the walls, gridlines, series, axes, axis titles, data table, title and legend in a fixed
 * order; a runtime exception is logged, not rethrown. Series drawing picks a renderer from the
 * chart's numeric type code and passes it scales derived from the wall geometry. Text is drawn as
 * an AutoShape whose paragraphs are merged and given a default font, color and alignment, then
 * handed to the 3D renderer at a depth. Connectors are drawn from a cloned path, using a pen and
 * brushes built by LineRenderer.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class ChartRenderer {
    /**
     * Catching RuntimeException means a failure in any layout or drawing step skips all later
     * steps without propagating; only the exception's class name and message are logged.
     */
    static void render(ChartLayout chartLayout) {
        try {
            prepareChart(chartLayout);
            layoutChart(chartLayout);
        } catch (RuntimeException e) {
            Debug2.logLine(StringHelper.format("Chart3D: {0}: {1}", new Object[]{e.getClass().getName(), e.getMessage()}));
        }
    }

    static void prepareChart(ChartLayout chartLayout) {
        ChartLayoutManager.layoutChart(chartLayout);
    }

    /**
     * drawChart always runs, but everything else needs at least one series and a nonzero maximum
     * point count. For example, two series with zero points each stop after drawChart. All three
     * surfaces are calculated before any of them is drawn, and the gridlines come before the
     * series. The title and legend are laid out only after chartLayout.render.
     */
    static void layoutChart(ChartLayout chartLayout) {
        chartLayout.drawChart();
        if (chartLayout.getAllSeries().size() != 0 && ChartLayout.getMaxPointCount(chartLayout.getAllSeries()) != 0) {
            chartLayout.plotArea.prepare();
            chartLayout.init3DRenderer();
            chartLayout.getSideWall().calculate();
            chartLayout.getFloor().calculate();
            chartLayout.getBackWall().calculate();
            chartLayout.getSideWall().draw();
            chartLayout.getFloor().draw();
            chartLayout.getBackWall().draw();
            AdjustValue2.drawGridLines(chartLayout);
            drawSeries(chartLayout);
            AxisLayout.layoutAxes(chartLayout);
            applyAxisTitleDepths(chartLayout);
            addDataTable(chartLayout);
            chartLayout.render();
            addTitle(chartLayout);
            addLegend(chartLayout);
        }
    }

    static void addTitle(ChartLayout chartLayout) {
        if (chartLayout.getChart().hasTitle()) {
            chartLayout.getTitle().layout(chartLayout);
        }
    }

    static void addLegend(ChartLayout chartLayout) {
        if (chartLayout.getChart().hasLegend()) {
            boolean chartTypeBar = ChartTypeCharacterizer.isChartTypeBar(chartLayout.getChart().getType());
            // In layoutChart this runs only when the series list is non-empty, which get_Item(0)
            // relies on.
            ChartSeriesWrapper series = (ChartSeriesWrapper) chartLayout.getAllSeries().get_Item(0);
            // Chart types 30 and 27, and legends marked per point, get one legend entry per point;
            // every other chart gets a per-series legend. Both paths are given the first series.
            if (chartLayout.getChart().getType() != 30 && chartLayout.getChart().getType() != 27 && !chartLayout.getLegend().isPerPoint()) {
                ChartLayoutHelper.layoutSeriesLegend(chartTypeBar, series, chartLayout, (Legend) chartLayout.getChart().getLegend());
            } else {
                ChartLayoutHelper.layoutLegendEntries(series, chartLayout, (Legend) chartLayout.getChart().getLegend(), (ChartSeriesWrapper) chartLayout.getAllSeries().get_Item(0));
            }
        }
    }

    /**
     * Two scales come from AxisValues.resolveAxisValue, each from values rounded to 13 digits
     * first. outerScale uses the wall's left edge and width, and innerScale uses its top edge and
     * height. The chart type code then selects a single renderer, and type codes not listed draw
     * no series.
     */
    static void drawSeries(ChartLayout chartLayout) {
        boolean chartTypeBar = ChartTypeCharacterizer.isChartTypeBar(chartLayout.getChart().getType());
        int maxPointCount = ChartLayout.getMaxPointCount(chartLayout.getAllSeries());
        float outerScale = AxisValues.resolveAxisValue(
                TypeHelper.roundToDigits(Float.valueOf(chartLayout.getWall().getLeft()), 13),
                TypeHelper.roundToDigits(Float.valueOf(chartLayout.getWall().getWidth()), 13),
                chartTypeBar,
                chartLayout.getPrimaryCategoryAxis());
        double axisOffset = chartLayout.getPrimaryCategoryAxis().getAxisOffset();
        // The wall's top is its bottom minus its height; for example, a bottom of 400 and a height
        // of 300 give 100.
        float innerScale = AxisValues.resolveAxisValue(
                TypeHelper.roundToDigits(Float.valueOf(chartLayout.getWall().getBottom() - chartLayout.getWall().getHeight()), 13),
                TypeHelper.roundToDigits(Float.valueOf(chartLayout.getWall().getHeight()), 13),
                chartTypeBar,
                chartLayout.getPrimaryCategoryAxis());
        switch (chartLayout.getChart().getType()) {
            case 3:
            case 7:
            case 11:
            case 15:
                Bar3DRenderer2.layoutBars(innerScale, axisOffset, maxPointCount, chartLayout);
                break;
            case 4:
            case 8:
            case 12:
            case 16:
                Stacked3DColumnRenderer.renderStacked(axisOffset, maxPointCount, chartLayout);
                break;
            case 5:
            case 9:
            case 13:
            case 17:
                Stacked3DColumnRenderer.renderPercentStacked(axisOffset, maxPointCount, chartLayout);
                break;
            case 6:
            case 10:
            case 14:
            case 18:
                Column3DLayout.layoutPoints(innerScale, axisOffset, maxPointCount, chartLayout);
                break;
            case 25:
                BarLayoutHelper.layoutBars(innerScale, axisOffset, maxPointCount, chartLayout);
                break;
            // Type 33 with grouping mode 3 uses the 3D clustered renderer; any other grouping mode
            // falls back to clustering by category, as types 38, 41 and 44 do.
            case 33:
                if (chartLayout.getChart().getGroupingMode() == 3) {
                    Bar3DRenderer.renderClusteredBars3D(chartLayout, outerScale, axisOffset, maxPointCount);
                } else {
                    Bar3DRenderer.renderClusteredBarsByCategory(chartLayout, outerScale, axisOffset, maxPointCount);
                }
                break;
            case 36:
            case 39:
            case 42:
            case 45:
                Bar3DRenderer.renderStackedBars3D(chartLayout, maxPointCount);
                break;
            case 37:
            case 40:
            case 43:
            case 46:
                Bar3DRenderer.renderPercentStackedBars3D(chartLayout, maxPointCount);
                break;
            case 38:
            case 41:
            case 44:
                Bar3DRenderer.renderClusteredBarsByCategory(chartLayout, outerScale, axisOffset, maxPointCount);
                break;
            // Type 62 is the only case that receives innerScale alone. As the last label it needs
            // no break.
            case 62:
                PathPointAppender.appendPoints(chartLayout, innerScale);
        }
    }

    /**
     * Right-angle axes are forced on while the title depths are computed, and the caller's setting
     * is restored at the end. The setting is read first so that the category and series axis
     * titles get depth 0 when it was off. baseDepth scales the wall depth by the depth percent,
     * read as an unsigned 16-bit value; for example, a wall depth of 200 and 100 percent give 200.
     */
    static void applyAxisTitleDepths(ChartLayout chartLayout) {
        IRotation3D rotation3D = chartLayout.getChart().getRotation3D();
        boolean rightAngleAxes = rotation3D.getRightAngleAxes();
        rotation3D.setRightAngleAxes(true);
        float baseDepth = chartLayout.getWall().getDepth() * ((rotation3D.getDepthPercents() & 0xffff) / 100.0F);
        if (chartLayout.getPrimaryCategoryAxis().getAxis() != null && chartLayout.getPrimaryCategoryAxis().getAxis().hasTitle() && chartLayout.getPrimaryCategoryAxis().getAxis().isVisible()) {
            // The gap depth percent of the first series' group is added on top of baseDepth; for
            // example, a baseDepth of 200 and a gap depth of 150 give 200 + 300 = 500. This reads
            // series 0, so at least one series must exist.
            float titleDepth = baseDepth + baseDepth * ((chartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff) / 100.0F);
            // Position 3 puts the category axis title at depth 0 whatever the gap depth is.
            if (chartLayout.getPrimaryCategoryAxis().getAxis().getPosition() == 3) {
                titleDepth = 0.0F;
            }

            if (!rightAngleAxes) {
                titleDepth = 0.0F;
            }

            chartLayout.getPrimaryCategoryAxis().getTitleRenderer().layout(chartLayout, titleDepth);
        }

        // The value axis title keeps its full depth even when right-angle axes were off.
        if (chartLayout.getPrimaryValueAxis().getAxis() != null && chartLayout.getPrimaryValueAxis().getAxis().hasTitle() && chartLayout.getPrimaryValueAxis().getAxis().isVisible()) {
            float titleDepth = baseDepth + baseDepth * ((chartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff) / 100.0F);
            chartLayout.getPrimaryValueAxis().getTitleRenderer().layout(chartLayout, titleDepth);
        }

        if (chartLayout.getSeriesAxis2().getAxis() != null && chartLayout.getSeriesAxis2().getAxis().hasTitle() && chartLayout.getSeriesAxis2().getAxis().isVisible()) {
            // For the series axis the gap share is halved here, and the result is halved again
            // when laid out. For example, a baseDepth of 200 and a gap depth of 150 give 200 + 150
            // = 350, which is laid out at 175.
            float titleDepth = baseDepth + baseDepth * ((chartLayout.getChart().getChartData().getSeries().get_Item(0).getParentSeriesGroup().getGapDepth() & 0xffff) / 100.0F) / 2.0F;
            if (!rightAngleAxes) {
                titleDepth = 0.0F;
            }

            chartLayout.getSeriesAxis2().getTitleRenderer().layout(chartLayout, titleDepth / 2.0F);
        }

        rotation3D.setRightAngleAxes(rightAngleAxes);
    }

    static void addDataTable(ChartLayout chartLayout) {
        if (chartLayout.getChart().hasDataTable()) {
            DataTableRenderer.renderDataTable(ChartTypeCharacterizer.isChartTypeBar(chartLayout.getChart().getType()), chartLayout);
        }
    }

    /**
     * The caller's rect is raised in place to at least 1 by 1. Placement then depends on the
     * absolute angle. At 0 the rect is used as is. At 15 the box grows to the bounding extents of
     * the rotated rectangle. At 90 width and height are swapped about the rect's center. Any other
     * angle keeps the rect and only rotates. The rotation is always set to -angle, so the sign of
     * angle sets the direction.
     */
    static void drawTextShape(RectangleF2 rect, String text, int angle, TextFont font, ColorValue color, int alignment, int fontAlignment, ChartLayout chartLayout, float depth) {
        if (rect.getWidth() < 1.0F) {
            rect.setWidth(1.0F);
        }

        if (rect.getHeight() < 1.0F) {
            rect.setHeight(1.0F);
        }

        AutoShape shape = createTextShape(text, font, color.copy(), alignment, fontAlignment, chartLayout);
        switch (MathUtil.abs(angle)) {
            case 0:
                shape.setX(rect.getX());
                shape.setY(rect.getY());
                shape.setWidth(rect.getWidth());
                shape.setHeight(rect.getHeight());
                break;
            case 15: {
                // bounding extents of the rotated rectangle
                double radians = MathUtil.abs(angle) / 180.0 * 3.141592653589793;
                float sinAbs = (float) MathUtil.abs(MathUtil.sin(radians));
                float cosAbs = (float) MathUtil.abs(MathUtil.cos(radians));
                // For example, a 100 by 20 rect at 15 degrees (sin about 0.2588, cos about 0.9659)
                // gives a width extent of about 96.59 + 5.18 = 101.77 and a height extent of about
                // 25.88 + 19.32 = 45.20.
                float widthExtent = rect.getWidth() * cosAbs + rect.getHeight() * sinAbs;
                float heightExtent = rect.getWidth() * sinAbs + rect.getHeight() * cosAbs;
                shape.setX(rect.getX());
                shape.setY(rect.getY());
                // The width never drops below the rect's own width, while the height is taken from
                // the extent alone.
                shape.setWidth(MathUtil.max(rect.getWidth(), widthExtent));
                shape.setHeight(MathUtil.max(heightExtent, heightExtent));
                shape.setRotation(-angle);
                break;
            }
            case 90: {
                shape.setRotation(-angle);
                PointF2 center = new PointF2(rect.getX() + rect.getWidth() / 2.0F, rect.getY() + rect.getHeight() / 2.0F);
                // The swapped box keeps the rect's center. For example, rect (0, 0, 100, 20) has
                // center (50, 10) and gives box (40, -40, 20, 100). The shape is then sized as a
                // square of the larger side, 100 by 100.
                RectangleF2 rotatedRect = new RectangleF2(center.getX() - rect.getHeight() / 2.0F, center.getY() - rect.getWidth() / 2.0F, rect.getHeight(), rect.getWidth());
                shape.setX(rotatedRect.getX());
                shape.setY(rotatedRect.getY());
                shape.setWidth(MathUtil.max(rotatedRect.getHeight(), rotatedRect.getWidth()));
                shape.setHeight(MathUtil.max(rotatedRect.getHeight(), rotatedRect.getWidth()));
                break;
            }
            default:
                shape.setX(rect.getX());
                shape.setY(rect.getY());
                shape.setWidth(rect.getWidth());
                shape.setHeight(rect.getHeight());
                shape.setRotation(-angle);
        }

        // The shape is drawn through the chart's 3D renderer, clipped to the chart bounds, at the
        // given depth.
        chartLayout.get3DRenderer().drawShape(chartLayout.getChartBounds().getBounds().copy(), shape, depth);
    }

    /**
     * Builds a shape of type 5 that holds the text in a single paragraph. If addTextFrame splits
     * the text into several paragraphs, the later paragraphs' texts are appended to the first with
     * no separator, and the later paragraphs are removed. For example, "A", "B" and "C" become one
     * paragraph "ABC". Both the shape fill and the line fill are set to fill type 0, and text
     * styling is left to formatParagraphs.
     */
    public static AutoShape createTextShape(String text, TextFont font, ColorValue color, int alignment, int fontAlignment, ChartLayout chartLayout) {
        AutoShape shape = new AutoShape(chartLayout.getChart());
        shape.setShapeType(5);
        shape.addTextFrame(text);
        int count = shape.getTextFrame().getParagraphs().getCount();
        if (count > 1) {
            // merge all paragraphs into the first one
            String joined = StringHelper.EMPTY;

            for (int index = 1; index < count; ++index) {
                joined = StringHelper.concat(joined, shape.getTextFrame().getParagraphs().get_Item(index).getText());
            }

            shape.getTextFrame().getParagraphs().get_Item(0).setText(StringHelper.concat(new String[]{shape.getTextFrame().getParagraphs().get_Item(0).getText(), joined}));

            // Removing from the last index keeps paragraph 0, which by now holds all of the text.
            while (shape.getTextFrame().getParagraphs().getCount() > 1) {
                shape.getTextFrame().getParagraphs().removeAt(shape.getTextFrame().getParagraphs().getCount() - 1);
            }
        }

        formatParagraphs(shape, font, color.copy(), alignment, fontAlignment);
        shape.getFillFormat().setFillType((byte) 0);
        shape.getLineFormat().getFillFormat().setFillType((byte) 0);
        return shape;
    }

    /**
     * Only properties a paragraph leaves unset are filled in: a bullet type of -1, a null Latin or
     * East Asian font, a NaN font height, and -1 for bold, italic, underline, alignment and font
     * alignment. These take the given font and alignment values, with underline mapping true to 2
     * and false to 0. The text fill type is set to 1 and its solid color to the given color on
     * every paragraph, whatever was there before.
     */
    private static void formatParagraphs(AutoShape shape, TextFont font, ColorValue color, int alignment, int fontAlignment) {
        TextFont fontCopy = font;
        // A single FontData built from the font family name is shared by every paragraph whose
        // font is missing.
        FontData fontData = new FontData(fontCopy.getFamily().getName());
        ColorValue colorValue = color.copy();
        Iterator iterator = shape.getTextFrame().getParagraphs().iterator();

        try {
            while (iterator.hasNext()) {
                IParagraph paragraph = (IParagraph) iterator.next();
                if (paragraph.getParagraphFormat().getBullet().getType() == -1) {
                    paragraph.getParagraphFormat().getBullet().setType((byte) 0);
                }

                IPortionFormat defaultPortionFormat = paragraph.getParagraphFormat().getDefaultPortionFormat();
                defaultPortionFormat.getFillFormat().setFillType((byte) 1);
                ((ColorFormat) defaultPortionFormat.getFillFormat().getSolidFillColor()).setColorValue(colorValue.copy());
                if (defaultPortionFormat.getLatinFont() == null) {
                    defaultPortionFormat.setLatinFont(fontData);
                }

                if (defaultPortionFormat.getEastAsianFont() == null) {
                    defaultPortionFormat.setEastAsianFont(fontData);
                }

                if (DoubleUtils.isNaN(defaultPortionFormat.getFontHeight())) {
                    defaultPortionFormat.setFontHeight(fontCopy.getSize());
                }

                if (defaultPortionFormat.getFontBold() == -1) {
                    defaultPortionFormat.setFontBold(fontCopy.isBold() ? (byte) 1 : (byte) 0);
                }

                if (defaultPortionFormat.getFontItalic() == -1) {
                    defaultPortionFormat.setFontItalic(fontCopy.isItalic() ? (byte) 1 : (byte) 0);
                }

                if (defaultPortionFormat.getFontUnderline() == -1) {
                    defaultPortionFormat.setFontUnderline(fontCopy.isUnderline() ? (byte) 2 : (byte) 0);
                }

                IParagraphFormat paragraphFormat = paragraph.getParagraphFormat();
                if (paragraphFormat.getAlignment() == -1) {
                    paragraphFormat.setAlignment(alignment);
                }

                if (paragraphFormat.getFontAlignment() == -1) {
                    paragraphFormat.setFontAlignment(fontAlignment);
                }
            }
        } finally {
            // The iterator is disposed in finally when it implements IDisposable, even if
            // formatting a paragraph throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        // After the paragraphs, the text frame's rotation angle is set to NaN and its insets are
        // offset by Vector4.ZERO.
        TextFrameFormat textFrameFormat = (TextFrameFormat) shape.getTextFrameImpl().getTextFrameFormat();
        textFrameFormat.setRotationAngle(Float.NaN);
        textFrameFormat.setTextInsets(textFrameFormat.getTextInsets().withOffset(Vector4.ZERO.copy()).copy());
    }

    /**
     * The pen comes from the line color and the effective line width, and its fill is replaced by
     * a brush built from the line's fill format. A second brush, built from fillFormat, fills the
     * path. The drawing bounds are the plot size anchored at the wall's left and top. scaleX feeds
     * only the brush creation, and scaleY only the draw call.
     */
    static void drawConnector(ColorValue lineColor, ColorValue fillColor, ChartLayout chartLayout, GraphicsPath2 path, LineFormat lineFormat, FillFormat fillFormat, float scaleX, float scaleY) {
        LineFormatData lineData = LineRenderer.createPen(lineColor.copy(), lineFormat, chartLayout, (float) lineFormat.getEffective().getWidth());
        lineData.fillFormat = LineRenderer.createBrush(lineColor.copy(), (LineFillFormat) lineFormat.getFillFormat(), chartLayout, scaleX, path);
        FillBrush brush = LineRenderer.createBrush(fillColor.copy(), fillFormat, chartLayout, scaleX, path);
        RectangleF2 bounds = new RectangleF2(chartLayout.getWall().getLeft(), chartLayout.getWall().getBottom() - chartLayout.getWall().getHeight(), chartLayout.getPlotWidth(), chartLayout.getPlotHeight());
        // The renderer draws a deep clone of the path, and the clone is disposed in finally
        // whether drawing succeeds or throws.
        GraphicsPath2 pathCopy = (GraphicsPath2) path.deepClone();

        try {
            chartLayout.get3DRenderer().drawPath(bounds.copy(), brush, lineData, pathCopy, 0.0F, scaleY);
        } finally {
            if (pathCopy != null) {
                pathCopy.dispose();
            }

        }

    }
}
