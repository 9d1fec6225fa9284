/*
 * Holds one immutable text under a node type that tells identifiers from strings. The one-argument
 * constructor and ofIdentifier use type 19, and ofString uses type 21. getCssText and getText both
 * return the raw text, and equality requires the same type and text.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class CssString extends CssValueBase {
	private final String text;

	public CssString(String text) {
		// The default type 19 is used for identifiers.
		this(text, (short)19);
	}

	public CssString(String text, short type) {
		super(type);
		this.text = text;
	}

	public static CssString ofIdentifier(String text) {
		return new CssString(text);
	}

	public static CssString ofString(String text) {
		// Type 21 marks a string, so ofString("a") and ofIdentifier("a") are never equal.
		return new CssString(text, (short)21);
	}

	@Override
	public String getCssText() {
		// The text is returned as stored, with no quotes or escaping added, even for a value made
		// with ofString.
		return this.text;
	}


	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)15);
	}


	@Override
	public String getText() {
		// This overrides the base version, which throws, so the raw text can be read back.
		return this.text;
	}

	@Override
	protected boolean isEqual(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue other) {
		CssString castedOther = TypeHelper.<CssString> cast(other, CssString.class);
		if (ObjectUtils.referenceEquals(null, castedOther)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, castedOther)) {
			return true;
		}

		return Int16.equalValues(getType(), castedOther.getType()) && StringHelper.equals(this.text, castedOther.text);
	}
}
