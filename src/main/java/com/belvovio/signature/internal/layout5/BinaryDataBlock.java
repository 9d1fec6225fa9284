/*
 * Record whose payload is raw bytes: reading takes exactly as many bytes as the header's length,
 * and writing emits the same array back unchanged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class BinaryDataBlock extends BinaryRecord {
    private byte[] data;

    @Override
    protected final void readPayload(BaseReader reader) throws Exception {
        this.data = reader.readBytes(this.getHeader().getLength());
    }


    @Override
    protected final void writePayload(RecordWriter writer) throws Exception {
        writer.write(this.data);
    }
}
