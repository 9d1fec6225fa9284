/*
 * Represents "counter(name)" or "counter(name, style)". The text is rebuilt from the nodes'
 * getText on each call, and getFunction exposes the same name and style.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssFunctionValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;

public class CssCounter extends CssValueBase {
	
	public CssCounter(StringNode name, StringNode listStyle) {
		super((short)23);
		this.name = name;
		this.listStyle = listStyle;
	}

	private StringNode name;

	private StringNode listStyle;

	@Override
	public String getCssText() {
		final TextBuilder2 tb = new TextBuilder2();

		tb.append("counter(");
		tb.append(this.name.getText());
		// The style is optional: when it is null, the ", style" part is left out, giving only
		// "counter(name)".
		if (this.listStyle != null) {
			tb.append(", ");
			tb.append(this.listStyle.getText());
		}
		tb.append(")");

		return tb.toString();
	}

	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)15);
	}

	@Override
	public CssFunctionValue getFunction() {
		// The third slot is null because a counter has no separator, unlike CssCounters.
		return new CssFunctionValue(this.name.getText(),
				this.listStyle != null ? this.listStyle.getText() : null, null);
	}
}
