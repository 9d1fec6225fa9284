/*
 * Holds a URL string as a CSS value and writes it as url('...') with the string between single
 * quotes, so a.png appends url('a.png').
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class UrlValue extends CssValue
{
	private String value;

	UrlValue(String url)
	{
		super(6, url);
		this.value = url;
	}

	@Override
	final void appendCss(StringBuilder sb)
	{
		ObjectUtil.append(sb, "url('");
		ObjectUtil.append(sb, value);
		ObjectUtil.append(sb, "')");
	}

	final String getValue()
	{
		return value;
	}
}
