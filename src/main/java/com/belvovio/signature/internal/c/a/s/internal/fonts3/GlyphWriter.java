/*
 * Parses the dictionaries of one font program entry and records a count in the table set.
 * writeGlyph first connects a top-dictionary parser to the given byte segment. Then, when the
 * glyph data has a positive offset and size, it reads that many bytes from the source stream and
 * connects a private-dictionary parser to them.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class GlyphWriter {
    private CffStreamReader source;
    private FontTableReader writer;
    private TableWriter decoder;

    public GlyphWriter(FontTableReader writer, CffStreamReader source) {
        this.source = source;
        this.writer = writer;

        decoder = new TableWriter(source);
    }

    final void writeGlyph(FontTableSet tables, byte[] buffer, int index, int startIndex) {
        DictOperatorHandler handler = new DictOperatorHandler();
        CffTopDictParser topDictReader = new CffTopDictParser(handler, tables.getGlyphData(), false);
        // The handler and its parser refer to each other, so the parser is attached before the
        // input it will read.
        handler.setHandler(topDictReader);
        handler.setInput(new ByteSegmentStack(buffer, index, startIndex));

        if ((tables.getGlyphData().offset > 0) && (tables.getGlyphData().size > 0)) {
            source.seek(tables.getGlyphData().offset);
            byte[] localBuffer = new byte[(int) tables.getGlyphData().size];
            for (int j = 0; j < localBuffer.length; ++j) {
                // Bytes are read one at a time, starting from the glyph data offset the stream was
                // just moved to.
                localBuffer[j] = source.readByte();
            }

            CommandHandler local = new CommandHandler();
            local.setHandler(new PrivateDictParser(local, tables.getLocaData()));
            local.setInput(new ByteSegmentStack(localBuffer));

            // Long.MIN_VALUE marks an absent value. Otherwise the decoder writes the header from
            // the position altOffset bytes past the glyph data offset.
            if (tables.getLocaData().altOffset != Long.MIN_VALUE) {
                source.seek(tables.getGlyphData().offset + tables.getLocaData().altOffset);
                this.decoder.writeHeader(tables.getNameData());
            }
        }

        // The count stored in the cmap data is the writer's offset size for the name data count.
        tables.getCmapData().setCount(writer.offsetSize(TypeHelper.castFromInt(tables.getNameData().getCount(), 9)));
    }
}
