/*
 * Extracts colour entries from a SoCo resource. canRead checks for the 8BIM signature and SoCo tag
 * at the current position. load skips the header, reads the length and version words and requires
 * version 16. readClrData then stores the descriptor name and class id as the ClrResource header
 * and walks the items, decoding only those keyed Clr into colour entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ClrResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.keys.FontFormatList;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.system.ImageStream;

public class SoCoResourceLoader implements ResourceHandler {
    /**
     * Key compared against each descriptor item; the trailing space makes it four characters wide.
     */
    public static final FontFormatList CLR_TAG = new FontFormatList("Clr ");

    /**
     * Expects the stream just past the version word; the factory still reads items with any other
     * key, so the stream moves past them, but they are not added to the resource.
     */
    private static void readClrData(ImageStream stream, ClrResource res) {
        String name = BinaryIo.readPrefixedUtf16String(stream);
        DescriptorString v = new DescriptorString(BinaryIo.readPrefixedBytes(stream));
        res.setHeader(name, v);

        byte[] items = BinaryIo.readBytes(stream, 4);
        final int count = ByteConverter.readInt32(items, 0);
        for (int i = 0; i < count; i++) {
            DescriptorItem currentItem = ResourceItemFactory.createItem(stream.getBaseStream());
            // compare returns 0 on a key match; the cast requires the factory to have produced an
            // ObjectValue for this key, and any other type raises ClassCastException.
            if (CLR_TAG.compare(currentItem.getKey().getValue()) == 0) {
                res.addColorEntry(EffectResourceConverter.decodeColorSection((ObjectValue) currentItem));
            }
        }
    }

    @Override
    public final boolean canRead(ImageStream stream, int providerId) {
        byte[] recognizer = new byte[8];
        if (stream.read(recognizer) != 8)
            return false;

        final int protoVersTag = 0x3842494D; // 8BIM
        final int prodPrivTag = 0x536f436f; // SoCo

        final int versionField = ByteConverter.readInt32(recognizer, 0);
        final int typeField = ByteConverter.readInt32(recognizer, 4);
        return (versionField == protoVersTag) && (prodPrivTag == typeField);
    }

    @Override
    public final SignatureRecord load(ImageStream stream, int providerId) {
        // seek origin 0: from the beginning of the stream
        stream.seek(8, 0);
        // The 8 bytes hold the length word, which is not used here, then the version; only the
        // version at offset 4 is checked, and any value other than 16 throws DescriptorException.
        byte[] vers = BinaryIo.readBytes(stream, 8);
        if (ByteConverter.readInt32(vers, 4) != 16)
            throw new DescriptorException("Wrong descriptor version specified for SoCoResource");

        ClrResource clr = new ClrResource();
        readClrData(stream, clr);
        return clr;
    }
}
