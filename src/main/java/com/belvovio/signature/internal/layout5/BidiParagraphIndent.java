/*
 * Resolves paragraph indents so that the middle, inner and second-level offsets are added in
 * exactly one of two overrides, chosen by isAlternate(). In alternate mode computeLevel returns
 * the base leading plus these offsets while resolveLeading returns the plain base value. Otherwise
 * computeLevel returns null and resolveLeading returns the summed value.
 */
package com.belvovio.signature.internal.layout5;

final class BidiParagraphIndent extends ParagraphLayout
{
	BidiParagraphIndent(Paragraph paragraph, MeasuredValue left, MeasuredValue right, MeasuredValue firstLineLeft,
	                    MeasuredValue hanging, boolean tabStops, boolean addContextualIntervals)
	{
		super(paragraph, left, right, firstLineLeft, hanging, tabStops, addContextualIntervals);
	}

	@Override
	final MeasuredValue computeLevel(MeasuredValue level, MeasuredValue level2,
	                                 ListLevel listLevel)
	{
		if (!this.isAlternate())
		{
			// Outside alternate mode the offsets are already added by resolveLeading, so there is
			// no separate level value here.
			return null;
		}

		MeasuredValue leading = super.resolveLeading(level, level2);
		leading = MeasuredValue.add(leading, this.getMiddle());
		leading = MeasuredValue.add(leading, this.getInner());
		leading = MeasuredValue.add(leading, level2);
		return leading;
	}

	@Override
	final MeasuredValue resolveLeading(MeasuredValue level, MeasuredValue level2)
	{
		MeasuredValue leading = super.resolveLeading(level, level2);
		if (this.isAlternate())
		{
			return leading;
		}
		else
		{
			leading = MeasuredValue.add(leading, this.getMiddle());
			leading = MeasuredValue.add(leading, this.getInner());
			leading = MeasuredValue.add(leading, level2);
			return leading;
		}
	}
}
