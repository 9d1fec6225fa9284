/*
 * An element whose node value is kept in its value attribute and mirrored in its first text child.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ValueElement extends MarkdownElement
{
    public ValueElement(final NodeName localName, final Document2 ownerDocument) {
        super(localName, ownerDocument);
    }
    
    @Override
    public String getNodeValue() {
        return this.getAttribute("value");
    }
    
    @Override
    public void setNodeValue(final String s) {
        // Writing the value also adds an empty text child when there is none, then sets that first
        // child's data to s, so the first child must be a Text or the cast throws
        // ClassCastException.
        this.setAttribute("value", s);
        if (this.getFirstChild() == null) {
            this.appendChild(this.getOwnerDocument().createTextNode(StringHelper.EMPTY));
        }
        ((Text)this.getFirstChild()).setData(s);
    }
}
