/*
 * Holds one PDF/A extension schema entry, made of a prefix, a namespace URI and an optional
 * description, read from or written to XMP XML. parse collects the three values from a node's
 * child elements, or from attributes on a Description child, and passes them to the constructor.
 * The constructor rejects an empty prefix or namespace. getXmlInternal writes the values back as
 * pdfaSchema elements, and getXml returns the same elements as a Java list.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.List;

public class XmpPdfAExtensionSchemaDescription {
    private final String prefix;
    private final String namespaceURI;
    private final String description;
    public String getPrefix() {
        return prefix;
    }
    public String getNamespaceURI() {
        return namespaceURI;
    }
    public String getDescription() {
        return description;
    }
    /**
     * Prefix and namespace must be non-null and non-empty, else ArgumentOutOfRangeException is
     * thrown; description may be null or empty.
     */
    public XmpPdfAExtensionSchemaDescription(String prefix, String namespace, String description) {
        if (StringExtensions.isNullOrEmpty(prefix)) {
            throw new ArgumentOutOfRangeException("prefix");
        }
        if (StringExtensions.isNullOrEmpty(namespace)) {
            throw new ArgumentOutOfRangeException("namespaceURI");
        }
        this.prefix = prefix;
        this.namespaceURI = namespace;
        this.description = description;
    }

    /**
     * Children are read in order, and the loop stops at the first child whose local name is not
     * recognised, so any values after it are ignored. Attributes on a Description child override
     * values set by earlier children. If no prefix or namespace was found, the constructor throws.
     */
    static XmpPdfAExtensionSchemaDescription parse(XmlNode node) {
        String prefix = StringExtensions.Empty;
        String descr = StringExtensions.Empty;
        String namespace = StringExtensions.Empty;
        for (XmlNode child : (Iterable<XmlNode>) node.getChildNodes()) {
            if ("schema".equals(child.getLocalName())) {
                descr = child.getValue();
            } else if ("namespaceURI".equals(child.getLocalName())) {
                namespace = child.getValue();
            } else if ("prefix".equals(child.getLocalName())) {
                prefix = child.getValue();
            } else if ("Description".equals(child.getLocalName()) && child.getAttributes() != null) {
                // Attributes are looked up by the qualified names pdfaSchema:prefix,
                // pdfaSchema:namespaceURI and pdfaSchema:schema.
                XmlAttribute2 att = child.getAttributes().getAttribute(
                        StringExtensions.concat(new String[]{"pdfaSchema", ":", "prefix"}));
                if (att != null) {
                    prefix = att.getValue();
                }
                att = child.getAttributes().getAttribute(
                        StringExtensions.concat(new String[]{"pdfaSchema", ":", "namespaceURI"}));
                if (att != null) {
                    namespace = att.getValue();
                }
                att = child.getAttributes().getAttribute(
                        StringExtensions.concat(new String[]{"pdfaSchema", ":", "schema"}));
                if (att != null) {
                    descr = att.getValue();
                }
            } else {
                break;
            }
        }

        return new XmpPdfAExtensionSchemaDescription(prefix, namespace, descr);
    }

    /**
     * Creates the elements in the given document but does not append them anywhere; the caller
     * attaches the returned list.
     */
    public GenericList<XmlElement> getXmlInternal(XmlReader xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }

        GenericList<XmlElement> nodes = new GenericList<XmlElement>();
        XmlElement node;
        // The schema element is written only for a non-empty description, so the output is schema,
        // namespaceURI, prefix, or only the last two.
        if (!(StringExtensions.isNullOrEmpty(this.description))) {
            node = xmlDocument.createElement(StringExtensions.concat(new String[]{"pdfaSchema", ":schema"}),
                    "http://www.aiim.org/pdfa/ns/schema#");
            node.setText(this.description);
            nodes.addItem(node);
        }

        node = xmlDocument.createElement(StringExtensions.concat(new String[]{"pdfaSchema", ":namespaceURI"}),
                "http://www.aiim.org/pdfa/ns/schema#");
        node.setText(this.namespaceURI);
        nodes.addItem(node);

        node = xmlDocument.createElement(StringExtensions.concat(new String[]{"pdfaSchema", ":prefix"}),
                "http://www.aiim.org/pdfa/ns/schema#");
        node.setText(this.prefix);
        nodes.addItem(node);

        return nodes;
    }

    public List<XmlElement> getXml(XmlReader xmlDocument) {
        return GenericList.toJava(getXmlInternal(xmlDocument));
    }

}
