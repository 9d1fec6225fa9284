/*
 * Declares setting and removing attributes in namespaced and plain forms, where removal also takes
 * a value argument.
 */
package com.belvovio.signature.internal.dom;

public interface AttributeOwner
{
    void setAttributeNs(String namespaceUri, String name, String value);

    void removeAttributeNs(String namespaceUri, String name, String value);

    void setAttribute(String name, String value);

    void removeAttribute(String name, String value);
}
