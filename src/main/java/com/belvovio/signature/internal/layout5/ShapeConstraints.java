/*
 * Builds one shape's layout constraints for a solver and maps solved values back to a rectangle
 * and sizes. Each axis is handled by a BorderInsets solver. Horizontal type codes are 9, 19, 24
 * and 61, and vertical ones are 2, 11, 16 and 32. Each solver's start and end edge types pick the
 * anchors bound to it through applyTypes. addConstraintsTo registers every edge, barrier and
 * anchor with a SolverContext, while updateBarriers and applyOffsets push suggested values into
 * the engine's border set, and applyToLayout writes the solved size back to the source item.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class ShapeConstraints
{
	private EdgeConstraint startEdge;
	private EdgeConstraint centerEdge;
	private EdgeConstraint endEdge;
	private EdgeConstraint baselineEdge;
	private EdgeConstraint topEdge;
	private EdgeConstraint bottomEdge;
	private TabLayoutItem startAnchor;
	private TabLayoutItem centerAnchor;
	private TabLayoutItem endAnchor;
	private TabLayoutItem baselineAnchor;
	private TabLayoutItem topAnchor;
	private TabLayoutItem bottomAnchor;
	private TabLayoutItem widthAnchor;
	private TabLayoutItem heightAnchor;
	private NumericPropertyAdapter widthBarrier;
	private NumericPropertyAdapter heightBarrier;
	private LayoutItem layoutContext;
	private LayoutItem sourceContext;
	private RenderContext3 layoutEngine;
	/**
	 * Starts with edge types 19 and 61, as the vertical solver starts with 32 and 16; setTypes can
	 * change them.
	 */
	private BorderInsets horizontalSolver = new BorderInsets();
	private BorderInsets verticalSolver = new BorderInsets();

	public ShapeConstraints(LayoutItem context, LayoutItem source, RenderContext3 engine)
	{
		this.layoutContext = context;
		this.sourceContext = source;
		this.layoutEngine = engine;
		// Each edge constraint keeps a back-reference to this object and its type code, the same
		// codes that the switch methods accept.
		this.startEdge = new EdgeConstraint(this, 19);
		this.centerEdge = new EdgeConstraint(this, 9);
		this.endEdge = new EdgeConstraint(this, 24);
		this.baselineEdge = new EdgeConstraint(this, 32);
		this.topEdge = new EdgeConstraint(this, 11);
		this.bottomEdge = new EdgeConstraint(this, 2);
		// Anchor keys carry their own codes, which differ from the type getAnchorByType looks them
		// up by: type 2 returns bottomAnchor, which is built with 7.
		this.startAnchor = createAnchor(21);
		this.centerAnchor = createAnchor(10);
		this.endAnchor = createAnchor(26);
		this.baselineAnchor = createAnchor(34);
		this.topAnchor = createAnchor(12);
		this.bottomAnchor = createAnchor(7);
		this.widthAnchor = createAnchor(63);
		this.heightAnchor = createAnchor(18);
		this.widthBarrier = new NumericPropertyAdapter(61, this);
		this.heightBarrier = new NumericPropertyAdapter(16, this);
		this.horizontalSolver.getStartEdge().setType(19);
		this.horizontalSolver.getEndEdge().setType(61);
		this.verticalSolver.getStartEdge().setType(32);
		this.verticalSolver.getEndEdge().setType(16);
		// Runs last so that the solvers' spacings are bound to anchors once the default edge types
		// are in place.
		applyTypes();
	}

	public final LayoutItem getSourceContext()
	{
		return this.sourceContext;
	}

	public final LayoutItem getLayoutContext()
	{
		return this.layoutContext;
	}

	private TabLayoutItem createAnchor(int type)
	{
		return new TabLayoutItem(createSolverConstraint(type), this.layoutContext);
	}

	private ElementKey createSolverConstraint(int type)
	{
		// The key ties the constraint to the source item's key, with 0 as its second part.
		return new ElementKey(type, 0, this.sourceContext.getKey());
	}

	public final void addConstraintsTo(SolverContext context)
	{
		// Sixteen constraints are added, each edge or barrier followed by its anchor.
		context.addConstraint(this.startEdge);
		context.addConstraint(this.startAnchor);
		context.addConstraint(this.centerEdge);
		context.addConstraint(this.centerAnchor);
		context.addConstraint(this.endEdge);
		context.addConstraint(this.endAnchor);
		context.addConstraint(this.baselineEdge);
		context.addConstraint(this.baselineAnchor);
		context.addConstraint(this.topEdge);
		context.addConstraint(this.topAnchor);
		context.addConstraint(this.bottomEdge);
		context.addConstraint(this.bottomAnchor);
		context.addConstraint(this.widthBarrier);
		context.addConstraint(this.widthAnchor);
		context.addConstraint(this.heightBarrier);
		context.addConstraint(this.heightAnchor);
	}

	/**
	 * Only the eight type codes resolve; any other throws IllegalStateException, as in
	 * getAnchorByType.
	 */
	private ShapeFormat getBarrierByType(int type)
	{
		switch (type)
		{
			case 2:
				return this.bottomEdge;
			case 9:
				return this.centerEdge;
			case 11:
				return this.topEdge;
			case 16:
				return this.heightBarrier;
			case 19:
				return this.startEdge;
			case 24:
				return this.endEdge;
			case 32:
				return this.baselineEdge;
			case 61:
				return this.widthBarrier;
		}
		throw new IllegalStateException("Unexpected constraint type.");
	}

	private TabLayoutItem getAnchorByType(int type)
	{
		switch (type)
		{
			case 2:
				return this.bottomAnchor;
			case 9:
				return this.centerAnchor;
			case 11:
				return this.topAnchor;
			case 16:
				return this.heightAnchor;
			case 19:
				return this.startAnchor;
			case 24:
				return this.endAnchor;
			case 32:
				return this.baselineAnchor;
			case 61:
				return this.widthAnchor;
		}
		throw new IllegalStateException("Unexpected constraint type.");
	}

	public final RectF toRect()
	{
		float x = this.horizontalSolver.getMax();
		float y = this.verticalSolver.getMax();

		// An infinite solver maximum becomes a 0 origin; for example, an infinite horizontal
		// maximum with distance 40 gives x 0 and width 40.
		if (Float.isInfinite(x))
			x = 0.0F;
		if (Float.isInfinite(y))
			y = 0.0F;
		return new RectF(x, y, this.horizontalSolver.getDistance(), this.verticalSolver.getDistance());
	}

	/**
	 * Values go to the solver of their axis; codes outside the eight throw.
	 */
	public final void setValue(int type, float newValue)
	{
		switch (type)
		{
			case 9:
			case 19:
			case 24:
			case 61:
				this.horizontalSolver.setEdgeValue(type, newValue);
				break;
			case 2:
			case 11:
			case 16:
			case 32:
				this.verticalSolver.setEdgeValue(type, newValue);
				break;
			default:
				throw new IllegalStateException("Unexpected constraint type.");
		}
	}

	/**
	 * On each axis one code reads the minimum, one the maximum, one the average and one the
	 * distance: 9, 19 and 24 map to these horizontally, 11, 32 and 2 vertically, and 61 and 16 map
	 * to distance.
	 */
	public final float getValue(int type)
	{
		switch (type)
		{
			case 9:
				return this.horizontalSolver.getMin();
			case 19:
				return this.horizontalSolver.getMax();
			case 24:
				return this.horizontalSolver.getAverage();
			case 32:
				return this.verticalSolver.getMax();
			case 11:
				return this.verticalSolver.getMin();
			case 2:
				return this.verticalSolver.getAverage();
			case 61:
				return this.horizontalSolver.getDistance();
			case 16:
				return this.verticalSolver.getDistance();
		}
		throw new IllegalStateException("Unexpected constraint type.");
	}

	/**
	 * An edge value stored on the solver wins; otherwise the derived value from getValue is
	 * returned, and an unknown code throws before that fallback.
	 */
	public final float getValueOrDefault(int type)
	{
		switch (type)
		{
			case 9:
			case 19:
			case 24:
			case 61:
				if (this.horizontalSolver.hasEdge(type))
					return this.horizontalSolver.getEdgeValue(type);
				break;
			case 2:
			case 11:
			case 16:
			case 32:
				if (this.verticalSolver.hasEdge(type))
					return this.verticalSolver.getEdgeValue(type);
				break;
			default:
				throw new IllegalStateException("Unexpected constraint type.");
		}
		return getValue(type);
	}

	/**
	 * Edge types are changed before applyTypes rebinds anchors, so an unknown type throws from
	 * getAnchorByType after the types were already set.
	 */
	public final void setTypes(int startType, int endType, boolean isHorizontal)
	{
		if (isHorizontal)
		{
			this.horizontalSolver.getStartEdge().setType(startType);
			this.horizontalSolver.getEndEdge().setType(endType);
		}
		else
		{
			this.verticalSolver.getStartEdge().setType(startType);
			this.verticalSolver.getEndEdge().setType(endType);
		}
		applyTypes();
	}

	private void applyTypes()
	{
		this.horizontalSolver.setStartSpacing(getAnchorByType(this.horizontalSolver.getStartEdge().getType()));
		this.horizontalSolver.setEndSpacing(getAnchorByType(this.horizontalSolver.getEndEdge().getType()));
		this.verticalSolver.setStartSpacing(getAnchorByType(this.verticalSolver.getStartEdge().getType()));
		this.verticalSolver.setEndSpacing(getAnchorByType(this.verticalSolver.getEndEdge().getType()));
	}

	/**
	 * Each barrier is suggested the source's packed size minus its anchor's effective width; a
	 * width half of 100 and an effective width of 10 suggest 90.
	 */
	public final void updateBarriers()
	{
		// the low 32 bits of the packed value hold the first float, the high bits the second
		this.layoutEngine.getBorderSet().suggestValue(
				Float.intBitsToFloat((int) this.sourceContext.getPackedSize()) - this.widthAnchor.getEffectiveWidth(),
				this.widthBarrier);
		this.layoutEngine.getBorderSet().suggestValue(
				BitConverter2.getHighFloat(this.sourceContext.getPackedSize()) - this.heightAnchor.getEffectiveWidth(),
				this.heightBarrier);
	}

	public final void applyOffsets(float xOffset, float yOffset)
	{
		applyOffset(this.horizontalSolver.getStartEdge(), xOffset);
		applyOffset(this.horizontalSolver.getEndEdge(), xOffset);
		applyOffset(this.verticalSolver.getStartEdge(), yOffset);
		applyOffset(this.verticalSolver.getEndEdge(), yOffset);
	}

	/**
	 * Suggests the margin's minimum width times the offset to the barrier of the margin's type;
	 * for example, 2 times 5 gives 10.
	 */
	private void applyOffset(BorderWidth margin, float offset)
	{
		this.layoutEngine.getBorderSet().suggestValue(margin.getMinimumWidth() * offset,
				getBarrierByType(margin.getType()));
	}

	public final void resetSolvers()
	{
		this.horizontalSolver.reset();
		this.verticalSolver.reset();
	}

	/**
	 * The solvers' distances become the source item's width and height.
	 */
	public final void applyToLayout()
	{
		this.layoutEngine.getBorderSet().setWidth(horizontalSolver.getDistance(), this.sourceContext);
		this.layoutEngine.getBorderSet().setHeight(verticalSolver.getDistance(), this.sourceContext);
	}
}
