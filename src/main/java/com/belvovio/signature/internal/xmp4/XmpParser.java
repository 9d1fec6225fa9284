/*
 * Contract for producing a complete XmpDocument from input held by the implementation.
 */
package com.belvovio.signature.internal.xmp4;

import com.belvovio.signature.internal.xmp2.XmpDocument;

interface XmpParser {
    XmpDocument parse();
}
