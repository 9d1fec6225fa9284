/*
 * Represents a named function call whose arguments are other CssValue objects, under node type 3.
 * The text is the name, then the arguments' own texts joined by ", " inside parentheses. Equality
 * compares the name and the full rendered text.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssFunction extends CssValue {
	public CssFunction(String name, CssValue... arguments) {
		super((short)3);
		this.name = name;
		// The varargs array is stored by reference, and getArguments returns that same array. If
		// the caller passed its own array, that caller still shares it.
		this.arguments = arguments;
	}

	private String name;

	private CssValue[] arguments;

	public final String getName() {
		return this.name;
	}

	public final CssValue[] getArguments() {
		return this.arguments;
	}

	@Override
	public String getCssText() {
		final TextBuilder2 text = new TextBuilder2();

		text.append(this.name).append('(');
		// With no arguments the text is "name()". With arguments a, b and c, the first argument is
		// written alone and each later one gets a ", " before it, giving "name(a, b, c)".
		if (this.arguments.length != 0) {
			text.append(this.arguments[0].getCssText());
			for (int lv = 1; lv < this.arguments.length; lv++) {
				text.append(", ").append(this.arguments[lv].getCssText());
			}
		}
		text.append(')');

		return text.toString();
	}


	@Override
	public void setCssText(String value) {
		// Setting the text always throws; this class uses code 9 where most siblings use 15.
		throw new SettingsException((byte)9);
	}

	@Override
	protected boolean isEqual(CssValue other) {
		CssFunction castedOther = TypeHelper.<CssFunction> cast(other, CssFunction.class);
		if (ObjectUtils.referenceEquals(null, castedOther)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, castedOther)) {
			return true;
		}

		// Names and the full text, arguments included, are compared.
		return StringHelper.equals(this.name, castedOther.name)
				&& StringHelper.equals(this.getCssText(), castedOther.getCssText());
	}
}
