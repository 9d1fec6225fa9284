/*
 * Read-only view of an attribute: its name, value, prefix and owning NodeMap.
 */
package com.belvovio.signature.internal.dom;

public interface Attribute2
{
    String getName();

    String getValue();

    String getPrefix();

    NodeMap getOwner();
}
