package com.belvovio.signature.internal.c.a.b.internal.lineends;

/**
 * Renderable whose begin, draw and end all return without doing anything.
 */
public class EmptyRenderer implements Renderable {

    @Override
    public void begin() {
        // Do nothing.
    }

    @Override
    public void end() {
        // Do nothing.
    }

    @Override
    public void draw() {
        // Do nothing.
    }

}
