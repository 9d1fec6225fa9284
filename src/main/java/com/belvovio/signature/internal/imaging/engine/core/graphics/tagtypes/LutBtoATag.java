/*
 * Reads an offset-based LUT tag. After the header and channel counts come five offsets, relative
 * to the tag start, and a zero offset skips that element. The nonzero elements are read by
 * seeking, in this order: a curve set into postCurves, a twelve-value matrix, a curve set into
 * midCurves, the grid table and a curve set into preCurves. The reader is left wherever the last
 * element read ended. Curve sets may mix sampled and parametric curves.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.icc.ProfileReader2;

class LutBtoATag extends LutTag
{
    @Override
    public void read(final ProfileReader2 reader)
    {
        // Captured before the signature is read, because every offset below is measured from this
        // position.
        final long baseStreamOffset = reader.getPosition3();
        this.typeSignature = (int) reader.readUInt32();
        this.checkSignature();
        this.reserved = reader.readUInt32();

        // Stored before any ensure call, because the curve arrays and the grid table are sized
        // from these counts.
        this.inputChannels = (byte) reader.readByte();
        this.outputChannels = (byte) reader.readByte();

        // Skips two bytes between the channel counts and the offset table.
        reader.readUInt16();

        // Offsets are unsigned and relative to the start of the tag.
        final long[] offsets = reader.readUInt32Array(5);

        // The mask treats each offset as an unsigned 32-bit value, so a large offset still seeks
        // forward instead of producing a negative position.
        if ((offsets[0] & 0xFFFFFFFFL) != 0L)
        {
            reader.setPosition3(baseStreamOffset + (offsets[0] & 0xFFFFFFFFL));
            this.readCurves(this.ensurePostCurves(), reader);
        }

        if ((offsets[1] & 0xFFFFFFFFL) != 0L)
        {
            reader.setPosition3(baseStreamOffset + (offsets[1] & 0xFFFFFFFFL));

            // Twelve values are read here, where Lut8Tag passes nine. ensureMatrix keeps only the
            // first matrix it receives.
            final float[] mat12 = reader.readFixed16Array(12);
            this.ensureMatrix(mat12);
        }

        if ((offsets[2] & 0xFFFFFFFFL) != 0L)
        {
            reader.setPosition3(baseStreamOffset + (offsets[2] & 0xFFFFFFFFL));
            this.readCurves(this.ensureMidCurves(), reader);
        }

        if ((offsets[3] & 0xFFFFFFFFL) != 0L)
        {
            reader.setPosition3(baseStreamOffset + (offsets[3] & 0xFFFFFFFFL));
            // Passes zero for the grid point count and entry size, and leaves the table layout to
            // Clut3D.read from the current position.
            this.ensureCachedMatrix((byte) 0, (byte) 0).read(reader);
        }

        if ((offsets[4] & 0xFFFFFFFFL) != 0L)
        {
            reader.setPosition3(baseStreamOffset + (offsets[4] & 0xFFFFFFFFL));
            this.readCurves(this.ensurePreCurves(), reader);
        }
    }

    @Override
    protected void checkSignature()
    {
        if (this.typeSignature != 1833058592)
        {
            throw new InvalidTagException();
        }
    }

    private static void readCurves(final ToneCurve[] curves, final ProfileReader2 reader)
    {
        // Padding is measured from the start of the set. For example, a curve ending 14 bytes in
        // gives (4 - 2) % 4 = 2 bytes skipped, and one ending at 16 skips none.
        final long setStart = reader.getPosition3();
        for (int i = 0; i < curves.length; ++i)
        {
            if (i > 0)
            {
                final long rel = reader.getPosition3() - setStart;
                reader.setPosition3(reader.getPosition3() + ((4 - (rel % 4)) % 4));
            }

            // Peeks at the next signature and rewinds, because the curve's own read expects to
            // consume it. Each curve starts at the first four-byte boundary after the previous one.
            final long localPosition = reader.getPosition3();
            final int sig = (int) reader.readUInt32();
            reader.setPosition3(localPosition);

            // Any other signature throws NotSupportedException3 before anything is stored in the
            // array slot.
            if (sig != 1668641398 && sig != 1885434465)
            {
                throw new NotSupportedException3("Only CurveType and ParametricCurveType tags can be here");
            }

            final ToneCurve curve2 = (ToneCurve) TagType.create(sig);
            curves[i] = curve2;
            // The curve's read consumes its own header and data and leaves the reader just past
            // it, which the padding step for the next curve relies on.
            curve2.read(reader);
        }
    }
}
