/*
 * Reads and writes a Metrics record as twelve consecutive 16-bit integers, 24 bytes in all, in the
 * same order both ways.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.Metrics;

public final class HeaderCodec {
    public static Metrics readHeader(DataReader reader) {
        Metrics metrics = new Metrics();
        metrics.setFlags(reader.readInt16());
        // Offset and length are held as int in Metrics but occupy only 16 bits in the stream. The
        // (int) cast widens the 16-bit value with sign extension, so a stored 0xFFFF becomes -1.
        metrics.setOffset((int) reader.readInt16());
        metrics.setLength((int) reader.readInt16());
        metrics.setKind(reader.readInt16());
        metrics.setLevel(reader.readInt16());
        metrics.setDepth(reader.readInt16());
        metrics.setMode(reader.readInt16());
        metrics.setStyle(reader.readInt16());
        metrics.setWeight(reader.readInt16());
        metrics.setCharset(reader.readInt16());
        metrics.setPitch(reader.readInt16());
        metrics.setFamily(reader.readInt16());
        return metrics;
    }

    public static void writeHeader(BinaryWriter writer, Metrics metrics) {
        writer.writeShort(metrics.getFlags());
        // The (short) cast keeps only the low 16 bits, so an offset outside the short range is
        // written truncated. For example, 70000 is written as 4464.
        writer.writeShort((short) metrics.getOffset());
        writer.writeShort((short) metrics.getLength());
        writer.writeShort(metrics.getKind());
        writer.writeShort(metrics.getLevel());
        writer.writeShort(metrics.getDepth());
        writer.writeShort(metrics.getMode());
        writer.writeShort(metrics.getStyle());
        writer.writeShort(metrics.getWeight());
        writer.writeShort(metrics.getCharset());
        writer.writeShort(metrics.getPitch());
        writer.writeShort(metrics.getFamily());
    }
}
