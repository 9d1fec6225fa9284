/*
 * Parses a lookup-table tag laid out by offsets: after the header and channel counts come five
 * 32-bit offsets, and each non-zero offset is resolved against the tag's start, sought to and
 * parsed into curves, a matrix or a CLUT. Because every element is reached by seeking, the
 * elements need not be stored in this order, and the reader ends wherever the element processed
 * last finished.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class LutBtoATag extends LutTag {
    private int padding;

    @Override
    public void parse(ProfileReader reader) {
        // Recorded before the signature is read because offsets count from the tag start; with
        // start 1000 and offsets[1] = 32, the matrix is read at 1032.
        long start = reader.getPosition();
        super.signature = TypeHelper.castToInt(Long.valueOf(reader.readUInt32()), 10);
        validateSignature();
        super.tagReserved = reader.readUInt32();
        super.inputChannels = reader.readByte();
        super.outputChannels = reader.readByte();
        padding = (int)reader.readUInt16();
        // offsets are relative to the start of the tag; zero means the element is absent
        long[] offsets = reader.readUInt32Array(5);
        if (offsets[0] != 0) {
            reader.seek(start + (long)(offsets[0] & 0xffffffffL));
            parseCurves(ensureClutCurves(), reader);
        }
        if (offsets[1] != 0) { // Matrix
            reader.seek(start + (long)(offsets[1] & 0xffffffffL));
            // Reads twelve s15Fixed16 values, where Lut8Tag reads nine.
            ensureMatrix(reader.readS15Fixed16Array(12));
        }
        if (offsets[2] != 0) {
            reader.seek(start + (long)(offsets[2] & 0xffffffffL));
            parseCurves(ensureOutputCurves(), reader);
        }
        if (offsets[3] != 0) { // CLUT
            reader.seek(start + (long)(offsets[3] & 0xffffffffL));
            // Passes zero sizes and calls parse instead of the parseEntries that Lut8Tag uses.
            ensureClut((byte)0, (byte)0).parse(reader);
        }
        if (offsets[4] != 0) {
            reader.seek(start + (long)(offsets[4] & 0xffffffffL));
            parseCurves(ensureInputCurves(), reader);
        }
    }

    @Override
    protected void validateSignature() {
        if (super.signature != 1833058592) {
            throw new ProfileException2();
        }
    }

    /**
     * Fills every slot in stream order, and any curve signature other than the two accepted ones
     * throws NotSupportedException. For example, with the set starting at 200 and the first curve
     * ending at 214, rel is 14 and (4 - 2) % 4 = 2 bytes are skipped to 216; at rel 16 nothing is
     * skipped.
     */
    private static void parseCurves(ToneCurve[] curves, ProfileReader reader) {
        // Each curve starts on a four-byte boundary, so padding after an odd-length curve is skipped.
        long setStart = reader.getPosition();
        for (int i = 0; i < curves.length; ++i) {
            if (i != 0) {
                long rel = reader.getPosition() - setStart;
                reader.seek(reader.getPosition() + (4 - rel % 4) % 4);
            }
            // peek at the type signature, then rewind so the curve parses its own header
            long start = reader.getPosition();
            int curveType = TypeHelper.castToInt(Long.valueOf(reader.readUInt32()), 10);
            reader.seek(start);
            if (curveType != 1668641398 && curveType != 1885434465) {
                throw  new NotSupportedException( "Only CurveType and ParametricCurveType tags can be here");
            }

            curves[i] = (ToneCurve)create(curveType);
            curves[i].parse(reader);
        }
    }
}
