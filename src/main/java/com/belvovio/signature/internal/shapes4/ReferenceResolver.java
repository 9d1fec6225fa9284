/*
 * A formula element that exposes its reference string, its resolved state and lookups by name or
 * value.
 */
package com.belvovio.signature.internal.shapes4;

interface ReferenceResolver extends FormulaElement {
    boolean isResolved();

    String getReference();

    boolean matches(StringValue m);

    int indexOfName(String reference);

    int indexOf(StringValue reference);
}
