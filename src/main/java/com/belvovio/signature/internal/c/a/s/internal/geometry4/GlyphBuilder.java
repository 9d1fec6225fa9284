/*
 * Extends INode with read-only access to a text string and a Renderer, the same two methods
 * GlyphProvider declares.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface GlyphBuilder extends INode {
    String getText();

    Renderer getRenderer();
}
