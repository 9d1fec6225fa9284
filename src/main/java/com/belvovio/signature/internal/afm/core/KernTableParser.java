/*
 * Collects a kerning table from a byte stream parsed from its first byte. ProcedureParser children
 * report operand lists, which are appended to a TokenList, and an EexecParser child reports a byte
 * block, which is kept as the latest bytes. readSection starts the parse at position 0, and
 * matchStart accepts any position with an empty start tag, so the section always opens there.
 * findEnd reports an end only once the last byte of data is reached. reset must run before events
 * arrive, since it creates the TokenList that onEvent appends to.
 */
package com.belvovio.signature.internal.afm.core;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.afmdata.TokenList;

public class KernTableParser extends TokenParser {
    ///#region Fields
    private byte[] bytes;
    /**
     * Null until reset; onEvent appends to it, so a ProcedureParser event before reset would throw
     * a NullPointerException.
     */
    private TokenList kernTable;
    ///#endregion

    ///#region Properties
    public final byte[] getBytes() {
        return bytes;
    }

    public final void setBytes(byte[] value) {
        bytes = value;
    }

    public final TokenList getKernTable() {
        return kernTable;
    }


    public final void setKernTable(TokenList value) {
        kernTable = value;
    }

    ///#endregion

    ///#region Constructor
    public KernTableParser(ParserState parserState) {
        super(parserState, null);

        super.setChildren(new TokenParser[]{
                new ProcedureParser(parserState, this, true, true),
                new EexecParser(parserState, this)
        });

        // Both token sets are empty, so no keyword opens or closes this section; the matchStart
        // and findEnd overrides below decide both instead.
        startTokens = new byte[0][];
        endTokens = new byte[0][];
    }

    ///#endregion

    ///#region Methods

    /// <summary>
    ///     Parses the data starting from its first byte
    /// </summary>
    public final void readSection() {
        byte[][] openTag = {null};
        int[] pos = {0};

        // matchStart always succeeds here and reports position 0 as the content start, so parse
        // always runs from byte 0.
        if (matchStart(0, openTag, pos)) {
            int contentStart = pos[0];

            int[] endPos = {0};
            super.parse(contentStart, endPos);
        }
    }

    /// <summary>
    ///     Returns true
    /// </summary>
    @Override
    protected boolean matchStart(int position, byte[][] startTag, int[] pos) {
        pos[0] = position;
        byte[] tmp = new byte[0];
        startTag[0] = tmp;
        return true;
    }

    /// <summary>
    ///     Finds either the end of the data or failure to parse
    /// </summary>
    @Override
    protected byte[] findEnd(int position, int[] pos) {
        // A result of -1 with null means there is no end at this position; for 10 bytes of data
        // only position 9 yields an end, reported at 9 with an empty end tag.
        pos[0] = -1;
        if (position == data.length - 1) {
            pos[0] = position;
            return new byte[0];
        }
        return null;
    }

    @Override
    public void reset() {
        setKernTable(new TokenList());
        setBytes(null);

        super.reset();
    }

    @Override
    protected void advance(int position) {
        super.advance(position);
    }

    @Override
    public void onEvent(Object parser) {
        ProcedureParser procParser = null;

        if ((procParser = TypeUtils.cast(parser, ProcedureParser.class)) != null) {
            // Kerning table
            getKernTable().addToken(procParser.getOperands());
        }

        EexecParser eexecParser = null;

        // Checked independently of the ProcedureParser case; a later EexecParser event overwrites
        // any bytes stored earlier.
        if ((eexecParser = TypeUtils.cast(parser, EexecParser.class)) != null) {
            setBytes(eexecParser.getBytes());
        }

        super.onEvent(parser);
    }


    ///#endregion
}
