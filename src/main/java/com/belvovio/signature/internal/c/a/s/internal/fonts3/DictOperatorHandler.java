/*
 * Handles one operation from a CFF-style dictionary stream at a time. Operator names are forwarded
 * to the current context as keywords, and integer or real operands are pushed as numbers onto the
 * graphics state. When the context is a StreamHolder, the raw bytes of each operation are also
 * copied into the holder's stream unless the holder was marked ready while the operation was
 * handled.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

public class DictOperatorHandler extends StreamWriter2 {
    @Override
    protected void executeOperation(FontCursor cursor) {
        // The cast relies on createReader below having produced the cursor.
        CffDictParser parser = (CffDictParser) cursor;
        StreamHolder holder = TypeHelper.tryCast(this.getContext(), StreamHolder.class);
        int startPosition = parser.getPosition();
        if (holder != null) {
            // Ready is cleared before dispatch, so only a handler that sets it again during this
            // operation stops the byte copy below.
            holder.setReady(false);
        }

        // Kind 0 is an operator, 1 an integer operand and 2 a real operand; any other kind reads
        // nothing but still goes through the copy step.
        switch (parser.getOperandKind()) {
            case 0:
                String operatorName = parser.readOperatorName();
                if (operatorName == null) {
                    this.reportUnsupported(operatorName);
                } else {
                    this.getContext().processKeyword(operatorName);
                }
                break;
            case 1:
                this.graphicsState.pushNumber((double) parser.readInteger());
                break;
            case 2:
                this.graphicsState.pushNumber(parser.readReal());
                break;
            default:
                break;
        }

        int endPosition = parser.getPosition();
        // Copy the raw bytes of the operation when the holder has not consumed them
        if (holder != null && !holder.isReady()) {
            // Copies from the start position up to and including the end position, as read from
            // the parser before and after the operation.
            for (int i = startPosition; i <= endPosition; ++i) {
                holder.getStream().writeByte(parser.getSource().byteAt(i));
            }
        }

    }

    @Override
    protected FontCursor createReader(ByteSegmentStack segments) {
        return new CffDictParser(segments);
    }
}
