/*
 * Reads the 'mBA ' lookup tag type. Its optional elements are B curves, a matrix, M curves, a
 * colour lookup table and A curves, each located by an offset from the start of the tag. An offset
 * of zero leaves that element unset, and each present element is read after seeking to it, so the
 * elements may lie in any order in the data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

class LutBToATag extends LutTagBase {
    @Override
    public void read(IccReader reader) {
        long mainOffset = reader.getPosition();

        this.typeSignature = (int) (reader.readUInt32() & 0xffffffffL);
        this.checkSignature();
        this.typeReserved = reader.readUInt32();
        this.inputChannels = reader.readUInt8();
        this.outputChannels = reader.readUInt8();
        this.reserved = reader.readUInt16();

        // element offsets are relative to the start of the tag
        long[] offsets = reader.readUInt32Array(5);

        if ((offsets[0] & 0xffffffffL) != 0) {
            reader.setPosition(mainOffset + (offsets[0] & 0xffffffffL));
            readCurves(this.getCurvesB(), reader);
        }
        if ((offsets[1] & 0xffffffffL) != 0) {
            reader.setPosition(mainOffset + (offsets[1] & 0xffffffffL));
            // Twelve s15Fixed16 values: a 3x3 matrix followed by three offsets.
            setMatrix(reader.readS15Fixed16Array(12));
        }
        if ((offsets[2] & 0xffffffffL) != 0) {
            reader.setPosition(mainOffset + (offsets[2] & 0xffffffffL));
            readCurves(this.getCurvesM(), reader);
        }
        if ((offsets[3] & 0xffffffffL) != 0) {
            reader.setPosition(mainOffset + (offsets[3] & 0xffffffffL));
            createClut((byte) 0x00, (byte) 0x00).read(reader);
        }
        if ((offsets[4] & 0xffffffffL) != 0) {
            reader.setPosition(mainOffset + (offsets[4] & 0xffffffffL));
            readCurves(this.getCurvesA(), reader);
        }
    }

    @Override
    protected void checkSignature() {
        // 'mBA '
        if (this.typeSignature != 1833058592) {
            throw new InvalidProfileException();
        }
    }

    private static void readCurves(Curve2[] curves, IccReader reader) {
        // The byte counter is masked to 0-255. Each curve starts on the first four-byte boundary
        // after the previous one, so padding after an odd-length curve is skipped.
        long setStart = reader.getPosition();
        for (byte i = 0; (i & 0xff) < curves.length; i++) {
            if (i != 0) {
                long rel = reader.getPosition() - setStart;
                // For example, a 'curv' with one entry is 14 bytes long, so rel 14 skips (4 - 2) %
                // 4 = 2 bytes and the next curve starts at 16. When rel is already a multiple of
                // 4, (4 - 0) % 4 is 0 and nothing is skipped.
                reader.setPosition(reader.getPosition() + (4 - rel % 4) % 4);
            }
            long mainOffset = reader.getPosition();
            int signature = (int) (reader.readUInt32() & 0xffffffffL);
            // The signature is peeked and the position restored, because read checks the signature
            // again.
            reader.setPosition(mainOffset);

            // 'curv' or 'para'
            if (signature != 1668641398 && signature != 1885434465) {
                throw new NotSupportedException2("Only CurveType and ParametricCurveType tags can be here");
            }

            curves[i & 0xff] = (Curve2) TagBase.create(signature);
            curves[i & 0xff].read(reader);
        }
    }

    private int reserved;
}
