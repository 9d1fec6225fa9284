/*
 * A single shared instance that builds each of its five table objects on first request and returns
 * that same object on every later call. All users, such as EncodingReader, therefore share one
 * table of each kind.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class CffTableFactory
{
    /**
     * The factory itself is created when the class loads, while the tables inside are created by
     * the getters only when first asked for.
     */
    private static CffTableFactory instance = new CffTableFactory();

    private CffStringIndex stringTable;
    private CffCharsetTable charsetTable;
    private CffFdSelect fdTable;
    private CffEncodingTable encodingTable;
    private CffCharStringTable charStringTable;

    public static CffTableFactory getInstance()
    {
        return instance;
    }

    public CffStringIndex getStringTable()
    {
        if (stringTable == null)
        {
            stringTable = new CffStringIndex();
        }

        return stringTable;
    }

    public CffCharsetTable getCharsetTable()
    {
        if (charsetTable == null)
        {
            charsetTable = new CffCharsetTable();
        }

        return charsetTable;
    }

    public CffFdSelect getFdTable()
    {
        if (fdTable == null)
        {
            fdTable = new CffFdSelect();
        }

        return fdTable;
    }

    public CffEncodingTable getEncodingTable()
    {
        if (encodingTable == null)
        {
            encodingTable = new CffEncodingTable();
        }

        return encodingTable;
    }

    public CffCharStringTable getCharStringTable()
    {
        if (charStringTable == null)
        {
            charStringTable = new CffCharStringTable();
        }

        return charStringTable;
    }
}
