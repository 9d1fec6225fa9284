/*
 * Extends INode with read-only access to a text string and a Renderer, the same two methods
 * GlyphBuilder declares.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface GlyphProvider extends INode {
    String getText();

    Renderer getRenderer();
}
