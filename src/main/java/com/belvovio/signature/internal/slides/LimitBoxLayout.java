/*
 * Lays out a base item with a limit item centred beneath it. The constructor gives the limit a
 * state one step deeper whose weight is scaled by ScriptScaling. arrange then stacks the two
 * children, centres each within the larger scale and returns one box covering both.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

final class LimitBoxLayout extends ShapeItem
{
	public final LayoutState drawingState = new LayoutState();

	public LimitBoxLayout(MathLimit source, FormatProvider format, LayoutState state)
	{
		super(source, format);
		state.copyTo(drawingState);

		float factor = ScriptScaling.scaleFactor(state.start, state.start + 1, getFormat().resolveSize(state.weight));

		LayoutState nextState = state.copy();
		nextState.start++;
		nextState.weight = factor * state.weight;

		addChild(source.getBase(), state.copy());
		addChild(source.getLimit(), nextState.copy());
	}

	@Override
	protected ScriptLayoutBox arrange(RenderState arrangement)
	{
		ShapeItem topShape = children.get_Item(0);
		ShapeItem bottomShape = children.get_Item(1);

		ScriptLayoutBox top = topShape.getBox().copy();
		FloatRectangle topMetrics = top.position.copy();

		ScriptLayoutBox bottom = bottomShape.getBox().copy();

		// The gap grows linearly with the weight: a weight of 96 gives a gap of 9.
		float offset = 9 * drawingState.weight / 96;

		float fontSize = MathUtil.max(top.scale, bottomShape.getBox().scale);
		// Each child is centred on the larger of the two scales: scales 20 and 12 give left
		// offsets of 0 and 4.
		float leftOffset = (fontSize - top.scale) / 2;

		topShape.moveTo(leftOffset, 0);

		float bottomOffset = topMetrics.getBottom() + offset;
		leftOffset = (fontSize - bottom.scale) / 2;

		bottomShape.moveTo(leftOffset, bottomOffset);

		ScriptLayoutBox layout = new ScriptLayoutBox();
		layout.position = new FloatRectangle(topMetrics.top,
											   MathUtil.max(bottomOffset + bottom.position.getBottom(), topMetrics.getBottom()) - topMetrics.top);
		layout.scale = fontSize;

		return layout;
	}
}
