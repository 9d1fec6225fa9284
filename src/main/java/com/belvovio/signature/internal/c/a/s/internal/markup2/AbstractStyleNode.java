/*
 * Abstract element whose subclasses supply style and content; the extension defaults to null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public abstract class AbstractStyleNode extends ElementBase
{
    public abstract NonVisualProperties2 getStyle();

    public abstract ShapeNonVisual getContent();

    public NvPr getExtension()
    {
        return null;
    }
}
