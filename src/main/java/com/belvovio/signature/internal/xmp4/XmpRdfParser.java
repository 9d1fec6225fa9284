/*
 * Contract for extracting the rdf:RDF root of an OwnerDocument as an XmpRdf.
 */
package com.belvovio.signature.internal.xmp4;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.OwnerDocument;
import com.belvovio.signature.internal.xmp2.XmpRdf;

interface XmpRdfParser {
    XmpRdf parseRdf(OwnerDocument xmlDocument);
}
