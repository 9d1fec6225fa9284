/*
 * Holds a rectangle and a caption, plus either a text reference or an integer style and slot. One
 * of three constructors sets these once, and boxes compare by value. The reference constructor
 * gives kind 0, style 0 and slot -1. It marks the box quoted and drops the first character when
 * UrlUtils.hasFragment accepts the reference. The other two constructors give kind 1 and a quoted
 * box with no text: one takes a style and uses slot -1, the other takes a slot and uses style 7.
 * equals and hashCode read the same seven fields, so equal boxes hash alike.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.internal.common.UrlUtils;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.ms.System.BooleanHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextBox2
{
    /**
     * The box's own rectangle instance: constructors copy the argument into it, and getBounds
     * returns this field itself.
     */
    private final RectangleF2 bounds = RectangleF2.empty.copy();
    private final boolean quoted;
    /**
     * Null when either integer constructor builds the box.
     */
    private String text;
    private final int kind;
    private final int style;
    private final int slot;
    private final String caption;

    protected final boolean isSameBox(TextBox2 y)
    {
        new TextBox2(new RectangleF2(0, 0, 20, 20), "test", "test");
        return bounds.equals(y.bounds.copy()) && BooleanHelper.areEqual(quoted, y.quoted) && StringHelper.equals(text, y.text) &&
               kind == y.kind && style == y.style && slot == y.slot && StringHelper.equals(caption, y.caption);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        // Runtime types must match exactly, so a subclass instance never equals a TextBox2.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
            return false;
        return isSameBox((TextBox2)obj);
    }

    @Override
    public int hashCode()
    {
        int hash = bounds.hashCode();
        // Each field is folded in by multiplying by 397 and XORing; int overflow simply wraps.
        hash = (hash * 397) ^ BooleanHelper.toInt(quoted);
        hash = (hash * 397) ^ (text != null ? text.hashCode() : 0);
        hash = (hash * 397) ^ (caption != null ? caption.hashCode() : 0);
        return ((((hash * 397) ^ kind) * 397) ^ style) * 397 ^ slot;
    }

    /**
     Initializes a new instance of the TextBox2 class.

     @param bounds The bounds.
     @param reference The reference.
     @param caption The caption.
    */
    public TextBox2(RectangleF2 bounds, String reference, String caption)
    {
        bounds.copyTo(this.bounds);
        this.caption = caption;
        // A quoted reference loses its first character, so a six-character reference leaves a
        // five-character text.
        if (UrlUtils.hasFragment(reference) == true)
        {
            quoted = true;
            this.text = StringHelper.substring(reference, 1);
        }
        else
        {
            quoted = false;
            this.text = reference;
        }

        kind = 0;
        style = 0;
        // The style constructor also uses slot -1; only the third constructor supplies a slot.
        slot = -1;
    }

    /**
     Initializes a new instance of the TextBox2 class.

     @param style The style.
     @param bounds The bounds.
     @param caption The caption.
    */
    public TextBox2(int style, RectangleF2 bounds, String caption)
    {
        this.caption = caption;
        kind = 1;
        this.style = style;
        bounds.copyTo(this.bounds);
        quoted = true;
        slot = -1;
    }

    /**
     Initializes a new instance of the TextBox2 class.

     @param bounds The bounds.
     @param slot The slot.
     @param caption The caption.
    */
    public TextBox2(RectangleF2 bounds, int slot, String caption)
    {
        this.caption = caption;
        kind = 1;
        style = 7;
        bounds.copyTo(this.bounds);
        quoted = true;
        this.slot = slot;
    }

    public final RectangleF2 getBounds()
    {
        return bounds;
    }

    public final boolean isQuoted()
    {
        return quoted;
    }

    public final String getText()
    {
        return text;
    }

    public final int getKind()
    {
        return kind;
    }

    public final int getStyle()
    {
        return style;
    }

    public final int getSlot()
    {
        return slot;
    }

    public final String getCaption()
    {
        return caption;
    }
}
