/*
 * Groups overlapping data labels and measures how large one label's text frame will be.
 * findOverlapGroups compares each eligible label's bounds with every other one through overlaps
 * and then drops groups contained in larger ones. measureLabel formats the category, value and
 * percentage texts and builds the label string or fills placeholders in custom text. It then
 * measures that text and adds legend key width, insets or padding. measureLabel also changes the
 * label it measures: it resets its text and, when there is no custom text, rebuilds and then
 * empties its runs.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.imaging.charts.core.system.StringHelper;
import com.belvovio.signature.internal.engine.imaging.charts.core.system.collections.CollectionHelper;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.engine.imaging.charts.core.system.drawing.RectangleF;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.engine.imaging.charts.core.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;

import java.util.ArrayList;

// Layout helpers for chart data labels: they decide whether labels stack, find overlapping
// label groups, compute angles and sector bounds, and measure the text of a data label.
final class PieChartLayout
{
    /**
     * Padding per side, in the same units as the measured text; measureLabel adds it twice, giving
     * 4 extra width or height.
     */
    static int padding = 2;
    private static float tolerance = 0.05f;
	/**
	 * Gap passed to overlaps when the outer label's border is visible, in place of the -4 used for
	 * borderless labels.
	 */
	private static float RING_RATIO = 0.6f;

    /**
     * For position 2 the labels are walked in the order given by indices. Each label's left edge
     * is compared with the previous label's right edge, and one gap too wide ends the stack.
     */
    private static boolean isStacked(ChartOptions series, IntList indices, int labelPosition, float ratio)
    {
        // Position 0 never stacks; position 2 stacks only while the horizontal gaps stay small.
        if (labelPosition == 0)
            return false;
 else if (labelPosition == 2)
        {
            // Holds the previous label's right edge despite its name; indices must hold at least
            // one entry for position 2.
            float bottom = series.getDataPoints().get(indices.get(0)).getLabel().bounds.getRight();
            for (int j = 1; j < indices.size(); ++j)
            {
                DataPoint dataPoint = series.getDataPoints().get(indices.get(j));
                PointLabel label = dataPoint.getLabel();
                // Example: previous right edge 100, next left 104, ratio 2 gives 104-100-2 = 2 >
                // 1, so not stacked; a left edge of 102 gives 0 and the walk continues.
                if ((((label.bounds.getX() - bottom) - ratio) > 1))
                    return false;
                else
                    bottom = label.bounds.getRight();
            }
        }

        // Any position other than 0 and 2, or a position 2 list of a single label, counts as
        // stacked.
        return true;
    }

    private static boolean overlaps(RectangleF label1, RectangleF label2, float ratio)
    {
        // Copies are made so that inflating below leaves the callers' label bounds unchanged.
        RectangleF r1 = new RectangleF(label1.getX(), label1.getY(), label1.getWidth(), label1.getHeight());
        RectangleF r2 = new RectangleF(label2.getX(), label2.getY(), label2.getWidth(), label2.getHeight());

        // Empty labels don't overlap.
        if (r1.getWidth() == 0 || r1.getHeight() == 0 || r2.getWidth() == 0 || r2.getHeight() == 0)
            return false;

        // Grow both rectangles by half the gap.
        r1.inflate((ratio / 2), (ratio / 2));
        // Each rectangle grows by ratio/2 per side, so labels closer than ratio count as
        // overlapping; a negative ratio such as -4 shrinks them, so labels must cut into each
        // other to count.
        r2.inflate((ratio / 2), (ratio / 2));

        // True when an edge of r2 lies inside r1's horizontal span and an edge of r2 inside its
        // vertical span; comparisons are inclusive, so touching edges overlap. Example: r1
        // (0,0,10,10) and r2 (10,5,10,10) meet at x = 10 with r2's top 5 inside 0..10.
        if ((r2.getLeft() >= r1.getLeft() && r2.getLeft() <= r1.getRight()) || (r2.getRight() >= r1.getLeft() && r2.getRight() <= r1.getRight()))
            if ((r2.getBottom() >= r1.getTop() && r2.getBottom() <= r1.getBottom()) || (r2.getTop() >= r1.getTop() && r2.getTop() <= r1.getBottom()))
                return true;

        // Same test with the roles swapped, which catches r1 lying inside r2's span, where no edge
        // of r2 falls within r1.
        if ((r1.getLeft() >= r2.getLeft() && r1.getLeft() <= r2.getRight()) || (r1.getRight() >= r2.getLeft() && r1.getRight() <= r2.getRight()))
            if ((r1.getBottom() >= r2.getTop() && r1.getBottom() <= r2.getBottom()) || (r1.getTop() >= r2.getTop() && r1.getTop() <= r2.getBottom()))
                return true;
        return false;
    }

	/**
	 * Converts the plot area to a rectangle and delegates with the given position.
	 */
	static ArrayList findOverlapGroups(ChartOptions series, PlotArea area, int otherLabelPosition)
    {
        RectangleF chartArea = LayoutUtil.toRectangleF(area);
        return findOverlapGroups(series, chartArea, otherLabelPosition);
    }

	/**
	 * Delegates with label position 0.
	 */
	static ArrayList findOverlapGroups(ChartOptions series, PlotArea area)
    {
        RectangleF chartArea = LayoutUtil.toRectangleF(area);
        return findOverlapGroups(series, chartArea, 0);
    }

	static ArrayList findOverlapGroups(ChartOptions series, RectangleF r, int otherLabelPosition)
    {
        float ringRatio = RING_RATIO;
        SeriesCollection list = series.getDataPoints();
        ArrayList overlapList = new ArrayList();
        for (int i = 0; i < list.getCount(); i++)
        {
            DataPoint dataPoint = list.get(i);
            PointLabel label = dataPoint.getLabel();

            // A label takes part only when it sits at otherLabelPosition or is auto-positioned.
            if ((label.getPosition() != otherLabelPosition) && (!label.isAutoPosition()))
                continue;

            // Empty labels don't overlap so skip.
            if ((label.bounds.getWidth() == 0) || (label.bounds.getHeight() == 0))
                continue;

            IntList overlapIndices = new IntList();
            boolean isOverlapped = false;
            for (int j = 0; j < list.getCount(); j++)
            {
                DataPoint dataPointInner = list.get(j);
                PointLabel labelInner = dataPointInner.getLabel();

                if ((labelInner.getPosition() != otherLabelPosition) && (!labelInner.isAutoPosition()))
                    continue;

                // Empty labels don't overlap so skip.
                if ((labelInner.bounds.getWidth() == 0) || (labelInner.bounds.getHeight() == 0))
                    continue;

                // A label is never compared with itself.
                if (i == j)
                    continue;

				// Only the outer label's border picks the gap, so label j can join i's group while
				// the reverse pair uses a different gap.
				float ratio = -4;
                if (label.getTextFormat().getBorder().isVisible())
                    ratio = RING_RATIO;
				
                if (overlaps(label.bounds, labelInner.bounds, ratio))
                {
                    isOverlapped = true;
                    overlapIndices.add(j);
                }
            }

            if (isOverlapped)
            {
                // The group gets the label's own index and is sorted ascending, so each group is a
                // sorted index list that includes i.
                overlapIndices.add(i);
                overlapIndices.sort();
                CollectionHelper.addItem(overlapList, overlapIndices);
            }
        }

        // Remove groups that are contained in another group.
        for (int i = 0; i < overlapList.size(); ++i)
        {
            IntList compareList = (IntList)overlapList.get(i);
            for (int j = i + 1; j < overlapList.size(); ++j)
            {
                IntList inCompareList = (IntList)overlapList.get(j);
                // A group no larger than a later one is removed when the later one holds all its
                // indices, so of two equal groups the earlier is dropped.
                if (compareList.size() <= inCompareList.size())
                {
                    if (inCompareList.containsAll(compareList))
                    {
                        // Stepping i back and breaking makes the outer loop re-check the group
                        // that moved into slot i. Example: [0,1], [0,1,2], [2,3] becomes [0,1,2],
                        // [2,3].
                        overlapList.remove(i);
                        i--;
                        break;
                    }
                }
                else
                {
                    if (compareList.containsAll(inCompareList))
                    {
                        // A smaller later group contained in the current one is dropped; j is
                        // stepped back so the group shifted into slot j is not skipped.
                        overlapList.remove(j);
                        j--;
                    }
                }
            }
        }

        return overlapList;
    }

    private static double computeAngle(double portion, double total)
    {
        // A zero total returns 0 instead of dividing by zero.
        if (total == 0)
            return 0;

        // The sign of the portion is ignored: portion -25 with total 100 gives 90 degrees.
        return 360 * (Math.abs(portion) / total);
    }

    static RectangleF createRotatedBounds(RectangleF rect, double rotateAngle, double sweepAngle)
    {
        GraphicsPath2 path = new GraphicsPath2();
        // Adds a sector of the ellipse bounded by rect, starting at rotateAngle and spanning
        // sweepAngle degrees.
        path.addSector(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), (float)rotateAngle, (float)sweepAngle);
        Pen2 graphicsPen = new Pen2(Color.getBlack(), 1);
        // The stroke of a black pen of width 1 is applied before measuring, so the bounds come
        // from the stroked path.
        path.applyPen(graphicsPen.toStroke());
        return BoundsFactory.getBounds(path);
    }

    /**
     Returns true when the point is missing or hidden, or when its hidden value display is 3 and the point is zero.
     */
    static boolean isHiddenLabel(DataPoint point)
    {
        if (point == null)
            return true;
        if (point.isHidden())
            return true;
        if (point.getHiddenValueDisplay() == 3)
        {
            if (point.isZero())
                return true;
        }

        return false;
    }

    /**
     Measure approximate label size of the point.
     @param renderContext The render context.
     @param axisContext Context that holds the series.
     @param seriesIndex Index of the series in the collection.
     @param pointIndex Index of the point in the series.
     @param fraction Percent of the value in the series.
     @param maxValueTextWidth Max measured value text width.
     @param maxPercentageTextWidth Max measured percentage text width.
     @param dataTotal Value shown when there is no point index.
     @return The measured size.
     */
    static SizeF3 measureLabel(RenderContext3 renderContext, AxisContext2 axisContext, int seriesIndex, int pointIndex, double fraction, float maxValueTextWidth,
			float maxPercentageTextWidth, double dataTotal)  throws Exception 
    {
		ChartOptions options = axisContext.getSeries(seriesIndex);
        Chart chart = options.getChart();
        // A null point falls back to the series default point, which skips the hidden check; a
        // hidden point measures 0 by 0.
        DataPoint point = options.getDataPoints().get(pointIndex);

        if (point == null)
        {
            point = options.getDefaultPoint();
        }
        else if (isHiddenLabel(point))
        {
            return new SizeF3(0, 0);
        }

        ChartAxis cateAxis;
        ArrayList cateList;

        // Axis group 1 reads the primary category axis and items; any other value reads the
        // secondary ones.
        if (options.getAxisGroup() == 1)
        {
            cateAxis = chart.getPrimaryCategoryAxis();
            cateList = chart.getCategoryData().getPrimaryItems();
        }
        else
        {
            cateAxis = chart.getSecondaryCategoryAxis();
            cateList = chart.getCategoryData().getSecondaryItems();
        }

        PointLabel label = point.getLabel();

        String seriesName = options.getName();

        // category name text
        boolean showCategoryName = label.isLinkedToSource();
        if (label.isShowPercentage())
            showCategoryName = true;

        // Showing percentage clears the format used for category names and values.
        String categoryNameFormat = label.isShowPercentage() ? "" : label.getNumberFormat();

		String categoryNameText;
		if (showCategoryName)
        {
            // pointIndex is range-checked against cateList here and against the axis categories
            // separately; outside the categories the chart's default category text is used.
            String linkedSource = (pointIndex < 0 || pointIndex >= cateList.size()) ? "" : ((CellNode)(cateList.get(pointIndex))).getSourceFormat();
            boolean isMDWin = (pointIndex < 0 || pointIndex >= cateList.size()) ? false : ((CellNode)(cateList.get(pointIndex))).isSourceLinked();
            // In this branch the category is formatted with the source cell's format and link
            // flag; the other branch uses the label's format and its show-category flag.
            categoryNameText = (pointIndex < 0 || pointIndex >= cateAxis.categories.size()) ? chart.getDefaultCategoryText() : LabelFormatter.format(chart.getCulture(), cateAxis.categories.get(pointIndex), linkedSource, isMDWin, chart.getFormatContext());
        }
        else
        {
            // This is not in category list
            categoryNameText = (pointIndex < 0 || pointIndex >= cateAxis.categories.size()) ? chart.getDefaultCategoryText() : LabelFormatter.format(chart.getCulture(), cateAxis.categories.get(pointIndex), categoryNameFormat, label.isShowCategoryName(), chart.getFormatContext());
        }

        // value text
        boolean showValue = label.isLinkedToSource();
        if (label.isShowPercentage())
            showValue = true;
        String valueFormat = label.isShowPercentage() ? "" : label.getNumberFormat();
        String valueText;
		// pointIndex -1 formats dataTotal with the label format; otherwise showValue picks the
		// point's own format code and link flag over the label's format.
		if (showValue)
            valueText = pointIndex == -1 ? LabelFormatter.format(chart.getCulture(), dataTotal, valueFormat, label.hasCustomFormat(), chart.getFormatContext()) : LabelFormatter.format(chart.getCulture(), point.getValue(), point.getFormatCode(), point.isFormatLinked(), chart.getFormatContext());
        else
            valueText = pointIndex == -1 ? LabelFormatter.format(chart.getCulture(), dataTotal, valueFormat, label.hasCustomFormat(), chart.getFormatContext()) : LabelFormatter.format(chart.getCulture(), point.getValue(), valueFormat, label.hasCustomFormat(), chart.getFormatContext());

        // percentage text
        String percentText;
        // A linked label or one with an empty or "General" format shows the fraction as "0%":
        // 0.256 becomes "26%".
        if (label.isLinkedToSource() || "".equals(label.getNumberFormat()) || "General".equals(label.getNumberFormat()))
        {
            percentText = LabelFormatter.format(chart.getCulture(), fraction, "0%", false, chart.getFormatContext());
        }
        else
        {
            String percentFormat = "".equals(label.getNumberFormat()) ? "0%" : label.getNumberFormat();
            percentText = LabelFormatter.format(chart.getCulture(), fraction, percentFormat, label.hasCustomFormat(), chart.getFormatContext());
        }

        String separator = label.getSeparator();

        Font2 labelFont = label.getTextFormat().getFont();
        label.isOverlay();
        int labelHorizontalAlignment = label.getHorizontalAlignment();
        int labelVerticalAlignment = label.getVerticalAlignment();
        // Legend key size, added to the text width only when the legend key is shown.
        SizeF3 labelSize = new SizeF3(label.getLegendKeyWidth(), label.getLegendKeyHeight());

        // A wrapped label is held to maxValueTextWidth; otherwise 10000 acts as no limit.
        float orignalLabelMaxWidth = label.isWrapped() ? maxValueTextWidth : 10000;

        // default label content
        String convertedSourceText = "";

		SizeF2.empty();
        // The label's text is cleared unless rich text is enabled.
        if (label.getRichText() == null || !label.getRichText().enabled)
		{
            label.setLabelText(null);
		}

		SizeF2 textSize;
		// Three paths: no custom text builds the text from parts, rich text fills placeholders in
		// runs, and other custom text fills placeholders in one string.
		if (label.getCustomText() == null)
		{
            // add series name
            if (label.isShowSeriesName())
            {
                convertedSourceText += seriesName;
            }

            // add category name
            if (label.isShowCategoryName())
            {
                // The separator goes only between parts: series name "S", value "5" and separator
                // ", " give "S, 5".
                if (!"".equals(convertedSourceText))
                    convertedSourceText += separator;
                convertedSourceText += categoryNameText;
            }

            // add value
            if (label.isShowValue())
            {
                if (!"".equals(convertedSourceText))
                    convertedSourceText += separator;
                convertedSourceText += valueText;
            }

            // add percentage
            if (label.isShowPercentage())
            {
                if (!"".equals(convertedSourceText))
                    convertedSourceText += separator;
                convertedSourceText += percentText;
            }

			label.setLabelText(convertedSourceText);

			label.getRuns().clear();
			label.getRuns().add(convertedSourceText, label.getTextFormat().getFont(), label.getTextFormat().getFontColor(), label.getTextFormat().getFontEffects(), 2);
			TextAlignment2 textAlignment = new TextAlignment2();
			textAlignment.setHorizontalAlignment(TextMeasurer2.toTextAlignment(labelHorizontalAlignment));
			textAlignment.setVerticalAlignment(TextMeasurer2.toTextAlignment(labelVerticalAlignment));

            // Layout box: the wrap width by half the plot height.
            RectangleF rectangle = new RectangleF(0, 0, orignalLabelMaxWidth,
				chart.getPlotSize().getHeight() * 0.5f);
			AxisLabelRenderer renderer1 = new AxisLabelRenderer(rectangle, textAlignment, label.getRuns(), label.getTextFormat().getFont(), LayoutUtil.prepareText(convertedSourceText));
			renderer1.textOptions = label.getTextOptions();
			renderer1.warningCallback = chart.getOptions().getWarningCallback();
				
			RectangleF r = renderer1.measure(label.getTextFormat().getTextBody().getBodyProperties(), chart.getTextRenderingMode());
			// Width and height are rounded half up to whole units: 12.5 becomes 13 and 12.4
			// becomes 12.
			textSize = new SizeF2((int)(r.getWidth() + 0.5), (int)(r.getHeight() + 0.5));
			label.getRuns().clear();
		}
		else if (label.isRichText())
		{
			String plainText = "";
			for (int tri = 0; tri < label.getRuns().getCount(); tri++)
			{
				RunInfo ri = label.getRuns().get(tri);

				// Each run fills only the first placeholder kind found in this order, and the runs
				// keep the filled text after measuring.
				if (ri.getText().indexOf("[SERIES NAME]") >= 0)
				{
					ri.setText(StringHelper.replace(ri.getText(), "[SERIES NAME]", seriesName));
				}
				else if (ri.getText().indexOf("[CATEGORY NAME]") >= 0)
				{
					ri.setText(StringHelper.replace(ri.getText(), "[CATEGORY NAME]", categoryNameText));
				}
				else if (ri.getText().indexOf("[VALUE]") >= 0)
				{
					ri.setText(StringHelper.replace(ri.getText(), "[VALUE]", valueText));
				}
				else if (ri.getText().indexOf("[PERCENTAGE]") >= 0)
				{
					ri.setText(StringHelper.replace(ri.getText(), "[PERCENTAGE]", percentText));
				}
				plainText += ri.getText();
			}
			TextAlignment2 textAlignment = new TextAlignment2();
			textAlignment.setHorizontalAlignment(TextMeasurer2.toTextAlignment(labelHorizontalAlignment));
			textAlignment.setVerticalAlignment(TextMeasurer2.toTextAlignment(labelVerticalAlignment));

            RectangleF rectangle = new RectangleF(0, 0, orignalLabelMaxWidth,
				chart.getPlotSize().getHeight() * 0.5f);
			AxisLabelRenderer renderer1 = new AxisLabelRenderer(rectangle, textAlignment, label.getRuns(), label.getTextFormat().getFont(), LayoutUtil.prepareText(plainText));
			renderer1.textOptions = label.getTextOptions();
			renderer1.warningCallback = chart.getOptions().getWarningCallback();

			RectangleF r = renderer1.measure(label.getTextFormat().getTextBody().getBodyProperties(), chart.getTextRenderingMode());
			textSize = new SizeF2((int)(r.getWidth() + 0.5), (int) (r.getHeight() + 0.5));
		}
        else
		{ /* additional calculate size code for text */ 
			// Only the first placeholder kind found in this order is filled; [XVALUE] takes the
			// category text and [YVALUE] the value text.
			String convertedText = label.getCustomText();
			if (!"".equals(convertedText))
            {
				if (convertedText.indexOf("[SERIES NAME]") >= 0)
				{
					convertedText = StringHelper.replace(convertedText, "[SERIES NAME]", seriesName);
				}
				else if (convertedText.indexOf("[CATEGORY NAME]") >= 0)
				{
					convertedText = StringHelper.replace(convertedText, "[CATEGORY NAME]", categoryNameText);
				}
				else if (convertedText.indexOf("[VALUE]") >= 0)
				{
					convertedText = StringHelper.replace(convertedText, "[VALUE]", valueText);
				}
				else if (convertedText.indexOf("[XVALUE]") >= 0)
				{
					convertedText = StringHelper.replace(convertedText, "[XVALUE]", categoryNameText);
				}
				else if (convertedText.indexOf("[YVALUE]") >= 0)
				{
					convertedText = StringHelper.replace(convertedText, "[YVALUE]", valueText);
				}

				// Measured directly, limited to the wrap width and half the plot height.
				textSize = TextMeasurer2.measureText(renderContext, convertedText, 0, labelFont, new SizeF3(orignalLabelMaxWidth, chart.getPlotSize().getHeight() * 0.5f), labelHorizontalAlignment, labelVerticalAlignment, chart.getTextRenderingMode());
				// Leave more space for "%" charactar
				if (StringHelper.indexOfAny(convertedText, new char[]{ '%', '.' }) >= 0)
                    textSize.setWidth(textSize.getWidth() + 1);
            }
            else
			{
				// Empty custom text measures as 0 by 0.
				return new SizeF3(0f, 0f);
			}
        }

		SizeF3 frameSize;
		if (label.isShowLegendKey())
		{
			// The legend key width and 4 padding are added to the width; the height stays the text
			// height.
			frameSize = new SizeF3(textSize.getWidth() + labelSize.getWidth(), textSize.getHeight());
			frameSize.setWidth(frameSize.getWidth() + 2 * PieChartLayout.padding);
		}
		else
		{
			frameSize = new SizeF3(textSize.getWidth(), textSize.getHeight());
		}

		// Type 44 adds the label insets, type 47 adds 4 to the width only, and other types add 4
		// to both. Example: 50 by 12 text with a 7 wide legend key in a default chart gives 61,
		// then 65 by 16.
		if (options.getChartType() == 44)
        {
            frameSize.setWidth(frameSize.getWidth() + label.getLeftInset() + label.getRightInset());
            frameSize.setHeight(frameSize.getHeight() + label.getTopInset() + label.getBottomInset());
        }
		else if (options.getChartType() == 47)
        {
            frameSize.setWidth(frameSize.getWidth() + 2 * PieChartLayout.padding);
        }
		else
		{
			frameSize.setWidth(frameSize.getWidth() + 2 * PieChartLayout.padding);
			frameSize.setHeight(frameSize.getHeight() + 2 * PieChartLayout.padding);
		}

		return frameSize;
    }
}
