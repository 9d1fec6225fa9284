// Stand-in for the embedded PDF engine's facades.PdfXmpMetadata (XMP namespaces of a document and saving it), over the Document stand-in's Metadata.
package com.belvovio.signature.internal.c.a.pd.facades;

import com.belvovio.signature.internal.c.a.pd.Document;

import java.io.OutputStream;

/**
 * XMP metadata of a bound document.
 */
public final class PdfXmpMetadata {
    private final Document document;

    public PdfXmpMetadata(Document document) {
        this.document = document;
    }

    /**
     * The URI of a namespace prefix known to the document (declared in its XMP packet, registered,
     * or a standard XMP namespace); null when unknown.
     */
    public String getNamespaceURIByPrefix(String prefix) {
        return document.getMetadata().getNamespaceUriByPrefix(prefix);
    }

    /** Declares the prefix in the document's XMP packet. */
    public void registerNamespaceURI(String prefix, String namespaceURI) {
        document.getMetadata().registerNamespaceUri(prefix, namespaceURI);
    }

    /** Saves the document (with its metadata) as PDF. */
    public void save(OutputStream outputStream) {
        document.save(outputStream);
    }
}
