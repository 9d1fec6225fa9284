/*
 * Reports whether an OwnerDocument holds an XmpMeta2 block and reads it; XmpPacketParser calls
 * readMeta only after hasMeta returns true.
 */
package com.belvovio.signature.internal.xmp4;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.OwnerDocument;
import com.belvovio.signature.internal.xmp2.XmpMeta2;

interface XmpMetaSource {
    boolean hasMeta(OwnerDocument xmlDocument);

    XmpMeta2 readMeta(OwnerDocument xmlDocument);
}
