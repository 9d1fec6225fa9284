/*
 * Base for typed XPath results: every accessor throws a DOM type error unless a subclass overrides
 * it, and each subclass in this document overrides exactly one, so asking a result for the wrong
 * kind throws. create is the factory that picks the subclass from the requested typeCode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xpathresult;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XPathIterator;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;

public abstract class XPathValue {
    // typeCode selects the requested result kind, valueTypeCode describes the raw value
    public static XPathValue create(Object value, int typeCode, int valueTypeCode, Document2 document) {
        // Node results come in pairs of codes: 4 and 5 both build a NodeSetValue, 6 and 7 a
        // NodeListValue, 8 and 9 a NodeValue; only NodeSetValue receives document.
        switch (typeCode) {
            case 1:
                return new NumberValue(value, valueTypeCode);
            case 2:
                return new StringValue(value, valueTypeCode);
            case 3:
                return new BooleanValue(value, valueTypeCode);
            case 4:
            case 5:
                return new NodeSetValue(value, valueTypeCode, document);
            case 6:
            case 7:
                return new NodeListValue(value, valueTypeCode);
            case 8:
            case 9:
                return new NodeValue(value, valueTypeCode);
        }
        // Any typeCode outside 1 to 9, 0 included, returns null rather than throwing.
        return null;
    }

    public double asNumber() {
        throw DomExceptions.createDomTypeError();
    }

    public String asString() {
        throw DomExceptions.createDomTypeError();
    }

    public boolean asBoolean() {
        throw DomExceptions.createDomTypeError();
    }

    public XPathIterator asIterator() {
        throw DomExceptions.createDomTypeError();
    }

    public List<Node> asNodeList() {
        throw DomExceptions.createDomTypeError();
    }

    public Node asNode() {
        throw DomExceptions.createDomTypeError();
    }
}
