/*
 * Parses a 'maxp' table from raw bytes into fields. It accepts version 0.5, which carries only
 * numGlyphs, or version 1.0, which carries all thirteen limits. The data must end exactly where
 * parsing stops. Two limits have setters that call writeUnsignedIntPair at their byte offsets
 * before updating the field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class MaxpTable2 extends ObjectWriter {

	public int getMaxSizeOfInstructions() {
		return maxSizeOfInstructions;
	}

	public void setMaxSizeOfInstructions(int value) {
		writeUnsignedIntPair(SIZE_OF_INSTRUCTIONS_OFFSET, value);
		maxSizeOfInstructions = value;
	}

	public int getMaxComponentElements() {
		return maxComponentElements;
	}

	public void setMaxComponentElements(int value) {
		writeUnsignedIntPair(COMPONENT_ELEMENTS_OFFSET, value);
		maxComponentElements = value;
	}

	/**
	 * These offsets follow the read order: a 4-byte version, then 2-byte fields, put
	 * maxSizeOfInstructions at 26 and maxComponentElements at 28.
	 */
	private static final int SIZE_OF_INSTRUCTIONS_OFFSET = 26;
	private static final int COMPONENT_ELEMENTS_OFFSET = 28;

	public int version;
	public int numGlyphs;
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

	public MaxpTable2(byte[] data) {
		super("maxp", data);
		ByteReader reader = new ByteReader(data);
		this.version = reader.readInt();
		// 0x5000 is version 0.5, 0x10000 is version 1.0
		if (this.version != 20480 && this.version != 65536) {
			throw new InvalidOperationException2(StringHelper.format("Version of 'maxp' table is incorrect: {0}, expected {1} for v0.5 or {2} for v1.0", new Object[]{this.version, 20480, 65536}));
		}
		this.numGlyphs = reader.readUShort();
		// Version 1.0 adds 13 unsigned shorts, 26 bytes in all.
		if (this.version == 65536) {
			this.maxPoints = reader.readUShort();
			this.maxContours = reader.readUShort();
			this.maxCompositePoints = reader.readUShort();
			this.maxCompositeContours = reader.readUShort();
			this.maxZones = reader.readUShort();
			this.maxTwilightPoints = reader.readUShort();
			this.maxStorage = reader.readUShort();
			this.maxFunctionDefs = reader.readUShort();
			this.maxInstructionDefs = reader.readUShort();
			this.maxStackElements = reader.readUShort();
			this.maxSizeOfInstructions = reader.readUShort();
			this.maxComponentElements = reader.readUShort();
			this.maxComponentDepth = reader.readUShort();
		}
		// A version 0.5 table must therefore be exactly 6 bytes long and a version 1.0 table
		// exactly 32; extra bytes throw.
		if (data.length != reader.getPosition()) {
			throw new InvalidOperationException2("Incorrect length of 'maxp' table");
		}
	}

	private int maxSizeOfInstructions;

	private int maxComponentElements;

}
