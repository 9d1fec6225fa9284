/*
 * Reads a fixed number of anchor tables and keeps them for lookup by index. Each anchor sits at a
 * base offset plus a 16-bit relative offset. The constructor checks that the offset list length
 * matches the expected count before it reads any anchor.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Anchors read from a list of anchor offsets
*/
public class AnchorOffsetArray {
    private int count;

    private List<Anchor> anchors = new List<Anchor>();

    private long baseOffset;

    public AnchorOffsetArray(long baseOffset, int count, List<Integer> anchorOffsets, BigEndianReader reader) {
        this.count = count;
        if (count != anchorOffsets.size()) {
            throw new FontFormatException2(StringHelper.format(
                    StringHelper.concat(new String[]{"array of anchor offsets has incorrect length = {0} ", "when ClassCount for this array = {1}"}),
                    new Object[]{anchorOffsets.size(), count}));
        }
        // Masking keeps the low 32 bits, so the stored base is an unsigned offset.
        this.baseOffset = baseOffset & 4294967295L;

        for (int i = 0; i < count; i++) {
            // Each relative offset is masked to 16 bits, so a stored -2 becomes 65534 and, with
            // base 100, the anchor is read at 65634; anchors are read in list order.
            this.anchors.addItem(OffsetTable.readTable(new Anchor(baseOffset + (anchorOffsets.get_Item(i) & 65535)), reader));
        }
    }

    public final Anchor getAnchor(int anchorIndex) {
        return anchors.get_Item(anchorIndex);
    }
}
