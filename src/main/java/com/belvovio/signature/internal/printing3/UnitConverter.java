/*
 * Converts lengths between the four GraphicsUnit2 units using fixed factors. The double overload
 * holds every factor. The int overload rounds its result, and the others convert each component of
 * margins, points, rectangles and sizes on its own. By these factors one display unit equals ten
 * thousandths of an inch.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;

public final class UnitConverter {

	private UnitConverter() {
	}

	/**
	 * Converts a value between the units of {@link GraphicsUnit2}.
	 */
	public static double convert(double value, int fromUnit, int toUnit) {

		// The outer switch picks the source unit and the inner switch the target. A known source
		// with an unknown target breaks out to the exception at the end.
		switch (fromUnit) {
			case GraphicsUnit2.display:
		switch (toUnit) {
			case GraphicsUnit2.display:
				return value;

			case GraphicsUnit2.thousandthsOfAnInch:
				return value * 10;

			case GraphicsUnit2.hundredthsOfAMillimeter:
				// Example: 2 display units are 20 thousandths of an inch, or 0.508 mm, which is
				// 50.8 hundredths of a millimeter.
				return value * 25.4;

			case GraphicsUnit2.tenthsOfAMillimeter:
				return value * 2.54;
		}
				break;

			case GraphicsUnit2.thousandthsOfAnInch:
		switch (toUnit) {
			case GraphicsUnit2.display:
				return value / 10d;

			case GraphicsUnit2.thousandthsOfAnInch:
				return value;

			case GraphicsUnit2.hundredthsOfAMillimeter:
				return value * 2.54;

			case GraphicsUnit2.tenthsOfAMillimeter:
				// A thousandth of an inch is 0.0254 mm, which is 0.254 tenths of a millimeter.
				return value * 0.254;
		}
				break;

			case GraphicsUnit2.hundredthsOfAMillimeter:
		switch (toUnit) {
			case GraphicsUnit2.display:
				return value / 25.4;

			case GraphicsUnit2.thousandthsOfAnInch:
				return value / 2.54;

			case GraphicsUnit2.hundredthsOfAMillimeter:
				return value;

			case GraphicsUnit2.tenthsOfAMillimeter:
				return value / 10;
		}
				break;

			case GraphicsUnit2.tenthsOfAMillimeter:
		switch (toUnit) {
			case GraphicsUnit2.display:
				return value / 2.54;

			case GraphicsUnit2.thousandthsOfAnInch:
				return value / 0.254;

			case GraphicsUnit2.hundredthsOfAMillimeter:
				return value * 10;

			case GraphicsUnit2.tenthsOfAMillimeter:
				return value;
		}
				break;
		}
		// Reached when fromUnit or toUnit is not one of the values 0 to 3.
		throw new NotImplementedException();
	}

	/**
	 * The double result goes through MathUtils.round before narrowing to int. For example, 7
	 * display units to hundredths of a millimeter gives 177.8 before rounding.
	 */
	public static int convert(int value, int fromUnit, int toUnit) {
		return (int) MathUtils.round(convert((double) value, fromUnit, toUnit));
	}

	/**
	 * Each side is converted separately and passed to Margins in left, right, top, bottom order.
	 */
	public static Margins convert(Margins value, int fromUnit, int toUnit) {
		return new Margins(convert(value.getLeft(), fromUnit, toUnit),
				convert(value.getRight(), fromUnit, toUnit), convert(value.getTop(), fromUnit, toUnit),
				convert(value.getBottom(), fromUnit, toUnit));
	}

	public static IntPoint convert(IntPoint value, int fromUnit, int toUnit) {
		return new IntPoint(convert(value.getX(), fromUnit, toUnit), convert(value.getY(), fromUnit, toUnit));
	}

	/**
	 * Position and size are converted independently, so no component depends on another.
	 */
	public static IntRect convert(IntRect value, int fromUnit, int toUnit) {
		return new IntRect(convert(value.getX(), fromUnit, toUnit), convert(value.getY(), fromUnit, toUnit),
				convert(value.getWidth(), fromUnit, toUnit), convert(value.getHeight(), fromUnit, toUnit));
	}

	public static Dimensions convert(Dimensions value, int fromUnit, int toUnit) {
		return new Dimensions(convert(value.getWidth(), fromUnit, toUnit), convert(value.getHeight(), fromUnit, toUnit));
	}

}
