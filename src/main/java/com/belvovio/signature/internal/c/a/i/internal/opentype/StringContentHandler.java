package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;

/**
 * Handles transformation of string content
 */
class StringContentHandler extends ParserBase {
    private String text;
    private StringBuilder buffer;

    /**
     * Initializes a new instance of the StringContentHandler type.
     *
     * @param context The context of the parser.
     * @param parent  The parent of the parser.
     */
    public StringContentHandler(ParserContext context, ParserBase parent) {
        // Text begins at the "CC" marker and ends at the first CRLF, CR or LF. There are no
        // sub-parsers, so every byte in between goes to the buffer.
        super(context, parent);
        startMarkers = new byte[][]{Encoding2.getInstance().getBytes("CC")};
        endMarkers =
                new byte[][]{Encoding2.getInstance().getBytes("\r\n"), Encoding2.getInstance().getBytes(
                        "\r"), Encoding2.getInstance().getBytes("\n")};
        setSubParsers(new FontMetricsPart[0]);
    }

    /**
     * Gets the text of the parser.
     *
     * @return The text of the parser.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the text of the parser.
     *
     * @param value The text of the parser.
     */
    public void setText(String value) {
        text = value;
    }

    // Resets the parser, clearing all progress made so far
    @Override
    public void reset() {
        // text stays null until finish runs. The buffer is recreated so that text from an earlier
        // pass is dropped.
        text = null;
        buffer = new StringBuilder();
        super.reset();
    }

    // Appends the byte at the given index to the collected text
    @Override
    protected void appendByte(int index) {
        // Each byte is decoded on its own, before the base class records it.
        buffer.append(Encoding2.getInstance().getString(new byte[]{input[index]}));
        super.appendByte(index);
    }

    /**
     * Invoked when a parser has finished parsing its content
     *
     * @param subParserItem The parser that generated the item.
     */
    @Override
    public void onItemParsed(Object subParserItem) {
        super.onItemParsed(subParserItem);
    }

    // Stores the collected text.
    @Override
    protected void finish() {
        // text is set only here, from everything buffered since the last reset.
        text = buffer.toString();
        super.finish();
    }
}
