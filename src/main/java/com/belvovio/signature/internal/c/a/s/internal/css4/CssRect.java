/*
 * Holds four side nodes under node type 24 and writes them as "rect(top, right, bottom, left)".
 * getQuad passes the same nodes in the same order. CssInsetRect extends this class and changes
 * only the text.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssQuad;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssRect extends CssValueBase {
	public CssRect(StringNode top, StringNode right, StringNode bottom, StringNode left) {
		super((short)24);
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}

	/**
	 * The four sides are public and read on every call to getCssText and getQuad. All four must be
	 * non-null for the text to build.
	 */
	public StringNode top;

	public StringNode right;

	public StringNode bottom;

	public StringNode left;

	@Override
	public String getCssText() {
		// The sides are written in top, right, bottom, left order with ", " between them.
		return StringHelper.concat(new Object[] { 
				"rect(", this.top.getCssText(), ", ", this.right.getCssText(), ", ", this.bottom.getCssText(), ", ",
				this.left.getCssText(), Character.valueOf(')') });
	}

	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)15);
	}

	@Override
	public CssQuad getQuad() {
		// The CssQuad is given the same node objects, not copies made here.
		return new CssQuad(this.top, this.right, this.bottom, this.left);
	}
}
