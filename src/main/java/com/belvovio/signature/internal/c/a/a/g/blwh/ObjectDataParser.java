/*
 * Recognizes a block by the signature word shared with the other parsers here plus its own key. It
 * then reads the length-prefixed payload and wraps it in an OpacityResource. canDecode only peeks
 * at the header, and readEmbeddedResource seeks to offset 8 itself, so the two can run in that
 * order on one slice.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import java.io.ByteArrayOutputStream;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.OpacityResource;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class ObjectDataParser implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice streamSlice, int i) {
        boolean inlined = false;
        byte[] header = new byte[8];
        // Fewer than eight readable bytes make the result false.
        if (streamSlice.read(header) == 8) {
            int signature = ByteConverter.readInt(header, 0);
            int key = ByteConverter.readInt(header, 4);
            if (signature == 943868237 && 1766813793 == key) {
                inlined = true;
            }
        }
        return inlined;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        streamSlice.seek(8, 0);
        // The four bytes after offset 8 give the payload length, and a negative value throws
        // InvalidStructureException.
        byte[] data = readBlock(streamSlice, ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0));
        return new OpacityResource(data);
    }

    /**
     * Collects at most 65536 bytes per read and stops at the first short chunk, so the result may
     * be shorter than length; a length of 70000, for example, is read as 65536 then 4464.
     */
    private static byte[] readBlock(StreamSlice streamSlice, int length) {
        if (length < 0) {
            throw new InvalidStructureException("Invalid block length.");
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 65536));
        int remaining = length;
        while (remaining > 0) {
            int requested = Math.min(remaining, 65536);
            byte[] chunk = TiffStrings.readBytes(streamSlice, requested);
            buffer.write(chunk, 0, chunk.length);
            if (chunk.length < requested) {
                break;
            }
            remaining -= requested;
        }
        return buffer.toByteArray();
    }
}
