/*
 * Wraps an evaluated XPath value and exposes it through the DOM XPathResult accessors. The
 * constructor resolves the reported result type and records the document's revision. It then
 * builds an XPathValue that does the conversions. Node iteration checks that revision and fails
 * once the document has changed, while the other accessors delegate to the XPathValue without that
 * check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.xpathresult.XPathValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.ResultHolder;

/**
 * An XPathResult object contains the result of an XPath expression
 */
public class XPathResultImpl extends DOMObject implements IXPathResult {
    /**
     * Keys are the compiled expression's result types; for example, a source type of 2 yields
     * XPathResultType.Boolean, which is 3.
     */
    private static final Dictionary2<Integer, Integer> resultTypeMap = new Dictionary2<Integer, Integer>();

    // Maps the compiled expression's result type to the default XPathResultType
    static {
        resultTypeMap.addItem(1, XPathResultType.String);
        resultTypeMap.addItem(2, XPathResultType.Boolean);
        resultTypeMap.addItem(3, XPathResultType.UnorderedNodeIterator);
        resultTypeMap.addItem(0, XPathResultType.Number);
    }

    private final int resultType;
    private final XPathValue resultState;
    private Document2 document;
    private ResultHolder resultHolder;
    private long revision;

    /**
     * Creates the result from an evaluated XPath value.
     *
     * @param source the evaluated value
     * @param resultType the requested result type, or XPathResultType.Any
     * @param sourceResultType the result type of the compiled expression
     * @param document the document the expression was evaluated in
     */
    public XPathResultImpl(Object source, int resultType, int sourceResultType, Document2 document) {
        // A request for Any is replaced by the type the expression itself produces, so Any is
        // looked up in the map rather than reported.
        this.resultType = resultType != XPathResultType.Any ? resultType : (resultTypeMap.get_Item(sourceResultType));
        this.resultState = XPathValue.create(source, this.resultType, sourceResultType, document);
        this.document = document;
        // The revision at creation time, compared later to detect changes to the document.
        this.revision = document.revision;
    }

    @Override
    public Node iterateNext() {
        // Iterating after the document has changed raises an invalid-state error instead of
        // returning nodes.
        if (revision != document.revision) {
            throw DomExceptions.createInvalidStateError();
        }
        // The iterator yields navigators, so each step is unwrapped to the DOM node it points at;
        // null marks the end.
        if (resultState.asIterator().moveNext()) {
            return ((NodeNavigator) resultState.asIterator().getCurrent()).getCurrentNode();
        }
        return null;
    }

    @Override
    public int getResultType() {
        return resultType;
    }

    @Override
    public int getSnapshotLength() {
        return resultState.asNodeList().size();
    }

    @Override
    public Node snapshotItem(int index) {
        // An index at or beyond the snapshot length gives null instead of an error.
        return index >= resultState.asNodeList().size() ? null : (Node) resultState.asNodeList().get_Item(index);
    }

    @Override
    public boolean getInvalidIteratorState() {
        // Becomes true once the document's revision differs from the one recorded at creation.
        return revision != document.revision;
    }

    @Override
    public double getNumberValue() {
        return resultState.asNumber();
    }

    @Override
    public String getStringValue() {
        return resultState.asString();
    }

    @Override
    public boolean getBooleanValue() {
        return resultState.asBoolean();
    }

    @Override
    public Node getSingleNodeValue() {
        return resultState.asNode();
    }
}
