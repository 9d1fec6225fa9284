/*
 * Holds a byte array that is read with either a one-byte or a variable-length prefix and written
 * back with a byte or short length prefix. getOrder reports the encoded size used by the
 * byteLength visitor path.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

class ByteArrayValue extends ByteKey implements ElementVisitor2 {

    ByteArrayValue() {
    }

    static ByteArrayValue read(BaseReader baseReader, boolean byteLength) throws Exception {
        // The one-byte prefix is masked with 255, so a stored 200 gives length 200 and not -56.
        byte[] bytes = baseReader.readBytes(byteLength ? baseReader.readByte() & 255 : (int) baseReader.readVarLength());
        return new ByteArrayValue(bytes);
    }

    ByteArrayValue(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final void visit(ByteSink byteSink, boolean byteLength) throws Exception {
        if (byteLength) {
            byteSink.write((byte) this.getData().length);
        } else {
            byteSink.writeShort((short) this.getData().length);
        }
        byteSink.writeBytes(this.getData());
    }

    @Override
    public final int getOrder(boolean byteLength) {
        // An empty array reports 0, and any other reports its length plus one for the prefix byte;
        // for example, 3 bytes give 4.
        if (this.getData().length == 0) {
            return 0;
        }
        return 1 + this.getData().length;
    }
}
