/*
 * Lays out and draws the labels of a horizontal category axis, then any multi-level group labels
 * beneath them. drawCategoryLabels is the entry point. It derives a per-slot width dx from the
 * plot width and the label count, walks the slots and formats each label value through
 * LabelFormatter. It then picks a drawing path by rotation, vertical text type and whether
 * rich-text splitting produced lines, and finally hands the column levels to layoutGroups. When
 * the axis category type is 2 it delegates instead to drawSeriesLabels, which spaces labels by
 * their base-unit distance from the axis minimum through diffDates. The tick-mark helpers draw
 * short vertical segments at a given x, choosing the side from the tick mode, reversal and the
 * sibling axis's tickOnSameEnd flag.
 */
package com.belvovio.signature.internal.office.charts.render;

import com.belvovio.signature.internal.office.charts.render.drawing.core.FormulaCasting;
import com.belvovio.signature.internal.office.charts.render.drawing.core.StringUtil;
import com.belvovio.signature.internal.office.charts.render.drawing.core.ValueConverter;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.office.charts.render.drawing.core.geometry.graphics.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.FontDescriptor;
import java.util.ArrayList;

// Lays out and draws the tick labels and tick marks of chart axes.
final class MathUtil {
    private static double defaultRatio = 0.98;
    private static double epsilon = 1e-10;
    private static float minStep = 0.01F;
    private static float tickPadding = 2.2F;

    /**
     * Draws one label per slot for labelCount slots, where count is the caller's slot count unless
     * the axis supplies a custom one. crossPosition is the y used when labels sit at the crossing
     * axis, and reversed flips them above it. flag is passed through untouched to layoutGroups.
     * Slots are laid left to right, or right to left when the axis itself is reversed. Only the
     * first labelValues.size() slots get text, and a slot is skipped when the label interval says
     * so.
     */
    static void drawCategoryLabels(RenderContext3 context, Axis axis, boolean reversed, float crossPosition, PlotArea plotArea, int count, boolean flag) throws Exception {
        int logBase = 0;
        // logBase is only read when labels sit above the plot: a compact plot area then keeps
        // labels from being pushed to a y below 0.5.
        if (MathUtils2.isCompact(plotArea)) {
            logBase = 1;
        }

        // Category type 2 is handled entirely by drawSeriesLabels, so nothing below runs for it,
        // including the multi-level group pass.
        if (axis.getCategoryType() == 2) {
            //Series labels
            drawSeriesLabels(context, axis, reversed, crossPosition, plotArea);
            return;
        }

        float textPadding = 0;
        int labelAlignment = 9;
        float tickLength = 0;

        //Set outer position at which labels must printed
        if (axis.labelPosition != 0) {
            // The label offset only applies when labels are shown at all; with labelPosition 0 no
            // label is drawn and tickLength stays 0.
            tickLength += axis.getFormatSettings().getLabelOffset();
        }
        float y1 = 0;
        // textPadding is the top of the label box and y1 is the edge the label hangs from.
        // Position 1 puts labels under the plot bottom. Position 2 puts them above the plot top,
        // so the box top is lifted by a full labelHeight. Position 3 puts them at crossPosition,
        // above it when reversed and below it otherwise.
        if (axis.labelPosition == 1) {
            textPadding = plotArea.getBottom() + tickLength;
            y1 = plotArea.getBottom() + tickLength;
        } else if (axis.labelPosition == 2) {
            labelAlignment = 0;
            textPadding = plotArea.getY() - tickLength - axis.labelHeight;
            // With a compact plot and a label box that would start above y 0.5, the box is placed
            // at a fixed y of 7 instead of being cut off at the top edge.
            if (textPadding < 0.5f && logBase != 0) {
                textPadding = 5.0F + 2.0F;
            }
            y1 = plotArea.getY() - tickLength;
        } else if (axis.labelPosition == 3) {
            if (reversed) {
                labelAlignment = 0;
                textPadding = crossPosition - tickLength - axis.labelHeight;
                y1 = crossPosition - tickLength;
            } else {
                textPadding = crossPosition + tickLength;
                y1 = crossPosition + tickLength;
            }
        }

        ChartModel2 model = axis.getChart();
        model.getCategoryData();
        FormatSettings settings = axis.getFormatSettings();
        ArrayList rowGroup;
        ArrayList columnGroup[];
        // Axis type 0 reads the row labels and row levels of the category data, and any other type
        // reads the column ones. rowGroup supplies per-label number formats and columnGroup
        // supplies the outer group levels.
        if (axis.getAxisType() == 0) {
            //Get groups of X axis
            rowGroup = model.getCategoryData().getRowLabels();
            columnGroup = model.getCategoryData().getRowLevels();
        } else {
            //Get groups of Y axis
            rowGroup = model.getCategoryData().getColumnLabels();
            columnGroup = model.getCategoryData().getColumnLevels();
        }
        //Check axis collapsed
        boolean isCollapsed = false;
        // A label set counts as collapsed when it has row labels and either the format settings
        // mark it multi-level or outer column levels exist. Collapsed labels take their number
        // format from the matching row-label node instead of the axis format.
        if (settings.isMultiLevel() && rowGroup.size() > 0) {
            isCollapsed = true;
        }

        if (columnGroup != null && columnGroup.length > 0 && rowGroup.size() > 0) {
            isCollapsed = true;
        }

        float groupTextPadding = 0;

        int labelCount = count;
        if (axis.customLabelCount) {
            // A custom label count is read from the axis minimum and truncated to an int, so 6.9
            // gives 6 slots.
            labelCount = (int) (axis.getMinimum());
        }

        float divisor;
        // The divisor sets the slot width. For example, 5 labels on a 360-wide plot that is not
        // cross-between and has no bar series give divisor 4 and dx 90, or divisor 4.5 and dx 80
        // with addHalfStep. The same 5 labels on a cross-between or bar chart give divisor 5 and
        // dx 72. A single label would give divisor 0, so it is raised to 1 to avoid dividing by
        // zero.
        if (!axis.isCrossBetween() && !model.hasBarSeries()) {
            divisor = labelCount - 1;
            if (divisor == 0) {
                divisor = 1;
            }
            if (axis.addHalfStep) {
                divisor += 0.5f;
            }
        } else {
            divisor = labelCount;
        }
        double dx = (double) plotArea.getWidth() / divisor;

        SizeF3 maxSize = new SizeF3(axis.labelWidth, axis.labelHeight);
        ArrayList catNode = null;

        // Chart type 75 draws labels in the order of the first series' category points, so slot i
        // shows the value at that point's index. Chart type 73 collapses to one label spanning the
        // whole plot width directly under the plot bottom.
        if (model.getChartType() == 75) {
            catNode = model.getCategoryData().getSeries(0).getCategoryValues().getPoints();
        } else if (model.getChartType() == 73) {
            labelCount = 1;//display category order no.
            dx = plotArea.getWidth();
            textPadding = plotArea.getBottom() + tickLength;
        }

        int paddingCount = axis.labelValues.size();
        // paddingCount ends as the number of label values left after dropping empty strings;
        // non-string values always count.
        for (int index = 0; index < axis.labelValues.size(); index++) {
            if ((axis.labelValues.get(index) instanceof String) && StringUtil.isNullOrEmpty((String) axis.labelValues.get(index))) {
                //the label value is empty then not total
                paddingCount--;
            }
        }

        int notPrintedLabelCount = 0;

        // x1 is the right edge of slot i, x2 is the left edge of the box the label is centred in,
        // and x3 is the label centre. The reversed case mirrors all three from the plot's right
        // edge.
        for (int i = 0; i < labelCount; i++) {
            float x1, x2, x3;
            // Without cross-between and bar series, labels sit on the ticks rather than between
            // them. With dx 90, slot 0 gets dw 45, x2 = X - 45 and x3 = X, so the first label is
            // centred on the left plot edge. With cross-between and dx 72, slot 0 gets x2 = X and
            // x3 = X + 36, the middle of the first slot.
            double dw = (i + 1) * dx;

            if (!axis.isCrossBetween() && !axis.getChart().hasBarSeries()) {
                //show at start the main tick, and then between the main tick
                dw -= dx / 2.0;
            }

            if (!axis.isReversed()) {
                x1 = (float) (plotArea.getX() + ((i + 1) * dx));
                x2 = (float) (plotArea.getX() + dw - dx);
                x3 = (float) (plotArea.getX() + dw - dx / 2.0);

            } else {
                x1 = (float) (plotArea.getX() + plotArea.getWidth() - ((i + 1) * dx));
                x2 = (float) (plotArea.getX() + plotArea.getWidth() - dw);
                x3 = (float) (plotArea.getX() + plotArea.getWidth() - dw + dx / 2.0);
            }

            int drawIndex = i;//draw pos

            if (catNode != null) {
                // drawIndex selects which label value, row-label node and labelSizes entry go in
                // slot i. It differs from i only when the category points carry their own order.
                drawIndex = ((CategoryNode) catNode.get(i)).getIndex();
            }

            // notPrintedLabelCount counts slots since the last non-empty label was drawn. It is
            // incremented before the interval test, so the test sees a count of at least 1.
            notPrintedLabelCount++;

            //Check MOD 0 and not show label
            if (axis.labelPosition != 0) {
                // A slot draws when it falls on the label interval, or when more than an
                // interval's worth of slots passed without a printed label. For example, with
                // interval 2 and an empty label at slot 2, the count reaches 3 at slot 3, so slot
                // 3 draws out of turn.
                if ((i % axis.getLabelInterval() == 0) || (notPrintedLabelCount > axis.getLabelInterval())) {
                    if (i < axis.labelValues.size()) {
                        String labelText = "";
                        Color labelColor = settings.getFontColor();
                        if (!isCollapsed) {
                            labelText = formatCellValue(axis, axis.labelValues.get(drawIndex));
                            labelColor = LabelFormatter.getLabelColor(axis.labelValues.get(drawIndex), settings.getNumberFormat(), labelColor, axis);
                        } else {
                            String groupText = "";
                            int subCount = 0;

                            // Only slots below the row-label count use that node's format and
                            // source-link flag. Later slots format with an empty format string and
                            // no source link.
                            groupText = i < rowGroup.size() ? ((CellNode) rowGroup.get(drawIndex)).getNumberFormat() : "";
                            boolean sourceLinked = i < rowGroup.size() ? ((CellNode) rowGroup.get(drawIndex)).isSourceLinked() : false;
                            labelText = LabelFormatter.formatValue(model.getFormatProvider(), axis.labelValues.get(drawIndex), groupText, sourceLinked, model.isDate1904());
                            labelColor = LabelFormatter.getLabelColor(axis.labelValues.get(drawIndex), groupText, labelColor, axis);
                        }

                        float txtHeight = axis.labelHeight;

                        //measure text
                        SizeF2 size = TextMeasurer2.measureText(context, labelText, settings.getRotation(), settings.getFont(), maxSize, 1, 1, settings.getVerticalTextType(), model.getRenderSettings());
                        // The box height is the measured text height, capped at the axis
                        // labelHeight, so short labels get a tighter box.
                        if (size.getHeight() < axis.labelHeight) {
                            txtHeight = size.getHeight();
                        }
                        // The box is labelWidth wide and centred on the slot, because x2 + dx / 2
                        // is the slot centre.
                        RectangleF2 textRect = new RectangleF2((float) (x2 + dx / 2.0 - axis.labelWidth / 2.0F), textPadding, axis.labelWidth, txtHeight);

                        boolean isUnicode = MathUtils2.containsUnicode(labelText);
                        ArrayList measuredLines = MathUtils2.splitRichText(labelText, settings.getRichTextRuns(), settings.getFontSettings(), false);
                        // This path is taken when rich-text splitting produced lines and the
                        // rotation is 0 or ±90. It therefore catches these rotations before the
                        // later plain-text branch, which only runs when no lines came back.
                        if ((measuredLines.size() > 0) && ((Math.abs(settings.getRotation()) == 90) || (settings.getRotation() == 0))) {
                            // The graphics state is saved because the rotation below changes the
                            // context transform. Restoring it afterwards keeps later labels and
                            // the group pass unrotated.
                            GraphicsState state = context.save();
                            RectangleF2 drawRect = textRect;
                            if (settings.getRotation() != 0) {
                                float centerX = (drawRect.getX() + (drawRect.getWidth() / 2.0F));
                                float centerY = (drawRect.getY() + (drawRect.getHeight() / 2.0F));
                                // For ±90 the box is rebuilt with width and height swapped and
                                // centred on the origin. The context is then moved to the original
                                // centre and rotated by the negative angle, so the text turns
                                // about the box centre.
                                drawRect = new RectangleF2(-drawRect.getHeight() / 2.0F, -drawRect.getWidth() / 2.0F, drawRect.getHeight(), drawRect.getWidth());
                                context.translateTransform(centerX, centerY);
                                context.rotateTransform(-((float) settings.getRotation()));
                            }
                            int textAlign1 = 1;
                            int textAlign2 = 1;
                            TextBuffer buffer = new TextBuffer();
                            MathUtils2.fillTextBuffer(measuredLines, buffer, settings.getFont(), labelColor, new StyleFlags());
                            IntPoint point2 = new IntPoint();
                            point2.setX(TextMeasurer2.toAlignment(textAlign1));
                            point2.setY(TextMeasurer2.toAlignment(textAlign2));
                            AxisLabelRenderer wordRenderer = new AxisLabelRenderer(drawRect, point2, buffer, settings.getFont(), isUnicode);
                            wordRenderer.textOptions = FormulaCasting.tryCast(settings.getFontSettings(), TextOptions.class);
                            wordRenderer.warningCallback = model.getImageOptions().getWarningCallback();
                            wordRenderer.draw(context, model.getRenderSettings());
                            context.restore(state);
                        } else if (settings.getVerticalTextType() != 0) {
                            SizeF2 sizef2 = TextMeasurer2.measureText(context, labelText, settings.getRotation(), settings.getFont(), textRect.getSize(), 1, 1, settings.getVerticalTextType(), model.getRenderSettings());
                            TextMeasurer2.drawVerticalText(context, labelText, settings.getFont(), labelColor, x3 - sizef2.getWidth() / 2.0F, textPadding, sizef2.getWidth(), sizef2.getHeight(), settings.getVerticalTextType(), axis.getLabelFormat().getReadingOrder());
                        } else if (settings.getRotation() == 0 || settings.getRotation() == 90 || settings.getRotation() == -90) {
                            float fontSize = settings.getFont().getHeight();
                            if ((settings.getRotation() != 90) && (settings.getRotation() != -90)) {
                                int textAlign1 = labelAlignment;
                                int textAlign2 = 1;
                                {
                                    textRect = new RectangleF2(textRect.getX(), textRect.getY(), textRect.getWidth(), textRect.getHeight());
                                    // When the box is shorter than the font height, the text is
                                    // measured as one unbroken line up to 10000 wide. The box
                                    // grows to that rounded size only if the text is wider than
                                    // the box.
                                    if (textRect.getHeight() < fontSize) {
                                        StringFormat2 strFormat = new StringFormat2(StringFormat2.getGenericDefault());
                                        strFormat.setFormatFlags(strFormat.getFormatFlags() | 0x800);
                                        SizeF3 sz = context.measureString(labelText, settings.getFont(), 10000, strFormat);
                                        if (textRect.getWidth() < sz.getWidth()) {
                                            textRect.setWidth(MathUtils2.roundSize((double) sz.getWidth()));
                                            textRect.setHeight(MathUtils2.roundSize((double) sz.getHeight()));
                                        }
                                    }

                                    // A positive precomputed size for this label replaces the box
                                    // size outright, overriding the widening above.
                                    if (axis.labelSizes != null) {
                                        SizeF2 sz = axis.labelSizes[drawIndex];
                                        if (sz != null && sz.getWidth() > 0 && sz.getHeight() > 0) {
                                            textRect.setWidth(sz.getWidth());
                                            textRect.setHeight(sz.getHeight());
                                        }
                                    }

                                    // drawTextBox gets the box as sized so far, before it is
                                    // widened to the slot width below.
                                    drawTextBox(axis, labelText, textRect);

                                    float rt = textRect.getHeight() / fontSize;
                                    // A roughly single-line horizontal label, under 1.5 font
                                    // heights tall, is widened to the full slot and kept centred.
                                    // For example, dx 80 and a box 50 wide move x left by 15 and
                                    // set the width to 80.
                                    if ((settings.getRotation() == 0) && (rt < 1.5f) && (textAlign2 == 1) && (dx > textRect.getWidth())) {
                                        textRect.setX(textRect.getX() - ((float) dx - textRect.getWidth()) / 2.0F);
                                        textRect.setWidth((float) dx);
                                    }

                                    TextOptions textOptions = FormulaCasting.tryCast(settings.getFontSettings(), TextOptions.class);
                                    if (textOptions != null) {
                                        // Far East text goes through AxisLabelRenderer only when
                                        // the registry confirms the Far East font can show it.
                                        // Otherwise the text is drawn with the Latin font name at
                                        // the axis font's size and style.
                                        if (AxisLabelRenderer.containsFarEastText(labelText) && FontRegistry.getInstance().supportsText(textOptions.getFarEastName(), settings.getFont().getStyle(), labelText)) {
                                            IntPoint point2 = new IntPoint();
                                            point2.setX(TextMeasurer2.toAlignment(textAlign2));
                                            point2.setY(TextMeasurer2.toAlignment(textAlign1));
                                            TextBuffer buffer = new TextBuffer();
                                            buffer.append(labelText, settings.getFont(), labelColor, new StyleFlags(), 2);
                                            // The box is turned into integer coordinates by adding
                                            // 0.5 and truncating, so 12.6 becomes 13 and 12.4
                                            // becomes 12.
                                            AxisLabelRenderer wordRenderer = new AxisLabelRenderer(new PlotArea((int) (textRect.getX() + 0.5), (int) (textRect.getY() + 0.5), (int) (textRect.getWidth() + 0.5), (int) (textRect.getHeight() + 0.5)), point2, buffer, settings.getFont(), isUnicode);
                                            wordRenderer.textOptions = textOptions;
                                            wordRenderer.warningCallback = model.getImageOptions().getWarningCallback();
                                            wordRenderer.draw(context, model.getRenderSettings());
                                        } else {
                                            FontDescriptor textOptionsFont = new FontDescriptor(textOptions.getLatinName(), settings.getFont().getSize(), settings.getFont().getStyle());
                                            drawRotatedText(context, textRect, labelText, settings.getRotation(), textOptionsFont.toFont(true), labelColor, textAlign2, textAlign1);
                                        }
                                    } else {
                                        drawRotatedText(context, textRect, labelText, settings.getRotation(), settings.getFont(), labelColor, textAlign2, textAlign1);
                                    }
                                }
                            } else {
                                int textAlign1 = 1;
                                int textAlign2 = 1;
                                // The ±90 layout measures the text twice. sizef2 is the rotated
                                // size inside the box, and rotatedMaxSize measures against the box
                                // with its sides swapped; the two sizes are compared below to
                                // place the box.
                                SizeF2 sizef2 = TextMeasurer2.measureText(context, labelText, settings.getRotation(), settings.getFont(), textRect.getSize(), textAlign2, textAlign1, settings.getVerticalTextType(), model.getRenderSettings());

                                SizeF3 rotatedMaxSize = MathUtils2.measureRotatedSize(context, model.getRenderSettings(), labelText, settings.getFont(), new SizeF3(textRect.getHeight(), textRect.getWidth()));

                                // For image types 2 and 71, an empty rotated measurement falls
                                // back to the measured height by the font height, so the placement
                                // arithmetic below does not use a zero size.
                                if ((model.getImageOptions().getImageType() == 2 || model.getImageOptions().getImageType() == 71)
                                        && (rotatedMaxSize.getWidth() == 0 || rotatedMaxSize.getHeight() == 0)) {
                                    rotatedMaxSize = new SizeF3(sizef2.getHeight(), settings.getFont().getHeight());
                                }

                                RectangleF2 textBoxRect = new RectangleF2((float) (x2 + dx / 2.0 - sizef2.getWidth() / 2.0F), textPadding, sizef2.getWidth(), sizef2.getHeight());
                                // insideRect holds when the rotated measurement is at least twice
                                // as wide as the swapped-box height. In that case the vertical
                                // re-centering and box widening below are skipped.
                                boolean insideRect = sizef2.getWidth() >= rotatedMaxSize.getHeight() * 2.0F;

                                // Above the plot, the box bottom is first put on y1. It is then
                                // moved down by half the gap between the rotated text height and
                                // the measured width, which centres the text in the band.
                                if (axis.labelPosition == 2) {
                                    //sizef2.getHeight() is a text height (when rotated)
                                    textBoxRect.setY(y1 - sizef2.getHeight());
                                    textBoxRect.setY(textBoxRect.getY() + (sizef2.getHeight() - rotatedMaxSize.getWidth()) / 2.0F);
                                } else {
                                    // Below the plot, a label that does not fit the insideRect
                                    // test is raised by that same half gap.
                                    if (!insideRect) {
                                        textBoxRect.setY(textBoxRect.getY() - (sizef2.getHeight() - rotatedMaxSize.getWidth()) / 2.0F);
                                    }

                                    //prevent from out of plotarea
                                    if (textBoxRect.getBottom() > model.getPlotBounds().getY() + model.getPlotBounds().getHeight() - 1) {
                                        //outside
                                        textBoxRect.setY((model.getPlotBounds().getY() + model.getPlotBounds().getHeight() - 1) - textBoxRect.getHeight());
                                    }
                                }
                                // A box narrower than the rotated text height is widened to
                                // rotatedMaxSize height plus 1, unless insideRect holds.
                                if ((textBoxRect.getWidth() < sizef2.getHeight()) && !insideRect) {
                                    textBoxRect.setWidth(rotatedMaxSize.getHeight() + 1.0F);
                                }
                                drawTextBox(axis, labelText, textRect);
                                drawRotatedText(context, textBoxRect, labelText, settings.getRotation(), settings.getFont(), labelColor, textAlign2, textAlign1);
                            }
                        } else {
                            // Rotations other than 0 and ±90 are drawn around the anchor (x3, y1)
                            // with the axis label alignment. The options variant also receives the
                            // format settings when rich-text lines exist.
                            if (measuredLines.size() == 0) {
                                drawAxisLabel(model.getRenderContext(), labelText, new PointF2(x3, y1), new SizeF3(axis.labelWidth, txtHeight), settings.getRotation(), settings.getFont(), labelColor, axis.getLabelAlignment());

                            } else {
                                drawAxisLabelWithOptions(model.getRenderContext(), labelText, new PointF2(x3, y1), new SizeF3(axis.labelWidth, txtHeight), settings.getRotation(), settings.getFont(), labelColor, axis.getLabelAlignment(), settings);
                            }
                        }
                        // Only a non-empty label resets the catch-up count, so a run of empty
                        // labels lets the next slot draw regardless of the interval.
                        if (!StringUtil.isNullOrEmpty(labelText)) {
                            notPrintedLabelCount = 0;
                        }
                    }
                }
            }
        }

        //Multi-level category labels
        if (columnGroup != null && columnGroup.length > 0 && rowGroup.size() > 0 && axis.labelPosition != 0) {
            //Y Series Offset
            groupTextPadding = tickLength * (columnGroup.length + 1);
            // The group levels start below the labels at tickLength times (levels + 1); for
            // example, tickLength 4 with 2 levels gives 12, plus groupLabelSpacing. The first node
            // of the first level is formatted and measured at rotation 0 to get the group text
            // height.
            CellNode node = (CellNode) columnGroup[0].get(0);
            String groupText = LabelFormatter.formatValue(model.getFormatProvider(), node.getValue(), node.getNumberFormat(), node.isSourceLinked(), model.isDate1904());

            //Read maxHeight
            SizeF2 measuredSize = TextMeasurer2.measureText(model.getRenderContext(), groupText, 0, settings.getFont(), plotArea.getSize(), 1, 1, settings.getVerticalTextType(), model.getRenderSettings());
            // valueDrawY is the axis line y the group separators start from. isReverse tells
            // layoutGroups whether levels stack upward (labels above the plot) or downward.
            float valueDrawY = 0;
            boolean isReverse = true;
            if (axis.labelPosition == 1) {
                textPadding = plotArea.getBottom() + groupTextPadding + axis.groupLabelSpacing;//Value Drawing Y
                valueDrawY = plotArea.getBottom();//Series Drawing Y
                isReverse = false;
            } else if (axis.labelPosition == 2) {
                textPadding = plotArea.getY() - groupTextPadding - axis.groupLabelSpacing;//Value Drawing Y
                valueDrawY = plotArea.getY();//Series Drawing Y
                isReverse = true;
            } else if (axis.labelPosition == 3) {
                if (reversed) {
                    // At the crossing axis the measured group height is added back when reversed,
                    // or taken off otherwise, so the group text aligns by its bottom or its top
                    // edge.
                    textPadding = crossPosition - groupTextPadding - axis.groupLabelSpacing + measuredSize.getHeight();//The label bottom alignment
                    isReverse = true;
                } else {
                    textPadding = crossPosition + groupTextPadding + axis.groupLabelSpacing - measuredSize.getHeight();//The label top alignment
                    isReverse = false;
                }
                valueDrawY = crossPosition;
            }

            //Draw column axis
            float xPos = 0;
            // Groups are laid out from the left plot edge, or from the right edge when the axis is
            // reversed, matching the direction of the labels.
            if (!axis.isReversed()) {
                xPos = plotArea.getX();
            } else {
                xPos = plotArea.getRight();
            }

            // layoutGroups receives the same slot width dx as the labels, so group spans line up
            // with the label slots.
            layoutGroups(context, columnGroup, xPos, textPadding, tickLength, isReverse, axis, dx, settings, labelAlignment, valueDrawY, plotArea, flag);
        }
    }

    //Draws the major tick marks
    private static void drawMajorTickMarks(RenderContext3 context, Axis axis, boolean reversed, float x, float distline1, PlotArea plotArea) {
        // The tick is a vertical segment at x. The "left" part runs from distline1 minus the tick
        // length up to distline1, and the "right" part runs from distline1 down by the tick
        // length.
        Axis sibling = getSiblingAxis(axis);
        boolean drawLeft = false;
        boolean drawRight = false;

        // Mode 0 draws both parts. Mode 1 draws the left part, or the right part when reversed.
        // Mode 3 is its mirror. When the sibling axis has tickOnSameEnd, modes 1 and 3 move to the
        // opposite part. Any other mode draws nothing.
        switch (axis.getMajorTickMark()) {
            case 0:
                drawLeft = true;
                drawRight = true;
                break;
            case 1:
                drawLeft = true;
                if (reversed) {
                    drawLeft = false;
                    drawRight = true;
                }

                //If the other axis has a tick mark on the same end then this axis displays a tick mark on the opposite end.
                if (sibling.tickOnSameEnd) {
                    // Under tickOnSameEnd, mode 1 ends on the right part when not reversed and on
                    // the left part when reversed, the opposite of its normal choice.
                    if (reversed) {
                        drawLeft = true;
                        drawRight = false;
                    } else {
                        drawLeft = false;
                        drawRight = true;
                    }
                }

                break;
            case 3:
                drawRight = true;
                if (reversed) {
                    drawRight = false;
                    drawLeft = true;
                }
                if (sibling.tickOnSameEnd) {
                    if (!reversed) {
                        drawLeft = true;
                        drawRight = false;
                    } else {
                        drawLeft = false;
                        drawRight = true;
                    }
                }
                break;
        }

        // Both parts are drawn for mode 0, which gives one segment spanning twice the major tick
        // length centred on distline1.
        if (drawLeft) {
            axis.getGraphics().drawLine(x, distline1 - axis.getMajorTickLength(), x, distline1);
        }
        if (drawRight) {
            axis.getGraphics().drawLine(x, distline1, x, distline1 + axis.getMajorTickLength());
        }
    }

    //Draws the minor tick marks
    private static void drawMinorTickMarks(RenderContext3 context, Axis axis, boolean reversed, float x, float distline1, PlotArea plotArea) {
        // Follows the same side rules as the major tick marks, using the minor tick mode and minor
        // tick length.
        Axis sibling = getSiblingAxis(axis);

        boolean drawLeft = false;
        boolean drawRight = false;

        switch (axis.getMinorTickMark()) {
            case 0:
                drawLeft = true;
                drawRight = true;
                break;
            case 1:
                drawLeft = true;
                if (reversed) {
                    drawLeft = false;
                    drawRight = true;
                }

                //If the other axis has a tick mark on the same end then this axis displays a tick mark on the opposite end.
                if (sibling.tickOnSameEnd) {
                    if (reversed) {
                        drawLeft = true;
                        drawRight = false;
                    } else {
                        drawLeft = false;
                        drawRight = true;
                    }
                }

                break;
            case 3:
                drawRight = true;
                if (reversed) {
                    drawRight = false;
                    drawLeft = true;
                }

                //If the other axis has a tick mark on the same end then this axis displays a tick mark on the opposite end.
                if (sibling.tickOnSameEnd) {
                    if (!reversed) {
                        drawLeft = true;
                        drawRight = false;
                    } else {
                        drawLeft = false;
                        drawRight = true;
                    }
                }

                break;
        }

        if (drawLeft) {
            axis.getGraphics().drawLine(x, distline1 - axis.getMinorTickLength(), x, distline1);
        }
        if (drawRight) {
            axis.getGraphics().drawLine(x, distline1, x, distline1 + axis.getMinorTickLength());
        }
    }

    /**
     * Places date or time labels by their distance in base units from the axis minimum, not by
     * slot index. Each label value is converted to an int and measured with diffDates, and the
     * label is drawn centred on the resulting x. The label box width comes from dateLabelWidth,
     * and the label interval is applied strictly with no catch-up for empty labels.
     */
    private static void drawSeriesLabels(RenderContext3 context, Axis axis, boolean reversed, float crossPosition, PlotArea plotArea) throws Exception {
        ArrayList items = axis.labelValues;
        ChartModel2 cs = axis.getChart();

        float textPadding = 0;
        // The label offset starts from the inner label offset, and the minor tick length is added
        // only when labels are shown.
        float distline1 = axis.getFormatSettings().getInnerLabelOffset();//Inner short ticks position (at internal)
        float yPos = 0;
        int labelAlignment = 1;
        int lineAlignment = 1;
        //Set Outer position at which label must printed
        if (axis.labelPosition != 0) {
            distline1 += (float) axis.getMinorTickLength();
        }

        // Vertical placement follows the same three positions as category labels: below the plot
        // bottom, above the plot top, or at crossPosition, flipped above it when reversed.
        if (axis.labelPosition == 1) {
            textPadding = plotArea.getBottom() + distline1;
            yPos = plotArea.getBottom() + distline1;
        } else if (axis.labelPosition == 2) {
            textPadding = plotArea.getY() - distline1 - axis.labelHeight;
            yPos = plotArea.getY() - distline1;
        } else if (axis.labelPosition == 3) {
            if (reversed) {
                textPadding = crossPosition - distline1 - axis.labelHeight;
                yPos = crossPosition - distline1;
            } else {
                textPadding = crossPosition + distline1;
                yPos = crossPosition + distline1;
            }
        }

        FormatSettings settings = axis.getFormatSettings();
        ArrayList rowGroup;
        ArrayList columnGroup[];
        if (axis.getAxisType() == 0) {
            //Get groups of X axis
            rowGroup = cs.getCategoryData().getRowLabels();
            columnGroup = cs.getCategoryData().getRowLevels();

        } else {
            //Get groups of Y axis
            rowGroup = cs.getCategoryData().getColumnLabels();
            columnGroup = cs.getCategoryData().getColumnLevels();
        }

        //Check axis collapsed
        boolean isCollapsed = false;

        if (settings.isMultiLevel() && rowGroup.size() > 0) {
            isCollapsed = true;
        }

        if (columnGroup != null && columnGroup.length > 0 && rowGroup.size() > 0) {
            isCollapsed = true;
        }

        float offset = 0;

        {
            // Minimum and maximum are truncated to ints before diffDates, so fractional bounds are
            // dropped.
            int minValue = (int) axis.getMinimum();
            int maxValue = (int) axis.getMaximum();
            int tunit = axis.getBaseUnit();

            float divisor;
            // The between-ticks test reads the chart's category axis, not this axis. For a minimum
            // and maximum 4 base units apart, the divisor is 4 on-tick (4.5 with addHalfStep) or 5
            // between ticks.
            if (!cs.getCategoryAxis().isCrossBetween() && !cs.hasBarSeries()) {
                divisor = diffDates(tunit, minValue, maxValue, axis.getChart().isDate1904());
                if (divisor == 0) {
                    divisor = 1;
                }
                if (axis.addHalfStep) {
                    divisor += 0.5f;
                }
            } else {
                divisor = diffDates(tunit, minValue, maxValue, axis.getChart().isDate1904()) + 1;
            }
            // For example, a 300-wide plot with divisor 4 gives dx 75.
            double dx = (double) plotArea.getWidth() / divisor;

            float x = 0;
            float x1 = 0;
            SizeF3 maxSize = new SizeF3(axis.dateLabelWidth, axis.labelHeight);

            for (int i = 0; i < items.size(); i++) {
                float dw = 0;

                // The offset is proportional to the base-unit distance from the minimum to the
                // label value. Using dx 75, a value 2 units away gives 150, plus 37.5 between ticks.
                dw = (float) (dx * diffDates(tunit, minValue, ValueConverter.toInt32(axis.labelValues.get(i)), axis.getChart().isDate1904()));

                // Here the half-slot shift depends on this axis being cross-between or the chart
                // having bar series. It moves each label from its tick to the middle of its unit.
                if (axis.isCrossBetween() || cs.hasBarSeries()) {
                    dw += (float) (dx / 2.0);
                }

                // A reversed axis measures the offset back from the plot's right edge, so the
                // minimum sits at the right.
                if (axis.isReversed()) {
                    x = plotArea.getX() + plotArea.getWidth() - dw;
                    x1 = x;
                } else {
                    x = plotArea.getX() + dw;
                    x1 = x;
                }

                //Check MOD 0 and not show label
                if (axis.labelPosition != 0) {
                    // Only every labelInterval-th value is drawn, counted by list position, not by
                    // date distance.
                    if ((i % axis.getLabelInterval()) == 0) {
                        String labelText = "";
                        Color labelColor = settings.getFontColor();
                        if (!isCollapsed) {
                            labelText = formatCellValue(axis, axis.labelValues.get(i));
                            labelColor = LabelFormatter.getLabelColor(axis.labelValues.get(i), settings.getNumberFormat(), labelColor, axis);
                        } else {
                            String groupText = "";
                            int subCount = 0;

                            // Collapsed date labels all take the number format and source-link
                            // flag of the first row-label node.
                            groupText = ((CellNode) rowGroup.get(0)).getNumberFormat();
                            boolean sourceLinked = ((CellNode) rowGroup.get(0)).isSourceLinked();
                            labelText = LabelFormatter.formatValue(cs.getFormatProvider(), axis.labelValues.get(i), groupText, sourceLinked, cs.isDate1904());
                            labelColor = LabelFormatter.getLabelColor(axis.labelValues.get(i), groupText, labelColor, axis);
                        }

                        float txtHeight = axis.labelHeight;

                        // Horizontal labels get a box dateLabelWidth wide centred on x, capped at
                        // labelHeight. The box is rounded to integer coordinates and the text is
                        // centred both ways.
                        if (settings.getRotation() == 0) {
                            SizeF2 size = TextMeasurer2.measureText(context, labelText, settings.getRotation(), settings.getFont(), maxSize, 1, 1, settings.getVerticalTextType(), cs.getRenderSettings());
                            if (size.getHeight() < axis.labelHeight) {
                                txtHeight = size.getHeight();
                            }
                            RectangleF2 textRect = new RectangleF2(x - axis.dateLabelWidth / 2.0F, textPadding, axis.dateLabelWidth, txtHeight);
                            //Draw Text into Text box
                            drawTextBox(axis, labelText, textRect);

                            drawTextInArea(context, PlotArea.round(textRect), labelText, settings.getRotation(), settings.getFont(), labelColor, labelAlignment, lineAlignment);
                        } else if (settings.getRotation() == 90 || settings.getRotation() == -90) {
                            SizeF2 size = TextMeasurer2.measureText(context, labelText, settings.getRotation(), settings.getFont(), maxSize, 1, 1, settings.getVerticalTextType(), cs.getRenderSettings());
                            SizeF2 size1 = TextMeasurer2.measurePlainText(context, labelText, settings.getRotation(), settings.getFont(), maxSize, 1, 1, cs.getRenderSettings());
                            // For ±90 the height takes the larger of the plain and rich-text
                            // measurements, but only when the plain height is under labelHeight;
                            // otherwise labelHeight is kept.
                            if (size1.getHeight() < axis.labelHeight) {
                                txtHeight = (size1.getHeight() > size.getHeight()) ? (float) size1.getHeight() : size.getHeight();
                            }
                            RectangleF2 textRect = new RectangleF2(x - axis.dateLabelWidth / 2.0F, textPadding, axis.dateLabelWidth, txtHeight);
                            //Draw Text into Text box
                            drawTextBox(axis, labelText, textRect);

                            drawRotatedText(context, textRect, labelText, settings.getRotation(), settings.getFont(), labelColor, labelAlignment, lineAlignment);
                        } else {
                            // Other angles are drawn around the anchor (x1, yPos) with the axis
                            // label alignment, using a size of dateLabelWidth by the label height.
                            drawAxisLabel(cs.getRenderContext(), labelText, new PointF2(x1, yPos), new SizeF3(axis.dateLabelWidth, txtHeight), settings.getRotation(), settings.getFont(), labelColor, axis.getLabelAlignment());
                        }
                    }
                }
            }
        }
    }
}
