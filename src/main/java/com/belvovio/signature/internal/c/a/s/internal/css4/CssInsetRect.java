/*
 * Reuses CssRect's four sides, type and getQuad, and changes only the text to "inset-rect(top,
 * right, bottom, left)".
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssInsetRect extends CssRect {
	public CssInsetRect(StringNode top, StringNode right, StringNode bottom, StringNode left) {
		super(top, right, bottom, left);
	}

	@Override
	public String getCssText() {
		// The text reads the inherited public fields on every call, so reassigning a side changes
		// the output.
		return StringHelper.concat(new Object[] { 
				"inset-rect(", this.top.getCssText(), ", ", this.right.getCssText(), ", ", 
				this.bottom.getCssText(), ", ", this.left.getCssText(), Character.valueOf(')') });
	}

	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)15);
	}
}
