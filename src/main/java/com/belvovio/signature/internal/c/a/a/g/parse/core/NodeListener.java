/*
 * Callback that a parser's finish invokes with the parser itself.
 */
package com.belvovio.signature.internal.c.a.a.g.parse.core;

public interface NodeListener {
    void onEvent(Object node);
}
