/*
 * Maps 16-bit character codes to glyph ids through a segment-based cmap subtable, in two modes.
 * After load, lookups walk the parsed segment arrays. Once generateMappings expands every segment
 * into glyphMap, it marks the record top-level, and getGlyph and getCodePoints then read glyphMap,
 * which addMapping and removeMapping edit. write serializes glyphMap only.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.array.MathUtils;

import java.util.ArrayList;

public class CmapFormat4Subtable extends CmapSubtable2 {
	private int segCount;
	private int[] endCodes;
	private int[] startCodes;
	private int[] idDeltas;
	private int[] idRangeOffsets;
	private int[] glyphIds;
    /**
     * Code-to-glyph map used once the record is top-level. write treats its last key as the
     * highest code.
     */
    private SortedList<Long, Long> glyphMap = new SortedList<Long, Long>();
    /**
     * Receives a replacement subtable when write chooses the grouped form; while it is null, write
     * always uses this format.
     */
    private CmapTable2.SubtableEntry listener;

	CmapFormat4Subtable(CmapTable2 ctable) {
		super(3, 1, ctable);
	}

	CmapFormat4Subtable(int psid, int pesid, CmapTable2 ctable) {
		super(psid, pesid, ctable);
	}

	@Override
	void load(FontDataReader reader) {
		int num = reader.readUShort() & 0xffff;
		reader.readUShort();
		this.segCount = (reader.readUShort() & 0xffff) / 2;
		reader.readUShort();
		reader.readUShort();
		reader.readUShort();
		this.endCodes = new int[this.segCount & 0xffff];
        for (int index = 0; index < endCodes.length; index++) {
            this.endCodes[index] = (int) reader.readUShort();
        }
		reader.readUShort();
		this.startCodes = new int[this.segCount & 0xffff];
		this.idDeltas = new int[this.segCount & 0xffff];
		this.idRangeOffsets = new int[this.segCount & 0xffff];
        for (int index = 0; index < startCodes.length; index++) {
            this.startCodes[index] = (int) reader.readUShort();
        }
        for (int index = 0; index < idDeltas.length; index++) {
            this.idDeltas[index] = (int) reader.readUShort();
        }
        for (int index = 0; index < idRangeOffsets.length; index++) {
            this.idRangeOffsets[index] = (int) reader.readUShort();
        }
		// remaining words of the subtable form the glyph id array
		int num2 = Math.max(0, ((num & 0xffff) - (8 * (this.segCount & 0xffff) + 16)) / 2);
		this.glyphIds = new int[num2];
		for (int i = 0; i < num2; i++) {
			this.glyphIds[i] = (int)reader.readUShort();
		}
		super.load(reader);
	}

    @Override
    void addMapping(long charCode, long glyphId) {
        // The first glyph added for a code wins and later calls for that code are ignored, so a
        // code must be removed before it can be remapped.
        if (!glyphMap.containsKey(charCode)) {
            glyphMap.addItem(charCode, glyphId);
        }
    }

    @Override
    void removeMapping(long charCode) {
        glyphMap.removeItemByKey(charCode);
    }

	@Override
	void write(byte[][] data, long[] origin) {
        boolean writeFormat12 = false;

        if (glyphMap.size() > 0) {
            writeFormat12 = glyphMap.getKeys().get_Item(glyphMap.size() - 1) > 0xFFFF;
        }

        // This format is written when the map has at most 6551 entries and no key above 0xFFFF, or
        // whenever no listener is set. Otherwise the grouped branch runs.
        if (glyphMap.size() <= 6551 && !writeFormat12 || this.listener == null) {
            MemoryStream memoryStream = new MemoryStream();
            try {
                FontDataWriter2 fontDataWriter = new FontDataWriter2(memoryStream, true);
                try {
                    // format
                    fontDataWriter.writeUShort(4);
                    // length
                    fontDataWriter.writeUShort(0);
                    // language
                    fontDataWriter.writeUShort(0);
                    // segCountX2
                    addMapping(0xFFFF, 0);
                    // The 0xFFFF terminator mapped to glyph 0 is added before counting, so it
                    // becomes the last segment. It stays in glyphMap afterwards, which is why
                    // getCodePoints strips a trailing 0xFFFF.
                    int segCount = (int)glyphMap.size();
                    fontDataWriter.writeUShort(segCount * 2);
                    // searchRange
                    int searchRange;
                    // searchRange is twice the largest power of two not above segCount. For
                    // segCount 5, 2^floor(log2 5) = 4 gives 8, entrySelector log2(8 / 2) = 2, and
                    // rangeShift 10 - 8 = 2.
                    double segm = MathUtils.pow(2.0, MathUtils.floor(MathUtils.log(segCount, 2.0)));
                    searchRange = (int)(2.0 * segm);
                    fontDataWriter.writeUShort(searchRange);
                    // entrySelector
                    int entSel;
                    double rl = MathUtils.log((searchRange & 0xffff) / 2.0F, 2.0);
                    entSel = (int)rl;
                    fontDataWriter.writeUShort(entSel);
                    // rangeShift
                    fontDataWriter.writeUShort((segCount * 2) - searchRange);
                    // endCodes
                    for (long cd : glyphMap.getKeys()) {
                        fontDataWriter.writeUShort((int)(0xFFFFFFFF & cd));
                    }
                    // reservedPad
                    fontDataWriter.writeUShort(0);
                    // startCodes
                    for (long cd : glyphMap.getKeys()) {
                        fontDataWriter.writeUShort((int)(0xFFFFFFFF & cd));
                    }
                    // idDeltas
                    for (long cd : glyphMap.getKeys()) {
                        fontDataWriter.writeUShort(0);
                    }
                    // idRangeOffsets
                    int currIndex = 0;
                    for (long cd : glyphMap.getKeys()) {
                        // Each key is its own segment with equal start and end codes, and every
                        // offset here equals 2 * segCount. A lookup then computes the index 0 +
                        // segCount - (segCount - i) = i, so segment i reads glyphIdArray[i].
                        fontDataWriter.writeUShort((2 * (segCount - currIndex + currIndex)));
                        currIndex++;
                    }
                    // glyphIdArray
                    for (long cd : glyphMap.getKeys()) {
                        fontDataWriter.writeUShort((int)(0xFFFFFFFF & glyphMap.get_Item(cd)));
                    }

                    // The stream position after the last write is the subtable length. It is
                    // reported through origin[0] and patched over the placeholder length word at
                    // offset 2.
                    origin[0] = (int)(0xFFFFFFFF & memoryStream.getPosition());
                    fontDataWriter.setPosition(2);
                    fontDataWriter.writeUShort((int)(0xFFFFFFFF & origin[0]));

                }  finally {
                    if (fontDataWriter != null) {
                        fontDataWriter.dispose();
                    }
                }
                memoryStream.close();
                data[0] = memoryStream.toArray();
            }  finally {
                if (memoryStream != null) {
                    memoryStream.dispose();
                }
            }
        } else {
            // The grouped subtable is built from this one, serialized into data and origin, and
            // then installed through the listener.
            GroupCmapSubtable subtable = new GroupCmapSubtable(this);
            subtable.serialize(data, origin);
            this.listener.setSubtable(subtable);
        }
	}

	@Override
	public long getGlyph(long c) {
		if (getRecord().isTopLevel()) {
            if (glyphMap.containsKey(c & 0xFFFFFFFFl)) {
                return (int)(0xFFFFFFFF & glyphMap.get_Item(c & 0xFFFFFFFFl));
            }

			return 0;
		}
		for (int i = 0; i < (this.segCount & 0xffff); i++)
		{
			if (c <= (long)(this.endCodes[i] & 0xffff) && (long)(this.startCodes[i] & 0xffff) <= c)
			{
				// A zero range offset means the glyph is the code plus idDelta, wrapped to 16
				// bits. For example, delta 65500 with code 100 gives 65600 % 65536 = 64.
				if ((this.idRangeOffsets[i] & 0xffff) <= 0)
				{
					return (long)(((this.idDeltas[i] & 0xffff) + c) % 65536);
				}
				else
				{
					// idRangeOffset is a byte offset counted from this segment's own slot. Halving
					// it and subtracting the slots left in the offset array (segCount - i) turns
					// it into an index into glyphIds. An index outside the array is not resolved
					// by this segment.
					int num = (int)((c - (this.startCodes[i] & 0xffff)) + (this.idRangeOffsets[i] & 0xffff) / 2 - ((this.segCount & 0xffff) - i));
					if (num >= 0 && num < this.glyphIds.length)
					{
						// A stored 0 stays glyph 0; any other entry gets idDelta added modulo
						// 65536.
						return (long)(this.glyphIds[num] == 0 ? 0 : ((this.glyphIds[num] & 0xffff) + (this.idDeltas[i] & 0xffff)) % 65536);
					}
				}
			}
			else if (c <= (long)(this.endCodes[i] & 0xffff))
			{
				// Segments are ascending, so a code below this segment's start but not above its
				// end falls in a gap and has no glyph.
				return 0;
			}
		}
		return 0;
	}

	@Override
	public ArrayList<Long> getCodePoints() {
        ArrayList<Long> arrayList = new ArrayList<Long>();
		if (getRecord().isTopLevel())
		{
            for (long key : glyphMap.getKeys()) {
                arrayList.add(key);
            }
            if ((arrayList.size() != 0) && (arrayList.get(arrayList.size() - 1) == 0xFFFFl)) {
                arrayList.remove(arrayList.size() - 1);
            }
		}
		else
		{
			// the last segment is the 0xFFFF terminator and is skipped
			for (int i = 0; i < this.segCount - 1; i++)
			{
				for (long j = this.startCodes[i]; j <= this.endCodes[i]; j += 1l)
				{
					arrayList.add(j);
				}
			}
		}
		return arrayList;
	}

	@Override
	void generateMappings() {
        long glyphId;
		// Skips the final terminator segment, as getCodePoints does. Glyphs are derived with the
		// same offset and delta rules that getGlyph uses.
		for (int i = 0; i < this.segCount - 1; i++)
		{
			for (long j = this.startCodes[i]; j <= this.endCodes[i]; j += 1l)
			{
				char unicodeIndex = (char)j;
				if (this.idRangeOffsets[i] > 0)
				{
					int num = this.idRangeOffsets[i] / 2 + (unicodeIndex - this.startCodes[i]) - (this.segCount - i);
					if (num >= 0 && num < this.glyphIds.length)
					{
						glyphId = this.glyphIds[num] == 0 ? 0 : (this.glyphIds[num] + this.idDeltas[i]) % 65536;
					}
					else
					{
						glyphId = num;
					}
				}
				else
				{
					glyphId = (this.idDeltas[i] + unicodeIndex) % 65536;
				}
                addMapping(unicodeIndex, glyphId);
			}
		}
		// From here on, getGlyph and getCodePoints read glyphMap instead of the segment arrays.
		getRecord().setTopLevel(true);
	}

    SortedList<Long, Long> getGlyphMap() {
        return glyphMap;
    }

    @Override
    void setListener(CmapTable2.SubtableEntry listener) {
        this.listener = listener;
    }
}
