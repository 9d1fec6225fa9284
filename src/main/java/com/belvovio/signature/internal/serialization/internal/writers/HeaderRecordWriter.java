/*
 * Serializes a Matrix2 record as its six components in the order M11, M12, M21, M22, Dx, Dy. Each
 * is written without masking, so its width follows the getter type and the write overload it
 * selects.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class HeaderRecordWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        Matrix2 item = (Matrix2) record;

        writer.write(item.getM11());
        writer.write(item.getM12());
        writer.write(item.getM21());
        writer.write(item.getM22());
        writer.write(item.getDx());
        writer.write(item.getDy());
    }
}
