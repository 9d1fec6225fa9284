/*
 * Builds an indexed list of anchor tables from a base offset and a list of relative offsets,
 * reading each anchor through TableBase.readTable when the list is constructed. The declared count
 * must equal the number of offsets, or construction fails with FontParseException; getAnchor
 * returns the anchor read from the offset at the same index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class AnchorList {

    private int count;
    private long baseOffset;
    private GenericList<AnchorTable> anchors = new GenericList<AnchorTable>();

    AnchorList(long baseOffset, int count, GenericList<Integer> anchors,
               FontDataReader reader) {
        this.count = count;
        if (count != anchors.size()) {
            throw new FontParseException(StringHelper.format(StringHelper.concat
                            ("array of anchor offsets has incorrect length = {0} ", "when ClassCount for this array = {1}"), TypeConverter.
                            toObject(anchors.size()),
                    TypeConverter.

                            toObject(count)));

        }
        this.baseOffset = TypeConverter.toInt64(baseOffset, 11);
        for (int i = 0; i < count; i++) {
            // Each anchor starts at baseOffset plus its relative offset, so base 200 and offset 6
            // read an anchor at 206.
            this.anchors.addItem(TableBase.readTable(new AnchorTable(baseOffset + TypeConverter.toLong(
                            anchors.get_Item(i), 8)),
                    reader));
        }
    }

    public int getCount() {
        return this.count;
    }

    public AnchorTable getAnchor(int index) {
        return this.anchors.get_Item(index);
    }
}
