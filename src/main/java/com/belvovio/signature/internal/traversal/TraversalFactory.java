/*
 * Creates an XPathContext from an int mode and an expression, and exposes a resolver, a filter
 * node and a range factory.
 */
package com.belvovio.signature.internal.traversal;

public interface TraversalFactory
{
    XPathContext createIterator(int mode, String expression);

    Resolver getDocumentView();

    TraversalNode getNodeFilter();

    RangeFactory getRangeFactory();
}
