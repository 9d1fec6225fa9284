/*
 * Declares three argument-free steps, begin, draw and end, with no results.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

public interface Renderable {
    void begin();

    void draw();

    void end();
}
