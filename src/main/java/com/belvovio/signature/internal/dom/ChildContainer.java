/*
 * Declares a single query for whether a node has any child nodes.
 */
package com.belvovio.signature.internal.dom;

public interface ChildContainer
{
    boolean hasChildNodes();
}
