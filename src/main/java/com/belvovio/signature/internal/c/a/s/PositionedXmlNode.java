/*
 * Defines an XML element node that passes its prefix, local name, namespace URI and owning
 * document unchanged to PositionedXmlElement, together with a factory that produces such nodes.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElementNode;

class PositionedXmlNode extends PositionedXmlElement
{
    public PositionedXmlNode(final String prefix, final String localName, final String namespaceUri, final XmlDocument xmlDocument) {
        super(prefix, localName, namespaceUri, xmlDocument);
    }
    
    /**
     * Each call returns a new Factory, whose createNode builds a new PositionedXmlNode from its
     * four arguments.
     */
    static XmlNodeFactory createFactory() {
        return new Factory();
    }
    
    static class Factory implements XmlNodeFactory
    {
        @Override
        public final XmlElementNode createNode(final String prefix, final String localName, final String namespaceUri, final XmlDocument xmlDocument) {
            return new PositionedXmlNode(prefix, localName, namespaceUri, xmlDocument);
        }
    }
}
