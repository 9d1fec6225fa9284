/*
 * Holds a label and a ShapeGeometry6 texture, and copies itself through a private constructor that
 * copy() and cloneT() reach. setTexture stores the result of Clone() on the given value rather
 * than the value itself, and label has no setter, so a copy carries the source's label.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public final class ImageFill implements IGenericCloneable
{
    private String label;
    public final String getLabel()
    {
        return label;
    }

    private ShapeGeometry6 texture;
    public final ShapeGeometry6 getTexture()
    {
        return texture;
    }

    /**
     Stores a copy of the given texture, or null.
    */
    public final void setTexture(ShapeGeometry6 value)
    {
        // The identity check skips cloning when the same object is passed again or when both are
        // null. In the copy constructor texture starts null, so a null source texture leaves it
        // null.
        if (texture != value)
        {
            texture = (null != value) ? (ShapeGeometry6)value.Clone() : null;
        }
    }

    /**
     Creates a copy of this fill
    */
    public ImageFill copy()
    {
        return new ImageFill(this);
    }

    private ImageFill(ImageFill src)
    {
        if (null == src)
        {
            throw new ArgumentNullException("src");
        }
        setTexture(src.getTexture());
        label = src.getLabel();
    }

    @Override
    public Object cloneT()
    {
        return copy();
    }
}
