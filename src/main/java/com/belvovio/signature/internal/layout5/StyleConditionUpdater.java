/*
 * Applies the run attributes of each enabled conditional style, found for a flagged style id, to
 * handler.
 */
package com.belvovio.signature.internal.layout5;

final class StyleConditionUpdater extends PathCommandVisitor
{
	@Override
	protected final void visitFlag(int styleId)
	{
		ConditionalStyle ctStyle;

		if ((ctStyle = _layoutOptions.getConditionalStyle(styleId)) != null && ctStyle.isEnabled())
		{
			ctStyle.getRunAttributes().apply(handler);
			ctStyle.getRunAttributes().applyTo(handler);
		}
	}
}
