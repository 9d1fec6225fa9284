/*
 * Pairs a name, normalized on construction, with a style Version fixed at 1.0; toString joins the
 * two with one space.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class NamedSetting
{
	private String name;
	private Version style;

	NamedSetting(String name, int base, int align)
	{
		StringUtil2.isNotEmpty(name);
		// getName returns this normalized form, not the string that was passed in.
		this.name = StringUtil.normalize(name);
		this.style = new Version(1, 0);
	}

	final String getName()
	{
		return this.name;
	}

	final Version getStyle()
	{
		return this.style;
	}

	@Override
	public final String toString()
	{
		return this.name + " " + this.style;
	}
}
