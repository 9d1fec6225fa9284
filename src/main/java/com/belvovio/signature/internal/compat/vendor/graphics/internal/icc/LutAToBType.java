/*
 * Parses a lookup tag whose parts are located by five offsets measured from the tag start. After
 * the header, each nonzero offset moves the reader and loads one part in this order: M curves, a
 * 12-value matrix, B curves, CLUT, A curves; a zero offset leaves that part unset. LutBToAType
 * reuses this reader and changes only the signature and channel-count orientation.
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccBinaryReader;

class LutAToBType extends LutTagBase {
    LutAToBType() {
    }

    @Override
    public void read(IccBinaryReader reader) {
        // Offsets are relative to this position, so it is captured before the signature is read.
        long start = reader.getPosition();
        this.signature = (int) reader.readUInt32();
        checkSignature();
        this.reserved = reader.readUInt32();
        this.inputChannels = reader.readByte();
        this.outputChannels = reader.readByte();
        // Skips the two padding bytes.
        reader.readUInt16();
        long[] offsets = reader.readUInt32s(5);
        if ((offsets[0] & 4294967295L) != 0) {
            reader.setPosition(start + (offsets[0] & 4294967295L));
            readCurves(getMCurves(), reader);
        }
        if ((offsets[1] & 4294967295L) != 0) {
            reader.setPosition(start + (offsets[1] & 4294967295L));
            getMatrix(reader.readFixed16s(12));
        }
        if ((offsets[2] & 4294967295L) != 0) {
            reader.setPosition(start + (offsets[2] & 4294967295L));
            readCurves(getBCurves(), reader);
        }
        if ((offsets[3] & 4294967295L) != 0) {
            reader.setPosition(start + (offsets[3] & 4294967295L));
            // Both grid size and precision are passed as zero, unlike Lut8Type, which passes
            // values from its header.
            getClut((byte) 0, (byte) 0).load(reader);
        }
        if ((offsets[4] & 4294967295L) != 0) {
            reader.setPosition(start + (offsets[4] & 4294967295L));
            readCurves(getACurves(), reader);
        }
    }

    @Override
    protected void checkSignature() {
        if (this.signature != 1833058592) {
            throw new CorruptDataException();
        }
    }

    private static void readCurves(TransferCurve[] curves, IccBinaryReader rd) {
        // Each curve starts on a four-byte boundary, so padding after an odd-length curve is skipped.
        long setStart = rd.getPosition();
        for (byte curveIx = 0; (curveIx & 255) < curves.length; curveIx = (byte) (curveIx + 1)) {
            if (curveIx != 0) {
                // Padding is measured from the first curve: a relative position of 14 skips 2
                // bytes to reach 16, while 12 skips none.
                long rel = rd.getPosition() - setStart;
                rd.setPosition(rd.getPosition() + (4 - rel % 4) % 4);
            }
            long pos = rd.getPosition();
            int type = (int) rd.readUInt32();
            // Rewinds after peeking, because the chosen curve's read consumes the signature
            // itself.
            rd.setPosition(pos);
            if (!(type == 1885434465 || type == 1668641398)) {
                throw new NotSupportedException("Only CurveType and ParametricCurveType tags can be here");
            }
            curves[curveIx & 255] = (TransferCurve) TagType.create(type);
            curves[curveIx & 255].read(rd);
        }
    }
}
