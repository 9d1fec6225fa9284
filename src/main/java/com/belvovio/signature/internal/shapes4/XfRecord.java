/*
 * Builds the byte payload of a type-244 record that describes a pivot table format's style.
 * prepareBuffer adds up the size of each style group whose modified mask is set and allocates the
 * data buffer. writeRecord then fills the same groups in the same order: number format, a 118-byte
 * font block, alignment (8 bytes), borders (8), fill pattern (4), protection (2), then optional
 * style modifiers. Both methods must test the same masks in the same order, or the offsets will
 * drift. No buffer is built when the format has no style.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.b.a.ByteConverter;

class XfRecord extends RecordBase
{
	private PivotTableFormat pivotFormat = null;
	private Style style = null;
	/**
	 * The high bits are set by prepareBuffer for each group present. The low bits are added by
	 * writeRecord for each sub-property that is not set.
	 */
	private long flags = 0;
	/**
	 * Bit 1 is added for a custom format string and bit 4 for a border shadow.
	 */
	private int attributes = 32774;

	XfRecord(PivotTableFormat formatData)
	{
		pivotFormat = formatData;
		setRecordType(244);

		style = formatData.getStyle();		
		if (style != null)
		{
			prepareBuffer();
		}
	}

	private void prepareBuffer()
	{
		// The first 6 bytes hold the 4-byte flags and the 2-byte attributes. For example, a style
		// with only the font group modified gives 6 + 118 = 124 bytes.
		int length = 6;
		if (style.isModified(16384))
		{
			String numberFormatStr = style.getFormatString();
			if ((numberFormatStr != null) && (numberFormatStr.length() > 0))
			{
				attributes |= 1;
				// A custom format takes a 2-byte length, 2 more bytes and the encoded string. A
				// built-in format takes just 2 bytes.
				length += 4 + CompressedStringReader.getByteCount(numberFormatStr);
			}
			else
			{
				length += 2;
			}

			flags |= 0x2000000;
		}
		if (style.isModified(20))//Font infos.
		{
			flags |= 0x4000000;

			length += 118;
		}
		if (style.isModified(4161664))
		{
			flags |= 0x8000000;
			length += 8;//Alignment styles
		}

		if (style.isModified(16224))
		{
			flags |= 0x10000000;
			length += 8;//Border styles
		}
		if (style.isModified(29360128))
		{
			flags |= 0x20000000;
			length += 4;//Fill Pattern styles
		}

		if (style.isModified(201326592))
		{
			flags |= 0x40000000;
			length += 2;//Style Flags (Cell Locked, Formula Hidden)
		}

		StyleModifierList styleModifiers = pivotFormat.getStyleModifiers();
		if (styleModifiers != null)
		{
			// Style modifiers add an 8-byte header plus their encoded fills.
			length += 8 + FillFormatRecord.sizeOf(styleModifiers);
		}

		// The total must fit in a short, because the length is cast before allocating.
		setDataLength((short)length);
		data = new byte[getDataLength()];

		writeRecord(styleModifiers);		
	}

	private void writeRecord(StyleModifierList styleModifiers)
	{
		int start = 6;

		if (style.isModified(16384))
		{
			String numberFormatStr = style.getFormatString();
			if ((numberFormatStr != null) && (numberFormatStr.length() > 0))
			{
				start += 2;

				int[] tmpStart = new int[1];
				tmpStart[0] = 8;
				// The string is written from offset 8, and tmpStart returns the next free offset.
				// The 2-byte prefix at offset 6 stores byteLength + 2.
				int byteLength = CompressedStringReader.writeString(data, tmpStart, numberFormatStr);
				start = tmpStart[0];
				System.arraycopy(ByteConverter.getBytes((short)(byteLength + 2)), 0, data, 6, 2);
			}
			else
			{
				// For a built-in format, a zero byte is written, followed by the low byte of the
				// format number.
				data[start++] = 0;
				data[start++] = (byte)style.getNumber();
			}
		}

		if (style.isModified(20))//Font infos.
		{
			// The first 64 bytes hold the font name, with its length byte at start and its
			// characters from start+1.
			for (int i = 0; i < 64; i++)
			{
				data[start + i] = 0;
			}
			//If font name is available.
			if (style.isModified(2))
			{
				CompressedStringReader.writeChars(data, start + 1, style.getFont().getName());
				data[start] = (byte)style.getFont().getName().length();
			}

			//Setting font height.
			if (style.isModified(1))
			{
				// The height is stored as size times 20, so size 11 becomes 220. When the height
				// is not set, -1 is stored.
				System.arraycopy(ByteConverter.getBytes(style.getFont().getSize() * 20), 0, data, start + 64, 4);
			}
			else
			{
				System.arraycopy(ByteConverter.getBytes(-1), 0, data, start + 64, 4);
			}

			//Set Italic
			if (style.isModified(5))
			{
				// Byte 68 carries the style bits: 2 for italic and 0x80 for strikeout. When either
				// property is unset, the same bit goes to byte 88 instead.
				if (style.getFont().isItalic())
				{
					data[start + 68] |= (byte)2;
				}
			}
			else
			{
				data[start + 68 + 20] |= (byte)2;
			}

			//Set Boldness
			if (style.isModified(4))
			{
				// The weight takes 2 bytes at offset 72. When it is unset, a 4-byte 1 is written
				// at offset 100.
				System.arraycopy(ByteConverter.getBytes(style.getFont().getBoldWeight()), 0, data, start + 72, 2);
			}
			else
			{
				System.arraycopy(ByteConverter.getBytes((int)1), 0, data, start + 72 + 28, 4);
			}

			//Set StrikeOut
			if (style.isModified(7))
			{
				if (style.getFont().isStrikeout())
				{
					data[start + 68] |= 0x80;
				}
			}
			else
			{
				data[start + 68 + 20] |= 0x80;
			}

			//Setting Superscript/Subscript.
			if (style.isModified(8))
			{
				// The script value is 2 for subscript and 1 otherwise. When it is unset, a 4-byte
				// 1 is written at offset 92.
				short script = 1;
				if (style.getFont().isSubscript())
				{
					script = 2;
				}
				System.arraycopy(ByteConverter.getBytes((short)script), 0, data, start + 74, 2);
			}
			else
			{
				System.arraycopy(ByteConverter.getBytes((int)1), 0, data, start + 72 + 20, 4);
			}

			//Setting Underline
			if (style.isModified(6))
			{
				// Underline kinds map as 1→1, 2→2, 3→33 and 4→34. Any other kind gives 0.
				byte underlineStyle = 0;
				switch (style.getFont().getUnderline())
				{
					case 1:
						underlineStyle = 1;
						break;
					case 2:
						underlineStyle = 2;
						break;
					case 3:
						underlineStyle = 33;
						break;
					case 4:
						underlineStyle = 34;
						break;
				}

				data[start + 76] = underlineStyle;
			}
			else
			{
				System.arraycopy(ByteConverter.getBytes((int)1), 0, data, start + 72 + 24, 4);
			}

			//Setting Foreground (Font) Color
			int colorIndex = -1;
			if (style.isModified(3))
			{
				colorIndex = style.getColorIndex(style.getFont().getInternalColor(), 0x7FFF);
			}

			System.arraycopy(ByteConverter.getBytes(colorIndex), 0, data, start + 76 + 4, 4);			

			System.arraycopy(ByteConverter.getBytes((short)1), 0, data, start + 118 - 2, 2);	

			// The font block always advances 118 bytes, matching the size reserved in
			// prepareBuffer.
			start += 118;//Fonts formatting is completed.
		}

		if (style.isModified(4161664))//Alignment, indent level, shrink to fit, text direction, text rotation and text wrap.
		{
			// Byte 0 packs the horizontal alignment in its low bits, the vertical alignment in its
			// high nibble, and 0x8 for wrap. Each unset part adds its own low flag bit.
			if (style.isModified(32768))
			{
				data[start] |= (byte)(AlignmentConverter.toRecordValue(style.getHorizontalAlignment(), false));
			}
			else
			{
				flags |= 0x1L;
			}
			if (style.isModified(65536))
			{
				data[start] |= (byte)(AlignmentConverter.toRecordValue(style.getVerticalAlignment(), true) << 4);
			}
			else
			{
				flags |= 0x2L;
			}
			if (style.isModified(524288))
			{
				if (style.isTextWrapped())
				{
					data[start] |= 0x8;
				}
			}
			else
			{
				flags |= 0x4L;
			}
			if (style.isModified(262144))
			{
				data[start + 1] = (byte)style.getRotationAngle();
			}
			else
			{
				flags |= 0x8L;
			}

			// Flags 0x10 and 0x80 are set whenever the alignment group is written.
			flags |= 0x10L;
			if (style.isModified(131072))
			{
				// An indent of 15 or less goes into the low bits of byte 2, with 0xFF at byte 4. A
				// larger indent, such as 20, goes only into byte 4.
				if (style.getIndentLevel() <= 15)
				{
					data[start + 2] |= (byte)style.getIndentLevel();
					data[start + 4] = (byte)0xFF;

				}
				else
				{
					data[start + 4] = (byte)style.getIndentLevel();
				}
			}
			else
			{
				flags |= 0x20L;
			}

			if (style.isModified(1048576))
			{
				if (style.getShrinkToFit())
				{
					data[start + 2] |= 0x10;
				}
			}
			else
			{
				flags |= 0x40L;
			}

			flags |= 0x80L;

			if (style.isModified(2097152))
			{
				// Only directions 1 and 2 are kept, and they are placed in the top two bits of
				// byte 2.
				byte direction = 0;
				switch (style.getTextDirection())
				{
					case 1:
						direction = 1;
						break;
					case 2:
						direction = 2;
						break;
				}

				data[start + 2] |= (byte)((direction & 0xFF) << 6);
			}
			else
			{
				flags |= 0x80000000L;
			}
			start += 8;
		}

		if (style.isModified(16224))//Border properties
		{
			// Each of the four sides takes a 4-bit line style at shifts 0, 4, 8 and 12, plus a
			// 7-bit color index that defaults to 64. Types 16 and 32 share bits 14 and 21 of
			// colorProperties and mark 0x4000 or 0x8000 in fillProperties.
			int borderProperties = 0;

			if (style.getBorders().shadow)
			{
				attributes |= 4;
			}

			int fillProperties = 0;
			long colorProperties = 0;
			if (style.isModified(256))
			{
				borderProperties |= style.getBorders().getByBorderType(1).getLineStyle();
				fillProperties |= style.getColorIndex(style.getBorders().getByBorderType(1).internalColor, 64);
			}
			else
			{
				flags |= 0x400L;
			}
			if (style.isModified(512))
			{
				borderProperties |= (style.getBorders().getByBorderType(2).getLineStyle() << 4);
				fillProperties |= (style.getColorIndex(style.getBorders().getByBorderType(2).internalColor, 64) << 7);
			}
			else
			{
				flags |= 0x800L;
			}
			if (style.isModified(1024))
			{
				borderProperties |= (style.getBorders().getByBorderType(4).getLineStyle() << 8);
				colorProperties |= (style.getColorIndex(style.getBorders().getByBorderType(4).internalColor, 64));
			}
			else
			{
				flags |= 0x1000L;
			}
			if (style.isModified(2048))
			{
				borderProperties |= (style.getBorders().getByBorderType(8).getLineStyle() << 12);
				colorProperties |= (style.getColorIndex(style.getBorders().getByBorderType(8).internalColor, 64) << 7);
			}
			else
			{
				flags |= 0x2000L;
			}
			if (style.isModified(4096))
			{
				fillProperties |= 0x4000;
				colorProperties = colorProperties | style.getBorders().getByBorderType(16).getLineStyle() << 21
					| style.getColorIndex(style.getBorders().getByBorderType(16).internalColor, 64) << 14;
			}
			else
			{
				flags |= 0x4000L;
			}
			if (style.isModified(8192))
			{
				fillProperties |= 0x8000;
				colorProperties = colorProperties | style.getBorders().getByBorderType(32).getLineStyle() << 21
					| style.getColorIndex(style.getBorders().getByBorderType(32).internalColor, 64) << 14;
			}
			else
			{
				flags |= 0x8000L;
			}
			// The border group is 2 + 2 + 4 = 8 bytes, matching the size reserved for it.
			System.arraycopy(ByteConverter.getBytes(borderProperties), 0, data, start, 2);
			System.arraycopy(ByteConverter.getBytes(fillProperties), 0, data, start + 2, 2);
			System.arraycopy(ByteConverter.getBytes(colorProperties), 0, data, start + 4, 4);
			start += 8;
		}
		if (style.isModified(29360128))//Fill Pattern styles
		{

			int fillingProperties = 0;
			int colorProperty = 0;

			if (style.isModified(4194304))
			{
				// The pattern is shifted to bit 10. The back color below uses default index 65,
				// whereas the pattern color uses 64.
				fillingProperties |= (style.getPattern() << 10);//Set the pattern here.
			}
			else
			{
				flags |= 0x10000L;
			}
			System.arraycopy(ByteConverter.getBytes((short)fillingProperties), 0, data, start, 2);

			if (style.isModified(8388608))
			{
				colorProperty |= style.getColorIndex(style.patternColor, 64);
			}
			else
			{
				flags |= 0x20000L;
			}

			if (style.isModified(16777216))
			{
				colorProperty |= (style.getColorIndex(style.patternBackColor, 65) << 7);
			}
			else
			{
				flags |= 0x40000L;
			}
			System.arraycopy(ByteConverter.getBytes((short)colorProperty), 0, data, start + 2, 2);
			start += 4;
		}
		// The protection byte uses bit 1 for locked and bit 2 for formula hidden.
		if (style.isModified(201326592))//Cell locked and formula hidden.
		{
			if (style.isModified(67108864))//Is cell Locked
			{
				if (style.isLocked())
				{
					data[start] |= 1;
				}
			}
			else
			{
				flags |= 0x100L;
			}

			if (style.isModified(134217728))//Is Formula hidden.
			{
				if (style.isFormulaHidden())
				{
					data[start] |= 2;
				}
			}
			else
			{
				flags |= 0x200L;
			}
			start += 2;
		}			

		// The flags are written last, because every section above can add not-set bits. Only the
		// low 4 bytes are stored.
		System.arraycopy(ByteConverter.getBytes(flags), 0, data, 0, 4);
		System.arraycopy(ByteConverter.getBytes(attributes), 0, data, 4, 2);

		if (styleModifiers != null)
		{
			// The modifier header is 2 skipped bytes, then 0xFFFF, 2 more skipped bytes and a
			// 2-byte count. These 8 bytes match the size reserved, and the fills follow them.
			start += 2;
			data[start] = (byte)0xFF;
			data[start + 1] = (byte)0xFF;

			start += 2;
			start += 2;

			System.arraycopy(ByteConverter.getBytes(styleModifiers.getCount()), 0, data, start, 2);
			start += 2;
			FillFormatRecord.writeFills(styleModifiers, data, start);
		}		
	}
	
}
