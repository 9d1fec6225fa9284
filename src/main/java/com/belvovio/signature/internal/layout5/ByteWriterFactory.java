/*
 * Pool-backed factory whose items write one byte each: createItem wraps an int in a ByteWriter,
 * and running that writer later sends the value to a ByteSink.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class ByteWriterFactory extends TypedPool {
    ByteWriterFactory() {
        super(1);
    }

    @Override
    protected final Object createItem(int value) {
        return new ByteWriterFactory.ByteWriter(value);
    }

    static final class ByteWriter implements ThrowingAction {
        private int value;

        ByteWriter(int i) {
            this.value = i;
        }

        @Override
        public final void run(ByteSink o) throws Exception {
            // The cast keeps only the low eight bits, so a value of 300 is written as 44.
            o.writeByte((byte) this.value);
        }
    }
}
