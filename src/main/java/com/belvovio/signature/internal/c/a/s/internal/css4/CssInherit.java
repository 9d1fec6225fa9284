/*
 * A fixed "inherit" value with node type 0. Its text never changes, and setting it throws
 * SettingsException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;

public class CssInherit extends CssValue {
	public CssInherit() {
		super((short)0);
	}

	@Override
	public String getCssText() {
		return "inherit";
	}

	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)15);
	}
}
