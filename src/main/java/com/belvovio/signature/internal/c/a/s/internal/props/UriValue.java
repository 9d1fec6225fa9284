/*
 * Holds a CSS URL term tagged with unit code 24; getText returns the bare address and toString
 * wraps it in url() notation.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class UriValue extends AbstractCssUnit {
	private String uri;

	public UriValue(CssTerm owner, String uri) {
		super((short) 24, owner);
		this.uri = uri;
	}

	@Override
	public String getText() {
		return uri;
	}

	/**
	 * Wraps the raw text, so "a.png" renders as "url(a.png)".
	 */
	@Override
	public String toString() {
		return StringHelper.concat(new String[] { "url(", getText(), ")" });
	}
}
