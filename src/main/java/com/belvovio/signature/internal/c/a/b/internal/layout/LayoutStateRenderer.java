/*
 * Declares a single render hook taking a Renderer and a LayoutState.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.internal.rendering.Renderer;

public interface LayoutStateRenderer
{
	public void render( Renderer renderer, LayoutState state );
}
