/*
 * Declares creating a namespace traversal node from a URI, a prefix, a local name, a value and a
 * base URI.
 */
package com.belvovio.signature.internal.traversal;

public interface NodeFactory
{
    TraversalNode createNamespaceNode(String namespaceUri, String prefix, String localName, String value, String baseUri);
}
