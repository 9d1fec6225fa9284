/*
 * Holds a ten-byte PANOSE classification and ranks candidate fonts against it. The constructor
 * accepts only an array of exactly ten bytes; otherwise the number stays all zero. matches treats
 * zero on either side as "any value". findNearest first filters the candidates on the fourth byte,
 * then picks the one with the smallest weighted Euclidean distance, counting only the positions
 * this number sets.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

class Panose
{
	/**
	 * Always ten bytes and zeroed at first, so every getter reads an index in range.
	 */
	private byte[] bytes = new byte[10];

	/**
	 *PANOSE number class.
	 
    */
	Panose()
	{

	}

	Panose(byte[] bytes)
	{
		this();
		setBytes(bytes);
	}

	final void setBytes(byte[] value)
	{
		// Null or any other length is ignored and the current contents stay. A valid array is
		// copied in, so later changes to the caller's array do not reach this instance.
		if (value != null && value.length == 10)
		{
			SystemArray.wrap(value).copyTo(SystemArray.wrap(bytes), 0);
		}
	}

	final int getFamilyKind()
	{
		// Masking with 0xFF reads the signed byte as 0..255; for example, byte -1 reads as 255.
		return bytes[0] & 0xFF;
	}

	final int getSerifStyle()
	{
		return bytes[1] & 0xFF;
	}

	final int getWeight()
	{
		return bytes[2] & 0xFF;
	}

	final int getProportion()
	{
		return bytes[3] & 0xFF;
	}

	final int getContrast()
	{
		return bytes[4] & 0xFF;
	}

	final int getStrokeVariation()
	{
		return bytes[5] & 0xFF;
	}

	final int getArmStyle()
	{
		return bytes[6] & 0xFF;
	}

	final int getLetterForm()
	{
		return bytes[7] & 0xFF;
	}

	final int getMidline()
	{
		return bytes[8] & 0xFF;
	}

	final int getXheight()
	{
		return bytes[9] & 0xFF;
	}

	final boolean isEmpty()
	{
		// True only when all ten bytes are zero, which is also the state after a rejected
		// setBytes.
		for (int i = 0; i < 10; i++)
		{
			if ((bytes[i] & 0xFF) != 0)
			{
				return false;
			}
		}

		return true;
	}

	public final boolean matches(Panose right)
	{
		for (int i = 0; i < 10; i++)
		{
			// Only positions set on both sides must agree, so two all-zero numbers match.
			if ((bytes[i] & 0xFF) == 0 || (right.bytes[i] & 0xFF) == 0)
			{
				continue;
			}

			if ((bytes[i] & 0xFF) != (right.bytes[i] & 0xFF))
			{
				return false;
			}
		}

		return true;
	}

	public final String findNearest(Dictionary<byte[], String> choices)
	{
		Dictionary<byte[], String> refined = new Dictionary<byte[], String>();
		// Weights per byte index: the second byte counts one hundredth, the fourth and sixth count
		// ten times, and the rest count once.
		double[] RATIO = new double[] { 1.0, 0.01, 1.0, 10.0, 1.0, 10.0, 1.0, 1.0, 1.0, 1.0 };
		// filter the candidates by the proportion byte
		Iterator iterator = choices.iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair<byte[], String> ch = (KeyValuePair<byte[], String>) iterator.next();
				// Candidates whose fourth byte is 9 are kept only if this number's fourth byte is
				// also 9. Every other candidate is kept.
				if ((bytes[3] & 0xFF) == 9 && (ch.getKey()[3] & 0xFF) == 9)
				{
					refined.addItem(ch.getKey(), ch.getValue());
				}
				else if ((ch.getKey()[3] & 0xFF) != 9)
				{
					refined.addItem(ch.getKey(), ch.getValue());
				}
			}
		}
		finally
		{
			if (Operators.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		// If filtering removed every candidate, the full set is used instead.
		if (refined.size() == 0)
		{
			refined = new Dictionary<byte[], String>(choices);
		}

		double min = Double.MAX_VALUE;
		String match = "";
		Iterator refinedIterator = refined.iterator();
		try
		{
			while (refinedIterator.hasNext())
			{
				KeyValuePair<byte[], String> ch = (KeyValuePair<byte[], String>) refinedIterator.next();
				double d = 0.0;
				for (int i = 0; i < 10; i++)
				{
					// Each candidate key must hold at least ten bytes or the indexing throws. For
					// example, weight 5 against 7 at index 2 adds (1.0*(5-7))^2 = 4, and
					// proportion 3 against 4 at index 3 adds (10*(3-4))^2 = 100.
					if ((bytes[i] & 0xFF) != 0)
					{
						d += Math.pow(RATIO[i]*((bytes[i] & 0xFF) - (ch.getKey()[i] & 0xFF)), 2);
					}
				}

				d = Math.sqrt(d);

				// The strict comparison keeps the earliest candidate on ties; with no candidates
				// at all, the empty string is returned.
				if (d < min)
				{
					min = d;
					match = ch.getValue();
				}
			}
		}
		finally
		{
			if (Operators.is(refinedIterator, IDisposable.class))
			{
				((IDisposable) refinedIterator).dispose();
			}
		}

		return match;
	}

	@Override
	public String toString()
	{
		// Prints each byte as two hex digits, followed by its value formatted through the listed
		// enum type.
		return StringHelper.concat(StringHelper.concat(StringHelper.concat(StringHelper.concat(StringHelper.concat(StringHelper.concat(StringHelper.concat(StringHelper.concat(StringHelper.concat(StringHelper.concat("FontPanose: ",
				StringHelper.concat(new String[] { "FamilyKind: [0x", ByteHelper.formatByteWithFormat(bytes[0], "X2"), "]", EnumFormatter.format(FamilyKind.class, getFamilyKind()) })),
				StringHelper.concat(new String[] { " * SerifStyle: [0x", ByteHelper.formatByteWithFormat(bytes[1], "X2"), "]", EnumFormatter.format(SerifStyle.class, getSerifStyle()) })),
				StringHelper.concat(new String[] { " * Weight: [0x", ByteHelper.formatByteWithFormat(bytes[2], "X2"), "]", EnumFormatter.format(Weight.class, getWeight()) })),
				StringHelper.concat(new String[] { " * Proportion: [0x", ByteHelper.formatByteWithFormat(bytes[3], "X2"), "]", EnumFormatter.format(FontFamilyType.class, getProportion()) })),
				StringHelper.concat(new String[] { " * Contrast: [0x", ByteHelper.formatByteWithFormat(bytes[4], "X2"), "]", EnumFormatter.format(ConstantLevel.class, getContrast()) })),
				StringHelper.concat(new String[] { " * StrokeVariation: [0x", ByteHelper.formatByteWithFormat(bytes[5], "X2"), "]", EnumFormatter.format(PresetMathMode.class, getStrokeVariation()) })),
				StringHelper.concat(new String[] { " * ArmStyle: [0x", ByteHelper.formatByteWithFormat(bytes[6], "X2"), "]", EnumFormatter.format(ArmFitType.class, getArmStyle()) })),
				StringHelper.concat(new String[] { " * LetterForm: [0x", ByteHelper.formatByteWithFormat(bytes[7], "X2"), "]", EnumFormatter.format(FitModeEnum.class, getLetterForm()) })),
				StringHelper.concat(new String[] { " * Midline: [0x", ByteHelper.formatByteWithFormat(bytes[8], "X2"), "]", EnumFormatter.format(PanoseSerifStyle.class, getMidline()) })),
				StringHelper.concat(new String[] { " * Xheight: [0x", ByteHelper.formatByteWithFormat(bytes[9], "X2"), "]", EnumFormatter.format(XHeight.class, getXheight()) }));
	}
}
