/*
 * Declares the read-only view of an XPath evaluation result exposed to the DOM layer under the
 * name XPathResult. Each member carries its DOM-facing name, and the result type reported by
 * getResultType tells a caller which accessor is meaningful: the number, string or boolean value,
 * the single node, iteration, or snapshot access.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;

@DOMObjectAttribute
@DOMNameAttribute(name = "XPathResult")
public interface IXPathResult {
    @DOMNameAttribute(name = "resultType")
    int getResultType();

    @DOMNameAttribute(name = "numberValue")
    double getNumberValue();

    @DOMNameAttribute(name = "stringValue")
    String getStringValue();

    @DOMNameAttribute(name = "booleanValue")
    boolean getBooleanValue();

    /**
     * Marked nullable because a result can hold no single node, and snapshotItem below returns
     * null for an index past the end.
     */
    @DOMNameAttribute(name = "singleNodeValue")
    @DOMNullableAttribute
    Node getSingleNodeValue();

    @DOMNameAttribute(name = "invalidIteratorState")
    boolean getInvalidIteratorState();

    @DOMNameAttribute(name = "snapshotLength")
    int getSnapshotLength();

    @DOMNameAttribute(name = "iterateNext")
    Node iterateNext();

    @DOMNameAttribute(name = "snapshotItem")
    @DOMNullableAttribute
    Node snapshotItem(int index);
}
