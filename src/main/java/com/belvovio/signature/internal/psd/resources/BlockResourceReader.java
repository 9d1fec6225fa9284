/*
 * Recognizes and parses one text resource block from a stream. canRead pulls the first 8 bytes and
 * accepts them only when the first int equals the shared signature constant and the second equals
 * this reader's key constant. read then jumps past those 8 bytes, reads a 4-byte length, copies
 * that many bytes into a Txt2Resource and lets ShapeStateBuilder load it before returning.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.curves.ShapeStateBuilder;
import com.belvovio.signature.internal.c.a.i.internal.curves.Txt2Resource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * Txt2 resource reader
 */
public class BlockResourceReader implements PsdResourceReader {

    @Override
    public boolean canRead(StreamContainer stream, int resourceBlockSize) {
        boolean result = false;
        byte[] data = new byte[8];
        // With fewer than 8 bytes left the read comes up short, so result stays false and partial
        // data is never compared.
        if (stream.read(data) == data.length) {
            // signature and resource key
            int signature = BitConverter2.readInt(data, 0);
            int txt2 = BitConverter2.readInt(data, 4);

            result = (943868237 == signature) && (1417180210 == txt2);

        }

        return result;
    }

    @Override
    public PsdHeader read(StreamContainer stream, int resourceBlockSize) {
        stream.seek(8, 0);
        byte[] bytes = PsdStreamUtils.readBytes(stream, 4);
        final int txt2Size = BitConverter2.readInt(bytes, 0);
        bytes = PsdStreamUtils.readBytes(stream, txt2Size);

        Txt2Resource result = new Txt2Resource();
        result.setData(bytes);
        (new ShapeStateBuilder()).load(result);
        return result;
    }
}
