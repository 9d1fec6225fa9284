/*
 * Mutable holder for one entry's name, size, path, a DateTime2 value kept in the bounds field, and
 * a scale that starts at 0.0.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.DateTime2;

class FileEntryInfo
{
    private String name;
    private long size;
    private String path;
    private DateTime2 bounds = new DateTime2();
    private double scale = 0.0;

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }

    public final long getSize()
    {
        return size;
    }

    public final void setSize(long value)
    {
        size = value;
    }

    public final String getPath()
    {
        return path;
    }

    public final void setPath(String value)
    {
        path = value;
    }

    /**
     * Returns the field's own instance, so changes made to it change this entry; copyBoundsTo
     * fills a caller's instance instead.
     */
    public final DateTime2 getBounds()
    {
        return bounds;
    }

    public final void copyBoundsTo(DateTime2 dateTime)
    {
        dateTime.copyFrom(bounds);
    }

    public final double getScale()
    {
        return scale;
    }

    public final void setScale(double value)
    {
        scale = value;
    }
}
