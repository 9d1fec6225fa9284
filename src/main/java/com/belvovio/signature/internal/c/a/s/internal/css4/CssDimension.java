/*
 * Pairs a float with a free-form unit string under node type 18. The text is the formatted number
 * followed directly by the unit. getFloatValue returns the raw number, and equality compares the
 * type, the number and the unit.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import java.util.Objects;

public class CssDimension extends CssValueBase {
	public CssDimension(float value, String unit) {
		super((short)18);
		this.value = value;
		this.unit = unit;
	}

	private float value;

	private String unit;

	@Override
	public String getCssText() {
		String a1;

		{
			String[] arrayOfString1 = new String[2];
			// The number is formatted with StyleResolver.ENGLISH_US_LOCALE rather than the default
			// locale, so the output does not depend on the machine's locale.
			arrayOfString1[0] = SingleUtils.format(this.value, StyleResolver.ENGLISH_US_LOCALE);


			// The unit is appended with no space, so the value 2 with unit "vw" gives the
			// formatted 2 followed by "vw".
			arrayOfString1[1] = this.unit;

			a1 = StringHelper.concat(arrayOfString1);
		}

		return a1;
	}

	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)15);
	}

	@Override
	public float getFloatValue(short unitType) {
		// The requested unitType is ignored, and the stored number is returned with no conversion.
		return this.value;
	}

	@Override
	protected boolean isEqual(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue other) {
		// A null result from the cast means the other value is not a CssDimension, and the next
		// check then returns false.
		CssDimension castedOther = TypeHelper.<CssDimension> cast(other, CssDimension.class);
		if (ObjectUtils.referenceEquals(null, castedOther)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, castedOther)) {
			return true;
		}

		// The type is always 18, so the unit is compared as well, and 1 with "vw" differs from 1 with "vh".
		return Int16.equalValues(getType(), castedOther.getType())
				&& SingleUtils.areEqual(this.value, castedOther.value)
				&& Objects.equals(this.unit, castedOther.unit);
	}
}
