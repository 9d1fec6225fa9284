/*
 * Line-box layout for a LayoutOwner. Before handing layout to the superclass it passes the
 * context's elapsed time, divided by 1000, to the owner. Its outer box is a ContentElement built
 * from the owner's namespace element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.XmlNamespaceElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.ContentElement;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.LayoutOwner;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class LineBoxLayout extends AbstractLineBoxLayout
{
    public LineBoxLayout(final LayoutOwner source) {
        super(source);
    }
    
    @Override
    public GenericList<RenderItem> layoutContent(final LayoutContext context, final int level) {
        ((LayoutOwner)this.owner).setElapsedSeconds(context.getElapsedMillis() / 1000);
        return super.layoutContent(context, level);
    }
    
    @Override
    protected BoxNode createOuterBox() {
        // The outer box takes the element's document and name and keeps the element itself as its
        // source.
        final XmlNamespaceElement source = ((LayoutOwner)this.owner).getNamespaceElement();
        final XmlReader document = source.getDocument();
        final String name = source.getName();
        return new ContentElement(document, name, source);
    }
}
