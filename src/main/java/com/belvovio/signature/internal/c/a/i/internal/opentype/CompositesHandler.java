package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;

/**
 * Handles transformation of composites content
 */
class CompositesHandler extends ParserBase {
    private CompositeList composites;

    /**
     * Initializes a new instance of the CompositesHandler type.
     *
     * @param context The context of the parser.
     * @param parent  The parent of the parser.
     */
    public CompositesHandler(ParserContext context, ParserBase parent) {
        // The end markers include the line ending, so the newline after EndComposites is taken as
        // part of the block. Each line inside is handed to a StringContentHandler.
        super(context, parent);
        startMarkers = new byte[][]{Encoding2.getInstance().getBytes("StartComposites")};
        endMarkers =
                new byte[][]{Encoding2.getInstance().getBytes("EndComposites\r\n"), Encoding2.getInstance().getBytes(
                        "EndComposites\r"), Encoding2.getInstance().getBytes("EndComposites\n")};
        setSubParsers(new FontMetricsPart[]{new StringContentHandler(context, this)});
    }

    /**
     * Gets the list of composites in the parser.
     *
     * @return The list of composites in the parser.
     */
    public CompositeList getComposites() {
        return composites;
    }

    /**
     * Sets the list of composites in the parser.
     *
     * @param value The list of composites in the parser.
     */
    public void setComposites(CompositeList value) {
        composites = value;
    }

    /**
     * Resets the parser, clearing all progress made so far.
     */
    @Override
    public void reset() {
        // composites is null until reset runs. Each reset starts a new list rather than clearing
        // the old one.
        composites = new CompositeList();
        super.reset();
    }

    @Override
    protected void appendByte(int index) {
        super.appendByte(index);
    }

    /**
     * Invoked when a parser has finished parsing its content.
     *
     * @param subParserItem The parser that generated the item.
     */
    @Override
    public void onItemParsed(Object subParserItem) {
        // Only StringContentHandler results become items. Other items go straight to the base
        // class.
        StringContentHandler stringContentHandler = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.safeCast(subParserItem, StringContentHandler.class);
        if (stringContentHandler != null) {
            // Each parsed line is stored as its raw text with kind 0.
            CompositeItem compositeItem = new CompositeItem();
            compositeItem.setValue((Object)(stringContentHandler.getText()));
            compositeItem.setKind(0);
            getComposites().getList().add(compositeItem);
        }
        super.onItemParsed(subParserItem);
    }
}
