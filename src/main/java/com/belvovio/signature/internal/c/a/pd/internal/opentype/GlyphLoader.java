package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class GlyphLoader { //Glyph Loader

    private OffsetStreamReader stream;
    private CffFontBuilder table;
    private GlyphOffsets offsets;
    
    /**
     * Creates a glyph loading context
     * @param table the table that glyphs are looked up in
     * @param stream the stream that the private dictionary and subroutines are read from
     */
    public GlyphLoader(CffFontBuilder table, OffsetStreamReader stream) {
        this.stream = stream;
        this.table = table;
        offsets = new GlyphOffsets(stream);
    }
    
    /**
     * Parses the glyph's dictionary, reads its private dictionary and subroutines, and assigns the looked-up glyph
     * @param fontState the state to fill
     * @param parent the buffer holding the dictionary data
     * @param offset the dictionary's offset in the buffer
     * @param length the dictionary's length
     */
    void loadGlyph(FontState fontState, byte[] parent, int offset, int length) {
        //Load the glyph
        ParseState state = new ParseState();
        state.setHandler(new CffDictHandler(state, fontState.getProperties(), false));
        state.setInput(new SegmentedBuffer(parent, offset, length));
        if (fontState.getProperties().getOffset() > 0 && fontState.getProperties().getLength() > 0) {
            stream.seek(fontState.getProperties().getOffset());
            byte[] buffer = new byte[(int)fontState.getProperties().getLength()];
            for (int i = 0; i < buffer.length; ++i) {
                buffer[i] = stream.readByte();
            }
            PrivateDictHandler privateInput = new PrivateDictHandler();
            PrivateDictData privateDict = new PrivateDictData();
            privateInput.setParser(new PrivateDictParser(privateInput, privateDict));
            privateInput.setInput(new SegmentedBuffer(buffer));
            fontState.setEncodingTable(privateDict);
            //load subrs
            if (fontState.getEncodingTable().getSubrs() != Long.MIN_VALUE) {
                stream.seek(fontState.getProperties().getOffset() + fontState.getEncodingTable().getSubrs());
                offsets.load(fontState.getCharStrings());
            }
        }
        fontState.getMetrics().setGlyph(table.lookup(fontState.getCharStrings().getIndex() & 0xFFFF));
    }
}
