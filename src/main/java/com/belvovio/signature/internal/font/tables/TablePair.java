/*
 * Holds two public 256-entry arrays indexed by byte code, written directly by CmapDecoder.
 */
package com.belvovio.signature.internal.font.tables;

public class TablePair {
    public int[] codes;
    public int[] widths;

    public TablePair() {
        codes = new int[1 << 8];
        widths = new int[1 << 8];
    }

}
