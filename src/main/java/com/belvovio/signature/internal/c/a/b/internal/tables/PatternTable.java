/*
 * Keeps a list of Codeword entries and maps a width pattern back to its codeword value by scanning
 * the entries in order.
 */
package com.belvovio.signature.internal.c.a.b.internal.tables;

import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;

public class PatternTable extends GenericList<Codeword> {
    // return Codeword or -1 if not found
    public int indexOfPattern(int[] pattern) {
        Iterator iterator = getIterator();
        while (iterator.hasNext()) {
            Codeword item = (Codeword) iterator.next();
            // Entries with a different pattern length are skipped without an element-by-element
            // comparison. The first entry whose pattern matches exactly wins, and an empty table
            // or a pattern with no match returns -1.
            if (item.getPattern().length == pattern.length) {
                boolean same = true;
                for (int i = 0; i < pattern.length; i++) {
                    if (pattern[i] != item.getPattern()[i]) {
                        same = false;
                        break;
                    }
                }
                if (same) {
                    return item.getCodeword();
                }
            }
        }

        return -1;
    }
}
