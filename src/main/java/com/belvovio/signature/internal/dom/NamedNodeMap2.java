/*
 * Declares a counted collection of NodeMap items reached by long index or by name, with a
 * read-only switch.
 */
package com.belvovio.signature.internal.dom;

public interface NamedNodeMap2
{
    void setReadOnly(boolean readOnly);

    long getCount();

    NodeMap getItemAt(long index);

    NodeMap getItem(String name);
}
