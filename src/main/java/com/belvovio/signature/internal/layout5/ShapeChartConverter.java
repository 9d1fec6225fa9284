/*
 * Turns a shape that carries chart element data into a chart model and renders that model to image
 * bytes stored on the shape. processShape calls transformShape, which finds the element
 * properties, builds a default chart of the resolved type, clones the shape and gives the clone
 * the new format. It then fills series from cell ranges and copies layout, legend, title and style
 * settings into the model. renderChartImage then draws the clone and saves it to a stream. The
 * warningCallback and shape fields are set at the start of transformShape and read by the helpers,
 * so transformShape must run before any of them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter;
import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.Match;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ShapeChartConverter implements ShapeProcessor
{
	/**
	 * Taken from the source shape's document on each transformShape call and passed to the
	 * MergeUtil resolvers and to the label order resolution.
	 */
	private IWarningCallback warningCallback;
	/**
	 * Source shape of the current transform; its width and height are the divisors in
	 * createManualLayout, and its document supplies the version in createChartModel.
	 */
	private Shape shape;
	/**
	 * Group 2 is an optional sheet prefix ending in a dot, group 4 the column letters and group 5
	 * the row digits; optional $ signs are matched but ignored, so "Sheet1.$B$3" yields "B" and
	 * "3".
	 */
	private static PatternMatcher cellPattern = new PatternMatcher("^(([^\\.]+)?\\.)?(\\$?([A-Z]+)\\$?(\\d+)$)", 66);
	/**
	 * Selects save format 101 when true and 103 otherwise in renderChartImage.
	 */
	private boolean preferEmf;

	/**
	 * The rendered bytes go onto the image data of the shape passed in, not onto the clone; when
	 * transformShape finds no element, the image data is left untouched.
	 */
	@Override
	public final void processShape(Shape shape) throws Exception {
		Shape newShape = transformShape(shape);
		if (newShape != null) {
			shape.getImageData().setImageBytes(renderChartImage(newShape));
		}
	}

	/**
	 * Renders the transformed shape through a fresh RenderContext whose warnings are forwarded to
	 * the document's callback, and returns the saved image bytes, or null when nothing was drawn.
	 */
	private byte[] renderChartImage(Shape newShape) throws Exception {
		RenderContext renderContext = new RenderContext();
		renderContext.setWarningCallback(new WarningCallbackAdapter(newShape.getDocument().getWarningCallback()));

		RenderState renderState = ShapeConverter.convert(newShape, renderContext);

		// Ignore empty rendering.
		if (BitConverter.isEmpty(renderState.getImageBounds().getBytes()))
		{
			// processShape passes this null on to setImageBytes as it is.
			return null;
		}

		MemoryStream chartRenderStream = new MemoryStream();
		try
		{
			// The GDI EMF renderer is switched off for this save.
			ImageSaveOptions isvo = new ImageSaveOptions(preferEmf ? 101 : 103);
			isvo.setUseGdiEmfRenderer(false);

			BitmapRenderer.save(renderState.getCanvas(), newShape.getId(), chartRenderStream, isvo, newShape.getDocument().createLayoutPainter());
			return ObjectUtil.toByteArray(chartRenderStream);
		}
		finally
		{
			// Closed in finally so the stream is released even when saving or copying the bytes
			// fails.
			chartRenderStream.close();
		}
	}

	/**
	 * Both fields must be set before any other step, since createChartModel and createManualLayout
	 * read them.
	 */
	@Override
	public final Shape transformShape(Shape sourceShape) throws Exception
	{
		this.warningCallback = sourceShape.getDocument().getWarningCallback();
		this.shape = sourceShape;

		ElementProperties elem = MergeUtil.findElement(sourceShape, new Document(1));
		if (elem == null)
		{
			// No chart element means no transform, and processShape then skips rendering.
			return null;
		}

		int type = elem.getType();
		Shape2 chartShape = createChartModel(type, elem.getEffect().getLayout());

		// The chart format goes onto a clone, so the source shape keeps its own format.
		Shape clonedShape = MergeUtil.cloneShape(sourceShape);
		clonedShape.setFormat(chartShape);

		Workbook wb = chartShape.getParent();
		// The default groups and axes from ChartBuilder are dropped here; populateSeries adds one
		// group per series type, together with its axes, in their place.
		wb.getSeriesGroup().getGroups().clear();
		wb.getSeriesGroup().clearAxes();

		populateSeries(elem, clonedShape.getChart());

		//Copy the global style
		MergeUtil.copyStyle(elem.getFormat(), chartShape.getFormat(), true);

		applyElementLayout(wb.getSeriesGroup(), elem.getEffect(), elem.getType());

		applyLegend(elem, chartShape);

		// The shadow object holds the title data here; without it the title is flagged as deleted
		// rather than left at its default.
		if (elem.getShadow() != null)
		{
			wb.setTitle(createTitle(elem.getShadow(), chartShape.getParent()));
		}
		else
		{
			chartShape.getParent().setTitleDeletedFlag(true);
		}


		return clonedShape;
	}

	/**
	 * The element's depth and rotation act as the left and top position of the plot area, scaled
	 * to the shape in createManualLayout.
	 */
	private void applyElementLayout(ChartModel parent, ChartPlotArea elem, int type)
	{
		//Apply the layout
		parent.setPlotArea(createManualLayout(elem.getDepth(), elem.getRotation(), elem.getWidth(), elem.getHeight(), elem.getFormat()));

		//Copy the series group properties
		MergeUtil.copyStyle(elem.getFormat(), parent.getShapeProperties());

		// Auto rotation of the text is only copied for printable layouts and never for type 9.
		if (elem.getLayout().isPrintable() && type != 9)
		{
			parent.getContext().getTextFormat().setAutoRotate(elem.getLayout().isRotationLocked());
		}
	}

	/**
	 * Builds a default chart of the resolved type and adjusts its raw properties. It is used for
	 * the main chart and, in createSeriesGroup, once for each new series type.
	 */
	private Shape2 createChartModel(int type, ShapeOptions layout) throws Exception
	{
		Shape2 chartShape = new Shape2();
		int chartType = MergeUtil.resolveChartType(type, layout, warningCallback);

		//Create a default chart
		Document doc = ObjectUtil.cast(shape.getDocument(), Document.class);

		// A document that is not a Document gives version -1 to the builder.
		int version = doc != null ? doc.getBuiltInDocumentProperties().getVersion() : -1;
		(new ChartBuilder()).build(chartShape, chartType, version);

		ChartBase chart = chartShape.getFirstGroup();
		ChartProperties chartData = chart.getChartProperties();

		// For anchored or hidden layouts other than types 4 and 7, raw 17 is set to 100 and the
		// label spacing to 2 when anchored, else 1; a hidden but unanchored layout thus gets
		// spacing 1.
		if ((layout.isAnchored() || layout.isHidden()) && type != 7 && type != 4)
		{
			chartData.setRaw(17, 100);
			chartData.setLabelSpacing(layout.isAnchored() ? 2 : 1);
		}

		if (type == 4)
		{
			chartData.setRaw(32, 0);
		}

		if (type == 7)
		{
			chartData.setRaw(32, 2);
		}

		// When the layout is not locked, the axis whose id sits in raw 2 is removed from the
		// series group and the reference is cleared; the cast requires raw 2 to hold an Integer.
		if (!layout.isLocked() && chart.getChartProperties().hasRaw(2))
		{
			int id = (Integer) chartData.getRawOrNull(2);
			Workbook wb = chartShape.getParent();
			wb.getSeriesGroup().removeAxis(id);
			chartData.setRaw(2, null);
		}

		return chartShape;
	}

	/**
	 * Walks the series definitions in order, adding one chart series for each definition that has
	 * a value reference and an axis at index 0.
	 */
	private void populateSeries(ElementProperties elem, Chart wb) throws Exception
	{
		//Create new groups
		DashPatternMap<ChartBase> groups = new DashPatternMap<ChartBase>();
		ExtensionList<ChartBase> fonts = new ExtensionList<ChartBase>();

		//Add series to the group
		int seriesIndex = 0;
		for (StyleDefinition set : elem.getEffect().getSeries())
		{
			if (!StringUtil2.hasValue(set.getNext()))
			{
				continue;
			}
			// The group is created before the axis check below, so a series skipped for lacking an
			// axis still leaves its group and axes in the chart.
			ChartBase serGroup = createSeriesGroup(set, elem, wb.getWorkbook(), groups, fonts);

			ChartElement2 yVal = elem.getEffect().getAxis(set, 0, true);
			if (yVal == null)
			{
				continue;
			}

			//New series
			double[] yValues = readCellValues(elem.getFill(), set.getNext(), true);
			double[] xValues = null;
			double[] bubbleValues = null;

			// Type 2 with a link reference gets numeric x values plus bubble sizes read from the
			// axis source. Any unparsable size makes the read return null, and sizes then fall
			// back to 1, 2, 3… for three x values.
			if (set.getSize() == 2 && StringUtil2.hasValue(set.getLink()))
			{
				xValues = readCellValues(elem.getFill(), set.getLink(), true);
				bubbleValues = readCellValues(elem.getFill(), yVal.getChartSource(), false);

				if (bubbleValues == null)
				{
					bubbleValues = new double[xValues.length];
					for (int a = 0; a < xValues.length; a++)
					{
						bubbleValues[a] = a + 1;
					}
				}
			}

			// The series name is the text of the single cell at getBasedOn.
			String seriesName = readCellText(elem.getFill(), set.getBasedOn());

			ChartSeries seri;
			ChartSeriesCollection coll = wb.getSeries();
			// Without x values the category source is chosen in order: texts from the axis source,
			// numbers from the link reference, else generated names.
			if (xValues == null)
			{
				if (StringUtil2.hasValue(yVal.getChartSource()))
				{
					String[] categories = readCellTexts(elem.getFill(), yVal.getChartSource());
					seri = coll.add(serGroup, seriesName, categories, yValues);
				}
				else if (StringUtil2.hasValue(set.getLink()))
				{
					double[] xFakeValues = readCellValues(elem.getFill(), set.getLink(), true);
					seri = coll.add(serGroup, seriesName, xFakeValues, yValues);
				}
				else
				{
					String[] categories = createCategoryNames(yValues.length);
					seri = coll.add(serGroup, seriesName, categories, yValues);
				}
			}
			else
			{
				seri = coll.add(serGroup, seriesName, bubbleValues, xValues, yValues);
			}

			//Apply series style 
			applySeriesFormatting(set, seri);
			// Index and order both count only the series actually added, so skipped definitions
			// leave no gaps.
			seri.setIndex(seriesIndex);
			seri.setOrder(seriesIndex);
			seriesIndex++;

			if (!MergeUtil.hasFill(set.getSize()))
			{
				// Series types for which MergeUtil.hasFill is false lose their fill.
				seri.getSeriesFormat().getShapeProperties().setFill(null);
			}

			if (elem.getEffect().getLayout().getZOrder() != 0)
			{
				seri.setSmooth(true);
			}
		}

		// Runs after all series exist, since it looks at the final series count of the group.
		applyStockSeriesNames(groups);
	}

	/**
	 * For len 3 this gives "Category 1", "Category 2", "Category 3"; len 0 gives an empty array.
	 */
	private static String[] createCategoryNames(int len)
	{
		String[] categories = new String[len];
		for (int a = 0; a < len; a++)
		{
			categories[a] = StringUtil.format("Category {0}", (a + 1));
		}
		return categories;
	}

	/**
	 * Names the series of a stock chart group with three or four series.
	 */
	private static void applyStockSeriesNames(DashPatternMap<ChartBase> groups)
	{
		// Only the group stored under type 10 is named; other series counts keep the names read
		// from cells.
		ChartBase chartBase = groups.get(10);

		if (chartBase != null)
		{
			if (chartBase.getSeriesCollection().getCount() == 3)
			{
				chartBase.getSeriesCollection().get(0).setName("Low");
				chartBase.getSeriesCollection().get(1).setName("High");
				chartBase.getSeriesCollection().get(2).setName("Close");
			}
			else if (chartBase.getSeriesCollection().getCount() == 4)
			{
				chartBase.getSeriesCollection().get(0).setName("Open");
				chartBase.getSeriesCollection().get(1).setName("Low");
				chartBase.getSeriesCollection().get(2).setName("High");
				chartBase.getSeriesCollection().get(3).setName("Close");
			}
		}
	}

	/**
	 * Returns the cached group for the series type, or builds one from a separate chart model of
	 * that type, moves its first group into the target model and caches it.
	 */
	private ChartBase createSeriesGroup(StyleDefinition set, ElementProperties elem, Shape2 wb, DashPatternMap<ChartBase> groups, ExtensionList<ChartBase> fonts) throws Exception
	{
		if (!groups.containsKey(set.getSize()))
		{
			Shape2 groupShape = createChartModel(set.getSize(), elem.getEffect().getLayout());
			ChartBase sourceChart = groupShape.getParent().getSeriesGroup().getFirstGroup();
			wb.getParent().getSeriesGroup().addGroup(sourceChart);

			//Find associated axes
			String family = StringUtil2.hasValue(set.getFontName()) ? set.getFontName() : "";
			if (!fonts.containsKey(family))
			{
				//Add each axis from created chart model to the series group
				for (ChartAxis axis : groupShape.getParent().getSeriesGroup().getAxes())
				{
					wb.getParent().getSeriesGroup().addAxis(axis);
				}

				//Populate axes data
				configureAxes(set, elem, sourceChart);
				// The first group of a family copies in its model's axes and has them configured;
				// later groups of the same family take raw values 0 to 2 from it instead, raw 2
				// being the axis id that createChartModel removes.
				fonts.set(family, sourceChart);
			}
			else
			{
				//A group with this axis is already available, copy shared axis setup 
				ChartBase groupChart = fonts.get(family);

				ChartProperties sourceData = groupChart.getChartProperties();
				ChartProperties targetData = sourceChart.getChartProperties();

				targetData.setRaw(0, sourceData.getRawOrNull(0));
				targetData.setRaw(1, sourceData.getRawOrNull(1));
				targetData.setRaw(2, sourceData.getRawOrNull(2));
			}

			//Remove any added series and clear all alt axis flags
			groupShape.getParent().getSeriesGroup().clearSeries();
			for (ChartBase chartGroup : groupShape.getParent().getSeriesGroup().getGroups())
			{
				chartGroup.setAxisXFlag(false);
			}

			//Apply any single group settings
			if (sourceChart.getChartType() == 4)
			{
				if (StringUtil2.hasValue(elem.getEffect().getCategoryAxisName()))
				{
					ShapeProperties10 category = new ShapeProperties10();
					MergeUtil.copyStyle(elem.getEffect().getCategoryChart(), category);
					sourceChart.getChartProperties().setRaw(6, category);
				}

				if (StringUtil2.hasValue(elem.getEffect().getValueAxisName()) || StringUtil2.hasValue(elem.getEffect().getSeriesAxisName()))
				{
					FrameSettings rear = new FrameSettings();
					MergeUtil.copyStyle(elem.getEffect().getSeriesChart(), rear.getBorderStyle());
					MergeUtil.copyStyle(elem.getEffect().getValueChart(), rear.getShadowStyle());

					// Outlines are cleared before the emptiness checks, so a style holding only an
					// outline counts as empty and leaves its flag off.
					rear.getBorderStyle().setOutline(null);
					rear.getShadowStyle().setOutline(null);
					rear.setOutlined(!rear.getBorderStyle().isEmpty());
					rear.setFilled(!rear.getShadowStyle().isEmpty());
					sourceChart.getChartProperties().setRaw(26, rear);
				}
			}

			groups.set(set.getSize(), sourceChart);
		}

		return groups.get(set.getSize());
	}

	/**
	 * Pairs element axes 0, 1 and 2 with the group's axes of the same index; a missing element
	 * axis hides the matching chart axis.
	 */
	private void configureAxes(StyleDefinition set, ElementProperties elem, ChartBase sourceChart)
	{
		//Find axes
		//Apply axis look
		ChartElement2 xAxis = elem.getEffect().getAxis(set, 0, false);
		ChartElement2 xAxisSeries = elem.getEffect().getAxis(set, 1, false);
		ChartElement2 yAxis = elem.getEffect().getAxis(set, 2, false);

		ChartAxis chartAxis1 = MergeUtil.getAxis(sourceChart, 0);
		ChartAxis chartAxis2 = MergeUtil.getAxis(sourceChart, 1);
		ChartAxis chartAxis3 = MergeUtil.getAxis(sourceChart, 2);

		applyAxisFormat(xAxis, chartAxis1);
		applyAxisFormat(xAxisSeries, chartAxis2);
		applyAxisFormat(yAxis, chartAxis3);

		if (elem.getType() == 1 && xAxisSeries != null)
		{
			sourceChart.getChartProperties().setRaw(11, xAxisSeries.getChartData().getSeriesGap());

			if (!elem.getEffect().getLayout().isAnchored() && !elem.getEffect().getLayout().isHidden())
			{
				// Anchored or hidden layouts keep the overlap of 100 that createChartModel put in
				// raw 17.
				sourceChart.getChartProperties().setRaw(17, xAxisSeries.getChartData().getOverlap());
			}
		}

		// The same hidden-layout rule as in createChartModel, excluding types 4 and 7, forces a
		// percent format on the second axis.
		if (elem.getEffect().getLayout().isHidden() && elem.getType() != 7 && elem.getType() != 4)
		{
			//Force a percent number format on the second axis
			chartAxis2.setNumberFormatProvider(new NumberFormatSettings());
			chartAxis2.getNumberFormatProvider().setFormatCode("0%");
		}
	}

	/**
	 * Copies title, style, visibility, units, ticks, scaling, crossing point, gridlines and number
	 * format from the element axis onto the chart axis.
	 */
	private void applyAxisFormat(ChartElement2 elem, ChartAxis axis)
	{
		if (axis == null)
		{
			return;
		}

		if (elem == null)
		{
			axis.setHidden(true);
			return;
		}

		//Text & minor & major lines
		ChartTitle title = createTitle(elem.getContentType(), axis);
		axis.setTitle(title);
		ZOrdered.resetAxis(axis);
		MergeUtil.copyStyle(elem.getFormat(), axis.getShapeProperties());

		MergeUtil.copyStyle(elem.getFormat().getProperties(), axis.getTextProperties().getPropertyCollection());

		ShapeProperties2 axisData = elem.getChartData();
		axis.setHidden(!axisData.getVisible());
		axis.setTickLabelPosition(MergeUtil.toTickLabelPosition(elem, warningCallback));
		// A NaN major unit means automatic; the minor unit is only derived from an explicit major
		// unit, so major 10 with 4 minor units gives 2.5.
		if (!Double.isNaN(axisData.getMajorUnit()))
		{
			axis.getMajorUnitSettings().setValue(axisData.getMajorUnit());
		}
		else
		{
			axis.setMajorUnitIsAuto(true);
		}

		if (axisData.getMinorUnitCount() > 0 && !axis.getMajorUnitIsAuto())
		{
			axis.setMinorUnit(axis.getMajorUnit() / axisData.getMinorUnitCount());
		}

		//Tick marks
		axis.setMajorTickMark(toTickMarkType(axisData.isMajorTickInside(), axisData.isMajorTickOutside()));
		axis.setMinorTickMark(toTickMarkType(axisData.isMinorTickInside(), axisData.isMinorTickOutside()));

		//Scaling
		axis.getScaling().setOrientation(axisData.isReversed() ? 0 : 1);
		if (!Double.isNaN(axisData.getMinimum()))
		{
			axis.getScaling().setMinimum(new AxisBound(axisData.getMinimum()));
		}
		if (!Double.isNaN(axisData.getMaximum()))
		{
			axis.getScaling().setMaximum(new AxisBound(axisData.getMaximum()));
		}

		// Double.MAX_VALUE maps to crossing mode 1, its negative to 2 and zero to 0; any other
		// value, such as 5.5, gives mode 3 with that value as the crossing point.
		if (MathUtils.isEqual(axisData.getCrossesAt(), Double.MAX_VALUE))
		{
			axis.setCrosses(1);
		}
		else if (MathUtils.isEqual(axisData.getCrossesAt(), -Double.MAX_VALUE))
		{
			axis.setCrosses(2);
		}
		else if (MathUtils.isZero(axisData.getCrossesAt()))
		{
			axis.setCrosses(0);
		}
		else
		{
			axis.setCrosses(3);
			axis.setCrossesAt(axisData.getCrossesAt());
		}

		//Add gridlines as well - if any
		axis.setMajorGridlines(createShapeFormat(elem.getRefChart()));
		axis.setMinorGridlines(createShapeFormat(elem.getAltChart()));

		//Number format
		String number = elem.getNumberFormat();
		if (number != null)
		{
			axis.getNumberFormat().setFormatCode(number);
		}
	}

	/**
	 * Returns null for a null source, otherwise new line formatting with the source style copied
	 * in.
	 */
	private static StyleCollection3 createShapeFormat(CacheHolder source)
	{
		if (source == null)
		{
			return null;
		}

		StyleCollection3 lines = new StyleCollection3();
		MergeUtil.copyStyle(source, lines.getProperties());
		return lines;
	}

	/**
	 * Returns null for missing title data. The text is only set when non-empty, and only a
	 * position is laid out: width and height are NaN and thus skipped in createManualLayout.
	 */
	private ChartTitle createTitle(TitleData model, ChartContainer parent)
	{
		if (model == null)
		{
			return null;
		}

		ChartTitle target = new ChartTitle(parent);
		if (StringUtil2.hasValue(model.getText()))
		{
			target.setText(model.getText());
		}
		MergeUtil.copyStyle(model.getFormat(), target.getShapeProperties());

		// With no text body the font goes to the title's text properties; otherwise it goes to the
		// style list of the first run of the text body.
		FontProperties font = target.getTextBody() == null ? target.getTextProperties().getPropertyCollection() : ((BlockContainer) target.getTextBody().getParagraphs().getRuns().get(0)).getStyles().getList();
		MergeUtil.copyStyle(model.getFormat().getProperties(), font);

		target.setLayout(createManualLayout(model.getDepth(), model.getRotation(), Double.NaN, Double.NaN, model.getFormat()));
		return target;
	}

	/**
	 * True only when the cache holds id as Boolean true; a missing entry counts as false.
	 */
	private static boolean isFlagSet(CacheHolder style, int id)
	{
		Object flag;
		if ((flag = style.getCache().get(id)) != null && (boolean) flag)
		{
			return true;
		}

		return false;
	}

	/**
	 * Creates a manual layout relative to the shape bounds.
	 * @param x left position
	 * @param y top position
	 * @param width width
	 * @param height height
	 * @param shapeFlags style holding the automatic layout flags
	 * @return the layout, or null if nothing was set
	 */
	private ShapeBounds2 createManualLayout(double x, double y, double width, double height, CacheHolder shapeFlags)
	{
		// Flag 1 in the style suppresses position and flag 2 suppresses size; values become
		// fractions of the shape, so x 50 on a shape 200 wide gives left 0.25, and a zero shape
		// dimension skips that value.
		ShapeBounds2 layout = new ShapeBounds2();

		if (!isFlagSet(shapeFlags, 1))
		{
			if (!Double.isNaN(x) && !MathUtils.isZero(shape.getWidth()))
			{
				layout.setLeft(x / shape.getWidth());
			}
			if (!Double.isNaN(y) && !MathUtils.isZero(shape.getHeight()))
			{
				layout.setTop(y / shape.getHeight());
			}
		}

		if (!isFlagSet(shapeFlags, 2))
		{
			if (!Double.isNaN(width) && !MathUtils.isZero(shape.getWidth()))
			{
				layout.setWidth(width / shape.getWidth());
			}
			if (!Double.isNaN(height) && !MathUtils.isZero(shape.getHeight()))
			{
				layout.setHeight(height / shape.getHeight());
			}
		}

		if (layout.isEmpty())
		{
			// With nothing set the caller gets null and keeps automatic layout.
			return null;
		}


		layout.setLeftUnit(0);
		layout.setTopUnit(0);
		return layout;
	}

	/**
	 * Apply legend style to the chart
	 * @param elem source element
	 * @param target chart model receiving the legend
	 */
	private void applyLegend(ElementProperties elem, Shape2 target)
	{
		//Remove the legend
		if (elem.getLine() == null)
		{
			// A missing line object means the chart has no legend.
			target.getParent().setLegend((ChartLegend) null);
			return;
		}

		//Apply the legend position
		ChartLegend legend = new ChartLegend(target.getParent());
		target.getParent().setLegend(legend);
		legend.setPosition(MergeUtil.toLegendPosition(elem.getLine().getPosition(), warningCallback));

		// Only position 0 gets a manual layout, placed from the line's depth and rotation.
		if (elem.getLine().getPosition() == 0)
		{
			legend.setLayout(createManualLayout(elem.getLine().getDepth(), elem.getLine().getRotation(), Double.NaN, Double.NaN, elem.getLine().getFormat()));
		}

		//Apply text format if available;
		if (elem.getFormat().getProperties() != null)
		{
			// Text and shape style come from the element's overall format, not from the line's.
			MergeUtil.copyStyle(elem.getFormat().getProperties(), legend.getTextProperties().getPropertyCollection());

			if (!legend.getTextProperties().getPropertyCollection().isEmpty())
			{
				// Wrapping is only turned on when some text property was actually copied.
				legend.getTextProperties().getTextBody().getBodyProperties().setWrapText(true);
			}
		}

		//Shadow and fill
		MergeUtil.copyStyle(elem.getFormat(), legend.getShapeProperties());
	}

	/**
	 * Applies series fill and label settings, then builds one formatted data point for each point
	 * covered by a styled linked style.
	 */
	private void applySeriesFormatting(StyleDefinition set, ChartSeries seri)
	{
		ChartBase seriesChart = seri.getChart();

		//Series fill
		applyLabelFill(set.getSeriesStyle(), seri.getSeriesFormat());

		//Series labels or inherited data point labels
		applyDataLabelFormat(set.getFormat(), !(set.getParent() != null && set.getParent().getFormat() != null) ? set.getFormat() : set.getParent().getFormat(), set, seri.getDataLabels().getLabelProperties(), seriesChart.getChartType());

		//Set HasDataLabels if there are any data labels 
		if (seri.getDataLabels().getLabelProperties().getCount() > 0)
		{
			seri.hasDataLabels(true);
		}

		if (seriesChart.getChartType() == 11)
		{
			// For chart type 11, raw 16 holds the style id of the series numbering style.
			seriesChart.getChartProperties().setRaw(16, MergeUtil.getStyleId(set.getSeriesStyle().getNumbering().getStyleName()));
		}

		//Apply each point format 
		int current = 0;
		// Each linked style covers getLevel() consecutive points. Levels 2 (unstyled) then 3
		// (styled) give formatted points 2, 3 and 4, since unstyled entries only advance the
		// index.
		for (NumberingContext point : set.getLinkedStyles())
		{
			//Skip points without a style
			if (!StringUtil2.hasValue(point.getStyleName()))
			{
				current += point.getLevel();
				continue;
			}
			// The series cache is copied into the point format before any point of this style is
			// built.
			point.getFormat().getCache().copyFrom(set.getFormat().getCache());

			//Copy point format and add new ones if necessary
			for (int a = 0; a < point.getLevel(); a++)
			{
				ChartDataPoint dpoint = new ChartDataPoint(seriesChart);
				dpoint.setIndex(current);
				dpoint.getAttributes().setRaw(5, new ShapeProperties10());
				applyPointFormat(point, dpoint);
				seri.getDataPoints().add(dpoint);
				// Every formatted point turns data labels on for the series.
				seri.hasDataLabels(true);


				//Also inherit label format
				ChartDataLabel label = seri.getDataLabels().get(current);

				// The label text style comes from the list level's format when present, else from
				// the point's format.
				CacheHolder orientation = point.getListLevel() != null && point.getListLevel().getFormat() != null ? point.getListLevel().getFormat() : point.getFormat();
				applyDataLabelFormat(point.getFormat(), orientation, point.getListLevel(), label.getLabelProperties(), seriesChart.getChartType());
				current++;
			}
		}
	}

	/**
	 * Sets fill text, label options and, when the list style gives a format code, an unlinked
	 * number format in raw 5.
	 */
	private void applyDataLabelFormat(CacheHolder labelStyle, CacheHolder textStyle, StyleReference listStyle, LabelProperties properties, int chartType)
	{
		//Label text properties
		applyLabelFill(textStyle, properties);

		//Label options
		applyLabelText(labelStyle, properties, chartType);

		//Copy data label number format
		String number;
		if (listStyle != null && (number = listStyle.getChartTitle()) != null)
		{
			NumberFormatSettings numStyle = new NumberFormatSettings();
			numStyle.setFormatCode(number);
			numStyle.setSourceLinked(false);
			properties.setRaw(5, numStyle);
		}
	}

	/**
	 * Does nothing when the style or its property collection is missing or empty; otherwise stores
	 * wrapped text properties in raw 17.
	 */
	private static void applyLabelFill(CacheHolder style, LabelProperties labels)
	{
		if (style == null)
		{
			return;
		}
		PropertyCollection3 fill;
		if (((fill = style.getProperties())) == null || fill.getCount() == 0)
		{
			return;
		}

		TextProperties text = new TextProperties();
		MergeUtil.copyStyle(fill, text.getPropertyCollection());

		text.getTextBody().getBodyProperties().setWrapText(true);
		labels.setRaw(17, text);
	}

	private void applyLabelText(CacheHolder style, LabelProperties labels, int chartType)
	{
		if (style == null)
		{
			return;
		}

		ChartOptions format = new ChartOptions(style.getCache());

		// Size 1 sets raw 10, 2 sets raw 12 and 3 sets both; other values clear both, while cases
		// 1 and 2 leave the other flag as it was.
		switch (format.getSize())
		{
			case 1:
				labels.setRaw(10, true);
				break;
			case 2:
				labels.setRaw(12, true);
				break;
			case 3:
				labels.setRaw(12, true);
				labels.setRaw(10, true);
				break;
			default:
				labels.setRaw(12, false);
				labels.setRaw(10, false);

		}

		labels.setRaw(8, format.isLocked());
		labels.setRaw(9, format.isVisible());

		if (StringUtil2.hasValue(format.getTitle()))
		{
			labels.setRaw(6, format.getTitle());
		}

		// The label position in raw 2 is resolved from the format's order together with the chart
		// type.
		labels.setRaw(2, MergeUtil.resolveValue(format.getOrder(), chartType, warningCallback));
	}

	/**
	 * Copies shape style, explosion and marker settings from a linked style onto one data point; a
	 * point without format is left unchanged.
	 */
	private static void applyPointFormat(NumberingContext point, ChartDataPoint dpoint)
	{
		if (point.getFormat() == null)
		{
			return;
		}

		MergeUtil.copyStyle(point.getFormat(), dpoint.getShapeProperties());

		//Copy explosion
		if (point.getNumbering().getExplosion() > 0)
		{
			dpoint.setExplosion(point.getNumbering().getExplosion());
		}

		ChartMarker marker = dpoint.getMarker();

		//Enable or disable markers
		if (point.getNumbering().getMarkerType() == 2)
		{
			dpoint.getChart().getChartProperties().setRaw(24, true);
			marker.setSymbol(MergeUtil.toSymbol(point.getNumbering().getMarkerSymbol()));
			marker.setSize((int) point.getNumbering().getMarkerSize());
			marker.getProperties().setRaw(2, new ShapeProperties10());
			MergeUtil.copyStyle(point.getFormat(), marker.getShapeProperties());
			marker.getShapeProperties().getOutline().setJoinType(1);
		}

		if (point.getNumbering().getMarkerType() == 0)
		{
			dpoint.getChart().getChartProperties().setRaw(24, false);
			marker.setSymbol(5);
		}

		//Replace the outline with one using the point fill
		if (dpoint.getChart().getChartType() == 6 && dpoint.getShapeProperties().getOutline().getFill().getFillType() == 3 && dpoint.getMarker().getSymbol() == 5)
		{
			dpoint.getShapeProperties().setOutline(new LineFormat3());
			dpoint.getShapeProperties().getOutline().setFill(dpoint.getShapeProperties().getFill());
		}
	}

	/**
	 * Neither flag gives NONE, both give CROSS, inner alone INSIDE and outer alone OUTSIDE.
	 */
	private static int toTickMarkType(boolean inner, boolean outer)
	{
		if (!inner && !outer)
		{
			return TickMark.NONE;
		}

		if (inner && outer)
		{
			return TickMark.CROSS;
		}

		if (inner)
		{
			return TickMark.INSIDE;
		}

		return TickMark.OUTSIDE;
	}

	/**
	 Reads the text of a single cell.

	 @param range cells to read from
	 @param refAddr cell address
	 */
	private static String readCellText(CellRange range, String refAddr) throws Exception
	{
		int rowNumber, columnNumber;
		// The row comes from the upper 32 bits and the column from the truncated lower 32 bits.
		long posPack = parseCellAddress(refAddr);
		rowNumber = (int)(posPack >> 32);
		columnNumber = (int) posPack;

		CellRow row = range.getRow(rowNumber);
		String text = row.getCell(columnNumber).getContent().toString(70);

		return StringUtil.toText(text);
	}

	/**
	 Reads one value per row of a cell range, taken from the range's start column.

	 @param range cells to read from
	 @param refAddr range address
	 @return the cell values
	 */
	private static String[] readCellTexts(CellRange range, String refAddr) throws Exception
	{
		ClipRect area = parseCellRange(refAddr);

		//normalize area
		area.normalize();

		// One entry is read for each of getLength() + 1 rows, all taken from the start column.
		String[] texts = new String[area.getLength() + 1];

		long lPos = area.getStart();

		//read data
		for (int a = 0; a < texts.length; a++)
		{
			CellRow row = range.getRow((int)(lPos >> 32) + a);
			texts[a] = row.getCell((int)lPos).getValue();
		}

		return texts;
	}

	/**
	 * With showZeros, a NaN from the parser becomes 0; without it, the first such cell makes the
	 * whole call return null, so texts "1", "x", "3" give {1, 0, 3} or null.
	 */
	private static double[] readCellValues(CellRange range, String refAddr, boolean showZeros) throws Exception
	{
		String[] formulas = readCellTexts(range, refAddr);
		double[] results = new double[formulas.length];

		for (int a = 0; a < results.length; a++)
		{
			results[a] = NumberParser.parseDouble(formulas[a]);

			//Use zero for values that cannot be parsed if requested
			results[a] = Double.isNaN(results[a]) && showZeros ? 0 : results[a];

			//Give up on values that cannot be parsed
			if (Double.isNaN(results[a]))
			{
				return null;
			}
		}

		return results;
	}

	/**
	 * A single address gives a one-cell range; text after a second colon is ignored.
	 */
	private static ClipRect parseCellRange(String refAddr)
	{
		//Read start and end values
		String[] parts = StringUtil.split(refAddr, ':');

		long start = parseCellAddress(parts[0]);
		long end = parts.length == 1 ? start : parseCellAddress(parts[1]);

		// ClipRect.create takes the column (lower bits) before the row (upper bits) for both
		// corners.
		ClipRect area = ClipRect.create((int)start, (int)(start >> 32), (int)end, (int)(end >> 32));
		return area;
	}

	/**
	 Parse cell address into packed long value; the upper 32 bits hold the zero-based row,
	 the lower 32 bits the column.

	 @param refAddr cell address
	 @return packed cell position
	 */
	private static long parseCellAddress(String refAddr)
	{
		// Any sheet prefix and $ signs are dropped; only groups 4 and 5 are used.
		Match m = cellPattern.match(refAddr);

		String colname = m.getGroups().getGroup(4).getValue();
		String rowname = m.getGroups().getGroup(5).getValue();

		int columnNumber = NumberFormatter.getNumberStyleCode(colname);
		// Rows are one-based in the address and zero-based in the result, so "12" becomes 11.
		int rowNumber = NumberParser.parseInt(rowname) - 1;

		return ObjectUtil.packCell(columnNumber, rowNumber);
	}

}
