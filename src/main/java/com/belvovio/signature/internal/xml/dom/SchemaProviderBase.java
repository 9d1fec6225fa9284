/*
 * Empty abstract base that only subclasses or same-package code can construct.
 */
package com.belvovio.signature.internal.xml.dom;

public abstract class SchemaProviderBase {

    protected SchemaProviderBase() {

    }
}
