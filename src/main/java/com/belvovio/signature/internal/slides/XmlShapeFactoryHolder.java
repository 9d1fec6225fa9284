/*
 * Positioned XML element type plus a factory for it, so node creation through an XmlNodeFactory
 * yields this type with the given name, prefix, namespace and owner document.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlNode;

class XmlShapeFactoryHolder extends PositionedXmlElement
{
    public XmlShapeFactoryHolder(String name, String prefix, String ns, XmlDocument comp)
    {
        super(name, prefix, ns, comp);
    }

    static XmlNodeFactory createFactory()
    {
        return new Factory();
    }

    static class Factory implements XmlNodeFactory
    {
        @Override
        public final XmlNode createNode(String name, String prefix, String ns, XmlDocument comp)
        {
            return new XmlShapeFactoryHolder(name, prefix, ns, comp);
        }
    }
}
