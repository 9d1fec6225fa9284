/*
 * Parses a list of named entries into ParameterBlock objects holding an index and a label. As in
 * FontListRecord, it steps back one byte, sets the length to 8 plus the stored value, and reads a
 * count, here as a full 32-bit value. Each entry takes 17 bytes: a 4-byte skip, a discarded int, a
 * 16-bit index, a 2-byte skip, a name location for readStringAt and a 1-byte skip.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxrecords;

import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.imaging.geometry.ParameterBlock;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 Name list record.
 */
public class NameListRecord extends Record {

    @Override
    public void parse(CmxReaderContext context) {
        Stream stream = context.getStream();
        stream.seek((long) -1, 1);
        PrecisionReader reader = context.getReader();
        setLength(8L + reader.readInt32());
        // A negative count makes the loop run zero times.
        int recordCount = reader.readInt32();
        for (int i = 0; i < recordCount; i++) {
            stream.seek(4L, 1);
            reader.readInt32();
            // Read as a signed 16-bit value, so stored indexes above 32767 become negative before
            // they are widened for setIndex.
            short index = reader.readInt16();
            stream.seek((long) 2, 1);
            String name = reader.readStringAt(reader.readInt32());
            stream.seek((long) 1, 1);
            ParameterBlock item = new ParameterBlock();
            item.setIndex(index);
            item.setLabel(name);
            context.getObjects().add(item);
        }
    }

}
