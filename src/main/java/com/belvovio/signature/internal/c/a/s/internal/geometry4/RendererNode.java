/*
 * An INode that also exposes a Renderer through one getter.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface RendererNode extends INode {
    Renderer getRenderer();
}
