/*
 * Produces the opening and closing text for a bold range: "<b>" and "</b>" once the range is
 * dirty, otherwise a marker that starts as "**" and becomes "__" for boundary type 1.
 */
package com.belvovio.signature.internal.layout5;

final class EmphasisMarker extends FieldRange2
{

	EmphasisMarker(NestedStringBuilders pairs, RunAttrHolder fontTemplate)
	{
		super(pairs);
		// isActive uses the same attribute 60 test as isApplicable.
		isActive = (fontTemplate != null && TableUtil.hasAttribute(fontTemplate, 60));
	}

	/**
	 * Returns true for boundary type 1 on a clean range, switching the marker to "__" first.
	 */
	@Override
	final boolean isSpecial()
	{
		if (getBoundaryType() == 1 && !isDirty)
		{
			// The marker is replaced only once, so replaceText is not called again when it already
			// reads "__".
			if (!"__".equals(marker))
			{
				marker = "__";
				replaceText(marker);
			}
			return true;
		}
		return false;
	}

	@Override
	protected final boolean isApplicable(RunAttrHolder fontTemplate)
	{
		if (fontTemplate != null && TableUtil.hasAttribute(fontTemplate, 60))
		{
			return true;
		}
		return false;
	}

	@Override
	protected final String getText()
	{
		if (isDirty)
		{
			return "<b>";
		}
		return marker;
	}

	@Override
	protected final String getReplacement()
	{
		if (isDirty)
		{
			return "</b>";
		}
		return marker;
	}

	private String marker = "**";
}
