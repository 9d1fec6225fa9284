/*
 * Describes one placed object: its page offset (transform), its size (bounds), the bytes that
 * PdfImageBuilder stores as an image, and several flags. The integer position field gives the
 * natural order, so sorting a list of these puts them in ascending position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.model.ContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.model.ContentVisitor;

public class TextPosition implements ContentElement, Comparable
{
    public boolean visible;
    public int position;

    /**
     * transform and bounds are never reassigned; the setters copy into these instances, so the
     * getters keep returning the same objects.
     */
    private FloatPoint transform = new FloatPoint();
    private SizeF2 bounds = new SizeF2();
    private byte[] data;

    private boolean locked;
    private boolean highlighted;
    private boolean clipped;
    private boolean rotated;


    public FloatPoint getTransform()
    {
        return transform;
    }

    /**
     * Copies the given point into the transform.
     *
     * @param value source point
     */
    public void setTransform(FloatPoint value)
    {
        value.copyTo(transform);
    }

    public SizeF2 getBounds()
    {
        return bounds;
    }

    /**
     * Copies the given size into the bounds.
     *
     * @param value source size
     */
    public void setBounds(SizeF2 value)
    {
        value.copyTo(bounds);
    }

    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] value)
    {
        data = value;
    }

    public void setLocked(boolean value)
    {
        locked = value;
    }

    public void setHighlighted(boolean value)
    {
        highlighted = value;
    }

    public boolean isClipped()
    {
        return clipped;
    }

    public void setClipped(boolean value)
    {
        clipped = value;
    }

    public boolean isRotated()
    {
        return rotated;
    }

    public void setRotated(boolean value)
    {
        rotated = value;
    }

    @Override
    public void accept(ContentVisitor visitor)
    {
        visitor.visit(this);
    }

    /**
     * Explicit comparisons return only -1, 0 or 1 and avoid the overflow that subtracting two
     * extreme ints could cause. For example, positions 5 and 9 give -1.
     */
    public int compareByPosition(TextPosition other)
    {
        if (position > other.position)
            return 1;
        else if (position < other.position)
            return -1;

        return 0;
    }

    /**
     * Releases only the byte array; position, geometry and flags stay readable.
     */
    @Override
    public void dispose()
    {
        data = null;
    }

    /**
     * Casts the argument, so comparing with anything that is not a TextPosition throws
     * ClassCastException, and null throws NullPointerException when its position is read.
     */
    @Override
    public int compareTo(Object other)
    {
        return compareByPosition((TextPosition)other);
    }
}
