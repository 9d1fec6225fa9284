/*
 * Contract for detecting and reading the x:xmpmeta wrapper of a parsed XMP document into an
 * XmpMeta2.
 */
package com.belvovio.signature.internal.engine.lib.core.system.xmpparsing;

import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMeta2;

public interface AdobeMetaSource {

    boolean hasAdobeMeta(XmlContext xmlDocument);

    XmpMeta2 readAdobeMeta(XmlContext xmlDocument);
}
