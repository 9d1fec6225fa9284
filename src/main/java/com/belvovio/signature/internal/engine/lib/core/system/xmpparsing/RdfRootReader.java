/*
 * Finds the single rdf:RDF element of a parsed XMP document and registers each of its attributes
 * as a name and URI pair in a new XmpRdf. Absence is reported as null, but a lone rdf:RDF element
 * in the wrong namespace is an error.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.engine.lib.core.errors.XmpException;
import com.belvovio.signature.internal.engine.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.xml.dom.XmlAttribute2;
import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.engine.lib.core.system.xml.XmlElement;
import com.belvovio.signature.internal.engine.lib.core.system.xml.XmlNodeList;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpRdf;

public class RdfRootReader extends Verification implements NamespaceResolver {

    @Override
    public XmpRdf readNamespaces(XmlContext xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException2("xmlDocument");
        }

        final XmlNodeList rdfElements = xmlDocument.selectNodes("rdf:RDF");
        // Zero or several rdf:RDF matches, or a match that does not cast to XmlElement, give null;
        // XmpMetadataParser turns that null into its own XmpException.
        if (rdfElements.getCount() != 1) {
            return null;
        }

        final XmlElement rdfElement = TypeUtils.cast(rdfElements.item(0), XmlElement.class);
        if (rdfElement == null) {
            return null;
        }

        // Unlike the x:xmpmeta lookup, a namespace mismatch here throws, with the whole document
        // XML in the message.
        if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(rdfElement.getNamespaceUri())) {
            String format = "XmpMeta does not contain correct uri. XMP: {0}";
            throw new XmpException(StringUtils.format(format, new Object[]{xmlDocument.getXml()}));
        }

        XmpRdf xmpRdf = new XmpRdf();
        if (rdfElement.hasAttributes()) {
            // Every attribute of the element is registered as it stands, name to value, without
            // filtering.
            for (XmlAttribute2 xmlAttr : (Iterable<XmlAttribute2>) rdfElement.getAttributes()) {
                xmpRdf.registerNamespaceUri(xmlAttr.getName(), xmlAttr.getValue());
            }
        }
        return xmpRdf;
    }
}
