/*
 * Contract giving an element an ordering value and a kind label.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

public interface ResourceKind {
    int getOrder();

    String getKind();
}
