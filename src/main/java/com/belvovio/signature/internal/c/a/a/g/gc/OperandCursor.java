package com.belvovio.signature.internal.c.a.a.g.gc;

import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;

/**
 Moves across the operands of a stream.
 */
public class OperandCursor {
    /**
     Initializes a new instance of the {@link OperandCursor} class.
     
     @param stream The stream.
     */
    public OperandCursor(ByteSource stream) {
        this.stream = stream;
        // The cursor starts before the first operand, so moveNext must be called before getIndex
        // gives a valid position.
        this.index = -1;
    }

    /**
     The stream.
     */
    protected ByteSource stream;

    /**
     The current operand index.
     */
    protected int index;

    /**
     Moves to the next operand.
     
     @return <c>true</c>, if there are more operands to process; otherwise, <c>false</c>.
     */
    public final boolean moveNext() {
        // It advances only while a next index exists. For a stream of length 3 it visits 0, 1 and
        // 2, then returns false and leaves the index at 2.
        if (index < stream.length() - 1) {
            index++;
            return true;
        }

        return false;
    }

    /**
     Gets the current operand index.
     
     @return The operand index.
     */
    public final int getIndex() {
        return index;
    }

    /**
     Gets the stream.
     */
    public final ByteSource getStream() {
        return stream;
    }
}
