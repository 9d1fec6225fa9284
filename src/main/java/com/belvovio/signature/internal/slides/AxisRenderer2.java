/*
 * Draws chart axes onto an AxisContext: the axis line, an extra line where another axis crosses,
 * tick marks, and formatted labels whose boxes go to TextMeasurer3.fitShapeToBox. Each public
 * entry point gets corner or anchor points from ChartLayoutEngine and scales values or category
 * slots by the wall's width or height. It picks one of several label-box layouts from the axis
 * slope and rotation, then hands off to a private helper that draws the ticks.
 * measureCategoryLabels stores the largest label size and a unit width in the context, and later
 * draw calls read maxLabelWidth and maxLabelHeight, so measuring has to come first. The tick
 * helpers loop at most twice: once on the axis line and once on the line shifted by the cross
 * offset.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ConvertHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Works through static methods that take the AxisContext and ChartLayout as arguments. Instances
 * are used only by the copy and equality members at the end.
 */
class AxisRenderer2 extends CloneableBase {
    public AxisRenderer2() {
    }

    /**
     * Returns the largest rotated text size over all category labels and records it in the
     * context. The measuring box for each label is a share of pos: its width is pos width divided
     * by the label count, times the label interval, and its height is half of pos height.
     */
    static Size2 measureCategoryLabels(List<Object> labels, Rectangle2 pos, AxisContext context) {
        // A missing axis-options object, tick-label position 3, or an empty list gives a 0x0 size
        // and leaves the context untouched. Any later reads of maxLabelWidth and maxLabelHeight
        // then see whatever values were stored before.
        if (context.getAxisOptions() == null || context.getAxisOptions().getTickLabelPosition() == 3 || labels.size() == 0)
            return new Size2(0, 0);

        SizeF2 labelSize = new SizeF2(0, 0);
        int labelCount = labels.size();
        // Example: pos 600 wide, 12 labels, interval 2 gives a 100-wide box (600 / 12 * 2). With
        // pos 80 high, the box is 40 high.
        labelSize.setWidth((float) pos.getWidth() / labelCount * context.getLabelInterval());
        labelSize.setHeight(pos.getHeight() * 0.5f);

        // get the size of labels
        int width = 0;
        int height = 0;
        // Width and height maxima are tracked separately, so the result can pair the widest
        // label's width with another label's height.
        for (int i = 0; i < labels.size(); i++) {
            // The loop count comes from the labels argument, but the text is read from
            // context.labels. context.labels must therefore hold at least labels.size() entries.
            String label = AxisLabelLayout4.formatLabel(context.labels.get_Item(i), context);
            Size2 textSize = TextMeasurer3.measureTextSizeWithRotation(label, context.getRotation(), context.getFont(), labelSize.copy(), 1, 1).getTextSize();
            if (textSize.getWidth() > width) {
                width = textSize.getWidth();
            }
            if (textSize.getHeight() > height) {
                height = textSize.getHeight();
            }
            // unit width is taken from the size of a single character
            if (i == 0) {
                // Runs only on the first pass. The rotated width of the one character "a",
                // measured in the full pos size, is multiplied by the context scale and divided by
                // 250. Example: a width of 5 with scale 500 gives 5 * 500 / 250 = 10.
                context.setUnitWidth(TextMeasurer3.measureTextSizeWithRotation("a", context.getRotation(), context.getFont(), pos.getSize().copy(), 1, 1).getTextSize().getWidth() * context.getScale() / 250);
            }
        }
        // drawValueAxis, drawDateAxis, drawBandLabels and drawValueCategoryAxis size and place
        // their label boxes from these two fields.
        context.maxLabelWidth = width;
        context.maxLabelHeight = height;
        return new Size2(width, height);
    }

    /**
     * Draws a vertical value axis. It places the line at the label anchor, one label per major
     * unit to the left or right of it, a major tick for each drawn label, and then the minor ticks
     * over the full wall height.
     */
    static void drawValueAxis(AxisContext gr, ChartLayout plot) {
        // draw the axis line
        ChartWallRenderContext wall = plot.getWall();
        // The anchor is the bottom of the axis, and the line runs straight up by the wall height.
        // Screen y grows downward, so subtracting moves the point up.
        PointF2 location = ChartLayoutEngine.computeLabelAnchor(plot).copy();
        gr.drawLine(location.getX(), location.getY(), location.getX(), location.getY() - wall.getHeight());
        // Reads the text of the first point of the first series, so the chart needs at least one
        // series with one point. The value is used only on the multi-level path, unless a percent
        // type replaces it with "0%".
        String format = ((DataPoint2) (((ChartSeriesWrapper) plot.getAllSeries().get_Item(0)).getPoints().get_Item(0))).getText();

        boolean sourceLinked = false;
        float offset = 0;
        int align = 2;
        float space = AxisLabelLayout4.majorTickLength(gr.getFont().getSize());
        float labelX;
        // An axis right of the wall centre puts the labels on its right with alignment 0.
        // Otherwise the label box ends one tick length left of the line. Example: axis x 50, label
        // width 30, tick length 5 gives labelX 15.
        if (location.getX() > plot.getWall().getCenterX()) {
            align = 0;
            labelX = location.getX() + space;
        } else
            labelX = location.getX() - gr.maxLabelWidth - space;

        double labelValue;
        List labels = gr.labels;
        // On a logarithmic axis the bounds and major unit pass through logOf, so the neighbour
        // test below compares gaps in that transformed scale.
        double maxValue = gr.getAxisOptions().isLogarithmic() ? gr.logOf(gr.getMaxValue()) : gr.getMaxValue();
        double minValue = gr.getAxisOptions().isLogarithmic() ? gr.logOf(gr.getMinValue()) : gr.getMinValue();
        double majorUnit = gr.getAxisOptions().isLogarithmic() ? gr.logOf(gr.getMajorUnit()) : gr.getMajorUnit();
        for (int i = 0; i < gr.labels.size(); i++) {
            double value = TypeHelper.convert(gr.labels.get_Item(i), double.class).doubleValue();
            labelValue = gr.getAxisOptions().isLogarithmic() ? gr.logOfValue(value) : value;
            // skip labels that are not one major unit away from their neighbour
            if (i - 1 > 0) {
                double diff = MathUtil.abs(ChartValueHelper.subtractPrecise(value, TypeHelper.convert(labels.get_Item(i - 1), double.class).doubleValue()));
                if (diff != majorUnit)
                    continue;
            } else if (i + 1 < labels.size()) {
                double diff = MathUtil.abs(ChartValueHelper.subtractPrecise(value, TypeHelper.convert(labels.get_Item(i + 1), double.class).doubleValue()));
                if (diff != majorUnit)
                    continue;
            }
            // Linear placement inside the wall height. Example: min 0, max 100, value 25, wall
            // height 200 gives pos 50, which is 50 points above the anchor.
            float pos = (float) (((value - minValue) / (maxValue - minValue)) * plot.getWall().getHeight());
            // When reversed, the value is measured down from the top of the wall (anchor y minus
            // height) instead of up from the bottom.
            float y = !gr.getAxisOptions().isPlotOrderReversed() ? location.getY() - pos : location.getY() - wall.getHeight() + pos;
            if (gr.getAxisOptions().getTickLabelPosition() != 3) {
                // For chart type 73 the first series' own type decides whether the labels are
                // treated as percentages.
                int type1 = plot.getChart().getType() != 73 ? plot.getChart().getType() : plot.getChart().getChartData().getSeries().get_Item(0).getType();
                // Percent types divide the value by 100 and force the "0%" format, so 50 becomes
                // 0.5. The format variable stays "0%" for the remaining labels of this call.
                if (ChartTypeCharacterizer.isPercentType(type1)) {
                    labelValue /= 100;
                    format = "0%";
                }
                String text;
                // Logarithmic values are shown as they are. Linear values are multiplied by the
                // display-unit factor from AxisLabelLayout4 before formatting.
                double labelv = gr.getAxisOptions().isLogarithmic() ? labelValue : labelValue * AxisLabelLayout4.getDisplayUnitFactor(gr);
                ColorValue color = gr.getLabelContext().newColorValue();
                // The multi-level path formats with the series text format and the sourceLinked
                // flag, which stays false. The other path uses formatLabel and the axis number
                // format. Both paths let formatColor write a label colour into the fresh
                // ColorValue.
                if (gr.isMultiLevel()) {
                    text = DateFormatHelper.format(labelv, format, sourceLinked);
                    DateFormatHelper.formatColor(labelv, format, color.copy()).apply(color);
                } else {
                    text = AxisLabelLayout4.formatLabel(labelv, gr);
                    DateFormatHelper.formatColor(labelv, gr.getAxisOptions().getNumberFormat(), color.copy()).apply(color);
                }

                // The box is maxLabelWidth by maxLabelHeight, centred vertically on the tick y,
                // rounded to whole units by fromRectFRounded, then turned back into a float
                // rectangle. The horizontal alignment is 0 or 2, chosen above.
                TextMeasurer3.fitShapeToBox(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(new RectangleF2(labelX, y - gr.maxLabelHeight / 2.0f, gr.maxLabelWidth, gr.maxLabelHeight).copy())).copy(), text, gr.getRotation(), gr.getTextStyle(), color.copy(), align, 2, plot);
            }

            // draw major tick marks
            drawMajorTickMarks(location.getX(), y, gr);
        }

        // draw minor tick marks
        drawMinorTickMarks(location.getX(), location.getY() - wall.getHeight(), location.getY(), gr);
    }

    /**
     * Draws one horizontal major tick at (x, y) for the vertical value axis. The tick length comes
     * from the font size.
     */
    private static void drawMajorTickMarks(float x, float y, AxisContext gr) {
        // Tick-mark code 2 or a hidden axis draws nothing.
        if (gr.getAxisOptions().getMajorTickMark() == 2 || !gr.getAxisOptions().isVisible())
            return;

        // configure major tick marks settings
        ChartLayout plot = gr.getChartLayout();
        int outside = 0;
        int inside = 0;
        // Code 0 sets both flags. Code 1 sets outside, but switches to inside when the axis is
        // right of the wall centre. Code 3 is the mirror of code 1. Any other code leaves both
        // flags clear.
        switch (gr.getAxisOptions().getMajorTickMark()) {
            case 0:
                outside++;
                inside++;
                break;
            case 1:
                outside++;
                if (x > plot.getWall().getCenterX()) {
                    inside++;
                    outside = 0;
                }
                break;
            case 3:
                inside++;
                if (x > plot.getWall().getCenterX()) {
                    inside = 0;
                    outside++;
                }
                break;
            default:
                break;
        }

        // draw the major tick mark
        float size = AxisLabelLayout4.majorTickLength(gr.getFont().getSize());
        // The outside flag draws from x to the right and the inside flag draws from x to the left,
        // so a flag swap flips which side of the line the tick sits on.
        if (outside != 0) {
            gr.drawLine(x, y, x + size, y);
        }
        if (inside != 0) {
            gr.drawLine(x - size, y, x, y);
        }
    }

    /**
     * Draws horizontal minor ticks along a vertical axis. minValue and maxValue here are the top
     * and bottom screen y of the wall, not data values.
     */
    private static void drawMinorTickMarks(float x, float minValue, float maxValue, AxisContext gr) {
        if (gr.getAxisOptions().getMinorTickMark() == 2 || !gr.getAxisOptions().isVisible())
            return;

        // configure minor tick marks settings
        ChartLayout plot = gr.getChartLayout();
        int outside = 0;
        int inside = 0;
        switch (gr.getAxisOptions().getMinorTickMark()) {
            case 0:
                inside++;
                outside++;
                break;
            case 1:
                outside++;
                if (x > plot.getWall().getCenterX()) {
                    inside++;
                    outside = 0;
                }
                break;
            case 3:
                inside++;
                if (x > plot.getWall().getCenterX()) {
                    inside = 0;
                    outside++;
                }
                break;
            default:
                break;
        }

        // calculate the tick scale per minor unit
        float scale = 0;
        float pos = 0;
        // Converts one minor unit into screen points. Example: minor unit 5, data range 0..100,
        // pixel span 200 gives 5 / 100 * 200 = 10 points per tick.
        scale = (float) (gr.getMinorUnit() / (gr.getMaxValue() - gr.getMinValue()) * (maxValue - minValue));
        // In normal order the ticks start at the bottom (maxValue) and step upward with a negated
        // scale. In reversed order they start at the top and step down.
        if (!gr.getAxisOptions().isPlotOrderReversed()) {
            pos = maxValue;
            scale = -scale;
        } else
            pos = minValue;

        // draw minor tick marks at each minor tick
        float size = AxisLabelLayout4.minorTickLength(gr.getFont().getSize());
        // The do-while draws the first tick before testing, so at least one tick is drawn. It
        // continues while pos stays within the top and bottom y.
        do {
            if (outside != 0) {
                gr.drawLine(x, pos, x + size, pos);
            }
            if (inside != 0) {
                gr.drawLine(x - size, pos, x, pos);
            }

            // append the position with scale
            pos = pos + scale;
        } while (minValue <= pos && pos <= maxValue);
    }

    /**
     * Draws a category axis that lies along the bar corners, horizontal or sloped. It draws the
     * cross line and axis line, one label per category, the major ticks, and then the multi-level
     * labels. Date axes go to drawDateAxis instead.
     */
    static void drawCategoryAxis(int seriesCount, Rectangle2 groupRect, boolean available, AxisContext gr, ChartLayout plot) {
        // date axes are drawn separately
        if (gr.getAxisOptions().getCategoryAxisType() == 1) {
            drawDateAxis(gr, plot);
            return;
        }

        // get the location and scale
        PointF2[] location = ChartLayoutEngine.computeBarCorners(plot);

        // These are axis positions, not data values. They scale the cross offset below.
        double max = plot.getPrimaryCategoryAxis().getMaxPosition();
        double min = plot.getPrimaryCategoryAxis().getMinPosition();
        double crossPos = plot.getPrimaryCategoryAxis().getCrossPosition();
        // True when the axis minimum equals the cross value. Under a negative X rotation, labels
        // on the shifted line are then not placed.
        boolean midIf = plot.getPrimaryCategoryAxis().getMinValue() == plot.getPrimaryCategoryAxis().getCrossValue();
        // Distance from the cross point to the near end of the axis. In reversed order it is
        // measured from the maximum.
        double height = plot.getPrimaryCategoryAxis().getAxisOptions().isPlotOrderReversed() ?
                max - crossPos : crossPos - min;

        // adjust position of the cross point
        int offset = TypeHelper.toInt(Double.valueOf(height / (max - min) * plot.getWall().getHeight()), 14);
        // A nonzero offset draws a copy of the axis line raised by the offset, where the other
        // axis crosses.
        if (offset != 0) {
            gr.drawLine(location[0].getX(), location[0].getY() - offset, location[1].getX(), location[1].getY() - offset);
        }
        // draw the axis line
        if (plot.getRotationX2() >= 0) {
            // The base axis line is drawn only for a non-negative X rotation.
            gr.drawLine(location[0].getX(), location[0].getY(), location[1].getX(), location[1].getY());
        }

        // draw labels
        if (gr.getAxisOptions().getTickLabelPosition() == 2) {
            // Tick-label position 2 moves both corner points onto the shifted line. Every label
            // box below is then built from there. The tick helpers fetch their own corners, so
            // they are not affected.
            location[0].setY(location[0].getY() - offset);
            location[1].setY(location[1].getY() - offset);
        }

        List categories = plot.getPrimaryCategories();
        // Labels sit below the line by the context's tick offset plus one major and one minor tick
        // length. The lengths are added only when position 3 is not set.
        float offY = gr.getTickOffset();
        if (gr.getAxisOptions().getTickLabelPosition() != 3) {
            float fontSize = gr.getFont().getSize();
            offY += AxisLabelLayout4.majorTickLength(fontSize) + AxisLabelLayout4.minorTickLength(fontSize);
        }
        // A data table forces the between-categories layout.
        boolean betCat = gr.isBetweenCategories() || plot.getChart().hasDataTable();
        // Between categories, each category owns a cell, so 5 categories make 5 segments. On the
        // ticks, the labels sit on the 4 gaps' end points, so 5 categories make 4 segments. One
        // category still gets 1 segment.
        int segNbr = betCat ? seriesCount : ((seriesCount - 1) == 0 ? 1 : seriesCount - 1);

        // Slope of the axis from the two corners, between 0 and pi/2. A vertical pair of points is
        // set to pi/2 directly so the division by zero is avoided.
        double angle = location[1].getX() == location[0].getX() ? Math.PI / 2 : MathUtil.atan(MathUtil.abs(((location[0].getY() - location[1].getY()) / (location[1].getX() - location[0].getX()))));
        double angleD = 180d * angle / Math.PI;
        // get the delta unit width and height in points
        float unitWidth = (location[1].getX() - location[0].getX()) / segNbr;
        // These are signed steps, so a negative unitWidth means the axis runs right to left. The
        // branches below test the sign to find each cell's left edge.
        float unitHeight = (location[1].getY() - location[0].getY()) / segNbr;

        // set the default alignment
        PointF2 point = PointF2.DEFAULTS.copy();
        // draw category labels
        for (int i = 0; i < seriesCount; i++) {
            // In reversed order the label text is taken from the other end. Example: 5 categories,
            // i 0 reads label 4. The box is still placed by i.
            int idx = i;
            if (gr.getAxisOptions().isPlotOrderReversed())
                idx = seriesCount - 1 - i;

            String label = "";
            ColorValue color = gr.getLabelContext().newColorValue();
            // Categories beyond the label list get an empty label and the default colour.
            if (idx < gr.labels.size()) {
                label = AxisLabelLayout4.formatLabel(gr.labels.get_Item(idx), gr);
                DateFormatHelper.formatColor(gr.labels.get_Item(idx), gr.getAxisOptions().getNumberFormat(), color.copy()).apply(color);
                // With multi-level categories, the text and colour come from the category node's
                // label and visibility at the same index. A missing node gives an empty label and
                // false.
                if (gr.isMultiLevel() && categories.size() > 0) {
                    String cat = "";
                    boolean visible = false;
                    if (idx < categories.size()) {
                        cat = ((CategoryNode) (categories.get_Item(idx))).getLabel();
                    }
                    if (idx < categories.size()) {
                        visible = ((CategoryNode) (categories.get_Item(idx))).isVisible();
                    }
                    label = DateFormatHelper.format(gr.labels.get_Item(idx), cat, visible);
                    DateFormatHelper.formatColor(gr.labels.get_Item(idx), cat, color.copy()).apply(color);
                }
            }

            // Only every labelInterval-th index is drawn. Example: interval 2 draws indexes 0, 2
            // and 4. The test uses idx, so in reversed order it counts from the far end.
            if (gr.getAxisOptions().getTickLabelPosition() != 3 && (idx % gr.getLabelInterval() == 0)) {
                RectangleF2 rect = new RectangleF2(0, 0, 0, 0);
                boolean rotateText = false;
                // Between-categories boxes cover a whole cell. The else branch centres boxes on
                // tick points.
                if (betCat) {
                    if (plot.getRotationX2() >= 0) {
                        // Horizontal axis: the box spans one cell below the line. Example: x0 500,
                        // unitWidth -100, i 0 gives x 400 and width 100, which covers 400..500.
                        if (location[0].getY() == location[1].getY()) {
                            rect.setX(unitWidth < 0 ? location[0].getX() + (i + 1) * unitWidth : location[0].getX() + i * unitWidth);
                            rect.setY(location[0].getY() + offY);
                            rect.setWidth(MathUtil.abs(unitWidth));
                            rect.setHeight(gr.labelHeight);
                            // Only this horizontal, non-negative-rotation case can take the
                            // rotated-label path further down.
                            rotateText = true;

                            // The anchor point for rotated text is the cell's horizontal centre on
                            // the box's top edge.
                            point.setX(unitWidth < 0 ? rect.getX() - unitWidth / 2 : rect.getX() + unitWidth / 2);
                            point.setY(rect.getY());
                        } else if (angle <= Math.PI / 4) {
                            // Shallow slope (45 degrees or less): the box starts at the cell's
                            // corner, stepped along both x and y, and uses the cell width.
                            rect.setX(unitWidth < 0 ? location[0].getX() + (i + 1) * unitWidth : location[0].getX() + i * unitWidth);
                            rect.setY(unitHeight > 0 ? location[0].getY() + (i + 1) * unitHeight : location[0].getY() + i * unitHeight);
                            rect.setWidth(MathUtil.abs(unitWidth));
                            rect.setHeight(gr.labelHeight);
                        } else {
                            // Steep slope: the box uses the label width and height instead of the
                            // cell size. Its x starts at the cell edge chosen by the y direction.
                            rect.setX(unitHeight > 0 ? location[0].getX() + i * unitWidth : location[0].getX() + (i + 1) * unitWidth);
                            // The sign of unitWidth * unitHeight tells which side of the sloped
                            // line is outside. Labels move away by offY * sin(angle), and on the
                            // left side also by their own width.
                            rect.setX(unitWidth * unitHeight <= 0 ? rect.getX() + offY * (float) MathUtil.sin(angle) : rect.getX() - offY * (float) MathUtil.sin(angle) - gr.labelWidth);
                            rect.setY(unitHeight > 0 ? location[0].getY() + i * unitHeight : location[0].getY() + (i + 1) * unitHeight);
                            // Centres the label inside the cell's height. Example: cell height 40,
                            // label height 20, sin 1 moves the box down by 10.
                            rect.setY(rect.getY() + ((MathUtil.abs(unitHeight) - gr.labelHeight) * (float) MathUtil.sin(angle)) / 2);
                            rect.setWidth(gr.labelWidth);
                            rect.setHeight(gr.labelHeight);
                        }
                    } else if (plot.getRotationX2() < 0 && !midIf && gr.getAxisOptions().getTickLabelPosition() == 2) {
                        // Negative rotation with labels on the shifted line: the boxes go above
                        // the line instead of below it.
                        if (location[0].getY() == location[1].getY()) {
                            rect.setX(unitWidth > 0 ? location[0].getX() + i * unitWidth : location[0].getX() + (i + 1) * unitWidth);
                            // The box's bottom sits offY above the line.
                            rect.setY(location[0].getY() - gr.labelHeight - offY);
                            rect.setWidth(MathUtil.abs(unitWidth));
                            rect.setHeight(gr.labelHeight);
                        } else if (angle <= Math.PI / 4) {
                            rect.setX(unitWidth < 0 ? location[0].getX() + (i + 1) * unitWidth : location[0].getX() + i * unitWidth);
                            rect.setY(unitHeight < 0 ? location[0].getY() + (i + 1) * unitHeight : location[0].getY() + i * unitHeight);
                            rect.setY(rect.getY() - gr.labelHeight);
                            rect.setWidth(MathUtil.abs(unitWidth));
                            rect.setHeight(gr.labelHeight);
                        } else {
                            // Mirror of the steep case above. The y-direction tests are inverted,
                            // and the box is lifted by its own height so it ends at the line.
                            rect.setX(unitHeight < 0 ? location[0].getX() + i * unitWidth : location[0].getX() + (i + 1) * unitWidth);
                            rect.setX(unitWidth * unitHeight >= 0 ? rect.getX() + offY * (float) MathUtil.sin(angle) : rect.getX() - offY * (float) MathUtil.sin(angle) - gr.labelWidth);
                            rect.setY(unitHeight < 0 ? location[0].getY() + i * unitHeight : location[0].getY() + (i + 1) * unitHeight);
                            rect.setY(rect.getY() - ((MathUtil.abs(unitHeight) - gr.labelHeight) * (float) MathUtil.sin(angle)) / 2);
                            rect.setY(rect.getY() - gr.labelHeight);
                            rect.setWidth(gr.labelWidth);
                            rect.setHeight(gr.labelHeight);
                        }
                    }
                } else {
                    // On-tick layout: each box is one cell wide and centred on tick i.
                    if (plot.getRotationX2() >= 0) {
                        if (location[0].getY() == location[1].getY()) {
                            // Example: x0 100, unitWidth 50, i 2 gives x 175 and width 50, centred
                            // on the tick at 200.
                            rect.setX(unitWidth < 0 ? location[0].getX() + i * unitWidth + unitWidth / 2 : location[0].getX() + i * unitWidth - unitWidth / 2);
                            rect.setY(location[0].getY() + offY);
                            rect.setWidth(MathUtil.abs(unitWidth));
                            rect.setHeight(gr.labelHeight);
                        } else if (angle <= Math.PI / 4) {
                            // The half width is taken as a magnitude, so the box is centred on the
                            // tick whichever way the axis runs.
                            rect.setX(location[0].getX() + i * unitWidth - MathUtil.abs(unitWidth) / 2);
                            rect.setY(location[0].getY() + i * unitHeight + offY);
                            rect.setWidth(MathUtil.abs(unitWidth));
                            rect.setHeight(gr.labelHeight);
                        } else {
                            rect.setX(location[0].getX() + i * unitWidth);
                            // Same outside-side rule as the steep between-categories case. Here
                            // the box is centred on the tick's y.
                            rect.setX(unitWidth * unitHeight <= 0 ? rect.getX() + offY * (float) MathUtil.sin(angle) : rect.getX() - offY * (float) MathUtil.sin(angle) - gr.labelWidth);
                            rect.setY(location[0].getY() + i * unitHeight - gr.labelHeight / 2.0f);
                            rect.setWidth(gr.labelWidth);
                            rect.setHeight(gr.labelHeight);
                        }
                    } else if (plot.getRotationX2() < 0 && !midIf && gr.getAxisOptions().getTickLabelPosition() == 2) {
                        if (location[0].getY() == location[1].getY()) {
                            // Same centring as the case below the line, but the box sits above the
                            // shifted line.
                            rect.setX(unitWidth > 0 ? location[0].getX() + i * unitWidth - unitWidth / 2 : location[0].getX() + i * unitWidth + unitWidth / 2);
                            rect.setY(location[0].getY() - gr.labelHeight - offY);
                            rect.setWidth(MathUtil.abs(unitWidth));
                            rect.setHeight(gr.labelHeight);
                        } else if (angle <= Math.PI / 4) {
                            rect.setX(location[0].getX() + i * unitWidth - MathUtil.abs(unitWidth) / 2);
                            rect.setY(location[0].getY() + i * unitHeight);
                            rect.setY(rect.getY() - (gr.labelHeight + offY));
                            rect.setWidth(MathUtil.abs(unitWidth));
                            rect.setHeight(gr.labelHeight);
                        } else {
                            rect.setX(location[0].getX() + i * unitWidth);
                            rect.setX(unitWidth * unitHeight >= 0 ? rect.getX() + offY * (float) MathUtil.sin(angle) : rect.getX() - offY * (float) MathUtil.sin(angle) - gr.labelWidth);
                            rect.setY(location[0].getY() + i * unitHeight - gr.labelHeight / 2.0f);
                            rect.setWidth(gr.labelWidth);
                            rect.setHeight(gr.labelHeight);
                        }
                    }
                }
                // rotated text is selected
                if ((gr.getRotation() != 0 && gr.getRotation() != 90 && gr.getRotation() != -90) && rotateText) {
                    // Only the horizontal between-categories case sets rotateText. Rotations of 0,
                    // 90 and -90 still go through fitShapeToBox with the box.
                    AxisLabelLayout4.drawRotatedLabel(label, point.copy(), new SizeF2(gr.labelWidth, gr.labelHeight), color.copy(), gr);
                } else {
                    // Alignment 1 with 2 is used for every category box, whatever its layout.
                    TextMeasurer3.fitShapeToBox(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(rect.copy())).copy(), label, gr.getRotation(), gr.getTextStyle(), color.copy(), 1, 2, plot);
                }
            }
        }
        // draw the major tick marks
        drawMajorTicks(offset, seriesCount, gr);

        // draw multi-level category labels
        List[] labels = plot.getPrimaryLevels();
        // The base line's y, read after any shift for position 2, is the reference for the extra
        // levels.
        float yCross = location[0].getY();
        int level = 1;
        // Extra levels are drawn only when the layout has level lists and primary categories.
        if (labels != null && labels.length > 0 && categories.size() > 0) {
            if (gr.getAxisOptions().getTickLabelPosition() != 3) {
                float xCross;
                if (!gr.getAxisOptions().isPlotOrderReversed())
                    xCross = location[0].getX();
                else
                    xCross = location[1].getX();
                // Each level takes one offY band below the first row of labels. Example: y 300,
                // offY 10, 2 levels, label height 15 gives 300 + 30 + 15 = 345.
                float y = yCross + offY * (labels.length + 1) + gr.maxLabelHeight;
                boolean centered = false;
                // Multi-level labels are drawn only when the axis is horizontal. centered stays
                // false and the level starts at 1.
                if (location[0].getY() == location[1].getY())
                    AxisLabelLayout4.drawMultiLevelCategoryLabels(labels, xCross, y, offY, centered, unitWidth, level, yCross, groupRect.copy(), available, gr);
            }
        }
    }

    /**
     * Date version of drawCategoryAxis. Labels are placed in segments from the context's segment
     * count and use the measured maximum label size, and the date-based tick helper draws the
     * ticks.
     */
    private static void drawDateAxis(AxisContext gr, ChartLayout plot) {
        // get the location and scale
        PointF2[] location = ChartLayoutEngine.computeBarCorners(plot);

        // Unlike drawCategoryAxis, the cross distance comes from data values (max, min, cross
        // value), not from axis positions.
        double diff = plot.getPrimaryCategoryAxis().getAxisOptions().isPlotOrderReversed() ? plot.getPrimaryCategoryAxis().getMaxValue() - plot.getPrimaryCategoryAxis().getCrossValue() :
                plot.getPrimaryCategoryAxis().getCrossValue() - plot.getPrimaryCategoryAxis().getMinValue();

        // adjust position of the cross point
        double maxPos = plot.getPrimaryCategoryAxis().getMaxValue();
        double minPos = plot.getPrimaryCategoryAxis().getMinValue();
        // Example: values 0..100, cross 25, wall height 200 gives offset 50.
        int offset = TypeHelper.toInt(Double.valueOf(diff / (maxPos - minPos) * plot.getWall().getHeight()), 14);
        if (offset != 0) {
            gr.drawLine(location[0].getX(), location[0].getY() - offset, location[1].getX(), location[1].getY() - offset);
        }
        // draw the axis line
        if (plot.getRotationX2() >= 0) {
            gr.drawLine(location[0].getX(), location[0].getY(), location[1].getX(), location[1].getY());
        }

        // draw labels
        if (gr.getAxisOptions().getTickLabelPosition() == 2) {
            location[0].setY(location[0].getY() - offset);
            location[1].setY(location[1].getY() - offset);
        }

        // draw category labels
        List categories = plot.getPrimaryCategories();
        // Same label gap as drawCategoryAxis: the tick offset plus both tick lengths when labels
        // are shown.
        float yAdd = gr.getTickOffset();
        if (gr.getAxisOptions().getTickLabelPosition() != 3) {
            float fontSize = gr.getFont().getSize();
            yAdd += AxisLabelLayout4.majorTickLength(fontSize) + AxisLabelLayout4.minorTickLength(fontSize);
        }

        double angle = location[1].getX() == location[0].getX() ? Math.PI / 2 : MathUtil.atan(MathUtil.abs(((location[0].getY() - location[1].getY()) / (location[1].getX() - location[0].getX()))));
        boolean betCat = gr.isBetweenCategories() || plot.getChart().hasDataTable();
        // The segment count comes from the context and not from the label count, so label i and
        // its cell are tied only by index.
        int segNbr = gr.getSegmentCount();
        // Signed cell size along the axis. A segment count of 0 would divide by zero here.
        float minWidth = (location[1].getX() - location[0].getX()) / segNbr;
        float minHeight = (location[1].getY() - location[0].getY()) / segNbr;
        List labels = gr.labels;
        // Every label is considered. This loop has no label-interval filter.
        for (int i = 0; i < labels.size(); i++) {
            int seriesIndex = i;
            // Reversed order reads the label from the far end. Boxes are still placed by i.
            if (gr.getAxisOptions().isPlotOrderReversed())
                seriesIndex = labels.size() - 1 - i;
            ConvertHelper.toInt(gr.labels.get_Item(i));

            String label = "";
            ColorValue color = gr.getLabelContext().newColorValue();
            if (seriesIndex < gr.labels.size()) {
                label = AxisLabelLayout4.formatLabel(gr.labels.get_Item(seriesIndex), gr);
                DateFormatHelper.formatColor(gr.labels.get_Item(seriesIndex), gr.getAxisOptions().getNumberFormat(), color.copy()).apply(color);
                if (gr.isMultiLevel() && categories.size() > 0) {
                    String cat = "";
                    boolean visible = false;
                    if (seriesIndex < categories.size()) {
                        cat = ((CategoryNode) (categories.get_Item(seriesIndex))).getLabel();
                    }
                    if (seriesIndex < categories.size()) {
                        visible = ((CategoryNode) (categories.get_Item(seriesIndex))).isVisible();
                    }
                    label = DateFormatHelper.format(gr.labels.get_Item(seriesIndex), cat, visible);
                    DateFormatHelper.formatColor(gr.labels.get_Item(seriesIndex), cat, color.copy()).apply(color);
                }
            }

            if (gr.getAxisOptions().getTickLabelPosition() != 3) {
                RectangleF2 rect = new RectangleF2(0, 0, 0, 0);
                // Between-categories boxes use the cell width on a horizontal axis and the
                // measured label width on sloped axes.
                if (betCat) {
                    if (plot.getRotationX2() >= 0) {
                        // Example: x0 0, minWidth 50, i 3 gives a box from 150 to 200, one label
                        // height below the line plus the gap.
                        if (location[0].getY() == location[1].getY()) {
                            rect.setX(minWidth < 0 ? location[0].getX() + (i + 1) * minWidth : location[0].getX() + i * minWidth);
                            rect.setY(location[0].getY() + yAdd);
                            rect.setWidth(MathUtil.abs(minWidth));
                            rect.setHeight(gr.maxLabelHeight);
                        } else if (angle <= Math.PI / 4) {
                            rect.setX(minWidth < 0 ? location[0].getX() + (i + 1) * minWidth : location[0].getX() + i * minWidth);
                            rect.setY(minHeight > 0 ? location[0].getY() + (i + 1) * minHeight : location[0].getY() + i * minHeight);
                            rect.setWidth(gr.maxLabelWidth);
                            rect.setHeight(gr.maxLabelHeight);
                        } else {
                            rect.setX(minHeight > 0 ? location[0].getX() + i * minWidth : location[0].getX() + (i + 1) * minWidth);
                            rect.setX(minWidth * minHeight <= 0 ? rect.getX() + yAdd * (float) MathUtil.sin(angle) : rect.getX() - yAdd * (float) MathUtil.sin(angle) - gr.maxLabelWidth);
                            rect.setY(minHeight > 0 ? location[0].getY() + i * minHeight : location[0].getY() + (i + 1) * minHeight);
                            rect.setY(rect.getY() + ((MathUtil.abs(minHeight) - gr.maxLabelHeight) * (float) MathUtil.sin(angle)) / 2);
                            rect.setWidth(gr.maxLabelWidth);
                            rect.setHeight(gr.maxLabelHeight);
                        }
                    } else if (plot.getRotationX2() < 0 && diff != 0 && gr.getAxisOptions().getTickLabelPosition() == 2) {
                        // With negative rotation, labels go above the shifted line only when the
                        // cross distance is nonzero and the position is 2. Otherwise rect stays
                        // empty and the zero box is still passed on.
                        if (location[0].getY() == location[1].getY()) {
                            rect.setX(minWidth > 0 ? location[0].getX() + i * minWidth : location[0].getX() + (i + 1) * minWidth);
                            rect.setY(location[0].getY() - gr.maxLabelHeight - yAdd);
                            rect.setWidth(gr.maxLabelWidth);
                            rect.setHeight(gr.maxLabelHeight);
                        } else if (angle <= Math.PI / 4) {
                            rect.setX(minWidth < 0 ? location[0].getX() + (i + 1) * minWidth : location[0].getX() + i * minWidth);
                            rect.setY(minHeight < 0 ? location[0].getY() + (i + 1) * minHeight : location[0].getY() + i * minHeight);
                            rect.setY(rect.getY() - gr.maxLabelHeight);
                            rect.setWidth(gr.maxLabelWidth);
                            rect.setHeight(gr.maxLabelHeight);
                        } else {
                            rect.setX(minHeight < 0 ? location[0].getX() + i * minWidth : location[0].getX() + (i + 1) * minWidth);
                            rect.setX(minWidth * minHeight >= 0 ? rect.getX() + yAdd * (float) MathUtil.sin(angle) : rect.getX() - yAdd * (float) MathUtil.sin(angle) - gr.maxLabelWidth);
                            rect.setY(minHeight < 0 ? location[0].getY() + i * minHeight : location[0].getY() + (i + 1) * minHeight);
                            rect.setY(rect.getY() - ((MathUtil.abs(minHeight) - gr.maxLabelHeight) * (float) MathUtil.sin(angle)) / 2);
                            rect.setY(rect.getY() - gr.maxLabelHeight);
                            rect.setWidth(gr.maxLabelWidth);
                            rect.setHeight(gr.maxLabelHeight);
                        }
                    }
                } else {
                    // On-tick layout: boxes are centred on tick i, not spread across cell i.
                    if (plot.getRotationX2() >= 0) {
                        if (location[0].getY() == location[1].getY()) {
                            // Example: x0 0, minWidth 40, i 2 gives x 60 and width 40, centred on
                            // 80.
                            rect.setX(minWidth < 0 ? location[0].getX() + i * minWidth + minWidth / 2 : location[0].getX() + i * minWidth - minWidth / 2);
                            rect.setY(location[0].getY() + yAdd);
                            rect.setWidth(MathUtil.abs(minWidth));
                            rect.setHeight(gr.maxLabelHeight);
                        } else if (angle <= Math.PI / 4) {
                            rect.setX(location[0].getX() + i * minWidth - MathUtil.abs(minWidth) / 2);
                            rect.setY(location[0].getY() + i * minHeight + yAdd);
                            rect.setWidth(MathUtil.abs(minWidth));
                            rect.setHeight(gr.maxLabelHeight);
                        } else {
                            rect.setX(location[0].getX() + i * minWidth);
                            rect.setX(minWidth * minHeight <= 0 ? rect.getX() + yAdd * (float) MathUtil.sin(angle) : rect.getX() - yAdd * (float) MathUtil.sin(angle) - gr.maxLabelWidth);
                            rect.setY(location[0].getY() + i * minHeight - gr.maxLabelHeight / 2.0f);
                            rect.setWidth(gr.maxLabelWidth);
                            rect.setHeight(gr.maxLabelHeight);
                        }
                    } else if (plot.getRotationX2() < 0 && diff != 0 && gr.getAxisOptions().getTickLabelPosition() == 2) {
                        if (location[0].getY() == location[1].getY()) {
                            rect.setX(minWidth > 0 ? location[0].getX() + i * minWidth - minWidth / 2 : location[0].getX() + i * minWidth + minWidth / 2);
                            rect.setY(location[0].getY() - gr.maxLabelHeight - yAdd);
                            rect.setWidth(MathUtil.abs(minWidth));
                            rect.setHeight(gr.maxLabelHeight);
                        } else if (angle <= Math.PI / 4) {
                            rect.setX(location[0].getX() + i * minWidth - MathUtil.abs(minWidth) / 2);
                            rect.setY(location[0].getY() + i * minHeight);
                            rect.setY(rect.getY() - (gr.maxLabelHeight + yAdd));
                            rect.setWidth(MathUtil.abs(minWidth));
                            rect.setHeight(gr.maxLabelHeight);
                        } else {
                            rect.setX(location[0].getX() + i * minWidth);
                            rect.setX(minWidth * minHeight >= 0 ? rect.getX() + yAdd * (float) MathUtil.sin(angle) : rect.getX() - yAdd * (float) MathUtil.sin(angle) - gr.maxLabelWidth);
                            rect.setY(location[0].getY() + i * minHeight - gr.maxLabelHeight / 2.0f);
                            rect.setWidth(gr.maxLabelWidth);
                            rect.setHeight(gr.maxLabelHeight);
                        }
                    }
                }
                // Every date label, empty boxes included, is passed with alignment 1 and 2.
                TextMeasurer3.fitShapeToBox(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(rect.copy())).copy(), label, gr.getRotation(), gr.getTextStyle(), color.copy(), 1, 2, plot);
            }
        }
        // draw the major and minor tick marks
        drawMinorTicks(offset, gr);
    }

    /**
     * Draws major and minor ticks along the bar-corner category axis: first on the axis line, then
     * again on the line shifted by offset. The step is the axis length divided by the segment
     * count, times the context's tick scale.
     */
    private static void drawMajorTicks(int offset, int segCount, AxisContext gr) {
        ChartLayout plot = gr.getChartLayout();
        // Nothing is drawn when both tick codes are 2 or the axis is hidden.
        if ((gr.getAxisOptions().getMajorTickMark() == 2 && gr.getAxisOptions().getMinorTickMark() == 2) || !gr.getAxisOptions().isVisible())
            return;

        float majorOffset = AxisLabelLayout4.majorTickLength(gr.getFont().getSize());
        float minorOffset = AxisLabelLayout4.minorTickLength(gr.getFont().getSize());
        boolean between = gr.isBetweenCategories() || gr.getChartLayout().getChart().hasDataTable();
        PointF2[] location;
        // Axis kind 4 uses the data-point corners and always counts segments as between
        // categories.
        if (gr.getAxisKind() == 4) {
            location = ChartLayoutEngine.computeDataPoints(plot);
            between = true;
        } else
            location = ChartLayoutEngine.computeBarCorners(plot);

        double angle = location[1].getX() == location[0].getX() ? Math.PI / 2 : MathUtil.atan(MathUtil.abs(((location[0].getY() - location[1].getY()) / (location[1].getX() - location[0].getX()))));
        // Same segment rule as the labels. Example: 5 categories on-tick gives 4 steps, between
        // categories gives 5.
        int segCnt = between ? segCount : ((segCount - 1) == 0 ? 1 : segCount - 1);
        // with a backward rotation the ticks are drawn only at the shifted cross line
        if (plot.getRotationX2() < 0 && offset > 0) {
            // With negative rotation the shift is applied once up front and offset is cleared. The
            // ticks then appear only on the shifted line and the loop ends after one pass.
            location[0].setY(location[0].getY() - offset);
            location[1].setY(location[1].getY() - offset);
            offset = 0;
        }
        PointF2 s = new PointF2();
        PointF2 e = new PointF2();
        // The loop body runs once. A positive offset moves the corners and runs it a second time
        // with offset 0, so it never runs more than twice.
        for (;;) {
            // Slopes up to 45 degrees get vertical ticks stepping in x. Steeper axes get
            // horizontal ticks stepping in y.
            if (angle <= Math.PI / 4) {
                boolean outside = false;
                boolean inside = false;
                // Code 0 sets both sides. Codes 1 and 3 pick one side and swap it when the X
                // rotation is negative. Any other code sets none.
                switch (gr.getAxisOptions().getMajorTickMark()) {
                    case 0:
                        inside = outside = true;
                        break;
                    case 1:
                        if (plot.getRotationX2() >= 0)
                            outside = true;
                        else
                            inside = true;
                        break;
                    case 3:
                        if (plot.getRotationX2() >= 0)
                            inside = true;
                        else
                            outside = true;
                        break;
                    default:
                        break;
                }
                // get the start and end point
                if (!gr.getAxisOptions().isPlotOrderReversed()) {
                    // In reversed order s and e are swapped, so the stepping starts from the other
                    // end.
                    location[0].copyTo(s);
                    location[1].copyTo(e);
                } else {
                    location[1].copyTo(s);
                    location[0].copyTo(e);
                }
                // Example: an axis from x 100 to 400 with 3 segments gives deltaX 100.
                float deltaX = (e.getX() - s.getX()) / segCnt;
                float deltaY = (e.getY() - s.getY()) / segCnt;
                // A zero-length step would never move x or y, so the method returns before
                // looping.
                if (deltaX == 0 && deltaY == 0)
                    return;

                float x = s.getX();
                float y = s.getY();
                // The test works in either direction and also accepts an x that rounds to an end
                // point. This catches float drift: with an end at 400, an x of 400.00003 still
                // gets its tick.
                while ((s.getX() <= x && x <= e.getX()) || (s.getX() >= x && x >= e.getX()) ||
                        MathUtil.roundToEven(x) == MathUtil.roundToEven(s.getX()) ||
                        MathUtil.roundToEven(x) == MathUtil.roundToEven(e.getX())) {
                    if (outside) {
                        // The outside flag draws the tick up from the line and the inside flag
                        // draws it down, each one major length.
                        gr.drawLine(x, y - majorOffset, x, y);
                    }
                    if (inside) {
                        gr.drawLine(x, y, x, y + majorOffset);
                    }

                    // append the scale
                    x = x + gr.getTickScale() * deltaX;
                    y = y + gr.getTickScale() * deltaY;
                }

                // draw all minor ticks at the even unit ticks skip the unit ticks
                outside = false;
                inside = false;
                switch (gr.getAxisOptions().getMinorTickMark()) {
                    case 0:
                        inside = outside = true;
                        break;
                    case 1:
                        if (plot.getRotationX2() >= 0)
                            outside = true;
                        else
                            inside = true;
                        break;
                    case 3:
                        if (plot.getRotationX2() >= 0)
                            inside = true;
                        else
                            outside = true;
                        break;
                    default:
                        break;
                }

                // Minor ticks start half a step in, so they fall midway between the major ticks.
                x = s.getX() + gr.getTickScale() * deltaX / 2;
                y = s.getY() + gr.getTickScale() * deltaY / 2;
                while ((s.getX() <= x && x <= e.getX()) || (s.getX() >= x && x >= e.getX()) ||
                        MathUtil.roundToEven(x) == MathUtil.roundToEven(s.getX()) ||
                        MathUtil.roundToEven(x) == MathUtil.roundToEven(e.getX())) {
                    if (outside) {
                        gr.drawLine(x, y - minorOffset, x, y);
                    }
                    if (inside) {
                        gr.drawLine(x, y, x, y + minorOffset);
                    }

                    // no major tick marks: minor ticks also go at the unit positions
                    if (gr.getAxisOptions().getMajorTickMark() == 2) {
                        // When the major code is 2, a minor tick is also drawn at the next unit
                        // position: step half forward, draw if in range, then step half back.
                        x = x + gr.getTickScale() * deltaX / 2;
                        y = y + gr.getTickScale() * deltaY / 2;
                        // This in-range check tests y even on this mostly horizontal branch.
                        if ((s.getY() <= y && y <= e.getY()) || (s.getY() >= y && y >= e.getY()) ||
                                MathUtil.roundToEven(y) == MathUtil.roundToEven(s.getY()) ||
                                MathUtil.roundToEven(y) == MathUtil.roundToEven(e.getY())) {
                            if (outside) {
                                gr.drawLine(x, y - minorOffset, x, y);
                            }
                            if (inside) {
                                gr.drawLine(x, y, x, y + minorOffset);
                            }
                        }

                        // Undoes the half step so the regular full step below keeps the midway
                        // spacing.
                        x = x - gr.getTickScale() * deltaX / 2;
                        y = y - gr.getTickScale() * deltaY / 2;
                    }
                    x = x + gr.getTickScale() * deltaX;
                    y = y + gr.getTickScale() * deltaY;
                }
            } else  // draw major tick marks for vertical axis
            {
                boolean outside = false;
                boolean inside = false;
                switch (gr.getAxisOptions().getMajorTickMark()) {
                    case 0:
                        inside = outside = true;
                        break;
                    case 1:
                        // For a steep axis, the side swaps for a Y rotation in [90, 225) or at 270
                        // and above. Example: 100 swaps, 240 does not, 300 swaps.
                        if (plot.getRotationY2() >= 90 && (plot.getRotationY2() < 225 || plot.getRotationY2() >= 270))
                            inside = true;
                        else
                            outside = true;
                        break;
                    case 3:
                        if (plot.getRotationY2() >= 90 && (plot.getRotationY2() < 225 || plot.getRotationY2() >= 270))
                            outside = true;
                        else
                            inside = true;
                        break;
                    default:
                        break;
                }

                // get the start and end point
                if (!gr.getAxisOptions().isPlotOrderReversed()) {
                    location[0].copyTo(s);
                    location[1].copyTo(e);
                } else {
                    location[1].copyTo(s);
                    location[0].copyTo(e);
                }

                float deltaX = (e.getX() - s.getX()) / segCnt;
                float deltaY = (e.getY() - s.getY()) / segCnt;
                if (deltaX == 0 && deltaY == 0)
                    return;

                float x = s.getX();
                // Here the loop tests y and moves x along with it, so the ticks follow a line that
                // is not quite vertical.
                for (float y = s.getY(); (s.getY() <= y && y <= e.getY()) || (s.getY() >= y && y >= e.getY()) ||
                        MathUtil.roundToEven(y) == MathUtil.roundToEven(s.getY()) ||
                        MathUtil.roundToEven(y) == MathUtil.roundToEven(e.getY()); y += gr.getTickScale() * deltaY) {
                    if (outside) {
                        // Horizontal ticks: the outside flag draws to the right of the line and
                        // the inside flag to the left.
                        gr.drawLine(x, y, x + majorOffset, y);
                    }
                    if (inside) {
                        gr.drawLine(x - majorOffset, y, x, y);
                    }
                    x += gr.getTickScale() * deltaX;
                }

                // draw all minor ticks at the even unit ticks skip the unit ticks
                outside = false;
                inside = false;
                switch (gr.getAxisOptions().getMinorTickMark()) {
                    case 0:
                        inside = outside = true;
                        break;
                    case 1:
                        if (plot.getRotationY2() >= 90 && (plot.getRotationY2() < 225 || plot.getRotationY2() >= 270))
                            inside = true;
                        else
                            outside = true;
                        break;
                    case 3:
                        if (plot.getRotationY2() >= 90 && (plot.getRotationY2() < 225 || plot.getRotationY2() >= 270))
                            outside = true;
                        else
                            inside = true;
                        break;
                    default:
                        break;
                }

                // Minor ticks start half a step in, between the major ticks, as in the shallow
                // branch.
                x = s.getX() + gr.getTickScale() * deltaX / 2;
                float y = s.getY() + gr.getTickScale() * deltaY / 2;
                while ((s.getY() <= y && y <= e.getY()) || (s.getY() >= y && y >= e.getY()) ||
                        MathUtil.roundToEven(y) == MathUtil.roundToEven(s.getY()) ||
                        MathUtil.roundToEven(y) == MathUtil.roundToEven(e.getY())) {
                    if (outside) {
                        gr.drawLine(x, y, x + minorOffset, y);
                    }
                    if (inside) {
                        gr.drawLine(x - minorOffset, y, x, y);
                    }

                    // no major tick marks: minor ticks also go at the unit positions
                    if (gr.getAxisOptions().getMajorTickMark() == 2) {
                        // Extra minor tick at the unit position when the major code is 2, with the
                        // same half-step-and-back pattern.
                        x = x + gr.getTickScale() * deltaX / 2;
                        y = y + gr.getTickScale() * deltaY / 2;
                        if ((s.getY() <= y && y <= e.getY()) || (s.getY() >= y && y >= e.getY()) ||
                                MathUtil.roundToEven(y) == MathUtil.roundToEven(s.getY()) ||
                                MathUtil.roundToEven(y) == MathUtil.roundToEven(e.getY())) {
                            if (outside) {
                                gr.drawLine(x, y, x + minorOffset, y);
                            }
                            if (inside) {
                                gr.drawLine(x - minorOffset, y, x, y);
                            }
                        }

                        x = x - gr.getTickScale() * deltaX / 2;
                        y = y - gr.getTickScale() * deltaY / 2;
                    }
                    x += gr.getTickScale() * deltaX;
                    y += gr.getTickScale() * deltaY;
                }
            }

            // draw the tick marks once more at the shifted cross line
            if (offset <= 0)
                return;
            // Second pass: the corners move up by the cross offset, and offset 0 makes the next
            // check return.
            location[0].setY(location[0].getY() - offset);
            location[1].setY(location[1].getY() - offset);
            offset = 0;
        }
    }

    /**
     * Date version of drawMajorTicks. It uses the same two-pass loop and the same side rules, but
     * each step is a whole number of date base units.
     */
    private static void drawMinorTicks(int offset, AxisContext gr) {
        ChartLayout plot = gr.getChartLayout();
        if ((gr.getAxisOptions().getMajorTickMark() == 2 && gr.getAxisOptions().getMinorTickMark() == 2) || !gr.getAxisOptions().isVisible())
            return;

        float majorOffset = AxisLabelLayout4.majorTickLength(gr.getFont().getSize());
        float minorOffset = AxisLabelLayout4.minorTickLength(gr.getFont().getSize());
        PointF2[] location = ChartLayoutEngine.computeBarCorners(plot);
        double angle = location[1].getX() == location[0].getX() ? Math.PI / 2 : MathUtil.atan(MathUtil.abs(((location[0].getY() - location[1].getY()) / (location[1].getX() - location[0].getX()))));
        PointF2 s = new PointF2();
        PointF2 e = new PointF2();
        // The base unit scale is passed to every dateDifference call below.
        int unit = gr.getAxisOptions().getBaseUnitScale();
        // The segment count comes from the context, as in drawDateAxis. A count of 0 makes the
        // deltas infinite.
        int segCnt = gr.getSegmentCount();
        // with a backward rotation the ticks are drawn only at the shifted cross line
        if (plot.getRotationX2() < 0 && offset > 0) {
            location[0].setY(location[0].getY() - offset);
            location[1].setY(location[1].getY() - offset);
            offset = 0;
        }
        // One pass on the axis line, then one more at the shifted line when offset is positive.
        for (;;) {
            if (angle <= Math.PI / 4) {
                boolean outside = false;
                boolean inside = false;
                switch (gr.getAxisOptions().getMajorTickMark()) {
                    case 0:
                        inside = outside = true;
                        break;
                    case 1:
                        if (plot.getRotationX2() >= 0)
                            outside = true;
                        else
                            inside = true;
                        break;
                    case 3:
                        if (plot.getRotationX2() >= 0)
                            inside = true;
                        else
                            outside = true;
                        break;
                    default:
                        break;
                }
                // get the start and end point
                if (!gr.getAxisOptions().isPlotOrderReversed()) {
                    location[0].copyTo(s);
                    location[1].copyTo(e);
                } else {
                    location[1].copyTo(s);
                    location[0].copyTo(e);
                }

                // One base date unit expressed in screen points along the axis. This helper has no
                // guard for zero deltas.
                float deltaX = (e.getX() - s.getX()) / segCnt;
                float deltaY = (e.getY() - s.getY()) / segCnt;
                float x = s.getX();
                float y = s.getY();

                // draw all major ticks at the unit position
                while ((s.getX() <= x && x <= e.getX()) || (s.getX() >= x && x >= e.getX()) ||
                        MathUtil.roundToEven(x) == MathUtil.roundToEven(s.getX()) ||
                        MathUtil.roundToEven(x) == MathUtil.roundToEven(e.getX())) {
                    // Major ticks start at s itself and step by the major date unit.
                    if (outside) {
                        gr.drawLine(x, y - majorOffset, x, y);
                    }
                    if (inside) {
                        gr.drawLine(x, y, x, y + majorOffset);
                    }

                    // append the scale by the major date unit
                    x += deltaX * AxisLabelLayout4.dateDifference(unit,
                            AxisLabelLayout4.addDateUnits(gr.getAxisOptions().getBaseUnitScale(), gr.getMajorUnitType(),
                                    TypeHelper.toInt(Double.valueOf(gr.getMajorUnit()), 14),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false),
                            TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false);
                    // The step is the base-unit count between the minimum date and the minimum
                    // plus one major unit. It is always measured from the minimum and not from the
                    // current tick, so every step is the same size. Example: a difference of 7
                    // with deltaX 3 moves 21 points.
                    y += deltaY * AxisLabelLayout4.dateDifference(unit,
                            AxisLabelLayout4.addDateUnits(gr.getAxisOptions().getBaseUnitScale(), gr.getMajorUnitType(),
                                    TypeHelper.toInt(Double.valueOf(gr.getMajorUnit()), 14),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false),
                            TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false);
                }

                // draw all minor ticks at the minor unit position
                outside = false;
                inside = false;
                switch (gr.getAxisOptions().getMinorTickMark()) {
                    case 0:
                        inside = outside = true;
                        break;
                    case 1:
                        if (plot.getRotationX2() >= 0)
                            outside = true;
                        else
                            inside = true;
                        break;
                    case 3:
                        if (plot.getRotationX2() >= 0)
                            inside = true;
                        else
                            outside = true;
                        break;
                    default:
                        break;
                }
                // Minor ticks restart from s, so the first minor tick lands on the first major
                // tick.
                x = s.getX();
                y = s.getY();
                while ((s.getX() <= x && x <= e.getX()) || (s.getX() >= x && x >= e.getX()) ||
                        MathUtil.roundToEven(x) == MathUtil.roundToEven(s.getX()) ||
                        MathUtil.roundToEven(x) == MathUtil.roundToEven(e.getX())) {
                    if (outside) {
                        gr.drawLine(x, y - minorOffset, x, y);
                    }
                    if (inside) {
                        gr.drawLine(x, y, x, y + minorOffset);
                    }

                    // append the scale by the minor date unit
                    x += deltaX * AxisLabelLayout4.dateDifference(unit,
                            AxisLabelLayout4.addDateUnits(gr.getAxisOptions().getBaseUnitScale(), gr.getMinorUnitType(),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinorUnit()), 14),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false),
                            TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false);
                    // Same constant-step rule as the major ticks, but using the minor unit and its
                    // type.
                    y += deltaY * AxisLabelLayout4.dateDifference(unit,
                            AxisLabelLayout4.addDateUnits(gr.getAxisOptions().getBaseUnitScale(), gr.getMinorUnitType(),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinorUnit()), 14),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false),
                            TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false);
                }
            } else  // draw major tick marks for vertical axis
            {
                boolean outside = false;
                boolean inside = false;
                switch (gr.getAxisOptions().getMajorTickMark()) {
                    case 0:
                        inside = outside = true;
                        break;
                    case 1:
                        if (plot.getRotationY2() >= 90 && (plot.getRotationY2() < 225 || plot.getRotationY2() >= 270))
                            inside = true;
                        else
                            outside = true;
                        break;
                    case 3:
                        if (plot.getRotationY2() >= 90 && (plot.getRotationY2() < 225 || plot.getRotationY2() >= 270))
                            outside = true;
                        else
                            inside = true;
                        break;
                    default:
                        break;
                }

                // get the start and end point
                if (!gr.getAxisOptions().isPlotOrderReversed()) {
                    location[0].copyTo(s);
                    location[1].copyTo(e);
                } else {
                    location[1].copyTo(s);
                    location[0].copyTo(e);
                }

                float deltaX = (e.getX() - s.getX()) / segCnt;
                float deltaY = (e.getY() - s.getY()) / segCnt;
                float x = s.getX();
                float y = s.getY();

                // Steep axis: stepping and the range test run along y, and x follows with deltaX.
                while ((s.getY() <= y && y <= e.getY()) || (s.getY() >= y && y >= e.getY()) ||
                        MathUtil.roundToEven(y) == MathUtil.roundToEven(s.getY()) ||
                        MathUtil.roundToEven(y) == MathUtil.roundToEven(e.getY())) {
                    if (outside) {
                        gr.drawLine(x, y, x + majorOffset, y);
                    }
                    if (inside) {
                        gr.drawLine(x - majorOffset, y, x, y);
                    }

                    // append scale
                    x += deltaX * AxisLabelLayout4.dateDifference(unit,
                            AxisLabelLayout4.addDateUnits(gr.getAxisOptions().getBaseUnitScale(), gr.getMajorUnitType(),
                                    TypeHelper.toInt(Double.valueOf(gr.getMajorUnit()), 14),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false),
                            TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false);
                    // The y step uses the same base-unit count as the x step above.
                    y += deltaY * AxisLabelLayout4.dateDifference(unit,
                            AxisLabelLayout4.addDateUnits(gr.getAxisOptions().getBaseUnitScale(), gr.getMajorUnitType(),
                                    TypeHelper.toInt(Double.valueOf(gr.getMajorUnit()), 14),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false),
                            TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false);
                }

                // draw all minor ticks at the minor unit position
                outside = false;
                inside = false;
                switch (gr.getAxisOptions().getMinorTickMark()) {
                    case 0:
                        inside = outside = true;
                        break;
                    case 1:
                        if (plot.getRotationY2() >= 90 && (plot.getRotationY2() < 225 || plot.getRotationY2() >= 270))
                            inside = true;
                        else
                            outside = true;
                        break;
                    case 3:
                        if (plot.getRotationY2() >= 90 && (plot.getRotationY2() < 225 || plot.getRotationY2() >= 270))
                            outside = true;
                        else
                            inside = true;
                        break;
                    default:
                        break;
                }

                x = s.getX();
                y = s.getY();
                boolean starting;
                while ((s.getY() <= y && y <= e.getY()) || (s.getY() >= y && y >= e.getY()) ||
                        MathUtil.roundToEven(y) == MathUtil.roundToEven(s.getY()) ||
                        MathUtil.roundToEven(y) == MathUtil.roundToEven(e.getY())) {
                    if (outside) {
                        gr.drawLine(x, y, x + minorOffset, y);
                    }
                    if (inside) {
                        gr.drawLine(x - minorOffset, y, x, y);
                    }

                    starting = false;

                    // append minor tick scale
                    x += deltaX * AxisLabelLayout4.dateDifference(unit,
                            AxisLabelLayout4.addDateUnits(gr.getAxisOptions().getBaseUnitScale(), gr.getMinorUnitType(),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinorUnit()), 14),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), starting),
                            TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), starting);
                    // The flag passed here is set to false just before, so both calls match those
                    // in the other loops.
                    y += deltaY * AxisLabelLayout4.dateDifference(unit,
                            AxisLabelLayout4.addDateUnits(gr.getAxisOptions().getBaseUnitScale(), gr.getMinorUnitType(),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinorUnit()), 14),
                                    TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), starting),
                            TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), starting);
                }
            }

            // draw the tick marks once more at the shifted cross line
            if (offset <= 0)
                return;
            // Second pass at the shifted cross line. After this, offset 0 ends the loop.
            location[0].setY(location[0].getY() - offset);
            location[1].setY(location[1].getY() - offset);
            offset = 0;
        }
    }

    /**
     * Draws a horizontal value axis along the bar corners. It places the line and labels at the
     * bottom, or at the top when the primary value axis is reversed or has cross type 1, then
     * draws the ticks.
     */
    static void drawAxisLabels(AxisContext gr) {
        // draw the axis line
        ChartLayout plot = gr.getChartLayout();
        // As in drawValueAxis, chart type 73 takes the first series' type to decide on percent
        // formatting.
        final int type = plot.getChart().getType() != 73 ? plot.getChart().getType() : plot.getChart().getChartData().getSeries().get_Item(0).getType();
        // The same condition picks the axis line: corners 0 and 1 in the normal case, otherwise
        // corners 2 and 3 raised by the wall height.
        PointF2[] location = ChartLayoutEngine.computeBarCorners(plot);
        // draw the axis line
        if (!gr.getChartLayout().getPrimaryValueAxis().getAxisOptions().isPlotOrderReversed() && gr.getChartLayout().getPrimaryValueAxis().getAxisOptions().getCrossType() != 1)
            gr.drawLine(location[0].getX(), location[0].getY(), location[1].getX(), location[1].getY());
        else
            gr.drawLine(location[2].getX(), location[2].getY() - plot.getWall().getHeight(), location[3].getX(), location[3].getY() - plot.getWall().getHeight());

        // Needs at least one series with one point. Used only on the multi-level path or replaced
        // by "0%".
        String format = ((DataPoint2) (((ChartSeriesWrapper) gr.getChartLayout().getAllSeries().get_Item(0)).getPoints().get_Item(0))).getText();

        boolean sourceLinked = false;
        float offset = 0;
        float y;
        // Bottom placement puts labels one major tick below the line. Top placement lifts them
        // above the raised line by a tick length and the title height.
        if (!gr.getChartLayout().getPrimaryValueAxis().getAxisOptions().isPlotOrderReversed() && gr.getChartLayout().getPrimaryValueAxis().getAxisOptions().getCrossType() != 1)
            y = location[0].getY() + AxisLabelLayout4.majorTickLength(gr.getFont().getSize());
        else
            y = location[2].getY() - plot.getWall().getHeight() - AxisLabelLayout4.majorTickLength(gr.getFont().getSize()) - gr.getTitleSize().getHeight();

        double labelValue;
        float x;

        List labels = gr.labels;
        // Logarithmic axes compare gaps in logOf space, as in drawValueAxis.
        double maxValue = gr.getAxisOptions().isLogarithmic() ? gr.logOf(gr.getMaxValue()) : gr.getMaxValue();
        double minValue = gr.getAxisOptions().isLogarithmic() ? gr.logOf(gr.getMinValue()) : gr.getMinValue();
        double majorUnit = gr.getAxisOptions().isLogarithmic() ? gr.logOf(gr.getMajorUnit()) : gr.getMajorUnit();
        for (int i = 0; i < gr.labels.size(); i++) {
            // append the label value
            double value = TypeHelper.convert(gr.labels.get_Item(i), double.class).doubleValue();
            labelValue = gr.getAxisOptions().isLogarithmic() ? gr.logOfValue(value) : value;
            // skip labels that are not one major unit away from their neighbour
            if (i - 1 > 0) {
                // Same neighbour rule as drawValueAxis: from index 2 the gap to the previous label
                // must equal the major unit exactly, while indexes 0 and 1 check the next label.
                double diff = MathUtil.abs(ChartValueHelper.subtractPrecise(value, TypeHelper.convert(labels.get_Item(i - 1), double.class).doubleValue()));
                if (diff != majorUnit)
                    continue;
            } else if (i + 1 < labels.size()) {
                double diff = MathUtil.abs(ChartValueHelper.subtractPrecise(value, TypeHelper.convert(labels.get_Item(i + 1), double.class).doubleValue()));
                if (diff != majorUnit)
                    continue;
            }

            // Scales across the wall width. Example: min 0, max 50, value 10, width 400 gives pos
            // 80.
            float pos = (float) (((value - minValue) / (maxValue - minValue)) * plot.getWall().getWidth());
            // Reversed order measures from the right corner (1 or 3) leftward, otherwise from the
            // left corner (0 or 2) rightward.
            if (!gr.getChartLayout().getPrimaryValueAxis().getAxisOptions().isPlotOrderReversed() && gr.getChartLayout().getPrimaryValueAxis().getAxisOptions().getCrossType() != 1) {
                if (!gr.getAxisOptions().isPlotOrderReversed())
                    x = location[0].getX() + pos;
                else
                    x = location[1].getX() - pos;
            } else if (!gr.getAxisOptions().isPlotOrderReversed())
                x = location[2].getX() + pos;
            else
                x = location[3].getX() - pos;
            if (gr.getAxisOptions().getTickLabelPosition() != 3) {
                // Percent types divide by 100. The format variable keeps "0%" for the later labels
                // of this call.
                if (ChartTypeCharacterizer.isPercentType(type)) {
                    labelValue /= 100;
                    format = "0%";
                }
                String text;
                double labelv = gr.getAxisOptions().isLogarithmic() ? labelValue : labelValue * AxisLabelLayout4.getDisplayUnitFactor(gr);
                ColorValue color = gr.getLabelContext().newColorValue();
                if (gr.isMultiLevel()) {
                    text = DateFormatHelper.format(labelv, format, sourceLinked);
                    DateFormatHelper.formatColor(labelv, format, color.copy()).apply(color);
                } else {
                    text = AxisLabelLayout4.formatLabel(labelv, gr);
                    DateFormatHelper.formatColor(labelv, gr.getAxisOptions().getNumberFormat(), color.copy()).apply(color);
                }

                // The box is centred horizontally on x and starts at the label y. This path passes
                // alignment 1 with 1.
                TextMeasurer3.fitShapeToBox(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(new RectangleF2(x - gr.maxLabelWidth / 2.0f, y, gr.maxLabelWidth, gr.maxLabelHeight).copy())).copy(), text, gr.getRotation(), gr.getTextStyle(), color.copy(), 1, 1, plot);
            }
        }

        // draw the major and minor tick marks
        drawAxisTickLines(gr);
    }

    /**
     * Draws vertical major and minor ticks along the bottom corner edge. Positions are scaled from
     * data values and stepped by the major or minor unit.
     */
    private static void drawAxisTickLines(AxisContext gr) {
        if (!gr.getAxisOptions().isVisible())
            return;

        // draw all major tick marks at the major unit position
        PointF2[] location = ChartLayoutEngine.computeBarCorners(gr.getChartLayout());

        PointF2 s = new PointF2();
        PointF2 e = new PointF2();
        boolean outside = false;
        boolean inside = false;
        // Reversed order starts from corner 1, so the scale below comes out negative and ticks
        // step leftward.
        if (!gr.getAxisOptions().isPlotOrderReversed()) {
            location[0].copyTo(s);
            location[1].copyTo(e);
        } else {
            location[1].copyTo(s);
            location[0].copyTo(e);
        }

        // Screen points per data unit. Example: span 400, range 0..100 gives 4, so a major unit of
        // 20 steps 80 points.
        float scale = (float) ((e.getX() - s.getX()) / (gr.getMaxValue() - gr.getMinValue()));
        // Major code 2 skips the major ticks, but the minor ticks can still be drawn below.
        if (gr.getAxisOptions().getMajorTickMark() != 2) {
            switch (gr.getAxisOptions().getMajorTickMark()) {
                case 0:
                    inside = outside = true;
                    break;
                case 1:
                    outside = true;
                    break;
                case 3:
                    inside = true;
                    break;
                default:
                    break;
            }
            float x = s.getX();
            float y = s.getY();
            float size = AxisLabelLayout4.majorTickLength(gr.getFont().getSize());
            // Same two-direction range test with end rounding as the other tick loops.
            while ((s.getX() <= x && x <= e.getX()) || (s.getX() >= x && x >= e.getX()) ||
                    MathUtil.roundToEven(x) == MathUtil.roundToEven(s.getX()) ||
                    MathUtil.roundToEven(x) == MathUtil.roundToEven(e.getX())) {
                if (outside) {
                    gr.drawLine(x, y - size, x, y);
                }
                if (inside) {
                    gr.drawLine(x, y, x, y + size);
                }

                // append the major unit x
                x += (scale * (float) gr.getMajorUnit());
            }
        }

        // draw all minor ticks
        if (gr.getAxisOptions().getMinorTickMark() == 2)
            return;

        // Flags are reset before the minor switch. Minor codes 1 and 3 use fixed sides here and do
        // not depend on rotation.
        outside = false;
        inside = false;
        switch (gr.getAxisOptions().getMinorTickMark()) {
            case 0:
                inside = outside = true;
                break;
            case 1:
                outside = true;
                break;
            case 3:
                inside = true;
                break;
            default:
                break;
        }

        // Minor ticks start at s, so the first one lands on the first major tick.
        float x = s.getX();
        float y = s.getY();
        float size = AxisLabelLayout4.minorTickLength(gr.getFont().getSize());
        while ((s.getX() <= x && x <= e.getX()) || (s.getX() >= x && x >= e.getX()) ||
                MathUtil.roundToEven(x) == MathUtil.roundToEven(s.getX()) ||
                MathUtil.roundToEven(x) == MathUtil.roundToEven(e.getX())) {
            if (outside) {
                gr.drawLine(x, y - size, x, y);
            }
            if (inside) {
                gr.drawLine(x, y, x, y + size);
            }

            // append the minor unit x
            x = x + (scale * (float) gr.getMinorUnit());
        }
    }

    /**
     * Draws a vertical category axis at the left corner edge. It places the cross line, the axis
     * line, and one label per segment centred in its slot, then the ticks and any multi-level
     * labels. Date axes go to drawBandLabels.
     */
    static void drawCategoryLabels(int segCount, Rectangle2 groupRect, AxisContext gr, ChartLayout plot) {
        // date axes are drawn separately
        if (gr.getAxisOptions().getCategoryAxisType() == 1) {
            drawBandLabels(gr, plot);
            return;
        }

        // get the location and scale
        PointF2[] location = ChartLayoutEngine.computeBarCorners(plot);

        // Cross distance in data values, measured from the maximum when reversed.
        double height = plot.getPrimaryCategoryAxis().getAxisOptions().isPlotOrderReversed() ?
                plot.getPrimaryCategoryAxis().getMaxValue() - plot.getPrimaryCategoryAxis().getCrossValue() :
                plot.getPrimaryCategoryAxis().getCrossValue() - plot.getPrimaryCategoryAxis().getMinValue();

        // adjust position of the cross point
        int offset = TypeHelper.toInt(Double.valueOf(height / (plot.getPrimaryCategoryAxis().getMaxValue() - plot.getPrimaryCategoryAxis().getMinValue()) * plot.getWall().getWidth()), 14);
        // The offset is scaled by the wall width, and the cross line is drawn as a vertical line
        // that far to the right. Example: values 0..4, cross 1, width 400 gives offset 100.
        if (offset != 0) {
            gr.drawLine(location[0].getX() + offset, location[0].getY(), location[0].getX() + offset, location[0].getY() - plot.getWall().getHeight());
        }

        // draw the axis line
        if (plot.getRotationX2() >= 0) {
            // The base vertical axis line is drawn only for a non-negative X rotation.
            gr.drawLine(location[0].getX(), location[0].getY(), location[0].getX(), location[0].getY() - plot.getWall().getHeight());
        }

        // draw labels
        if (gr.getAxisOptions().getTickLabelPosition() == 2) {
            // Position 2 moves the label anchor onto the shifted line.
            location[0].setX(location[0].getX() + offset);
        }

        // draw category labels
        float xAdd = 0;
        // The label gap is the tick offset, plus both tick lengths when labels are shown.
        float yAdd = gr.getTickOffset();
        if (gr.getAxisOptions().getTickLabelPosition() != 3) {
            float fontSize = gr.getFont().getSize();
            yAdd += AxisLabelLayout4.majorTickLength(fontSize) + AxisLabelLayout4.minorTickLength(fontSize);
        }

        // Alignment code 2 is used for every label box here.
        int xAlign = 2;
        // Each box ends the label gap left of the axis line.
        float x = location[0].getX() - gr.labelWidth - yAdd;
        // Each segment gets an equal slot. Example: wall height 300 and 3 segments give 100 per
        // slot.
        float unitHeight = plot.getWall().getHeight() / segCount;
        List categories = plot.getPrimaryCategories();
        boolean useGroupLevel = gr.isMultiLevel() && categories.size() > 0;
        // get the label height and delta y
        for (int i = 0; i < segCount; i++) {
            // append the y
            double y = (double) (i * unitHeight) + unitHeight / 2;
            // Slot centre from the bottom: i 1 gives 150. In normal order the box top is bottom
            // minus 150 minus half the label height. Reversed order measures down from the top.
            float realY;
            if (gr.getAxisOptions().isPlotOrderReversed())
                realY = (float) (location[0].getY() - plot.getWall().getHeight() + y) - gr.labelHeight / 2.0f;
            else
                realY = (float) (location[0].getY() - y) - gr.labelHeight / 2.0f;

            // draw labels
            if (gr.getAxisOptions().getTickLabelPosition() != 3 && (i % gr.getLabelInterval() == 0) && i < gr.labels.size()) {
                String label;

                // A label is drawn only on interval indexes that also have a label. Other slots
                // get nothing.
                ColorValue color = gr.getLabelContext().newColorValue();
                // The non-group path formats with the axis number format. The group path takes
                // text and colour from the category node's label and visibility.
                if (!useGroupLevel) {
                    label = AxisLabelLayout4.formatLabel(gr.labels.get_Item(i), gr);
                    DateFormatHelper.formatColor(gr.labels.get_Item(i), gr.getAxisOptions()
                            .getNumberFormat(), color.copy()).apply(color);
                } else {
                    String cat = "";
                    boolean visible = false;
                    if (i < categories.size()) {
                        cat = ((CategoryNode) (categories.get_Item(i))).getLabel();
                    }
                    if (i < categories.size()) {
                        visible = ((CategoryNode) (categories.get_Item(i))).isVisible();
                    }
                    label = DateFormatHelper.format(gr.labels.get_Item(i), cat, visible);
                    DateFormatHelper.formatColor(gr.labels.get_Item(i), cat, color.copy()).apply(color);
                }
                // The box size comes from the context's labelWidth and labelHeight, not the
                // measured maxima.
                TextMeasurer3.fitShapeToBox(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(new RectangleF2(x, realY, gr.labelWidth, gr.labelHeight).copy())).copy(), label, gr.getRotation(), gr.getTextStyle(), color.copy(), xAlign, 2, plot);
            }
        }

        // draw the major and minor tick marks
        drawCategoryTicks(offset, segCount, gr);

        // draw multi-level category labels
        List[] labels = plot.getPrimaryLevels();
        // Extra levels need level lists and primary categories, and labels not at position 3.
        if (labels != null && labels.length > 0 && categories.size() > 0) {
            if (gr.getAxisOptions().getTickLabelPosition() != 3) {
                float yCross;
                if (!gr.getAxisOptions().isPlotOrderReversed())
                    yCross = location[0].getY();
                else
                    yCross = location[0].getY() - plot.getWall().getHeight();
                // The level area starts one gap per level, plus one more, and the widest label
                // further left of the axis.
                float xCross = location[0].getX() - yAdd * (labels.length + 1) - gr.maxLabelWidth;
                float y = location[0].getX();
                AxisLabelLayout4.drawCategoryLabels(labels, true, unitHeight, groupRect.copy(), yAdd, y, xCross, yCross, gr);
            }
        }
    }

    /**
     * Date version of drawCategoryLabels. Each label's slot comes from its date distance to the
     * axis minimum, not from its list index.
     */
    private static void drawBandLabels(AxisContext gr, ChartLayout plot) {
        // draw the axis line
        ChartWallRenderContext wall = plot.getWall();
        PointF2[] location = ChartLayoutEngine.computeBarCorners(plot);

        double height = plot.getPrimaryCategoryAxis().getAxisOptions().isPlotOrderReversed() ?
                plot.getPrimaryCategoryAxis().getMaxValue() - plot.getPrimaryCategoryAxis().getCrossValue() :
                plot.getPrimaryCategoryAxis().getCrossValue() - plot.getPrimaryCategoryAxis().getMinValue();

        // adjust position of the cross point
        int offset = TypeHelper.toInt(Double.valueOf(height / (plot.getPrimaryCategoryAxis().getMaxValue() - plot.getPrimaryCategoryAxis().getMinValue()) * plot.getWall().getWidth()), 14);
        if (offset != 0) {
            gr.drawLine(location[0].getX() + offset, location[0].getY(), location[0].getX() + offset, location[0].getY() - plot.getWall().getHeight());
        }

        // draw the axis line
        if (plot.getRotationX2() >= 0) {
            gr.drawLine(location[0].getX(), location[0].getY(), location[0].getX(), location[0].getY() - plot.getWall().getHeight());
        }

        // draw labels
        if (gr.getAxisOptions().getTickLabelPosition() == 2) {
            location[0].setX(location[0].getX() + offset);
        }

        // draw date labels
        List labels = gr.labels;
        float offX = 0;
        float xAdd = gr.getTickOffset();
        // Half the measured label height, used to centre each box on its slot.
        float yAdd = gr.maxLabelHeight / 2.0f;
        int xAlign = 2;
        // Boxes end one tick offset left of the axis. The tick lengths are not added here.
        float x = location[0].getX() - gr.maxLabelWidth - xAdd;
        List categories = plot.getPrimaryCategories();
        boolean useGroupLevel = gr.isMultiLevel() && categories.size() > 0;
        // Axis bounds become whole date numbers for the dateDifference calls.
        int maxDate = TypeHelper.toInt(Double.valueOf(gr.getMaxValue()), 14);
        int minDate = TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14);
        int unit = gr.getAxisOptions().getBaseUnitScale();
        // One slot per base unit, both ends included. Example: a difference of 9 gives 10 slots.
        int segCount = AxisLabelLayout4.dateDifference(unit, maxDate, minDate, false) + 1;
        // Example: wall height 200 with 10 slots gives 20 per slot.
        float unitHeight = wall.getHeight() / segCount;
        for (int i = 0; i < labels.size(); i++) {
            // the unit index is the date difference from the minimum
            float y = unitHeight * AxisLabelLayout4.dateDifference(unit, ConvertHelper.toInt(gr.labels.get_Item(i)), minDate, false) + unitHeight / 2;
            // The slot centre is the label's base-unit distance from the minimum, times the slot
            // height, plus half a slot. Example: distance 3 with slots of 20 gives 70 from the
            // bottom.
            float realY;
            if (gr.getAxisOptions().isPlotOrderReversed())
                realY = location[0].getY() - plot.getWall().getHeight() + y;
            else
                realY = location[0].getY() - y;

            // draw labels
            if (gr.getAxisOptions().getTickLabelPosition() != 3 &&
                    (i % gr.getLabelInterval() == 0) && i < gr.labels.size()) {
                String label;

                ColorValue color = gr.getLabelContext().newColorValue();
                if (!useGroupLevel) {
                    label = AxisLabelLayout4.formatLabel(gr.labels.get_Item(i), gr);
                    DateFormatHelper.formatColor(gr.labels.get_Item(i), gr.getAxisOptions()
                            .getNumberFormat(), color.copy()).apply(color);
                } else {
                    String cat = "";
                    boolean visible = false;
                    if (i < categories.size()) {
                        cat = ((CategoryNode) (categories.get_Item(i))).getLabel();
                    }
                    if (i < categories.size()) {
                        visible = ((CategoryNode) (categories.get_Item(i))).isVisible();
                    }
                    label = DateFormatHelper.format(gr.labels.get_Item(i), cat, visible);
                    DateFormatHelper.formatColor(gr.labels.get_Item(i), cat, color.copy()).apply(color);
                }
                // The box is centred on realY by the half height, and sized to the measured
                // maximum label.
                TextMeasurer3.fitShapeToBox(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(new RectangleF2(x, realY - yAdd, gr.maxLabelWidth, gr.maxLabelHeight).copy())).copy(), label, gr.getRotation(), gr.getTextStyle(), color.copy(), xAlign, 2, plot);
            }
        }

        // draw the major and minor tick marks
        drawCategoryMinorTicks(offset, gr);
    }

    /**
     * Draws ticks on a vertical category axis over the wall height. A major tick goes at each unit
     * step and a minor tick half a step before it. A second pass repeats them at the cross line
     * shifted right by offset.
     */
    private static void drawCategoryTicks(int offset, int segCount, AxisContext gr) {
        ChartLayout plot = gr.getChartLayout();
        ChartWallRenderContext wall = plot.getWall();
        // Nothing is drawn when both codes are 2 or the axis is hidden.
        if ((gr.getAxisOptions().getMajorTickMark() == 2 && gr.getAxisOptions().getMinorTickMark() == 2) || !gr.getAxisOptions().isVisible())
            return;

        PointF2[] location = ChartLayoutEngine.computeBarCorners(plot);
        PointF2 s = new PointF2();
        PointF2 e = new PointF2();
        // The loop body runs once more when offset is positive. It moves corner 0 right and clears
        // offset, so there are at most two passes.
        for (;;) {
            // major tick marks at the unit ticks
            boolean outside = false;
            boolean inside = false;
            switch (gr.getAxisOptions().getMajorTickMark()) {
                case 0:
                    outside = inside = true;
                    break;
                case 1:
                    outside = true;
                    break;
                case 3:
                    inside = true;
                    break;
                default:
                    break;
            }

            // minor ticks half a unit before each unit tick
            boolean minorInside = false;
            boolean minorOutside = false;
            switch (gr.getAxisOptions().getMinorTickMark()) {
                case 0:
                    minorInside = minorOutside = true;
                    break;
                case 1:
                    minorOutside = true;
                    break;
                case 3:
                    minorInside = true;
                    break;
                default:
                    break;
            }
            // Reversed order starts at the top of the wall and runs down. Normal order starts at
            // the bottom and runs up.
            if (gr.getAxisOptions().isPlotOrderReversed()) {
                s = new PointF2(location[0].getX(), location[0].getY() - wall.getHeight());
                e = new PointF2(location[0].getX(), location[0].getY());
            } else {
                s = new PointF2(location[0].getX(), location[0].getY());
                e = new PointF2(location[0].getX(), location[0].getY() - wall.getHeight());
            }

            // Example: wall height 300, 3 segments, normal order gives deltaY -100, stepping
            // upward.
            float deltaY = (e.getY() - s.getY()) / segCount;
            float x = s.getX();
            float y = s.getY();
            float majorOffset = AxisLabelLayout4.majorTickLength(gr.getFont().getSize());
            // The loop test and the inner test are the same, so every step that stays in the loop
            // gets a major tick.
            for (; (s.getY() <= y && y <= e.getY()) || (s.getY() >= y && y >= e.getY()) ||
                    MathUtil.roundToEven(y) == MathUtil.roundToEven(s.getY()) ||
                    MathUtil.roundToEven(y) == MathUtil.roundToEven(e.getY()); y += gr.getTickScale() * deltaY) {
                // draw big tick mark
                if ((s.getY() <= y && y <= e.getY()) || (s.getY() >= y && y >= e.getY()) ||
                        MathUtil.roundToEven(y) == MathUtil.roundToEven(s.getY()) ||
                        MathUtil.roundToEven(y) == MathUtil.roundToEven(e.getY())) {
                    if (outside) {
                        gr.drawLine(x, y, x + majorOffset, y);
                    }
                    if (inside) {
                        gr.drawLine(x - majorOffset, y, x, y);
                    }
                }

                // The minor tick sits half a step behind the current major tick. The first one,
                // behind s, is kept only if it rounds to an end point.
                float minorY = y - gr.getTickScale() * deltaY / 2.0f;
                if ((s.getY() <= minorY && minorY <= e.getY()) || (s.getY() >= minorY && minorY >= e.getY()) ||
                        MathUtil.roundToEven(minorY) == MathUtil.roundToEven(s.getY()) ||
                        MathUtil.roundToEven(minorY) == MathUtil.roundToEven(e.getY())) {
                    if (minorOutside) {
                        gr.drawLine(x, minorY, x + majorOffset, minorY);
                    }
                    if (minorInside) {
                        gr.drawLine(x - majorOffset, minorY, x, minorY);
                    }
                }
            }

            // the last minor tick when a unit step is longer than the axis
            if (gr.getTickScale() * deltaY > e.getY() - s.getY()) {
                // After the loop, y has stepped past the end. This check compares the step with
                // the axis span and, when it passes, tries one more minor tick half a step back.
                float minorY = y - gr.getTickScale() * deltaY / 2.0f;
                if ((s.getY() <= minorY && minorY <= e.getY()) || (s.getY() >= minorY && minorY >= e.getY()) ||
                        MathUtil.roundToEven(minorY) == MathUtil.roundToEven(s.getY()) ||
                        MathUtil.roundToEven(minorY) == MathUtil.roundToEven(e.getY())) {
                    if (minorOutside) {
                        gr.drawLine(x, minorY, x + majorOffset, minorY);
                    }
                    if (minorInside) {
                        gr.drawLine(x - majorOffset, minorY, x, minorY);
                    }
                }
            }

            // draw the tick marks once more at the shifted cross line
            if (offset <= 0) {
                break;
            }

            // The second pass moves only x, because this axis is vertical.
            location[0].setX(location[0].getX() + offset);
            offset = 0;
        }
    }

    /**
     * Date version of drawCategoryTicks for a vertical axis. Major and minor ticks step by whole
     * date units scaled over the wall height, with the same two-pass cross-line repeat.
     */
    private static void drawCategoryMinorTicks(int offset, AxisContext gr) {
        ChartLayout plot = gr.getChartLayout();
        ChartWallRenderContext wall = plot.getWall();
        if ((gr.getAxisOptions().getMajorTickMark() == 2 && gr.getAxisOptions().getMinorTickMark() == 2) || !gr.getAxisOptions().isVisible())
            return;

        PointF2[] location = ChartLayoutEngine.computeBarCorners(plot);
        PointF2 s = new PointF2();
        PointF2 e = new PointF2();
        for (;;) {
            // draw all major tick marks at the unit ticks
            boolean outside = false;
            boolean inside = false;
            switch (gr.getAxisOptions().getMajorTickMark()) {
                case 0:
                    outside = inside = true;
                    break;
                case 1:
                    outside = true;
                    break;
                case 3:
                    inside = true;
                    break;
                default:
                    break;
            }
            if (gr.getAxisOptions().isPlotOrderReversed()) {
                s = new PointF2(location[0].getX(), location[0].getY() - wall.getHeight());
                e = new PointF2(location[0].getX(), location[0].getY());
            } else {
                s = new PointF2(location[0].getX(), location[0].getY());
                e = new PointF2(location[0].getX(), location[0].getY() - wall.getHeight());
            }

            int unit = gr.getAxisOptions().getBaseUnitScale();
            double range;
            // For axis kind 0 with category type 1, the range is counted in base date units, both
            // ends included. Otherwise it is the plain value span.
            if (gr.getAxisKind() == 0 && gr.getAxisOptions().getCategoryAxisType() == 1) {
                range = AxisLabelLayout4.dateDifference(unit,
                        TypeHelper.toInt(Double.valueOf(gr.getMaxValue()), 14),
                        TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false) + 1.0;
            } else {
                range = gr.getMaxValue() - gr.getMinValue();
            }
            // Screen points per range unit. Example: height 300 upward with range 10 gives -30.
            float deltaY = (float) ((e.getY() - s.getY()) / range);
            float x = s.getX();
            float y = s.getY();
            float majorOffset = AxisLabelLayout4.majorTickLength(gr.getFont().getSize());
            // Major ticks start at s. The step is the constant base-unit count of one major unit
            // after the minimum, times deltaY.
            while ((s.getY() <= y && y <= e.getY()) || (s.getY() >= y && y >= e.getY()) ||
                    MathUtil.roundToEven(y) == MathUtil.roundToEven(s.getY()) ||
                    MathUtil.roundToEven(y) == MathUtil.roundToEven(e.getY())) {
                // draw big tick mark
                if (outside) {
                    gr.drawLine(x, y, x + majorOffset, y);
                }
                if (inside) {
                    gr.drawLine(x - majorOffset, y, x, y);
                }
                // step by the major date unit
                y += deltaY * AxisLabelLayout4.dateDifference(unit,
                        AxisLabelLayout4.addDateUnits(gr.getAxisOptions().getBaseUnitScale(), gr.getMajorUnitType(),
                                TypeHelper.toInt(Double.valueOf(gr.getMajorUnit()), 14),
                                TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false),
                        TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false);
            }

            // draw all minor ticks at the minor unit ticks
            boolean minorOutside = false;
            boolean minorInside = false;
            switch (gr.getAxisOptions().getMinorTickMark()) {
                case 0:
                    minorOutside = minorInside = true;
                    break;
                case 1:
                    minorOutside = true;
                    break;
                case 3:
                    minorInside = true;
                    break;
                default:
                    break;
            }
            // Minor ticks restart at s and step by the minor unit's base-unit count. This helper
            // has no guard for a zero step.
            float minorX = s.getX();
            float minorY = s.getY();
            float minorOffset = AxisLabelLayout4.minorTickLength(gr.getFont().getSize());
            while ((s.getY() <= minorY && minorY <= e.getY()) || (s.getY() >= minorY && minorY >= e.getY()) ||
                    MathUtil.roundToEven(minorY) == MathUtil.roundToEven(s.getY()) ||
                    MathUtil.roundToEven(minorY) == MathUtil.roundToEven(e.getY())) {
                if (minorOutside) {
                    gr.drawLine(minorX, minorY, minorX + minorOffset, minorY);
                }
                if (minorInside) {
                    gr.drawLine(minorX - minorOffset, minorY, minorX, minorY);
                }
                // step by the minor date unit
                minorY += deltaY * AxisLabelLayout4.dateDifference(unit,
                        AxisLabelLayout4.addDateUnits(gr.getAxisOptions().getBaseUnitScale(), gr.getMinorUnitType(),
                                TypeHelper.toInt(Double.valueOf(gr.getMinorUnit()), 14),
                                TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false),
                        TypeHelper.toInt(Double.valueOf(gr.getMinValue()), 14), false);
            }

            // draw the tick marks once more at the shifted cross line
            if (offset <= 0) {
                break;
            }
            // Second pass along the cross line shifted right by offset.
            location[0].setX(location[0].getX() + offset);
            offset = 0;
        }
    }

    /**
     * Draws a category axis along the data-point corners. Every label gets its own
     * between-categories cell, then drawMajorTicks draws the ticks with the label count as the
     * segment count.
     */
    static void drawValueCategoryAxis(AxisContext gr, ChartLayout plot) {
        // get the location and scale
        PointF2[] location = ChartLayoutEngine.computeDataPoints(plot);
        double max = plot.getPrimaryCategoryAxis().getMaxPosition();
        double min = plot.getPrimaryCategoryAxis().getMinPosition();
        double crossPos = plot.getPrimaryCategoryAxis().getCrossPosition();
        // As in drawCategoryAxis, true when the minimum equals the cross value. It blocks labels
        // above the shifted line under negative rotation.
        boolean midIf = plot.getPrimaryCategoryAxis().getMinValue() == plot.getPrimaryCategoryAxis().getCrossValue();
        double height = plot.getPrimaryCategoryAxis().getAxisOptions().isPlotOrderReversed() ?
                max - crossPos : crossPos - min;

        // adjust position of the cross point
        int offset = TypeHelper.toInt(Double.valueOf(height / (max - min) * plot.getWall().getHeight()), 14);
        if (offset != 0) {
            gr.drawLine(location[0].getX(), location[0].getY() - offset, location[1].getX(), location[1].getY() - offset);
        }

        // draw the axis line
        if (plot.getRotationX2() >= 0) {
            gr.drawLine(location[0].getX(), location[0].getY(), location[1].getX(), location[1].getY());
        }

        // draw labels
        if (gr.getAxisOptions().getTickLabelPosition() == 2) {
            location[0].setY(location[0].getY() - offset);
            location[1].setY(location[1].getY() - offset);
        }

        float offY = gr.getTickOffset();
        double angle = location[1].getX() == location[0].getX() ? Math.PI / 2 : MathUtil.atan(MathUtil.abs(((location[0].getY() - location[1].getY()) / (location[1].getX() - location[0].getX()))));
        // The label count as a float, so an empty list gives infinite cell sizes. The loop below
        // then does not run.
        float segCount = gr.labels.size();
        float unitWidth = (location[1].getX() - location[0].getX()) / segCount;
        float unitHeight = (location[1].getY() - location[0].getY()) / segCount;
        for (int i = 0; i < gr.labels.size(); i++) {
            int idx = i;
            if (gr.getAxisOptions().isPlotOrderReversed())
                idx = gr.labels.size() - 1 - i;

            // draw labels
            String label = AxisLabelLayout4.formatLabel(gr.labels.get_Item(idx), gr);
            // Every labelInterval-th index is drawn, tested on idx.
            if (gr.getAxisOptions().getTickLabelPosition() != 3 && (idx % gr.getLabelInterval() == 0)) {
                RectangleF2 rect = new RectangleF2(0, 0, 0, 0);
                if (plot.getRotationX2() >= 0) {
                    if (location[0].getY() == location[1].getY()) {
                        rect.setX(unitWidth < 0 ? location[0].getX() + (i + 1) * unitWidth : location[0].getX() + i * unitWidth);
                        rect.setY(location[0].getY() + offY);
                        rect.setWidth(MathUtil.abs(unitWidth));
                        rect.setHeight(gr.maxLabelHeight);
                    } else if (angle <= Math.PI / 4) {
                        rect.setX(unitWidth < 0 ? location[0].getX() + (i + 1) * unitWidth : location[0].getX() + i * unitWidth);
                        rect.setY(unitHeight > 0 ? location[0].getY() + (i + 1) * unitHeight : location[0].getY() + i * unitHeight);
                        rect.setWidth(MathUtil.abs(unitWidth));
                        rect.setHeight(gr.maxLabelHeight);
                    } else {
                        rect.setX(unitHeight > 0 ? location[0].getX() + i * unitWidth : location[0].getX() + (i + 1) * unitWidth);
                        rect.setX(unitWidth * unitHeight <= 0 ? rect.getX() + offY * (float) MathUtil.sin(angle) : rect.getX() - offY * (float) MathUtil.sin(angle) - gr.maxLabelWidth);
                        rect.setY(unitHeight > 0 ? location[0].getY() + i * unitHeight : location[0].getY() + (i + 1) * unitHeight);
                        rect.setY(rect.getY() + ((MathUtil.abs(unitHeight) - gr.maxLabelHeight) * (float) MathUtil.sin(angle)) / 2);
                        rect.setWidth(gr.maxLabelWidth);
                        rect.setHeight(gr.maxLabelHeight);
                    }
                } else if (plot.getRotationX2() < 0 && !midIf && gr.getAxisOptions().getTickLabelPosition() == 2) {
                    if (location[0].getY() == location[1].getY()) {
                        rect.setX(unitWidth > 0 ? location[0].getX() + i * unitWidth : location[0].getX() + (i + 1) * unitWidth);
                        rect.setY(location[0].getY() - gr.maxLabelHeight - offY);
                        rect.setWidth(MathUtil.abs(unitWidth));
                        rect.setHeight(gr.maxLabelHeight);
                    } else if (angle <= Math.PI / 4) {
                        rect.setX(unitWidth < 0 ? location[0].getX() + (i + 1) * unitWidth : location[0].getX() + i * unitWidth);
                        rect.setY(unitHeight < 0 ? location[0].getY() + (i + 1) * unitHeight : location[0].getY() + i * unitHeight);
                        rect.setY(rect.getY() - gr.maxLabelHeight);
                        rect.setWidth(MathUtil.abs(unitWidth));
                        rect.setHeight(gr.maxLabelHeight);
                    } else {
                        rect.setX(unitHeight < 0 ? location[0].getX() + i * unitWidth : location[0].getX() + (i + 1) * unitWidth);
                        rect.setX(unitWidth * unitHeight >= 0 ? rect.getX() + offY * (float) MathUtil.sin(angle) : rect.getX() - offY * (float) MathUtil.sin(angle) - gr.maxLabelWidth);
                        rect.setY(unitHeight < 0 ? location[0].getY() + i * unitHeight : location[0].getY() + (i + 1) * unitHeight);
                        rect.setY(rect.getY() - ((MathUtil.abs(unitHeight) - gr.maxLabelHeight) * (float) MathUtil.sin(angle)) / 2);
                        rect.setY(rect.getY() - gr.maxLabelHeight);
                        rect.setWidth(gr.maxLabelWidth);
                        rect.setHeight(gr.maxLabelHeight);
                    }
                }
                // Whatever branch ran, the box ends up the size of the measured maximum label. The
                // branches therefore decide only its position.
                rect.setWidth(gr.maxLabelWidth);
                rect.setHeight(gr.maxLabelHeight);
                // Labels here use a fresh colour from the label context with no number-format
                // colour, and alignment 1 with 2.
                TextMeasurer3.fitShapeToBox(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(rect.copy())).copy(), label, gr.getRotation(), gr.getTextStyle(), gr.getLabelContext().newColorValue(), 1, 2, plot);
            }
        }

        // draw the major and minor ticks for value axis
        drawMajorTicks(offset, gr.labels.size(), gr);
    }

    /**
     * Has an empty body. createCopy and CloneTo both call it.
     */
    public void copyFrom(AxisRenderer2 other) {
    }

    /**
     * Builds a new instance and calls copyFrom with it. clone and Clone both return this result.
     */
    public AxisRenderer2 createCopy() {
        AxisRenderer2 dst = new AxisRenderer2();
        this.copyFrom(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return this.createCopy();
    }

    /**
     * Always returns true, so equals depends only on the null, reference and type checks.
     */
    private boolean isEqualTo(AxisRenderer2 obj) {
        return true;
    }

    /**
     * Null gives false, the same reference gives true, a non-AxisRenderer2 gives false, and
     * anything else goes to isEqualTo.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;

        if (ObjectUtils.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof AxisRenderer2))
            return false;

        return isEqualTo((AxisRenderer2) obj);
    }

    /**
     * Same result as clone(): a new instance from createCopy.
     */
    @Override
    public Object Clone() {
        return this.createCopy();
    }

    /**
     * Casts the argument, so anything that is not an AxisRenderer2 throws ClassCastException
     * before copyFrom is called.
     */
    @Override
    public void CloneTo(Object obj) {
        this.copyFrom((AxisRenderer2) obj);
    }
}
