/*
 * Serializes a PackedBytes record as its flag followed by its low, mid and high values, all
 * unmasked, so each value's width follows its getter type and the write overload it selects.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PackedBytes;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class RectWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        PackedBytes item = (PackedBytes) record;

        writer.write(item.getFlag());
        writer.write(item.getLow());
        writer.write(item.getMid());
        writer.write(item.getHigh());
    }
}
