/*
 * Reads a record's payload when header bytes 4 to 7 match a fixed four-byte signature, keeping the
 * bytes that follow an 11-byte prefix; any other record is skipped whole. It relies on
 * RecordReader's header, size, skip and stream, and getData returns the payload or null.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.shapes4.CellsUtil;

import java.io.ByteArrayOutputStream;

public class ObjectDataReader extends RecordReader {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    protected boolean readPayload() throws Exception {
        boolean os = false;
        // Returns false once a matching payload has been read, and true after a record is skipped.
        if ((header[4] == 0x6D) && (header[5] == 0x73) && (header[6] == 0x4F) && (header[7] == 0x47)) {
            int length = getSize() - 11;
            if (length < 0) {
                throw CellsUtil.newException(6, "Object data record size is out of range.");
            }

            skip(11);

            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
            byte[] chunk = new byte[8192];
            int remaining = length;
            int len;
            while (remaining > 0) {
                len = stream.read(chunk, 0, Math.min(chunk.length, remaining));
                if (len <= 0) {
                    break;
                }
                buffer.write(chunk, 0, len);
                remaining -= len;
            }
            // A stream that ends before length bytes have arrived leaves data null rather than
            // holding a short array.
            data = (remaining == 0) ? buffer.toByteArray() : null;
            os = true;
        } else {
            skipRecord();
        }

        return !os;
    }
}
