/*
 * Groups encoding settings: version (default 0), EncodingMode (default AUTO) and charset (null by
 * default).
 */
package com.belvovio.signature.internal.c.a.b.internal.decoding;

import com.belvovio.signature.internal.core.engine.barcode.generation.EncodingMode;

class EncodingOptions {
   int version = 0;
   EncodingMode mode = EncodingMode.AUTO;
   String charset;
}
