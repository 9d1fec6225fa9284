/*
 * Holds a URL string under node type 20. getCssText wraps it as "url(...)", getText returns it
 * bare, and equality compares the type and the string.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssUrl extends CssValueBase {
	public CssUrl(String url) {
		super((short)20);
		this.url = url;
	}

	private String url;

	@Override
	public String getCssText() {
		// The URL is inserted without quotes or escaping: "a.png" becomes "url(a.png)".
		return StringHelper.concat(
				new Object[] { 
						"url(", this.url, Character.valueOf(')') 
				});
	}

	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)15);
	}

	@Override
	public String getText() {
		// This returns the raw URL without the "url(" wrapper, unlike getCssText.
		return this.url;
	}

	@Override
	protected boolean isEqual(CssValue other) {
		CssUrl castedOther = TypeHelper.<CssUrl> cast(other, CssUrl.class);
		if (ObjectUtils.referenceEquals(null, castedOther)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, castedOther)) {
			return true;
		}

		// Two values are equal only when both the type and the exact URL string match.
		return Int16.equalValues(getType(), castedOther.getType())
				&& StringHelper.equals(this.url, castedOther.url);
	}
}
