/*
 * Abstract element base whose subclasses must build two property objects.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public abstract class ChartElement extends ElementBase
{
    public abstract NonVisualProperties2 createPrimary();

    public abstract GraphicFrameProperties createSecondary();

    public NvPr getExtension()
    {
        // No extension unless a subclass overrides this.
        return null;
    }
}
