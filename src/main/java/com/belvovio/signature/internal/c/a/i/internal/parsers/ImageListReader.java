/*
 * Reads a Frame in stream order: ordinal, level, depth, a point, a count with that many values, an
 * owner and a link. The ordinal's bits choose the owner reader and also drive the link's optional
 * fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.Frame;
import com.belvovio.signature.internal.bundled.ported.core.internal.model.FrameOwner;

class ImageListReader {
    public static Frame readList(BinaryReader reader) {
        Frame result = new Frame();
        result.setOrdinal(reader.readInt32());
        result.setLevel(reader.readInt32());
        result.setDepth(BasePathRenderer.read(reader));
        result.copyMatrixTo(PointReader.readPoint(reader).copy());
        result.setCount(reader.readInt32());
        // The count read just above sets how many values readMany consumes.
        result.setValues(BasePathRenderer.readMany(result.getCount(), reader));

        FrameOwner value;
        // Bit 0x1 of the ordinal chooses FlaggedOwnerReader; otherwise DefaultOwnerReader is used.
        if ((result.getOrdinal() & 0x01) == 0x01) {
            value = FlaggedOwnerReader.read(reader);
        } else {
            value = DefaultOwnerReader.read(reader);
        }
        result.setOwner(value);
        // The ordinal is reused as the flag word, so its bits 0x2, 0x4, 0x8 and 0x40 decide what
        // BrushFlagsReader reads.
        result.setLink(new BrushFlagsReader(result.getOrdinal()).read(reader));

        return result;
    }
}
