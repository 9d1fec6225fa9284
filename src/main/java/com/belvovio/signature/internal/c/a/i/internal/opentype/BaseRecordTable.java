/*
 * Holds the anchors of one base record, one per mark class, and loads them all in its constructor
 * instead of through a separate load call. Each anchor sits at the given base offset plus its
 * relative offset; for example, base 2000 and offset 40 put the anchor at 2040.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.embedded.lib.core.system.collections.Generic.List;

class BaseRecordTable {
    private long offset;
    private int classCount;
    private List<AnchorTable> anchors = new List<AnchorTable>();

    BaseRecordTable(
            long offset,
            int classCount,
            List<Integer> anchorOffsets,
            FontDataReader reader) {
        this.classCount = classCount;
        // The offset list must have exactly one entry per class, because getAnchor looks anchors
        // up by class index.
        if (classCount != anchorOffsets.size())
            throw new FontFormatException3(
                    StringFormatter.format(StringFormatter.join(
                            "array of anchor offsets has incorrect length = {0} ",
                            "when ClassCount for this array = {1}"),
                            TypeHelper.toText(anchorOffsets.size()),
                            TypeHelper.toText(this.classCount)));
        this.offset = TypeHelper.toLongValue(offset, 11);
        // Anchors are added in class order, so getAnchor(k) returns the anchor read from the k-th
        // offset.
        for (int i = 0; i < classCount; i++) {
            anchors.addItem(OtTable.readTable(
                    new AnchorTable(
                            offset + TypeHelper.toLong(anchorOffsets.get_Item(i), 8)),
                    reader));
        }
    }

    public int getClassCount() {
        return classCount;
    }

    public AnchorTable getAnchor(int classIndex) {
        return anchors.get_Item(classIndex);
    }

}
