/*
 * Markdown link element whose href, title and type live as element attributes, while its
 * AnchorElement target is a plain field outside the attributes. The constructor sets href to
 * empty, so a new link already carries that attribute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class LinkElement2 extends MarkdownElement {
    public static final String NORMAL_TYPE = "normal";
    public static final String REFERENCE_TYPE = "reference";
    
    private AnchorElement target;

    public LinkElement2(NodeName qualifiedName, Document2 document)
            
    {
        super(qualifiedName, document);
        setHref(StringHelper.Empty);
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

    public final String getType() {
        // Any type attribute other than exactly "reference", including a missing one, reads back
        // as "normal"; setType stores whatever it gets, so after setType("Reference") this still
        // returns "normal".
        if (REFERENCE_TYPE.equals(getAttribute("type"))) {
            return REFERENCE_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }

    public final void setType(String value) {
        setAttribute("type", value);
    }

    public final AnchorElement getTarget() {
        return target;
    }

    public final void setTarget(AnchorElement value) {
        target = value;
    }
}
