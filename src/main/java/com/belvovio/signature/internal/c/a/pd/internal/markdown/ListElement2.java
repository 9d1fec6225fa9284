/*
 * Markdown list element that keeps its list kind, ordered or unordered, and a compact flag as
 * fields rather than attributes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;

public class ListElement2 extends MarkdownElement {
    public static final String OrderedListTag = "ol";
    public static final String UnorderedListTag = "ul";

    private String listType;

    private boolean compact;

    public ListElement2(NodeName qualifiedName, Document2 document)
            
    {
        super(qualifiedName, document);
        // Starting as "ul" means listType is never null, because the setter keeps nothing but "ul"
        // or "ol".
        setListType("ul");
    }

    public final String getListType() {
        return listType;
    }

    public final void setListType(String value) {
        // Any other value, null included, is ignored and the previous type stays; e.g.
        // setListType("dl") leaves "ul" on a new list.
        if (UnorderedListTag.equals(value) || OrderedListTag.equals(value)) {
            listType = value;
        }
    }

    public final boolean isCompact() {
        return compact;
    }

    public final void setCompact(boolean value) {
        compact = value;
    }

}
