/*
 * Stores a render source and one SourceRenderer built from it at construction; getRenderer returns
 * that renderer.
 */
package com.belvovio.signature.internal.shapes4;

class RenderContextHolder
{
    RenderContextHolder(RenderSource chart)
    {
        this.source = chart;
        renderer = new SourceRenderer(chart);
    }
    
    private RenderSource source;
    
    SourceRenderer getRenderer()
    {
        return renderer;
    }
    
    private SourceRenderer renderer;
    
}
