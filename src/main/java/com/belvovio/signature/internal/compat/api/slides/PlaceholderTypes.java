/*
 * Converts between arrays of int units and arrays of AdjustValue objects, with one private static
 * pair of methods per layout. Each apply method reads units and writes ticks or minutes into the
 * caller's adjusts in place. Each compute method reads those values back into a newly allocated
 * int array. Many pairs scale by width or height over the smaller of the two, so a shape with
 * equal sides passes values through unscaled. Callers must pass non-zero sizes wherever a method
 * divides by them.
 */
package com.belvovio.signature.internal.compat.api.slides;

import com.belvovio.signature.internal.compat.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

// Conversions between shape adjustment values and their stored integer units,
// in paired apply and compute forms.
class PlaceholderTypes {
	/**
	 * Loops over the shorter of the two arrays, so extra units or adjusts are left untouched. With
	 * width 200, height 100 and a stored 10800: (21600-10800)*1000/216 = 50000, and scaling by
	 * 200/100 gives 100000 ticks.
	 */
	private static void applyInvertedAngles(float width, float height, AdjustValue[] adjusts, int[] units) {
		int count = MathUtil.min(adjusts.length, units.length);
		for (int index = 0; index < count; index++) {
			int stored = units[index];
			double degrees = ((double) (MathUtil.roundToEven(((21600 - stored) * 1000.0) / 216.0d * width / MathUtil.min(height, width))));
			adjusts[index].setTicks(TypeHelper.toLong(degrees, 14));
		}
	}
	/**
	 * Never returns more than eight entries. Tracing 100000 ticks at width 200, height 100:
	 * 100000/1000*216 = 21600, then /200*100 = 10800, and 21600-10800 gives back the stored 10800.
	 */
	private static int[] computeInvertedAngles(float width, float height, AdjustValue[] adjusts) {
		int count = MathUtil.min(adjusts.length, 8);
		int[] result = new int[count];
		for (int index = 0; index < count; index++) {
			float ticks = adjusts[index].getTicks();
			double inverted = ((double) (MathUtil.roundToEven(21600.0f - (ticks / 1000) * 216.0f / width * MathUtil.min(height, width))));
			result[index] = TypeHelper.toInt(inverted, 14);
		}
		return result;
	}

	private static void applyRotationAngles(float width, float height, AdjustValue[] adjusts, int[] units) {
		int count = MathUtil.min(adjusts.length, units.length);
		for (int index = 0; index < count; index++) {
			int stored = units[index];
			// Java's % keeps the sign of the dividend, so -5898240 gives -90 here; the check below
			// lifts it to 270.
			float percent = stored / 65536.0f % 360.0f;
			double degrees = ((double) (MathUtil.roundToEven(percent)));
			adjusts[index].setMinutes((float) TypeHelper.toLong(degrees, 14));
			// Adding 360 once is enough to make the value non-negative, because % has already kept
			// its magnitude under 360.
			if (adjusts[index].getMinutes() < 0) {
				adjusts[index].setMinutes(adjusts[index].getMinutes() + 360);
			}
		}
	}
	/**
	 * Multiplies minutes straight back by 65536 with no wrap, so 270 minutes gives 17694720.
	 */
	private static int[] computeRotationAngles(float width, float height, AdjustValue[] adjusts) {
		int count = MathUtil.min(adjusts.length, 8);
		int[] result = new int[count];
		for (int index = 0; index < count; index++) {
			float minutes = adjusts[index].getMinutes();
			double rotation = ((double) (MathUtil.roundToEven(minutes * 65536)));
			result[index] = TypeHelper.toInt(rotation, 14);
		}
		return result;
	}

	/**
	 * Values are ints taken modulo 360, with no scaling or rounding, so -30 becomes 330.
	 */
	private static void applyReversedAngles(float width, float height, AdjustValue[] adjusts, int[] units) {
		int count = MathUtil.min(adjusts.length, units.length);
		// Walks the units backwards: with three units, adjusts[0] takes units[2] and adjusts[2]
		// takes units[0].
		for (int index = 0, j = count - 1; j >= 0; j--, index++) {
			int stored = units[j];
			adjusts[index].setMinutes(stored % 360);
			if (adjusts[index].getMinutes() < 0) {
				adjusts[index].setMinutes(adjusts[index].getMinutes() + 360);
			}
		}
	}
	private static int[] computeReversedAngles(float width, float height, AdjustValue[] adjusts) {
		int count = MathUtil.min(adjusts.length, 8);
		int[] result = new int[count];
		// Reverses the order the same way, so applying and then computing restores the original
		// order for up to eight values.
		for (int index = 0, j = count - 1; j >= 0; j--, index++) {
			float minutes = adjusts[j].getMinutes();
			double reversed = ((double) (MathUtil.roundToEven(minutes)));
			result[index] = TypeHelper.toInt(reversed, 14);
		}
		return result;
	}

	/**
	 * Ignores width and height. It shifts by 15510 before scaling by 500/216, so a stored 15726
	 * gives 500 ticks.
	 */
	private static void applyOffsetAngles(float width, float height, AdjustValue[] adjusts, int[] units) {
		int count = MathUtil.min(adjusts.length, units.length);
		for (int index = 0; index < count; index++) {
			int stored = units[index];
			double percent = ((double) (MathUtil.roundToEven(((stored - 15510) * 500.0) / 216.0d)));
			adjusts[index].setTicks(TypeHelper.toLong(percent, 14));
		}
	}
	private static int[] computeOffsetAngles(float width, float height, AdjustValue[] adjusts) {
		int count = MathUtil.min(adjusts.length, 8);
		int[] result = new int[count];
		for (int index = 0; index < count; index++) {
			float ticks = adjusts[index].getTicks();
			// Undoes the shift: 500 ticks give 500/500*216+15510 = 15726.
			double offset = ((double) (MathUtil.roundToEven((ticks / 500) * 216.0f + 15510.0f)));
			result[index] = TypeHelper.toInt(offset, 14);
		}
		return result;
	}

	/**
	 * Uses fixed indices, so units needs at least two entries and adjusts at least three.
	 */
	private static void applyArcAngles(float width, float height, AdjustValue[] adjusts, int[] units) {
		float n = units[0];
		// Divides units[0] by 65536 to get degrees, then converts to radians. Taking atan2 of the
		// sine times height against the cosine times width maps the angle through the aspect
		// ratio. With equal sides, 2949120 gives 45.
		double h = ((double) (n / 65536.0f / 180.0f * 3.1415926535897931));
		double degrees = ((double) (MathUtil.roundToEven(MathUtil.atan2(MathUtil.sin(h) * height, MathUtil.cos(h) *
				width) / 3.1415926535897931 * 180.0)));
		adjusts[0].setMinutes((float) TypeHelper.toLong(degrees, 14));
		if (adjusts[0].getMinutes() < 0) {
			adjusts[0].setMinutes(adjusts[0].getMinutes() + 360);
		}
		// Mirrors the first angle about 180, so 45 gives 135.
		adjusts[1].setMinutes(180 - adjusts[0].getMinutes());
		if (adjusts[1].getMinutes() < 0) {
			adjusts[1].setMinutes(adjusts[1].getMinutes() + 360);
		}
		// Scales units[1] by 1000/216 with no aspect correction, so 10800 gives 50000 ticks.
		double percent = ((double) (MathUtil.roundToEven(units[1] * 1000.0 / 216.0)));
		adjusts[2].setTicks(TypeHelper.toLong(percent, 14));
	}
	/**
	 * Reads only adjusts[0] and adjusts[2]. Because atan returns values between -90 and 90
	 * degrees, result[0] always lies within that range times 65536.
	 */
	private static int[] computeArcAngles(float width, float height, AdjustValue[] adjusts) {
		int[] result = new int[2];
		float percent = adjusts[0].getMinutes();
		result[0] = TypeHelper.toInt(MathUtil.roundToEven(MathUtil.atan(MathUtil.tan(percent / 180.0f * 3.1415926535897931)
				/ height * width) * 65536 * 180 / 3.1415926535897931), 14);
		// Reverses the third value: 50000 ticks times 216/1000 give 10800.
		double offset = adjusts[2].getTicks() / 1000.0f * 216.0f;
		result[1] = TypeHelper.toInt(MathUtil.roundToEven(offset), 14);
		return result;
	}

	/**
	 * Like applyArcAngles, except units[0] and units[1] are each passed through the same atan2
	 * aspect mapping.
	 */
	private static void applyTwoArcAngles(float width, float height, AdjustValue[] adjusts, int[] units) {
		float n = units[0];
		double h = ((double) (n / 65536.0f / 180.0f * 3.1415926535897931));
		double degrees = ((double) (MathUtil.roundToEven(MathUtil.atan2(MathUtil.sin(h) * height, MathUtil.cos(h) *
				width) / 3.1415926535897931 * 180.0)));
		adjusts[0].setMinutes((float) TypeHelper.toLong(degrees, 14));
		if (adjusts[0].getMinutes() < 0) {
			adjusts[0].setMinutes(adjusts[0].getMinutes() + 360);
		}
		n = units[1];
		double i = ((double) (n / 65536.0f / 180.0f * 3.1415926535897931));
		double offset = ((double) (MathUtil.roundToEven(MathUtil.atan2(MathUtil.sin(i) * height, MathUtil.cos(i) *
				width) / 3.1415926535897931 * 180.0)));
		adjusts[1].setMinutes((float) TypeHelper.toLong(offset, 14));
		if (adjusts[1].getMinutes() < 0) {
			adjusts[1].setMinutes(adjusts[1].getMinutes() + 360);
		}
		double percent = ((double) (MathUtil.roundToEven(units[1] * 1000.0 / 216.0)));
		adjusts[2].setTicks(TypeHelper.toLong(percent, 14));
	}
	/**
	 * Returns two units: the first from adjusts[0] through tan and atan, scaled by width over
	 * height, and the second from adjusts[2]. adjusts[1] is not read.
	 */
	private static int[] computeTwoArcAngles(float width, float height, AdjustValue[] adjusts) {
		int[] result = new int[2];
		double radianAngle = adjusts[0].getMinutes() / 180.0f * 3.1415926535897931;
		double angle = MathUtil.roundToEven(MathUtil.atan(MathUtil.tan(radianAngle) / height * width) * 65536 * 180 /
				3.1415926535897931);
		result[0] = TypeHelper.toInt(angle, 14);
		// The long ticks are multiplied by 216L before the float division.
		angle = adjusts[2].getTicks() * 216L / 1000.0f;
		result[1] = TypeHelper.toInt(MathUtil.roundToEven(angle), 14);
		return result;
	}

	/**
	 * Only the first value is scaled by height over the smaller side. With width 100, height 200
	 * and units[0] of 2160, 2160*1000/216 = 10000 becomes 20000.
	 */
	private static void applyScaledPair(float width, float height, AdjustValue[] adjusts, int[] units) {
		int val1 = units[0];
		int val2 = units[1];
		double result1 = ((double) (MathUtil.roundToEven((val1 * 1000.0 / 216.0) * height /
				MathUtil.min(height, width))));
		adjusts[0].setTicks(TypeHelper.toLong(result1, 14));
		double result2 = ((double) (MathUtil.roundToEven((val2 * 1000.0 / 216.0))));
		adjusts[1].setTicks(TypeHelper.toLong(result2, 14));
	}
	private static int[] computeScaledPair(float width, float height, AdjustValue[] adjusts) {
		int[] result = new int[2];
		float ticks1 = adjusts[0].getTicks();
		// Reverses that scaling: 20000 ticks at width 100, height 200 give 20000/1000*216/200*100
		// = 2160.
		double result1 = MathUtil.roundToEven((ticks1 / 1000) * 216.0f / height * MathUtil.min(height, width));
		result[0] = TypeHelper.toInt(result1, 14);
		long ticks2 = adjusts[1].getTicks();
		double result2 = MathUtil.roundToEven(ticks2 * 216L / 1000.0f);
		result[1] = TypeHelper.toInt(result2, 14);
		return result;
	}

	/**
	 * Reads the units in swapped order. adjusts[0] comes from units[1] via (10800-v)*2000/216, so
	 * 5400 gives 50000. adjusts[1] comes from units[0], inverted against 21600 and scaled by
	 * width.
	 */
	private static void applyCornerAngles(float width, float height, AdjustValue[] adjusts, int[] units) {
		int val1 = units[1];
		int val2 = units[0];
		double result1 = ((double) (MathUtil.roundToEven((10800 - val1) * 2000.0 / 216.0)));
		adjusts[0].setTicks(TypeHelper.toLong(result1, 14));
		double result2 = ((double) (MathUtil.roundToEven((21600 - val2) * 1000.0 / 216.0 * width /
				MathUtil.min(height, width))));
		adjusts[1].setTicks(TypeHelper.toLong(result2, 14));
	}
	/**
	 * Restores the swapped order, so result[0] comes from adjusts[1]. 50000 ticks in adjusts[0]
	 * give 10800-25*216 = 5400.
	 */
	private static int[] computeCornerAngles(float width, float height, AdjustValue[] adjusts) {
		int[] result = new int[2];
		float ticks1 = adjusts[1].getTicks();
		double result1 = MathUtil.roundToEven(21600.0f - (ticks1 / 1000) * 216.0f / width * MathUtil.min(height,
				width));
		result[0] = TypeHelper.toInt(result1, 14);
		float ticks2 = adjusts[0].getTicks();
		double result2 = MathUtil.roundToEven(10800.0f - (ticks2 / 2000) * 216.0f);
		result[1] = TypeHelper.toInt(result2, 14);
		return result;
	}

	/**
	 * Same swap and first formula as applyCornerAngles, but the second value skips the 21600
	 * inversion.
	 */
	private static void applySwappedCorners(float width, float height, AdjustValue[] adjusts, int[] units) {
		int val1 = units[1];
		int val2 = units[0];
		double result1 = ((double) (MathUtil.roundToEven((10800 - val1) * 2000.0 / 216.0)));
		adjusts[0].setTicks(TypeHelper.toLong(result1, 14));
		double result2 = ((double) (MathUtil.roundToEven((val2 * 1000.0 / 216.0) * width /
				MathUtil.min(height, width))));
		adjusts[1].setTicks(TypeHelper.toLong(result2, 14));
	}
	private static int[] computeSwappedCorners(float width, float height, AdjustValue[] adjusts) {
		int[] result = new int[2];
		float ticks1 = adjusts[1].getTicks();
		double result1 = MathUtil.roundToEven((ticks1 / 1000) * 216.0f / width * MathUtil.min(height,
				width));
		result[0] = TypeHelper.toInt(result1, 14);
		float ticks2 = adjusts[0].getTicks();
		double result2 = MathUtil.roundToEven(10800.0f - (ticks2 / 2000) * 216.0f);
		result[1] = TypeHelper.toInt(result2, 14);
		return result;
	}

	/**
	 * Same as applyCornerAngles, except the second value is scaled by height rather than width
	 * over the smaller side.
	 */
	private static void applyCornerAnglesB(float width, float height, AdjustValue[] adjusts, int[] units) {
		int val1 = units[1];
		int val2 = units[0];
		double result1 = ((double) (MathUtil.roundToEven((10800 - val1) * 2000.0 / 216.0)));
		adjusts[0].setTicks(TypeHelper.toLong(result1, 14));
		double result2 = (MathUtil.roundToEven((21600 - val2) * 1000.0 / 216.0 * height /
				MathUtil.min(height, width)));
		adjusts[1].setTicks(TypeHelper.toLong(result2, 14));
	}
	private static int[] computeCornerAnglesB(float width, float height, AdjustValue[] adjusts) {
		int[] result = new int[2];
		// Dividing by height here reverses the height scaling done in applyCornerAnglesB.
		float ticks1 = adjusts[1].getTicks();
		double result1 = MathUtil.roundToEven(21600.0f - (ticks1 / 1000) * 216.0f / height * MathUtil.min(height,
				width));
		result[0] = TypeHelper.toInt(result1, 14);
		float ticks2 = adjusts[0].getTicks();
		double result2 = MathUtil.roundToEven(10800.0f - (ticks2 / 2000) * 216.0f);
		result[1] = TypeHelper.toInt(result2, 14);
		return result;
	}

	/**
	 * Swaps the units and scales by height with no inversion. units[0] of 2160 at width 100,
	 * height 200 gives 20000 ticks.
	 */
	private static void applyCornerAnglesC(float width, float height, AdjustValue[] adjusts, int[] units) {
		int val1 = units[1];
		int val2 = units[0];
		double result1 = ((double) (MathUtil.roundToEven((10800 - val1) * 2000.0 / 216.0)));
		adjusts[0].setTicks(TypeHelper.toLong(result1, 14));
		double result2 = (MathUtil.roundToEven((val2 * 1000.0 / 216.0) * height / MathUtil.min(height,
				width)));
		adjusts[1].setTicks(TypeHelper.toLong(result2, 14));
	}
	private static int[] computeCornerAnglesC(float width, float height, AdjustValue[] adjusts) {
		int[] result = new int[2];
		float ticks1 = adjusts[1].getTicks();
		double result1 = MathUtil.roundToEven((ticks1 / 1000) * 216.0f / height * MathUtil.min(height,
				width));
		result[0] = TypeHelper.toInt(result1, 14);
		float ticks2 = adjusts[0].getTicks();
		double result2 = MathUtil.roundToEven(10800.0f - (ticks2 / 2000) * 216.0f);
		result[1] = TypeHelper.toInt(result2, 14);
		return result;
	}

	/**
	 * Needs at least two adjusts. Only the first value comes from units; adjusts[1] always gets
	 * 115470.
	 */
	private static void applySingleAngle(float width, float height, AdjustValue[] adjusts, int[] units) {
		int n = units[0];
		double angle = n * 1000.0 / 216.0 * width / MathUtil.min(height, width);
		double result = ((double) (MathUtil.roundToEven(angle)));
		adjusts[0].setTicks(TypeHelper.toLong(result, 14));
		adjusts[1].setTicks(115470L);
	}
	/**
	 * Returns a single unit, so the fixed second adjust is not carried back.
	 */
	private static int[] computeSingleAngle(float width, float height, AdjustValue[] adjusts) {
		int[] result = new int[1];
		float ticks = adjusts[0].getTicks();
		double result1 = MathUtil.roundToEven((ticks / 1000) * 216.0f / width * MathUtil.min(height, width));
		result[0] = TypeHelper.toInt(result1, 14);
		return result;
	}

	/**
	 * Ignores units, width and height, and writes two fixed tick values.
	 */
	private static void applyConstantAngles(float width, float height, AdjustValue[] adjusts, int[] units) {
		adjusts[0].setTicks(105146L);
		adjusts[1].setTicks(110557L);
	}
	/**
	 * Returns an empty array whatever the adjusts hold.
	 */
	private static int[] computeEmptyAngles(float width, float height, AdjustValue[] adjusts) {
		return new int[0];
	}

	/**
	 * Keeps the units in their given order, unlike the corner methods.
	 */
	private static void applyPairAngles(float width, float height, AdjustValue[] adjusts, int[] units) {
		int angleA = units[0];
		int angleB = units[1];
		double result1 = ((double) (MathUtil.roundToEven((10800 - angleA) * 2000.0 / 216.0)));
		adjusts[0].setTicks(TypeHelper.toLong(result1, 14));
		double result2 = ((double) (MathUtil.roundToEven((angleB * 1000.0 / 216.0) * height /
				MathUtil.min(height, width))));
		adjusts[1].setTicks(TypeHelper.toLong(result2, 14));
	}
	private static int[] computePairAngles(float width, float height, AdjustValue[] adjusts) {
		int[] result = new int[2];
		float ticks1 = adjusts[0].getTicks();
		// 50000 ticks give 10800-5400 = 5400.
		double result1 = MathUtil.roundToEven(10800.0f - (ticks1 / 2000) * 216.0f);
		result[0] = TypeHelper.toInt(result1, 14);
		float ticks2 = adjusts[1].getTicks();
		double result2 = MathUtil.roundToEven((ticks2 / 1000) * 216.0f / height * MathUtil.min(height,
				width));
		result[1] = TypeHelper.toInt(result2, 14);
		return result;
	}

	/**
	 * Needs three units and three adjusts. units[1] becomes val1 and units[0] becomes val2.
	 */
	private static void applyThreeValueAngles(float width, float height, AdjustValue[] adjusts, int[] units) {
		double minimumValue = MathUtil.min(width, height);
		int val1 = units[1];
		int val2 = units[0];
		// With equal sides, units[0] of 10800 and units[1] of 16200 give (32400-10800-21600) = 0
		// ticks.
		double calculationA1 = (2 * val1 - val2 - 21600) * 1000.0;
		double calculationA2 = calculationA1 / 216.0d;
		double calculationA3 = calculationA2 * height;
		double calculationA4 = calculationA3 / minimumValue;
		double calculationA5 = MathUtil.roundToEven(calculationA4);
		long result1 = TypeHelper.toLong(calculationA5, 14);
		adjusts[0].setTicks(result1);
		double calculationB1 = 2 * (val1 - val2) * 1000.0;
		double calculationB2 = calculationB1 / 216.0d;
		double calculationB3 = calculationB2 * height;
		double calculationB4 = calculationB3 / minimumValue;
		double calculationB5 = MathUtil.roundToEven(calculationB4);
		long calculationC = TypeHelper.toLong(calculationB5, 14);
		// The second value is the scaled 2*(val1-val2) minus the first value read back from
		// adjusts[0]. In the example that is 50000-0 = 50000.
		long result2 = (calculationC - adjusts[0].getTicks());
		adjusts[1].setTicks(result2);
		int val3 = units[2];
		double calculationD1 = (val3);
		double calculationD2 = calculationD1 * calculationD1;
		// 4.6656E8 is 21600 squared, so the two square roots reduce to |units[2]|/21600. That
		// means 10800 becomes 0.5 and then 50000 ticks. The radicand stays non-negative only while
		// |units[2]| is at most 21600.
		double calculationD3 = 4.6656E8 - calculationD2;
		double calculationD4 = MathUtil.sqrt(calculationD3);
		double calculationD5 = calculationD4 / 21600;
		double calculationE1 = calculationD5 * calculationD5;
		double calculationE2 = 1.0 - calculationE1;
		double calculationE3 = MathUtil.sqrt(calculationE2);
		double calculationE4 = 100000 * calculationE3;
		double calculationE5 = calculationE4 * width;
		double calculationE6 = calculationE5 / minimumValue;
		double calculationE7 = MathUtil.roundToEven(calculationE6);
		long result3 = TypeHelper.toLong(calculationE7, 14);
		adjusts[2].setTicks(result3);
	}
	private static int[] computeThreeValueAngles(float width, float height, AdjustValue[] adjusts) {
		double minimumValue = MathUtil.min(width, height);
		long ticksA = adjusts[0].getTicks();
		double calculationA1 = ticksA * minimumValue;
		double calculationA2 = calculationA1 / height;
		double calculationA3 = calculationA2 * 216.0d;
		double calculationA4 = calculationA3 / 1000;
		double calculationA5 = calculationA4 + 21600.0d;
		long ticksB1 = adjusts[0].getTicks();
		long ticksB2 = adjusts[1].getTicks();
		double calculationB1 = (ticksB1 + ticksB2);
		double calculationB2 = calculationB1 * minimumValue;
		double calculationB3 = calculationB2 / height;
		double calculationB4 = calculationB3 * 216.0d;
		double calculationB5 = calculationB4 / 1000;
		double calculationB6 = calculationB5 / 2;
		int[] result = new int[3];
		// Starts from 21600 plus the scaled adjusts[0], minus half the scaled sum. With equal
		// sides, ticks of 0 and 50000 give 21600-5400 = 16200.
		double firstAngle = calculationA5 - calculationB6;
		result[1] = TypeHelper.toInt(MathUtil.roundToEven(firstAngle), 14);
		// Subtracts the half-sum from the already rounded result[1], so 16200-5400 restores 10800.
		double midAngle = result[1] - calculationB6;
		result[0] = TypeHelper.toInt(MathUtil.roundToEven(midAngle), 14);
		long ticksC = adjusts[2].getTicks();
		double calculationC1 = ticksC * minimumValue;
		double calculationC2 = calculationC1 / width;
		double calculationC3 = calculationC2 / 100000;
		// 50000 ticks give 0.5, squared to 0.25. The square root of 0.75 squared and times 21600
		// squared is 349920000, and sqrt(466560000-349920000) = 10800. The sign of units[2] is
		// lost.
		double calculationC4 = MathUtil.pow(calculationC3, 2);
		double calculationC5 = 1.0 - calculationC4;
		double ratio = MathUtil.sqrt(calculationC5);
		double calculationD1 = ratio * 21600;
		double calculationD2 = ratio * 21600;
		double calculationD3 = calculationD2 * calculationD1;
		double calculationD4 = 4.6656E8 - calculationD3;
		double calculationD5 = MathUtil.sqrt(calculationD4);
		double lastAngle = calculationD5;
		result[2] = TypeHelper.toInt(MathUtil.roundToEven(lastAngle), 14);
		return result;
	}

}
