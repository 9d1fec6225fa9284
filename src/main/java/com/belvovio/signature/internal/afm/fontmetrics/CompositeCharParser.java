/*
 * Captures one composite character line as raw text, from a "CC" start token to a CR LF, CR or LF
 * terminator. Each byte handed to advance is decoded as ASCII and appended to a buffer; finish
 * copies the buffer into text, which CompositesSection reads through getText. There are no
 * children, so the parts of the line are not split further.
 */
package com.belvovio.signature.internal.afm.fontmetrics;

import com.belvovio.signature.internal.afm.core.ParserState;
import com.belvovio.signature.internal.afm.core.TokenParser;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/// <summary>
///     Parses character description line, e.g.
///     CC A 2 ; PCC Agrave 0 0 ; PCC acute 218 183 ;
/// </summary>
public class CompositeCharParser extends TokenParser {
    ///#region Fields
    private String text;
    /**
     * Exists only after reset; advance appends to it without a null check, so calling advance
     * before reset throws a NullPointerException.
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
    public CompositeCharParser(ParserState parserState, TokenParser parent) {
        super(parserState, parent);

        startTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("CC")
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


        // Set back to null so getText reports nothing until finish runs for the new line.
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
        text = buffer.toString();
        super.finish();
    }

    ///#endregion
}
