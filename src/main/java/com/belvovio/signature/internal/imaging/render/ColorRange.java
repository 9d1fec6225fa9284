/*
 * Immutable pair of a low and a high color, both required to be present and non-empty, with
 * equality and hashing based on both values.
 */
package com.belvovio.signature.internal.imaging.render;

import com.belvovio.signature.internal.engine.shared.common.formats.drawing.Color2;
import com.belvovio.signature.internal.engine.shared.common.formats.errors.ArgumentNullException2;

public class ColorRange
{
	// 6: Fields

	private final Color2 lowColor;
	private final Color2 highColor;

	// 5: Constructors

	public ColorRange (Color2 lowColor, Color2 highColor)
		{
			// Empty colors are rejected as well as null ones, so the getters never return null or
			// empty colors.
			if (lowColor == null || lowColor.isEmpty()) throw new ArgumentNullException2("lowColor");
			if (highColor == null || highColor.isEmpty()) throw new ArgumentNullException2("highColor");

			this.lowColor = lowColor;
			this.highColor = highColor;
		}

	// 4: Properties

	public Color2 getLowColor ()
		{
			return this.lowColor;
		}

	public Color2 getHighColor ()
		{
			return this.highColor;
		}

	// 2: Methods

	@Override
	public int hashCode()
	{
		// Combines the hashes as (lowHash * 397) XOR highHash, so swapping low and high normally
		// changes the hash.
		int result = lowColor.hashCode();
		result *= 397;
		result ^= highColor.hashCode();
		return result;
	}

	@Override
	public boolean equals (final Object obj)
		{
			// Also returns false for null, since instanceof fails on null.
			if (!(obj instanceof ColorRange)) return false;
			ColorRange other = (ColorRange) obj;
			// Both colors must match in their own positions; a range with low and high swapped is
			// not equal.
			return other.highColor.equals(this.highColor) && other.lowColor.equals(this.lowColor);
		}
}
