/*
 * Exposes one getter that returns the implementer's CategorySource content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public interface ContentHolder {
    CategorySource getContent();
}
