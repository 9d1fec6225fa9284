/*
 * Lets an element be given the ElementNode it belongs to.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

public interface IDocumentHolder {
    void setOwner(ElementNode owner);
}
