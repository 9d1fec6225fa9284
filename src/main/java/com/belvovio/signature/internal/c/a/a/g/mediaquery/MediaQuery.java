/*
 * Contract shared by every query node: render itself back as query text.
 */
package com.belvovio.signature.internal.c.a.a.g.mediaquery;

public interface MediaQuery {
    String toQueryString();
}
