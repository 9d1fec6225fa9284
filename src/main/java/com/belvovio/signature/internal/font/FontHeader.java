/*
 * Parses a binary font header from a LittleEndianReader in one fixed field order, so the reads
 * must stay in exactly this sequence. The version decides how much is read: three offsets after
 * fileSize and two after glyphOffset appear only when version exceeds 0, and the last five fields
 * only when it exceeds 1. Fields that are not read stay 0 or null.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;

class FontHeader {
	int version;
	short weightClass;
	int checksum;
	int flags;
	int revision;
	short ascender;
	short descender;
	short lineGap;
	short advanceWidthMax;
	short minLsb;
	short minRsb;
	short maxExtent;
	short caretSlopeRise;
	short caretSlopeRun;
	short caretOffset;
	short reserved;
	byte[] panose;
	long fileSize;
	long tableOffsetA;
	long tableOffsetB;
	long tableOffsetC;
	byte[] vendorId;
	int selection;
	int rangeLow;
	int rangeHigh;
	short firstChar;
	short lastChar;
	short codePages;
	int glyphCount;
	int glyphOffset;
	long offsetFirst;
	long offsetSecond;
	short nameCount;
	short nameStride;
	int dataOffset;
	int dataLength;
	int dataEnd;

	int getSelectionFlags() {
		// Remaps selection bits to another layout: 0x1 gives 2, 0x2 gives 4, 0x10 gives 8 and 0x20
		// gives 1, and all other bits are dropped; for example, selection 0x21 yields 2 | 1 = 3.
		return 0 | ((TypeUtils.castToUInt32(selection, 8) & 1) != 0 ? 2 : 0) | ((TypeUtils.castToUInt32(selection, 8) & 2) != 0 ? 4 : 0) | ((TypeUtils.castToUInt32(selection, 8) & 0x10) != 0 ? 8 : 0) | ((TypeUtils.castToUInt32(selection, 8) & 0x20) != 0 ? 1 : 0);
	}

	FontHeader(LittleEndianReader reader) {
		version = reader.readUInt16();
		weightClass = reader.readInt16();
		checksum = reader.readUInt16();
		flags = reader.readUInt16();
		revision = reader.readUInt16();
		ascender = reader.readInt16();
		descender = reader.readInt16();
		lineGap = reader.readInt16();
		advanceWidthMax = reader.readInt16();
		minLsb = reader.readInt16();
		minRsb = reader.readInt16();
		maxExtent = reader.readInt16();
		caretSlopeRise = reader.readInt16();
		caretSlopeRun = reader.readInt16();
		caretOffset = reader.readInt16();
		reserved = reader.readInt16();
		panose = reader.readBytes(10);
		fileSize = reader.readInt64();
		// For version 0 these offsets are absent, so skipping them keeps the following reads, from
		// vendorId on, aligned with the data.
		if (TypeUtils.castToInt32(version, 8) > 0) {
			tableOffsetA = reader.readInt64();
			tableOffsetB = reader.readInt64();
			tableOffsetC = reader.readInt64();
		}

		vendorId = reader.readBytes(4);
		selection = reader.readUInt16();
		rangeLow = reader.readUInt16();
		rangeHigh = reader.readUInt16();
		firstChar = reader.readInt16();
		lastChar = reader.readInt16();
		codePages = reader.readInt16();
		glyphCount = reader.readUInt16();
		glyphOffset = reader.readUInt16();
		// A version 0 header ends after glyphOffset.
		if (TypeUtils.castToInt32(version, 8) <= 0) {
			return;
		}

		offsetFirst = reader.readInt64();
		offsetSecond = reader.readInt64();
		if (TypeUtils.castToInt32(version, 8) <= 1) {
			return;
		}

		nameCount = reader.readInt16();
		nameStride = reader.readInt16();
		dataOffset = reader.readUInt16();
		dataLength = reader.readUInt16();
		dataEnd = reader.readUInt16();
	}
}
