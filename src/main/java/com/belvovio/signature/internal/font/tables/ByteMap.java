/*
 * Looks up a 256-entry int table by a byte taken as unsigned, so (byte) -1 reads entry 255.
 */
package com.belvovio.signature.internal.font.tables;

public abstract class ByteMap {
	
	protected int[] table = new int[1 << 8];

    public final int map(byte value) {
        return table[value & 0xFF];
    }
}
