/*
 * Writes an ArgbColor record to a BinaryWriter as four channel values, in the order red, green,
 * blue, alpha.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Point Serializer
 */
public class PointSerializer extends RecordWriter {

    public void write(BinaryWriter writer, CopyableRecord obj) {
        // Any record that is not an ArgbColor fails this cast with a ClassCastException.
        ArgbColor record = (ArgbColor) obj;
        writer.write(record.getRed());
        writer.write(record.getGreen());
        writer.write(record.getBlue());
        writer.write(record.getAlpha());
    }
}
