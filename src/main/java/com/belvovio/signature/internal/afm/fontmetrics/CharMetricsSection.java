/*
 * Collects the character metrics block between "StartCharMetrics" and an "EndCharMetrics" line
 * into a TokenContainer. Its only child, CharCodeParser, captures each character line. Each time
 * that child is passed to onEvent, its text is wrapped in a new Token at position 0 with no key
 * set and appended, so the items keep line order. FontMetricsSection later wraps the whole
 * container in one section token.
 */
package com.belvovio.signature.internal.afm.fontmetrics;

import com.belvovio.signature.internal.afm.core.ParserState;
import com.belvovio.signature.internal.afm.core.TokenParser;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parse.core.AbstractParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.imaging.codec.afmdata.Token;
import com.belvovio.signature.internal.imaging.codec.afmdata.TokenContainer;

/// <summary>
///     Defines character data section
///     "StartCharMetrics %d" - "EndCharMetrics"
/// </summary>
public class CharMetricsSection extends TokenParser {
    ///#region Fields
    private TokenContainer charMetrics;
    ///#endregion

    ///#region Properties
    /// <summary>
    ///     Returns list of all character description tokens.
    ///     Each token holds one character description line as its value.
    /// </summary>

    public final TokenContainer getCharMetrics() {
        return charMetrics;
    }


    ///#endregion

    ///#region Constructor
    public CharMetricsSection(ParserState parserState, TokenParser parent) {
        super(parserState, parent);

        startTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("StartCharMetrics")
        };

        // Each end marker includes its line break, in CR LF, CR and LF variants; the count that
        // follows "StartCharMetrics" is not part of any start token.
        endTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("EndCharMetrics\r\n"),
                AsciiEncoding.getInstance().getBytes("EndCharMetrics\r"),
                AsciiEncoding.getInstance().getBytes("EndCharMetrics\n")
        };

        super.setChildren(new AbstractParser[]{
                new CharCodeParser(parserState, this)
        });
    }


    ///#endregion

    ///#region Methods

    @Override
    public void reset() {
        // A fresh container on each reset, so items from an earlier parse are not carried into the
        // next one.
        charMetrics = new TokenContainer();
        super.reset();
    }

    @Override
    protected void advance(int position) {

        super.advance(position);
    }

    @Override
    public void onEvent(Object parser) {
        CharCodeParser charCodeParser = TypeUtils.cast(parser, CharCodeParser.class);
        if (charCodeParser != null) {
            Token token = new Token();
            token.setValue(charCodeParser.getText());
            token.setPosition(0);
            getCharMetrics().getItems().addToken(token);
        }

        super.onEvent(parser);
    }

    ///#endregion
}
