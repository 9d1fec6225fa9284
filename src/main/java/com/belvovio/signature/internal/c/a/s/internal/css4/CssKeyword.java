/*
 * Wraps a KeywordValue, copying its type code and text when constructed. The node type is always
 * 3, the same as CssFunction, so the keyword's own code is kept in a separate field. Equality uses
 * that code and the text.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class CssKeyword extends CssValue {
	public CssKeyword(com.belvovio.signature.internal.c.a.s.internal.props.KeywordValue value) {
		// Node type 3 is fixed here; the keyword's own code goes into the code field instead.
		super((short)3);
		// The code and text are copied now, so later changes to the KeywordValue do not reach this
		// object.
		this.code = value.getType();
		this.text = value.getText();
	}

	private short code;

	private String text;

	@Override
	public String getCssText() {
		return this.text;
	}

	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)9);
	}

	@Override
	protected boolean isEqual(CssValue other) {
		CssKeyword castedOther = TypeHelper.<CssKeyword> cast(other, CssKeyword.class);
		if (ObjectUtils.referenceEquals(null, castedOther)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, castedOther)) {
			return true;
		}

		// Both the code and the text are compared.
		return Int16.equalValues(this.code, castedOther.code)
				&& (this.text == null ? castedOther.text == null : this.text.equals(castedOther.text));
	}
}
