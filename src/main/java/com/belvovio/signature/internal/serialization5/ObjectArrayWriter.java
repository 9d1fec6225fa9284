/*
 * Writes arrays of sizes, points and rectangles to a BinaryWriter in array order, each element
 * through a newly created geometry writer for that type; a null array writes nothing and creates
 * no writer.
 */
package com.belvovio.signature.internal.serialization5;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PointWriter;
import com.belvovio.signature.internal.c.a.s.internal.geometry.RectangleWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ObjectArrayWriter {
    public static void writeRecords(BinaryWriter streamWriter, IntSize2[] records) {
        if (records != null) {
            // The writer is built only for a non-null array; an empty array still builds one but
            // writes nothing.
            SizeWriter writer = new SizeWriter();
            for (IntSize2 record : records) {
                // Elements are written back to back with no count or separator, so whoever reads
                // them must learn the element count some other way.
                writer.write(streamWriter, record);
            }
        }
    }

    public static void writeEntries(BinaryWriter streamWriter, ShortPoint[] entries) {
        if (entries != null) {
            PointWriter ptWriter = new PointWriter();
            for (ShortPoint entry : entries) {
                ptWriter.write(streamWriter, entry);
            }
        }
    }

    public static void writeBlocks(BinaryWriter streamWriter, Rectangle2[] blocks) {
        if (blocks != null) {
            RectangleWriter rectangleWriter = new RectangleWriter();
            for (Rectangle2 block : blocks) {
                rectangleWriter.write(streamWriter, block);
            }
        }
    }
}
