/*
 * Contract for reading the xpacket trailer of a parsed OwnerDocument as an XmpTrailer.
 */
package com.belvovio.signature.internal.xmp4;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.OwnerDocument;
import com.belvovio.signature.internal.xmp2.XmpTrailer;

interface XmpTrailerParser {
    XmpTrailer parseTrailer(OwnerDocument xmlDocument);
}
