/*
 * Markdown line-break element whose kind, soft or hard, is kept in its "type" attribute; reads
 * normalize and writes filter, so getType only ever returns one of those two values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class LineBreak extends MarkdownElement {
    public static final String SOFT_BREAK = "soft";
    public static final String HARD_BREAK = "hard";
    private static final String TYPE_ATTRIBUTE = "type";

    public LineBreak(NodeName type, Document2 owner) {
        super(type, owner);
    }

    /**
     * A missing, empty or unrecognized attribute value reads as soft; the comparison is exact, so
     * "HARD" also yields "soft".
     */
    public final String getType() {
        String t = this.getAttribute(TYPE_ATTRIBUTE);
        if (StringHelper.isNullOrEmpty(t)) {
            t = SOFT_BREAK;
        }
        if (!SOFT_BREAK.equals(t) && !HARD_BREAK.equals(t)) {
            t = SOFT_BREAK;
        }
        return t;
    }

    /**
     * Any other value, null included, is ignored and the attribute keeps whatever it held before.
     */
    public final void setType(String value) {
        if (SOFT_BREAK.equals(value) || HARD_BREAK.equals(value)) {
            this.setAttribute(TYPE_ATTRIBUTE, value);
        }
    }

}
