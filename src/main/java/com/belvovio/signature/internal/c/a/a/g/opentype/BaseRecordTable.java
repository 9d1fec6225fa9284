/*
 * Loads one base record's anchors, one AnchorTable per class, at once during construction. It uses
 * the caller's list of 16-bit offsets, all taken relative to baseOffset, and the reader is moved
 * while they load.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class BaseRecordTable {
    private int classCount; //classCount. Each BaseRecord must assign anchors for EACH class from ClassCount
    private long offset;
    private ItemList2<AnchorTable> anchors = new ItemList2<AnchorTable>();

    BaseRecordTable(long baseOffset, int classCount, ItemList2<Integer> anchorOffsets, BinaryReader reader) {
        this.classCount = classCount;
        // The offset list must hold exactly classCount entries; otherwise construction fails
        // before any anchor is read.
        if (classCount != anchorOffsets.size()) {
            throw new ValidationException(StringUtils.format(StringUtils.concat(new String[]{"array of anchor offsets has incorrect length = {0} ",
                    "when ClassCount for this array = {1}"}), new Object[]{anchorOffsets.size(), classCount}));
        }
        offset = baseOffset & 0xFFFFFFFFL;
        for (int i = 0; i < classCount; i++) {
            // The anchor sits at baseOffset plus the unsigned offset, for example 0x100 + 0x20 =
            // 0x120; AnchorTable.load then seeks there.
            anchors.addItem(OpenTypeTable.loadTable(new AnchorTable(baseOffset + (anchorOffsets.get_Item(i) & 0xFFFF)), reader));
        }
    }
}
