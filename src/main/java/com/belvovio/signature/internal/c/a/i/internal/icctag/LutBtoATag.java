/*
 * Parses a tag whose parts are located by offsets. After the header and channel counts come five
 * 32-bit offsets measured from the tag start, which in order locate curvesM, a twelve-value
 * matrix, curvesB, the CLUT and curvesA. A zero offset means that part is absent and is skipped.
 * Each present part is reached with a seek, so parts can sit anywhere in the tag.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctag;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccException;
import com.belvovio.signature.internal.icc2.BigEndianReader;

class LutBtoATag extends LutTag {
    @Override
    public void read(BigEndianReader reader) {
        // Recorded first because all five offsets are relative to this position.
        long tagStart = reader.getPosition();

        typeSignature = (int)reader.readUInt32();
        checkSignature();
        reserved = reader.readUInt32();

        inputChannels = reader.readByte();
        outputChannels = reader.readByte();

        // Skips two padding bytes.
        reader.readUInt16();

        long[] positions = reader.readUInt32s(5);

        // The mask keeps the offset as an unsigned 32-bit value before it is added to tagStart.
        if ((positions[0] & 0xFFFFFFFFL) != 0) {
            reader.setPosition(tagStart + (positions[0] & 0xFFFFFFFFL));
            readCurveList(ensureCurvesM(), reader);
        }

        if ((positions[1] & 0xFFFFFFFFL) != 0) {
            reader.setPosition(tagStart + (positions[1] & 0xFFFFFFFFL));
            ensureMatrix(reader.readFixed32s(12));
        }

        if ((positions[2] & 0xFFFFFFFFL) != 0) {
            reader.setPosition(tagStart + (positions[2] & 0xFFFFFFFFL));
            readCurveList(ensureCurvesB(), reader);
        }

        if ((positions[3] & 0xFFFFFFFFL) != 0) {
            reader.setPosition(tagStart + (positions[3] & 0xFFFFFFFFL));
            // Unlike Lut8Tag, the table is created with zero arguments and parsed with read rather
            // than readTable.
            ensureClut((byte)0, (byte)0).read(reader);
        }

        if ((positions[4] & 0xFFFFFFFFL) != 0) {
            reader.setPosition(tagStart + (positions[4] & 0xFFFFFFFFL));
            readCurveList(ensureCurvesA(), reader);
        }
    }

    @Override
    protected void checkSignature() {
        if (typeSignature != 1833058592) {
            throw new IccException();
        }
    }

    private static void readCurveList(TransferCurve[] curves, BigEndianReader reader) {
        // Each curve starts on a four-byte boundary, so padding after an odd-length curve is skipped.
        long setStart = reader.getPosition();
        for (int i = 0; i < curves.length; i++) {
            if (i != 0) {
                long rel = reader.getPosition() - setStart;
                // Padding is measured from the first curve of the set: at 14 bytes in, (4 - 2) % 4
                // skips 2 bytes; at 16 bytes in, the outer % 4 makes the skip 0.
                reader.setPosition(reader.getPosition() + (4 - rel % 4) % 4);
            }

            // Peeks at the signature and rewinds, so the chosen curve's own read still sees its
            // header and checks it.
            long position = reader.getPosition();
            int signature = (int)reader.readUInt32();
            reader.setPosition(position);

            if (signature != 1668641398 &&
                    signature != 1885434465) {
                throw new NotSupportedException("Only CurveType and ParametricCurveType tags can be here");
            }

            curves[i] = (TransferCurve)BaseTag.createTag(signature);
            curves[i].read(reader);
        }
    }
}
