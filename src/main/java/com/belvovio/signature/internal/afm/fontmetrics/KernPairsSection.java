/*
 * Collects the lines between "StartKernPairs" and an "EndKernPairs" line into a TokenContainer.
 * Its single KernPairParser child captures each "KPX" line. Each time that child reaches onEvent,
 * its text becomes the value of a new Token at position 0 with no key set, appended in arrival
 * order. KernDataSection takes the container by reference through getKernPairs.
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
///     Defines kerning data section
///     "StartKernPairs" - "EndKernPairs"
/// </summary>

public class KernPairsSection extends TokenParser {
    ///#region Fields
    private TokenContainer kernPairs;
    ///#endregion

    ///#region Properties

    public final TokenContainer getKernPairs() {
        return kernPairs;
    }


    ///#endregion

    ///#region Constructor
    public KernPairsSection(ParserState parserState, TokenParser parent) {
        super(parserState, parent);

        startTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("StartKernPairs")
        };

        // Each end token includes the line break after "EndKernPairs", listed as CR LF, CR and LF
        // variants.
        endTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("EndKernPairs\r\n"),
                AsciiEncoding.getInstance().getBytes("EndKernPairs\r"),
                AsciiEncoding.getInstance().getBytes("EndKernPairs\n")
        };

        super.setChildren(new AbstractParser[]{
                new KernPairParser(parserState, this)
        });
    }


    ///#endregion

    ///#region Methods

    @Override
    public void reset() {
        // A new container on each reset; a container KernDataSection already holds is a different
        // object and is left unchanged.
        kernPairs = new TokenContainer();
        super.reset();
    }

    @Override
    protected void advance(int position) {

        super.advance(position);
    }

    @Override
    public void onEvent(Object parser) {
        KernPairParser kernPairParser = TypeUtils.cast(parser, KernPairParser.class);
        if (kernPairParser != null) {
            Token token = new Token();
            token.setValue(kernPairParser.getText());
            token.setPosition(0);
            getKernPairs().getItems().addToken(token);
        }

        super.onEvent(parser);
    }

    ///#endregion
}
