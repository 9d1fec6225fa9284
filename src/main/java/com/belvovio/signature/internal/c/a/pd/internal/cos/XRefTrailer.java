/*
 * Models the trailer section of a cross-reference table. It owns the trailer dictionary,
 * recognises the end-of-file marker in a token stream or a byte buffer, and supplies a nested
 * writer. That writer emits a CRLF, the trailer keyword, the dictionary through the shared object
 * factory, and then the marker. Reading lets the factory parse into the existing dictionary and
 * stores what it yields back on the trailer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.stream.EofChecker;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;

/**
 * Trailer of XREF table.
 */
public class XRefTrailer extends AbstractPdfObject implements EofChecker {
    /**
     * Trailer dictionary.
     */
    private PdfDictionary2 trailerDictionary;

    /**
     * Trailer dictionary.
     */
    public PdfDictionary2 getDictionary() {
        return trailerDictionary;
    }

    /**
     * Initializes a new instance of the XrefTrailer class.
     *
     * @param engine Engine document instance.
     */
    public XRefTrailer(PdfDocument engine) {
        super(engine);

        // Starts with an empty dictionary bound to the same engine, so getDictionary is non-null
        // until setDictionary replaces it.
        trailerDictionary = new EngineDictionaryObject(engine);
    }

    @Override
    public int getFirstVersion() {
        return 12;
    }

    /**
     * Tests if trailer matches EOF mark.
     *
     * @param tokenSource The tokenizer over PDF file.
     * @return {@code true} if trailer contains required EOF mark.
     */
    @Override
    public boolean matchesEof(TokenSource tokenSource) {
        return tokenSource.matchString("%%EOF");
    }

    /**
     * Tests if trailer matches EOF mark.
     *
     * @param buf The buffer to test EOF.
     * @return {@code true} if buffer contains required EOF mark.
     */
    @Override
    public boolean matchesEof(byte[] buf) {
        return CharClassifier.matchesBytes(buf, "%%EOF");
    }

    @Override
    public boolean matchesEof(PdfWriter writer) {
        // The writer form inspects nothing and always reports a match.
        return true;
    }

    /**
     * Trailer dictionary.
     */
    public PdfDictionary2 getDictionary2() {
        // Returns the same field as getDictionary.
        return trailerDictionary;
    }

    public void setDictionary(PdfDictionary2 value) {
        trailerDictionary = value;
    }

    @Override
    public int getTypeCode() {
        return 11;
    }

    @Override
    protected PdfObject createEmpty() {
        // This trailer itself is passed as the engine argument for the fresh empty instance.
        return new XRefTrailer(this);
    }

    @Override
    public ProcessorContext getWriter() {
        // Each call builds a new writer; it keeps no fields, so instances are interchangeable.
        return new TrailerWriter();
    }

    private static class TrailerWriter implements ProcessorContext {
        @Override
        public final long write(PdfWriter pdfWriter, PdfObject obj) {
            return writeInternal(pdfWriter, obj, true);
        }

        private long writeInternal(PdfWriter pdfWriter, PdfObject obj, boolean startSection) {
            long ret = 0;

            XRefTrailer trailer = ((XRefTrailer) obj);
            // Repeating '\n' once gives a single line feed, so the keyword line ends in LF while
            // the section opens with CRLF.
            String newLine = StringHelper.repeat('\n', 1);

            pdfWriter.writeString("\r\n");

            if (startSection) {
                // The offset is taken after the leading CRLF, so it points at the trailer keyword;
                // with startSection false the method returns 0, but write always passes true.
                ret = pdfWriter.getOffset();
            }

            pdfWriter.writeString(StringHelper.concat(new String[] { "trailer", newLine }));

            ProcessorContext processor = PdfObjectFactory.getInstance();
            // The dictionary is serialised by the shared factory, not by this class.
            processor.write(pdfWriter, trailer.getDictionary());

            // end
            pdfWriter.writeString(StringHelper.concat(new String[] { newLine, "%%EOF" }));

            return ret;
        }

        @Override
        public void read(TokenSource tokenizer, PdfObject[] obj) {
            XRefTrailer trailer = ((XRefTrailer) obj[0]);

            ProcessorContext factory = PdfObjectFactory.getInstance();

            PdfDictionary2 dictionary = trailer.getDictionary();
            PdfObject[] loaded = { dictionary };
            // The factory reads into the one-element array and may put a different object in it,
            // so the result is taken from loaded[0], not from the dictionary passed in.
            factory.read(tokenizer, loaded);
            PdfObject loadedTrailer = loaded[0];
            // The cast requires the factory to have produced a dictionary; any other object type
            // fails here with ClassCastException.
            trailer.setDictionary((PdfDictionary2) loadedTrailer);
        }

    }
}
