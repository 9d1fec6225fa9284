/*
 * Builds the text of a chart data label from series name, category, value and percentage, and
 * either measures it or draws it. computeLabelBounds and drawLabel repeat the same text assembly:
 * both pick the primary or secondary category list and value axis by the series' axis, format each
 * part with LabelFormatter, join the shown parts with the label separator, and let text stored in
 * the label's text frame replace the assembled parts. computeLabelBounds returns the measured size
 * plus margins and legend-key room, while drawLabel lays the text out inside a rectangle it first
 * clamps to the chart area.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.slides.internal.drawing.SizeF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class DataLabelLayout3 extends CloneableBase {
    /**
     * Returns the width and height the label needs, or 0 by 0 when the assembled text is empty;
     * pointIndex -1 makes the value come from sumValues and the category read "Other".
     */
    static SizeF2 computeLabelBounds(List<ChartModel> chartModels, int seriesIndex, int pointIndex, double pointValuePercent, float imageWidth, float imageHeight, double sumValues, ChartLayout chartLayout) {
        // A missing point at this index falls back to the series' blank point, whose label
        // settings are then used.
        ChartModel currentChartModel = chartModels.get_Item(seriesIndex);
        DataPoint2 dataPoint = (DataPoint2) currentChartModel.getPoints().get_Item(pointIndex);
        if (dataPoint == null)
            dataPoint = currentChartModel.getBlankPoint();

        String valueString;
        String categoryString = "";
        String valueFormat;
        String percentageFormat;
        String stringPercent = "";
        List<CategoryNode> categories;
        AxisRenderer axis;
        if (!currentChartModel.getSeries().getPlotOnSecondAxis()) {
            categories = chartLayout.getPrimaryCategories();
            axis = chartLayout.getPrimaryValueAxis();
        } else {
            categories = chartLayout.getSecondaryCategories2();
            axis = chartLayout.getSecondaryValueAxis();
        }

        DataLabel currentDataLabel = dataPoint.getLabelLayout().getDataLabel();
        String labelSeparator;
        String seriesName = currentChartModel.getName();

        // Showing the percentage forces the linked-to-source path and also empties the category
        // and value formats below.
        boolean adjustDataLabelFormatCategory = currentDataLabel.getDataLabelFormat().isNumberFormatLinkedToSource();
        if (currentDataLabel.getDataLabelFormat().getShowPercentage())
            adjustDataLabelFormatCategory = true;

        String categoryFormat = currentDataLabel.getDataLabelFormat().getShowPercentage() ? "" : currentDataLabel.getDataLabelFormat().getNumberFormat();
        if (adjustDataLabelFormatCategory) {
            // categoryString first holds the category's label, which is then passed as the format
            // argument; an index outside the axis values, such as -1, yields "Other".
            categoryString = pointIndex < 0 || pointIndex >= categories.size() ? "" : categories.get_Item(pointIndex).getLabel();
            boolean showCategoryName = pointIndex >= 0 && pointIndex < categories.size() && categories.get_Item(pointIndex).isVisible();
            categoryString = pointIndex < 0 || pointIndex >= axis.categoryValues.size()
                    ? "Other" : LabelFormatter.format(axis.categoryValues.get_Item(pointIndex), categoryString, showCategoryName);
        } else {

            // On this path the only index handled as out of range is -1; any other index must lie
            // within axis.categoryValues.
            if (pointIndex == -1) {
                categoryString = "Other";
            } else {
                categoryString = LabelFormatter.format(axis.categoryValues.get_Item(pointIndex), categoryFormat, currentDataLabel.getDataLabelFormat().getShowCategoryName());
            }

        }

        boolean adjustDataLabelFormatValue = currentDataLabel.getDataLabelFormat().isNumberFormatLinkedToSource();
        if (currentDataLabel.getDataLabelFormat().getShowPercentage()) {
            adjustDataLabelFormatValue = true;
        }
        valueFormat = currentDataLabel.getDataLabelFormat().getShowPercentage() ? "" : currentDataLabel.getDataLabelFormat().getNumberFormat();
        // On the linked path a real point is formatted with its own number format; with pointIndex
        // -1 both paths format sumValues with valueFormat, which is empty whenever the percentage
        // is shown.
        if (adjustDataLabelFormatValue) {
            if (pointIndex == -1) {
                valueString = LabelFormatter.format(sumValues, valueFormat, false);
            } else {
                valueString = LabelFormatter.format(dataPoint.getValue(), dataPoint.getNumberFormat(), false);
            }
        } else {

            if (pointIndex == -1) {
                valueString = LabelFormatter.format(sumValues, valueFormat, false);
            } else {
                valueString = LabelFormatter.format(dataPoint.getValue(), valueFormat, false);
            }
        }

        // A linked format always uses "0%"; otherwise the label's number format is used, falling
        // back to "0%" when it is empty or "General", so a format such as "0.0%" is kept as is.
        if (currentDataLabel.getDataLabelFormat().isNumberFormatLinkedToSource()) {
            stringPercent = LabelFormatter.format(pointValuePercent, "0%", false);
        } else {
            percentageFormat = "".equals(currentDataLabel.getDataLabelFormat().getNumberFormat()) || "General".equals(currentDataLabel.getDataLabelFormat().getNumberFormat()) ? "0%" : currentDataLabel.getDataLabelFormat().getNumberFormat();
            stringPercent = LabelFormatter.format(pointValuePercent, percentageFormat, false);
        }

        labelSeparator = LabelFormatter.getSeparator(currentDataLabel);
        float fontSize = dataPoint.getLabelLayout().getFontSize();
        int defaultFontSize = TypeHelper.convertToInt(fontSize, 13);
        int horizontalFontAlignment = 1;
        SizeF2 legendKeySize = ChartLayoutHelper.getLegendEntrySize(currentChartModel, chartLayout).cloneValue();

        String finalText = "";
        // An empty text frame means the label is assembled in the order series name, category,
        // value, percentage, with the separator added before a part only when text already exists;
        // e.g. series "S1", value "5", percentage "20%" and separator ", " give "S1, 5, 20%". Text
        // in the frame replaces all of this.
        if (StringHelper.isNullOrEmpty(dataPoint.getLabelLayout().getTextFrame().getText())) {
            if (currentDataLabel.getDataLabelFormat().getShowSeriesName())
                finalText = StringHelper.concat(finalText, seriesName);
            if (currentDataLabel.getDataLabelFormat().getShowCategoryName()) {
                if (!"".equals(finalText))
                    finalText = StringHelper.concat(finalText, labelSeparator);
                finalText = StringHelper.concat(finalText, categoryString);
            }

            if (currentDataLabel.getDataLabelFormat().getShowValue()) {
                if (!"".equals(finalText))
                    finalText = StringHelper.concat(finalText, labelSeparator);
                finalText = StringHelper.concat(finalText, valueString);
            }

            if (currentDataLabel.getDataLabelFormat().getShowPercentage()) {
                if (!"".equals(finalText))
                    finalText = StringHelper.concat(finalText, labelSeparator);
                finalText = StringHelper.concat(finalText, stringPercent);
            }
        } else
            finalText = dataPoint.getLabelLayout().getTextFrame().getText();

        SizeF2 maxSize = new SizeF2(imageWidth, imageHeight);

        TextFont defaultFont = dataPoint.getLabelLayout().getFont();

        // Text is measured unrotated against the whole image size; for empty text the result is
        // discarded by the check that follows.
        Size2 size = TextShapeHelper.measureRotatedFontSize(finalText, 0.0F, defaultFont, 1, chartLayout, maxSize.cloneValue()).getSize();
        SizeF2 calculatedSize = new SizeF2();
        if ("".equals(finalText))
            return new SizeF2(0, 0);

        // With a legend key, its entry width plus a further 6 is added to the text width.
        if (currentDataLabel.getDataLabelFormat().getShowLegendKey())
            calculatedSize = new SizeF2(size.getWidth() + legendKeySize.getWidth(), size.getHeight());
        else
            calculatedSize = new SizeF2(size.getWidth(), size.getHeight());

        if (currentDataLabel.getDataLabelFormat().getShowLegendKey())
            calculatedSize.setWidth(calculatedSize.getWidth() + 6);

        // the margins left + right = 1 pt
        // the margins top + bottom = 4pt
        calculatedSize.setWidth(calculatedSize.getWidth() + 1);
        calculatedSize.setHeight(calculatedSize.getHeight() + 4);
        // E.g. text measured at 40 by 12 with a legend key 10 wide gives 40 + 10 + 6 + 1 = 57 wide
        // and 12 + 4 = 16 high.
        return calculatedSize;
    }

    /**
     * Draws the label for one point inside rect; rect is changed in place to the clamped bounds,
     * which are also stored on the point's layout box. The series comes from
     * chartLayout.getAllSeries rather than from a list argument.
     */
    static void drawLabel(int seriesIndex, int pointIndex, double pointValuePercent, RectangleF2 rect, double sumValues, ChartLayout chartLayout) {
        // clampToChartArea works on an array, so rect is wrapped in one and the clamped result
        // copied back, letting both the caller and the code below use the clamped rectangle.
        RectangleF2[] rects = {rect};
        chartLayout.clampToChartArea(rects);
        rects[0].copyTo(rect);
        ChartModel currentChartModel = (ChartModel) chartLayout.getAllSeries().get_Item(seriesIndex);
        DataPoint2 dataPoint = (DataPoint2) currentChartModel.getPoints().get_Item(pointIndex);
        if (dataPoint == null)
            dataPoint = currentChartModel.getBlankPoint();

        String valueString;
        String categoryString = "";
        String valueFormat;
        String percentageFormat;
        String stringPercent = "";
        List<CategoryNode> categories;
        AxisRenderer axis;
        if (!currentChartModel.getSeries().getPlotOnSecondAxis()) {
            categories = chartLayout.getPrimaryCategories();
            axis = chartLayout.getPrimaryValueAxis();
        } else {
            categories = chartLayout.getSecondaryCategories2();
            axis = chartLayout.getSecondaryValueAxis();
        }

        DataLabel currentDataLabel = dataPoint.getLabelLayout().getDataLabel();
        IDataLabelFormat labelFormat = currentDataLabel.getDataLabelFormat();

        // Nothing is drawn when the percentage is the only part enabled and the point's percentage
        // is exactly 0.
        if (!labelFormat.getShowBubbleSize()
                && !labelFormat.getShowCategoryName()
                && !labelFormat.getShowLegendKey()
                && !labelFormat.getShowSeriesName()
                && !labelFormat.getShowValue()
                && labelFormat.getShowPercentage()
                && pointValuePercent == 0)
            return;

        String labelSeparator;
        String seriesName = currentChartModel.getName();
        // Set from LabelFormatter.isColorMapped for the category value, as valuePictureWasMissing
        // is for the point value; either one switches the text colour to
        // ColorValue.getHighlightColor.
        boolean tempPictureWasMissing = false;

        boolean adjustDataLabelFormatCategory = labelFormat.isNumberFormatLinkedToSource();
        if (labelFormat.getShowPercentage())
            adjustDataLabelFormatCategory = true;

        String categoryFormat = labelFormat.getShowPercentage() ? "" : labelFormat.getNumberFormat();
        if (adjustDataLabelFormatCategory) {
            String categoryLabel = pointIndex < 0 || pointIndex >= categories.size() ? "" : categories.get_Item(pointIndex).getLabel();
            boolean showCategoryName = pointIndex >= 0 && pointIndex < categories.size() && categories.get_Item(pointIndex).isVisible();
            categoryString = pointIndex < 0 || pointIndex >= axis.categoryValues.size()
                    ? "Other" : LabelFormatter.format(axis.categoryValues.get_Item(pointIndex), categoryLabel, showCategoryName);
            // Only checked for indexes within axis.categoryValues, so pointIndex -1 leaves the
            // flag false.
            if (pointIndex >= 0 && pointIndex < axis.categoryValues.size())
                tempPictureWasMissing = LabelFormatter.isColorMapped(axis.categoryValues.get_Item(pointIndex), categoryLabel);
        } else {

            if (pointIndex == -1) {
                categoryString = "Other";
            } else {
                categoryString = LabelFormatter.format(axis.categoryValues.get_Item(pointIndex), categoryFormat, labelFormat.getShowCategoryName());
            }

        }

        boolean adjustDataLabelFormatValue = labelFormat.isNumberFormatLinkedToSource();
        if (labelFormat.getShowPercentage()) {
            adjustDataLabelFormatValue = true;
        }
        valueFormat = labelFormat.getShowPercentage() ? "" : labelFormat.getNumberFormat();
        boolean valuePictureWasMissing = false;
        if (adjustDataLabelFormatValue) {
            if (pointIndex == -1) {
                valueString = LabelFormatter.format(sumValues, valueFormat, false);
            } else {
                valueString = LabelFormatter.format(dataPoint.getValue(), dataPoint.getNumberFormat(), false);
                // Only the linked path with a real point can set this flag.
                valuePictureWasMissing = LabelFormatter.isColorMapped(dataPoint.getValue(), dataPoint.getNumberFormat());
            }
        } else {

            if (pointIndex == -1) {
                valueString = LabelFormatter.format(sumValues, valueFormat, false);
            } else {
                valueString = LabelFormatter.format(dataPoint.getValue(), valueFormat, false);
            }
        }

        if (labelFormat.isNumberFormatLinkedToSource()) {
            // Unlike computeLabelBounds, the linked percentage is rounded to two digits before
            // formatting, so the drawn text can differ from the measured one.
            stringPercent = LabelFormatter.format(MathUtil.roundToDigits(pointValuePercent, 2), "0%", false);
        } else {
            percentageFormat = "".equals(labelFormat.getNumberFormat()) || "General".equals(labelFormat.getNumberFormat()) ? "0%" : labelFormat.getNumberFormat();
            stringPercent = LabelFormatter.format(pointValuePercent, percentageFormat, false);
        }

        labelSeparator = LabelFormatter.getSeparator(currentDataLabel);

        TextFont defaultFont = dataPoint.getLabelLayout().getFont();
        ColorValue fontColor = dataPoint.getLabelLayout().getFontColor().cloneValue();
        float fontSize = dataPoint.getLabelLayout().getFontSize();
        int defaultFontSize = TypeHelper.convertToInt(fontSize, 13);
        int horizontalFontAlignment = 1;
        int verticalFontAlignment = 2;
        SizeF2 legendKeySize = ChartLayoutHelper.getLegendEntrySize(currentChartModel, chartLayout).cloneValue();

        // remember the label bounds on the point
        dataPoint.getLabelLayout().layoutBox.bounds = new Rectangle2(TypeHelper.convertToInt(rect.getX(), 13), TypeHelper.convertToInt(rect.getY(), 13),
                TypeHelper.convertToInt(rect.getWidth(), 13), TypeHelper.convertToInt(rect.getHeight(), 13));
        // update is called after bounds is assigned, so it sees the new rectangle.
        dataPoint.getLabelLayout().layoutBox.update();

        // Start printing from left edge
        int x;
        int y;
        int cx;
        int cy;
        // Inner text box: 3 in from the left with a legend key, 3 down from the top, width less 6
        // with a key and height less 6; e.g. rect (100, 50, 80, 30) with a key 10 wide ends as x
        // 113, y 53, cx 64, cy 24.
        if (labelFormat.getShowLegendKey()) {
            // if the legend key is displayed, then let the label to start right after it
            x = TypeHelper.convertToInt(rect.getX() + 3, 13);
        } else {
            x = TypeHelper.convertToInt(rect.getX(), 13);
        }

        // top edge
        y = TypeHelper.convertToInt(rect.getY(), 13) + 3; // margins
        if (labelFormat.getShowLegendKey()) {
            // if the legend key is displayed, then reserve some space for it
            cx = TypeHelper.convertToInt(rect.getWidth() - 6, 13); // margins
        } else {
            cx = TypeHelper.convertToInt(rect.getWidth(), 13);
        }

        cy = TypeHelper.convertToInt(rect.getHeight(), 13) - 6; // margins

        if (labelFormat.getShowLegendKey()) {
            // The key is drawn at the rect's left edge, 3 below its top, at legend-entry size, and
            // the text box is then moved right and narrowed by the key width.
            ChartLayoutHelper.layoutSeriesPoint(
                    new RectangleF2(rect.getX(), rect.getY() + 3, legendKeySize.getWidth(), legendKeySize.getHeight()).cloneValue(),
                    currentChartModel, pointIndex, chartLayout);
            x += TypeHelper.convertToInt(legendKeySize.getWidth(), 13);
            cx -= TypeHelper.convertToInt(legendKeySize.getWidth(), 13);
        }

        // Draw the text into the provided area
        String finalText = "";
        // Same assembly as computeLabelBounds; the two must stay in step for the measured size to
        // fit the drawn text.
        if (StringHelper.isNullOrEmpty(dataPoint.getLabelLayout().getTextFrame().getText())) {
            if (labelFormat.getShowSeriesName())
                finalText = StringHelper.concat(finalText, seriesName);
            if (labelFormat.getShowCategoryName()) {
                if (!"".equals(finalText))
                    finalText = StringHelper.concat(finalText, labelSeparator);
                finalText = StringHelper.concat(finalText, categoryString);
            }

            if (labelFormat.getShowValue()) {
                if (!"".equals(finalText))
                    finalText = StringHelper.concat(finalText, labelSeparator);
                finalText = StringHelper.concat(finalText, valueString);
            }

            if (labelFormat.getShowPercentage()) {
                if (!"".equals(finalText))
                    finalText = StringHelper.concat(finalText, labelSeparator);
                finalText = StringHelper.concat(finalText, stringPercent);
            }
        } else
            finalText = dataPoint.getLabelLayout().getTextFrame().getText();
        // Empty text draws nothing, though the legend key above has already been drawn.
        if (!"".equals(finalText)) {
            Rectangle2 Rectangle2 = new Rectangle2(x, y, cx, cy);
            if (tempPictureWasMissing || valuePictureWasMissing) {
                ColorValue.getHighlightColor().copyTo(fontColor);
            }

            // fontColor is passed after any highlight override has been copied into it.
            TextShapeHelper.fitShapeToBox(RectangleF2.fromRectangle(Rectangle2).cloneValue(), finalText, defaultFontSize, defaultFont, fontColor.cloneValue(),
                    horizontalFontAlignment,
                    verticalFontAlignment, chartLayout);
        }
    }

    /**
     * copyFieldsTo copies nothing, so the copy is just a new empty instance; Clone and clone both
     * return it.
     */
    public DataLabelLayout3 copy() {
        DataLabelLayout3 res = new DataLabelLayout3();
        copyFieldsTo(res);
        return res;
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object obj) {
        // Passing anything other than a DataLabelLayout3 throws ClassCastException from the cast.
        copyFieldsTo((DataLabelLayout3) obj);
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public boolean equals(Object obj) {
        // Null gives false and the same reference true; any other DataLabelLayout3 is equal
        // because isEqualTo always returns true.
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof DataLabelLayout3))
            return false;
        return isEqualTo((DataLabelLayout3) obj);
    }

    public DataLabelLayout3() {

    }

    public void copyFieldsTo(DataLabelLayout3 target) {
    }

    private boolean isEqualTo(DataLabelLayout3 other) {
        return true;
    }
}
