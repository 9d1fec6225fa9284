/*
 * Declares a single accessor that supplies a PercentageElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface ElementSource2 {
    PercentageElement getElement();
}
