/*
 * Maps one contiguous run of character codes to glyph ids by direct indexing. load fills
 * firstCode, entryCount and glyphIds before the superclass continues.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.ArrayList;

public class CmapFormat6Subtable extends CmapSubtable2 {
	private int firstCode;
	private int entryCount;
	private int[] glyphIds;

	CmapFormat6Subtable(CmapTable2 ctable) {
		super(3, 1, ctable);
	}

	CmapFormat6Subtable(int psid, int pesid, CmapTable2 ctable) {
		super(psid, pesid, ctable);
	}

	@Override
	void load(FontDataReader reader) {
		// The two leading 16-bit words are read and skipped.
		reader.readUShort();
		reader.readUShort();
		this.firstCode = (int) reader.readUShort();
		this.entryCount = (int) reader.readUShort();
		this.glyphIds = new int[this.entryCount & 0xffff];
		for (int i = 0; i < (this.entryCount & 0xffff); i++) {
			this.glyphIds[i] = (int) reader.readUShort();
		}
		super.load(reader);
	}

	@Override
	public long getGlyph(long code) {
		// Codes from firstCode up to, but excluding, firstCode + entryCount index glyphIds
		// directly. For example, with firstCode 32 and entryCount 3, code 33 reads glyphIds[1].
		// Any other code gives 0.
		if (code >= (this.firstCode & 0xffff) && code < (this.firstCode & 0xffff) + (this.entryCount & 0xffff)) {
			return this.glyphIds[(int) (code - (this.firstCode & 0xffff))] & 0xffff;
		}
		return 0;
	}

	@Override
	public ArrayList<Long> getCodePoints() {
        ArrayList<Long> arrayList = new ArrayList<Long>();
        // The end is capped at 0xFFFFFFFF, and the listed range matches the codes getGlyph
        // accepts.
        long end = TypeHelper.convertToLong(Integer.valueOf(this.firstCode + this.entryCount), 8) > 0xFFFFFFFFl
                ? 0xFFFFFFFFl : TypeHelper.convertToLong(Integer.valueOf(this.firstCode + this.entryCount), 8);
        for (long i = TypeHelper.convertToLong(Integer.valueOf(this.firstCode), 8); i < end; i++)
		{
			arrayList.add(i);
		}
		return arrayList;
	}
}
