/*
 * Recognizes a block by signature and key, reads its length-prefixed payload and decodes up to
 * four 32-bit words into a ResourceInfo. The first word always becomes the count. The offset and
 * index are read only when the declared length covers them, and the second word must repeat the
 * signature.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import java.io.ByteArrayOutputStream;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceInfo;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class SectionDividerParser implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice streamSlice, int i) {
        boolean inlined = false;
        byte[] header = new byte[8];
        // A short read leaves the result false.
        if (streamSlice.read(header) == 8) {
            int signature = ByteConverter.readInt(header, 0);
            int key = ByteConverter.readInt(header, 4);
            if (signature == 943868237 && 1819501428 == key) {
                inlined = true;
            }
        }
        return inlined;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        streamSlice.seek(8, 0);
        // The declared length, not data.length, decides below which words are read.
        int length = ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0);
        byte[] data = readBlock(streamSlice, length);

        ResourceInfo resourceInfo = new ResourceInfo();
        // The count comes from bytes 0 to 3 of the payload.
        resourceInfo.setCount(ByteConverter.readInt(data, 0));

        // Twelve bytes cover the count, the repeated signature and the offset, so a length of 8
        // yields only the count.
        if (length >= 12) {
            // The second word must repeat the same signature that canDecode matched, or the block
            // is rejected.
            if (ByteConverter.readInt(data, 4) != 943868237) {
                throw new InvalidStructureException("Invalid section divider signature.");
            }
            // The mask keeps the value between 0 and 4294967295 as a long, so a word with its top
            // bit set stays positive.
            resourceInfo.setOffset(ByteConverter.readUint32(data, 8) & 0xFFFFFFFFL);
            // Sixteen bytes add the index word at offset 12.
            if (length >= 16) {
                resourceInfo.setIndex(ByteConverter.readInt(data, 12));
            }
        }
        return resourceInfo;
    }

    /**
     * Reads at most 65536 bytes per step and stops at the first short chunk, so the array can be
     * shorter than length.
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
