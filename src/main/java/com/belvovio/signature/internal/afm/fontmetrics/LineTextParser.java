/*
 * Reads the rest of a line as text for FontHeaderParser. matchStart accepts any position with an
 * empty start tag, each byte passed to advance is decoded as ASCII and buffered, and finish stores
 * the buffer as text. Lines close at CR LF, CR or LF.
 */
package com.belvovio.signature.internal.afm.fontmetrics;

import com.belvovio.signature.internal.afm.core.ParserState;
import com.belvovio.signature.internal.afm.core.TokenParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/// <summary>
///     Returns line of text without line feed
/// </summary>
public class LineTextParser extends TokenParser {
    ///#region Fields
    private String text;
    private CharBuffer buffer;
    ///#endregion

    ///#region Properties
    public final String getText() {
        return text;
    }

    ///#endregion

    ///#region Constructor
    public LineTextParser(ParserState parserState, TokenParser parent) {
        super(parserState, parent);
        // The only parser in these files that sets end-exclusive mode.
        setEndExclusive(true);

        startTokens = new byte[0][];
        endTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("\r\n"),
                AsciiEncoding.getInstance().getBytes("\r"),
                AsciiEncoding.getInstance().getBytes("\n")
        };
        // Created in the constructor as well as in reset, so advance works even before any reset,
        // unlike the other line parsers here.
        buffer = new CharBuffer();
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
    protected boolean matchStart(int position, byte[][] startIndex, int[] startPosition) {
        startPosition[0] = position;

        byte[] tmp = new byte[0];
        startIndex[0] = tmp;
        return true;
    }

    @Override
    protected void advance(int position) {
        buffer.append(AsciiEncoding.getInstance().getString(new byte[]{data[position]}));
        super.advance(position);
    }

    @Override
    protected void finish() {
        text = buffer.toString();
        super.finish();
    }

    ///#endregion
}
