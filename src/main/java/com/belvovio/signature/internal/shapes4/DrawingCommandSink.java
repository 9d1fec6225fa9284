/*
 * A callback interface that receives drawing commands as indices, pairs, triples, ranges, points,
 * range values and cell values; result returns whatever the implementation has collected.
 */
package com.belvovio.signature.internal.shapes4;

interface DrawingCommandSink {

    void emitIndex(int idx);

    void emitPair(int first, int second);

    void emitValue(int idx, CellValue val);

    void emitTriple(int t, int a, int b);

    void emitRange(int first, int last);

    void emitPoint(int x, int y);

    void emitRangeValue(int first, int last, int v);

    Object result();
}
