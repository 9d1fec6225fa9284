/*
 * Decodes a CFF-style DICT byte stream through the inherited source and index. operandKind
 * classifies the byte at the cursor, readNumber or readReal decodes the operand, and
 * readOperatorName maps an operator byte, or a 12-prefixed pair, to a private-dictionary key name.
 * Each read leaves index on the last byte it consumed.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

/// <summary>
/// Cursor to navigate over post script program
/// </summary>
class PostScriptCursor extends FontCursor
{
	/// <summary>
	/// Creates a new instance of <see cref="PostScriptCursor"/> class
	/// </summary>
	/// <param name="stream">The stream.</param>
	public PostScriptCursor(ByteSegmentStack stream)
	{
		super(stream);
	}

	/// <summary>
	/// Determines the operand type
	/// </summary>
	/// <returns>
	/// Returns 0 - if this is not operand, 1 - <c>integer</c> operand, 2 - <c>real</c> point
	/// </returns>
	public final int operandKind()
	{
		// Bytes 28, 29 and 32–254 start integers, 30 starts a real, and 0–27, 31 and 255 give 0.
		if ((TypeHelper.toUnsigned(this.source.getByteAt(this.index), 6) >= 28 && TypeHelper.toUnsigned(this.source.getByteAt(this.index), 6) <= 29) || (TypeHelper.toUnsigned(this.source.getByteAt(this.index), 6) >= 32 && TypeHelper.toUnsigned(this.source.getByteAt(this.index), 6) <= 254))
		{
			return 1;
		}
		else if (TypeHelper.toUnsigned(this.source.getByteAt(this.index), 6) == 30)
		{
			return 2;
		}

		return 0;
	}

	/// <summary>
	/// Reads the operand integer
	/// </summary>
	public final int readNumber()
	{
		byte b0 = this.source.getByteAt(this.index);
		if (TypeHelper.toUnsigned(b0, 6) == 28)
		{
			// 28 prefixes a big-endian 16-bit value, and the short cast sign-extends it, so bytes
			// FF FE give -2. With fewer than two following bytes, it falls through to 0 and the
			// cursor does not move.
			if (this.index + 2 < this.source.currentLength())
			{
				return (short)((TypeHelper.toUnsigned(this.source.getByteAt(++this.index), 6) << 8) | TypeHelper.toUnsigned(this.source.getByteAt(++this.index), 6));
			}
		}
		else if (TypeHelper.toUnsigned(b0, 6) == 29)
		{
			// 29 prefixes a big-endian 32-bit value; it needs four following bytes, otherwise 0 is
			// returned.
			if (this.index + 4 >= this.source.currentLength())
			{
				return 0;
			}

			return (int)((TypeHelper.toUnsigned(this.source.getByteAt(++this.index), 6) << 24) | (TypeHelper.toUnsigned(this.source.getByteAt(++this.index), 6) << 16) | (TypeHelper.toUnsigned(this.source.getByteAt(++this.index), 6) << 8) | TypeHelper.toUnsigned(this.source.getByteAt(++this.index), 6));
		}
		else if (TypeHelper.toUnsigned(b0, 6) <= 246)
		{
			// The one-byte form covers -107 to 107: byte 139 is 0, 32 is -107 and 246 is 107.
			return TypeHelper.toUnsigned(b0, 6) - 139;
		}
		else if (TypeHelper.toUnsigned(b0, 6) <= 250)
		{
			if (this.index + 1 < this.source.currentLength())
			{
				// The two-byte positive form covers 108 to 1131: F7 00 gives 108, and FA FF gives
				// 3*256+255+108 = 1131.
				return (256 * (TypeHelper.toUnsigned(b0, 6) - 247)) + TypeHelper.toUnsigned(this.source.getByteAt(++this.index), 6) + 108;
			}
		}
		else if (TypeHelper.toUnsigned(b0, 6) <= 254)
		{
			if (this.index + 1 < this.source.currentLength())
			{
				// The negative mirror covers -108 to -1131; FB 00 gives -108.
				return -(256 * (TypeHelper.toUnsigned(b0, 6) - 251)) - TypeHelper.toUnsigned(this.source.getByteAt(++this.index), 6) - 108;
			}
		}

		return 0;
	}

	/// <summary>
	/// Reads the operand real
	/// </summary>
	public final double readReal()
	{
		// The pre-increment skips the 30 prefix byte; each following byte holds two nibbles, high
		// first.
		byte b0 = this.source.getByteAt(++this.index);
		byte resultCode;
		boolean highNumber = true;
		boolean isProcess = true;
		TextBuilder2 realBuffer = new TextBuilder2();
		while (isProcess)
		{
			if (highNumber)
			{
				resultCode = (byte)(TypeHelper.toUnsigned(b0, 6) >> 4);
			}
			else
			{
				resultCode = (byte)(TypeHelper.toUnsigned(b0, 6) & 0xF);
			}

			// Nibbles 0–9 are digits, A is the separator, B and C are exponents, E is a minus sign
			// and F ends the number; other values are skipped. For example, 1E E2 A2 5F yields
			// "-2.25".
			if (TypeHelper.toUnsigned(resultCode, 6) >= 0 && TypeHelper.toUnsigned(resultCode, 6) <= 9)
			{
				realBuffer.append(resultCode);
			}
			else
			{
				switch (resultCode)
				{
					case 0xa:
						// Both the separator and the final parse use the invariant culture, so the
						// result does not depend on the locale.
						realBuffer.append(CultureInfo2.getInvariantCulture().getNumberFormat().getDecimalSeparator());
						break;
					case 0xb:
						realBuffer.append("E");
						break;
					case 0xc:
						realBuffer.append("E-");
						break;
					case 0xe:
						realBuffer.append("-");
						break;

					case 0xf:
						isProcess = false;
						break;

					default:
						break;
				}
			}

			if (!isProcess)
			{
				break;
			}

			// A new byte is fetched only after both nibbles are used, so index ends on the byte
			// that holds the terminator.
			highNumber = !highNumber;
			if (highNumber)
			{
				b0 = this.source.getByteAt(++this.index);
			}
		}

		return DoubleUtils.parse(realBuffer.toString(), CultureInfo2.getInvariantCulture());
	}

	/// <summary>
	/// Reads the name of the operator.
	/// </summary>
	public final String readOperatorName()
	{
		byte b0 = this.source.getByteAt(this.index);
		if (TypeHelper.toUnsigned(b0, 6) > 31)
		{
			throw new FontFormatException4("Unexpected PS object type in PS program.");
		}

		switch (b0)
		{
			case 0x06:    return "BlueValues";
			case 0x07:    return "OtherBlues";
			case 0x08:    return "FamilyBlues";
			case 0x09:    return "FamilyOtherBlues";
			case 0x0a:    return "StdHW";
			case 0x0b:    return "StdVW";

			case 0x13:    return "Subrs";
			case 0x14:    return "defaultWidthX";
			case 0x15:    return "nominalWidthX";

			case 0x0c:
				// Escape: the operator is identified by the following byte
				if ((this.index + 1) < source.currentLength())
				{
					// This moves onto the second byte, so index rests there whether or not the
					// code matches.
					b0 = this.source.getByteAt(++this.index);
					switch (TypeHelper.toUnsigned(b0, 6))
					{
						case 0x09://0x09, 9				BlueScale
							return "BlueScale";
						case 0x0a://		0x0A, 10			BlueShift
							return "BlueShift";
						case 0x0b://		0x0B, 11			BlueFuzz
							return "BlueFuzz";
						case 0x0c://		0x0C, 12			StemSnapH
							return "StemSnapH";
						case 0x0d://		0x0D, 13			StemSnapV
							return "StemSnapV";
						case 0x0e://		0x0E, 14			ForceBold
							return "ForceBold";
						case 0x11://		0x11, 17			LanguageGroup
							return "LanguageGroup";
						case 0x12://		0x12, 18			ExpansionFactor
							return "ExpansionFactor";
						case 0x13://		0x13, 19			initialRandomSeed
							return "initialRandomSeed";
						default:
							return "N/A";
					}
				}

				// Reached when the escape is the last byte; index stays on it.
				return "N/A";

			default:
				// Unlisted operator bytes, such as 0–5, 13–18 or 22–31, yield "N/A" rather than an
				// exception.
				return "N/A";
		}
	}
}
