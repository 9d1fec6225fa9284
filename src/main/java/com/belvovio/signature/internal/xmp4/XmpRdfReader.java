/*
 * Finds the single rdf:RDF element in a parsed OwnerDocument and turns its child nodes into
 * namespace entries of an XmpRdf. A root that is missing, repeated or of the wrong node class
 * yields null, which leaves the decision to the caller. A root in the wrong namespace throws
 * instead.
 */
package com.belvovio.signature.internal.xmp4;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.OwnerDocument;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.RdfDescription;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AbstractNodeList;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.PropertyNode;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.InvalidXmpStructureException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.xmp2.XmpRdf;

import java.util.Iterator;

class XmpRdfReader extends XmpParserBase implements XmpRdfParser {
    public final XmpRdf parseRdf(OwnerDocument xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException2("xmlDocument");
        } else {
            AbstractNodeList rdfElements = xmlDocument.getElements("rdf:RDF");
            // Exactly one root is accepted; with zero matches, or for example two matches, the
            // result is null rather than an exception.
            if (rdfElements.getCount() != 1) {
                return null;
            } else {
                RdfDescription rdfDescription = TypeHelper.asType(rdfElements.get(0), RdfDescription.class);
                if (rdfDescription == null) {
                    return null;
                } else if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(rdfDescription.getNamespaceUri())) {
                    throw new InvalidXmpStructureException(ErrorText.format("XmpMeta does not contain correct uri. XMP: {0}", new Object[]{xmlDocument.getText()}));
                } else {
                    XmpRdf xmpRdf = new XmpRdf();
                    // A root without children still yields an empty XmpRdf, not null.
                    if (rdfDescription.hasChildren()) {
                        Iterator localIterator = rdfDescription.getChildren().getEnumerator();
                        try {
                            while(localIterator.hasNext()) {
                                // Each child is expected to be a PropertyNode; a child of any
                                // other class makes this cast throw ClassCastException.
                                PropertyNode property = (PropertyNode) localIterator.next();
                                xmpRdf.setNamespace(property.getName(), property.getValue());
                            }
                        } finally {
                            // Release happens even when setNamespace throws, for iterators that
                            // implement Releasable.
                            if (TypeHelper.isType(localIterator, Releasable.class)) {
                                ((Releasable)localIterator).release();
                            }
                        }
                    }

                    return xmpRdf;
                }
            }
        }
    }
}
