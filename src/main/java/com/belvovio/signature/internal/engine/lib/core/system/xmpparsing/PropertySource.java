/*
 * Contract for reading the XMP property schemas of a parsed document into an XmpSchemaList.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpSchemaList;

public interface PropertySource {

    XmpSchemaList readProperties(XmlContext xmlDocument);
}
