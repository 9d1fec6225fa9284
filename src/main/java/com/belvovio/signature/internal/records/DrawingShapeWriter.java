/*
 * Fills the hatch writer's writeHeader3 hook with the gradient block that
 * ShapeRecordWriter.needsTail() emits before the elevation. The block holds the solid-or-gradient
 * value, a constant zero, then angle, definition, type, tint and colour type. One entry per
 * boundary object follows, and the block ends with an empty string.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.dwg.objects.hatch.HatchEntity;
import com.belvovio.signature.internal.dwg.objects.hatch.NullableValues;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

import java.util.Iterator;

public class DrawingShapeWriter extends ShapeRecordWriter {
    public DrawingShapeWriter(BitBuffer stream, HatchEntity record, Document2 dwgDoc) {
        super(stream, record, dwgDoc);
    }

    @Override
    protected void writeHeader3() {
        writeInt(getRecord().getSolidOrGradient());
        // A constant 0 always follows the solid-or-gradient value.
        writeInt(0);
        writeDouble(getRecord().getGradientRotationAngle());
        writeDouble(getRecord().getGradientDefinition());
        writeInt(getRecord().getGradientType());
        writeDouble(getRecord().getGradientColorTint());
        writeInt(getRecord().getGradientColorsType());
        {
            final Iterator iterator = getRecord().getBoundaryObjects().iterator();
            try {
                while (iterator.hasNext()) {
                    NullableValues k1 = (NullableValues) iterator.next();
                    // A null field falls back to zero, so each entry is always written as a
                    // double, a short, an int and a trailing zero byte.
                    writeDouble(NullCoalescer.coalesce(k1.getDoubleValue(), Double.valueOf(0.0)).doubleValue());
                    writeShort(NullCoalescer.coalesce(k1.getShortValue(), Short.valueOf((short) 0)).shortValue());
                    writeInt(NullCoalescer.coalesce(k1.getIntValue(), Integer.valueOf(0)).intValue());
                    writeByte((byte) 0);
                }
            } finally {
                // Iterators that implement Disposable are released even if a write throws.
                if (TypeUtils.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        // The empty string goes through the subclass's writeText, so it uses the same string
        // encoding as the pattern name.
        writeText(StringUtils.EMPTY);
    }
}
