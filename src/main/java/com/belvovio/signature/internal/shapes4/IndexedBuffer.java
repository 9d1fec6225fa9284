/*
 * Pairs a source with a decoder built from the source's owner and a zero-filled array of count
 * ints.
 */
package com.belvovio.signature.internal.shapes4;

class IndexedBuffer {
    int[] values;
    ExternalFormulaRef decoder;
    PivotPageFieldItems source;

    IndexedBuffer(PivotPageFieldItems source, int count) {
        this.source = source;
        decoder = new ExternalFormulaRef(source.owner);
        values = new int[count];
    }
}
