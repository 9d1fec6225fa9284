/*
 * Forwards getCssText to an inner CssValue and compares wrappers by their inner values. Setting
 * the text throws SettingsException code 9.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class CssValueWrapper extends CssValue {
	private CssValue value;

	@Override
	public String getCssText() {
		 return this.value.getCssText();
	}


	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)9);
	}

	@Override
	protected boolean isEqual(CssValue other) {
		CssValueWrapper castedOther = TypeHelper.<CssValueWrapper> cast(other, CssValueWrapper.class);
		if (ObjectUtils.referenceEquals(null, castedOther)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, castedOther)) {
			return true;
		}

		// Only the inner values are compared, using their equals, so two wrappers of equal values
		// count as equal.
		return this.value.equals(castedOther.value);
	}
}
