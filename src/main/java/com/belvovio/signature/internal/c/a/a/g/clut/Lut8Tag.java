/*
 * Parses a table tag whose header holds two counts, a 16-bit flag field and five block offsets
 * measured from the tag start. Each nonzero offset seeks to one block and fills one part of the
 * inherited curve set; a zero offset leaves that part null. The counts are read before any block,
 * since the curve arrays are sized from them.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.bundled.imaging.core.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class Lut8Tag extends CurveSetTag {
    private int curveFlags;

    @Override
    public void read(IccDataReader reader) {
        // Block offsets are relative to this position: a tag at 1000 with a block offset of 32
        // reads that block at 1032.
        long baseOffset = reader.getPosition2();

        tagType = TypeUtils.castToInt32(reader.readUInt32(),
                10);
        validate();
        offset = reader.readUInt32();

        firstCount = reader.readByte();
        secondCount = reader.readByte();
        curveFlags = reader.readInt();

        long[] blockOffsets = reader.readLongArray(5);

        if (blockOffsets[0] != 0) {
            reader.setPosition2(baseOffset + (blockOffsets[0] & 0xFFFFFFFFL));
            readCurveArray(ensureTertiaryCurves(), reader);
        }

        if (blockOffsets[1] != 0) {
            reader.setPosition2(baseOffset + (blockOffsets[1] & 0xFFFFFFFFL));
            ensureLut(reader.readS15Floats(12));
        }

        if (blockOffsets[2] != 0) {
            reader.setPosition2(baseOffset + (blockOffsets[2] & 0xFFFFFFFFL));
            readCurveArray(ensureSecondaryCurves(), reader);
        }

        if (blockOffsets[3] != 0) {
            reader.setPosition2(baseOffset + (blockOffsets[3] & 0xFFFFFFFFL));
            // The coefficient block is created with zero channel counts and then fills itself from
            // the stream.
            ensureMatrix((byte) 0, (byte) 0).read(reader);
        }

        if (blockOffsets[4] != 0) {
            reader.setPosition2(baseOffset + (blockOffsets[4] & 0xFFFFFFFFL));
            readCurveArray(ensurePrimaryCurves(), reader);
        }
    }

    @Override
    protected void validate() {
        if (tagType != 1833058592) {
            throw new ChannelException();
        }
    }

    private static void readCurveArray(InverseCurve[] curveSet, IccDataReader reader) {
        // Each curve starts on a four-byte boundary, so padding after an odd-length curve is skipped.
        long setStart = reader.getPosition2();
        for (int i = 0; i < curveSet.length; i++) {
            if (i != 0) {
                long rel = reader.getPosition2() - setStart;
                // Rounds up to the next multiple of four from the set start: 10 bytes in skips 2,
                // and 12 bytes in skips none.
                reader.setPosition2(reader.getPosition2() + (4 - rel % 4) % 4);
            }
            long tagPos = reader.getPosition2();
            int curveType = TypeUtils.castToInt32(reader.readUInt32(),
                    10);
            // Rewinding after the peek lets the curve's own read consume and validate its type
            // field.
            reader.setPosition2(tagPos);
            if (curveType != 1668641398 && curveType != 1885434465) {
                throw new NotSupportedException3(
                        "Only CurveType and ParametricCurveType tags can be here");
            }
            curveSet[i] = (InverseCurve) Tag.createTag(curveType);
            curveSet[i].read(reader);
        }
    }
}
