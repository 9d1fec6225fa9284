/*
 * Sets up parsing of one dictionary's bytes against a ContainerState's options, reads its private
 * dictionary from the shared reader when the options give both an offset and a size, and decodes
 * the local subroutine index when the private limits name one. It ends by storing the local
 * subroutine bias from FontParser.resolveLimit in the state's counter.
 */
package com.belvovio.signature.internal.font.parsing;

import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.c.a.a.g.cff.CffDictParser;
import com.belvovio.signature.internal.c.a.a.g.cff.CharStringParser;
import com.belvovio.signature.internal.c.a.a.g.cff.PrivateDictParser;
import com.belvovio.signature.internal.c.a.a.g.cff.PrivateDictReaderHandler;
import com.belvovio.signature.internal.io.model.ContainerState;

public class GlyphDecoder {

    private StreamReader2 reader;
    private FontParser parser;
    private FieldDecoder headerDecoder;

    public GlyphDecoder(FontParser parser, StreamReader2 reader) {
        this.reader = reader;
        this.parser = parser;
        this.headerDecoder = new FieldDecoder(reader);
    }

    /**
     * Moves the shared reader when a private dictionary is present, so callers must seek before
     * reading on.
     */
    final void decodeGlyph(ContainerState state, byte[] bytes, int start,
                           int length) {
        //create a parser to read args
        CharStringParser decoder = new CharStringParser();

        decoder.setParser(new CffDictParser(decoder, state.getOptions(), false));
        decoder.setSource(new ByteSource(bytes, start, length));
        //do private dictionary
        if (state.getOptions().privateOffset > 0 &&
                state.getOptions().privateSize > 0) {
            //get private dictionary
            this.reader.seek(state.getOptions().privateOffset);
            byte[] data = new byte[(int) state.getOptions().privateSize];
            for (int i = 0; i < data.length; i++) {
                data[i] = this.reader.readByte();
            }

            PrivateDictReaderHandler callbacks = new PrivateDictReaderHandler();
            PrivateDictParser interpreter = new PrivateDictParser(callbacks, state.getLimits());
            callbacks.setParser(interpreter);
            callbacks.setSource(new ByteSource(data));

            //get the local subroutine if present
            if (state.getLimits().subrsOffset != Long.MIN_VALUE) {
                this.reader.seek(state.getOptions().privateOffset + state.getLimits().subrsOffset);
                this.headerDecoder.decode(state.getIndexTable());
            }
        }

        //local subroutine bias
        state.getCounter().setBias(this.parser.resolveLimit((state.getIndexTable().getCount() & 0xFFFF)));
    }
}
