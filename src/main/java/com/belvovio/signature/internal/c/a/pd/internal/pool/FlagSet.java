/*
 * A bit set whose positions are named by a shared StringList table. The table fixes the names, and
 * each FlagSet records which of them are on. A FlagSet takes its size from the table's count when
 * it is built, so later additions to the table get no bits. Sets can copy from one another only
 * when both use the same table instance. toString turns the set bits back into their names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.BitArray;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class FlagSet implements GenericList2<String> {


    /**
     * Ordered list of names. A name's position is the bit index that FlagSet uses for it.
     */
    public static class StringList implements GenericList2<String> {

        private GenericList<String> items = new GenericList<String>();

        public StringList() {
        }

        public StringList(GenericList2<String> values) {
            this.items = new GenericList<String>(values);
        }

        public int add(String value) {
            this.items.addItem(value);
            // Returns the index the new name received, which is the old count. Adding to an empty
            // list returns 0.
            return this.items.size() - 1;
        }

        public String getItem(int index) {
            return items.get_Item(index);
        }

        public int count() {
            return items.size();
        }

        @Override
        public IEnumerator2<String> iterator() {
            return items.iterator();
        }
    }

    private final BitArray bits;
    private StringList owner;

    protected FlagSet(StringList table) {
        this.owner = table;
        // The bit count is fixed here from the table size at this moment.
        bits = new BitArray(table.count());
    }

    public boolean get(int index) {
        return bits.get(index);
    }

    public void set(int index, boolean value) {
        bits.set(index, value);
    }

    public boolean isSet(int index) {
        return bits.isSet(index);
    }

    public void setAt(int index, boolean value) {
        bits.setAt(index, value);
    }

    public void setBit(int index) {
        bits.setAt(index, true);
    }

    public void clearBit(int index) {
        bits.setAt(index, false);
    }

    public void copyFrom(FlagSet set) {
        // Compares tables by reference, so two tables with equal contents still count as different
        // owners.
        if (owner != set.owner) {
            throw new InvalidOperationException2();
        }
        // Copies the source bits into a boolean array, then writes them one by one into this set's
        // own BitArray.
        boolean[] temp = new boolean[set.bits.length()];
        set.bits.copyTo(ArrayHelper.wrap(temp), 0);
        for (int i = 0; i < temp.length; ++i) {
            bits.setAt(i, temp[i]);
        }
    }

    @Override
    public IEnumerator2<String> iterator() {
        // Iterates every name in the table, not only the names whose bits are set.
        return owner.iterator();
    }

    @Override
    public String toString() {
        // Joins the names of the set bits in index order. For example, with table ["A","B","C"]
        // and bits 0 and 2 set, the result is "A | C". With no bits set it is an empty string.
        String sep = " | ";
        TextBuilder2 builder = new TextBuilder2();
        for (int i = 0; i < bits.size(); ++i) {
            if (bits.isSet(i)) {
                // The separator goes only before names after the first, so the text never starts
                // with " | ".
                if (0 != builder.getLength()) {
                    builder.append(sep);
                }
                builder.append(owner.getItem(i));
            }
        }
        return builder.toString();
    }
}
