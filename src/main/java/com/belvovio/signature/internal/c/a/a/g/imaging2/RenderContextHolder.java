/*
 * Gives access to a font cache, returned as the render context.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.image.FontCache;

public interface RenderContextHolder
{
    FontCache getRenderContext();
}
