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
///     "StartComposites %d" - "EndComposites"
/// </summary>
public class CompositesSection extends TokenParser {
    ///#region Fields
    private TokenContainer composites;
    ///#endregion

    ///#region Properties
    /// <summary>
    ///     Returns list of all character compositions (the ones which start with "CC")
    ///     Each element has list of sub-characters to be included and their offsets
    /// </summary>

    public final TokenContainer getComposites() {
        return composites;
    }


    ///#endregion

    ///#region Constructor
    public CompositesSection(ParserState parserState, TokenParser parent) {
        super(parserState, parent);

        // The count after the start marker is not read. Composite lines are collected as they
        // come.
        startTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("StartComposites")
        };

        // The end marker includes its line break, in each of the three forms.
        endTokens = new byte[][]{
                AsciiEncoding.getInstance().getBytes("EndComposites\r\n"),
                AsciiEncoding.getInstance().getBytes("EndComposites\r"),
                AsciiEncoding.getInstance().getBytes("EndComposites\n")
        };

        super.setChildren(new AbstractParser[]{
                new CompositeCharParser(parserState, this)
        });
    }


    ///#endregion

    ///#region Methods

    @Override
    public void reset() {
        // Replaced, not cleared, so a container already stored as a section token in the parent
        // keeps its contents.
        composites = new TokenContainer();
        super.reset();
    }

    @Override
    protected void advance(int position) {

        super.advance(position);
    }

    @Override
    public void onEvent(Object parser) {
        CompositeCharParser compositeCharParser = TypeUtils.cast(parser, CompositeCharParser.class);
        if (compositeCharParser != null) {
            Token token = new Token();
            // Key left unset. The whole composite line, with its parts and offsets, is the value,
            // at position 0.
            token.setValue(compositeCharParser.getText());
            token.setPosition(0);
            getComposites().getItems().addToken(token);
        }

        super.onEvent(parser);
    }

    ///#endregion
}
