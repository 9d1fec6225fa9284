/*
 * Places one chart data label next to its data point by building a render node for the label text,
 * plus an optional legend key, and then moving that node into position. The static create and
 * createAll factories measure the label and build the node. They then call the constructor, shift
 * the label's bounds to the origin, and run prepareLeader, which picks a placement rule from the
 * chart type. Every move appends a translation to the shape's transform and maps labelRect the
 * same way, so labelRect always tracks where the shape is drawn. Callers later use applyLayout to
 * clamp the label into the chart and attach it, and drawLeaderLine to draw a connector back to the
 * point.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefPointF;
import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderNode;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

/**
 * Holds the layout state of one label: its render shape, its current rectangle, its marker
 * rectangle, two packed anchor points and, for pie-like slices, the slice angles.
 */
final class DataLabelLayout
{

	/**
	 * Source of the style, settings and content objects that placement, clamping and warnings read
	 * from.
	 */
	private ElementContext chartContext;
	private ChartDataLabel dataLabel;
	/**
	 * Render node that holds the label text and the optional legend key, and whose transform
	 * collects every placement step.
	 */
	private EmptyRenderResult shape;
	/**
	 * Current label rectangle in the same coordinates as the shape; each translation maps it along
	 * with the shape.
	 */
	private RectF labelRect;
	private RectF markerRect;
	/**
	 * Packed points: x is read from the low 32 bits as float bits, and y is read with
	 * FloatBits.getY. The factories fill startPoint from markerValue and endPoint from
	 * highlightMarkerValue.
	 */
	private long startPoint = 0;
	private long endPoint = 0;
	/**
	 * Receives the nextMarkerValue that was passed to create; nothing in this class reads it
	 * except getOrder.
	 */
	private long order = 0;
	private double startAngle;
	private double sweepAngle;
	/**
	 * NaN marks the bisector angle as not yet computed; getMidAngle fills it on first use.
	 */
	private double midAngle = Double.NaN;
	private boolean showLeaderLines;
	/**
	 * Set only by getBestFitPoint when ArcTextPlacer reports failure.
	 */
	private boolean layoutFailed;
	/**
	 * Chart type code taken from the series' chart; it selects the leader-line and outer-point
	 * rules.
	 */
	private int type;
	/**
	 * Holds the slice depth passed to create; adjustForRotation uses it to undo the downward shift
	 * of lower-half pie slices.
	 */
	private float rotation;
	/**
	 * Set from labelLayout.isAutoFit() at construction.
	 */
	private boolean explicit = false;

	/**
	 * Only stores values; the factory sets order and rotation afterwards and then performs the
	 * first translation and placement.
	 */
	private DataLabelLayout(ElementContext chartContext, ChartDataLabel dataLabel, int type, EmptyRenderResult shape, RectF labelRect, RectF markerRect, long markerValue, long nextMarkerValue, double startAngle, double sweepAngle, boolean explicitSize)
	{
		this.dataLabel = dataLabel;
		this.shape = shape;
		this.labelRect = labelRect;
		this.chartContext = chartContext;
		this.markerRect = markerRect;
		this.startPoint = markerValue;
		this.endPoint = nextMarkerValue;
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
		this.type = type;
		this.explicit = explicitSize;
	}

	/**
	 * Clamps the label into the chart before attaching it, so the attached node already carries
	 * the final transform.
	 */
	final void applyLayout()
	{
		keepInChart();
		attachShape(chartContext.getStyleSource().getNode(21));
	}

	/**
	 * Nothing is attached when either the label shape or the target node is null.
	 */
	private void attachShape(EmptyRenderResult renderResult)
	{
		if ((shape != null) && (renderResult != null))
		{
			renderResult.addChild(shape);
		}
	}

	/**
	 * Converts the label rectangle to chart coordinates using the settings source's X and Y
	 * offsets, then compares it with a chart rectangle that starts at the origin. For example, a
	 * label whose left edge lands at -5 gets moved right by 5. All four overshoots are computed
	 * before any shift. A label wider than the chart therefore gets moved right by l and then back
	 * left by r, and ends where it started.
	 */
	private void keepInChart()
	{
		Transform3 transform = new Transform3();
		transform.translate(chartContext.getSettingsSource().getX(), chartContext.getSettingsSource().getY(), 0);
		RectF actual = transform.transformRect(labelRect);
		RectF chart = new RectF(0L, chartContext.getStyleSource().getEncodedSize());
		float l = actual.left() - chart.left(), r = actual.right() - chart.right(), t = actual.top() - chart.top(), b = actual.bottom() - chart.bottom();

		if (l < 0)
			translate(-l, 0);
		if (r > 0)
			translate(-r, 0);
		if (t < 0)
			translate(0, -t);
		if (b > 0)
			translate(0, -b);
	}

	/**
	 * Moves the origin to the packed anchor, then offsets the label's top-left corner for the
	 * reference position. 0 centres the label on the anchor, 3 puts it above, 1 to the left, 2 to
	 * the right and 4 below. The non-centred cases leave a gap of ObjectUtil.toEmu(3). For
	 * example, a 40 by 20 label anchored at (100, 50) with position 0 gets its top-left corner at
	 * (80, 40). Any other position leaves the label's top-left corner on the anchor.
	 */
	final Transform3 buildTransform(long labelVal, int resolvedReferencePosition)
	{
		Transform3 pt = new Transform3();
		pt.translate(Float.intBitsToFloat((int)labelVal), FloatBits.getY(labelVal), 0);

		switch (resolvedReferencePosition)
		{
			case 0:
				pt.translate(-labelRect.width() / 2, -labelRect.height() / 2, 0);
				break;
			case 3:
				pt.translate(-labelRect.width() / 2, -(labelRect.height() + ObjectUtil.toEmu(3)), 0);
				break;
			case 1:
				pt.translate(-(labelRect.width() + ObjectUtil.toEmu(3)), -labelRect.height() / 2, 0);
				break;
			case 2:
				pt.translate(ObjectUtil.toEmu(3), -labelRect.height() / 2, 0);
				break;
			case 4:
				pt.translate(-labelRect.width() / 2, ObjectUtil.toEmu(3), 0);
				break;
		}
		return pt;
	}

	final void translate(float x, float y)
	{
		// Wraps a plain offset so that it goes through the same path as every other move.
		Transform3 pt = new Transform3();
		pt.translate(x, y, 0);
		applyTransform(pt);
	}

	/**
	 * Does nothing while shape is null, and in that case labelRect also stays unchanged. A missing
	 * transform gets replaced by an identity before the new one is appended.
	 */
	private void applyTransform(Transform3 transform)
	{
		if (shape != null)
		{
			if (shape.getTransform() == null)
			{
				shape.setTransform(new Transform3());
			}
			shape.getTransform().append(transform, 0);
			labelRect = transform.transformRect(labelRect);
		}
	}

	/**
	 * Reorders the arguments for the private factory; the angles and depth are zero.
	 */
	static DataLabelLayout create(ElementContext context, int pointIndex, ChartSeries series, RectF markerRect, long markerValue, long highlightMarkerValue, long nextMarkerValue) throws Exception
	{
		return create(context, series, pointIndex, markerRect, markerValue, highlightMarkerValue, nextMarkerValue, 0, 0);
	}

	/**
	 * Builds a square marker whose side is marker.getValue(), centred on the point packed in
	 * getTime(). For example, a point at (10, 20) with value 6 gives the rectangle (7, 17, 6, 6).
	 * The same packed point serves as the marker, highlight and next value.
	 */
	static DataLabelLayout create(ElementContext context, int index, ChartSeries series, TimedValue marker) throws Exception
	{
		RectF rc = new RectF(Float.intBitsToFloat((int)marker.getTime()) - marker.getValue() / 2, FloatBits.getY(marker.getTime()) - marker.getValue() / 2,
			marker.getValue(), marker.getValue());
		return create(context, series, index, rc, marker.getTime(), marker.getTime(), marker.getTime(), 0, 0);
	}

	/**
	 * Pie-slice factory: the label direction comes from the slice's mid angle, normalized into the
	 * range that normalizeAngle returns.
	 */
	static DataLabelLayout create(ElementContext context, int index, ChartSeries series, RectF marker, RectF highlight, float depth, double startAngle, double sweepAngle) throws Exception
	{
		double normalized = MathUtils.normalizeAngle(startAngle + sweepAngle / 2);
		// For slices whose mid angle lies strictly between 0 and 180 and that have a non-zero
		// depth, the marker is pushed down by depth. adjustForRotation later reverses this for the
		// computed anchor.
		if ((normalized > 0) && (normalized < 180) && !MathUtils.isZero(depth))
		{
			Transform3 transform = new Transform3();
			transform.translate(0, depth, 0);
			marker = transform.transformRect(marker);
		}

		// Builds an arc over the first half of the sweep, so its end lies on the slice edge at the
		// mid angle. The arc's start and end become the label's startPoint and endPoint.
		ArcSegment arcShape = new ArcSegment(marker, startAngle, sweepAngle / 2);
		long startX = arcShape.getStart(), endX = arcShape.getEnd();
		if (!highlight.isEmpty())
		{
			// the leader line starts from the highlighted arc
			arcShape = new ArcSegment(highlight, startAngle, sweepAngle / 2);
			startX = arcShape.getEnd();
		}
		// The marker is inset for the mid angle only after the arc points have been taken from the
		// uninset rectangle.
		marker = PieSliceRenderer.insetRectForAngle(marker, normalized);
		return create(context, series, index, marker, startX, endX, 0, startAngle, sweepAngle, depth);
	}

	static DataLabelLayout[] createAll(ElementContext context, ChartSeries series, long[] startsXY) throws Exception
	{
		return createAll(context, series, startsXY, null, null, null, null);
	}

	static DataLabelLayout[] createAll(ElementContext context, ChartSeries series, long[] positionsXY, long[] endsXY) throws Exception
	{
		return createAll(context, series, positionsXY, null, endsXY, null, null);
	}

	static DataLabelLayout[] createAll(ElementContext context, ChartSeries series, long[] positionsXY, long[] endsXY, NumericValue3[] filteredPoints, NumericValue3[] filteredValues) throws Exception
	{
		return createAll(context, series, positionsXY, null, endsXY, filteredPoints, filteredValues);
	}

	/**
	 * Returns one slot per position. A slot stays null when its point or value is missing, or when
	 * create rejects the label, so callers must skip nulls. Missing highlight and end arrays fall
	 * back to the position array, which makes the three points coincide.
	 */
	private static DataLabelLayout[] createAll(ElementContext context, ChartSeries series, long[] positionsXY, long[] highlightsXY, long[] endsXY, NumericValue3[] filteredPoints, NumericValue3[] filteredValues) throws Exception
	{
		DataLabelLayout[] results = new DataLabelLayout[positionsXY.length];
		if (endsXY == null)
		{
			endsXY = positionsXY;
		}
		if (highlightsXY == null)
		{
			highlightsXY = positionsXY;
		}
		for (int i = 0; i < positionsXY.length; i++)
		{
			// With filtered arrays, the index i addresses the filtered arrays directly; otherwise
			// the point is fetched from the series by i and its value by the point's own index.
			NumericValue3 point = filteredPoints == null ? series.getPoint(i) : filteredPoints[i];
			if (point == null)
				continue;
			NumericValue3 value = filteredValues == null ? series.getValues().getAt(point.getIndex()) : filteredValues[i];
			if (value != null)
			{
				ChartDataPoint dataPoint = series.getDataPoint(series.indexOf(point));
				// The marker box comes from the data point's marker resolved at the packed
				// position.
				RectF markerBox = dataPoint.getMarker().resolveRect(positionsXY[i]);
				results[i] = create(context, series, point.getIndex(), markerBox, positionsXY[i], highlightsXY[i], endsXY[i], 0, 0);
			}
		}
		return results;
	}

	/**
	 * Spreads one shared end point across every label of the series.
	 */
	static DataLabelLayout[] createAll(ElementContext context, ChartSeries series, long[] startsXY, long endsXY) throws Exception
	{
		long[] ends = new long[startsXY.length];
		for (int i = 0; i < startsXY.length; i++)
		{
			ends[i] = endsXY;
		}
		return createAll(context, series, startsXY, ends, null, null, null);
	}

	/**
	 * Forwards to the full factory with start angle, sweep and depth all set to zero.
	 */
	private static DataLabelLayout create(ElementContext context, ChartSeries series, int index, RectF marker, long markerValue, long highlightMarkerValue, long nextMarkerValue, double startAngle, double sweepAngle) throws Exception
	{
		return create(context, series, index, marker, markerValue, highlightMarkerValue, nextMarkerValue, 0, 0, 0);
	}

	/**
	 * Returns null when no label applies to the point, when the label is hidden or not visible, or
	 * when the anchor is outside the allowed area and the parent chart's flag is false. Otherwise
	 * the steps are: measure the text, add the key, create the layout, move it to the origin, and
	 * then place it.
	 */
	private static DataLabelLayout create(ElementContext context, ChartSeries series, int index, RectF markerRect, long markerValue, long highlightMarkerValue, long nextMarkerValue, double startAngle, double sweepAngle, float depth) throws Exception
	{
		RenderContext4 renderContext = context.getStyleSource();
		ChartDataLabel dataLabel = getDataLabelAt(context.getContentSource(), series, index);
		if ((dataLabel == null) || dataLabel.isHidden() || !dataLabel.isVisible())
			return null;
		// Column-type content tests the anchor that placeBar would use, while other content tests
		// the highlight point directly.
		long clipPoint = context.getContentSource().isColumnType() ? computeAnchor((ChartAxisAccessor)series.getChart(), dataLabel, markerRect, highlightMarkerValue, markerValue) : highlightMarkerValue;
		if (!renderContext.isAllowed(clipPoint))
		{
			if (!context.getContentSource().getParent().getChart().getFlag())
			{
				return null;
			}
		}

		EmptyRenderResult shape = new EmptyRenderResult();
		// Gives the shape an identity transform so that setAnchor can append to it without a null
		// check.
		shape.setTransform(new Transform3());

		ShapeLayout4 labelLayout = measure(dataLabel, renderContext);
		RectF boundsLabel = adjustBounds(renderContext, dataLabel, labelLayout);
		shape.addChild(labelLayout.getTransform());

		if (dataLabel.getShowLegendKey())
		{
			BoundsCalculator lbc = new BoundsCalculator();
			ShapeResizer legendKey = createLegendKey(series.getChart(), series, index, dataLabel, renderContext);
			RectF keyBounds = lbc.calculate((RenderNode)legendKey.getSeries());
			// Line charts use a 0.5 point padding and a 7 point gap before the key, while other
			// charts use 1 point for both. keyWidth is the gap plus the key's right edge plus the
			// padding, and the text is shifted right by that amount.
			float padding = ObjectUtil.fromPoints(series.getChart().isLineType() ? 0.5 : 1.0);
			float space = ObjectUtil.fromPoints(series.getChart().isLineType() ? 7.0 : 1.0);
			float keyWidth = space + keyBounds.right() + padding;
			labelLayout.getTransform().getTransform().translate(keyWidth, 0, 0);
			shape.addChild(legendKey.getSeries());
			legendKey.getSeries().setTransform(new Transform3());
			// Centres the key vertically on the first text line: half the text height, plus 19050,
			// minus half the key height, measured from the top of the label bounds.
			float ProportionalFontOffset = ChartCalculator.getTextHeight(dataLabel.getItemTxPr(), renderContext) / 2 + 19050 - legendKey.getHeight() / 2;
			legendKey.getSeries().getTransform().translate(space, boundsLabel.y() + ProportionalFontOffset, 0);
			if (series.getChart().isLineType())
			{
				// Only line charts widen the label bounds to include the key; other charts keep
				// the text bounds.
				boundsLabel = new RectF(boundsLabel.x(), boundsLabel.y(), boundsLabel.width() + keyWidth, boundsLabel.height());
			}
		}

		// The constructor's startPoint becomes markerValue and its endPoint becomes
		// highlightMarkerValue.
		DataLabelLayout result = new DataLabelLayout(context, dataLabel, series.getChart().getChartType(), shape, boundsLabel, markerRect, markerValue, highlightMarkerValue, startAngle, sweepAngle, labelLayout.isAutoFit());
		result.order = nextMarkerValue;
		result.rotation = depth;
		// Moves the bounds' top-left corner to the origin, so that each placement offset in
		// buildTransform positions the corner directly.
		result.translate(-boundsLabel.x(), -boundsLabel.y());
		result.prepareLeader(context.getContentSource());
		return result;
	}

	/**
	 * Looks up the label in this order and stops at the first match: the series' per-point label,
	 * the series default, the chart's per-point label, then the chart default. A matched label
	 * gets its indices and series set. It is dropped if its number format resolves to an empty
	 * value.
	 */
	private static ChartDataLabel getDataLabelAt(ChartBase chart, ChartSeries series, int index)
	{
		NumericValue3 data = series.getDisplayValues().getAt(index);
		boolean isEmptyValueSkip = isSkipType(chart);
		boolean isEmptySeriesSkip = isSkipType(chart);

		// A missing value always yields no label. A "#N/A" or NaN value yields no label unless the
		// skip type applies, the chart keeps empty points, or the chart type is 2.
		if (isEmptyValue(data, isEmptyValueSkip || (chart.keepsEmptyPoints()) || chart.getChartType() == 2))
		{
			return null;
		}

		ChartDataLabel result = null;
		int itemIndex = series.indexOf(data);
		if (series.getDataLabels().hasLabel(itemIndex))
		{
			result = series.getDataLabels().get(itemIndex);
		}
		else if (series.getDataLabels().hasDefault())
		{
			// Default labels are new ChartDataLabel objects built from the defaults, so per-point
			// changes made below do not touch the shared defaults.
			result = new ChartDataLabel(series.getDataLabels().getDefaults(), series);
		}
		else if (chart.getDataLabels().hasLabel(itemIndex))
		{
			result = chart.getDataLabels().get(itemIndex);
		}
		else if (chart.getDataLabels().hasDefault())
		{
			result = new ChartDataLabel(chart.getDataLabels().getDefaults(), series);
		}

		if (result != null)
		{
			result.setIndex(itemIndex);
			result.setPointIndex(data.getIndex());
			if (isEmptyValue(series.getValues().getFormat().getFormat(result.getNumberFormatId()), isEmptySeriesSkip))
			{
				result = null;
			}
			else
			{
				result.setSeries(series);
			}
		}
		return result;
	}

	/**
	 * True only for chart type 10 when the chart has no valid stacking.
	 */
	private static boolean isSkipType(ChartBase chart)
	{
		if (chart.getChartType() == 10 && !chart.hasValidStacking())
			return true;
		return false;
	}

	/**
	 * A null value counts as empty regardless of the flag. A "#N/A" string or a NaN value counts
	 * as empty only when allowZero is false. Anything else is not empty.
	 */
	private static boolean isEmptyValue(NumericValue3 data, boolean allowZero)
	{
		if (data == null)
		{
			return true;
		}
		if (("#N/A".equals(data.getStringValue())) || Double.isNaN(data.getValue()))
		{
			return !allowZero;
		}
		return false;
	}

	/**
	 * Without a custom size, the wrap width is the line height minus two margins and the layout
	 * gets an empty rectangle. With a custom size, both come from the label's own layout
	 * rectangle.
	 */
	private static ShapeLayout4 measure(ChartDataLabel dataLabel, RenderContext4 renderContext) throws Exception
	{
		RectF width = RectF.EMPTY;
		float wrapPadding = renderContext.getLineHeight() - 2 * renderContext.getMetrics().margin;

		if (dataLabel.hasCustomSize())
		{
			width = labelBounds(renderContext, dataLabel);
			wrapPadding = width.width();
		}
		TextProperties textProperties = getTextProperties(dataLabel);

		// A label with its own text and non-empty shape properties gets a fresh, empty format list
		// instead of the shared styles from the options.
		DataLabelList attchedRenderFormat = !dataLabel.isAutoText() && !dataLabel.getShapeProperties().isEmpty() ? new DataLabelList()
			: renderContext.getMetrics().getOptionsSource().getStyles();
		RenderContext5 rc = new RenderContext5(textProperties, dataLabel.getTextSource(), attchedRenderFormat,
			renderContext.getMetrics().getOptionsSource().getList(), renderContext.getMetrics().getCompany(), wrapPadding);

		LabelLines leaderStyle = prepareShapeProperties(dataLabel);
		ShapeLayout4 layout = ShapeLayout4.layoutWithJob(leaderStyle, rc, renderContext, width, textProperties.getContext().getFrame(),
			textProperties.getContext().getBorder(), textProperties.getContext().getBorderWidth(), textProperties.getContext().getAlign());
		return layout;
	}

	/**
	 * Resolves the label's layout against a chart-sized rectangle that starts at the origin.
	 */
	private static RectF labelBounds(RenderContext4 renderContext, ChartDataLabel dataLabel)
	{
		RectF actual = new RectF(0L, renderContext.getEncodedSize());
		RectF total = ChartCalculator.calculate(actual, dataLabel.getLayout(), renderContext);
		return total;
	}

	/**
	 * Bar-group labels that are not auto-fit and have no legend key are shrunk by 38100 on each
	 * side horizontally and 19050 vertically. A custom size then replaces the result: the actual
	 * size is centred on the measured bounds. For example, measured bounds (10, 10, 40, 20) with
	 * an actual size of 60 by 30 give dW 10 and dH 5, so the result is (0, 5, 60, 30).
	 */
	private static RectF adjustBounds(RenderContext4 renderContext, ChartDataLabel dataLabel, ShapeLayout4 layout)
	{
		RectF bounds = layout.getBounds();
		if (dataLabel.getChart().isBarGroup())
		{
			if (!layout.isAutoFit() && !dataLabel.getShowLegendKey())
			{
				bounds = RectF.inflate(bounds, -38100, -19050);
			}
		}
		if (dataLabel.hasCustomSize())
		{
			RectF actual = labelBounds(renderContext, dataLabel);
			float dW = (actual.width() - layout.getBounds().width()) / 2;
			float dH = (actual.height() - layout.getBounds().height()) / 2;
			bounds = new RectF(layout.getBounds().x() - dW, layout.getBounds().y() - dH, actual.width(), actual.height());
		}
		return bounds;
	}

	/**
	 * Returns the label's shape properties unchanged unless the label is auto text with a
	 * non-empty shape tree. In that case it edits the label-line tree in place: it gives the tree
	 * a new AxisDisplay owner, resets each block's format, and points every child's property bag
	 * at its block's bag.
	 */
	private static LabelLines prepareShapeProperties(ChartDataLabel dataLabel)
	{
		if (!(dataLabel.isAutoText() && ((dataLabel.getShapeProperties() != null) && ((dataLabel.getShapeProperties().
			isEmpty() == false)) && (dataLabel.getShapeProperties().getShapeTree() != null))))
			return dataLabel.getShapeProperties();
		LabelLines leaderStyle = dataLabel.getShapeProperties().getLabelLines();
		leaderStyle.getShapeTree().setOwner(new AxisDisplay());
		for (BlockContainer childShape : leaderStyle.getShapeTree().getBlocks())
		{
			childShape.getStyles().setFormat(new DataLabelList());
			for (PropertyHolder runTarget : childShape.getChildren())
			{
				runTarget.getPropertyBag().setPropertyBag(childShape.getStyles().getBag());
			}
		}
		return leaderStyle;
	}

	/**
	 * Fixed text properties are used as they are. Otherwise a clone gets insets of 38100 on the
	 * left and right and 19050 on the top and bottom, so the label's own properties stay
	 * untouched.
	 */
	private static TextProperties getTextProperties(ChartDataLabel dataLabel)
	{
		TextProperties textProp;
		if (dataLabel.getItemTxPr().getContext().isFixed())
		{
			textProp = dataLabel.getItemTxPr();
		}
		else
		{
			textProp = dataLabel.getItemTxPr().cloneProperties();
			textProp.getContext().setInset(38100);
			textProp.getContext().setInsetTop(19050);
			textProp.getContext().setInsetRight(38100);
			textProp.getContext().setInsetBottom(19050);
		}
		return textProp;
	}

	private static ShapeResizer createLegendKey(ChartBase chart, ChartSeries series, int index, ChartDataLabel dataLabel, RenderContext4 renderContext) throws Exception
	{
		// The per-point data point is used only when the owner has a single plot and the chart has
		// a single series; every other case uses the series default point.
		ChartDataPoint point = chart.getOwner().getPlot().size() == 1 && chart.getSeriesCollection().getCount() == 1 ? series.getDataPoint(index)
			: series.getDefaultPoint();
		float height = MergeUtil.measureText(dataLabel.getItemTxPr(), renderContext);
		double size = dataLabel.getItemTxPr().getStyles().getFont().getSize();
		ChartLegend legend = chart.getOwner().getLegendHost().getOptions().getChart().getLegend();
		// When a legend exists, the key takes its font size from the legend entry for this series,
		// or from the legend itself when there is no entry.
		if (legend != null)
		{
			ChartLegendEntry entry = legend.getEntry(series.getIndex());
			double fontSize = (entry != null ? entry.ensureItemTxPr() : legend.ensureItemTxPr()).getStyles().getFont().getSize();
			size = fontSize;
		}
		// Chart types 7, 8, 12, 9 and 4 keep the point index for the key; every other type uses
		// the series index.
		switch (chart.getChartType())
		{
			case 7:
			case 8:
			case 12:
			case 9:
			case 4:
				index = index;
				break;
			default:
				index = series.getIndex();
				break;
		}
		return MergeUtil.createLegendKey(chart, index, point, height, size, renderContext);
	}

	/**
	 * Chooses the placement rule by chart type; chart types not listed in the switch skip this
	 * step and stay at the origin. A manual layout is applied afterwards: the label is clamped,
	 * then shifted by the layout rectangle's x and y. The y shift is negated for column charts
	 * whose marker has a negative height.
	 */
	private void prepareLeader(ChartBase chart)
	{
		switch (chart.getChartType())
		{
			case 2:
			case 3:
			case 6:
			case 4:
				placeAtPosition(8);
				break;
			case 0:
			case 1:
				placeAtPosition(3);
				break;
			case 7:
			case 8:
			case 12:
			case 9:
				placeBestFit(chart);
				break;
			case 5:
				offsetAlongLine();
				break;
			case 11:
			case 10:
				placeBar((ChartAxisAccessor)chart);
				break;
			case 15:
				placeAtMarker();
				break;
		}

		if (dataLabel.hasManualLayout())
		{
			keepInChart();
			RectF actual = labelBounds(chartContext.getStyleSource(), dataLabel);
			float yScaler = dataLabel.getChart().isColumnType() && (markerRect.height() < 0) ? -1 : 1;
			translate(actual.x(), yScaler * actual.y());
		}
	}

	/**
	 * Display mode 0 falls back to the given default. Mode 3 centres the label on the point. Mode
	 * 1 puts it below the marker's bottom edge, 6 left of its left edge, and 9 above its top edge.
	 * Every other mode puts it right of the right edge. Modes 1 and 9 keep the point's x, and mode
	 * 6 and the default keep its y.
	 */
	private void placeAtPosition(int position)
	{
		int resolvedReferencePosition = dataLabel.getDisplayMode() == 0 ? position : dataLabel.getDisplayMode();
		long value;
		switch (resolvedReferencePosition)
		{
			case 3:
				setAnchor(startPoint, 0);
				break;
			case 1:
				value = FloatBits.pack(Float.intBitsToFloat((int)startPoint), markerRect.bottom());
				setAnchor(value, 4);
				break;
			case 6:
				value = FloatBits.pack(markerRect.left(), FloatBits.getY(startPoint));
				setAnchor(value, 1);
				break;
			case 9:
				value = FloatBits.pack(Float.intBitsToFloat((int)startPoint), markerRect.top());
				setAnchor(value, 3);
				break;
			default:
				value = FloatBits.pack(markerRect.right(), FloatBits.getY(startPoint));
				setAnchor(value, 2);
				break;
		}
	}

	/**
	 * Places a bar or column label by taking the anchor from computeAnchor, mapping the display
	 * mode to a buildTransform position, and flipping that position when the bar runs the other
	 * way. Non-stacked labels that do not fit are moved to the marker edge. Bar charts use the
	 * bottom edge, with position 4 for a negative height and 3 otherwise. Other charts use the
	 * left edge, with position 1 for a negative width and 2 otherwise.
	 */
	private void placeBar(ChartAxisAccessor chart)
	{
		boolean isBarChart = chart.getDataLabelsId() == 1;
		boolean isStackedCharts = chart.hasValidStacking();
		
		long markerValue = computeAnchor(chart, dataLabel, markerRect, endPoint, startPoint);
		
		int resolvedReferencePosition = dataLabel.hasShape() ? 7 : dataLabel.getDisplayMode();
		int position = mapPosition(resolvedReferencePosition, isBarChart, isStackedCharts);				
		
		if (resolvedReferencePosition != 3)
		{
			position = flipPosition(startPoint, endPoint, isBarChart, position);
		}		
		if (needsRelocation(markerValue, position, isBarChart, isStackedCharts))
		{
			if (isBarChart)
			{
				markerValue = FloatBits.pack(Float.intBitsToFloat((int)markerValue), markerRect.bottom());
				position = markerRect.height() < 0 ? 4 : 3;
			}
			else
			{
				markerValue = FloatBits.pack(markerRect.left(), FloatBits.getY(markerValue));
				position = markerRect.width() < 0 ? 1 : 2;
			}
		}
		setAnchor(markerValue, position);
	}

	/**
	 * A label with a shape always uses the default branch. Mode 5 takes the marker centre on one
	 * axis and markerValue on the other; mode 4 does the same with nextMarkerValue. Which axis
	 * keeps the centre depends on isBarChart. Mode 3 uses the centre on both axes. The default
	 * branch uses the marker centre unless the chart is unstacked, in which case the value axis
	 * takes the packed point.
	 */
	private static long computeAnchor(ChartAxisAccessor chart, ChartDataLabel dataLabel, RectF markerRect, long markerValue, long nextMarkerValue)
	{
		boolean isBarChart = chart.getDataLabelsId() == 1;
		boolean isStackedCharts = chart.hasValidStacking();
		long point;
		float markerCenterX = markerRect.x() + markerRect.width() / 2;
		float markerCenterY = markerRect.y() + markerRect.height() / 2;
		markerRect.width();
		markerRect.height();

		int resolvedReferencePosition = dataLabel.hasShape() ? 7 : dataLabel.getDisplayMode();
		switch (resolvedReferencePosition)
		{
			case 5:
				point = isBarChart ? FloatBits.pack(markerCenterX, FloatBits.getY(markerValue)) : FloatBits.pack(Float.intBitsToFloat(
					(int)markerValue), markerCenterY);
				break;
			case 4:
				point = isBarChart ? FloatBits.pack(markerCenterX, FloatBits.getY(nextMarkerValue)) : FloatBits.pack(Float.intBitsToFloat(
					(int)nextMarkerValue), markerCenterY);
				break;
			case 3:
				point = FloatBits.pack(markerCenterX, markerCenterY);
				break;
			default:
				markerCenterX = (isStackedCharts || isBarChart ? markerCenterX : Float.intBitsToFloat((int)markerValue));
				markerCenterY = isStackedCharts || !isBarChart ? markerCenterY : FloatBits.getY(markerValue);
				point = FloatBits.pack(markerCenterX, markerCenterY);
				break;
		}
		return point;
	}

	/**
	 * Mode 5 maps to 4 for bar charts and 1 otherwise, and mode 4 maps to 3 or 2. Mode 3 and
	 * stacked defaults map to 0, which centres the label. Other defaults map to 3 for bar charts
	 * and 2 otherwise.
	 */
	private static int mapPosition(int resolvedReferencePosition, boolean isBarChart, boolean isStackedCharts)
	{
		int position;
		switch (resolvedReferencePosition)
		{
			case 5:
				position = isBarChart ? 4 : 1;
				break;
			case 4:
				position = isBarChart ? 3 : 2;
				break;
			case 3:
				position = 0;
				break;
			default:
				position = isStackedCharts ? 0 : isBarChart ? 3 : 2;
				break;
		}
		return position;
	}

	/**
	 * Moves the label 15 units, as converted by ObjectUtil.toEmu, from the start point away from
	 * the end point. The sign factors cancel, so the result is the unit vector times d. For
	 * example, start (30, 40) and end (0, 0) give m = 50 and an offset of (0.6d, 0.8d). When the
	 * two points coincide, m is zero and both offsets become NaN.
	 */
	private void offsetAlongLine()
	{
		float d = ObjectUtil.toEmu(15);
		float dx = Float.intBitsToFloat((int)startPoint) - Float.intBitsToFloat((int)endPoint);
		float dy = FloatBits.getY(startPoint) - FloatBits.getY(endPoint);
		float sx = dx > 0 ? 1 : -1;
		float sy = dy > 0 ? 1 : -1;
		float m = (float)Math.sqrt(dx * dx + dy * dy);
		dx = dx / m * sx;
		dy = dy / m * sy;
		dx *= d * sx;
		dy *= d * sy;
		setAnchor(FloatBits.pack(Float.intBitsToFloat((int)startPoint) + dx, FloatBits.getY(startPoint) + dy), 0);
	}

	/**
	 * Always false for stacked charts and for display mode 7. Always true when the marker has zero
	 * extent along the bar axis. Otherwise the label is placed trially and intersected with the
	 * marker. The result is true when they overlap but the overlap is shorter than the label along
	 * the bar axis, meaning the label pokes out.
	 */
	private boolean needsRelocation(long value, int pos, boolean invert, boolean stackValue)
	{
		if (stackValue)
		{
			return false;
		}
		if (dataLabel.getDisplayMode() == 7)
		{
			return false;
		}
		if ((MathUtils.isZero(markerRect.height()) && invert) || (MathUtils.isZero(markerRect.width()) && !invert))
		{
			return true;
		}
		Transform3 transform = buildTransform(value, pos);
		RectF rcLab = transform.transformRect(labelRect), irc = RectF.intersect(markerRect, rcLab);
		if (irc.isEmpty() == false)
		{
			if (invert)
			{
				if (irc.height() < rcLab.height())
				{
					return true;
				}
			}
			else
			{
				if (irc.width() < rcLab.width())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Swaps position 1 with 2 and 3 with 4, leaving 0 unchanged. Bar charts swap when the value's
	 * y is less than the end point's y; other charts swap when the value's x is greater than the
	 * end point's x.
	 */
	private static int flipPosition(long value, long endPoint, boolean invert, int pos)
	{
		if (invert && (FloatBits.getY(value) < FloatBits.getY(endPoint)))
		{
			switch (pos)
			{
				case 1:
					return 2;
				case 3:
					return 4;
				case 2:
					return 1;
				case 4:
					return 3;
			}
		}
		else if (invert == false)
		{
			if ((Float.intBitsToFloat((int)value) > Float.intBitsToFloat((int)endPoint)))
			{
				switch (pos)
				{
					case 1:
						return 2;
					case 3:
						return 4;
					case 2:
						return 1;
					case 4:
						return 3;
				}
			}
		}
		return pos;
	}

	/**
	 * The edge anchors sit on the marker grown by 2.25 points on every side, so the label keeps a
	 * small gap. The default mode centres the label on the unchanged marker.
	 */
	private void placeAtMarker()
	{
		int position = 0;
		long target = 0;
		float mo = ObjectUtil.fromPoints(2.25);
		RectF err = RectF.inflate(markerRect, mo, mo);
		switch (dataLabel.getDisplayMode())
		{
			case 1:
				position = 4;
				target = FloatBits.pack(markerRect.x() + markerRect.width() / 2, err.bottom());
				break;
			case 9:
				position = 3;
				target = FloatBits.pack(markerRect.x() + markerRect.width() / 2, err.top());
				break;
			case 6:
				position = 1;
				target = FloatBits.pack(err.left(), markerRect.y() + markerRect.height() / 2);
				break;
			case 8:
				position = 2;
				target = FloatBits.pack(err.right(), markerRect.y() + markerRect.height() / 2);
				break;
			default:
				position = 0;
				target = FloatBits.pack(markerRect.x() + markerRect.width() / 2, markerRect.y() + markerRect.height() / 2);
				break;
		}
		setAnchor(target, position);
	}

	/**
	 * Chart type 9 always anchors at the slice midpoint. A manual layout on other types uses the
	 * tangent point. Otherwise display mode 3 selects the midpoint, 5 the outer point and 7 the
	 * tangent point. Every other mode logs a warning and uses ArcTextPlacer.
	 */
	private void placeBestFit(ChartBase chart)
	{
		long value = 0;
		boolean onOuterEdge = chart.getChartType() == 9;
		if (dataLabel.hasManualLayout())
		{
			value = onOuterEdge ? getMidPoint() : getTangentPoint();
		}
		else
		{
			int mode = onOuterEdge ? 3 : dataLabel.getDisplayMode();
			switch (mode)
			{
				case 3:
					value = getMidPoint();
					break;
				case 5:
					value = getOuterPoint();
					break;
				case 7:
					value = getTangentPoint();
					break;
				default:
					chartContext.getStyleSource().getOptions().getWarnings().log(2, 2,
						"Best Fit position of data labels is not fully supported, labels might be rendered on incorrect positions.");
					value = getBestFitPoint();
					break;
			}
		}
		setAnchor(value, 0);
	}

	/**
	 * Draws nothing when leader lines are off or the label shows none of its content kinds; bubble
	 * size counts only for type 15. A label without a shape also needs an outside type and the
	 * showLeaderLines flag. A label that overlaps its marker is skipped unless it is an outside
	 * type. The label is clamped before drawing so the line ends at its final position.
	 */
	final void drawLeaderLine() throws Exception
	{
		if (!dataLabel.getShowLeaderLines())
		{
			return;
		}
		if (!dataLabel.getShowCategoryName() && !dataLabel.getShowValue() && !dataLabel.getShowSeriesName()
			&& !dataLabel.getShowPercentage() && !dataLabel.getShowDataLabelsRange() && !(type == 15
			&& dataLabel.getShowBubbleSize()))
		{
			return;
		}
		if (!dataLabel.hasShape())
		{
			if (!isOutsideType())
			{
				return;
			}
			if (!showLeaderLines)
			{
				return;
			}
		}
		if (overlapsMarker() && !isOutsideType())
		{
			return;
		}
		keepInChart();
		MergeUtil.drawLeaderLine(this);
	}

	/**
	 * Tests overlap with the label grown by the metrics margin. Outside column charts, the marker
	 * collapses to its centre point, so only labels covering the centre count.
	 */
	private boolean overlapsMarker()
	{
		float mo = chartContext.getStyleSource().getMetrics().margin;
		float markerTop = markerRect.top(), markerBottom = markerRect.bottom();
		float markerLeft = markerRect.left(), markerRight = markerRect.right();
		if (!chartContext.getContentSource().isColumnType())
		{
			// outside column charts only the marker centre counts
			markerBottom = markerTop += markerRect.height() / 2;
			markerRight = markerLeft += markerRect.width() / 2;
		}
		if (labelRect.bottom() + mo > markerTop && labelRect.top() - mo < markerBottom && labelRect.right() + mo
			> markerLeft && labelRect.left() - mo < markerRight)
		{
			return true;
		}
		return false;
	}

	/**
	 * Averages the start and end points, then applies the depth correction.
	 */
	private long getMidPoint()
	{
		return adjustForRotation(FloatBits.pack((Float.intBitsToFloat((int)startPoint) + Float.intBitsToFloat(
			(int)endPoint)) / 2, (FloatBits.getY(startPoint) + FloatBits.getY(endPoint)) / 2));
	}

	/**
	 * For type 12 with finite angles, the anchor is half a label height below the start point.
	 * Otherwise it is the end of an arc on the marker shrunk by half the label size, taken at the
	 * mid angle, so the label's centre stays inside the slice's rectangle.
	 */
	private long getOuterPoint()
	{
		if (MathUtils.isFinite(startAngle) && MathUtils.isFinite(sweepAngle) && type == 12)
		{
			return FloatBits.pack(Float.intBitsToFloat((int)startPoint), FloatBits.getY(startPoint) + labelRect.height() / 2);
		}
		RectF err = RectF.inflate(markerRect, -labelRect.width() / 2, -labelRect.height() / 2);
		ArcSegment arct = new ArcSegment(err, 0, getMidAngle());
		return adjustForRotation(arct.getEnd());
	}

	/**
	 * Takes the point on the marker, grown by 4.5 points, at the mid angle. It then pushes the
	 * label's centre outward by half its width or height according to the direction at the mid
	 * angle plus 90.
	 */
	private long getTangentPoint()
	{
		ArcSegment arct;
		float mo = ObjectUtil.fromPoints(4.5);
		RectF err = RectF.inflate(markerRect, mo, mo);
		arct = new ArcSegment(err, 0, getMidAngle());
		long r = arct.getEnd();
		double a = MathUtils.normalizeAngle(getMidAngle() + 90);
		float offsetX = horizontalOffset(a, labelRect.width()), offsetY = verticalOffset(a, labelRect.height());
		return FloatBits.pack(Float.intBitsToFloat((int)r) + offsetX, FloatBits.getY(r) + offsetY);
	}

	/**
	 * Gives zero offset near 0 or above 350 and between 165 and 195. Angles in (0, 180) get plus
	 * half the width and angles in (180, 360) get minus half. For example, 90 gives width / 2.
	 */
	private static float horizontalOffset(double angle, float width)
	{
		float dX = 0;
		if ((MathUtils.isEqual(angle, 0) && angle < 10) || (angle > 350) || (angle > 165 && angle < 195))
		{
			dX = 0;
		}
		else if ((angle > 0) && angle < 180)
		{
			dX = width / 2;
		}
		else if ((angle > 180) && angle < 360)
		{
			dX = -width / 2;
		}
		return dX;
	}

	/**
	 * Gives zero offset for angles between 75 and 125 and between 265 and 285. Angles near 0 or in
	 * (270, 360) get minus half the height, and angles in (90, 270) get plus half. Angles strictly
	 * between 0 and 75 match no branch and also get zero.
	 */
	private static float verticalOffset(double angle, float height)
	{
		float dY = 0;
		if ((angle > 75 && angle < 125) || (angle > 265) && (angle < 285))
		{
			dY = 0;
		}
		else if ((MathUtils.isEqual(angle, 0) && angle < 90) || (angle > 270 && MathUtils.isLess(angle, 360)))
		{
			dY = -height / 2;
		}
		else if ((angle > 90) && (angle < 270))
		{
			dY = height / 2;
		}
		return dY;
	}

	/**
	 * On failure it records layoutFailed and returns the end point from ArcTextPlacer without the
	 * depth correction; on success it returns the corrected start point.
	 */
	private long getBestFitPoint()
	{
		RefPointF start = new RefPointF(0), end = new RefPointF(0);
		boolean failed = !ArcTextPlacer.calculate(this, start, end);
		long r = start.get();

		long end1 = end.get();
		if (failed)
		{
			layoutFailed = true;
			return end1;
		}
		return adjustForRotation(r);
	}

	/**
	 * Shifts the point up by depth for mid angles strictly between 0 and 180 when depth is
	 * non-zero, which reverses the downward marker shift made in the pie factory.
	 */
	private long adjustForRotation(long value)
	{
		boolean outerPos = (MathUtils.normalizeAngle(startAngle + sweepAngle / 2) > 0) && (MathUtils.normalizeAngle(startAngle + sweepAngle / 2) < 180) && !
			MathUtils.isZero(rotation);

		if (outerPos)
		{
			Transform3 tf = new Transform3();
			tf.translate(0, -rotation, 0);
			return tf.transformPoint(value);
		}
		return value;
	}

	/**
	 * Unlike applyTransform, this assumes the shape and its transform exist, which every label
	 * built by create satisfies.
	 */
	private void setAnchor(long value, int pos)
	{
		Transform3 transform = buildTransform(value, pos);
		shape.getTransform().append(transform, 0);
		labelRect = transform.transformRect(labelRect);
	}

	final void setShowLeaderLines(boolean value)
	{
		showLeaderLines = true;
	}

	final long getMarkerValue()
	{
		return ObjectUtil.toPacked(markerRect);
	}

	final RectF getMarkerRect()
	{
		return markerRect;
	}

	final RectF getLabelRect()
	{
		return labelRect;
	}

	final double getStartAngle()
	{
		return startAngle;
	}

	final double getSweepAngle()
	{
		return sweepAngle;
	}

	/**
	 * The bisector is computed once from the angles and marker and then cached, so later marker
	 * changes do not affect it.
	 */
	final double getMidAngle()
	{
		if (Double.isNaN(midAngle))
		{
			midAngle = PieSliceRenderer.findBisectorAngle(startAngle, sweepAngle, markerRect);
		}
		return midAngle;
	}

	final boolean isLayoutFailed()
	{
		return layoutFailed;
	}

	final RenderContext4 getRenderContext()
	{
		return chartContext.getStyleSource();
	}

	final ChartDataLabel getDataLabel()
	{
		return dataLabel;
	}

	final int getType()
	{
		return type;
	}

	/**
	 * Types 7, 8, 9 and 12 count as outside types; they are the same types that prepareLeader
	 * sends to placeBestFit.
	 */
	final boolean isOutsideType()
	{
		switch (type)
		{
			case 8:
			case 7:
			case 12:
			case 9:
				return true;

			default:
				return false;

		}
	}

	final boolean isExplicit()
	{
		return explicit;
	}

	final long getStartPoint()
	{
		return startPoint;
	}

	final long getEndPoint()
	{
		return endPoint;
	}

	/**
	 * Holds the nextMarkerValue given to create, not a computed rank.
	 */
	final long getOrder()
	{
		return order;
	}
}
