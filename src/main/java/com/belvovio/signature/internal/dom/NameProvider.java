/*
 * Declares a single accessor that returns a node's name.
 */
package com.belvovio.signature.internal.dom;

public interface NameProvider
{
    String getNodeName();
}
