/*
 * Holds a CMYK color as four 8-bit components packed into one long, plus a flag that tells an
 * empty color apart from a real one. fromCmyk checks each component and packs it, and the getters
 * read each byte back out. The static converters turn RGB input into CMYK with the usual key
 * (black) formula. Other converters turn CMYK back into RGB, either by that inverse formula or
 * through an ICC ColorTransform between a source and a destination profile stream. Equality,
 * hashing and copying all compare or transfer the same two fields.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.shaded.imaging.core.internal.color.ColorTransform;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

@FormatInfoMarker
public class CmykColor extends CloneBase
{
	/**
	 * A shared instance with hasValue false, returned by getEmpty.
	 */
	private static final CmykColor empty = new CmykColor();
	/**
	 * Cyan fills bits 24 to 31, magenta 16 to 23, yellow 8 to 15 and black 0 to 7 of packed.
	 */
	private static final int cyanShift = 24;
	private static final int magentaShift = 16;
	private static final int yellowShift = 8;
	private static final int blackShift = 0;
	private boolean hasValue;
	/**
	 * Only the low 32 bits are ever set, because packCmyk masks its result with 0xFFFFFFFFL.
	 */
	private long packed;

	public CmykColor()
	{
		hasValue = false;
		packed = 0;
	}

	private CmykColor(long packedValue)
	{
		packed = packedValue;
		hasValue = true;
	}

	public static CmykColor getEmpty()
	{
		return empty;
	}

	// Summary:
	//     Gets the cyan component value of this CMYK color.
	//
	// Returns:
	//     Value in range from 0 to 255.
	public final byte getCyan()
	{
		// The result is a signed Java byte, so a component of 128 or more comes back negative;
		// callers mask it with 0xFF, as the converters below do.
		return (byte)((packed >> cyanShift) & 0xff);
	}

	// Summary:
	//     Gets the magenta component value of this CMYK color.
	//
	// Returns:
	//     Value in range from 0 to 255.
	public final byte getMagenta()
	{
		return (byte)((packed >> magentaShift) & 0xff);
	}

	// Summary:
	//     Gets the yellow component value of this CMYK color.
	//
	// Returns:
	//     Value in range from 0 to 255.
	public final byte getYellow()
	{
		return (byte)((packed >> yellowShift) & 0xff);
	}

	// Summary:
	//     Gets the black component value of this CMYK color.
	//
	// Returns:
	//     Value in range from 0 to 255.
	public final byte getBlack()
	{
		return (byte)((packed >> blackShift) & 0xff);
	}

	public final boolean isEmpty()
	{
		return !hasValue;
	}

	// Summary:
	//     Creates a CMYK color structure from four values.
	//
	// Parameters:
	//   cyan:
	//     The cyan component value.
	//
	//   magenta:
	//     The magenta component value.
	//
	//   yellow:
	//     The yellow component value.
	//
	//   black:
	//     The black component value.
	//
	// Returns:
	//     The created CMYK color.
	@Deprecated
	public static CmykColor fromCmyk(int cyan, int magenta, int yellow, int black)
	{
		// Each component must lie in 0 to 255 inclusive; for example, 256 for cyan throws
		// ArgumentOutOfRangeException2 naming "cyan", and nothing is packed.
		checkComponent(cyan, "cyan");
		checkComponent(magenta, "magenta");
		checkComponent(yellow, "yellow");
		checkComponent(black, "black");

		return new CmykColor(packCmyk(cyan, magenta, yellow, black));
	}

	@Override
	public int hashCode()
	{
		// Uses the same two fields as equals, so equal colors hash alike.
		return Int64Helper.hash(packed) ^ BooleanHelper.toInt(hasValue);
	}

	private static void checkComponent(int value, String name)
	{
		if (value < 0 || value > 255)
		{
			throw new ArgumentOutOfRangeException2(name);
		}
	}

	/**
	 * A cyan of 128 or more sets the int's sign bit after the shift; the final 0xFFFFFFFFL mask
	 * keeps only the low 32 bits, so the long stays non-negative.
	 */
	private static long packCmyk(int cyan, int magenta, int yellow, int black)
	{
		int packed = ((cyan << cyanShift) | (magenta << magentaShift) | (yellow << yellowShift) | (black << blackShift));
		return TypeHelper.castInt(packed, 9) & 0xFFFFFFFFL;
	}

	@Deprecated
	public static CmykColor[] fromArgbArray(int[] argb)
	{
		CmykColor[] results = (CmykColor[])DotNetArray.unbox(DotNetArray.createInstance(TypeHelper.typeOf(CmykColor.class), argb.length));
		for (int i = 0; i < argb.length; i++)
		{
			int red = (argb[i] >> 16) & 0xFF;
			int green = (argb[i] >> 8) & 0xFF;
			int blue = argb[i] & 0xFF;
			// Same RGB to CMYK formula as fromArgb; each result is written into the existing array
			// element through copyTo.
			int key = MathUtil.min(MathUtil.min(255 - blue, 255 - green), 255 - red);
			if (key < 255)
			{
				fromCmyk((255 * (255 - red - key)) / (255 - key), (255 * (255 - green - key)) / (255 - key), (255 * (255 - blue - key)) / (255 - key), key).copyTo(results[i]);
			}
			else
			{
				fromCmyk(0, 0, 0, key).copyTo(results[i]);
			}
		}
		return results;
	}

	@Deprecated
	public static DrawingColor[] toDrawingColors(CmykColor[] cmyk)
	{
		DrawingColor[] array = (DrawingColor[])DotNetArray.unbox(DotNetArray.createInstance(TypeHelper.typeOf(DrawingColor.class), cmyk.length));
		for (int i = 0; i < cmyk.length; i++)
		{
			// Inverse formula per channel with integer division: for example, C=0, M=127, Y=255,
			// K=0 gives R=255, G=(128*255)/255=128, B=0.
			DrawingColor.fromRgb(((255 - (cmyk[i].getCyan() & 0xFF)) * (255 - (cmyk[i].getBlack() & 0xFF))) / 255, ((255 - (cmyk[i].getMagenta() & 0xFF)) * (255 - (cmyk[i].getBlack() & 0xFF))) / 255, ((255 - (cmyk[i].getYellow() & 0xFF)) * (255 - (cmyk[i].getBlack() & 0xFF))) / 255).copyTo(array[i]);
		}
		return array;
	}

	@Deprecated
	public static int[] toPackedArgb(CmykColor[] cmyk)
	{
		int[] array = new int[cmyk.length];
		for (int i = 0; i < cmyk.length; i++)
		{
			// Alpha is fixed at 255 in the top byte. Each channel result is at most 255, so the
			// shifted fields at 16, 8 and 0 never overlap.
			array[i] = (255 << 24) | (((255 - (cmyk[i].getCyan() & 0xFF)) * (255 - (cmyk[i].getBlack() & 0xFF))) / 255 << 16) | (((255 - (cmyk[i].getMagenta() & 0xFF)) * (255 - (cmyk[i].getBlack() & 0xFF))) / 255 << 8) | ((255 - (cmyk[i].getYellow() & 0xFF)) * (255 - (cmyk[i].getBlack() & 0xFF))) / 255;
		}
		return array;
	}

	@Deprecated
	public static CmykColor fromArgb(int argb)
	{
		int red = (argb >> 16) & 0xFF;
		int green = (argb >> 8) & 0xFF;
		int blue = argb & 0xFF;
		// Alpha is ignored. Key is 255 minus the largest channel; for example, R=255, G=128, B=0
		// gives key 0, then C=0, M=(255*127)/255=127, Y=255, K=0.
		int key = MathUtil.min(MathUtil.min(255 - blue, 255 - green), 255 - red);
		// Pure black (R=G=B=0) gives key 255; that case takes the else branch, which avoids
		// dividing by 255 - key = 0.
		if (key < 255)
		{
			return fromCmyk((255 * (255 - red - key)) / (255 - key), (255 * (255 - green - key)) / (255 - key), (255 * (255 - blue - key)) / (255 - key), key);
		}
		else
		{
			return fromCmyk(0, 0, 0, key);
		}
	}

	@Deprecated
	public static DrawingColor toArgbColor(CmykColor cmyk)
	{
		return DrawingColor.fromRgb(((255 - (cmyk.getCyan() & 0xFF)) * (255 - (cmyk.getBlack() & 0xFF))) / 255, ((255 - (cmyk.getMagenta() & 0xFF)) * (255 - (cmyk.getBlack() & 0xFF))) / 255, ((255 - (cmyk.getYellow() & 0xFF)) * (255 - (cmyk.getBlack() & 0xFF))) / 255);
	}

	@Deprecated
	public static DrawingColor[] toArgbArrayDefault(CmykColor[] cmyk)
	{
		// Converts from a SWOP profile to an sRGB profile, each created fresh for the call.
		return toArgbArray(cmyk, IccProfiles.createSwopProfile().getStream(), IccProfiles.createSrgbProfile().getStream());
	}

	@Deprecated
	public static DrawingColor toArgbDefault(CmykColor cmyk)
	{
		// Passes a copy of cmyk, so the conversion works on a separate instance.
		return toArgbWithProfile(cmyk.copy(), IccProfiles.createSwopProfile().getStream(), IccProfiles.createSrgbProfile().getStream());
	}

	@Deprecated
	public static DrawingColor[] toArgbArray(CmykColor[] cmyk, AsyncStream sourceProfile, AsyncStream destinationProfile)
	{
		// One transform and one pair of buffers are reused for every element, so the profiles are
		// read only once per call.
		ColorTransform colorTransform = new ColorTransform(sourceProfile, destinationProfile);
		double[] rgb = new double[3];
		double[] array2 = new double[4];
		DrawingColor[] array = (DrawingColor[])DotNetArray.unbox(DotNetArray.createInstance(TypeHelper.typeOf(DrawingColor.class), cmyk.length));
		for (int i = 0; i < cmyk.length; i++)
		{
			long packedColor = cmyk[i].getPacked();
			// Components go in C, M, Y, K order, each scaled to 0..1; for example, 255 becomes 1.0
			// and 51 becomes 0.2.
			array2[0] = ((packedColor >> 24) & 0xFF) / 255.0;
			array2[1] = ((packedColor >> 16) & 0xFF) / 255.0;
			array2[2] = ((packedColor >> 8) & 0xFF) / 255.0;
			array2[3] = (packedColor & 0xFF) / 255.0;
			colorTransform.transform(array2, rgb);
			// Each RGB result is scaled back by 255, and only its low 8 bits are kept per channel.
			DrawingColor.fromRgb(TypeHelper.castObject(Double.valueOf(rgb[0] * 255.0), 14) & 0xFF, TypeHelper.castObject(Double.valueOf(rgb[1] * 255.0), 14) & 0xFF, TypeHelper.castObject(Double.valueOf(rgb[2] * 255.0), 14) & 0xFF).copyTo(array[i]);
		}
		return array;
	}

	@Deprecated
	public static DrawingColor toArgbWithProfile(CmykColor cmyk, AsyncStream sourceProfile, AsyncStream destinationProfile)
	{
		ColorTransform colorTransform = new ColorTransform(sourceProfile, destinationProfile);
		double[] rgb = new double[3];
		double[] array2 = new double[4];
		long packedColor = cmyk.getPacked();
		array2[0] = ((packedColor >> 24) & 0xFF) / 255.0;
		array2[1] = ((packedColor >> 16) & 0xFF) / 255.0;
		array2[2] = ((packedColor >> 8) & 0xFF) / 255.0;
		array2[3] = (packedColor & 0xFF) / 255.0;
		colorTransform.transform(array2, rgb);
		DrawingColor result = DrawingColor.fromRgb(TypeHelper.castObject(Double.valueOf(rgb[0] * 255.0), 14) & 0xFF, TypeHelper.castObject(Double.valueOf(rgb[1] * 255.0), 14) & 0xFF, TypeHelper.castObject(Double.valueOf(rgb[2] * 255.0), 14) & 0xFF);
		return result;
	}

	public final long getPacked()
	{
		return packed;
	}

	public void copyTo(CmykColor dest)
	{
		// Copies both hasValue and packed into dest, so dest then equals this.
		CmykColor result = (dest == null) ? new CmykColor() : dest;
		result.hasValue = hasValue;
		result.packed = packed;
	}

	public CmykColor copy()
	{
		CmykColor result = new CmykColor();
		copyTo(result);
		return result;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	private boolean equalsValue(CmykColor other)
	{
		// Both fields must match: getEmpty() and fromCmyk(0, 0, 0, 0) both have packed 0, but they
		// differ because only the second has hasValue true.
		return other.hasValue == hasValue && other.packed == packed;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectTypes.referenceEquals(null, obj))
		{
			return false;
		}

		if (ObjectTypes.referenceEquals(this, obj))
		{
			return true;
		}

		if (!(obj instanceof CmykColor))
		{
			return false;
		}

		return equalsValue((CmykColor)obj);
	}

	public static boolean areEqual(CmykColor x, CmykColor y)
	{
		// x must be non-null, because equals is called on it; a null y gives false.
		return x.equals(y);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		// target must be a CmykColor, or the cast throws ClassCastException.
		copyTo((CmykColor)target);
	}
}
