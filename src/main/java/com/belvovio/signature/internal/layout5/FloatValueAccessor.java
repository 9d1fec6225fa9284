/*
 * A LinearDirection that treats a long as two packed floats. offsetOf reads the high half through
 * BitConverter2.highFloat, and sizeOf reinterprets the low 32 bits as float bits. toLong passes
 * size first and offset second to BitConverter2.pack.
 */
package com.belvovio.signature.internal.layout5;

abstract class FloatValueAccessor extends LinearDirection
{
    @Override
    public final float offsetOf(long value)
    {
        return com.belvovio.signature.internal.document.layout.internal.BitConverter2.highFloat(value);
    }

    @Override
    public final float sizeOf(long value)
    {
        return Float.intBitsToFloat((int)value);
    }

    @Override
    public final void applyToLong(LayoutItem emitter, long value, ParagraphItemList snapshot)
    {
        snapshot.applyConverted(Float.intBitsToFloat((int)value), emitter);
    }

    @Override
    public final void applyToFloat(LayoutItem emitter, float value, ParagraphItemList snapshot)
    {
        snapshot.apply(value, emitter);
    }

    @Override
    public final long toLong(float offset, float size)
    {
        return com.belvovio.signature.internal.document.layout.internal.BitConverter2.pack(size, offset);
    }

    @Override
    public final float computeFloat(float offset, long size, int alignment, int totalSize)
    {
        switch (alignment)
        {
            case 0:
                return (Float.intBitsToFloat((int)size) - offset) / 2;
            case 2:
                return Float.intBitsToFloat((int)size) - offset;
            case 1:
                return 0;
            default:
                throw new IllegalStateException("Unexpected node alignment.");
        }
    }
}
