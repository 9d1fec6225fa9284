/*
 * Captures one line beginning with "TrackKern" as raw text, closed by a CR LF, CR or LF
 * terminator. Each byte passed to advance is decoded as ASCII and appended to a buffer, and finish
 * copies the buffer into text for getText. With no children, the fields of the line are left
 * unsplit.
 */
package com.belvovio.signature.internal.afm.fontmetrics;

import com.belvovio.signature.internal.afm.core.ParserState;
import com.belvovio.signature.internal.afm.core.TokenParser;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/// <summary>
///     Parses track kern line, starting with "TrackKern"
/// </summary>
public class TrackKernParser extends TokenParser {
    ///#region Fields
    private String text;
    /**
     * Null until reset; advance appends without a check, so reset has to run before the first byte
     * or a NullPointerException follows.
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
    public TrackKernParser(ParserState parserState, TokenParser parent) {
        super(parserState, parent);

        startTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("TrackKern")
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
        // getText returns null between reset and this call, and the whole buffered line after it.
        text = buffer.toString();
        super.finish();
    }


    ///#endregion
}
