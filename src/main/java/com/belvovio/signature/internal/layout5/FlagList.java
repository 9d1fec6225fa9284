/*
 * Collects up to eight ByteRun items and serializes them as one flag byte followed by each item's
 * bytes in the order they were added. Bit i of the flag byte is set when item i is not
 * single-byte.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class FlagList {
    private byte flags = 0;
    private ArrayList<ByteRun> items;
    private int flaggedCount = 0;
    private int plainCount = 0;

    FlagList() {
        this.items = new ArrayList<>();
    }

    final int size() {
        return this.items.size();
    }

    final void add(ByteRun item) {
        if (item.isSingleByte()) {
            this.addUnflagged(item);
            return;
        }
        this.addFlagged(item);
    }

    final byte[] getData() {
        // flag byte first, then the bytes of every item in order
        byte[] data = new byte[1 + (this.flaggedCount << 1) + this.plainCount];
        data[0] = this.flags;
        int p = 1;
        for (ByteRun b : this.items) {
            ArrayUtil2.copy(b.getBytes(), 0, data, p, b.getBytes().length);
            p += b.getBytes().length;
        }
        return data;
    }

    private void addFlagged(ByteRun item) {
        // The eight-item cap keeps every bit index inside the single flag byte.
        if (this.items.size() >= 8) {
            throw new IllegalArgumentException();
        }
        // The bit index is the item's position, so a flagged item added third sets bit 2 (value
        // 4).
        this.flags = (byte) (this.flags | (byte) (1 << this.items.size()));
        ++this.flaggedCount;
        ListUtil.add(this.items, item);
    }

    private void addUnflagged(ByteRun item) {
        if (this.items.size() >= 8) {
            throw new IllegalArgumentException();
        }
        ++this.plainCount;
        ListUtil.add(this.items, item);
    }
}
