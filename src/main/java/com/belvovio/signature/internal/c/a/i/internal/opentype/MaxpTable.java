/*
 * Parses an OpenType 'maxp' table from raw bytes into public fields. It accepts version 0.5, which
 * holds only the glyph count, or version 1.0, which adds thirteen 16-bit limits. After parsing,
 * the two setters can rewrite their values both in the underlying table bytes and in the cached
 * fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.shared.impl.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;

class MaxpTable extends FontTable
{
	public int version;
	public int numGlyphs;

	//v1.0 fields
	public int maxPoints;
	public int maxContours;
	public int maxCompositePoints;
	public int maxCompositeContours;
	public int maxZones;
	public int maxTwilightPoints;
	public int maxStorage;
	public int maxFunctionDefs;
	public int maxInstructionDefs;
	public int maxStackElements;
	public int maxComponentDepth;
	/**
	 * Byte offsets of these two limits inside the table. The 4-byte version, 2-byte numGlyphs and
	 * the ten 16-bit fields that precede maxSizeOfInstructions give 4 + 2 + 10 × 2 = 26. The next
	 * field starts 2 bytes later, at 28.
	 */
	private static final int sizeOfInstructionsOffset = 26;
	private static final int componentElementsOffset = 28;

	private int maxSizeOfInstructions;

	public int getMaxSizeOfInstructions()
	{
		return maxSizeOfInstructions;
	}

	/**
	 * The value goes into the table bytes at offset 26 first and only then into the cached field,
	 * so the two match once the call returns.
	 */
	public void setMaxSizeOfInstructions(int value)
	{
		writeUInt16(sizeOfInstructionsOffset, value);
		maxSizeOfInstructions = value;
	}

	private int maxComponentElements;

	public int getMaxComponentElements()
	{
		return maxComponentElements;
	}

	public void setMaxComponentElements(int value)
	{
		writeUInt16(componentElementsOffset, value);
		maxComponentElements = value;
	}


	public MaxpTable(byte[] data)
	{
		super("maxp", data);

		BigEndianReader2 reader = new BigEndianReader2(data);
		version = reader.readInt32();
		// Only 0x00005000 (v0.5) and 0x00010000 (v1.0) pass this check. Any other version throws
		// before any further field is read.
		if (version != 0x00005000 && version != 0x00010000)
		{
			throw new InvalidOperationException(
				StringFormatter.format("Version of 'maxp' table is incorrect: {0}, expected {1} for v0.5 or {2} for v1.0",
					new Object[]{version, 0x00005000, 0x00010000}));
		}

		numGlyphs = reader.readUInt16();

		if (version == 0x00010000)
		{
			maxPoints = reader.readUInt16();
			maxContours = reader.readUInt16();
			maxCompositePoints = reader.readUInt16();
			maxCompositeContours = reader.readUInt16();
			maxZones = reader.readUInt16();
			maxTwilightPoints = reader.readUInt16();
			maxStorage = reader.readUInt16();
			maxFunctionDefs = reader.readUInt16();
			maxInstructionDefs = reader.readUInt16();
			maxStackElements = reader.readUInt16();
			maxSizeOfInstructions = reader.readUInt16();
			maxComponentElements = reader.readUInt16();
			maxComponentDepth = reader.readUInt16();
		}

		// The reader must end exactly at the table's end. A v0.5 table must be 4 + 2 = 6 bytes
		// long, and a v1.0 table must be 6 + 13 × 2 = 32 bytes long. Trailing or missing bytes
		// throw.
		if (data.length != reader.getPosition())
		{
			throw new InvalidOperationException("Incorrect length of 'maxp' table");
		}
	}
}
