/*
 * Handles the title element, whose attribute handling admits only XSL-FO attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.xslfo;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.fo2.AbstractFoElement;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TitleElement extends AbstractFoElement {
    public TitleElement(FoContext context) {
        super(context);
    }

    @Override
    public void onAttribute(ILineInfo lineInfo, String namespace, String localName) {
        // Attributes from any other namespace are ignored, and a repeated attribute is skipped, so
        // the first value seen is kept.
        if (StringHelper.isEqual("http://www.w3.org/1999/XSL/Format", namespace) && !hasAttribute(namespace, localName)) {
            handleAttribute(lineInfo, namespace, localName);
        }
    }

    @Override
    public String getElementName() {
        return "title";
    }

    @Override
    public int getNodeType() {
        return 80;
    }
}
