/*
 * Reads the subtables of one positioning lookup. For each stored offset it seeks to the lookup's
 * offset plus that offset and reads a 16-bit format. It then picks a subtable class from the
 * inherited version value together with that format, and DefaultPosSubtable takes any pair without
 * its own class. Loaded subtables are appended to entries in the order of the offsets.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.ported.runtime.core.system.collections.Generic.List;

class PosSubtableListReader extends LayoutTable2 {
    public PosSubtableListReader() {
    }

    @Override
    void loadEntries(List<Integer> offsets, FontDataReader reader) {
        for (int i = 0; i < offsets.size(); ++i) {
            // Example: a lookup at 500 with a subtable offset of 8 seeks to 508 and reads the
            // format there.
            long subtableOffset = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToLong
                (Long.valueOf(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToLong
                    (Long.valueOf(this.offset), 10) + com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToLong
                    (offsets.get_Item(i), 8)), 10);

            reader.seek(subtableOffset);
            int format =
                com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToInt(Integer.valueOf(reader.readUShort()), 8);
            // Values 4 and 6 accept any format. Values 1, 2 and 8 need format 1, 2 and 2
            // respectively, and any other format falls back to DefaultPosSubtable.
            switch (this.version) {
                case 1:
                    if (format == 1) {
                        this.entries.addItem(loadTable(new PosType1Format1Subtable(subtableOffset, format), reader));
                    } else {
                        this.entries.addItem(loadTable(new DefaultPosSubtable(subtableOffset, format), reader));
                    }
                    break;
                case 2:
                    if (format == 2) {
                        this.entries.addItem(loadTable(new PosType2Format2Subtable(subtableOffset, format), reader));
                    } else {
                        this.entries.addItem(loadTable(new DefaultPosSubtable(subtableOffset, format), reader));
                    }
                    break;
                case 4:
                case 6:
                    this.entries.addItem(loadTable(new PosType4Or6Subtable(subtableOffset, format), reader));
                    break;
                case 8:
                    if (format == 2) {
                        this.entries.addItem(loadTable(new PosType8Format2Subtable(subtableOffset, format), reader));
                    } else {
                        this.entries.addItem(loadTable(new DefaultPosSubtable(subtableOffset, format), reader));
                    }
                    break;
                default:
                    this.entries.addItem(loadTable(new DefaultPosSubtable(subtableOffset, format), reader));
                    break;
            }
        }
    }

    /**
     * Builds the new reader through the no-argument constructor, so none of this instance's fields
     * carry over, and copy relies on that.
     */
    PosSubtableListReader create() {
        return new PosSubtableListReader();
    }

    @Override
    LayoutTable2 copy() {
        return create();
    }

}
