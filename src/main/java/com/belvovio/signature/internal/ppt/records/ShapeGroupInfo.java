/*
 * Parses an 8-byte block at construction into a shape type, three high flag bits and three 16-bit
 * rectangle values, and exposes them read-only afterwards. The constructor passes one-element
 * arrays to parseFields as out-parameters, then copies their contents back into the fields.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.slides.PptReadException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.Enum;

public class ShapeGroupInfo
{
	private int shapeType;
	public int getShapeType()
	{
		return shapeType;
	}
	private boolean bit13Set;
	public boolean isBit13Set()
	{
		return bit13Set;
	}
	private boolean bit14Set;
	public boolean isBit14Set()
	{
		return bit14Set;
	}
	private boolean bit15Set;
	public boolean isBit15Set()
	{
		return bit15Set;
	}
	private int rectLeft;
	public int getRectLeft()
	{
		return rectLeft;
	}
	private int rectTop;
	public int getRectTop()
	{
		return rectTop;
	}
	private int rectRight;
	public int getRectRight()
	{
		return rectRight;
	}

	public ShapeGroupInfo(byte[] data)
	{
		// Each array starts with the field's default value and receives the parsed value.
		int[] tempRef_shapeType = new int[]{ shapeType };
		boolean[] tempRef_bit13Set = new boolean[]{ bit13Set };
		boolean[] tempRef_bit14Set = new boolean[]{ bit14Set };
		boolean[] tempRef_bit15Set = new boolean[]{ bit15Set };
		int[] tempRef_rectLeft = new int[]{ rectLeft };
		int[] tempRef_rectTop = new int[]{ rectTop };
		int[] tempRef_rectRight = new int[]{ rectRight };
		parseFields(data,tempRef_shapeType,tempRef_bit13Set,tempRef_bit14Set,tempRef_bit15Set,tempRef_rectLeft,tempRef_rectTop,tempRef_rectRight);
		shapeType = tempRef_shapeType[0];
		bit13Set = tempRef_bit13Set[0];
		bit14Set = tempRef_bit14Set[0];
		bit15Set = tempRef_bit15Set[0];
		rectLeft = tempRef_rectLeft[0];
		rectTop = tempRef_rectTop[0];
		rectRight = tempRef_rectRight[0];
	}

	private void parseFields(byte[] data, int[] shapeType, boolean[] bit13Set, boolean[] bit14Set, boolean[] bit15Set, int[] rectLeft, int[] rectTop, int[] rectRight)
	{
		// Null, or any length other than 8, throws ArgumentException before any field is set.
		if (data == null || data.length != 8)
		{
			throw new ArgumentException("The 'data' parameter should be byte[8] array.", "data");
		}
		int startIndex = 0;
		// Bytes 0 and 1 hold the flag word: bits 13, 14 and 15 become the three booleans, and the
		// low byte is the type code.
		int flags = ByteUtils2.readUInt16(data, startIndex);
		startIndex += 2;
		bit13Set[0] = ((int)flags & 0xFFFF & 0x2000) != 0;
		bit14Set[0] = ((int)flags & 0xFFFF & 0x4000) != 0;
		bit15Set[0] = ((int)flags & 0xFFFF & 0x8000) != 0;
		// For example, flags 0xA005 give bit13 true, bit14 false, bit15 true and a type code of 5.
		int sgf = (int)flags & 0xFFFF & 0xFF;
		// The type code must be a defined EquationFunctions value, or PptReadException is thrown.
		if (Enum.isDefined(TypeHelper.typeOf(EquationFunctions.class), sgf))
		{
			shapeType[0] = sgf;
		}
		else
		{
			throw new PptReadException("Wrong sgf value in [ms-odraw] 2.2.58 SG structure.");
		}
		// Bytes 2-3, 4-5 and 6-7 hold left, top and right as unsigned 16-bit values, so each lies
		// between 0 and 65535.
		rectLeft[0] = ByteUtils2.readUInt16(data, startIndex);
		startIndex += 2;
		rectTop[0] = ByteUtils2.readUInt16(data, startIndex);
		startIndex += 2;
		rectRight[0] = ByteUtils2.readUInt16(data, startIndex);
	}
}
