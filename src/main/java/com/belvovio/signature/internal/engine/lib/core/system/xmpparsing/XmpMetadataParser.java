/*
 * Parses an XMP packet string into an XmpMetadata by reloading the XML with strict parsing and
 * passing the document to five reader objects created in initReaders. The packet header and the
 * document info are best-effort and become null when their readers throw, the x:xmpmeta wrapper is
 * optional, and the rdf:RDF root is required. The same RdfRootReader instance serves both the
 * namespace step and, through PropertyReader, the property step.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.engine.lib.core.errors.XmpException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpHeader;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMeta2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpRdf;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchema;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchemaList;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpTrailer;

import java.util.Iterator;

public final class XmpMetadataParser extends XmpMetadataBase {
    private AdobeMetaSource adobeMetaSource;
    private XmpHeaderSource xmpHeaderSource;
    private DocumentInfoSource documentInfoSource;
    private NamespaceResolver rdfRootReader;
    private PropertySource propertySource;

    public XmpMetadataParser(String xmlContent) {
        this(xmlContent, true);
    }

    public XmpMetadataParser(String xmlContent, boolean throwOnError) {
        super(xmlContent, throwOnError);
        // initReaders runs after super has validated the content, so the reader fields are set
        // before parse can be called.
        initReaders();
    }

    private void initReaders() {
        this.adobeMetaSource = new AdobeMetaReader();
        this.xmpHeaderSource = new XpacketHeaderReader();
        this.documentInfoSource = new AdobeMetaReaderDocumentInfo();
        this.rdfRootReader = new RdfRootReader();
        this.propertySource = new PropertyReader(this.rdfRootReader);
    }

    @Override
    protected XmpMetadata parseInternal() {
        // The constructor's check used a throwaway document, so the text is loaded again here,
        // this time with strict parsing on.
        XmlContext xmlDocument = new XmlContext();
        xmlDocument.setStrictParsing(true);
        xmlDocument.loadXml(this.xmlContent);

        XmpHeader xmpHeader = null;
        try {
            // Any runtime failure in header reading, such as a missing xpacket instruction, is
            // swallowed and leaves the header null.
            xmpHeader = this.xmpHeaderSource.readHeader(xmlDocument, this.requireBom);
        } catch (RuntimeException e) {
        }

        XmpTrailer documentInfo = null;
        try {
            // Document info failures are ignored in the same way.
            documentInfo = this.documentInfoSource.readDocumentInfo(xmlDocument);
        } catch (RuntimeException e) {
        }

        XmpMeta2 adobeMeta = null;
        // An absent x:xmpmeta wrapper is not an error; the meta part stays null.
        if (this.adobeMetaSource.hasAdobeMeta(xmlDocument)) {
            adobeMeta = this.adobeMetaSource.readAdobeMeta(xmlDocument);
        }

        final XmpRdf rdfRoot = this.rdfRootReader.readNamespaces(xmlDocument);
        // A missing rdf:RDF root aborts parsing; through parse this becomes null when throwOnError
        // is false.
        if (rdfRoot == null) {
            String format = "Invalid XMP structure. Rdf root not found. XMP: {0}";
            throw new XmpException(StringUtils.format(format, new Object[]{this.xmlContent}));
        }

        final XmpSchemaList properties = this.propertySource.readProperties(xmlDocument);

        final XmpMetadata xmpMetadata = new XmpMetadata();
        xmpMetadata.setHeader(xmpHeader);
        xmpMetadata.setMeta(adobeMeta);
        xmpMetadata.setTrailer(documentInfo);
        xmpMetadata.setRdf(rdfRoot);
        // Schemas are added in the order the property list enumerates them.
        Iterator iterator = properties.getEntries();
        try {
            while (iterator.hasNext()) {
                xmpMetadata.addSchema((XmpSchema) iterator.next());
            }
        }finally {
            // The iterator is released in finally, so a cast failure or an addSchema error still
            // disposes it when it is Disposable.
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }

        return xmpMetadata;
    }
}
