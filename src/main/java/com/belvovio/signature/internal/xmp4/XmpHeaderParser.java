/*
 * Contract for reading an XmpHeader out of a parsed OwnerDocument, with a strictness flag.
 */
package com.belvovio.signature.internal.xmp4;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.OwnerDocument;
import com.belvovio.signature.internal.xmp2.XmpHeader;

interface XmpHeaderParser {
    XmpHeader parseHeader(OwnerDocument xmlDocument, boolean strict);
}
