/*
 * Keeps XML content both as an XmlDocument and as the namespace-declarations string held by the
 * base class, and keeps the two in step. Setting either one rebuilds the other. Reading the string
 * re-serializes the document first, so edits made directly to the document show up in the string.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocumentFragment;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class XmlContentWrapper extends NamespaceDeclarations {
    private XmlDocument document;

    public final XmlDocument getDocument() {
        return this.document;
    }

    public final void setDocument(XmlDocument value) {
        document = value;
        super.setDocumentNamespaces(document.getOuterXml());
    }

    XmlContentWrapper(XmlReader reader) {
        super(reader);
        // create content wrapper
        document = new XmlDocument();
        XmlDocumentFragment fragment = document.createDocumentFragment();
        // The base constructor has already read the string from the reader; here that string is
        // parsed into a fragment that becomes the document's content.
        fragment.setInnerXml(super.getDocumentNamespaces());
        document.appendChild(fragment);
    }

    XmlContentWrapper() {
        super();
    }

    @Override
    public String getDocumentNamespaces() {
        super.setDocumentNamespaces(document.getOuterXml());
        return super.getDocumentNamespaces();
    }

    @Override
    public void setDocumentNamespaces(String value) {
        // wrap the raw XML into a fresh document
        document = new XmlDocument();
        XmlDocumentFragment fragment = document.createDocumentFragment();
        fragment.setInnerXml(value);
        document.appendChild(fragment);
        super.setDocumentNamespaces(value);
    }
}
