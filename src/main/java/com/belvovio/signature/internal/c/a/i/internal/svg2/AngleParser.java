package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

/**
 * Parses an angle string and converts it to degrees.
 */
public final class AngleParser {
	/**
	 * A fixed en-US culture is used so the decimal separator does not depend on the machine
	 * locale.
	 */
	private static final CultureInfo2 culture = new CultureInfo2("en-US");

	/** 
	 Parses an angle string and converts it to degrees.
	 
	 @param value Angle string. Possible formats: 40deg, 60grad, 1.57rad & 0.25turn.
	 @param angle Angle in degrees.
	 @return Returns true if the angle was parsed successfully.
	*/
	public static boolean parseAngle(String value, float[] angle) {
		value = StringExtensions.trim(value);
		if (StringExtensions.endsWith(value, "deg")) {
			// The unit suffix and any "~" characters are both removed before parsing.
			angle[0] = Convert2.toSingle(StringExtensions.trim(StringExtensions.replace(StringExtensions.replace(value, "deg", StringExtensions.EMPTY), "~", StringExtensions.EMPTY)), culture);
			return true;
		}

		if (StringExtensions.endsWith(value, "grad")) {
			// One gradian is 0.9 degrees, so "100grad" gives 90.
			angle[0] = 0.9f * Convert2.toSingle(StringExtensions.trim(StringExtensions.replace(StringExtensions.replace(value, "grad", StringExtensions.EMPTY), "~", StringExtensions.EMPTY)), culture);
			return true;
		}

		// This must stay after the "grad" check, because "grad" also ends with "rad".
		if (StringExtensions.endsWith(value, "rad")) {
			// Multiplies by degrees per radian (180/π), so "1.57rad" gives about 90.
			angle[0] = (float) (57.29577951308232d * Convert2.toSingle(StringExtensions.trim(StringExtensions.replace(StringExtensions.replace(value, "rad", StringExtensions.EMPTY), "~", StringExtensions.EMPTY)), culture));
			return true;
		}

		if (StringExtensions.endsWith(value, "turn")) {
			angle[0] = 360f * Convert2.toSingle(StringExtensions.trim(StringExtensions.replace(StringExtensions.replace(value, "turn", StringExtensions.EMPTY), "~", StringExtensions.EMPTY)), culture);
			return true;
		}

		// An unrecognised suffix, or a bare number, yields 0 and false.
		angle[0] = 0f;
		return false;
	}

	/**
	 Prevents instances of the {@link AngleParser} class from being created.
	*/
	private AngleParser() {
	}
}
