/*
 * Holds two byte arrays as a map entry; the constructor's key becomes first, and both arrays are
 * stored and returned as given.
 */
package com.belvovio.signature.internal.document.layout.internal;

public final class FontTable implements TextMap.Entry {

    private byte[] second;
    private byte[] first;

    public FontTable(byte[] key, byte[] second) {
        this.first = key;
        this.second = second;
    }

    public final byte[] getFirst() {
        return first;
    }

    public final byte[] getSecond() {
        return second;
    }

}
