/*
 * A read-only view of an element's attributes, reached by zero-based index or by local name.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlload;

public interface IAttributeList {
    int getCount();

    String getLocalName(int index);

    String getNamespaceUri(int index);

    String getPrefix(int index);

    String getValue(int index);

    String getValueOf(String name);
}
