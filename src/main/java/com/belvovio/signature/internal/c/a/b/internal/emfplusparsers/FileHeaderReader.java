/*
 * Parses a fixed-layout header field by field into a BitPatternCode, then reads the trailing
 * entries whose sizes depend on fields parsed just before. The calls must stay in stream order,
 * since each read advances the shared reader.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.c.a.b.internal.numeric.ShortCast;
import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.embedded.imaging.core.internal.layout2.BitPatternCode;

public class FileHeaderReader {

    public static BitPatternCode readFileHeader(BinaryReader reader) {
        BitPatternCode header = new BitPatternCode();
        header.setMetadata(IntegerReader.readInteger(reader));
        header.setTimestamp(reader.readInt32());
        // ShortCast narrows the int32 read from the stream into a short. Each field still consumes
        // four bytes.
        header.setFlags(ShortCast.toShort(reader.readInt32()));
        header.setDepth(reader.readInt32());
        header.setRows(reader.readInt32());
        header.setColor(reader.readInt32());
        header.setStyle(ShortCast.toShort(reader.readInt32()));
        header.setWeight(reader.readSingle());
        header.setMode(reader.readInt32());
        header.setSpacing(reader.readSingle());
        header.setRatio(reader.readSingle());
        header.setAngle(reader.readSingle());
        header.setOrder(reader.readInt32());
        // EntriesReader reads the count and columns fields on the line after them, so they have to
        // be set before the path is parsed.
        header.setCount(reader.readInt32());
        header.setColumns(reader.readInt32());

        header.setPath(new EntriesReader(header).readEntries(reader));
        return header;
    }
}
