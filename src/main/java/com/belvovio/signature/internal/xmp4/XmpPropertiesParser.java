/*
 * Contract for collecting the schema properties of a parsed OwnerDocument into an XmpSchemaList.
 */
package com.belvovio.signature.internal.xmp4;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.OwnerDocument;
import com.belvovio.signature.internal.xmp2.XmpSchemaList;

interface XmpPropertiesParser {
    XmpSchemaList parseProperties(OwnerDocument xmlDocument);
}
