/*
 * Parses a block of font bytes with two child parsers, a NumberToken parser and an EexecToken
 * parser, and gathers what they produce: numbers go into a TableData and the EexecToken's attached
 * bytes become rawBytes. readBlock starts the inherited parse, the matchEnd and findEnd overrides
 * make the block run from byte 0 to the last byte of data, and accept receives each token.
 * tableData has no initializer, and reset is where the shown code assigns it, so reset has to run
 * before a NumberToken is accepted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class GlyphDataTable extends BaseParser
{
    private byte[] rawBytes;
    private TableData tableData;

    public GlyphDataTable(FontStream fontStream)
    {
        super(fontStream, null);
        super.setChildren(new BaseParser[]
            {
                new NumberToken(fontStream, this, true, true),
                new EexecToken(fontStream, this)
            });
        // No start or end byte markers are listed; the matchEnd and findEnd overrides below decide
        // the block's bounds instead.
        startMarkers = new byte[][] { };
        endMarkers = new byte[][] { };
    }

    public byte[] getRawBytes()
    {
        return rawBytes;
    }

    public void setRawBytes(byte[] rawBytes)
    {
        this.rawBytes = rawBytes;
    }

    public TableData getTableData()
    {
        return tableData;
    }

    public void setTableData(TableData tableData)
    {
        this.tableData = tableData;
    }

    public void readBlock()
    {
        int lenIV = 0;
        int noaccess = 0;
        byte[][] startTag = new byte[][] { null };
        int[] startMarker = new int[] { 0 };
        // matchEnd always reports a match at the cursor it is given, so haveStart is true,
        // markerIdx is 0 and the inherited parse begins at the first byte.
        boolean haveStart = matchEnd(0, startTag, startMarker);
        byte[] tag = startTag[0];
        int markerIdx = startMarker[0];
        if (haveStart)
        {
            int[] cursor = new int[] { 0 };
            super.parse(markerIdx, cursor);
            int newCursor = cursor[0];

        }
    }

    @Override
    protected boolean matchEnd(int cursor, byte[][] tag, int[] tagIdxOut)
    {
        tagIdxOut[0] = cursor;
        tag[0] = new byte[0];
        return true;
    }

    /**
     * Only the last byte counts as the end: with a 6-byte data array, cursor 5 yields index 5 and
     * an empty marker, while any other cursor yields null and index -1.
     */
    @Override
    protected byte[] findEnd(int cursor, int[] markerIdxOut)
    {
        markerIdxOut[0] = -1;
        if (cursor == data.length - 1)
        {
            markerIdxOut[0] = cursor;
            return new byte[0];
        }
        else
            return null;
    }

    @Override
    public void reset()
    {
        // A new TableData on each reset means numbers from an earlier parse are not carried over;
        // rawBytes stays null until an EexecToken arrives.
        setTableData(new TableData());
        setRawBytes((byte[]) null);
        super.reset();
    }

    @Override
    protected void advance(int increment)
    {
        super.advance(increment);
    }

    @Override
    public void accept(Object token)
    {
        NumberToken numberToken;
        // NumberToken contents are appended in arrival order; if tableData is still null, this
        // call throws a NullPointerException.
        if ((numberToken = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.asType(token, NumberToken.class)) != null)
            getTableData().add(numberToken.getContent());
        EexecToken eexecToken;
        // Each EexecToken replaces rawBytes, so only the last such token's bytes are kept.
        if ((eexecToken = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.asType(token, EexecToken.class)) != null)
            setRawBytes(eexecToken.attachChildren());
        // Every token, matched or not, is still passed to the base class.
        super.accept(token);
    }

}
