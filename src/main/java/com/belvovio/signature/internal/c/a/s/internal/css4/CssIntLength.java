/*
 * Like CssFloatLength but with an int value. The short unit index is both the node type and a
 * 1-based position in the units table. The text is the formatted int plus its suffix. getIntValue
 * and getFloatValue return the stored value unconverted, and equality compares the type and the
 * integer.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssIntLength extends CssValueBase {
	public CssIntLength(int value, short unitIndex) {
		super(unitIndex);
		this.value = value;
		this.unitIndex = unitIndex;
	}

	private int value;

	private short unitIndex;
	/**
	 * This is the same 18-entry table as CssFloatLength.units, read at unitIndex - 1, so only
	 * indexes 1 to 18 are valid.
	 */
	protected static final String[] units;

	static {
		units = 
				new String[] { StringHelper.EMPTY, "%", "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad",
						"grad", "ms", "s", "Hz", "kHz" /* 16 */, StringHelper.EMPTY };
	}

	@Override
	public String getCssText() {
		// The int is formatted with StyleResolver.ENGLISH_US_LOCALE so the output does not depend
		// on the default locale.
		return StringHelper.concat(new String[] { 
				Int32Helper.format(this.value, StyleResolver.ENGLISH_US_LOCALE),
				units[this.unitIndex - 1] });
	}

	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)15);
	}

	@Override
	public float getFloatValue(short unitType) {
		// The int is widened to float, which loses precision above 2^24: 16777217 becomes
		// 16777216.0f.
		return this.value;
	}


	@Override
	public int getIntValue(short unitType) {
		return this.value;
	}

	@Override
	protected boolean isEqual(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue other) {
		CssIntLength castedOther = TypeHelper.<CssIntLength> cast(other, CssIntLength.class);
		if (ObjectUtils.referenceEquals(null, castedOther)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, castedOther)) {
			return true;
		}

		// The type check also compares units, since the type is the unit index.
		return Int16.equalValues(getType(), castedOther.getType())
				&& Int32Helper.valuesEqual(this.value, castedOther.value);
	}
}
