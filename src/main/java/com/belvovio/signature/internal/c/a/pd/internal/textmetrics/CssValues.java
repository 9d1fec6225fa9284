/*
 * Looks up CSS values by going from an element to its document's browsing context and then to that
 * context's style engine.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textmetrics;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class CssValues {
    /**
     * Asks for the value computed for the named pseudo-element of the element rather than for the
     * element itself.
     */
    public static CSSValue getCssValue(Element element, String pseudox, PropertyId id) {
        return element.nodeDocument.getBrowsingContext().getStyleEngine()
            .getPseudoComputedValue(element, pseudox, id);
    }

    public static CSSValue getCssValue(Element element, PropertyId id) {
        return element.nodeDocument.getBrowsingContext().getStyleEngine()
            .getComputedValue(element, id);
    }

    /**
     * Only the element's owner document is used, so the result does not depend on which element of
     * that document is passed.
     */
    public static int getCssInt(Element element, PropertyId id) {
        return getDocumentCssInt(element.getOwnerDocument(), id);
    }

    public static int getDocumentCssInt(Document2 document2, PropertyId id) {
        return document2.getBrowsingContext().getStyleEngine().getIntValue(id);
    }
}
