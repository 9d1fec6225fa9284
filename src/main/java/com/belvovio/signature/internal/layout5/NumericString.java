/*
 * Keeps a number as a string and turns it into a double on demand, trying plain parsing first,
 * then the OOXML attribute reader, then resolution through a ValueResolver.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class NumericString implements Cloneable { NumericString(double val) {value = NumberParser.toStringValue(val); }

	NumericString(String val) {
		if (!StringUtil2.isNotEmpty(val))
		{
			// Input that StringUtil2.isNotEmpty rejects becomes "0", so this constructor never
			// leaves the value empty.
			value = "0";
		}
		else
		{
			value = val;
		}
	}

    final NumericString copy() {
        return (NumericString) memberwiseClone();
    }

	private String value;

	final double evaluate(ValueResolver resolver)
	{
		double v = NumberParser.tryParse(value);
		// NaN is the failure signal from each stage, so a later stage runs only when every earlier
		// one produced NaN.
		if (!Double.isNaN(v))
		{
			return v;
		}
		v = OoxmlAttributeReader.parseDouble(value, null);
		if (!Double.isNaN(v))
		{
			return v;
		}
		return TableUtil.resolve(value, resolver);
	}

	/**
	 Gets numeric string value.

	 @return String representation.
	 */
	final String getString()
	{
		return value;
	}

    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
