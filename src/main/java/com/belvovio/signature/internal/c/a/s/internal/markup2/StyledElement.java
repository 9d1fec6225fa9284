/*
 * Contract for elements that expose their style as an OnOffValue.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface StyledElement {

    OnOffValue getStyle();
}
