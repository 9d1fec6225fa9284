/*
 * Keeps the first node of an XPath node-set result for asNode; a valueTypeCode other than 3 throws
 * a DOM type error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpathresult;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XPathIterator;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.NodeNavigator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class NodeValue extends XPathValue {

    /**
     * Stays null when the value is not an XPathIterator or the node set is empty.
     */
    private Node node;

    public NodeValue(Object value, int valueTypeCode) {
        switch (valueTypeCode) {
            case 3:
                XPathIterator nodeIterator = TypeConverter.as(value, XPathIterator.class);
                if (nodeIterator != null) {
                    // Only one moveNext is made, so nodes after the first are never visited.
                    if (nodeIterator.moveNext()) {
                        node = ((NodeNavigator) nodeIterator.current()).getCurrentNode();
                    }
                }
                break;
            default:
                throw DomExceptions.createDomTypeError();
        }
    }

    @Override
    public Node asNode() {
        return node;
    }

}
