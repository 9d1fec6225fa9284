/*
 * Converts an angle string ending in deg, grad, rad or turn into degrees and stores it in the
 * first slot of the caller's array. The return value tells whether a unit was recognised. Each
 * branch removes the unit text and any tilde, trims, parses the number with the invariant culture,
 * then scales it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.shared.system.AngleConverter;
import com.belvovio.signature.internal.vendor.office.cells.shared.system.StringUtil;
import com.belvovio.signature.internal.vendor.office.cells.shared.system.globalization.CultureProvider;

class AngleParser {

	public static boolean parseAngle(String inputString, float[] outputAngle) {
		String val = inputString.trim();

		if (val.endsWith("deg")) {
			outputAngle[0] = AngleConverter.parse(StringUtil.replace(StringUtil.replace(val, "deg", ""), "~", "").trim(), CultureProvider.invariant());
			return true;
		}

		// Checked before rad because every grad string also ends with rad; in the other order
		// 100grad would be taken by the rad branch.
		if (val.endsWith("grad")) {
			outputAngle[0] = 0.9f * AngleConverter.parse(StringUtil.replace(StringUtil.replace(val, "grad", ""), "~", "").trim(), CultureProvider.invariant());
			return true;
		}

		if (val.endsWith("rad")) {
			// One radian is 180/π degrees, so 1rad gives about 57.3.
			outputAngle[0] = (float) (57.29577951308232 * AngleConverter.parse(StringUtil.replace(StringUtil.replace(val, "rad", ""), "~", "").trim(), CultureProvider.invariant()));
			return true;
		}

		if (val.endsWith("turn")) {
			outputAngle[0] = 360.0f * AngleConverter.parse(StringUtil.replace(StringUtil.replace(val, "turn", ""), "~", "").trim(), CultureProvider.invariant());
			return true;
		}

		outputAngle[0] = 0;
		return false;
	}
}
