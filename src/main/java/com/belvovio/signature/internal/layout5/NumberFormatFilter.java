/*
 * Filter for list levels tied to one number format string: it rejects levels whose overridden
 * format does not match it under StringUtil.matchesFormat, and gives levels without an override
 * this format.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class NumberFormatFilter implements NodeFilter2
{
	NumberFormatFilter(String numberFormat)
	{
		this.numberFormat = numberFormat;
	}

	@Override
	public final boolean accepts(ListLevelWrapper level)
	{
		// Levels with no override always pass.
		if (level.hasFormatOverride() && !StringUtil.matchesFormat(numberFormat, level.getNumberFormat()))
			return false;

		return true;
	}

	@Override
	public final void apply(ListLevelWrapper level)
	{
		if (!level.hasFormatOverride())
		{
			level.setNumberFormat(numberFormat);
		}
	}

	private String numberFormat;
}
