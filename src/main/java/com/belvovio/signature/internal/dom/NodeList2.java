/*
 * Enumerable list of Attribute2 items that is read by long position or looked up by name, with a
 * long length.
 */
package com.belvovio.signature.internal.dom;

import com.belvovio.signature.internal.core.api.impl.system.collections.Generic.IGenericEnumerable;

public interface NodeList2 extends IGenericEnumerable<Attribute2>
{
    long getLength();

    Attribute2 item(long index);

    Attribute2 getNamedItem(String name);
}
