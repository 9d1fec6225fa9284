/*
 * Contract for extracting trailer information from a parsed XMP document as an XmpTrailer.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpTrailer;

public interface DocumentInfoSource {

    XmpTrailer readDocumentInfo(XmlContext xmlDocument);

}
