/*
 * Renders one data label for a chart point, and computes per-point percent offsets so that rounded
 * pie-chart percentages add up to 100. renderDataLabel resolves the point and its label, clamps
 * the label box and applies an optional rotation. It then formats series, category, value and
 * percentage texts and draws them, either joined by the separator or through a bracketed template.
 * adjustPieLabelPercentages writes ChartDataLabelText.percentOffset, which renderDataLabel adds to
 * the percentage value, so offsets only show if the adjustment runs before the labels are
 * rendered.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.chart.render.drawing.core.StringUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.office.chart.render.drawing.core.model.graphics.GraphicsState;
import java.util.ArrayList;

final class PieChartLayout {
    /**
     * Inset applied on each side of the label box for most chart types and on both sides of the
     * legend key; it is a mutable static, so changing it affects every label drawn afterwards.
     */
    static int padding = 2;
    private static float tolerance = 0.05f;

    /**
     * Render data label
     *
     * @param context The drawing context
     * @param data Chart data
     * @param index Series index
     * @param pointIndex Point index
     * @param pointValue Point value
     * @param box Bounding box
     * @param category Category value
     */
    static void renderDataLabel(RenderingContext context, ChartModel data, int index, int pointIndex, double pointValue, RectangleF2 box, double category) throws Exception {
        // A missing point falls back to the chart's default point; a point whose label is hidden
        // returns before the graphics state is captured, so nothing needs restoring on that path.
        ChartOptions chart = data.getSeriesCollection().getChartAt(index);
        DataPoint dpoint = chart.getSeries().getPointAt(pointIndex);
        if (dpoint == null) {
            dpoint = chart.getDefaultPoint();
        } else if (isHiddenLabel(dpoint)) {
            return;
        }
        ChartDataLabelText label = dpoint.getLabel();
        float paddingLeft = 0.0f, paddingRight = 0.0f, paddingTop = 0.0f, paddingBottom = 0.0f;
        // Margins stay zero without data-label settings; converted from EMUs to CSS pixels, they
        // become the text insets only for chart type 44, while every type gets the half-difference
        // shift applied later to the text rectangle.
        if (label.getDataLabels() != null) {
            paddingLeft = (float) UnitConverter.emuToCssPixels(label.getDataLabels().marginLeft);
            paddingRight = (float) UnitConverter.emuToCssPixels(label.getDataLabels().marginRight);
            paddingTop = (float) UnitConverter.emuToCssPixels(label.getDataLabels().marginTop);
            paddingBottom = (float) UnitConverter.emuToCssPixels(label.getDataLabels().marginBottom);
        }

        {
            // clampBounds works on an array, so a copy of the box goes in and the clamped
            // rectangle is read back; later setX and setY calls change that copy, not the caller's
            // box.
            RectangleF2[] tempVar = {new RectangleF2(box.getX(), box.getY(), box.getWidth(), box.getHeight())};
            data.clampBounds(tempVar);
            box = tempVar[0];
        }
        // The state captured here is handed back to addEntry at the end, bracketing the moveBy and
        // setScale calls made for rotated labels.
        GraphicsState state = context.getEntry();
        // For label types 4 and 9 with both the border line and the format enabled, setting 4 of
        // the context is switched off unless getHeight already returns 4.
        if (label.getSettings().getBorder().getLine().getFormat().isEnabled() && label.getSettings().getFormat().isEnabled() && (label.getType() == 4 || label.getType() == 9) && context.getHeight() != 4) {
            context.setEnabled(4, false);
        }
        float offsetX = box.getX() + box.getWidth() / 2, offsetY = box.getY() + box.getHeight() / 2;
        boolean isRotated = false;
        // Rotation is applied around the box centre: the origin moves there and setScale receives
        // the negated rotation.
        if (label.getRotation() != 0) {
            isRotated = true;
            context.moveBy(offsetX, offsetY);
            context.setScale((float) -label.getRotation());
        }
        Axis axis;
        ArrayList names;
        // Axis group 1 pairs the value axis with the row nodes; any other group uses the category
        // axis and column nodes, and the point index picks the name from that list.
        if (chart.getAxisGroup() == 1) {
            axis = data.getValueAxis();
            names = data.getSeriesCollection().getRowNodes();
        } else {
            axis = data.getCategoryAxis();
            names = data.getSeriesCollection().getColumnNodes();
        }
        String seriesName = chart.getSeriesName();
        boolean specialCategory = false;
        // Indices outside the list, including -1, give an empty name and a false flag; outside the
        // axis categories, categoryName falls back to data.getCategoryName().
        String name = pointIndex >= 0 && pointIndex < names.size() ? ((CellNode) names.get(pointIndex)).getName() : "";
        boolean isDate = pointIndex >= 0 && pointIndex < names.size() ? ((CellNode) names.get(pointIndex)).isVisible() : false;
        String categoryName = pointIndex >= 0 && pointIndex < axis.categories.size() ? LabelFormatter.formatValue(data.getExporting(), axis.categories.get(pointIndex), name, isDate, data.getFormatOptions()) : data.getCategoryName();
        if (pointIndex >= 0 && pointIndex < axis.categories.size()) {
            specialCategory = LabelFormatter.isSameCategory(axis.categories.get(pointIndex), name);
        }
        boolean isCustom = label.isCustomText();
        // Showing the percentage forces the custom branch and empties numberFormat, so the value
        // is formatted with the point's own format and percentage flag.
        if (label.showPercentage()) {
            isCustom = true;
        }
        String numberFormat = label.showPercentage() ? "" : label.getNumberFormat();
        String valueText;
        boolean special = false;
        if (isCustom) {
            // An index of -1 formats the passed category with the label's number format in both
            // branches, and leaves special false.
            if (pointIndex == -1) {
                valueText = LabelFormatter.formatValue(data.getExporting(), category, numberFormat, label.isThousandsSeparator(), data.getFormatOptions());
            } else {
                valueText = LabelFormatter.formatValue(data.getExporting(), dpoint.getValue(), dpoint.getFormat(), dpoint.isPercentage(), data.getFormatOptions());
            }
            if (pointIndex != -1) {
                special = LabelFormatter.isSpecialValue(dpoint.getValue(), dpoint.getFormat());
            }
        } else {
            if (pointIndex == -1) {
                valueText = LabelFormatter.formatValue(data.getExporting(), category, numberFormat, label.isThousandsSeparator(), data.getFormatOptions());
            } else {
                valueText = LabelFormatter.formatValue(data.getExporting(), dpoint.getValue(), numberFormat, label.isThousandsSeparator(), data.getFormatOptions());
            }
        }
        // percentOffset comes from adjustPieLabelPercentages; for example, 0.3333 plus an offset
        // of about 0.00667 gives 0.34, shown as "34%" instead of "33%".
        double actualValue = pointValue + label.percentOffset;
        String percentageValue;
        // Since an empty format is excluded here, nf is always the label's own format; custom
        // text, an empty format or "General" all fall back to "0%" without a thousands separator.
        if (!label.isCustomText() && !"".equals(label.getNumberFormat()) && !"General".equals(label.getNumberFormat())) {
            String nf = "".equals(label.getNumberFormat()) ? "0%" : label.getNumberFormat();
            percentageValue = LabelFormatter.formatValue(data.getExporting(), actualValue, nf, label.isThousandsSeparator(), data.getFormatOptions());
        } else {
            percentageValue = LabelFormatter.formatValue(data.getExporting(), actualValue, "0%", false, data.getFormatOptions());
        }
        String separator = label.getSeparator();
        Font2 font = label.getSettings().getFont();
        Color foreColor = label.getSettings().getColor();
        label.getRotation();
        int horzAlign = label.getHorizontalAlignment();
        int vertAlign = label.getVerticalAlignment();
        SizeF3 keySize = new SizeF3(label.getLabelWidth(), label.getLabelHeight());
        // The stored bounds truncate the box to integers; layout runs only when both width and
        // height are positive.
        label.getSettings().bounds = new PlotArea((int) box.getX(), (int) box.getY(), (int) box.getWidth(), (int) box.getHeight());
        if (label.getSettings().bounds.getWidth() > 0 && label.getSettings().bounds.getHeight() > 0) {
            PlotArea bounds = new PlotArea(label.getSettings().bounds.getLeft(), label.getSettings().bounds.getTop(), label.getSettings().bounds.getWidth(), label.getSettings().bounds.getHeight());
            // A legend key takes its width plus padding on both sides from the left of the layout
            // bounds.
            if (label.hasLegendKey()) {
                bounds.setLeft(bounds.getLeft() + (int) (keySize.getWidth() + 2 * padding));
                bounds.setWidth(bounds.getWidth() - (int) (keySize.getWidth() + 2 * padding));
            }
            // With the origin moved to the box centre, rotated bounds are made relative to that
            // centre.
            if (isRotated) {
                bounds.setLeft(bounds.getLeft() - (int) offsetX);
                bounds.setTop(bounds.getTop() - (int) offsetY);
            }
            // Position 0 sets both format bounds directly; any other position is handed to
            // layoutLabel.
            if (label.getPosition() == 0) {
                label.getSettings().getFormat().setBounds(bounds);
                label.getSettings().getLayoutFormat().setBounds(bounds);
            } else {
                LabelFormatter.layoutLabel(context, label, bounds);
            }
        }
        // Example: a box at (100, 50) sized 40×20 has centre (120, 60), so it becomes (-20, -10)
        // and is centred on the translated origin; the casts drop any fractional part of the
        // offsets.
        if (isRotated) {
            box.setX(box.getX() - (int) offsetX);
            box.setY(box.getY() - (int) offsetY);
        }
        float drawX;
        float drawY;
        float drawW;
        float drawH;
        // Chart type 44 insets by the label margins; other types inset by padding on each side, so
        // a width of 40 becomes 36.
        if (chart.getChartType() == 44) {
            drawX = box.getX() + paddingLeft;
            drawY = box.getY() + paddingTop;
            drawW = box.getWidth() - paddingLeft - paddingRight;
            drawH = box.getHeight() - paddingTop - paddingBottom;
        } else {
            drawX = box.getX() + padding;
            drawY = box.getY() + padding;
            drawW = box.getWidth() - (2 * padding);
            drawH = box.getHeight() - (2 * padding);
        }
        // The key is drawn at the box's top-left, inset by padding; the text area then moves right
        // and narrows by the key width plus 2 * padding, which is 12 for a key 8 wide.
        if (label.hasLegendKey()) {
            DataLabelLayout.drawDataLabel(context, new RectangleF2(box.getX() + padding, box.getY() + padding, keySize.getWidth(), keySize.getHeight()), chart, pointIndex);
            drawX = drawX + (keySize.getWidth() + 2 * padding);
            drawW = drawW - (keySize.getWidth() + 2 * padding);
        }
        // The rectangle is shifted by half the margin difference: a left margin of 4 and a right
        // margin of 2 move it 1 to the right.
        RectangleF2 rect = new RectangleF2(drawX + (paddingLeft - paddingRight) / 2, drawY + (paddingTop - paddingBottom) / 2, drawW, drawH);
        String text = "";
        // Stored label text is reset unless data-label settings exist with custom text enabled.
        if (label.getDataLabels() == null || !label.getDataLabels().customTextEnabled) {
            label.setLabelText(null);
        }
        // Enabled parts join in the order series, category, value, percentage, with the separator
        // only after non-empty text; series "S", value "5" and "20%" with ", " give "S, 5, 20%".
        if (label.getFormatText() == null) {
            if (label.showSeriesName()) {
                text += seriesName;
            }
            if (label.showCategoryName()) {
                if (!"".equals(text)) {
                    text += separator;
                }
                text += categoryName;
            }
            if (label.showValue()) {
                if (!"".equals(text)) {
                    text += separator;
                }
                text += valueText;
            }
            if (label.showPercentage()) {
                if (!"".equals(text)) {
                    text += separator;
                }
                text += percentageValue;
            }
            // The text block is filled, rendered and cleared again, so nothing carries over to the
            // next label.
            label.setLabelText(text);
            boolean hasNewLine = MathUtils2.containsNewline(text);
            label.getTextBlock().clear();
            label.getTextBlock().setText(text, label.getSettings().getFont(), label.getSettings().getColor(), label.getSettings().isBold(), 2);
            IntPoint align = new IntPoint();
            {
                align.setOffsetX(TextLayoutUtils.mapAlignment(label.getHorizontalAlignment()));
                align.setOffsetY(TextLayoutUtils.mapAlignment(label.getVerticalAlignment()));
            }
            AxisLabelRenderer renderer = new AxisLabelRenderer(rect, align, label.getTextBlock(), label.getSettings().getFont(), hasNewLine);
            renderer.format = label.getLabelFormat();
            renderer.warningCallback = data.getRenderOptions().getWarningCallback();
            renderer.render(context, data.isLandscape());
            label.getTextBlock().clear();
        } else {
            // Custom text that is shown is rendered from the text block as it stands, using the
            // label's multi-line flag instead of scanning for newlines.
            if (label.isCustomTextShown()) {
                IntPoint align = new IntPoint();
                {
                    align.setOffsetX(TextLayoutUtils.mapAlignment(label.getHorizontalAlignment()));
                    align.setOffsetY(TextLayoutUtils.mapAlignment(label.getVerticalAlignment()));
                }
                AxisLabelRenderer renderer = new AxisLabelRenderer(rect, align, label.getTextBlock(), label.getSettings().getFont(), label.isMultiLine());
                renderer.format = label.getLabelFormat();
                renderer.warningCallback = data.getRenderOptions().getWarningCallback();
                renderer.render(context, data.isLandscape());
            } else {
                // An empty template draws nothing; otherwise only the first placeholder found in
                // this order is replaced, [XVALUE] taking the category text and [YVALUE] the value
                // text.
                String formatText = label.getFormatText();
                if (!"".equals(formatText)) {
                    if (formatText.indexOf("[SERIES NAME]") >= 0) {
                        formatText = StringUtil.replace(formatText, "[SERIES NAME]", seriesName);
                    } else if (formatText.indexOf("[CATEGORY NAME]") >= 0) {
                        formatText = StringUtil.replace(formatText, "[CATEGORY NAME]", categoryName);
                    } else if (formatText.indexOf("[VALUE]") >= 0) {
                        formatText = StringUtil.replace(formatText, "[VALUE]", valueText);
                    } else if (formatText.indexOf("[XVALUE]") >= 0) {
                        formatText = StringUtil.replace(formatText, "[XVALUE]", categoryName);
                    } else if (formatText.indexOf("[YVALUE]") >= 0) {
                        formatText = StringUtil.replace(formatText, "[YVALUE]", valueText);
                    }
                    // The colour turns red when the category matches the node name or the point's
                    // value is special.
                    if (specialCategory || special) {
                        foreColor = Color.getRed();
                    }
                    StringFormat2 stringFormat = new StringFormat2(StringFormat2.createDefault());
                    {
                        stringFormat.setAlignment(TextLayoutUtils.mapAlignment(horzAlign));
                        stringFormat.setLineAlignment(TextLayoutUtils.mapAlignment(vertAlign));
                    }
                    // Alignment maps the same way as in the renderer path, through
                    // TextLayoutUtils.mapAlignment.
                    context.drawStringPointFormatted(formatText, font, new SolidBrush2(foreColor), rect, stringFormat);
                }
            }
        }
        // Restores the state captured before any translation, so the next label starts
        // untransformed.
        context.addEntry(state);
    }

    /**
     * Adjust label percentages of pie chart
     *
     * @param seriesIterator Series iterator
     */
    public static void adjustPieLabelPercentages(SeriesCollection2 seriesIterator) {
        // sum of absolute point values
        double sum = 0;
        // Absolute values are summed, so negative points count by size; a zero sum returns early,
        // avoiding division by zero and leaving every percentOffset as it was.
        for (int i = 0; i < seriesIterator.getCount(); i++) {
            sum += Math.abs(seriesIterator.getItemAt(i).getValue());
        }
        if (sum == 0) {
            return;
        }
        // maxSml tracks the largest fraction below 0.5, the rounded-down point closest to rounding
        // up; minBig tracks the smallest fraction above 0.5; a fraction of exactly 0.5 is never
        // picked.
        double maxSml = 0;
        double minBig = 1;
        double value = 0;
        int maxSmlindex = -1;
        int minBigindex = -1;
        int shownPercentage = 0;
        for (int i = 0; i < seriesIterator.getCount(); i++) {
            DataPoint dataPoint = seriesIterator.getPointAt(i);
            value = Math.abs(seriesIterator.getItemAt(i).getValue()) / sum * 100;
            // shownPercentage is the total of the rounded percentages, which is what the labels
            // would add up to.
            shownPercentage = shownPercentage + ((int) (value + 0.5));
            value = value - ((int) value);
            if (value < 0.5 && value > maxSml) {
                maxSml = value;
                maxSmlindex = i;
            }
            if (value > 0.5 && value < minBig) {
                minBig = value;
                minBigindex = i;
            }
        }

        double maxSml2 = 0;
        double minBig2 = 1;
        int maxSmlindex2 = -1;
        int minBigindex2 = -1;
        // A second pass runs only when the total is off by 2 or more, picking runner-ups; ties
        // with the first pick are allowed, and the first index itself is skipped.
        if (shownPercentage < 99 || shownPercentage > 101) {
            for (int i = 0; i < seriesIterator.getCount(); i++) {
                DataPoint dataPoint = seriesIterator.getPointAt(i);
                value = Math.abs(seriesIterator.getItemAt(i).getValue()) / sum * 100;
                value = value - ((int) value);
                if (i != maxSmlindex && value <= maxSml && value > maxSml2) {
                    maxSml2 = value;
                    maxSmlindex2 = i;
                }
                if (i != minBigindex && value >= minBig && value < minBig2) {
                    minBig2 = value;
                    minBigindex2 = i;
                }
            }
        }

        // Example: three equal points are 33.33% each, shown total 99; the first point gets (1 -
        // 0.333) / 100 ≈ 0.00667, so it reads 34% and the total becomes 100. Only points whose
        // effective format is "0%" are adjusted, and custom text counts as "0%".
        if (maxSmlindex != -1 && shownPercentage < 100) {
            DataPoint dataPoint = seriesIterator.getPointAt(maxSmlindex);
            ChartDataLabelText labelText = dataPoint.getLabel();
            String nf;
            if (labelText.isCustomText()) {
                nf = "0%";
            } else {
                nf = "".equals(labelText.getNumberFormat()) ? "0%" : labelText.getNumberFormat();
            }
            if ("0%".equals(nf)) {
                labelText.percentOffset = (1.0f - maxSml) / 100;
            }
        }

        // A second point is pushed up only when the total is short by at least 2.
        if (maxSmlindex2 != -1 && shownPercentage < 99) {
            DataPoint dataPoint = seriesIterator.getPointAt(maxSmlindex2);
            ChartDataLabelText labelText = dataPoint.getLabel();
            String nf;
            if (labelText.isCustomText()) {
                nf = "0%";
            } else {
                nf = "".equals(labelText.getNumberFormat()) ? "0%" : labelText.getNumberFormat();
            }
            if ("0%".equals(nf)) {
                labelText.percentOffset = (1.0f - maxSml2) / 100;
            }
        }


        // A negative offset pulls the closest rounded-up point down: for 33.6%, (0.6 - 1) / 100 =
        // -0.004 gives 33.2%, shown as 33%.
        if (minBigindex != -1 && shownPercentage > 100) {
            DataPoint dataPoint = seriesIterator.getPointAt(minBigindex);
            ChartDataLabelText labelText = dataPoint.getLabel();
            String nf;
            if (labelText.isCustomText()) {
                nf = "0%";
            } else {
                nf = "".equals(labelText.getNumberFormat()) ? "0%" : labelText.getNumberFormat();
            }
            if ("0%".equals(nf)) {
                labelText.percentOffset = (minBig - 1.0f) / 100;
            }
        }

        // A second point is pulled down only when the total exceeds 101.
        if (minBigindex2 != -1 && shownPercentage > 101) {
            DataPoint dataPoint = seriesIterator.getPointAt(minBigindex2);
            ChartDataLabelText labelText = dataPoint.getLabel();
            String nf;
            if (labelText.isCustomText()) {
                nf = "0%";
            } else {
                nf = "".equals(labelText.getNumberFormat()) ? "0%" : labelText.getNumberFormat();
            }
            if ("0%".equals(nf)) {
                labelText.percentOffset = (minBig2 - 1.0f) / 100;
            }
        }
    }
}
