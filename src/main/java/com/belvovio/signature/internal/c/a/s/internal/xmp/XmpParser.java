/*
 * Turns XMP text into an XmpMetadata by loading it as XML and running five part readers over the
 * same document. The constructors pass the text and the strict flag to the base class, which the
 * parser later reads as xmpText and strictMode, and then create the readers. The header and
 * trailer are optional, and any failure while reading them is swallowed. The meta element is
 * optional, but the RDF root is required. Every schema that is read is added to the result in list
 * order.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp;

import com.belvovio.signature.internal.xmpexceptions.XmpStructureException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.RdfRoot;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpHeader;
import com.belvovio.signature.internal.c.a.s.internal.xmpmodel.XmpMeta;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpNodeList;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpSchema;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpTrailer;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;

import java.util.Iterator;

public final class XmpParser extends CssWriter {
    private CharacterToken metaReader;
    private PdfSchemaReader pdfReader;
    private CssCallback trailerReader;
    private RdfRootReader rdfReader;
    private XmpSchemaReader schemaReader;

    public XmpParser(String xmp) {
        // Strict mode is on by default.
        this(xmp, true);
    }

    public XmpParser(String xmp, boolean strictMode) {
        super(xmp, strictMode);

        this.initReaders();
    }

    private void initReaders() {
        this.metaReader = new XmpMetaReader();
        this.pdfReader = new ExtensionBase();
        this.trailerReader = new XmpTrailerReader();
        this.rdfReader = new RdfReader();
        // The schema reader is given the RDF reader, so the RDF reader must be created first.
        this.schemaReader = new PropertyMember(this.rdfReader);
    }

    @Override
    protected XmpMetadata parseXmp() {
        XmlDocument document = new XmlDocument();
        // Whitespace is preserved when loading. The trailer reader examines the document's last
        // child and the node before it, so which nodes exist there matters.
        document.setPreserveWhitespace(true);
        document.loadXml(this.xmpText);

        // a missing or malformed header is ignored
        XmpHeader header = null;
        // Any RuntimeException leaves header null instead of failing the parse.
        try {
            header = this.pdfReader.readPdfSchema(document, this.strictMode);
        } catch (RuntimeException ex) {
        }

        // a missing or malformed trailer is ignored
        XmpTrailer trailer = null;
        // For example, a trailer with end="x" makes readTrailer throw, and trailer stays null.
        try {
            trailer = this.trailerReader.readTrailer(document);
        } catch (RuntimeException ex) {
        }

        XmpMeta meta = null;
        // Both calls throw only for a null document, which cannot occur here, so absence simply
        // leaves meta null.
        if (this.metaReader.isPresent(document)) {
            meta = this.metaReader.readMeta(document);
        }

        // Unlike the other parts, a missing RDF root fails the whole parse, and the message
        // includes the full XMP text.
        RdfRoot rdfRoot = this.rdfReader.readRdf(document);
        if (rdfRoot == null) {
            throw new XmpStructureException(StringHelper.format("Invalid XMP structure. Rdf root not found. XMP: {0}",
                    new Object[]{this.xmpText}));
        }

        XmpNodeList schemaList = this.schemaReader.readElements(document);
        XmpMetadata xmpData = new XmpMetadata();
        xmpData.setHeader(header);
        xmpData.setMeta(meta);
        xmpData.setTrailer(trailer);
        xmpData.setRdfRoot(rdfRoot);
        {
            // Schemas are added one by one in list order. Afterwards the iterator is disposed if
            // it supports disposal.
            Iterator iterator_ = schemaList.iterator();
            try {
                while (iterator_.hasNext()) {
                    XmpSchema schema = (XmpSchema) iterator_.next();
                    xmpData.addSchema(schema);
                }
            } finally {
                if (TypeHelper.isInstance(iterator_, IDisposable.class)) {
                    ((IDisposable) iterator_).dispose();
                }
            }
        }
        return xmpData;
    }
}
