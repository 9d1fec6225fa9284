/*
 * Draws and sizes a chart's data table: a grid under the plot area with one row per plotted
 * series, one column per category, a header band of category labels, and optional legend keys
 * beside the series names. measureDataTable works out the header height, stores it on the
 * ChartDataBuilder with setMaxIndex, and returns the total height including multi-level category
 * rows. drawChartDataTable reads that value back through getMaxIndex, together with getMinIndex
 * and the line style size, so measuring needs to run first for the layout to be current.
 * drawSeriesGrid, drawValueBorders and measureLabels handle multi-level category rows, while
 * measureLegend and measureLabelBounds size a box from the series names.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.vendor.office.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.vendor.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Has no fields, so the instance members only meet the CloneableBase contract and all real work
 * takes a ChartContext.
 */
class ChartDataTableRenderer extends CloneableBase
{
	public ChartDataTableRenderer()
	{
	}

	/**
	 * Lays out two rectangles: the full table from top with height line-style height plus
	 * getMinIndex, and the series block starting getMinIndex lower, widened left by the line-style
	 * width to hold series names. Line height is the width of "a" times the axis dpi divided by
	 * 300 in integer math, e.g. 6 * 96 / 300 = 1.
	 */
	static void drawChartDataTable(int left, int top, int width, boolean radioOnlyDateAxis, ChartContext context)
	{
		// Charts without a data table draw nothing, and none of the sizes below are computed.
		if (!context.getChart().hasDataTable()) return;

		// The cast gives access to the border flags, the legend key flag and the format used for
		// every stroke.
		DataTable chartDataTable = (DataTable) context.getChart().getChartDataTable();

		// Line height value.
		int lineHeight = TextShapeHelper
				.measureTextSize("a", context.getDataTable().measureTextSize()).getSize().getWidth() * context
				.getPrimaryValueAxis()
				.getDpi() / 300;
		// Padding right for key graphics and text.
		int pad = 4;
		// Line style height and width.
		Size2 lineSize = context.getDataTable().getLineStyle().copy();
		// Size of the table including title, series and categories(labels), etc.
		int tableHeight = lineSize.getHeight() + context.getDataTable().getMinIndex();
		// Legend key size.
		SizeF2 legendKeySize = ((ChartLayoutHelper.getLabelBoxSize(context))).copy();
		// Order series for plotting.
		List ordered = ChartLayoutHelper.orderSeriesForPlot(true, radioOnlyDateAxis, context.getDataTable().getSeries(), context);
		// Bounding rect of data table.
		Rectangle2 boundingDataTable = new Rectangle2(left, top, width, tableHeight);
		// Bounding rect of data table including title, series and categories(labels), etc.
		Rectangle2 boundingTableWithTitle = new Rectangle2(left - lineSize.getWidth(),
				top + context.getDataTable().getMinIndex(),
				width + lineSize.getWidth(), lineSize.getHeight());

		// Draw overall rectangle of datatable.
		if (chartDataTable.hasBorderOutline())
		{
			// Outline of the whole table; the next call outlines the series block, which extends
			// left past the table for the name column.
			LineRenderer.renderRectangle(context.getDataTable().resolveTextColor().toColor(), ColorValue.defaultColor.toColor(), context,
					RectangleF2.fromRectangle(boundingDataTable).toRectangleF(), (Format) chartDataTable.getFormat());
			// Together with the first rectangle this supplies the outer edges, so the interior
			// line loops below skip the first and last dividers.
			LineRenderer.renderRectangle(context.getDataTable().resolveTextColor().toColor(), ColorValue.defaultColor.toColor(), context,
					RectangleF2.fromRectangle(boundingTableWithTitle).toRectangleF(), (Format) chartDataTable.getFormat());
		}

		// Single height for each series(category).
		float cellHeight = ((float)(lineSize.getHeight())) / ordered.size();

		// draw horizontal border.
		if (chartDataTable.hasBorderHorizontal())
			for (int i = 1; i < ordered.size(); i++)
			{
				// Starts at 1, so n series give n - 1 inner lines: a 60-high block with 3 series
				// gives cells of 20 and lines at top + 20 and top + 40.
				LineRenderer.renderLine(new PointF2(boundingTableWithTitle.getLeft(), boundingTableWithTitle.getTop() + i * cellHeight),
						new PointF2(boundingTableWithTitle.getRight(), boundingTableWithTitle.getTop() + i * cellHeight),
						context.getDataTable().resolveTextColor().toColor(), (LineFormat) chartDataTable.getFormat().getLine(), context);
			}

		// Value of category count.
		int categoriesCount = ChartContext.getMaxPointCount(context.getAllSeries());
		// Style text for value and custom text of data table.
		TextFont textStyle = context.getDataTable().getTextStyle();
		// Max single width of value and custom text of data table.
		float maxWidth = ((float)(width)) / ((float)(categoriesCount));

        // Flat category list used for the header texts.
        List categories = context.getPrimaryCategories();
        // Multi-level category rows; null or empty means a single header row.
        List[] levels = context.getPrimaryLevels();

        // Categories are rendered as labels under chart area.
        boolean thereAreLabels = false;
        // A header shows the formatted category label instead of the raw value when the axis
        // crosses between categories or multi-level rows exist.
        if (context.getPrimaryValueAxis().isCrossBetween() && categories.size() > 0)
        {
            thereAreLabels = true;
        }
        // Categories are rendered as labels under chart area.
        if (levels != null && levels.length > 0 && categories.size() > 0)
        {
            thereAreLabels = true;
        }

		// Columns follow the longest series, each width / count wide, e.g. 300 over 4 gives 75;
		// the divider at column i runs down the header band only.
		for (int i = 0; i < categoriesCount; i++)
		{
			// draw vertical border.
			if (chartDataTable.hasBorderVertical())
				LineRenderer.renderLine(new PointF2(left + maxWidth * i, boundingDataTable.getTop()),
						new PointF2(left + maxWidth * i, boundingDataTable.getTop() + context.getDataTable().getMaxIndex()),
						context.getDataTable().resolveTextColor().toColor(), (LineFormat) chartDataTable.getFormat().getLine(), context);

			// Index of category.
			int categoryIndex = i;

			// Consider he plot order reversed of the value axis.
			if (context.getPrimaryValueAxis().getScaling().isPlotOrderReversed())
			{
				// With 4 categories and reversed order, column 0 shows category 3 and column 3
				// shows category 0.
				categoryIndex = categoriesCount - i - 1;
			}

			// Label(value or custom text) for each data point(value).
			String label = "";

			// Get axis label data to set to data table, in case it exists, only get label value, since the text of data table is always horizontally.
			if (categoryIndex <= context.getPrimaryCategories().size() - 1)
			{
                // Columns past the end of the category list keep an empty label, so a series
                // longer than the categories gets blank headers.
                CategoryItem categoryItem = (CategoryItem)categories.get_Item(categoryIndex);

				if (!thereAreLabels)
				{
                    String value = categoryItem.getValue();
                    // Raw values are formatted through the value axis, since no category label
                    // text applies here.
                    label = AxisLabelLayout4.formatLabel(value, context.getPrimaryValueAxis());
				}
				else
				{
					// Textual representation of category.
                    String label2 = "";
					// Categories count less than values count?
                    if (categoryIndex < categories.size())
					{
                        label2 = categoryItem.getLabel();
					}

                    boolean visible = categoryIndex < categories.size() ? categoryItem.isVisible() : false;

                    // The header is then fitted into its column below a one-line gap, from top +
                    // lineHeight down to the getMaxIndex band height.
                    label = LabelFormatter.formatCategoryLabel(categoryItem.getValue(), label2, visible);
				}
			}

			// Draw the text string for each data point, the label on the primary layer.
			TextShapeHelper.fitShapeToBox(new RectangleF2(i * maxWidth + left, top + lineHeight, maxWidth,
					context.getDataTable().getMaxIndex() - lineHeight).toRectangleF(),
					label, 0, textStyle,
					context.getDataTable().resolveThemeColor().toColor(),
					1, 2, context);
		}

        // Axis categories as text label.
        if (levels != null && levels.length > 0 && context.getPrimaryCategories().size() > 0)
        {
            // Multi-level rows start at the top of the series block and climb upward one level at
            // a time, because the flag passed below is false.
            AxisContext axis = context.getPrimaryValueAxis();
            float padding = lineHeight;
            float labelTop = top;
            boolean radioOnlyDateAxis1 = false;

            float gridTop = boundingTableWithTitle.getTop();
            float startPosition = 0;
            float gridBegin;


            // Normal order walks spans from the left edge; reversed order starts at the right edge
            // and walks left.
            if (!context.getPrimaryValueAxis().getScaling().isPlotOrderReversed())
            {
                gridBegin = boundingDataTable.getLeft();
            }
            else
            {
                gridBegin = boundingDataTable.getRight();
            }
            // draw series grid.
            drawSeriesGrid(levels, gridBegin, gridTop, padding, radioOnlyDateAxis1, maxWidth, 2, labelTop, boundingDataTable.copy(), false, axis, context);
    }

		// Draw series items.
		for (int i = 0; i < ordered.size(); i++)
		{
			// Rows follow the plot order from orderSeriesForPlot, not the raw series list.
			LegendEntryBuilder item = (LegendEntryBuilder)ordered.get_Item(i);

			ChartSeriesWrapper fill = item.getEntryFill();

			// Top position of each series(row) of the data table.
			float cellTop = boundingTableWithTitle.getTop() + i * cellHeight;

			// The key of the item.
			float legendKeyMaxWidth = 0;

			// Draw the graphics of the series of each item.
			if (chartDataTable.getShowLegendKey())
			{
				// The key sits pad pixels inside the name column and fills the full cell height.
				ChartLayoutHelper.drawSeriesGraphic(new RectangleF2(boundingTableWithTitle.getLeft() + pad, cellTop,
						legendKeySize.getWidth(), cellHeight).toRectangleF(), item, context);

				// Moves the series name right by the key width plus padding so the text does not
				// overlap the key.
				legendKeyMaxWidth = legendKeySize.getWidth() + pad;
			}

			// Text for the item.
			String legendText = fill.getName();

			// Measure the item text and draw text for each item.
			SizeF2 textSize = (((TextShapeHelper.measureSingleLineText(legendText, context.getDataTable().measureTextSize())))).copy();

			// Vertically centred in the row: cellTop 100, cellHeight 20, text height 12 gives y =
			// 104.
			PointF2 legendTextLocation = new PointF2(-lineSize.getWidth() + left + legendKeyMaxWidth, cellTop + cellHeight / 2f - textSize.getHeight() / 2f);

			// The box is exactly the measured text size, so the name is placed rather than
			// wrapped.
			TextShapeHelper.fitShapeToBox(new RectangleF2(legendTextLocation.getLocation(),
					textSize.copy()), legendText,
					0, textStyle, context.getDataTable().resolveThemeColor().toColor(), 1, 2, context);


			 // Draw value for each data point of each item.
			for (int j = 0; j < fill.getPoints().size(); j++)
			{
				// draw vertical border.
				if (chartDataTable.hasBorderVertical() && j < fill.getPoints().size() - 1)
					LineRenderer.renderLine(new PointF2(left + maxWidth * (j + 1), cellTop), new PointF2(left + maxWidth * (j + 1), cellTop + cellHeight),
							context.getDataTable().resolveTextColor().toColor(), (LineFormat) chartDataTable.getFormat().getLine(), context);

				// Index of data point.
				int dataPointIndex = j;

				// Consider the plot order reversed of the value axis.
				if (context.getPrimaryValueAxis().getScaling().isPlotOrderReversed())
				{
					// Reading from the end mirrors the row so values line up with the reversed
					// headers.
					dataPointIndex = fill.getPoints().size() - j - 1;
				}

				DataPoint2 dataPoint = (DataPoint2)fill.getPoints().get_Item(dataPointIndex);

				// The column divider for a blank point is already drawn, so skipping leaves the
				// grid intact and only omits the text.
				if (dataPoint.isBlank()) continue;

				// Custom text.
				String customText = dataPoint.getText();
				// Value.
				double val = dataPoint.getNumericValue();

				// Custom point text is passed with the numeric value for LabelFormatter to choose
				// the displayed string.
				String label = LabelFormatter.formatValueLabel(Double.valueOf(val), customText, false);

				// Measure the item text and draw text for each item.
				TextShapeHelper.measureSingleLineText(label, context.getDataTable().measureTextSize()).copyTo(textSize);

				// Centred in column j: left 10, maxWidth 75, j 1, text width 30 gives x = 10 + 75
				// + 37.5 - 15 = 107.5.
				PointF2 textLoc = new PointF2(j * maxWidth + left + maxWidth / 2f - textSize.getWidth() / 2f,
						cellTop + cellHeight / 2f - textSize.getHeight() / 2f);

				TextShapeHelper.fitShapeToBox(new RectangleF2(textLoc.getLocation(), textSize.copy()),
						label, 0, textStyle,
						context.getDataTable().resolveThemeColor().toColor(),
						1, 2, context);
			}
		}
	}

    /**
     * Draws each level of multi-level categories: every item spans its leaf count times the column
     * width, its label is centred over that span, and the row position moves by rowHeight plus the
     * level's label height after each level.
     */
    private static void drawSeriesGrid(List<CategoryItem>[] cats, float startPosition, float gridTop, float rowHeight, boolean radioOnlyDateAxis, double maxLabelWidth,
                                       int alignment, float labelTop, Rectangle2 bounding, boolean drawVerticalIfNeeded, AxisContext axis, ChartContext context)
	{
        // Used as zero rotation for measuring and as the matching argument to fitShapeToBox.
        int lineStyle = 0;
		float gridBegin = startPosition;
        IDataTable chartDataTable = context.getChart().getChartDataTable();
        double maxWidth = maxLabelWidth;

 		ChartDataBuilder opt = context.getDataTable();

		// current position of grid.
		float currentPosition = gridTop;

		// Measuring box: one leaf column wide and half the bounding height tall.
		SizeF2 labelSize = new SizeF2((float)maxWidth, bounding.getHeight() / 2.0f);

		// processing levels.
		for (int level = 0; level < cats.length; level++)
		{
			List grid = cats[level];

            // One size per level, the widest and tallest label, so every label in a level gets the
            // same box.
            Size2 labelBounds = measureLabels(grid, lineStyle, opt,labelSize.copy()).copy();

            float start =  gridBegin;

			// draw text and border of each level.
			for (int i = 0; i < grid.size(); i++)
			{
                CategoryItem item = (CategoryItem)grid.get_Item(i);

                String labelText = LabelFormatter.formatCategoryLabel(item.getValue(), item.getLabel(), item.isVisible());

                // An item with 2 leaf items and a column width of 75 spans 150.
                float length = (float)(AxisLabelLayout4.countLeafItems(item) * maxWidth);

                // With start 10 and span 150, a 40-wide label starts at 10 + 75 - 20 = 65;
                // reversed order centres at start minus half the span instead.
                float left = !axis.getScaling().isPlotOrderReversed() ? (float)(start + (length / 2.0) - (labelBounds.getWidth() / 2.0))
                        : (float)(start - (length / 2.0) - (labelBounds.getWidth() / 2.0));
                // Labels sit above the current position when rows climb upward and below it when
                // they descend.
                float labelMarginTop = !radioOnlyDateAxis ? currentPosition - labelBounds.getHeight() : currentPosition;

                // Rounding through an integer rectangle places the label on whole pixels.
                TextShapeHelper.fitShapeToBox(RectangleF2.fromRectangle(Rectangle2.fromRectFRounded(new RectangleF2(left, labelMarginTop, labelBounds.getWidth(), labelBounds.getHeight()).toRectangleF())).toRectangleF(),
                        labelText, lineStyle, opt.getTextStyle(),
                        opt.resolveThemeColor().toColor(),
                        1, alignment, context);

                // Draw border for axis category.
                if (context.getChart().getChartDataTable().hasBorderVertical())
                {
                    // Divider at the start of this item's span, from labelTop down to the current
                    // level.
                    LineRenderer.renderLine(new PointF2(start, labelTop),
                            new PointF2(start, currentPosition), context.getDataTable().resolveTextColor().toColor(),
                            (LineFormat) chartDataTable.getFormat().getLine(), context);

                    // The position is moved one level only to draw the child dividers, then
                    // restored so the next sibling at this level starts from the same row.
                    float initPosition = currentPosition;
                    // Update current position of grid.
                    currentPosition = radioOnlyDateAxis ? currentPosition + (rowHeight + labelBounds.getHeight())
                            : currentPosition - (rowHeight + labelBounds.getHeight());

                    // Child dividers run between labelTop and the next level's position.
                    drawValueBorders(item.getChildren(), start, labelTop, currentPosition,
                            radioOnlyDateAxis,
                            maxWidth, axis, context);

                    // Reset current position for neighbor position.
                    currentPosition = initPosition;
                }


                if (!axis.getScaling().isPlotOrderReversed())
                {
                    // Moves to the next item's span start, rightward here and leftward in reversed
                    // order.
                    start += length;
                }
                else
                {
                    start -= length;
                }
			}

			// draw vertical border including the rightmost border
			if (chartDataTable.hasBorderVertical())
				LineRenderer.renderLine(new PointF2(start, labelTop), new PointF2(start, currentPosition),
						context.getDataTable().resolveTextColor().toColor(),
						(LineFormat) chartDataTable.getFormat().getLine(), context);

			// Update current position of grid.
			if (radioOnlyDateAxis)
			{
				// Moves down one level when rows descend from the date-axis flag.
				currentPosition = currentPosition + (rowHeight + labelBounds.getHeight());
			}
			else
			{
				// Otherwise the next level is placed one row higher.
				currentPosition = currentPosition - (rowHeight + labelBounds.getHeight());
			}
		}
	}

    /**
     * Width and height are maximised separately and may come from different labels; an empty list
     * gives 0 by 0.
     */
    static Size2 measureLabels(List<CategoryItem> arr, int rotation, ChartDataBuilder opt, SizeF2 labelSize)
    {
        int width = 0;
        int height = 0;

        for (int i = 0; i < arr.size(); i++)
        {
            CategoryItem category = arr.get_Item(i);
            Size2 size = TextShapeHelper.measureTextSizeWithRotation(
                    LabelFormatter.formatCategoryLabel(category.getValue(), category.getLabel(), category.isVisible()), rotation,
                    opt.measureTextSize(), labelSize.copy(), 1, 1)
                    .copy();
			int currentLabelWidth = size.getWidth();
			int currentLabelHeight = size.getHeight();

            if (currentLabelWidth > width) width = currentLabelWidth;

            if (currentLabelHeight > height) height = currentLabelHeight;
        }

        return new Size2(width, height);
    }


    // Draws the vertical borders between the child categories.
    private static void drawValueBorders(List<CategoryItem> cat, float start, float p, float currentPosition, boolean radioOnlyDateAxis, double maxLabelWidth
            , AxisContext axis, ChartContext context)
    {

        // Accumulates child spans from the parent's start and draws a divider at the end of each
        // span, so the last one falls on the parent's far edge.
        float gridBegin = start;
        float categoryLength;

        for (int i = 0; i < cat.size(); i++)
        {
            // Each span is the child's leaf count times the column width, matching the spans in
            // drawSeriesGrid.
            categoryLength = (float)(AxisLabelLayout4.countLeafItems(cat.get_Item(i)) * maxLabelWidth);

            if (!axis.getScaling().isPlotOrderReversed())
            {
                gridBegin += categoryLength;
            }
            else
            {
                gridBegin -= categoryLength;
            }

            LineRenderer.renderLine(new PointF2(gridBegin, p), new PointF2(gridBegin, currentPosition),
                    context.getDataTable().resolveTextColor().toColor(),
                    (LineFormat) context.getChart().getChartDataTable().getFormat().getLine(), context);
        }
    }

	/**
	 * Width is key width plus the widest name plus 5 when keys are shown; otherwise the widest
	 * name plus 1, or 5 when no name has width. Height is one entry height times the series count.
	 */
	static Size2 measureLegend(ChartContext context)
	{
		// legend box size
		SizeF2 boxSize = new SizeF2();

		DataTable chartDataTable = (DataTable) context.getChart().getChartDataTable();

		(measureLabelBounds(context)).copyTo(boxSize);

		int widthLegend ;

		int heightLegend;

		if (chartDataTable.getShowLegendKey())
		{
			// The extra 4 matches the key padding used when drawing.
			widthLegend = TypeHelper.toIntValue((ChartLayoutHelper.getLabelBoxSize(context).copy().getWidth() + boxSize.getWidth()), 13) + 4 + 1;
			}

		else
		{
			if (boxSize.getWidth() == 0)
			{
				//default width
				widthLegend = TypeHelper.toIntValue(boxSize.getWidth(), 13) + 1 + 4;
			}
			else
			{
				widthLegend = TypeHelper.toIntValue(boxSize.getWidth(), 13) + 1;
			}
			}

		if (boxSize.getHeight() == 0)
		{
			// When no name measures any height, a single "A" on a 1 by 1 scratch bitmap supplies
			// the row height.
			boxSize = (GraphicsContext.fromBitmap(new Bitmap2(1, 1))).measureString("A", context.getDataTable().measureTextSize())
					.copy();
			// 0.5 is added before conversion; both branches then add 5 to each entry.
			heightLegend = TypeHelper.toIntValue(boxSize.getHeight() + 0.5, 14) + 1 + 4;
			}
		else
		{
			heightLegend = TypeHelper.toIntValue(boxSize.getHeight() + 0.5, 14) + 1 + 4;
			}


		// Two clamps in turn: with getWidth34 200, a width of 250 becomes 200, then 184 after the
		// second check.
		if (widthLegend > context.getWidth34())
		{
			widthLegend = TypeHelper.toIntValue(context.getWidth34(), 13);
			}

		if (widthLegend > context.getWidth34() - 16)
		{
			widthLegend = TypeHelper.toIntValue(context.getWidth34(), 13) - 16;
			}

		return new Size2(widthLegend, heightLegend * context.getAllSeries().size());
	}

	/**
	 * Finds the widest and tallest series name on a 1 by 1 scratch bitmap; no series gives 0 by 0.
	 */
	private static SizeF2 measureLabelBounds(ChartContext context)
	{
		List dataSeries = context.getAllSeries();

        SizeF2 maxSize = new SizeF2(0.0f, 0.0f);
		SizeF2 textSize = new SizeF2();

		GraphicsContext graphics = GraphicsContext.fromBitmap(new Bitmap2(1, 1));

		for (int i = 0; i < dataSeries.size(); i++)
		{
			ChartSeriesWrapper series = (ChartSeriesWrapper) dataSeries.get_Item(i);

			((graphics.measureString(series.getName(), context.getDataTable().measureTextSize())))
					.copyTo(textSize);

			// Each dimension keeps its own maximum, so width and height can come from different
			// names.
			if (maxSize.getWidth() < textSize.getWidth()) maxSize.setWidth(textSize.getWidth());
			if (maxSize.getHeight() < textSize.getHeight()) maxSize.setHeight(textSize.getHeight());
		}

		return maxSize;
	}

	/**
	 * Header height is lineHeight plus the tallest wrapped category label, saved with setMaxIndex;
	 * multi-level rows then add lineHeight per level plus each level's tallest label. With 5, 14
	 * and levels of 12 and 10: 19 stored, 51 returned.
	 */
	static int measureDataTable(Rectangle2 bounding, ChartContext context)
	{
		ChartDataBuilder opt = context.getDataTable();

		// Line height value.
		int lineHeight =
				TextShapeHelper.measureTextSize("a", opt.measureTextSize()).getSize().getWidth() * context.getPrimaryValueAxis()
						.getDpi() / 300;
		// Initial value of text height in data table.
		int textHeight = 0;
		// Plus the line height as padding.
		textHeight += lineHeight;

		// Text style for categories or labels in data table.
		TextFont style = opt.measureTextSize();

        List categories = context.getPrimaryCategories();
        List[] levels = context.getPrimaryLevels();

        // With a scaling present, each label is one column wide, e.g. 400 over 5 axis categories
        // gives 80.
        float maxLabelWidth =
				context.getPrimaryValueAxis().getScaling() != null
						? (float)(bounding.getWidth()) / ((float)context.getPrimaryValueAxis().categories.size())
						: categories.size();

		SizeF2 labelSize = new SizeF2(maxLabelWidth, bounding.getHeight() / 2f);

		Size2 maxLabelSize = new Size2(0, 0);

		// With no categories, "123" sets a default label size so the header keeps some height.
		if (categories.size() > 0)
		{
			// measure labels.
			for (int i = 0; i < categories.size(); i++)
			{
                CategoryItem item = (CategoryItem)categories.get_Item(i);
                String label = LabelFormatter.formatCategoryLabel(item.getValue(), item.getLabel(), item.isVisible());
                // Wrapped measuring lets long labels grow taller within the column width instead
                // of wider.
                Size2 size = (TextShapeHelper.measureWrappedTextSize(label, 0, style, labelSize.copy(),
                        1, 1, true)).getSize();
				int currentLabelWidth = size.getWidth();
				int currentLabelHeight = size.getHeight();

				if (currentLabelWidth > maxLabelSize.getWidth()) maxLabelSize.setWidth(currentLabelWidth);

				if (currentLabelHeight > maxLabelSize.getHeight()) maxLabelSize.setHeight(currentLabelHeight);
			}
			}
		else
		{
			// default size.
			(TextShapeHelper.measureTextSizeWithRotation("123",0, style, labelSize.copy(),
					1, 1)).copyTo(maxLabelSize);
			}

		// labels aligned as "Bottom" style.
		textHeight += maxLabelSize.getHeight();

		// Update the Max index of tick label.
		opt.setMaxIndex(textHeight);

        int levelsHeight = 0;
        // count the height of series axis categories as text label.
        if (levels != null && levels.length > 0 && categories.size() > 0)
        {
            // One line of spacing per level, matching rowHeight in drawSeriesGrid.
            textHeight += (lineHeight * levels.length);

                for (int i = 0; i < levels.length; i++)
                {
                    // Uses the same measurement as drawSeriesGrid, so the reserved height matches
                    // the drawn rows.
                    Size2 labelSize2 = measureLabels(levels[i], 0, opt, labelSize.copy()).copy();
                    levelsHeight += labelSize2.getHeight();
                }
        }

		textHeight += levelsHeight;

		return textHeight;
	}

	/**
	 * Nothing to copy because the class has no fields.
	 */
	public void copyFields(ChartDataTableRenderer target)
	{
	}

	/**
	 * A fresh instance is as good as a copy since there is no state.
	 */
	public ChartDataTableRenderer copy()
	{
		ChartDataTableRenderer clone = new ChartDataTableRenderer();
		copyFields(clone);
		return clone;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	/**
	 * Any two instances compare equal, as there is no state to differ.
	 */
	private boolean isEqualTo(ChartDataTableRenderer obj)
	{
		return true;
	}

	/**
	 * Null gives false, the same reference gives true, other types give false, and every remaining
	 * instance is equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (!(obj instanceof ChartDataTableRenderer)) return false;
		return isEqualTo((ChartDataTableRenderer) obj);
	}

	/**
	 * CloneableBase entry point that routes to copy.
	 */
	@Override
	public Object Clone()
	{
		return copy();
	}

	/**
	 * The destination has to be a ChartDataTableRenderer for the cast to succeed.
	 */
	@Override
	public void CloneTo(Object dstObj)
	{
		copyFields((ChartDataTableRenderer) dstObj);
	}
}
