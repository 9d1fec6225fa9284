/*
 * Lays out a chart title and collects its drawing commands into one render result, which is added
 * to the context's current cell. The constructor resolves the layout bounds from the given
 * rectangle and any manual layout on the title, then generates an auto title when the chart is
 * visible. Title width and height are measured lazily on first request, and measuring also appends
 * the shaped title's transform to the commands. commitLayout either clamps a manually placed title
 * inside the encoded size or hands off to the subclass's layoutContent.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

abstract class TitleLayout
{
	ChartContainer chart;
	/**
	 * NaN marks a size not yet measured; measureTitle sets both sizes at once, so one call serves
	 * both getters.
	 */
	private float titleHeight = Float.NaN;
	private float titleWidth = Float.NaN;
	private RectF layoutBounds;
	private EmptyRenderResult commands;
	private RenderContext4 context;
	private LabelLines autoTitle;
	
	protected TitleLayout(ChartContainer chart, RenderContext4 context, RectF bounds)
	{
		this.context = context;
		this.chart = chart;
		ShapeBounds2 titleBounds = this.getTitleBounds();
		this.layoutBounds = ChartCalculator.resolveBounds(bounds, titleBounds, this.context);
		this.commands = new EmptyRenderResult();
		this.initAutoTitle();		
	}
	
	final void commitLayout(RectF outer, RectF inner) throws Exception
	{
		this.performLayout(outer, inner);
		// Only a non-empty command list is added to the current cell.
		if (this.commands.getCount() > 0)
			this.context.getCurrentCell().add(this.commands);
	}
	
	final void plotAt(float x, float y)
	{
		// A transform is created on first use so that later calls translate that same transform.
		if (this.commands.getTransform() == null)
			this.commands.add(new Transform3());
		this.commands.getTransform().translate(x, y, 0);
	}
	
	DataLabelList createFrame() throws Exception
	{
		DataLabelList baseStyle = new DataLabelList();
		baseStyle.setBaseStyle(this.context.getMetrics().getDefaults().getBaseStyle());
		return baseStyle;
	}
	
	abstract void layoutContent(RectF outer, RectF inner) throws Exception;
	
	private void performLayout(RectF outer, RectF inner) throws Exception
	{
		// clampToBounds translates the command list's transform, so one is added before branching.
		this.commands.add(new Transform3());
		// A title with a manual layout is only clamped into place, and layoutContent runs only
		// when there is none.
		if (this.getTitleBounds() != null)
		{
			this.clampToBounds();
			return;
		}
		this.layoutContent(outer, inner);
	}
	
	private void clampToBounds() throws Exception
	{
		// The encoded size keeps the width in the low 32 bits and the height in the high 32 bits.
		float maxWidth = Float.intBitsToFloat((int) this.context.getEncodedSize()) - this.getTitleWidth();
		float maxHeight = BitConverter2.getHighFloat(this.context.getEncodedSize()) - this.getTitleHeight();
		// Only the upper side of each coordinate is capped, keeping the title's far edge inside
		// the size: width 400 and title width 120 give maxWidth 280, so an x of 300 becomes 280
		// while 200 stays.
		float x = (this.layoutBounds.getX() > maxWidth)
				? maxWidth : this.layoutBounds.getX();
		float y = (this.layoutBounds.getY() > maxHeight)
				? maxHeight : this.layoutBounds.getY();
		this.commands.getTransform().translate(x, y, 0);
	}
	
	private void initAutoTitle()
	{
		// An invisible chart leaves autoTitle null, which measureTitle turns into a zero size.
		if (!this.chart.isVisible())
			return;
		this.autoTitle = this.chart.generateAutoTitle(
				this.context);
	}
	
	private void measureTitle() throws Exception
	{
		if (this.autoTitle == null)
		{
			// Setting 0 instead of leaving NaN stops the getters from measuring again.
			this.titleWidth = 0;
			this.titleHeight = 0;
			return;
		}
		DataLabelList labels = this.createFrame();
		float spacing = this.computeTitleSpacing();
		TextProperties textProperties = this.getTitle().getTextProperties();
		ShapeProperties10 shapeProperties = this.getTitle().getShapeProperties();
		RenderContext5 renderContext = new RenderContext5(
				textProperties, shapeProperties, labels,
				this.context.getMetrics().getDefaults().getLabelFormat(), 
				this.context.getMetrics().getTextOptions(), spacing);
		ShapeLayout4 shapeLayout = ShapeLayout4.create(
				this.autoTitle,
				renderContext, 
				this.context, 
				RectF.DEFAULT,
				38100, 38100, 19050, 19050);
		this.commands.add(shapeLayout.getTransform());
		// The packed size uses the same layout as the encoded size, with the width in the low bits
		// and the height in the high bits.
		this.titleWidth = Float.intBitsToFloat((int) shapeLayout.getBounds().getPackedSize());
		this.titleHeight = BitConverter2.getHighFloat(shapeLayout.getBounds().getPackedSize());
	}
	
	private float computeTitleSpacing()
	{
		// For a top or bottom title, width 400 and padding 5 give 400 * 0.795 + 10 = 328; any
		// other position uses 0.2, giving 90.
		float heightSpacing = Float.intBitsToFloat((int) this.context.getEncodedSize())
				* (this.isTopOrBottom() ? 0.795f : 0.2f) + this.getPadding() * 2;
		// When the title angle counts as vertical, this value is used instead, for example height
		// 300 gives 246.
		float widthSpacing = BitConverter2.getHighFloat(this.context.getEncodedSize()) * 0.82f;
		return ChartCalculator.isVertical(this.computeTitleAngle())
				? widthSpacing : heightSpacing;
	}
	
	private double computeTitleAngle()
	{
		if (this.getTitle() == null)
			return 0;
		// When there are rich-text runs, the first run's properties first take inheritFrom the
		// title's run properties and then supply the angle; otherwise the title's own run rotation
		// is used.
		if (this.getTitle().getRichText() != null && this.getTitle().getRichText().getCount() != 0)
		{
			this.getTitle().getRichText().getFirst().getRunProperties().inheritFrom(
					this.getTitle().getTextProperties().getRunProperties());
			return this.getTitle().getRichText().getFirst().getRunProperties().getRotation().getAngle();
		}
		else
			return this.getTitle().getTextProperties().getRunProperties().getRotation().getAngle();
	}
	
	private ShapeBounds2 getTitleBounds()
	{
		if (this.getTitle() != null)
			return this.getTitle().getManualLayout();
		return null;
	}
	
	private ChartTitle getTitle()
	{
		return this.chart.getTitle();
	}
	
	final float getTitleWidth() throws Exception
	{
		if (Float.isNaN(this.titleWidth))
			this.measureTitle();
		return this.titleWidth;
	}
	
	final float getTitleHeight() throws Exception
	{
		if (Float.isNaN(this.titleHeight))
			this.measureTitle();
		return this.titleHeight;
	}
	
	float getEffectiveHeight() throws Exception
	{
		// A suppressed title contributes no height and is not measured on this path.
		if (this.isLayoutSuppressed())
			return 0;
		return this.getTitleHeight();
	}
	
	boolean getOverlay()
	{
		if (this.getTitle() != null && this.getTitle().getOverlay())
			return true;
		return false;
	}
	
	final int getTitlePosition()
	{
		return this.chart.getTitlePosition();
	}
	
	final boolean isLayoutSuppressed()
	{
		return this.context.getOwner().getLayoutOptions().getTitleOptions().
				isSuppressed();
	}
	
	private boolean isTopOrBottom()
	{
		// Positions 0 and 1 select the larger 0.795 spacing factor in computeTitleSpacing.
		if (this.getTitlePosition() == 0 || this.getTitlePosition() == 1)
			return true;
		return false;
	}
	
	private float getPadding()
	{
		return this.context.getMetrics().padding;
	}
	
	final RectF getLayoutBounds()
	{
		return this.layoutBounds;
	}
	
	final RenderContext4 getContext()
	{
		return this.context;
	}
}
