/*
 * Parses a descriptor resource into a TextWarpRecord in a fixed order: a 56-byte block, a named
 * element list, a 6-byte block, a second named element list, a 16-byte tail and alignment padding.
 * readNamedElements returns the element array and hands back the name string and class id through
 * one-slot arrays. After each call, readEmbeddedResource copies those into the record. The probe
 * in canDecode reads the same eight-byte header as the sibling readers, with a different second
 * tag.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.StubResourceItem;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ResourceReader;
import com.belvovio.signature.internal.c.a.a.g.linkdata.TextWarpRecord;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class PrimaryDescriptorReader implements Decoder {

    @Override
    public final boolean canDecode(StreamSlice streamSlice, int i) {
        byte[] bArr = new byte[8];
        if (streamSlice.read(bArr) == 8) {
            int readInt = ByteConverter.readInt(bArr, 0);
            int readInt2 = ByteConverter.readInt(bArr, 4);
            if (943868237 == readInt && 1417237352 == readInt2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice streamSlice, int i) {
        double[] bArr;

        // Moves 8 bytes forward from the current position (origin 1), unlike the absolute seek in
        // the sibling readers. The slice must therefore already sit at the resource start.
        streamSlice.seek(8L, 1);
        // The 4-byte length is read and discarded. The position taken right after it is the base
        // for the padding calculation at the end.
        ByteConverter.readUint32(TiffStrings.readBytes(streamSlice, 4L), 0);
        long position = streamSlice.getPosition();
        TextWarpRecord textWarpRecord = new TextWarpRecord(new ClassIdentifier(0), new ClassIdentifier(0));
        // Layout of the 56 bytes: a short mode at 0, six doubles from 2 to 49, a short weight at
        // 50 and an int level at 52.
        byte[] readBytes = TiffStrings.readBytes(streamSlice, 56L);
        textWarpRecord.setMode(ByteConverter.readShort(readBytes, 0));
        bArr = new double[6];
        for (int i2 = 0; i2 < 6; i2++) {
            // Each double sits at 2 + 8 * index, so the last one starts at 42 and ends at 49.
            bArr[i2] = ByteConverter.readDouble(readBytes, (i2 * 8) + 2);
        }
        textWarpRecord.setTransform(bArr);
        textWarpRecord.setWeight(ByteConverter.readShort(readBytes, 50));
        textWarpRecord.setLevel(ByteConverter.readInt(readBytes, 52));
        String[] strArr = new String[1];
        ClassIdentifier[] classIdentifierArr = new ClassIdentifier[1];

        // Slot 0 is cleared before the call; readNamedElements assigns it unconditionally.
        strArr[0] = null;
        classIdentifierArr[0] = null;

        textWarpRecord.setElements(PrimaryDescriptorReader.readNamedElements(streamSlice, strArr, classIdentifierArr));
        String str = strArr[0];
        ClassIdentifier classIdentifier = classIdentifierArr[0];
        textWarpRecord.setTitle(str);
        textWarpRecord.setClassId(classIdentifier);
        readBytes = TiffStrings.readBytes(streamSlice, 6L);
        textWarpRecord.setFlags(ByteConverter.readShort(readBytes, 0));
        textWarpRecord.setStyle(ByteConverter.readInt(readBytes, 2));
        // These values are overwritten by the second readNamedElements call before anything reads
        // them.
        strArr[0] = str;
        classIdentifierArr[0] = classIdentifier;
        textWarpRecord.setExtraElements(PrimaryDescriptorReader.readNamedElements(streamSlice, strArr, classIdentifierArr));
        str = strArr[0];
        classIdentifier = classIdentifierArr[0];
        textWarpRecord.setLabel(str);
        textWarpRecord.setWarpClassId(classIdentifier);
        // The tail holds four ints, at offsets 0, 4, 8 and 12.
        readBytes = TiffStrings.readBytes(streamSlice, 16L);
        textWarpRecord.setSpacing(ByteConverter.readInt(readBytes, 0));
        textWarpRecord.setAlignment(ByteConverter.readInt(readBytes, 4));
        textWarpRecord.setDirection(ByteConverter.readInt(readBytes, 8));
        textWarpRecord.setExtent(ByteConverter.readInt(readBytes, 12));

        // skip padding up to the next 4-byte boundary
        if ((streamSlice.getPosition() - position) % 4 != 0)

        {
            // Example: if 203 bytes were consumed since position, 203 % 4 is 3 and 1 byte is
            // skipped to reach the next 4-byte boundary.
            streamSlice.seek(4 - ((streamSlice.getPosition() - position) % 4), 1);
        }

        return textWarpRecord;
    }

    /**
     * Reads a swapped UTF-16 name and a length-prefixed class id into the out slots, then a 4-byte
     * element count. Each element is parsed by ResourceReader from the base stream's InputStream.
     * When that returns null, a class id and a 4-byte int are read from the slice and wrapped in a
     * StubResourceItem instead. A count of zero or less yields an empty array.
     */
    private static KeyedResource[] readNamedElements(StreamSlice streamSlice, String[] strArr, ClassIdentifier[] classIdentifierArr) {
        strArr[0] = TiffStrings.readSwappedUtf16String(streamSlice);
        classIdentifierArr[0] = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(streamSlice));
        byte[] readBytes = TiffStrings.readBytes(streamSlice, 4L);
        ItemList2 arrayList = new ItemList2<>();
        int readInt = ByteConverter.readInt(readBytes, 0);
        for (int i = 0; i < readInt; i++) {
            KeyedResource read = ResourceReader.read(streamSlice.getBaseStream().toInputStream());
            if (read == null) {
                ClassIdentifier classIdentifier = new ClassIdentifier(TiffStrings.readLengthPrefixedBytes(streamSlice));
                byte[] readBytes2 = TiffStrings.readBytes(streamSlice, 4L);
                int readInt2 = ByteConverter.readInt(readBytes2, 0);
                ValueFactory.forName("Windows-1251").decode(readBytes2);
                read = new StubResourceItem(classIdentifier, readInt2);
            }
            arrayList.addItem(read);
        }
        return (KeyedResource[]) arrayList.toArray(new KeyedResource[0]);
    }
}
