/*
 * Declares identifiers and an encoding alongside a sized collection of Attribute2 entries reached
 * by long index or by name.
 */
package com.belvovio.signature.internal.dom;

public interface NodeMap
{
    String getSystemId();

    String getPublicId();

    String getEncoding();

    long getSize();

    Attribute2 getAt(long index);

    Attribute2 getByName(String name);
}
