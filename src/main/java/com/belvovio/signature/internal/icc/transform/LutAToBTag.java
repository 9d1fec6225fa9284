/*
 * Reads a multi-stage lookup tag: a fixed header with channel counts and an entry count, followed
 * by five offsets measured from the tag start. For each nonzero offset it seeks and reads one
 * section, in the order B curves, matrix, M curves, CLUT, A curves. A zero offset leaves that
 * section out.
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;

class LutAToBTag extends TagBase {

    private int entryCount;

    @Override
    public void read(IccReader reader) {
        long startPos = reader.getPosition();
        typeCode = TypeHelper.toInt32(reader.readUInt32(), 10);
        checkHeader();
        reserved = reader.readUInt32();
        inputChannels = reader.readUInt8();
        outputChannels = reader.readUInt8();
        entryCount = reader.readUInt16();
        // Offsets are relative to startPos, so the sections can appear in any order in the data.
        // When read returns, the position is wherever the last present section ended.
        long[] offsets = reader.readUInt32Array(5);

        // B
        if (TypeHelper.toInt64(Long.valueOf(offsets[0]), 10) != 0) {
            reader.setPosition(startPos + TypeHelper.toUInt64(Long.valueOf(offsets[0]), 10));
            readCurves(getBCurves(), reader);
        }

        // Matrix
        if (TypeHelper.toInt64(Long.valueOf(offsets[1]), 10) != 0) {
            reader.setPosition(startPos + TypeHelper.toUInt64(Long.valueOf(offsets[1]), 10));
            // Twelve values: nine matrix elements and three offsets, which is a shape ColorMatrix2
            // accepts.
            setMatrix(reader.readS15Fixed16Array(12));
        }

        // M
        if (TypeHelper.toInt64(Long.valueOf(offsets[2]), 10) != 0) {
            reader.setPosition(startPos + TypeHelper.toUInt64(Long.valueOf(offsets[2]), 10));
            readCurves(getMCurves(), reader);
        }

        // CLUT
        if (TypeHelper.toInt64(Long.valueOf(offsets[3]), 10) != 0) {
            reader.setPosition(startPos + TypeHelper.toUInt64(Long.valueOf(offsets[3]), 10));
            Clut3D clut = createClut((byte) 0, (byte) 0);
            clut.read(reader);
        }

        // A
        if (TypeHelper.toInt64(Long.valueOf(offsets[4]), 10) != 0) {
            reader.setPosition(startPos + TypeHelper.toUInt64(Long.valueOf(offsets[4]), 10));
            readCurves(getACurves(), reader);
        }
    }

    @Override
    protected void checkHeader() {
        if (typeCode != 1833058592) {
            throw new InvalidProfileException();
        }
    }

    private static void readCurves(CurveBase[] curves, IccReader reader) {
        // Each curve starts on a four-byte boundary, so padding after an odd-length curve is skipped.
        long setStart = reader.getPosition();
        // The number of curves read equals the length of the array passed in, and each slot is
        // replaced with a new curve.
        for (byte chIndex = 0; TypeHelper.toInt32(chIndex, 6) < curves.length; chIndex++) {
            if (chIndex != 0) {
                // With 14 bytes read since the set start, 2 padding bytes are skipped; with 16,
                // none are.
                long rel = reader.getPosition() - setStart;
                reader.setPosition(reader.getPosition() + (4 - rel % 4) % 4);
            }
            long startPos = reader.getPosition();
            // The type code is peeked and the position restored, so the created curve's own read
            // sees its full header.
            int tagTypeCode = TypeHelper.toInt32(reader.readUInt32(), 10);
            reader.setPosition(startPos);
            if ((tagTypeCode == 1668641398) || (tagTypeCode == 1885434465)) {
                curves[TypeHelper.toInt32(chIndex, 6)] = (CurveBase) IccTag.create(tagTypeCode);
                curves[TypeHelper.toInt32(chIndex, 6)].read(reader);
            } else {
                throw new NotSupportedException2("Only CurveType and ParametricCurveType tags can be here");
            }
        }
    }
}
