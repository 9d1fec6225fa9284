/*
 * Turns one header line such as "FontName Times-Roman" into a key/value Token. A WordParser child
 * supplies the first word as the key, and a LineTextParser child supplies the rest of the line as
 * the value. matchStart accepts every position with an empty start tag, so no keyword is needed to
 * begin, and the line ends at CR LF, CR or LF. The token is filled in place by onEvent and read by
 * FontMetricsSection through getHeader. As a StackHolder it also exposes an ObjectStack that reset
 * recreates.
 */
package com.belvovio.signature.internal.afm.fontmetrics;

import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectStack;
import com.belvovio.signature.internal.afm.core.ParserState;
import com.belvovio.signature.internal.afm.core.TokenParser;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.parse.core.StackHolder;
import com.belvovio.signature.internal.c.a.a.g.parse.token.WordParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.imaging.codec.afmdata.Token;

/// <summary>
///     Parses and parameter line e.g.:
///     FontName Times-Roman
///     FamilyName Times
///     Weight Medium
///     StartCharMetrics 315
/// </summary>

public class FontHeaderParser extends TokenParser implements StackHolder {

    ///#region Fields
    private Token header;
    /**
     * Returned by getValueStack for the StackHolder contract; null until reset creates it.
     */
    private ObjectStack metadata;
    ///#endregion

    ///#region Properties
    public final Token getHeader() {
        return header;
    }


    @Override
    public final ObjectStack getValueStack() {
        return metadata;
    }


    ///#endregion

    ///#region Constructor
    public FontHeaderParser(ParserState parserState, TokenParser parent) {
        super(parserState, parent);

        startTokens = new byte[0][];

        endTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("\r\n"),
                AsciiEncoding.getInstance().getBytes("\r"),
                AsciiEncoding.getInstance().getBytes("\n")
        };

        ItemList children = new ItemList();
        // The WordParser gets whatever data array parserState holds at construction time, so data
        // must be set on the state before this parser is built.
        children.addItem(new WordParser(this, parserState.getData()));
        children.addItem(new LineTextParser(parserState, this));
        children.addItem(new LineTextParser(parserState, this));

        super.setChildren(TypeUtils.castArray(children.toArray(TypeUtils.typeOf(AbstractParser.class)), AbstractParser[].class));
    }


    ///#endregion

    ///#region Methods

    @Override
    public void reset() {
        // Each reset starts a new Token and stack and re-enables the first child through a cast to
        // WordParser, so the WordParser must stay first in the children list or the cast fails.
        header = new Token();
        metadata = new ObjectStack();

        ((WordParser) super.getChildren()[0]).setEnabled(true);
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
        super.advance(position);
    }

    @Override
    public void onEvent(Object parser) {

        WordParser wordParser = TypeUtils.cast(parser, WordParser.class);

        if (wordParser != null) {
            // Key and value land on the same header Token; the value and position 0 are set only
            // when a LineTextParser reports.
            header.setKey(wordParser.getText());
        } else {
            LineTextParser lineTextParser = TypeUtils.cast(parser, LineTextParser.class);
            if (lineTextParser != null) {
                header.setValue(lineTextParser.getText());
                header.setPosition(0);
            }
        }

        super.onEvent(parser);
    }

    ///#endregion
}
