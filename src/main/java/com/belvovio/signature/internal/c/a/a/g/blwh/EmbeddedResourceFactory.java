/*
 * Builds a channel-data record from an embedded resource header and fills it with the resource
 * body. The record type comes from the bit width given at construction. The size field is four or
 * eight bytes wide, depending on the header's id and the caller's version argument.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.drawing.text.io.common.errors.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ChannelDataStub;
import com.belvovio.signature.internal.drawing.text.io.graphics.linkdata.EmbeddedLayerResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RawChannelData;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class EmbeddedResourceFactory {
    private final int bitWidth;

    public EmbeddedResourceFactory(int idx) {
        bitWidth = idx;
    }

    /**
     * First reads an 8-byte header whose int at offset 4 is the id. Only a known id together with
     * i equal to 2 selects an 8-byte long size; every other case reads a 4-byte int size. For
     * example, a known id with i of 2 and a size of 100 reads 100 body bytes.
     */
    protected SignatureRecord readEmbeddedResource(StreamSlice stream, int i) {
        boolean wide = SignatureRecord.isKnownId(ByteConverter.readInt(TiffStrings.readBytes(stream, 8L), 4)) && i == 2;
        byte[] sizeBytes = TiffStrings.readBytes(stream, wide ? 8L : 4L);
        long totalSize = wide ? ByteConverter.readLong(sizeBytes, 0) : ByteConverter.readInt(sizeBytes, 0);
        SignatureRecord resource;
        // Only widths 16 and 32 are accepted. Any other width throws after the size field is
        // consumed but before the body is read.
        switch (bitWidth) {
            case 16:
                resource = new RawChannelData();
                break;
            case 32:
                resource = new ChannelDataStub((int) totalSize);
                break;
            default:
                throw new InvalidStructureException("Can create only Lr32 and Lr16 embedded resources");
        }
        ((EmbeddedLayerResource) resource).setBytes(TiffStrings.readBytes(stream, totalSize));
        return resource;
    }
}
