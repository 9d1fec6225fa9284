/*
 * Collects the schema elements of a parsed XML document into an XMP node list.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp;

import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpNodeList;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;

interface XmpSchemaReader {
    XmpNodeList readElements(XmlDocument xmlDocument);
}
