/*
 * Loads a WOFF-family font. readTables checks the owner's stream, reads the 32-bit signature and
 * hands parsing to the matching table reader. It returns the table entries and passes the header
 * back through a one-element array. load then gives those tables, a fixed checksum calculator and
 * the header's flavor to the inherited load, together with the stream supplied to the constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Reads font from woff data.
 */
class WoffReader extends OpenTypeWriter
{
    /**
     * Signature of woff file.
     */
    private static final long SIGNATURE_WOFF = 0x774F4646; //"wOFF"

    /**
     * Signature of woff2 file.
     */
    private static final long SIGNATURE_WOFF2 = 0x774F4632; //"wOF2"

    /**
     * Signature of woff font collection.
     */
    private static final long SIGNATURE_TRUETYPE_COLLECTION = 0x74746366; //"ttcf"

    /**
     * Set by readTables to the stream's byte count once the stream has passed the readability and
     * empty checks; until then it stays 0.
     */
    private long length;

    /**
     * Font, which is owner of this data.
     */
    protected CffFont owner;


    /**
     * Creates new Woff reader with data reading of which will be appended to font.
     * @param font
     * @param stream
     */
    public WoffReader(CffFont font, Stream stream)
    {
        this.owner = font;
        this.stream = stream;
    }

    /**
     * Loads woff file into to internal structures and
     * creates necessary directories.
     */
    @Override
    public void load()
    {
        // headerArr acts as an out parameter. Java evaluates arguments left to right, so
        // readTables has filled headerArr[0] before getFlavor is called on it.
        WoffHeader[] headerArr = {null};
        load(readTables(headerArr), new TableChecksumCalculator()
        {
            @Override
            public long calculate(TableEntry entry)
            {
                // Every table entry gets the same value, 8, whatever its content.
                return 8L;
            }
        }, headerArr[0].getFlavor(), stream);
    }

    /**
     * The length of the source stream.
     * @return long
     */
    public long getLength()
    {
        return length;
    }

    protected IndexedDictionary<String, TableEntry> readTables(WoffHeader[] header)
    {
        // The data must come from a stream that can both read and seek, and that is not empty.
        Stream stream = owner.getStream();
        if (!stream.canRead() || !stream.canSeek())
            throw new WoffFormatException("Can't read stream with WOFF data");

        if (stream.getLength() == 0)
            throw new WoffFormatException("Empty WOFF");

        length = stream.getLength();
        try
        {
            // Rewinds to byte 0, because the signature is the first field.
            stream.seek(0L, 0);
            FontDataReader reader = new FontDataReader(owner);
            try
            {
                long signature = reader.readUInt32();
                IndexedDictionary<String, TableEntry> tables;
                // The cast to int keeps the matches exact, because all three signatures are below
                // 0x80000000; for example, 0x774F4646 stays positive as an int.
                switch ((int) signature)
                {
                    case (int) SIGNATURE_WOFF:
                    {
                        WoffReader2 reader2 = new WoffReader2(reader, signature);
                        tables = reader2.readTables();
                        header[0] = reader2.getHeader();
                        return tables;
                    }
                    case (int) SIGNATURE_WOFF2:
                    {
                        header[0] = new WoffHeaderWriter();
                        header[0].setSignature(signature);
                        // In this branch the header object is created here and filled before its
                        // flavor can be checked.
                        GlyfTransformer.writeGlyfHeader(reader, TypeConverter.castAs(header[0], WoffHeaderWriter.class));
                        if (header[0].getFlavor() == SIGNATURE_TRUETYPE_COLLECTION)
                            throw new WoffFormatException("Woff file is a font collection. Woff font collections are not supported yet");

                        tables = new WoffFontTables(reader, TypeConverter.castAs(header[0], WoffHeaderWriter.class)).readTables();
                        return tables;
                    }
                    default:
                        // Any other signature is reported with its numeric value.
                        throw new WoffFormatException(StringHelper.format("Incorrect signature for woff file: {0}", new Object[]{signature}));
                }
            }
            finally
            {
                // The reader is disposed on every exit path, including the returns and throws
                // above.
                if (reader != null)
                    reader.dispose();
            }
        }
        catch (IllegalStateException ex)
        {
            // Only IllegalStateException is converted here; other exceptions, such as
            // WoffFormatException, pass through unchanged.
            throw new WoffFormatException("Error reading WOFF data");
        }
    }

    /**
     * Has an empty body here; subclasses may override it.
     */
    protected void onReadTables(FontDataReader reader, long signature, IndexedDictionary<String, TableEntry> tables)
    {
    }

    protected void onReadHeader(FontDataReader reader, long signature, IndexedDictionary<String, TableEntry> tables)
    {
    }

}
