/*
 * Builds an XMP header from a parsed XML document, with a flag that selects strict parsing.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp;

import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpHeader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;

interface PdfSchemaReader {
    XmpHeader readPdfSchema(XmlDocument document, boolean strictMode);

}
