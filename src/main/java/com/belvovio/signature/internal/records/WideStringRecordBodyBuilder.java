/*
 * Record-body builder variant that replaces the base string encoding with a two-byte length prefix
 * followed by text encoded by ByteUtils.encodeDefault; every other value type uses the base rules.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.XRecordObject;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;

class WideStringRecordBodyBuilder extends RecordBodyBuilder {
    public WideStringRecordBodyBuilder(XRecordObject records, Document2 writerContext) {
        super(records, writerContext);
    }

    @Override
    protected void writeAnsiString(String string) {
        MemoryStream2 localBuffer = new MemoryStream2();
        try {

            byte[] data = ByteUtils.encodeDefault(string, writerContext.getProperties());
            // The length is the encoded byte count halved, i.e. the number of two-byte units; e.g.
            // 10 encoded bytes give a prefix of 5. Unlike the base format, no zero byte follows
            // it.
            byte[] size = ByteUtils.shortToBytes((short) (data.length / 2));

            localBuffer.write(size, 0, size.length);
            localBuffer.write(data, 0, data.length);

            appendBytes(localBuffer.toArray());
        } finally {
            if (localBuffer != null) {
                localBuffer.dispose();
            }
        }
    }
}
