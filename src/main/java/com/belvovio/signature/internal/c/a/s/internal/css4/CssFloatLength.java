/*
 * Stores a float together with a short unit index. The index is both the node type given to the
 * base class and a 1-based position in the units table, so one number drives the type, the suffix
 * in the text and equality. Values are read back through getFloatValue unconverted.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssFloatLength extends CssValueBase {
	public CssFloatLength(float value, short unitIndex) {
		// The unit index doubles as the node type, so getType later returns the unit index.
		super(unitIndex);
		this.value = value;
		this.unitIndex = unitIndex;
	}

	public static CssFloatLength of(float value, short unitIndex) {
		return new CssFloatLength(value, unitIndex);
	}

	private float value;

	private short unitIndex;
	/**
	 * The table is read at unitIndex - 1. Index 1 gives the first, empty entry, 2 gives "%" and 5
	 * gives "px". Only indexes 1 to 18 are in range; 0 or 19 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	protected static final String[] units;

	static {
		units = 
				new String[] { StringHelper.EMPTY, "%", "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad",
						"grad", "ms", "s", "Hz", "kHz" /* 16 */, StringHelper.EMPTY };
	}

	@Override
	public String getCssText() {
		// The formatted number is concatenated with the suffix and no space, so 12 with index 5
		// renders as the number followed by "px".
		return StringHelper.concat(new String[] { 
				SingleUtils.format(this.value, StyleResolver.ENGLISH_US_LOCALE),

				units[this.unitIndex - 1] });
	}


	@Override
	public void setCssText(String value) {
		throw new SettingsException((byte)15);
	}

	@Override
	public float getFloatValue(short unitType) {
		// The requested unitType is ignored, and the value is returned in its own unit.
		return this.value;
	}

	@Override
	protected boolean isEqual(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue other) {
		CssFloatLength castedOther = TypeHelper.<CssFloatLength> cast(other, CssFloatLength.class);
		if (ObjectUtils.referenceEquals(null, castedOther)) {
			return false;
		}

		if (ObjectUtils.referenceEquals(this, castedOther)) {
			return true;
		}

		// Because the type equals the unit index, this also requires the same unit: 5 "%" and 5
		// "px" are not equal.
		return Int16.equalValues(getType(), castedOther.getType())
				&& SingleUtils.areEqual(this.value, castedOther.value);
	}
}
