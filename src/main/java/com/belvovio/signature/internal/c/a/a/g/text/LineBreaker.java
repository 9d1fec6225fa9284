/*
 * Contract for the line breakers that TextLayout2 builds over its LineState; reset is called once
 * per line, after lineStart has been moved to the previous line's end.
 */
package com.belvovio.signature.internal.c.a.a.g.text;

public interface LineBreaker {
    void reset();
}
