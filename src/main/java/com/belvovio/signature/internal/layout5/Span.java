/*
 * Holds an integer width and height and reports kind 1, which subclasses may override.
 */
package com.belvovio.signature.internal.layout5;

class Span {
    int width;
    int height;

    protected Span(int w, int h) {
        width = w;
        height = h;
    }

    int getKind() {
        return 1;
    }
}
