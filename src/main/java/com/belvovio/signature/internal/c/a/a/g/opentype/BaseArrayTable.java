/*
 * Loads a base array of anchors. It holds one record per base glyph, each with one anchor per mark
 * class. The expected base count and class count come from the caller. load checks the stored
 * count against the expected base count and reads every anchor offset. It then builds one
 * BaseRecordTable per base, and each record loads its anchors relative to this table's offset.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.MissingGlyphException;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class BaseArrayTable extends OpenTypeTable {
    private int baseCount;  // count of BaseRecords
    private int classCount; // count of classes for each record
    private ItemList2<BaseRecordTable> baseRecords = new ItemList2<BaseRecordTable>();


    /**
     * baseCount is compared with the count stored in the stream, while classCount fixes how many
     * offsets each record holds.
     */
    BaseArrayTable(long offset, int baseCount, int classCount) {
        super(offset);
        this.baseCount = baseCount;
        this.classCount = classCount;
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        int bCount = reader.readUInt16() & 0xFFFF;
        // A count mismatch aborts loading with a ValidationException.
        if (bCount != baseCount) {
            throw new ValidationException(StringUtils.format(StringUtils.concat(new String[]{"incorrect format of BaseArray table, BaseCount = {0}",
                    "differs from BaseCoverage count = {1} but must be the same"}), new Object[]{bCount, baseCount}));
        }
        // All offsets are read before any anchor is loaded, because loading an AnchorTable moves
        // the reader elsewhere; for example, bCount 2 with classCount 3 reads six offsets in
        // sequence first.
        ItemList2<ItemList2<Integer>> anchorOffsets = new ItemList2<ItemList2<Integer>>();
        for (int i = 0; i < bCount; i++) {
            ItemList2<Integer> subArray = new ItemList2<Integer>();
            for (int j = 0; j < classCount; j++) {
                int tempOffset = reader.readUInt16();
                subArray.addItem(tempOffset);
                // The offset is added to the list before the zero check, but a zero offset still
                // aborts the whole load.
                if ((tempOffset & 0xFFFF) == 0) {
                    throw new MissingGlyphException(StringUtils.format("Zero Anchor table offset in BaseArray Table(offset={0})", new Object[]{offset}));
                }
            }
            anchorOffsets.addItem(subArray);
        }
        for (int i = 0; i < bCount; i++) {
            // Each record's anchors resolve against this BaseArray table's start, not against the
            // record's own position.
            baseRecords.addItem(new BaseRecordTable(offset & 0xFFFFFFFFL, classCount, anchorOffsets.get_Item(i), reader));
        }
    }
}
