/*
 * Reads a color resource into a PsdColorResource. canRead checks the signature and key, and read
 * takes a 4-byte size and a 4-byte descriptor version that must be 16. readColorEntries then
 * stores the descriptor name and class id, walks each item and converts the one keyed by ClrKey
 * into a color. read finally jumps to the end of the declared data, however far readColorEntries
 * read.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.core.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.vendor.graphics.core.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.PsdColorResource;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * SoCo resource reader
 */
public class SoCoResourceReader implements PsdResourceReader {

    /**
     * Lookup built from the single key "Clr "; an item whose key maps to index 0 here is the one
     * treated as the color.
     */
    public static final StringIndexMap ClrKey = new StringIndexMap("Clr ");

    private static void readColorEntries(final StreamContainer stream, final PsdColorResource result) {
        result.setNameAndData(PsdStreamUtils.readLittleEndianUnicode(stream),
                new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream)));
        final byte[] bytes = PsdStreamUtils.readBytes(stream, 4);
        final int count = BitConverter2.readInt(bytes, 0);
        for (int i = 0; i < count; i++) {
            final ImageResourceBlock item = AxisContext.readDescriptor(stream.getUnderlyingStream());
            // Every item is read to advance the stream, but only one whose key maps to index 0 is
            // converted. If several match, setColor is called for each in order.
            if (SoCoResourceReader.ClrKey.indexOf(item.getKey().toAsciiString()) == 0) {
                // PsdDescriptors.toColor takes an ObjectItem, so the matching item is cast to one.
                result.setColor(PsdDescriptors.toColor((ObjectItem) item));
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader#canRead(
     * com .belvovio.signature.internal.vendor.graphics.core.StreamContainer, int)
     */
    @Override
    public final boolean canRead(final StreamContainer stream, final int resourceBlockSize) {
        boolean result = false;
        byte[] data = new byte[8];
        if (stream.read(data) == data.length) {
            // signature and resource key
            int signature = BitConverter2.readInt(data, 0);
            int soCo = BitConverter2.readInt(data, 4);
            result = (943868237 == signature) && (1399800687 == soCo);
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.belvovio.signature.internal.vendor.graphics.core.internal.imaging.PsdResourceReader#read(
     * com .belvovio.signature.internal.vendor.graphics.core.StreamContainer, int)
     */
    @Override
    public final PsdHeader read(final StreamContainer stream, final int resourceBlockSize) {
        // length of further data
        // version (16)
        stream.seek(8, 0);
        // Both fields come from one 8-byte read: size at offset 0 and version at offset 4.
        byte[] bytes = PsdStreamUtils.readBytes(stream, 8);
        final int size = BitConverter2.readInt(bytes, 0);

        final int version = BitConverter2.readInt(bytes, 4);
        if (version != 16) {
            throw new PsdImageException("Wrong descriptor version specified for SoCoResource");
        }

        final PsdColorResource result = new PsdColorResource();

        readColorEntries(stream, result);

        // The size counts from just after the size field, so the end is 8 + 4 + size; for example,
        // size 60 gives offset 72.
        stream.seek(8 + 4L + size, 0);
        return result;
    }
}
