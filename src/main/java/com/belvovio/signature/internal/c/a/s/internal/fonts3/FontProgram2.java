/*
 * Exposes a font program's table holder, operand stack, error handler and subtable holder, and
 * accepts pushed byte segments.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

interface FontProgram2 {
    TableHolder getTableHolder();

    OperandStack getOperandStack();

    ErrorHandler getErrorHandler();

    SubtableHolder getSubtableHolder();

    void pushSegments(ByteSegmentStack byteSegmentStack);
}
