/*
 * Holds a sequence of SprmEntry items stored after a 16-bit byte length. read keeps loading
 * entries until the stream position reaches the position after the length field plus that length.
 * write sums each entry's getSize to produce the length, then saves the entries. equals compares
 * the two lists element by element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import java.util.ArrayList;
import java.util.List;

public class ItemList2 extends AbstractMlVisitor {
    private List<SprmEntry> items = new ArrayList<SprmEntry>();

    public List<SprmEntry> getItems() {
        return items;
    }

    @Override
    protected void read(BinaryReader i) {
        int size = ByteUtils.readUInt16(i);
        // The length counts bytes from just after the length field. With size 6 read so that the
        // position is 100, entries load until the position is at least 106.
        long offset = i.getBaseStream().getPosition();
        long end = offset + size;
        // The bound is checked only before each entry loads. A size of zero loads nothing, and an
        // entry that runs past the limit is still kept and ends the loop.
        while (i.getBaseStream().getPosition() < end) {
            SprmEntry entry = new SprmEntry();
            entry.load(i);
            items.add(entry);
        }
    }

    @Override
    protected void write(BinaryWriter2 o) {
        int size = 0;
        for (SprmEntry entry : items) {
            // The sum must equal the bytes that the entries' save calls write, because read uses
            // the length to find where the items end.
            size += entry.getSize();
        }

        ByteUtils.writeUInt16(o, size);

        for (SprmEntry entry : items) {
            entry.save(o);
        }
    }

    @Override
    public boolean equals(Object obj) {
        ItemList2 that = TypeConverter.tryCast(obj, ItemList2.class);
        if (that == null)
            return false;

        // Lists of different lengths are unequal. Otherwise items are compared pairwise in order,
        // so the same items in another order are unequal.
        if (this.items.size() != that.items.size())
            return false;


        for (int i = 0; i < this.items.size(); i++) {
            if (!this.items.get(i).equals(that.items.get(i)))
                return false;
        }

        return true;
    }
}
