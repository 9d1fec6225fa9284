/*
 * Captures one character metrics line as raw text; a line opens at "C" or "CH" and closes at a CR
 * LF, CR or LF terminator. Each byte passed to advance is decoded as ASCII and appended to a
 * buffer, and finish turns the buffer into the text that CharMetricsSection reads through getText.
 * It has no children, so nothing inside the line is parsed further.
 */
package com.belvovio.signature.internal.afm.fontmetrics;

import com.belvovio.signature.internal.afm.core.ParserState;
import com.belvovio.signature.internal.afm.core.TokenParser;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/// <summary>
///     Parses character description line, e.g.
///     C 32 ; WX 250 ; N space ; B 125 0 125 0 ;
/// </summary>
public class CharCodeParser extends TokenParser {
    ///#region Fields
    private String text;
    /**
     * Created only by reset; advance appends to it, so reset must run before the first byte
     * arrives or advance throws a NullPointerException.
     */
    private CharBuffer buffer;

    ///#endregion

    ///#region Properties
    /// <summary>
    ///     Returns the parsed line of text
    /// </summary>
    public final String getText() {
        return text;
    }

    ///#endregion

    ///#region Constructor
    public CharCodeParser(ParserState parserState, TokenParser parent) {
        super(parserState, parent);

        startTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("C"),
                AsciiEncoding.getInstance().getBytes("CH")
        };

        endTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("\r\n"),
                AsciiEncoding.getInstance().getBytes("\r"),
                AsciiEncoding.getInstance().getBytes("\n")
        };

        super.setChildren(new AbstractParser[]{
        });
    }

    ///#endregion

    ///#region Methods

    @Override
    public void reset() {
        text = null;

        buffer = new CharBuffer();
        super.reset();
    }

    @Override
    protected void advance(int position) {
        buffer.append(AsciiEncoding.getInstance().getString(new byte[]{data[position]}));
        super.advance(position);
    }

    @Override
    public void onEvent(Object parser) {
        super.onEvent(parser);
    }


    @Override
    protected void finish() {
        // text stays null from reset until this point, so getText returns null for a line that has
        // not finished.
        text = buffer.toString();
        super.finish();
    }


    ///#endregion
}
