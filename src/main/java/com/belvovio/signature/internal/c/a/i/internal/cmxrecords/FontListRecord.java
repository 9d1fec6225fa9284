/*
 * Parses a list of font entries into ParameterBlock objects added to the context. It steps back
 * one byte, reads the record length and a 16-bit entry count, and then reads fixed-layout entries
 * of 33 bytes each. Each entry supplies an index, a name read through readStringAt, a count, and
 * flags and visibility taken from an 11-byte info block.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxrecords;

import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.imaging.geometry.ParameterBlock;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 Font list record.
 */
public class FontListRecord extends Record {

    @Override
    public void parse(CmxReaderContext context) {
        Stream stream = context.getStream();

        // Moves back onto the type byte that readRecord already consumed, so the 32-bit length is
        // read starting at that byte.
        stream.seek((long) -1, 1);
        PrecisionReader reader = context.getReader();
        // Adds 8 to the stored value, so a stored 100 makes CmxReader resume 108 bytes after the
        // start of the record code.
        setLength(8L + reader.readInt32());
        // Narrowed to short, so a stored count above 32767 turns negative and the loop runs zero
        // times.
        short recordCount = (short) reader.readInt16();
        stream.seek((long) 2, 1);
        for (int i = 0; i < recordCount; i++) {
            stream.seek(4L, 1);
            reader.readInt32();
            int index = reader.readInt32();
            // The next 32-bit value is passed to readStringAt to locate the name.
            String name = reader.readStringAt(reader.readInt32());
            stream.seek((long) 1, 1);
            int count = reader.readInt32();
            stream.seek((long) 1, 1);
            byte[] fontInfo = reader.readBytes(11);
            // The fourth info byte scaled by 100, so 0x0C gives 1200.
            int flags = (fontInfo[3] & 0xFF) * 100;
            // The entry is visible when the ninth info byte is 9 or more, read as unsigned.
            boolean visible = (fontInfo[8] & 0xFF) >= 9;
            ParameterBlock item = new ParameterBlock();
            item.setIndex(index);
            item.setLabel(name);
            item.setCount(count);
            item.setFlags(flags);
            item.setVisible(visible);
            context.getObjects().add(item);
        }
    }

}
