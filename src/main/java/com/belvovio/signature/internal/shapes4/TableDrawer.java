/*
 * Measures and draws a chart's data table: a header row of category values, optional nested
 * category levels, and one row per series with an optional legend key, the series name and each
 * point's formatted value. calculateHeight stores the header height through format.setSpacing, and
 * drawTable reads getSpacing for the header cells and their vertical lines, so the height must be
 * computed before drawing. measureCell, through measureItems, sizes the series-name column and the
 * row height. drawTable hands the levels to drawNestedLists, which uses measureList per level and
 * drawSeparatorLines between an item's children.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.List;
import com.belvovio.signature.internal.engine.core.shapes.framework.system.StringBuilderUtil;
import com.belvovio.signature.internal.engine.core.shapes.framework.system.StringUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.engine.core.shapes.framework.system.drawing.drawing2d.GraphicsState;

final class TableDrawer
{
	// Draws the table: a row of value labels, the category levels and one row per series.
	static void drawTable(RenderingContext context, ChartFormat2 format, int x, int y, int width,
		boolean printing, boolean isScalePlotAreaSize) throws Exception
	{
		// Nothing is drawn unless the owner auto-scales and has a non-empty data range.
		if (!format.getOwner().isAutoScale() || format.getOwner().getDataRange().isEmpty())
			return;
		// The width of "a" is scaled by resolution/300 in integer arithmetic, so a width of 6 at
		// resolution 150 gives 3 and at 96 gives 1; it pads the header text, spaces the nested
		// levels and reserves margin when values are shortened.
		int dpiCorrection = TextLayoutUtils.measureSingleLine(context, "a", format.getFont()).getWidth()
			* format.getOwner().getValueAxis().getAxisDisplay().getResolution() / 300;

		ChartModel chart = format.getOwner();
		boolean isPreviousBufferingEnabled = false;
		GraphicsState entryBck = null;
		// When the chart area is visible and the render context height is not 4, the current entry
		// is saved and setEnabled(4, false) is called; the saved entry goes back through addEntry
		// at the end.
		if (chart.getChartArea().getFormat().isVisible() && chart.getRenderContext().getHeight() != 4)
		{
			entryBck = chart.getRenderContext().getEntry();
			isPreviousBufferingEnabled = true;
			chart.getRenderContext().setEnabled(4, false);
		}
		chart.refreshLayout();
		boolean isReverseValueAxis = chart.getValueAxis().isReversed();

		// The cellSize width is the series-name column drawn left of x, and its height is the
		// total of the series rows; getRotation offsets the rows below y, so tableHeight covers
		// header plus rows.
		SizeF2 cellSize = format.getLighting();
		int tableHeight = cellSize.getHeight() + format.getRotation();
		SizeF3 legendRect = DataLabelLayout.getLabelBounds(context, format.getOwner().getLegend());
		ArrayList lineFormats = format.getFillFormats().collectItems(true, printing, isScalePlotAreaSize);
		PlotArea rect = new PlotArea(x, y, width, tableHeight);

		PlotArea plotAreaWithShadow = new PlotArea(x - cellSize.getWidth(), y + format.getRotation(), width + cellSize.getWidth(), cellSize.getHeight());
		if (format.isReflectionEnabled())
		{
			format.getEffects().drawRect(rect);
			format.getEffects().drawRect(plotAreaWithShadow);
		}

		// Rows share the height evenly: a height of 60 over 4 series gives rows of 15.
		float rowHeight = cellSize.getHeight() / (float)lineFormats.size();

		if (format.isSoftEdgesEnabled())
		{
			// horizontal lines between the series rows
			for (int i = 1; i < lineFormats.size(); i++)
			{
				float minX = plotAreaWithShadow.getLeft();
				// Only the n - 1 borders between rows are drawn; with rows of 15 they fall 15, 30
				// and 45 below the top.
				float yPosition = plotAreaWithShadow.getTop() + (i * rowHeight);
				float maxX = plotAreaWithShadow.getRight();
				format.getEffects().drawLine(minX, yPosition, maxX, yPosition);
			}
		}

		int valueCount = chart.getSeriesCollection().getMaxColumnCount();

		Font2 font = format.getFont();
		Brush2 brush = new SolidBrush2(format.getColor());
		float columnWidth = (float)width / valueCount;

		Axis axis = chart.getValueAxis();

		ChildCollection treeChildren = chart.getSeriesCollection().getChildCollection();
		ArrayList outerList = chart.getSeriesCollection().getPrimaryItems();
		ArrayList[] nestedLists = chart.getSeriesCollection().getItemLayers();
		FormatSettings labelOptions = axis.getLabelOptions();
		for (int i = 0; i < valueCount; i++)
		{
			if (format.isVerticalLinesEnabled())
				format.getEffects().drawLine(x + columnWidth * i, rect.getTop(),
					x + columnWidth * i, rect.getTop() + format.getSpacing());

			int valueIndex = i;
			// With a reversed value axis the columns are filled right to left; of 4 columns,
			// column 0 shows index 3.
			if (isReverseValueAxis)
				valueIndex = valueCount - i - 1;

			String text = "";
			// Tree children supply the header text only when there are no item layers; otherwise
			// primary items do, and an index past both leaves the cell empty.
			if (valueIndex < treeChildren.getCount() && (chart.getSeriesCollection().getItemLayers() == null))
			{
				ChildCellNode item = treeChildren.getItem(valueIndex);
				text = LabelFormatter.formatValue(chart.getFormatContext(), item.getValue(),
					item.getFormat(), item.isFormatted(), chart.isLinkedSource());
			}
			else if (valueIndex < outerList.size())
			{
				CellNode item = (CellNode)outerList.get(valueIndex);
				text = LabelFormatter.formatValue(chart.getFormatContext(), item.getValue(),
					item.getFormat(),
					item.isFormatted(),
					chart.isLinkedSource());
			}

			// The header cell starts dpiCorrection below y and ends at getSpacing, the header
			// height stored by calculateHeight.
			RectangleF2 textLocationRect = new RectangleF2(x + i * columnWidth, y + dpiCorrection, columnWidth, format.getSpacing() - dpiCorrection);
			StringFormat2 sf = new StringFormat2(StringFormat2.getDefault());
			sf.setAlignment(0);
			sf.setLineAlignment(1);
			context.drawStringPointFormatted(text, font, brush, textLocationRect, sf);
		}

		// Levels are drawn only when item layers exist and primary items are present.
		if (nestedLists != null && nestedLists.length > 0 && chart.getSeriesCollection().getPrimaryItems().size() > 0)
		{
			Axis chartAxis = chart.getValueAxis();
			float spacerY = dpiCorrection;
			float topY = (nestedLists.length + 1) * spacerY;
			CellNode item = (CellNode)nestedLists[0].get(0);
			String text = LabelFormatter.formatValue(chart.getFormatContext(), item.getValue(),
				item.getFormat(), item.isFormatted(), chart.isLinkedSource());
			TextLayoutUtils.measureRotatedText(chart.getRenderContext(), text, 0, font, new SizeF2(width, format.getRotation()), 1, 1, labelOptions.getAngle(), chart.isLandscape());
			float originPoint = y;
			boolean isCategoryReversed = false;
			float levelTop = plotAreaWithShadow.getTop();
			float startPoint;
			// The walk starts at the right edge for a reversed axis because drawNestedLists then
			// moves leftward; passing isCategoryReversed false makes the levels grow upward from
			// the top of the series rows.
			if (!isReverseValueAxis)
				startPoint = rect.getLeft();
			else
				startPoint = rect.getRight();
			drawNestedLists(context, nestedLists, startPoint, levelTop, spacerY, isCategoryReversed, chartAxis, columnWidth, format, 1, originPoint, rect, false);
		}

		for (int i = 0; i < lineFormats.size(); i++)
		{
			ShapeFormat3 legendItem = (ShapeFormat3) lineFormats.get(i);

			ChartOptions linkedText = legendItem.getLinkedText();
			float yPosition = plotAreaWithShadow.getTop() + (i * rowHeight);

			float color_spacer = 0;
			// draw the legend key in front of the row
			if (format.isShadowEnabled())
			{
				// The key sits defaultColumns in from the column's left edge, and color_spacer
				// pushes the series name past the key by its width plus defaultColumns.
				RectangleF2 colorRect = new RectangleF2(plotAreaWithShadow.getLeft() + DataLabelLayout.defaultColumns, yPosition,
					legendRect.getWidth(), rowHeight);
				DataLabelLayout.drawLegendItem(context, chart.getLegend(), colorRect, legendItem);
				color_spacer = legendRect.getWidth() + DataLabelLayout.defaultColumns;
			}
			String leftValue = linkedText.getText();
			// write the series name next to the key
			SizeF3 textSize = TextLayoutUtils.measureUnwrappedText(context, leftValue, font);
			// Vertically centred: a 15-high row and 9-high text put the text 3 below the row top.
			context.drawStringAt(leftValue, font, brush, new PointF2(x - cellSize.getWidth() + color_spacer, yPosition + rowHeight / 2 - textSize.getHeight() / 2));

			for (int j = 0; j < valueCount; j++)
			{
				// Borders follow every column but the last, so 4 columns of 75 get lines at 75,
				// 150 and 225 past x; they are drawn even where the series has no point.
				if (format.isVerticalLinesEnabled() && j < valueCount - 1)
					format.getEffects().drawLine(x + (j + 1) * columnWidth, yPosition,
						x + (j + 1) * columnWidth, yPosition + rowHeight);
				if (j > linkedText.getDataPoints().getCount() - 1)
					continue;
				int dataPointIndex = j;
				// Reversal counts from this series' own point count, not valueCount: with 3
				// points, column 0 shows point 2.
				if (isReverseValueAxis)
					dataPointIndex = linkedText.getDataPoints().getCount() - j - 1;
				DataPoint dataPoint = linkedText.getDataPoints().getPoint(dataPointIndex);
				// skip missing values and "#N/A"
				if (dataPoint.isMissing() || (dataPoint.getRawValue() != null
					&& StringBuilderUtil.toText(dataPoint.getRawValue()).equals("#N/A")))
				{
					continue;
				}
				String format2 = dataPoint.getFormat();
				boolean formatted = dataPoint.isDate();
				// When getType() returns 4 the raw value is formatted as is; otherwise the numeric
				// value is boxed as a Double.
				Object value2 = dataPoint.getType() == 4
					? dataPoint.getRawValue() : Double.valueOf(dataPoint.getNumber());
				String percentage = LabelFormatter.formatValue(chart.getFormatContext(), value2, format2, formatted, chart.isLinkedSource());
				SizeF3 percentageSize = TextLayoutUtils.measureUnwrappedText(context, percentage, font);
				float xPosition = x + j * columnWidth;
				float labelWidth = columnWidth;
				// while the text is too wide for the column, chop it down
				while (columnWidth - dpiCorrection < percentageSize.getWidth() && percentage.length() > 0)
				{
					// strip the last character
					percentage = percentage.substring(0, 0 + (percentage.length() - 1));
					// check the new last character. if it's a decimal point, strip that too.
					if (!StringUtil.isBlank(percentage) && percentage.charAt(percentage.length() - 1) == '.')
					{
						// A decimal point left at the end is removed in the same pass, so
						// shortening "12.5" goes straight to "12"; the loop stops once the text
						// fits in columnWidth minus dpiCorrection or is empty.
						percentage = percentage.substring(0, 0 + (percentage.length() - 1));
					}

					// measure again
					percentageSize = TextLayoutUtils.measureUnwrappedText(context, percentage, font);
				}

				// center the value in the column
				float labelX = xPosition + (columnWidth / 2.0F - percentageSize.getWidth() / 2.0F);
				float labelRightPosition = labelWidth - (columnWidth / 2.0F - percentageSize.getWidth() / 2.0F);
				StringFormat2 stringFormat2 = new StringFormat2(StringFormat2.getDefault());
				// The text's left edge is half the leftover column width in: a 75-wide column and
				// 35-wide text start 20 past xPosition.
				context.drawStringPointFormatted(percentage, font, brush, new PointF2(labelX, yPosition + rowHeight / 2.0F - percentageSize.getHeight() / 2.0F), stringFormat2);
			}
		}

		if (brush != null)
			brush.dispose();

		if (chart.getChartArea().getFormat().isVisible())
			if (isPreviousBufferingEnabled)
			{
				chart.getRenderContext().addEntry(entryBck);
			}
	}

	/**
	 * Draws each item layer as one level: every item spans its leaf count times columnWidth, its
	 * label is centred over that span, tick lines mark the span edges and the boundaries between
	 * its children, and y moves by spacerY plus the layer's tallest label before the next layer.
	 */
	private static void drawNestedLists(RenderingContext context, ArrayList[] nestedLists, float startPoint,
		float y, float spacerY, boolean isCategoryReversed, Axis chartAxis, double columnWidth, ChartFormat2 format,
		int level, float originPoint, PlotArea parentRect, boolean printing) throws Exception
	{
		ChartModel chart = format.getOwner();
		int angle = 0;
		float maxHeight = parentRect.getHeight() / (float)2;
		float maxWidth = (float)columnWidth;
		SizeF3 size = new SizeF3(maxWidth, maxHeight);
		for (int actualSeriesIndex = 0; actualSeriesIndex < nestedLists.length; actualSeriesIndex++)
		{
			List levelGroups = nestedLists[actualSeriesIndex];
			// One size, the widest and tallest over the layer, measured within one column and half
			// the parent area's height, is used for all its labels.
			SizeF2 textSize = measureList(context, levelGroups, angle, format, size);
			float currentPoint = startPoint;
			for (int i = 0; i < levelGroups.size(); i++)
			{
				CellNode lineItem = (CellNode)levelGroups.get(i);
				String text = LabelFormatter.formatValue(chart.getFormatContext(), lineItem.getValue(),
					lineItem.getFormat(), lineItem.isFormatted(), chart.isLinkedSource());
				float itemShifting = (float)(MathUtil.countLeafNodes(lineItem) * columnWidth);
				float textPoint;
				if (!chartAxis.isReversed())
				{
					// With 3 leaves of width 50 the span is 150, so a 40-wide label starts 55 past
					// currentPoint; on a reversed axis the span runs leftward and the label starts
					// 95 before it.
					textPoint = currentPoint + itemShifting / 2 - textSize.getWidth() / 2;
				}
				else
				{
					textPoint = currentPoint - itemShifting / 2 - textSize.getWidth() / 2;
				}
				float textTop = isCategoryReversed ? y : y - textSize.getHeight();
				MathUtil.drawTextRect(context, PlotArea.fromRect(new RectangleF2(textPoint, textTop, textSize.getWidth(), textSize.getHeight())), text, angle, format.getFont(), format.getColor(), 1, level);
				// draw the line before the current level item
				if (chartAxis.getTickFormat().getLineFormat().isVisible())
					format.getEffects().drawLine(currentPoint, originPoint, currentPoint, y);

				if (chartAxis.getTickFormat().getLineFormat().isVisible())
				{
					float lineTop = y;
					// Child separators reach one spacer plus the label height beyond y, in the
					// direction the levels grow.
					float endHeight = isCategoryReversed ? y + (spacerY + textSize.getHeight()) : y - (spacerY + textSize.getHeight());

					// draw lines between the children of the current item
					drawSeparatorLines(context, lineItem.getChildren(), currentPoint, originPoint, endHeight, isCategoryReversed, chartAxis, columnWidth);
				}

				if (!chartAxis.isReversed())
					currentPoint += itemShifting;
				else
					currentPoint -= itemShifting;
			}
			if (chartAxis.getTickFormat().getLineFormat().isVisible())
			{
				format.getEffects().drawLine(currentPoint, originPoint, currentPoint, y);
			}
			// moving to the next level
			if (isCategoryReversed)
			{
				y += spacerY + (textSize.getHeight());
			}
			else
			{
				y -= spacerY + (textSize.getHeight());
			}
		}
	}

	/**
	 * Width and height maxima are taken separately, so the result may match no single label; an
	 * empty list gives 0 by 0.
	 */
	static SizeF2 measureList(RenderingContext context, List levelGroup, int angle, ChartFormat2 format,
		SizeF3 size) throws Exception
	{
		ChartModel chart = format.getOwner();
		int maxWidth = 0;
		int maxHeight = 0;
		for (int seriesIndex = 0; seriesIndex < levelGroup.size(); seriesIndex++)
		{
			CellNode item = (CellNode)levelGroup.get(seriesIndex);
			String text = LabelFormatter.formatValue(chart.getFormatContext(), item.getValue(),
				item.getFormat(), item.isFormatted(), chart.isLinkedSource());
			SizeF2 textSize = TextLayoutUtils.measureRotatedTextInRect(context, text, angle, format.getFont(), size, 1, 1, 0, chart.isLandscape());

			if (textSize.getWidth() > maxWidth)
				maxWidth = textSize.getWidth();
			if (textSize.getHeight() > maxHeight)
				maxHeight = textSize.getHeight();
		}
		return new SizeF2(maxWidth, maxHeight);
	}

	/**
	 * Steps past each child before drawing, so lines fall at each child's far edge: children of 2
	 * and 1 leaves, columns of 50 and a start of 100 give lines at 200 and 250, or 0 and -50 when
	 * reversed. The lines use the axis grid line drawer.
	 */
	private static void drawSeparatorLines(RenderingContext context, ChildCollection children, float currentPoint,
		float startHeight, float endHeight, boolean isCategoryReversed, Axis chartAxis, double columnWidth)
	{
		float itemShifting;
		for (int j = 0; j < children.getCount(); j++)
		{
			itemShifting = (float)(MathUtil.countLeafNodes((CellNode)children.getItem(j)) * columnWidth);
			if (!chartAxis.isReversed())
			{
				currentPoint += itemShifting;
			}
			else
			{
				currentPoint -= itemShifting;
			}
			chartAxis.getTickFormat().getGridFormat().getLineDrawer().drawLine(currentPoint, startHeight, currentPoint, endHeight);
		}
	}


	/**
	 * Width is the widest series name plus 1, with the legend key width and defaultColumns added
	 * when keys are shown, or defaultColumns alone when no name has width. Per-row height is the
	 * rounded tallest name plus 2, or the height of "A" plus 1 plus defaultColumns when names have
	 * no height; a tallest name of 11.6 gives 14, and 3 legend items make 42.
	 */
	static SizeF2 measureCell(RenderingContext context, ChartFormat2 format) throws Exception
	{
		SizeF3 cellSize = measureItems(context, format);
		int x = 0;
		if (format.isShadowEnabled())
			x = (int)(DataLabelLayout.getLabelBounds(context, format.getOwner().getLegend()).getWidth() + cellSize.getWidth()) + DataLabelLayout.defaultColumns + 1;
		else
		{
			x = (int)cellSize.getWidth() + 1;
			if (cellSize.getWidth() == 0)
				x += DataLabelLayout.defaultColumns;
		}

		int y = 0;
		if (cellSize.getHeight() == 0)
		{
			SizeF3 heightTest = context.createLayer("A", format.getFont());
			y = (int)(heightTest.getHeight() + .5) + 1 + DataLabelLayout.defaultColumns;
		}
		else
			y = (int)(cellSize.getHeight() + .5) + 2;

		if (x > format.getOwner().getMaxWidth())
			x = format.getOwner().getMaxWidth();
		// Width is also capped at the chart area's height minus 20, so a height of 200 allows at
		// most 180.
		if (x > format.getOwner().getChartArea().getHeight() - 20)
			x = format.getOwner().getChartArea().getHeight() - 20;
		y *= format.getOwner().getLegendItems().getCount();

		return new SizeF2(x, y);
	}

	/**
	 * Sizes every series text with createLayer and keeps the largest width and height separately,
	 * giving zero by zero when there are no series.
	 */
	private static SizeF3 measureItems(RenderingContext context, ChartFormat2 format)
	{
		ShapeCollection6 lineFormatCollection = format.getOwner().getSeriesCollection();
		SizeF3 cellSize = new SizeF3(0, 0);
		for (int column = 0; column < lineFormatCollection.getCount(); column++)
		{
			SizeF3 size = context.createLayer(lineFormatCollection.getItem(column).getText(), format.getFont());
			if (cellSize.getWidth() < size.getWidth())
				cellSize.setWidth(size.getWidth());
			if (cellSize.getHeight() < size.getHeight())
				cellSize.setHeight(size.getHeight());
		}
		return cellSize;
	}

	/**
	 * Header height is dpiCorrection plus the tallest primary label, or the height of "123" when
	 * there are none, each measured within one column of the rect and half its height; it is
	 * stored with setSpacing before level heights are added. Each layer then adds dpiCorrection
	 * and its tallest label: dpiCorrection 3, a label of 12 and layers of 12 and 10 give spacing
	 * 15 and a result of 43.
	 */
	static int calculateHeight(RenderingContext context, ChartFormat2 format, PlotArea rect) throws Exception
	{
		ChartModel chart = format.getOwner();
		int dpiCorrection = TextLayoutUtils.measureSingleLine(context, "a", format.getFont()).getWidth()
			* format.getOwner().getValueAxis().getAxisDisplay().getResolution() / 300;
		int labelHeight = 0 + dpiCorrection;
		// measure the category text so we know how much space the header needs
		Font2 font = format.getFont();
		ArrayList outerList = chart.getSeriesCollection().getPrimaryItems();
		ArrayList[] nestedLists = chart.getSeriesCollection().getItemLayers();

		float maxWidth = (float)rect.getWidth() / outerList.size();
		SizeF3 size = new SizeF3(maxWidth, rect.getHeight() / (float)2);
		SizeF2 maxTextSize = new SizeF2(0, 0);
		if (outerList.size() > 0)
		{
			for (int i = 0; i < outerList.size(); i++)
			{
				CellNode item = (CellNode)outerList.get(i);
				String text = LabelFormatter.formatValue(chart.getFormatContext(), item.getValue(),
					item.getFormat(), item.isFormatted(), chart.isLinkedSource());
				SizeF2 textSize = TextLayoutUtils.measureRotatedTextInRect(context, text, 0, font, size, 1, 1, 0, chart.isLandscape());

				if (textSize.getWidth() > maxTextSize.getWidth())
					maxTextSize.setWidth(textSize.getWidth());
				if (textSize.getHeight() > maxTextSize.getHeight())
					maxTextSize.setHeight(textSize.getHeight());
			}
		}
		else
		{
			maxTextSize = TextLayoutUtils.measureRotatedTextInRect(context, "123", 0, font, size, 1, 1, 0, chart.isLandscape());
		}
		int actualLevel = labelHeight + maxTextSize.getHeight();
		format.setSpacing(actualLevel);

		int offset = 0;

		if (nestedLists != null && nestedLists.length > 0
			&& outerList.size() > 0)
		{
			actualLevel += dpiCorrection * nestedLists.length;
			for (int j = 0; j < nestedLists.length; j++)
			{
				offset += measureList(context, nestedLists[j], 0, format, size).getHeight();
			}
		}
		return actualLevel + offset;
	}
}
