/*
 * Base for drawable elements: it passes a type code to Brush2 and adds an integer flag word and an
 * affine transform that is created on first read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

public abstract class DrawingElement extends Brush2
{
    private AffineMatrix transform = null;
    private int flags = 0;

    protected DrawingElement(int type)
    {
        super(type);
    }

    protected DrawingElement(int flags, int type)
    {
        // The type goes to the superclass first; the flags are applied afterwards.
        this(type);
        setFlags(flags);
    }

    public AffineMatrix getTransform()
    {
        // Lazily creates a default AffineMatrix, so getTransform never returns null, even after
        // setTransform(null).
        if (transform == null)
        {
            transform = new AffineMatrix();
        }
        return transform;
    }

    public void setTransform(AffineMatrix transform)
    {
        this.transform = transform;
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int value)
    {
        this.flags = value;
    }

}
