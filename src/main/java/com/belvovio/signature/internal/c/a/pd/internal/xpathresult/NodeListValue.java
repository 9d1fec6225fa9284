/*
 * Collects every node of an XPath node-set result, in iteration order, into a list that asNodeList
 * hands back. Only valueTypeCode 3 is accepted; any other code throws a DOM type error.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpathresult;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XPathIterator;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.NodeNavigator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class NodeListValue extends XPathValue {

    private final List<Node> nodes;

    public NodeListValue(Object value, int valueTypeCode) {
        switch (valueTypeCode) {
            case 3:
                nodes = new List<Node>();
                XPathIterator nodeIterator = TypeConverter.as(value, XPathIterator.class);
                // A value that is not an XPathIterator leaves the list empty rather than failing.
                if (nodeIterator != null)
                    while (nodeIterator.moveNext())
                        nodes.addItem(((NodeNavigator) nodeIterator.current()).getCurrentNode());
                break;
            default:
                throw DomExceptions.createDomTypeError();
        }
    }

    @Override
    public List<Node> asNodeList() {
        // Returns the stored list itself, so changes a caller makes to it are seen by later calls.
        return nodes;
    }

}
