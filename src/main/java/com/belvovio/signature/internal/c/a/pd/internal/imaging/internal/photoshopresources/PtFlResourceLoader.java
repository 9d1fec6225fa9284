/*
 * Parses a PtFl resource into a PtFlResource that carries a name, id, flags, depth, layer count
 * and origin. canRead checks for the 8BIM signature and PtFl tag at the current position. load
 * reads a 4-byte size and requires descriptor version 16, then parseDescriptor walks the
 * descriptor items and feeds each one into a ResourceBuilder, whose collected values fill the
 * record. After parsing, load positions the stream by the declared size rather than by the bytes
 * the parser consumed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PtFlResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ResourceItemFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.ResourceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.system.ImageStream;

public class PtFlResourceLoader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream stream, int providerId) {
        byte[] recognizer = new byte[8];
        if (stream.read(recognizer) != 8)
            return false;

        final int protoVersTag = 0x3842494D; // 8BIM
        final int prodPrivTag = 0x5074466C; // PtFl

        final int versionField = ByteConverter.readInt32(recognizer, 0);
        final int typeField = ByteConverter.readInt32(recognizer, 4);
        return (versionField == protoVersTag) && (prodPrivTag == typeField);
    }

    @Override
    public final SignatureRecord load(ImageStream stream, int providerId) {
        // seek origin 0: from the beginning of the stream
        stream.seek(8, 0);
        // dataSize covers everything after this size field, version included, which is why the
        // final seek lands at 8 + 4 + dataSize.
        int dataSize = ByteConverter.readInt32(BinaryIo.readBytes(stream, 4), 0);
        // Any version other than 16 throws DescriptorException before any descriptor bytes are
        // read.
        if (ByteConverter.readInt32(BinaryIo.readBytes(stream, 4), 0) != 16)
            throw new DescriptorException("Wrong descriptor version specified for PtFlResource");

        PtFlResource record = parseDescriptor(stream);
        // Repositions by the declared size so the stream ends at the resource end whatever the
        // parser consumed; for example, a dataSize of 100 puts the stream at absolute offset 112.
        stream.seek(8 + dataSize + 4L, 0);
        return record;
    }

    /**
     * Reads a descriptor that starts just past the version word.
     */
    private static PtFlResource parseDescriptor(ImageStream stream) {
        // skip name and data.
        BinaryIo.readPrefixedUtf16String(stream);
        BinaryIo.readPrefixedBytes(stream);

        // With a count of zero, no items are read and the record takes whatever the newly created
        // builder reports.
        final int count = ByteConverter.readInt32(BinaryIo.readBytes(stream, 4), 0);
        // use descriptor builder to read structure.
        ResourceBuilder dcb = ResourceBuilder.create();
        for (int i = 0; i < count; i++) {
            DescriptorItem resourceItem = ResourceItemFactory.createItem(stream.getBaseStream());
            // Each item goes to the converter, which writes what it handles into the builder; the
            // builder's collected values are read only once, after the loop.
            EffectResourceConverter.applyPatternEntry(dcb, resourceItem);
        }

        PtFlResource ptfl = new PtFlResource(dcb.getName(), dcb.getId());
        ptfl.setFlags(dcb.getFlags());
        ptfl.setDepth(dcb.getDepth());
        ptfl.setLayerCount(dcb.getLayerCount());
        // The builder's x and y become the origin point.
        ptfl.setOrigin(new Point2(dcb.getX(), dcb.getY()));
        return ptfl;
    }
}
