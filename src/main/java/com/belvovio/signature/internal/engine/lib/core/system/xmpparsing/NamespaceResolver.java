/*
 * Contract for reading namespace declarations from a parsed XMP document into an XmpRdf.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpRdf;

public interface NamespaceResolver {

    XmpRdf readNamespaces(XmlContext xmlDocument);

}
