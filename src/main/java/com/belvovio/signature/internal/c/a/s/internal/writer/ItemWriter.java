/*
 * Writes a tagged item as its level as a long, followed by a body whose format the level selects.
 * Levels 1 to 5 are pairs whose children recurse back through this method, 0x10000001 is an entry,
 * and 0x10000000 is a four-int state.
 */
package com.belvovio.signature.internal.c.a.s.internal.writer;

import com.belvovio.signature.internal.c.a.s.internal.records3.CompositeNode;
import com.belvovio.signature.internal.c.a.s.internal.records3.HeaderBlock;
import com.belvovio.signature.internal.c.a.s.internal.records3.WrapperRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ItemWriter {
    public static void writeItem(WrapperRecord item, BinaryWriter writer) {
        writer.writeLong((long)item.getLevel());
        // A level outside the listed cases writes only the level value, with no body. Each cast
        // assumes the child matches its level, or a ClassCastException is thrown.
        switch (item.getLevel()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                PairWriter.writePair((CompositeNode)item.getChild(), writer);
                break;
            }
            case 0x10000001: {
                EntryWriter.writeEntry((HeaderBlock)item.getChild(), writer);
                break;
            }
            case 0x10000000: {
                MatrixWriter.writeMatrix(item.getChild(), writer);
                break;
            }
        }
    }
}
