/*
 * Converts between a long that packs a float offset and a float size and those two floats, places
 * items into a ParagraphItemList, and aligns an item inside the packed extent.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;

abstract class AbstractLinearDirection extends LinearDirection
{
    @Override
    public final float offsetOf(long position)
    {
        return Float.intBitsToFloat((int)position);
    }

    @Override
    public final float sizeOf(long position)
    {
        return BitConverter2.toFloat(position);
    }

    @Override
    public final void applyToLong(LayoutItem item, long position, ParagraphItemList layout)
    {
        layout.add(BitConverter2.toFloat(position), item);
    }

    @Override
    public final void applyToFloat(LayoutItem item, float position, ParagraphItemList layout)
    {
        layout.insert(position, item);
    }

    @Override
    public final long toLong(float offset, float size)
    {
        return BitConverter2.floatsToLong(offset, size);
    }

    @Override
    public final float computeFloat(float size, long position, int offset, int alignment)
    {
        switch (alignment)
        {
            case 0:
                return BitConverter2.toFloat(position) - size;
            case 1:
                return (BitConverter2.toFloat(position) - size) / 2;
            case 2:
                return 0;
            default:
                throw new IllegalStateException("Unexpected node alignment.");
        }
    }

}
