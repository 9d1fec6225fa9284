/*
 * Composite operation: execute runs each operation held in the owner's operations collection, in
 * iteration order. Every nested operation receives the same operand data and output stream.
 */
package com.belvovio.signature.internal.raster2;

import java.util.Iterator;

class ListDispatcher extends BitPatternCode.Operation {
    final BitPatternCode$1 owner;

    ListDispatcher(BitPatternCode$1 enclosingField) {
        this.owner = enclosingField;
    }

    @Override
    public void execute(long[] operandData, com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream output) {
        Iterator operationIterator = owner.operations.iterator();
        while (operationIterator.hasNext()) {
            BitPatternCode.Operation nestedOp = (BitPatternCode.Operation) operationIterator.next();
            nestedOp.execute(operandData, output);
        }
    }
}
