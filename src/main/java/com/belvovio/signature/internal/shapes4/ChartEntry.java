/*
 * Pairs a value with a kind code; the byte slice, visibility and legend start unset.
 */
package com.belvovio.signature.internal.shapes4;

class ChartEntry {
	Object value;
	byte kind;
	boolean visible;
	byte[] data;
	int offset;
	int length;
	LegendEntry legend;
	
	ChartEntry(final Object value, final byte kind) {
        this.value = value;
        this.kind = kind;
    }
}
