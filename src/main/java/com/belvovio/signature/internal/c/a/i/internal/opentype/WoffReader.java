/*
 * Rebuilds font data from a WOFF or WOFF2 source. readTables checks the leading signature, builds
 * the matching header and reads every table entry into a sorted dictionary. write then passes
 * those tables to the inherited writeFontData, with each table aligned to 8 and the header's
 * flavor. Input is read from the source's stream, and the stream given to the constructor is the
 * one handed to writeFontData.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.SortedDictionary;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class WoffReader extends TableWriter2
{

    protected FontSource2 source;

    private static final long WOFF_SIGNATURE = 2001684038L;
    private static final long WOFF2_SIGNATURE = 0x774f4632;
    private static final long TTC_SIGNATURE = 0x74746366;

    /**
     * Length of the source stream, recorded by readTables before parsing begins; it is zero until
     * then.
     */
    private long streamLength;

    public WoffReader(FontSource2 source, Stream stream)
    {
        this.source = source;
        this.stream = stream;
    }

    @Override
    public void write()
    {
        // A one-element array used as an out-parameter, in whose slot 0 readTables stores the
        // header it built.
        WoffHeader[] header = new WoffHeader[] {null};

        SortedDictionary<String, TableEntry> tables = readTables(header);

        // Every table gets an alignment of 8, whatever its entry holds.
        writeFontData(tables, new TableWriteCallback() {
            @Override
            public long getAlignment(TableEntry item) {
                return 8;
            }
        }, header[0].getFlavor(),stream);
    }

    public long getStreamLength()
    {
        return this.streamLength;
    }

    protected  SortedDictionary<String, TableEntry> readTables(WoffHeader[] header)
    {
        Stream stream = this.source.getStream();
        // The reader seeks back to the start, so a stream that cannot seek is refused before
        // anything is read.
        if (!(stream.canRead() && stream.canSeek()))
        {
            throw new WoffFormatException("Can't read stream with WOFF data");
        }

        if (stream.getLength() == 0)
        {
            throw new WoffFormatException("Empty WOFF");
        }

        this.streamLength = stream.getLength();

        try {
            stream.seek(0, 0);

            FontDataReader reader = new FontDataReader(this.source);
            try {
                long signature = reader.readUInt32();
                // The 32-bit signature is narrowed to int for the switch. The case constants are
                // narrowed the same way, so values above Integer.MAX_VALUE still match.
                switch ((int) signature)
                {
                    case (int) WOFF2_SIGNATURE:
                        header[0] = new Woff2Header();
                        header[0].setSignature(signature);
                        // The header is filled from the bytes after the signature, which has to
                        // happen before its flavor can be checked.
                        Woff2TableTransformer.copyHeader(reader, TypeHelper.cast(header[0], Woff2Header.class));
                        // A collection flavor is rejected before any table is read.
                        if (header[0].getFlavor() == TTC_SIGNATURE)
                        {
                            throw new WoffFormatException(
                                    "Woff file is a font collection. Woff font collections are not supported yet");
                        }

                        Woff2TableReader tableReader = new Woff2TableReader(reader,
                                TypeHelper.cast(header[0], Woff2Header.class));

                        return tableReader.readTables();
                    case (int) WOFF_SIGNATURE:
                        WoffDirectoryReader directoryReader = new WoffDirectoryReader(reader, signature);

                        SortedDictionary<String, TableEntry> tables = directoryReader.readTableDirectory();

                        // On this path the directory reader builds the header itself, so the
                        // header is taken only after the directory has been read.
                        header[0] = directoryReader.getHeader();

                        return tables;
                    default:
                        throw new WoffFormatException(StringFormatter.format("Incorrect signature for woff file: {0}", new Object[]{signature}));
                }
            }
            finally {
                // The reader is disposed on every path, including the throws for a collection or
                // an unknown signature.
                if (reader != null)
                    reader.dispose();
            }
        }
        catch (IllegalStateException ex)
        {
            // An IllegalStateException raised while reading becomes a WoffFormatException without
            // the original attached; other exception types pass through unchanged.
            throw new WoffFormatException("Error reading WOFF data");
        }
    }

    /**
     * An empty hook for subclasses; neither it nor onWriteTables is called anywhere in this class.
     */
    protected void onReadTables(FontDataReader reader, long metaOffset,
                              SortedDictionary<String, TableEntry> tables)
    {
    }

    protected void onWriteTables(FontDataReader reader, long updateOffset,
                               SortedDictionary<String, TableEntry> tables)
    {
    }
}
