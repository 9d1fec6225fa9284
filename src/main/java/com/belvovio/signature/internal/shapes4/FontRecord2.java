/*
 * Fills a font record of type 0x0031 from a Font. The record is a 16-byte header holding size,
 * style bits, color index, weight, escapement, underline, family and charset, followed by the name
 * at two bytes per character; for example, a 5-character name gives a 26-byte body.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.sheets.core.platform.system.ByteConverter;

class FontRecord2 extends DataRecord2
{
	/**
	 * Constructor.
	 */
	FontRecord2()
	{
		setRecordType(0x0031);
	}

	/**
	 * Writes font to data store.
	 */
	void writeFont(Font fontObject, boolean IsWriteForCf) throws Exception
	{
		byte[] nameBytes = Encoding.getUnicode().getBytes(fontObject.getName());

		int nameLength = fontObject.getName().length();
		setDataLength((short)(0x10 + (2 * nameLength)));
		data = new byte[getDataLength()];

		data[14] = (byte)nameLength;
		data[15] = 1;
		System.arraycopy(nameBytes, 0, data, 0x10, 2 * nameLength);

		// FontSize
		System.arraycopy(ByteConverter.toBytes((short)(fontObject.getHeight())), 0, data, 0, 2);

		// FontStyle
		int style = 0;

		// Bold, italic and strikeout map to bits 0x01, 0x02 and 0x08, stored in bytes 2-3.
		style |= fontObject.isBold()? 0x01 : 0x00;
		style |= fontObject.isItalic()? 0x02 : 0x00;
		style |= fontObject.isStrikeout()? 0x08 : 0x00;

		System.arraycopy(ByteConverter.toBytes((int)style), 0, data, 2, 2);

		// ColorIndex +2: unsigned 2 byte
		int reservedValue = 1;
		boolean[] flag = new boolean[]{true};
		int colorIndex = fontObject.getColorIndex(IsWriteForCf, flag);
		boolean isAuto = flag[0];
		// A color index of -1 is written as bytes 0xFF and 0x7F instead of its raw value.
		if (colorIndex == -1)
		{
			data[4] = -1;
			data[5] = 127;
		}
		else
		{
			System.arraycopy(ByteConverter.toBytes((int)colorIndex), 0, data, 4, 2);
		}

		// FontWeight +2:
		System.arraycopy(ByteConverter.toBytes((short)(fontObject.getWeight())), 0, data, 6, 2);

		// Escapement +2:
		System.arraycopy(ByteConverter.toBytes((short)((fontObject.getEscapement()) & 0xFF)), 0, data, 8, 2);

		//Underline +1:
		switch (fontObject.getUnderline())
		{
			// Underline values 1 and 2 pass through, 3 and 4 become 0x21 and 0x22, and any other
			// value leaves byte 10 at 0.
			case 1:
				data[10] = 1;
				break;

			case 2:
				data[10] = 2;
				break;

			case 3:
				data[10] = 0x21;
				break;

			case 4:
				data[10] = 0x22;
				break;

			default:
				break;
		}

		//Family +1:
		data[11] = fontObject.family;

		//CharSet +1
		data[12] = (byte)(fontObject.getCharset());

		data[13] = 0;
	}
}
