/*
 * Markdown heading element that keeps its level in a field, starting at 1 and clamped on set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;

public class HeadingElement extends MarkdownElement {
    private int level;

    public HeadingElement(NodeName qualifiedName, Document2 document)
            
    {
        super(qualifiedName, document);
        level = 1;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int value) {
        // Below 0 becomes 1 and above 6 becomes 6, while 0 to 6 are stored as given; e.g. -2 gives
        // 1, 9 gives 6, 0 stays 0.
        if (value < 0)
            value = 1;
        else if (value > 6)
            value = 6;

        level = value;
    }
}
