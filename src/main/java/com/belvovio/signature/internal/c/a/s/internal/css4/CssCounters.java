/*
 * Represents "counters(name, separator)" with an optional trailing style. getCssText rebuilds the
 * text from the nodes on each call. The name and the separator must be non-null, while the style
 * may be null.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssFunctionValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;

public class CssCounters extends CssValueBase {
	public CssCounters(StringNode name, StringNode style, StringNode separator) {
		super((short)23);
		this.name = name;
		this.style = style;
		this.separator = separator;
	}

	private StringNode name;

	private StringNode style;

	private StringNode separator;

	@Override
	public String getCssText() {
		final TextBuilder2 tb = new TextBuilder2();

		// The text order is name, separator, then style, so the output reads "counters(name,
		// separator, style)".
		tb.append("counters(");
		tb.append(this.name.getText());
		tb.append(", ");
		tb.append(this.separator.getText());
		if (this.style != null) {
			tb.append(", ");
			tb.append(this.style.getText());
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
		// getFunction puts the style second and the separator third, which is the reverse of their
		// order in the text.
		return new CssFunctionValue(this.name.getText(),
				this.style != null ? this.style.getText() : null,
				this.separator.getText());
	}
}
