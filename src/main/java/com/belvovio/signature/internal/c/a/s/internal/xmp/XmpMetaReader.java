/*
 * Finds the single x:xmpmeta element of a parsed XMP document and turns its attributes into an
 * XmpMeta object. Both public methods go through findXmpMeta, so isPresent and readMeta agree on
 * when the element counts as present: exactly one x:xmpmeta node, of element type, in the
 * adobe:ns:meta/ namespace. XmpParser calls isPresent first and calls readMeta only when it
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.xmpexceptions.XmpStructureException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xmpmodel.XmpMeta;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.RectangleF3;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.ValueBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.WeakReferenceHolder;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;

import java.util.Iterator;

/**
 * <h3>XmpMeta</h3>
 * <p>Reads the XMPMeta element, represented as x:xmpmeta element in an XMP package.</p>
 */

class XmpMetaReader extends ChartGeometry implements CharacterToken {

    /**
     * <summary>
     * <p>Checks if XmpMeta element is present in the specified document.</p>
     * </summary>
     *
     * @param xmlDocument XML document.
     * @return True if the element is present.
     */

    @Override
    public final boolean isPresent(XmlDocument xmlDocument) {
        // A null document makes findXmpMeta throw ArgumentNullException, so this method throws
        // rather than returning false.
        RectangleF3 element = this.findXmpMeta(xmlDocument);
        return element != null;
    }

    /**
     * <summary>
     * <p>Reads XmpMeta node.</p>
     * <para>If XmpMeta node is not present in <param ref="xmlDocument"/>,
     * then <see langword="null"/> is returned.</para>
     * </summary>
     * <exception cref="T:System.ArgumentNullException">xmlDocument</exception>
     * <exception cref="XmpStructureException">XML has incorrect structure.</exception>
     *
     * @param xmlDocument XML document.
     * @return Node object.
     */

    @Override
    public final XmpMeta readMeta(XmlDocument xmlDocument) {
        RectangleF3 element = this.findXmpMeta(xmlDocument);
        if (element == null) {
            return null;
        }
        if (!"adobe:ns:meta/".equals(element.getNamespaceURI())) {
            throw new XmpStructureException(StringHelper.format("XmpMeta does not contain correct URI. XMP: {0}",
                    new Object[]{xmlDocument.getInnerXml()}));
        }
        XmpMeta xmpMeta = new XmpMeta();
        // Without attributes, the returned XmpMeta keeps its defaults.
        if (element.hasAttributes()) {
            {
                Iterator iterator_ = element.getAttributes().iterator();
                try {
                    while (iterator_.hasNext()) {
                        WeakReferenceHolder attr = (WeakReferenceHolder) iterator_.next();
                        // x:xmptk is matched by its qualified name as written, so the same
                        // attribute under another prefix goes to setAttribute instead.
                        if ("x:xmptk".equals(attr.getName())) {
                            // An empty value is stored as null, so x:xmptk="" leaves the toolkit
                            // version null rather than an empty string.
                            xmpMeta.setToolkitVersion(StringHelper.isNullOrEmpty(attr.getValue()) ? null : attr.getValue());
                        } else {
                            // Every other attribute is stored under its qualified name.
                            xmpMeta.setAttribute(attr.getName(), attr.getValue());
                        }
                    }
                } finally {
                    // The iterator is disposed only when it implements IDisposable, and this
                    // happens even if a setter throws.
                    if (TypeHelper.isInstance(iterator_, IDisposable.class)) {
                        ((IDisposable) iterator_).dispose();
                    }
                }
            }
        }
        return xmpMeta;
    }

    private RectangleF3 findXmpMeta(XmlDocument xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        ValueBase nodes = xmlDocument.getElementsByTagName("x:xmpmeta");
        // Zero matches and several matches both count as absent, so a document with two x:xmpmeta
        // elements yields null instead of one being picked.
        if (nodes.getCount() != 1) {
            return null;
        }
        // A matching node that is not of element type also counts as absent.
        RectangleF3 record = TypeHelper.tryCast(nodes.item(0), RectangleF3.class);
        if (record == null) {
            return null;
        }
        // Here a wrong namespace counts as absence, so callers get null or false instead of an
        // exception.
        if (!"adobe:ns:meta/".equals(record.getNamespaceURI())) {
            return null;
        }

        return record;
    }
}
