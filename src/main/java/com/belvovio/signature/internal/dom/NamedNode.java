/*
 * Declares read-only accessors for a node's namespace, names, base URI, text, value and a
 * specified flag.
 */
package com.belvovio.signature.internal.dom;

public interface NamedNode
{
    String getNamespaceUri();

    String getLocalName();

    String getTagName();

    String getBaseUri();

    String getTextContent();

    boolean isSpecified();

    String getNodeValue();
}
