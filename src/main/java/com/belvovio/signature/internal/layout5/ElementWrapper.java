/*
 * Renderer that only hands its render context to the base renderer.
 */
package com.belvovio.signature.internal.layout5;

final class ElementWrapper extends BaseRenderer {
    public ElementWrapper(ShapeFillState state, RenderContext6 context) {
        super(context);
    }
}
