/*
 * Builds an XmpDocument by loading the packet into a lenient OwnerDocument and passing that one
 * document to five separate part parsers created in initParsers. The header and trailer are best
 * effort. The meta block is read only when the source reports it present. The rdf:RDF root is
 * mandatory. Once the root is found, the schemas from the properties parser are copied into the
 * result in iteration order.
 */
package com.belvovio.signature.internal.xmp4;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.OwnerDocument;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.xmp.InvalidXmpStructureException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.xmp2.XmpDocument;
import com.belvovio.signature.internal.xmp2.XmpHeader;
import com.belvovio.signature.internal.xmp2.XmpMeta2;
import com.belvovio.signature.internal.xmp2.XmpRdf;
import com.belvovio.signature.internal.xmp2.XmpSchema;
import com.belvovio.signature.internal.xmp2.XmpSchemaList;
import com.belvovio.signature.internal.xmp2.XmpTrailer;

import java.util.Iterator;

public final class XmpPacketParser extends XmpPacketBase {
    /**
     * Every constructor runs initParsers after the base constructor, which sets these
     * collaborators once per instance; parse needs all five to be non-null.
     */
    private XmpMetaSource metaSource;
    private XmpHeaderParser headerParser;
    private XmpTrailerParser trailerParser;
    private XmpRdfParser rdfParser;
    private XmpPropertiesParser propertiesParser;

    public XmpPacketParser(byte[] packet) {
        super(packet);
        this.initParsers();
    }

    public XmpPacketParser(String xmpString) {
        // Strict mode is the default here, and in this class the flag reaches only the header
        // parser.
        this(xmpString, true);
    }

    public XmpPacketParser(String xmpString, boolean strict) {
        super(xmpString, strict);
        this.initParsers();
    }

    private void initParsers() {
        this.metaSource = new DefaultMetaSource();
        this.headerParser = new DefaultHeaderParser();
        this.trailerParser = new XmpTrailerReader();
        this.rdfParser = new XmpRdfReader();
        // The properties parser gets the same rdfParser instance that reads the root, so both use
        // one reader object.
        this.propertiesParser = new DefaultPropertiesParser(this.rdfParser);
    }

    @Override
    protected XmpDocument parse() {
        OwnerDocument xmlDocument = new OwnerDocument();
        xmlDocument.setLenient(true);
        xmlDocument.setSource(this.packet);

        // Header and trailer are optional; parse failures leave them unset.
        XmpHeader header = null;
        try {
            header = this.headerParser.parseHeader(xmlDocument, this.strict);
        } catch (RuntimeException ignored) {
        }

        XmpTrailer trailer = null;

        try {
            trailer = this.trailerParser.parseTrailer(xmlDocument);
        } catch (RuntimeException ignored) {
        }

        XmpMeta2 meta = null;
        // Meta stays null when absent; unlike header and trailer, an exception thrown inside
        // readMeta is not caught and aborts the whole parse.
        if (this.metaSource.hasMeta(xmlDocument)) {
            meta = this.metaSource.readMeta(xmlDocument);
        }

        XmpRdf rdf = this.rdfParser.parseRdf(xmlDocument);
        // Without an RDF root the parse fails, and the raw packet is embedded in the error
        // message.
        if (rdf == null) {
            throw new InvalidXmpStructureException(ErrorText.format("Invalid XMP structure. Rdf root not found. XMP: {0}", new Object[]{this.packet}));
        } else {
            // Properties are parsed only after the root check passes, so a packet without rdf:RDF
            // never reaches the properties parser.
            XmpSchemaList properties = this.propertiesParser.parseProperties(xmlDocument);
            XmpDocument result = new XmpDocument();
            result.setHeader(header);
            result.setMeta(meta);
            result.setTrailer(trailer);
            result.setRdf(rdf);
            Iterator localIterator = properties.iterateSchemas();

            try {
                while(localIterator.hasNext()) {
                    XmpSchema schema = (XmpSchema) localIterator.next();
                    result.addSchema(schema);
                }
            } finally {
                // The iterator is released even when addSchema throws, provided it implements
                // Releasable.
                if (TypeHelper.isType(localIterator, Releasable.class)) {
                    ((Releasable)localIterator).release();
                }
            }

            return result;
        }
    }
}
