/*
 * Draws chart axis text and marks on a RenderingContext: free rotated text, two variants of a
 * rotated axis label, the value labels with their tick marks, and the grid lines. It also measures
 * the largest category label box and adjusts tick marks and axis visibility for charts with
 * negative rotation. Every drawing routine that moves or rotates saves the context state with
 * getEntry first and gives it back with addEntry at the end, so later drawing starts from an
 * unrotated origin. measureLabelBounds stores its result in the axis fields maxWidth and
 * maxHeight. drawAxisLabels reads those fields to size and offset each label box, so it lays
 * labels out from the most recent measurement.
 */
package com.belvovio.signature.internal.engine.charts.rendering;

import java.util.ArrayList;
import com.belvovio.signature.internal.engine.charts.rendering.platform.system.FormulaCasting;
import com.belvovio.signature.internal.engine.charts.rendering.platform.system.ValueConverter;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.engine.charts.rendering.platform.system.drawing.drawing2d.GraphicsState;

// Chart axis helpers: drawing of axis labels, tick marks and grid lines, and measuring of axis label extents.
final class MathUtil
{
    private static double defaultRatio = 0.98;
    /**
     * Relative tolerance used by drawAxisLabels. A label is skipped when its ratio h / spread is
     * above this value.
     */
    private static double epsilon = 1.0E-10;
    private static float minStep = 0.01F;
    private static float gapSize = 1.9F;
    private static float tickPadding = 2.2F;

    /**
     * Draw text with angle from left to right. Draw text in rectangle, set alignment to this rectangle.
     */
    public static void drawRotatedText(RenderingContext context, RectangleF2 rect, String string, int angle, Font2 font, Color color, int horzAlign, int vertAlign)
    {
        // A new format built from the default instance. The alignment, flag and line-alignment
        // settings below are made on this object only.
        StringFormat2 strFormat = new StringFormat2(StringFormat2.defaultInstance());
        strFormat.setAlignment(TextLayoutUtils.mapAlignment(horzAlign));
        strFormat.setLineAlignment(TextLayoutUtils.mapAlignment(vertAlign));
        Object ranges = null;

        // Three cases: rotation by 90 degrees, no rotation, any other rotation
        switch (Math.abs(angle))
        {
            case 90:

                //angle = 90 or -90
                {
                    // Saves the current state before translating and rotating. The matching
                    // addEntry call puts it back, so text drawn afterwards is not rotated.
                    GraphicsState state = context.getEntry(); // save zero state
                    //move to center of rect
                    context.moveBy(rect.getX() + rect.getWidth() / 2.0F, rect.getTop() + rect.getHeight() / 2.0F);
                    //rotate to draw text
                    context.setScale((float) -angle);

                    //rectangle after rotate with center of rect
                    RectangleF2 rotatedRect = new RectangleF2(-rect.getHeight() / 2.0F, -rect.getWidth() / 2.0F, rect.getHeight(), rect.getWidth());
                    // draw rotated text
                    strFormat.setFormatFlags(3);
                    context.drawStringPointFormatted(string, font, new SolidBrush2(color), rotatedRect, strFormat);
                    context.addEntry(state); // restore zero
                }
                break;
            // With no rotation the text is drawn straight into rect, with no state save or
            // transform.
            case 0:
            {
                // no rotation
                context.drawStringPointFormatted(string, font, new SolidBrush2(color), rect, strFormat);
            }
            break;
            default:

                // rotation !=90
                {
                    GraphicsState state = context.getEntry(); // save zero state

                    // lengtht of the diagonal.
                    double space = Math.sqrt(Math.pow(rect.getWidth(), 2) + Math.pow(rect.getHeight(), 2));

                    strFormat.setLayoutFlags(4096);
                    // Measures the string within the diagonal width, so the layout box below can
                    // fit the text itself rather than rect.
                    SizeF3 stringSize = context.createLayerIndexed(string, font, (int) space, strFormat);
                    //move to center of rect.
                    context.moveBy(rect.getX() + rect.getWidth() / 2.0F, rect.getTop() + rect.getHeight() / 2.0F);
                    context.setScale((float) -angle);
                    // Builds a layout box the size of the measured string, centred on the rotated
                    // origin. The text therefore turns about the centre of rect.
                    RectangleF2 rotatedRect = new RectangleF2(-stringSize.getWidth() / 2.0F, -stringSize.getHeight() / 2.0F, stringSize.getWidth(), stringSize.getHeight());

                    context.drawStringPointFormatted(string, font, new SolidBrush2(color), rotatedRect, strFormat);
                    context.addEntry(state); // restore zero state
                }
            break;
        }
    }

    /**
     * Draws an axis label with the given text at the given anchor point, rotated by the given angle and
     * shortened when it does not fit into the given area.
     *
     * @param context     rendering context
     * @param text        label text
     * @param formulaCell anchor point of the label
     * @param area        size of the area available for the label
     * @param angle       rotation angle in degrees
     * @param font        label font
     * @param color       label color
     * @param alingment   placement of the label relative to the anchor point
     */
    static void drawAxisLabel(RenderingContext context, String text, PointF2 formulaCell, SizeF3 area, int angle, Font2 font, Color color, int alingment) throws Exception
    {
        GraphicsState state = context.getEntry(); // save zero state
        SolidBrush2 brush = new SolidBrush2(color);

        StringFormat2 strFormat = new StringFormat2(StringFormat2.defaultInstance());
        strFormat.setFormatFlags(3);

        // Measures the text as a single line at the anchor. Both the fit test and the box offsets
        // below come from this size.
        SizeF3 textSize = context.measureSingleLine(text, font, formulaCell, new StringFormat2(StringFormat2.defaultInstance()));

        // determinate  geometry  of drawing text on axis segment
        double radianAngle = ((double) Math.abs(angle) / (double) 180) * (double) Math.PI;
        // The horizontal extent of the rotated text box is w·cos + h·sin. For w = 100, h = 20 at
        // 30°, that is 86.6 + 10 = 96.6. Using abs(angle) makes this independent of the rotation
        // direction.
        float projectedWidth = (float) ((textSize.getWidth()) * Math.cos(radianAngle) + (textSize.getHeight()) * Math.sin(radianAngle));
        // height of text bounding box
        float projectedHeight = 0;
        // width of text bounding box
        float boxWidth;
        // shorten the box when the rotated text does not fit into the area
        if (projectedWidth <= area.getWidth())
        {
            // The text fits inside the area, so the box keeps the full measured width.
            boxWidth = textSize.getWidth();
        }
        else
        {

            // Takes the part of the area width that the rotated height uses up, then divides by
            // cos to get the allowed box length along the text. With the 30° example and an area
            // of 80: (80 − 10) / 0.866 ≈ 80.8.
            double cathetW = area.getWidth() - (textSize.getHeight()) * Math.sin(radianAngle);
            boxWidth = (float) (cathetW / Math.cos(radianAngle));
        }

        // dx and dy are half of 80% of the text height, projected onto the horizontal and vertical
        // axes. ddx is a fixed 10% of the height. These values nudge the box off the anchor after
        // rotation.
        float dx = (float) (0.8 * (textSize.getHeight()) * Math.sin(radianAngle)) / 2;
        float dy = (float) (0.8 * (textSize.getHeight()) * Math.cos(radianAngle)) / 2;
        float ddx = 0.1f * textSize.getHeight();

        // move to the anchor point and rotate
        context.moveBy(formulaCell.getX(), formulaCell.getY());
        // Everything from here on is in the rotated frame, with the anchor at the origin.
        context.setScale((float) -angle);


        RectangleF2 box = RectangleF2.empty();

        // For alignment 0, the sign of the angle decides the side. A positive angle puts the box
        // to the left of the anchor with text alignment 2. Zero or a negative angle puts it to the
        // right with alignment 0.
        if (alingment == 0)
        {
            // box of the label

            if (angle > 0)
            {
                box = new RectangleF2(-boxWidth, 0, boxWidth, textSize.getHeight());
                strFormat.setAlignment(2);
                context.moveBy(-ddx, +dy);
            }
            else
            {
                box = new RectangleF2(0, 0, boxWidth, textSize.getHeight());
                strFormat.setAlignment(0);
                context.moveBy(ddx, +dy);
            }

            // Subtracting half the height centres the box vertically on the anchor line.
            box.setY(box.getY() - textSize.getHeight() / 2);
        }
        else if (alingment == 3)
        {
            // Alignment 3 mirrors alignment 0. Here a negative angle puts the box on the left, and
            // the vertical shift uses −dy instead of +dy.
            if (angle < 0)
            {
                box = new RectangleF2(-boxWidth, 0, boxWidth, textSize.getHeight());
                strFormat.setAlignment(2);
                context.moveBy(-ddx, -dy);
            }
            else
            {
                box = new RectangleF2(0, 0, boxWidth, textSize.getHeight());
                strFormat.setAlignment(0);
                context.moveBy(ddx, -dy);
            }

            box.setY(box.getY() - textSize.getHeight() / 2);
        }
        else if (alingment == 1)
        {
            // Alignment 1 puts the box to the left of the anchor, already centred vertically, and
            // shifts it left by dx.
            box = new RectangleF2(-boxWidth, -textSize.getHeight() / 2, boxWidth, textSize.getHeight());
            strFormat.setAlignment(2);
            context.moveBy(-dx, 0);
        }
        else
        // right of the anchor point
        {
            box = new RectangleF2(0, -textSize.getHeight() / 2, boxWidth, textSize.getHeight());
            strFormat.setAlignment(0);
            context.moveBy(dx, 0);
        }

        // Adds 3 units of width and 1 of height beyond the measured size before drawing. The text
        // is then laid out in a slightly larger box than it measured.
        box.setWidth(box.getWidth() + 3);
        box.setHeight(box.getHeight() + 1);
        context.drawStringPointFormatted(text, font, brush, box, strFormat);
        // Restores the state saved on entry, which drops the translation and rotation applied
        // above.
        context.addEntry(state); // restore zero state
    }

    /**
     * Places a label box the same way as drawAxisLabel, but always uses the full text width. It
     * then draws the text through an AxisLabelRenderer, which splits it into lines with the axis
     * font and the format options. The renderer reads its warning callback and timeout from the
     * workbook settings reached through settings.getRoot().
     */
    static void drawAxisLabelWithOptions(RenderingContext context, String text, PointF2 formulaCell, SizeF3 area, int angle, Font2 fontFamily, Color color, int alignment, FormatSettings settings) throws Exception
    {
        GraphicsState state = context.getEntry(); // save zero state
        SolidBrush2 brush = new SolidBrush2(color);

        StringFormat2 strFormat = new StringFormat2(StringFormat2.defaultInstance());
        strFormat.setFormatFlags(3);

        SizeF3 textSize = context.measureSingleLine(text, fontFamily, formulaCell, new StringFormat2(StringFormat2.defaultInstance()));

        // determinate  geometry  of drawing text on axis segment
        double radianAngle = ((double) Math.abs(angle) / (double) 180) * (double) Math.PI;
        float projectedWidth = (float) ((textSize.getWidth()) * Math.cos(radianAngle) + (textSize.getHeight()) * Math.sin(radianAngle));
        // height of text bounding box
        float projectedheight = 0;
        float boxWidth;
        if (projectedWidth <= area.getWidth())
        {
            boxWidth = textSize.getWidth();
        }
        else
        {
            double cathetW = area.getWidth() - (textSize.getHeight()) * Math.sin(radianAngle);
            boxWidth = (float) (cathetW / Math.cos(radianAngle));
        }

        // the box keeps the full text width; long text is wrapped below
        float width = textSize.getWidth();
        // Unlike drawAxisLabel, the shift uses the full text height projected by sin, with no 0.8
        // factor and no vertical dy component.
        float dx = (float)(textSize.getHeight() * Math.sin(radianAngle)) / 2;
        context.moveBy(formulaCell.getX(),formulaCell.getY());
        context.setScale((float) -angle);

        RectangleF2 box = RectangleF2.empty();
        // Alignment codes 0, 3, 1 and the rest pick the side of the anchor as in drawAxisLabel,
        // but the boxes here use width, not the shortened boxWidth.
        if (alignment == 0)
        {
            if (angle > 0)
            {
                box = new RectangleF2(-width, 0, width, textSize.getHeight());
                strFormat.setAlignment(2);
                context.moveBy(-dx,0);
            }
            else
            {
                box = new RectangleF2(0, 0, width, textSize.getHeight());
                strFormat.setAlignment(0);
                context.moveBy(dx,0);
            }

            box.setY(box.getY() - textSize.getHeight() / 2);
        }
        else if (alignment == 3)
        {
            if (angle < 0)
            {
                box = new RectangleF2(-width, 0, width, textSize.getHeight());
                strFormat.setAlignment(2);
                context.moveBy(-dx,0);
            }
            else
            {
                box = new RectangleF2(0, 0, width, textSize.getHeight());
                strFormat.setAlignment(0);
                context.moveBy(dx,0);
            }

            box.setY(box.getY() - textSize.getHeight() / 2);
        }
        else if (alignment == 1)
        {
            box = new RectangleF2(-width, -textSize.getHeight() / 2, width, textSize.getHeight());
            strFormat.setAlignment(2);
            context.moveBy(-dx,0);
        }
        else
        // right of the anchor point
        {
            box = new RectangleF2(0, -textSize.getHeight() / 2, width, textSize.getHeight());
            strFormat.setAlignment(0);
            context.moveBy(dx,0);
        }

        box.setWidth(box.getWidth() + 3);
        // Adds 5 units of height here, against 1 in drawAxisLabel. This leaves room beyond the
        // single measured line.
        box.setHeight(box.getHeight() + 5);

        boolean wrapped = MathUtils2.isWrapped(text);
        // Lines are split using the axis font and options from settings. They are appended below
        // with settings.getFont() and the given color.
        ArrayList lines = MathUtils2.splitLines(text, settings.getAxisFont(), settings.getOptions(), false);
        int horizontalAlignment = 1;
        int verticalAlignment = 1;
        TextBuffer buffer = new TextBuffer();
        MathUtils2.appendLines(lines, buffer, settings.getFont(), color, new StyleFlags());
        IntPoint alignPoint = new IntPoint();
        // Both offsets come from alignment code 1 passed through TextLayoutUtils.mapAlignment. The
        // same code sets both axes of the alignment point.
        alignPoint.setOffsetX(TextLayoutUtils.mapAlignment(horizontalAlignment));
        alignPoint.setOffsetY(TextLayoutUtils.mapAlignment(verticalAlignment));
        AxisLabelRenderer label = new AxisLabelRenderer(box, alignPoint, buffer, settings.getFont(), wrapped);
        label.textOptions = FormulaCasting.cast(settings.getOptions(), TextOptions.class);
        label.warningCallback = settings.getRoot().getWorkbook().getSettings().getWarningCallback();
        // The renderer draws while the rotation set above is still active. The state is restored
        // only after it returns.
        label.draw(context, settings.getRoot().getWorkbook().getSettings().getTimeout());
        context.addEntry(state); // restore zero state
    }

    /**
     * Adjusts the tick marks and the visibility of the value and wall axes when the chart rotation is negative.
     */
    static void normalizeTickLayout(ChartModel chart) throws Exception
    {
        // Charts with an empty legend area are left unchanged.
        if (chart.getLegendArea().isEmpty())
        {
            return;
        }

        boolean axisVisible = true;
        // A series axis whose minimum equals its upper limit is treated as not visible.
        if (chart.getSeriesAxis().getMinimum() == chart.getSeriesAxis().getUpperLimit())
        {
            axisVisible = false;
        }
        // Nothing changes unless the rotation is negative. Then a degenerate series axis gets tick
        // mark 3 on the value and wall axes, and both axes are hidden. Otherwise tick mark 3 is
        // set only when the value axis type is 1 or the series axis is not reversed.
        if (chart.getRotation() < 0)
        {

            if (!axisVisible)
            {
                chart.getValueAxis().setTickMark(3);
                chart.getWallAxis().setTickMark(3);
                chart.getValueAxis().setVisible(false);
                chart.getWallAxis().setVisible(false);
            }
            else if (chart.getValueAxis().getType() == 1 || !chart.getSeriesAxis().isReversed())
            {
                chart.getValueAxis().setTickMark(3);
                chart.getWallAxis().setTickMark(3);
            }
        }
    }

    /**
     * Measures the largest label box over the axis items and stores the width and height in
     * axis.maxWidth and axis.maxHeight. Along the way it rescales the format settings from a
     * sample glyph, and it may raise the axis spacing through setRowIndex.
     */
    static SizeF2 measureLabelBounds(RenderingContext context, Axis axis, PlotArea area) throws Exception
    {
        ArrayList cats = axis.items;
        // Returns (0, 0) for axis type 3, for an axis with no items, or for a negative rotation.
        // In that case the scale and the stored maxima are left untouched.
        if (axis.getType() == 3 || cats.size() == 0 || axis.getChart().getRotation() < 0)
        {
            return new SizeF2(0, 0);
        }
        FormatSettings settings = axis.getFormatSettings();
        int fontSize = 250;
        // Measures the single glyph "a" at the label angle and font. Its size drives both the
        // scale and the minimum category height below.
        SizeF2 fontRect = TextLayoutUtils.measureRotatedText(axis.getChart().getRenderer(), "a", settings.getAngle(), settings.getFont(), area.getFontSize(), 1, 1, settings.getSpacing(), axis.getChart().getTimeout());
        // The new scale is the glyph width times the old scale, divided by 250. A width of 10 with
        // scale 1 gives 0.04.
        axis.getFormatSettings().setScale((float) fontRect.getWidth() * axis.getFormatSettings().getScale() / fontSize);

        SizeF3 categorySizeF = new SizeF3(0, 0);
        ChartModel chart = axis.getChart();
        int cnt = cats.size();
        PointF2[] points = SignatureLayout.getEdgePoints(chart);

        // Equal y values on the two edge points mean the category direction is horizontal.
        // Otherwise the categories run vertically.
        if (points[0].getY() == points[1].getY())
        {
            // Each category gets an equal share of the edge span. A span of 400 over 8 items gives
            // 50.
            categorySizeF.setWidth(Math.abs((points[1].getX() - points[0].getX()) / cnt));
            if (chart.getRotation() == 0)
            {
                // Without rotation, a category is at least 40 wide. For example, 300 over 10 items
                // would give 30, which is raised to 40.
                float minSize = 40;
                if (categorySizeF.getWidth() < minSize)
                {
                    categorySizeF.setWidth(minSize);
                }
            }

            categorySizeF.setHeight(area.getGapDepth() * 0.5f);
        }
        else
        {
            // Vertical layout: each item gets an equal share of the vertical span, and the label
            // slot height is that share times the axis spacing. The width comes from half the
            // series gap.
            float height = Math.abs(points[1].getY() - points[0].getY()) / (float)(axis.items.size());
            categorySizeF.setWidth(area.getSeriesGap() * 0.5f);
            categorySizeF.setHeight(height * axis.getSpacing());
            if (axis.isShown())
            {
                // Only for a shown axis whose series axis has index 0: while the slot is lower
                // than 85% of the sample glyph height, setRowIndex is called with spacing + 1 and
                // the height is recomputed from getSpacing. The break ends the loop once spacing
                // reaches the item count.
                while (categorySizeF.getHeight() < (float)(fontRect.getHeight()) * .85f && (axis.getSeriesAxis().getIndex() == 0))
                {
                    if (axis.getSpacing() >= axis.items.size())
                    {
                        break;
                    }
                    axis.setRowIndex(axis.getSpacing() + 1);
                    categorySizeF.setHeight(height * axis.getSpacing());
                }
            }
        }

        int maxWidth = 0;
        int maxHeight = 0;
        // For unstaggered labels at ±90°, the category width and height are swapped, since the
        // text then runs across the slot. Every other case keeps the slot as computed.
        if (settings.isStaggered() || Math.abs(settings.getAngle()) != 90)
        {
        }
        else
        {
            float s = categorySizeF.getWidth();
            categorySizeF.setWidth(categorySizeF.getHeight());
            categorySizeF.setHeight(s);
        }
        for (int i = 0; i < cats.size(); i++)
        {
            String formatText = "";

            // Each item is formatted with formatCellValue and measured rotated inside the category
            // slot.
            SizeF2 textBoundingBox = TextLayoutUtils.measureRotatedTextInRect(context, formatCellValue(axis, axis.items.get(i)), settings.getAngle(), settings.getFont(), categorySizeF, 1, 1, settings.getSpacing(), axis.getChart().getTimeout());
            // The width maximum and height maximum are tracked separately, so they can come from
            // different labels.
            if (textBoundingBox.getWidth() > maxWidth)
            {
                maxWidth = textBoundingBox.getWidth();
            }

            if (textBoundingBox.getHeight() > maxHeight)
            {
                maxHeight = textBoundingBox.getHeight();
            }
        }

        axis.maxWidth = maxWidth;
        axis.maxHeight = maxHeight;

        return new SizeF2(maxWidth, maxHeight);
    }

    /**
     * Draws the value axis line, then one label and one tick per kept item, then the grid lines.
     * Label boxes use axis.maxWidth and axis.maxHeight from the last measurement.
     */
    static void drawAxisLabels(RenderingContext context, Axis axis) throws Exception
    {
        if (axis.getChart().getLegendArea().isEmpty())
        {
            return;
        }

        ChartModel chart = axis.getChart();
        // Lays out the chart first, so the padding and anchor points read next match the current
        // layout.
        chart.layout();
        GridLines padding = chart.getPadding();
        PointF2 zeroPoint = SignatureLayout.getAnchorPoint(chart.getValueAxis(), false);
        // The axis line goes straight up from the zero point by the padding height.
        axis.getLineShape().drawLine(zeroPoint.getX(), zeroPoint.getY(), zeroPoint.getX(), (zeroPoint.getY() - padding.getHeight()));
        PointF2 zeroYPoint = SignatureLayout.getTrailingPoint(chart);

        FormatSettings sFmt = axis.getFormatSettings();
        // Uses the data label of the first point in the first series. When it is absent, the text
        // is empty, it counts as visible, and labels fall back to formatCellValue.
        DataLabel area = chart.getDataSeries().getItem(0).getPoints().getValue(0);
        String formatedText = (area != null) ? area.getText() : "";
        boolean isShow = (area != null) ? area.isVisible() : true;
        boolean allowLabels = sFmt.isShowLabels() && area != null;
        float interval = 0.0F;

        int alignment = 8;
        float xOffset = 0;
        // If the trailing point lies right of the left padding, labels go to its right with
        // alignment 7. Otherwise alignment 8 is used and the label box ends maxWidth plus tick
        // length plus padding to its left.
        if (zeroYPoint.getX() > chart.getPadding().getLeft())
        {
            alignment = 7;
            xOffset = zeroYPoint.getX() + axis.getTickLength() + axis.getPadding();
        }
        else
        {
            xOffset = (zeroYPoint.getX() - axis.maxWidth) - axis.getTickLength() - axis.getPadding();
        }

        ArrayList points = axis.items;
        // On a logarithmic axis, max, min and spread are taken in log space, so y positions are
        // linear in the log of the value.
        double max = axis.isLogarithmic() ? axis.toLog(axis.getMaximum()) : axis.getMaximum();
        double min = axis.isLogarithmic() ? axis.toLog(axis.getMinimum()) : axis.getMinimum();
        double spread = axis.isLogarithmic() ? axis.toLog(axis.getRange()) : axis.getRange();
        for (int i = 0; i < axis.items.size(); i++)
        {
            double val = (Double) axis.items.get(i);
            double labelValue = axis.isLogarithmic() ? axis.fromLog(val) : val;
            // Items at index 2 and above are compared with the previous item. Index 0 and 1 are
            // compared with the next one. An item is skipped when h / spread is above epsilon.
            if (i - 1 > 0)
            {
                double h = Math.abs(MathUtils2.diff(spread, Math.abs(MathUtils2.diff(ValueConverter.toDouble(points.get(i)), ValueConverter.toDouble(points.get(i - 1))))));
                if (h / spread > epsilon)
                {
                    continue;
                }
            }
            else if (i + 1 < points.size())
            {
                double h = Math.abs(MathUtils2.diff(spread, Math.abs(MathUtils2.diff(ValueConverter.toDouble(points.get(i)), ValueConverter.toDouble(points.get(i + 1))))));
                if (h / spread > epsilon)
                {
                    continue;
                }
            }
            // The item's fraction of the range is scaled to the plot height. With min 0, max 100,
            // val 25 and height 200, y = 50.
            float y = (float)((val - min) / (max - min) * chart.getPadding().getHeight());
            float valY = 0;
            if (!axis.isReversed())
            {
                // A normal axis measures up from the zero point. A reversed axis measures down
                // from the top, at the trailing point minus the padding height.
                valY = (zeroPoint.getY() - y);
            }
            else
            {
                valY = (zeroYPoint.getY() - padding.getHeight() + y);
            }

            // Axes of type 3 get no label text, but their ticks are still drawn below.
            if (axis.getType() != 3)
            {
                if (axis.isPercent())
                {
                    formatedText = "0%";
                }
                else
                {
                    // For a non-logarithmic axis, the value is scaled by ten to the number of
                    // format digits. With 2 digits, 1.5 becomes 150.
                    labelValue = axis.isLogarithmic() ? labelValue : labelValue * Math.pow(10, axis.getFormat().getDigits());
                }

                String unusedText = "";
                String formatSettingsLabv;
                Color textColor = sFmt.getColor();
                if (allowLabels)
                {
                    formatSettingsLabv = LabelFormatter.format(chart.getAllowLabels(), Double.valueOf(labelValue), formatedText, isShow, chart.getUseFormat());
                    textColor = LabelFormatter.color(Double.valueOf(labelValue), formatedText, textColor, axis);
                }
                else
                {
                    formatSettingsLabv = formatCellValue(axis, Double.valueOf(labelValue));
                    textColor = LabelFormatter.color(Double.valueOf(labelValue), sFmt.getFormatText(), textColor, axis);
                }
                // The label box is maxWidth by maxHeight, centred vertically on the item's y
                // position.
                PlotArea area2 = PlotArea.fromRectangle(new RectangleF2(xOffset, valY - axis.maxHeight / 2.0F, axis.maxWidth, axis.maxHeight));
                drawTextWithHints(context, area2, formatSettingsLabv, sFmt.getAngle(), FormulaCasting.cast(sFmt.getOptions(), TextOptions.class), sFmt.getFont(), textColor, alignment, 1, StringFormat2.defaultInstance(), chart.getTimeout());
            }

            drawAxisLine(context, axis, zeroPoint.getX(), valY);
        }

        // Grid lines span from the top of the plot (zero point minus padding height) down to the
        // zero point.
        drawGridLines(context, axis, zeroPoint.getX(), zeroPoint.getY() - padding.getHeight(), zeroPoint.getY());
    }

    private static void drawAxisLine(RenderingContext context, Axis axis, float x, float y)
    {
        // Tick mark style 2 or a hidden line draws no tick.
        if (axis.getTickMarks() == 2 || !axis.getLineShape().isVisible())
        {
            return;
        }
        ChartModel chart = axis.getChart();
        GridLines padding = chart.getPadding();
        boolean leftAligned = false;
        boolean rightAligned = false;
        // Style 0 draws on both sides. Style 1 draws the segment from x rightwards, or leftwards
        // when x lies right of the left padding. Style 3 is the mirror of style 1. Any other value
        // draws nothing.
        switch (axis.getTickMarks())
        {
            case 0:
                leftAligned = true;
                rightAligned = true;
                break;
            case 1:
                leftAligned = true;
                if (x > chart.getPadding().getLeft())
                {
                    leftAligned = false;
                    rightAligned = true;
                }
                break;
            case 3:
                rightAligned = true;
                if (x > chart.getPadding().getLeft())
                {
                    rightAligned = false;
                    leftAligned = true;
                }
            default:
                break;
        }

        if (leftAligned)
        {
            axis.getLineShape().drawLine(x, y, x + axis.getTickLength(), y);
        }
        if (rightAligned)
        {
            axis.getLineShape().drawLine(x - axis.getTickLength(), y, x, y);
        }
    }

    /**
     * Draws horizontal grid lines between minY and maxY, spaced by the axis length as a share of
     * the value range. Each line runs getWidthValue to the right of x, to the left, or both.
     */
    private static void drawGridLines(RenderingContext context, Axis axis, float x, float minY, float maxY)
    {
        if (axis.getGridType() == 2 || !axis.getLineShape().isVisible())
        {
            return;
        }
        ChartModel chart = axis.getChart();
        GridLines padding = chart.getPadding();
        boolean leftAligned = false, rightAligned = false;
        // Uses the same side rules as drawAxisLine, but driven by the grid type. Type 2 or a
        // hidden line returns before this point.
        switch (axis.getGridType())
        {
            case 0:
                leftAligned = true;
                rightAligned = true;
                break;

            case 1:
                leftAligned = true;

                if (x > chart.getPadding().getLeft())
                {
                    leftAligned = false;
                    rightAligned = true;
                }

                break;

            case 3:
                rightAligned = true;

                if (x > chart.getPadding().getLeft())
                {
                    rightAligned = false;
                    leftAligned = true;
                }

            default:
                break;
        }
        // The step is length / (max − min) of the vertical span. For length 20, range 100 and span
        // 200, the step is 40.
        float deltaY = (float)(axis.getLength() / (axis.getMaximum() - axis.getMinimum()) * (maxY - minY));
        float y = maxY;
        // A normal axis starts at the bottom (maxY) and steps upward. A reversed axis starts at
        // minY and steps downward.
        if (!axis.isReversed())
        {
            deltaY = -deltaY;
        }
        else
        {
            y = minY;
        }
        // The first line is always drawn. The loop then stops as soon as the next y falls outside
        // [minY, maxY].
        while (true)
        {
            if (leftAligned)
            {
                axis.getLineShape().drawLine(x, y, x + axis.getWidthValue(), y);
            }
            if (rightAligned)
            {
                axis.getLineShape().drawLine(x - axis.getWidthValue(), y, x, y);
            }
            y += deltaY;
            if (minY > y || y > maxY)
            {
                break;
            }
        }
    }
}
