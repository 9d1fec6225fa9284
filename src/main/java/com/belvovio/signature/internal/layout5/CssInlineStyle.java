/*
 * Wraps an XmlInput in the SimpleXmlReader base class; the constructor only passes the input up
 * and adds nothing of its own.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class CssInlineStyle extends SimpleXmlReader {
    /**
     * Конструктор
     */
    CssInlineStyle(XmlInput xml) throws Exception {
        super(xml);
    }
}
