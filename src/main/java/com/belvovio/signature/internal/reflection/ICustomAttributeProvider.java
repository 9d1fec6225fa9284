/*
 * Attribute queries on a reflected element, optionally filtered by attribute type and with an
 * inherit flag; ExtendedElement implements it.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;

public interface ICustomAttributeProvider {
    Object[] getCustomAttributes(boolean inherit);

    Object[] getCustomAttributes(ManagedType attributeType, boolean inherit);

    boolean hasAttribute(ManagedType attributeType, boolean inherit);
}
