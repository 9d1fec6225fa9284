/*
 * Parses a versioned descriptor resource into a VectorShapeOriginResource. The layout is a
 * declared length, an origin type, a descriptor version that must be 16, then a named descriptor
 * with its items. After parsing, any bytes still inside the declared length are read and dropped,
 * so the slice ends at the resource end.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.io.common.errors.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.linkdata.VectorShapeOriginResource;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public final class VersionedDescriptorReader implements Decoder {

    public VersionedDescriptorReader() {
    }

    @Override
    public final boolean canDecode(StreamSlice streamSlice, int i) {
        byte[] bArr = new byte[8];
        if (streamSlice.read(bArr) == 8) {
            int readInt = ByteConverter.readInt(bArr, 0);
            int readInt2 = ByteConverter.readInt(bArr, 4);
            if (943868237 == readInt && 1987012459 == readInt2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        // Skips the two tags and reads the length. The position taken right after it is the base
        // the length counts from.
        streamSlice.seek(8L, 0);
        int readInt = ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0);
        long position = streamSlice.getPosition();
        byte[] readBytes = TiffStrings.readBytes(streamSlice, 8L);
        int readInt2 = ByteConverter.readInt(readBytes, 0);
        // Any version other than 16 throws InvalidStructureException before a record is created.
        if (ByteConverter.readInt(readBytes, 4) != 16) {
            throw new InvalidStructureException("Wrong descriptor version specified for VogkResource.");
        }
        VectorShapeOriginResource vectorShapeOriginResource = new VectorShapeOriginResource();
        vectorShapeOriginResource.setOriginType(readInt2);
        VersionedDescriptorReader.readHeaderAndEntries(streamSlice, vectorShapeOriginResource);
        // Example: a length of 120 from position 12 ends at 132, so at 120 the remaining 12 bytes
        // are consumed. If parsing ran past the end, nothing is rewound.
        if (position + ((long) readInt) > streamSlice.getPosition()) {
            TiffStrings.readBytes(streamSlice, (position + ((long) readInt)) - streamSlice.getPosition());
        }
        return vectorShapeOriginResource;
    }

    /**
     * Reads a swapped UTF-16 name and a length-prefixed class id, then an int count and that many
     * items from ResourceReader on the base stream. There is no fallback here: a null result is
     * passed to addItem unchanged.
     */
    private static void readHeaderAndEntries(StreamSlice streamSlice, VectorShapeOriginResource vectorShapeOriginResource) {
        vectorShapeOriginResource.setNameAndId(TiffStrings.readSwappedUtf16String(streamSlice), new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(streamSlice)));
        int readInt = ByteConverter.readInt(TiffStrings.readBytes(streamSlice, 4L), 0);
        ItemList2 arrayList = new ItemList2<>();
        for (int i = 0; i < readInt; i++) {
            arrayList.addItem(ResourceReader.read(streamSlice.getBaseStream().toInputStream()));
        }
        vectorShapeOriginResource.setItems((KeyedResource[]) arrayList.toArray(new KeyedResource[0]));
    }
}
