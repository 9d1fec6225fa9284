/*
 * Recognizes a block by the shared signature word and its own key, and wraps the length-prefixed
 * payload in a HueSaturationResource. canDecode only looks at the header. readEmbeddedResource
 * seeks to offset 8 on its own, so it works regardless of where the check left the stream.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import java.io.ByteArrayOutputStream;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.HueSaturationResource;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class RawBlockParser implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice streamSlice, int i) {
        boolean inlined = false;
        byte[] header = new byte[8];
        // A read of fewer than eight bytes leaves the result false.
        if (streamSlice.read(header) == 8) {
            int signature = ByteConverter.readInt(header, 0);
            int key = ByteConverter.readInt(header, 4);
            if (signature == 943868237 && 1752524082 == key) {
                inlined = true;
            }
        }
        return inlined;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        streamSlice.seek(8, 0);
        // The payload length comes from offsets 8 to 11, and a negative length throws
        // InvalidStructureException.
        byte[] data = readBlock(streamSlice, ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0));
        return new HueSaturationResource(data);
    }

    /**
     * Each read asks for at most 65536 bytes, so 100000 bytes take 65536 then 34464. The loop
     * stops at a short chunk, so the returned array may be shorter than length.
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
