/*
 * Anchor element for the markdown DOM that keeps its name, href and title as ordinary attributes,
 * so each getter and setter reads or writes the attribute of the same name through the base
 * element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class AnchorElement extends MarkdownElement {
    public AnchorElement(NodeName name, Document2 document) {
        super(name, document);
        // The href attribute is set to StringHelper.EMPTY at construction, so getHref returns that
        // value from the start.
        setHref(StringHelper.EMPTY);
    }

    public final String getName() {
        return getAttribute("name");
    }

    public final void setName(String value) {
        setAttribute("name", value);
    }

    public final String getHref() {
        return getAttribute("href");
    }

    public final void setHref(String value) {
        setAttribute("href", value);
    }

    public final String getTitle() {
        return getAttribute("title");
    }

    public final void setTitle(String value) {
        setAttribute("title", value);
    }
}
