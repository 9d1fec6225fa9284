/*
 * Reads a Pattern record: three integers, a rectangle and a name, then takes all remaining bytes
 * of the record, as given by the Pattern's length, as raw data.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.objects.Pattern;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.readers.ArrayReader;

/**
 * Represents the Pattern loader.
 */
public class PatternLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        Pattern pattern = new Pattern(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);

        // The starting position is captured before any read so the bytes already consumed can be
        // measured later.
        long pos = dataStream.getPosition();
        pattern.setFlags(reader.readInt32());
        pattern.setTileWidth(reader.readInt32());
        pattern.setTileHeight(reader.readInt32());
        pattern.setBounds(RectangleReader.readRectangle(reader).toBounds());
        // The name length comes from the Pattern object, not from the stream, so it must be known
        // before this call.
        pattern.setName(ArrayReader.readString(pattern.getStringLength(), reader));
        // The data size is the record length minus what the header reads used; for a length of 100
        // where 40 bytes were consumed, 60 bytes are read.
        pattern.setData(reader.readBytes(pattern.getLength() - (int) (dataStream.getPosition() - pos)));
        records[0] = pattern;
        return true;
    }
}
