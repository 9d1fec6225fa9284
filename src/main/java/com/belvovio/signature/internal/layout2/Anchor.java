/*
 * Sizes a layout element from a source node when that node reports a non-empty size, and otherwise
 * falls back to the ordinary element measure or an empty size. It also carries a lock flag and a
 * rectangle of attributes that callers can read directly or copy out.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;

public class Anchor extends Element2
{
    private Node2 source;

    private boolean locked = false;

    private RectangleF2 attributes = new RectangleF2();

    public Anchor(Node2 source)
    {
        // A span of -1 is passed when none is given, so measure never takes the base measure for
        // such an anchor.
        this(source, -1);
    }

    public Anchor(Node2 source, int span)
    {
        super(0, span);
        this.source = source;
    }

    public final void setLocked(boolean value)
    {
        this.locked = value;
    }

    public final boolean getLocked()
    {
        return locked;
    }

    public final void applyAttributes(RectangleF2 target)
    {
        // Copies into the caller's rectangle, whereas getAttributes returns the stored instance
        // itself.
        target.copyFrom(this.attributes);
    }

    public final RectangleF2 getAttributes()
    {
        return attributes;
    }

    public final void setSource(Node2 source)
    {
        this.source = source;
    }

    public final Node2 getSource()
    {
        return this.source;
    }

    @Override
    public Size2 measure(boolean flush)
    {
        Node2 source = this.getSource();
        if (source != null)
        {
            Size2 srcSize = source.measure(flush).copy();
            if (!srcSize.isEmpty())
                return srcSize;
        }
        // Reached when there is no source or its size is empty: a positive span uses the base
        // measure, and a zero or negative one gives the empty size.
        return getSpan() > 0 ? super.measure(flush) : Size2.EMPTY;
    }
}
