/*
 * Reads a fixed-layout LUT tag in this order: signature, reserved word, input and output channel
 * counts, grid point count, one padding byte, a nine-value fixed-point matrix, two curve entry
 * counts, a first curve set, the grid table and a second curve set. Subclasses change only
 * readInputCount, readEntries, checkSignature and getEntrySize. The matrix is kept in a field and
 * wrapped in a ColorMatrix2 only when setRange is called.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.InvalidTagException;
import com.belvovio.signature.internal.icc.ProfileReader2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.transforms.Clut3D;

public class Lut8Tag extends LutTag
{
    private float[] matrix;

    @Override
    public void read(final ProfileReader2 reader)
    {
        final int sig = TypeUtils.convert(reader.readUInt32(), 10);
        this.typeSignature = sig;
        this.checkSignature();
        this.reserved = reader.readUInt32();

        // The channel counts must be stored before any ensure call, because LutTag sizes the curve
        // arrays and the grid table from them when they are first created.
        this.inputChannels = (byte) reader.readByte();
        this.outputChannels = (byte) reader.readByte();

        final byte gridPoints = (byte) reader.readByte();
        reader.readByte();

        this.matrix = reader.readFixed16Array(9);

        // Both counts go through the same hook. In this class it returns 256 without consuming any
        // bytes, while Lut16Tag reads each count from the stream.
        final int inputTableEntries = this.readInputCount(reader);
        final int outputTableEntries = this.readInputCount(reader);

        // With useSingleCurve left true, the first curve set fills postCurves sized by
        // inputChannels, and the second set after the grid fills preCurves sized by
        // outputChannels. The calls must follow the order of the stream.
        this.readCurves(this.ensurePostCurves(), reader, inputTableEntries);

        final Clut3D clut3D = this.ensureCachedMatrix(gridPoints, this.getEntrySize());
        clut3D.readTable(reader);

        this.readCurves(this.ensurePreCurves(), reader, outputTableEntries);
    }

    @Override
    public void setRange(final long low, final long high)
    {
        // ensureMatrix builds the ColorMatrix2 only on its first call, so later setRange calls
        // keep the matrix from that call.
        this.ensureMatrix(this.matrix);
        super.setRange(low, high);
    }

    @Override
    protected void checkSignature()
    {
        if (this.typeSignature != 1835430961)
        {
            throw new InvalidTagException();
        }
    }

    protected int readInputCount(final ProfileReader2 reader)
    {
        return 256;
    }

    protected float[] readEntries(final ProfileReader2 reader, final int length)
    {
        return reader.readNormalizedBytes(TypeUtils.convert(length, 8));
    }

    private void readCurves(final ToneCurve[] curves, final ProfileReader2 reader, final int inputTableEntries)
    {
        for (int i = 0; i < curves.length; ++i)
        {
            // Each curve is created as a CurveTag and its table is set directly, so the stream
            // holds only raw entries per curve, with no signature or count.
            final ToneCurve curve = (ToneCurve) TagType.create(1668641398);
            curves[i] = curve;
            curve.setTable(this.readEntries(reader, inputTableEntries));
        }
    }

    protected byte getEntrySize()
    {
        return 1;
    }
}
