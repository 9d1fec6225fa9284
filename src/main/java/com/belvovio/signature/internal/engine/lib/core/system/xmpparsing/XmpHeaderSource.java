/*
 * Contract for reading the XMP packet header, with a flag concerning the byte order mark.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpHeader;

public interface XmpHeaderSource {

    XmpHeader readHeader(XmlContext xmlDocument, boolean requiredBom);

}
