/*
 * Lays out a chart shape into the render context. It initializes the chart groups, draws the
 * background, reserves space for titles, the legend and axis titles, builds the plot area, and
 * then commits each element's final position. Last, it renders the child shapes rescaled to the
 * context size. The free area is kept as four insets that getBounds rereads on every call, so
 * elements created later see any changes made through the inset setters. The whole pass runs
 * inside a clip cell that initialize adds and runLayout pops at its end, and a document-wide
 * layout setting may be switched off around it and restored afterwards.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArcSegment;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Iterator;

final class ChartLayoutBuilder
{
	private ShapeBase shape;

	private Shape2 chart;

	private RenderContext4 context;

	/**
	 * Created lazily by getTextProperties and reused for every child text block.
	 */
	private DataLabelList textProperties;
	
	private ElementPlacer placer;

	private LayoutBuilder3 plotArea;

	/**
	 * Title-like layouts collected while placing; positionElements commits each of them in
	 * insertion order.
	 */
	private ArrayList<TitleLayout> elements = new ArrayList<TitleLayout>();

	/**
	 * Padding used only by computeAdjustedBounds, added on each horizontal side and once to the
	 * height.
	 */
	float margin = ObjectUtil.cast(1.5);

	private LegendLayout legend;

	// Insets of the free layout area.
	private float left;

	private float right;

	private float top;

	private float bottom;

	private ChartLayoutBuilder(ShapeBase shape, RenderContext4 context)
	{
		this.shape = shape;
		this.chart = ObjectUtil.as(shape.getContent(), Shape2.class);
		this.context = context;
		this.placer = new ElementPlacer(this);
	}

	/**
	 * A new builder is created per call, so no layout state carries over between charts.
	 */
	static RenderResult layout(com.belvovio.signature.internal.layout5.ShapeBase shape, RenderContext4 context) throws Exception
	{
		ChartLayoutBuilder builder = new ChartLayoutBuilder(shape, context);

		// Far-east layout is switched off temporarily while the chart is laid out
		Document document = context.getOptions().getDocument().snapshot(true);
		boolean needLayoutFix = needsFELayoutFix(document);
		// The finally block restores the settings even when layout throws, so the document is not
		// left in the switched-off state.
		try
		{
			if (needLayoutFix)
			{
				disableFELayout(document);
			}

			builder.runLayout();
		}
		finally
		{
			if (needLayoutFix)
			{
				enableFELayout(document);
			}
		}
		
		// This is the cell that is current after runLayout's popCell, which balances the clip cell
		// added in initialize.
		context.getCurrentCell().setFinished(true);
		return context.getCurrentCell();
	}

	/**
	 * Order matters: groups are initialized before anything is measured, and the background goes
	 * into the outer cell before the clip cell is added. The plot area is built only after the
	 * title, legend and axes have taken their space.
	 */
	private void runLayout() throws Exception
	{
		prepareElements();
		addBackground();
		initialize();

		EmptyRenderResult plotAreaResult = plotArea.build();
		// The legend is rebuilt after the plot area is built, because rebuildLegend reuses the
		// plot area of the legend from createLegend.
		rebuildLegend();
		legend.addTo();
		positionElements(plotAreaResult);

		resizeChildShapes();

		context.popCell();
	}

	private void rebuildLegend() throws Exception
	{
		// When the first group is hidden, the legend is recreated against the previous legend's
		// plot area instead of the full free area.
		if (chart.getParent().getOwner().isFirstGroupHidden())
		{
			legend = new LegendLayout(chart, context, legend.getPlotArea());
		}
	}

	private void prepareElements()
	{
		for (ChartBase group : getChart().getNonEmptyGroups())
		{
			group.initialize();
		}
	}

	private void initialize() throws Exception
	{
		// Everything added after this cell is clipped to the free area as it stands at this point.
		EmptyRenderResult clipResult = new EmptyRenderResult();
		clipResult.setClip(ClipPathRef.fromRect(getBounds()));

		context.addCell(clipResult);
		placer.reset();
		addChartElement(chart.getParent());
		legend = createLegend();
		addAxes();

		// Built last, so it receives the area left over after the title, legend and axes were
		// placed.
		plotArea = new LayoutBuilder3(chart.getParent(), context, getBounds());

	}

	// Rescales the child shapes to the size of the render context and renders them.
	private void resizeChildShapes() throws Exception
	{
		ShapeContext shapeContext = new ShapeContext(context.getOptions());
		Iterator iterator = shape.getChildNodes(0, false).iterator();
		while (iterator.hasNext())
		{
			ShapeBase shapeBase = (ShapeBase)iterator.next();
			// Target position: each component of the child's packed position bits (the low 32 bits
			// read as a float for x) is multiplied by the matching component of the context size.
			long targetSize = FloatBits.pack(Float.intBitsToFloat((int)shapeBase.getPositionBits()) * Float.intBitsToFloat((int)context.getEncodedSize()), FloatBits.highFloat(shapeBase.getPositionBits()) * BitConverter2.toFloat(context.getEncodedSize()));
			long pos = computeOffset(shapeBase);
			GraphicsState properties = shapeBase.getContent().getStroke();
			boolean isVertical = ChartCalculator.isVertical(properties.getTransform().getRotation());
			// For a rotation that ChartCalculator treats as vertical, width and height are swapped
			// so the scale is measured against the on-screen extent.
			float width = (isVertical ? ((float)properties.getHeight()) : ((float)properties.getWidth()));
			float height = (isVertical ? ((float)properties.getWidth()) : ((float)properties.getHeight()));
			float diffX = Math.abs(Float.intBitsToFloat((int)pos) - Float.intBitsToFloat((int)targetSize));
			float diffY = Math.abs(FloatBits.highFloat(pos) - FloatBits.highFloat(targetSize));

			// A child whose offset already equals its target in both axes is skipped and not
			// rendered here.
			if (MathUtils.isZero(diffX) && MathUtils.isZero(diffY))
			{
				continue;
			}
			// Scale is the distance between offset and target divided by the current extent, or 1
			// for a zero extent. Example: offset x 10, target x 50 and width 20 give diffX 40 and
			// scaleX 2, so the width becomes 40.
			double scaleX = (MathUtils.isZero(width) ? 1 : diffX / width);
			double scaleY = (MathUtils.isZero(height) ? 1 : diffY / height);

			// Taken before the size changes and set back as the stroke after rendering, so the
			// scaling applies only to this render pass.
			GraphicsState properties2 = properties.copy();

			properties.setWidth(properties.getWidth() * scaleX);
			properties.setHeight(properties.getHeight() * scaleY);

			positionShape(properties, targetSize, isVertical);

			applyShapeLayout(shapeBase);

			Renderer renderer = MergeUtil.getRenderer(shapeBase);
			context.getCurrentCell().set(renderer.render(shapeContext));

			shapeBase.getContent().setStroke(properties2);
		}
	}

	/**
	 * Moves the shape so its reference corner lands on pos. Vertical shapes use the top-left of
	 * their rotated bounds; other shapes use their unrotated offsets.
	 */
	private static void positionShape(GraphicsState properties, long pos, boolean isVertical)
	{
		RectF bounds = ObjectUtil.rotateBounds(properties.getBounds(), (float)properties.getTransform().getRotation());

		float diffX = isVertical ? Float.intBitsToFloat((int)pos) - bounds.getLeft() : Float.intBitsToFloat((int)pos) - ((float)properties.getOffsetX());
		float diffY = isVertical ? FloatBits.highFloat(pos) - bounds.getTop() : FloatBits.highFloat(pos) - ((float)properties.getOffsetY());
		properties.translate(diffX, diffY);
	}

	/**
	 * Layout mode 0 uses the relative bits unchanged; any other mode scales both components by the
	 * context size, the same way the target size is scaled.
	 */
	private long computeOffset(ShapeBase shapeBase)
	{
		return (shapeBase.getLayoutMode() == 0) ? shapeBase.getRelativeBits() : FloatBits.pack(Float.intBitsToFloat((int)shapeBase.getRelativeBits()) * Float.intBitsToFloat((int)context.getEncodedSize()), FloatBits.highFloat(shapeBase.getRelativeBits()) * BitConverter2.toFloat(context.getEncodedSize()));
	}

	/**
	 * Null input, and content that is neither an auto shape nor a group, are ignored.
	 */
	private void applyShapeLayout(ShapeBase shapeBase) throws Exception
	{
		if (shapeBase == null)
		{
			return;
		}
		
		DmlShape2 autoShape = ObjectUtil.as(shapeBase.getContent(), DmlShape2.class);
		if (autoShape != null)
		{
			applyParagraphFormat(autoShape.getTextBody());
			return;
		}
		
		GroupShapeNode grpShape = ObjectUtil.as(shapeBase.getContent(), GroupShapeNode.class);
		if (grpShape != null)
		{
			applyGroupLayout(shapeBase);
			return;
		}
	}

	/**
	 * Recurses into nested groups at any depth, applying the text style to the group's own text
	 * box and to each child auto shape's text body.
	 */
	private void applyGroupLayout(ShapeBase shapeBase) throws Exception
	{
		GroupShapeNode groupPart = (GroupShapeNode)shapeBase.getContent();
		applyParagraphFormat(groupPart.getTextBox());

		Iterator iterator = shapeBase.getChildNodes(0, false).iterator();
		while (iterator.hasNext())
		{
			ShapeBase nestedShapeBase = (ShapeBase)iterator.next();
			GroupShapeNode nestedGroup = ObjectUtil.as(nestedShapeBase.getContent(), GroupShapeNode.class);
			if (nestedGroup != null)
			{
				applyGroupLayout(nestedShapeBase);
			}

			DmlShape2 autoShape = ObjectUtil.as(nestedShapeBase.getContent(), DmlShape2.class);
			if (autoShape != null)
			{
				applyParagraphFormat(autoShape.getTextBody());
			}
		}
	}

	/**
	 * Applies the shared default text properties to the run style of every block container.
	 */
	private void applyParagraphFormat(LayoutShape textShape) throws Exception
	{
		if (textShape == null)
		{
			return;
		}

		for (BlockContainer block : textShape.getContainers().getEntries())
		{
			block.getStyles().getRunStyle().apply(getTextProperties());
		}
	}

	/**
	 * Hidden containers neither take space nor get committed later.
	 */
	private void addChartElement(ChartContainer container) throws Exception
	{
		if (!container.isVisible())
		{
			return;
		}

		placer.beginElement();
		LayoutItem2 item = new LayoutItem2(container, context, getBounds());
		placer.place(item, false);
		placer.place(item);

		ListUtil.add(elements, item);
	}

	/**
	 * Numeric or date axes are handled first, then the rest; each axis is placed before its
	 * display unit.
	 */
	private void addAxes() throws Exception
	{
		ArrayList<ChartAxis> axes = new ArrayList<ChartAxis>();
		ListUtil.addAll(axes, collectAxes(true));
		ListUtil.addAll(axes, collectAxes(false));

		for (ChartAxis axis : axes)
		{
			addAxis(axis, false);
			addAxis(axis, true);
		}
	}

	private void addAxis(ChartAxis axis, boolean isDisplayUnit) throws Exception
	{
		ChartContainer container = (isDisplayUnit ? axis.getDisplayUnit() : axis);
		// Only the display unit's label visibility sets this flag; for the axis itself it stays
		// false.
		boolean isDisplayUnitLabel = isDisplayUnit && axis.getDisplayUnit().isLabelVisible();
		if (container.isVisible())
		{
			// Title space is reserved up front only when the legend is not at the start.
			if (!getChart().isLegendAtStart())
			{
				placer.reserveTitleSpace(container.getTitlePosition(), isDisplayUnitLabel);
			}
			TitleLayout layout = isDisplayUnit ? (TitleLayout)new DisplayUnitLayout(axis.getDisplayUnit(), context, getBounds()) : (TitleLayout)new TitleLayout2(axis, context, getBounds());
			placer.place(layout, isDisplayUnitLabel);

			ListUtil.add(elements, layout);
		}			
	}

	/**
	 * Hidden axes are inserted at the front, which reverses their relative order: hidden A,
	 * visible B, hidden C gives [C, A, B].
	 */
	private ArrayList<ChartAxis> collectAxes(boolean isDateOrValue)
	{
		ArrayList<ChartAxis> axes = new ArrayList<ChartAxis>();
		for (ChartAxis axis : getChart().getAxes())
		{
			if (axis.isNumericOrDateAxis() == isDateOrValue)
			{
				if (axis.getHidden())
				{
					axes.add(0, axis);
				}
				else
				{
					ListUtil.add(axes, axis);
				}
			}
		}
		return axes;
	}

	/**
	 * With the legend at the start, elements are committed against the plot area's content area
	 * and, for charts with axes, the label-adjusted box. Otherwise they use the clip bounds and
	 * the whole free area.
	 */
	private void positionElements(EmptyRenderResult plotAreaResult) throws Exception
	{
		RectF plotAreaRect = getChart().isLegendAtStart() ? plotArea.getContentArea() : plotArea.computeClipBounds();
		RectF boxRect = new BoundsCalculator().calculate((RenderResult)plotAreaResult);
		RectF adjustedRect = getChart().isLegendAtStart() ? (getChart().hasAxes() ? computeAdjustedBounds(boxRect) : boxRect) : getBounds();

		for (TitleLayout element : elements)
		{
			element.commitLayout(adjustedRect, plotAreaRect);
		}
	}

	/**
	 * Widens the rendered box by margin on each side and stretches it vertically by the label
	 * space of visible non-numeric axes. Cross position 3 with inside labels adds ascent plus
	 * label offset to both sums; cross position 0 with outside labels adds line spacing plus label
	 * offset only to adjWidth.
	 */
	private RectF computeAdjustedBounds(RectF boxRect) throws Exception
	{
		float adjHeight = 0;
		float adjWidth = 0;

		for (ChartAxis axis : getChart().getAxes())
		{
			if (!axis.isNumericOrDateAxis() && !axis.getHidden())
			{
				if (axis.getEffectiveCrossPosition() == 3 && !axis.shouldDrawLabelsOutside())
				{
					float labelSpace = axis.getTextLayout().getAscentPoints() + axis.getLabelOffsetPoints();
					adjWidth += labelSpace;
					adjHeight += labelSpace;
				}
				else if (axis.getEffectiveCrossPosition() == 0 && axis.shouldDrawLabelsOutside())
				{
					adjWidth += axis.getLineSpacing() + axis.getLabelOffsetPoints();
				}
			}
		}

		// Example with margin 1.5: box left 10 and width 100 give x 8.5 and width 103.
		float adjX = boxRect.getLeft() - margin;
		float adjWidth2 = boxRect.getWidth() + 2 * margin;
		float adjY = plotArea.getContentArea().getTop() - adjHeight;
		float adjHeight2 = plotArea.getContentArea().getHeight() + adjWidth + margin;

		// If the stretched height is still below the box height, the box's own top is used, with
		// the box height plus one margin.
		if (adjHeight2 < boxRect.getHeight())
		{
			adjY = boxRect.getTop();
			adjHeight2 = boxRect.getHeight() + margin;
		}

		return new RectF(adjX, adjY, adjWidth2, adjHeight2);
	}

	/**
	 * Any stored legend bounds are detached while a first legend layout is placed, so the space is
	 * reserved without them. They are then restored, and a fresh, unplaced layout built with them
	 * is returned; without stored bounds the placed layout is returned.
	 */
	private LegendLayout createLegend() throws Exception
	{
		ShapeBounds2 shapeBounds = null;

		if (chart.getParent().getLegend() != null && chart.getParent().getLegend().getLegend() != null)
		{
			shapeBounds = chart.getParent().getLegend().getLegend();
			chart.getParent().getLegend().setLegend((ShapeBounds2)null);
		}

		LegendLayout layout = new LegendLayout(chart, context, getBounds());
		placer.place(layout);

		if (shapeBounds != null)
		{
			chart.getParent().getLegend().setLegend(shapeBounds);
			layout = new LegendLayout(chart, context, getBounds());
		}

		return layout;
	}

	private void addBackground() throws Exception
	{
		ShapeItem2 item = createRoundedRect(getBounds());
		// Fills in the drawing properties from the chart format at the current resolution before
		// the item joins the outer cell.
		ChartCalculator.calculate(item, chart.getFormat(), null, context.getMetrics().getResolution(), 0);

		context.getCurrentCell().set(item);
	}

	/**
	 * Non-fixed charts get a plain rectangle; fixed ones get a closed path of four 90-degree
	 * corner arcs.
	 */
	private ShapeItem2 createRoundedRect(RectF rectangle)
	{
		if (!chart.isFixed())
		{
			return ShapeItem2.fromRect(rectangle);
		}
		else
		{
			// The corner size is capped by a constant and by both sides, so a 100 by 50 rectangle
			// gets radius 50.
			float radius = Math.min(254000, rectangle.getHeight());
			radius = Math.min(radius, rectangle.getWidth());

			ShapeItem2 item = new ShapeItem2();
			GraphicsPath2 path = new GraphicsPath2();
			ListUtil.add(item.getGeometry().getPaths(), path);

			// The arcs go in turn from the top-left corner to the top-right, bottom-right and
			// bottom-left, each in a radius-sized square at its corner.
			ArcSegment arc1 = new ArcSegment(new RectF(rectangle.getX(), rectangle.getY(), radius, radius), 180, 90);
			ArcSegment arc2 = new ArcSegment(new RectF(rectangle.getRight() - radius, rectangle.getY(), radius, radius), 270, 90);
			ArcSegment arc3 = new ArcSegment(new RectF(rectangle.getRight() - radius, rectangle.getBottom() - radius, radius, radius), 0, 90);
			ArcSegment arc4 = new ArcSegment(new RectF(rectangle.getX(), rectangle.getBottom() - radius, radius, radius), 90, 90);

			path.addSegmentsFrom(arc1);
			path.addSegmentsFrom(arc2);
			path.addSegmentsFrom(arc3);
			path.addSegmentsFrom(arc4);
			path.setClosed(true);

			return item;
		}
	}

	/**
	 * All three conditions must hold, including the exact flag value that enableFELayout writes
	 * back.
	 */
	private static boolean needsFELayoutFix(Document document)
	{
		if (document.getCompatibilityOptions().getUseFELayout() && document.getStyles().getStyleSheet().getDocDefaults().isEnabled() && 
			(document.getStyles().getStyleSheet().getLayoutFlags() == 131075))
		{
			return true;
		}

		return false;
	}

	private static void disableFELayout(Document document)
	{
		document.getStyles().getStyleSheet().setLayoutFlags(131076);
		document.getCompatibilityOptions().setUseFELayout(false);
	}

	private static void enableFELayout(Document document)
	{
		document.getStyles().getStyleSheet().setLayoutFlags(131075);
		document.getCompatibilityOptions().setUseFELayout(true);
	}

	/**
	 * Rebuilt on every call from the current insets and context size.
	 */
	private RectF getBounds()
	{
		return new RectF(left, top, computeWidth(), computeHeight());
	}

	final RenderContext4 getContext()
	{
		return context;
	}

	final float getTop()
	{
		return top;
	}

	final void setTop(float value)
	{
		top = value;
	}

	final float getLeft()
	{
		return left; 
	}

	final void setLeft(float value)
	{
		left = value;
	}

	final float getRight()
	{
		return right;
	}

	final void setRight(float value)
	{
		right = value;
	}

	final float getBottom()
	{
		return bottom;
	}

	final void setBottom(float value)
	{
		bottom = value;
	}

	/**
	 * Context width minus the horizontal insets, never below zero. Width 500 with insets 20 and 30
	 * gives 450, and insets summing over 500 give 0.
	 */
	private float computeWidth()
	{
		return Math.max(Float.intBitsToFloat((int)context.getEncodedSize()) - (left + right), 0);
	}

	private float computeHeight()
	{
		return Math.max(BitConverter2.toFloat(context.getEncodedSize()) - (top + bottom), 0);
	}

	/**
	 * The display name falls back to a fixed font name when the theme returns null or empty; the
	 * fill uses a theme color.
	 */
	private DataLabelList getTextProperties() throws Exception
	{
		if (textProperties == null)
		{
			textProperties = new DataLabelList();
			textProperties.setAttributes(new ColumnAttributes());
			textProperties.getAttributes().setDisplayName(context.getOptions().getThemeProvider().getFontName(131073));
			if (StringUtil2.isNullOrEmpty(textProperties.getAttributes().getDisplayName()))
			{
				textProperties.getAttributes().setDisplayName("Calibri");
			}
			textProperties.setFill(new ShadingHolder(context.getOptions().getThemeProvider().getThemeColor(12)));
		}

		return textProperties;
	}

	/**
	 * The chart model is the owner of the chart content's parent, not the content itself.
	 */
	final ChartModel getChart()
	{
		return chart.getParent().getOwner();
	}
}
