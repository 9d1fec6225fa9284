/*
 * A render element that holds a font, a size, a flag and an arbitrary tag, with its position kept
 * by the base class. Both accept overloads have empty bodies, so visitors and renderers draw
 * nothing for it.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class TextNode extends RenderElement
{
    /**
     * One font instance, built once, is shared by every node until setFont replaces it.
     */
    private static final TextStyle DEFAULT_FONT = SystemFontMapper.getInstance()
                .createFont(
                        "Times New Roman",
                        12F,
                        0);
    private TextStyle font = DEFAULT_FONT;
    /**
     * Written through copyTo and never reassigned, so getSize returns a live reference that later
     * setSize calls update.
     */
    private SizeF2 bounds = SizeF2.Empty.duplicate();
    private boolean flagged = false;
    private Object tag;

    public TextNode(FloatPoint position, SizeF2 bounds, boolean flagged)
    {
        super(position.copy(), "");
        bounds.copyTo(this.bounds);
        this.flagged = flagged;
    }

    @Override
    public void accept(RenderVisitor visitor)
    {
    }

    @Override
    public void accept(ApsGraphicsRenderer renderer)
    {
    }

    @Override
    public ApsNode findChildren(ReflectedType repr)
    {
        // Returns this node whatever type is asked for.
        return this;
    }

    public TextStyle getFont()
    {
        return font;
    }

    public void setFont(TextStyle value)
    {
        font = value;
    }

    @Override
    public Rectangle2 getBounds()
    {
        // Builds a new rectangle from the base-class position and the stored size on each call.
        return new Rectangle2(getPosition().getX(), getPosition().getY(), bounds.getWidth(), bounds.getHeight());
    }

    public SizeF2 getSize()
    {
        return bounds;
    }

    public void setSize(SizeF2 value)
    {
        value.copyTo(bounds);
    }

    public boolean isFlagged()
    {
        return flagged;
    }

    public void setFlagged(boolean value)
    {
        flagged = value;
    }

    public Object getTag()
    {
        return tag;
    }

    public void setTag(Object value)
    {
        tag = value;
    }
}
