/*
 * Stores a symbol as a byte kind, a byte mode and an int count, along with a SourceInfo that the
 * constructor fills from the one passed in. create builds a built-in symbol of kind 12 with no
 * path, and ofText builds one that is not built-in and carries the given path. fromTable reads
 * kind, mode and count from a three-int row. toString joins the SymbolKind name of kind with the
 * count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.SourceInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Symbol {
    /**
     * Final, so the constructor fills this SourceInfo through copyTo rather than replacing it.
     */
    private final SourceInfo source = new SourceInfo();
    private byte kind;
    private byte mode;
    private int count;

    private Symbol(byte kind, byte mode, int count, SourceInfo dceCommand) {
        this.kind = kind;
        this.mode = mode;
        this.count = count;
        dceCommand.copyTo(this.source);
    }

    public static Symbol create() {
        SourceInfo dc = new SourceInfo();
        dc.builtIn = true;
        dc.path = null;

        return new Symbol((byte) 12, (byte) 0, 0, dc.copy());
    }

    public SourceInfo getSource() {
        return source;
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte value) {
        this.kind = value;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte value) {
        this.mode = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public static Symbol ofText(String path) {
        SourceInfo dc = new SourceInfo();
        dc.path = path;
        dc.builtIn = false;

        return new Symbol((byte) 0, (byte) 0, 0, dc.copy());
    }

    // Each table entry is three ints: kind, mode, count.
    public static Symbol fromTable(int[] table, int index) {
        // Row 2 reads table[6], table[7] and table[8].
        index *= 3;
        // The byte cast keeps only the low 8 bits, so table values above 127 turn into negative
        // kinds or modes.
        byte kind = (byte) table[index++];
        byte mode = (byte) table[index++];
        int count = table[index];

        SourceInfo dc = new SourceInfo();
        dc.builtIn = true;

        return new Symbol(kind, mode, count, dc.copy());
    }

    @Override
    public String toString() {
        return StringHelper.concat(new Object[]{EnumHelper.getName(com.belvovio.signature.internal.c.a.pd.internal.symbols.SymbolKind.class, this.kind), Integer.valueOf(this.count)});
    }
}
