/*
 * Exposes a single Renderer. CssBoxValue extends this interface to add scopes and a box renderer.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

public interface RendererHolder {
    Renderer getRenderer();
}
