/*
 * Locates the single x:xmpmeta element of a parsed XMP document and copies its attributes into an
 * XmpMeta2. hasAdobeMeta and readAdobeMeta both go through findMetaElement, so a caller that
 * checks first and then reads queries the document twice. A missing, repeated, non-element or
 * wrongly namespaced match is treated as absent rather than as an error.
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
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMeta2;

public class AdobeMetaReader extends Verification implements AdobeMetaSource {

    @Override
    public boolean hasAdobeMeta(XmlContext xmlDocument) {
        return findMetaElement(xmlDocument) != null;
    }

    @Override
    public XmpMeta2 readAdobeMeta(XmlContext xmlDocument) {

        final XmlElement metaElement = findMetaElement(xmlDocument);
        // With no single matching element the result is null rather than an exception, consistent
        // with hasAdobeMeta returning false.
        if (metaElement == null) {
            return null;
        }
        if (!"adobe:ns:meta/".equals(metaElement.getNamespaceUri())) {
            String format = "XmpMeta does not contain correct URI. XMP: {0}";
            throw new XmpException(StringUtils.format(format, new Object[]{xmlDocument.getXml()}));
        }

        final XmpMeta2 xmpMeta = new XmpMeta2();
        if (metaElement.hasAttributes()) {
            for (XmlAttribute2 xmlAttr : (Iterable<XmlAttribute2>) metaElement.getAttributes()) {
                // The x:xmptk attribute becomes the toolkit value, with an empty value stored as
                // null; every other attribute is kept by name and value.
                if ("x:xmptk".equals(xmlAttr.getName())) {
                    xmpMeta.setAdobeXmpToolkit(StringUtils.isNullOrEmpty(xmlAttr.getValue()) ? null : xmlAttr.getValue());
                } else {
                    xmpMeta.addAttribute(xmlAttr.getName(), xmlAttr.getValue());
                }
            }
        }
        return xmpMeta;
    }

    private XmlElement findMetaElement(XmlContext xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException2("xmlDocument");
        }

        final XmlNodeList xmlmeta = xmlDocument.selectNodes("x:xmpmeta");
        // Zero matches and more than one match both count as absent.
        if (xmlmeta.getCount() != 1) {
            return null;
        }

        // A match that does not cast to XmlElement also counts as absent.
        final XmlElement xmpmetaElement = TypeUtils.cast(xmlmeta.item(0), XmlElement.class);
        if (xmpmetaElement == null) {
            return null;
        }

        // Only elements in the adobe:ns:meta/ namespace are returned, so callers receive an
        // element whose URI is already checked.
        if (!"adobe:ns:meta/".equals(xmpmetaElement.getNamespaceUri())) {
            return null;
        }
        return xmpmetaElement;
    }
}
