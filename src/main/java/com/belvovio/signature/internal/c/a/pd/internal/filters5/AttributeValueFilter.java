package com.belvovio.signature.internal.c.a.pd.internal.filters5;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Filter that tests whether the context's source node matches the provided attribute name and value.
 */
public class AttributeValueFilter extends Predicate2<MarkdownSaveContext> {
    private final String attrName;
    private final String attrValue;
    
    /**
     * Creates an AttributeValueFilter with the given attribute name and value.
     *
     * @param attrName The attribute name to check
     * @param attrValue The expected attribute value
     */
    public AttributeValueFilter(String attrName, String attrValue) {
        this.attrName = attrName;
        this.attrValue = attrValue;
    }
    
    @Override
    public boolean test(MarkdownSaveContext context) {
        if (context.getNode().getNodeType() == 1) {
            // The attribute is looked up by attrName on the element.
            Attr attr = ((Element) context.getNode()).getAttributes().get_Item(attrName);
            // A missing attribute never matches, whatever attrValue is.
            if (attr == null) {
                return false;
            }
            return StringHelper.equal(attr.getValue(), attrValue);
        }

        // Nodes that are not of type 1 never match.
        return false;
    }
}
