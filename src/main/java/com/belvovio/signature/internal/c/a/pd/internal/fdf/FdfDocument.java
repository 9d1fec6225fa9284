/*
 * Represents an FDF document that is either built empty for a given version or parsed from a
 * stream, and it serves as its own document context for factory-created objects. The parsing
 * constructor reads the version header, parses objects one after another until the trailer keyword
 * while registering each in the xref table, and then finds the last trailer by scanning backward
 * from the end of the source. The building constructor creates a catalog holding a Version name
 * and an empty FDF dictionary and points the trailer's Root at it. getCatalog later wraps whatever
 * Root refers to.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.internal.pages.CatalogDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.PdfVersionStrings;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.objects.DocumentContext;
import com.belvovio.signature.internal.c.a.pd.internal.objects.ObjectCache;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfVersion;
import com.belvovio.signature.internal.c.a.pd.internal.cos.XRefTrailer;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StreamProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.security.Encryptor;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;

class FdfDocument implements PdfDocument, DocumentSource {
    private CatalogDictionary catalog;
    private PdfVersion version;
    private XRefTrailer trailer;
    private XRefTable xref;
    private TokenSource source;
    private ObjectCache objectCache = PdfObjectFactory.createObjectCache();
    /**
     * Total source length, set only by the parsing constructor and used by seekBackTo to bound its
     * backward scan.
     */
    private long sourceLength;

    public CatalogDictionary getCatalog() {
        // The catalog is built lazily from the trailer's Root entry; if there is no Root, null is
        // returned and the lookup repeats on the next call.
        if (catalog == null) {
            PdfObject cat = getTrailer().getDictionary().get("Root");
            if (cat != null) catalog = new CatalogDictionary(cat.getDocumentRef());
        }
        return catalog;
    }

    public PdfVersion getVersion() {
        return version;
    }

    public XRefTrailer getTrailer() {
        return trailer;
    }

    public FdfDocument(Stream stream, int version)
    {
        // create token source
        this.source = PdfObjectFactory.createTokenSource(stream, true);
        xref = PdfObjectFactory.createXRefTable(this, source);
        // The result of toVersionString is substituted for {0} after "FDF-1.".
        this.version = PdfObjectFactory.createVersion(StringHelper.format("FDF-1.{0}", new Object[] { PdfVersionStrings.toVersionString(version) }));
        trailer = new XRefTrailer(this);
        PdfDictionary2 catalog = PdfObjectFactory.createDictionary(this);
        catalog.put("Version", new PdfName(PdfVersionStrings.toVersionString(version)));
        catalog.put("FDF", PdfObjectFactory.createDictionary(this));
        // The catalog takes the xref table's current size as its object number, with generation 0.
        ContentStream catalogRef = PdfObjectFactory.createObject(this, getXref().getSize(), 0, catalog);
        getTrailer().getDictionary().put("Root", catalogRef);
    }

    private void seekBackTo(String marker)
    {
        // Seek to the start of the trailing %%EOF marker
        source.seek(-"%%EOF".length(), 2);

        // Counts the bytes before the start point, so the scan throws IllegalStateException
        // instead of stepping before offset 0; a 100-byte source allows at most 95 one-byte steps
        // back.
        long remaining = sourceLength - "%%EOF".length();
        // The scan starts near the end and moves back one byte per miss, so the first match is the
        // last occurrence of the marker.
        while (!source.matchString(marker))
        {
            if (remaining <= 0)
            {
                throw new IllegalStateException("Marker not found: " + marker);
            }
            source.seek(-1, 1);
            remaining--;
        }
        // Skip past the marker
        source.seek(marker.length(), 1);
    }

    private XRefTrailer readTrailer()
    {
        // Read the dictionary after the trailer keyword
        seekBackTo("trailer");
        // Skipping whitespace after the keyword lets the parser start on the trailer dictionary.
        source.skipWhitespace();

        XRefTrailer trailer = new XRefTrailer(this);
        ProcessorContext processor = StreamProcessor.getInstance();

        // parse takes its target in a one-element array; the trailer object created here is the
        // one returned.
        PdfObject[] trailerObj = new PdfObject[] { trailer };
        processor.parse(source, trailerObj);
        PdfObject xrefDict = trailerObj[0];

        return trailer;
    }

    public FdfDocument(Stream stream) {
        // The length must be stored before readTrailer runs at the end of this constructor,
        // because seekBackTo bounds its scan with it.
        sourceLength = stream.getLength();
        source = PdfObjectFactory.createTokenSource(stream, true);
        xref = PdfObjectFactory.createXRefTable(this, source);

        // Seek back to beginning
        source.seek(0, 0);

        ProcessorContext processor = StreamProcessor.getInstance();

        version = PdfObjectFactory.createVersion("FDF-1.1");
        PdfObject[] versionObj = new PdfObject[] { version };
        // The header is parsed into the version object, which starts out as "FDF-1.1".
        processor.parse(source, versionObj);
        PdfObject versionRef = versionObj[0];

        source.skipWhitespace();

        // Each object between the header and the trailer keyword is parsed and added to the xref
        // table by its document reference. Whitespace is skipped after each object so the keyword
        // check sees the next token.
        while (!source.matchString("trailer")) {
            ContentStream content = PdfObjectFactory.createObject(this);
            PdfObject[] contentObj = new PdfObject[] { content };
            processor.parse(source, contentObj);
            PdfObject contentRef = contentObj[0];

            xref.addObject(contentRef.getDocumentRef());

            source.skipWhitespace();
        }

        // The trailer is located from the end of the source rather than read from the current
        // position.
        trailer = readTrailer();
    }

    public DocumentContext getDocument() {
        return this;
    }

    public XRefTable getXref() {
        return xref;
    }

    public String getPath() {
        return null;
    }

    public Encryptor getSecurity() {
        return null;
    }

    public PdfDictionary2 getReference() {
        return null;
    }

    public ObjectCache getObjectCache() {
        return objectCache;
    }

    public void dispose() {
    }
}
