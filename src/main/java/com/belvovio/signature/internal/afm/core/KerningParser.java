/*
 * Gathers operand lists reported by its single ProcedureParser child into a TokenList, as
 * KernTableParser does. It has no eexec child, no readSection entry point and no custom start or
 * end matching. reset must be called first because it creates the list that onEvent appends to.
 */
package com.belvovio.signature.internal.afm.core;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.afmdata.TokenList;

public class KerningParser extends TokenParser {

    ///#region Fields
    private TokenList kernTable;
    ///#endregion

    ///#region Properties


    public final TokenList getKernTable() {
        return kernTable;
    }



    public final void setKernTable(TokenList value) {
        kernTable = value;
    }


    ///#endregion

    ///#region Constructor
    public KerningParser(ParserState parserState) {
        super(parserState, null);

        super.setChildren(new TokenParser[]{
                new ProcedureParser(parserState, this, true, true)
        });

        // Both token sets are empty, so no keyword is configured to open or close this parser.
        startTokens = new byte[0][];
        endTokens = new byte[0][];
    }


    ///#endregion

    ///#region Methods

    @Override
    public void reset() {
        setKernTable(new TokenList());
        super.reset();
    }

    @Override
    public void onEvent(Object parser) {
        ProcedureParser procParser = TypeUtils.cast(parser, ProcedureParser.class);
        if (procParser != null) {
            // Kerning table
            getKernTable().addToken(procParser.getOperands());
        }

        super.onEvent(parser);
    }

    @Override
    protected void advance(int position) {
        super.advance(position);
    }


    ///#endregion
}
