package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;

final class Ole10NativeProperty extends BaseRecord {
    static Ole10NativeProperty read(OleStorage storage) throws Exception {
        if (storage.hasEntry("\u0001Ole10Native")) {
            return new Ole10NativeProperty(new BaseReader(storage.openInput("\u0001Ole10Native")));
        } else {
            return null;
        }
    }

    private byte[] data;

    Ole10NativeProperty() {
    }

    // The stream holds a length prefix followed by the native data.
    private Ole10NativeProperty(BaseReader reader) throws Exception {
        int length = reader.readInt();
        if (length < 0 || !ObjectUtil.canRead(reader, length)) {
            throw new IllegalStateException("Invalid Ole10Native data length.");
        }

        this.data = reader.readBytes(length);
    }

    @Override
    protected final void writeBody(ByteSink sink) throws Exception {
        sink.writeInt(this.data.length);
        sink.writeBytes(this.data);
    }

    @Override
    protected final String getName() {
        return "\u0001Ole10Native";
    }

    final byte[] getData() {
        return this.data;
    }

    final void setData(byte[] data) {
        this.data = data;
    }
}
