package com.belvovio.signature.internal.c.a.s.internal.xmp;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.xmpexceptions.XmpStructureException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.RdfRoot;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.RectangleF3;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.ValueBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.WeakReferenceHolder;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;

import java.util.Iterator;

/**
 * <h3>RDF</h3>
 * <p>Reads the rdf:RDF element of an XMP package, which wraps the property trees:</p>
 * <code>&lt;xmpmeta&gt; &lt;RDF&gt;</code> ... object property trees ... <c>&lt;/RDF&gt; &lt;/xmpmeta&gt;</c>
 */

class RdfReader extends ChartGeometry implements RdfRootReader {

    /**
     * <summary>
     * <p>Reads RDF node.</p>
     * </summary>
     * <remarks>If RDF node is not present in <param ref="xmlDocument"/>,
     * then <see langword="null"/> is returned.</remarks>
     * <exception cref="T:System.ArgumentNullException">xmlDocument</exception>
     * <exception cref="XmpStructureException">The RDF element has an incorrect namespace URI.</exception>
     *
     * @param xmlDocument XML document.
     * @return Node object.
     */

    @Override
    public final RdfRoot readRdf(XmlDocument xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }
        // Exactly one rdf:RDF element is required, matched by qualified name. Zero or several give
        // null, which the parser turns into an XmpStructureException.
        ValueBase nodes = xmlDocument.getElementsByTagName("rdf:RDF");
        if (nodes.getCount() != 1) {
            return null;
        }

        // A first match that is not this element type also gives null rather than an error.
        RectangleF3 element = TypeHelper.tryCast(nodes.item(0), RectangleF3.class);
        if (element == null) {
            return null;
        }

        // Unlike the XmpMeta lookup, a wrong namespace here throws instead of returning null.
        if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(element.getNamespaceURI())) {
            throw new XmpStructureException(StringHelper.format("XmpMeta does not contain correct uri. XMP: {0}",
                    new Object[]{xmlDocument.getInnerXml()}));
        }
        RdfRoot rdf = new RdfRoot();

        if (element.hasAttributes()) {
            {
                Iterator iterator_ = element.getAttributes().iterator();
                try {
                    while (iterator_.hasNext()) {
                        WeakReferenceHolder attr = (WeakReferenceHolder) iterator_.next();
                        // Every attribute on rdf:RDF is recorded as a namespace entry, under its
                        // qualified name and in iteration order.
                        rdf.addNamespace(attr.getName(), attr.getValue());
                    }
                } finally {
                    if (TypeHelper.isInstance(iterator_, IDisposable.class)) {
                        ((IDisposable) iterator_).dispose();
                    }
                }
            }
        }
        return rdf;
    }
}
