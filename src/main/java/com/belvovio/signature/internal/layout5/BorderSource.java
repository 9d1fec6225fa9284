/*
 * Describes one border line by its line style, width, colour, spacing and shadow, frame, explicit,
 * inset and rounded flags, as a hashed value that can be shared through an owner's cache.
 * Instances are built through create or copy, and every setter calls ensureMutable before writing.
 * create passes the new border through normalize, which may hand back an equal instance already
 * held in the owner's cache10. equals compares hashes first and then each field, so hashContent
 * and equals must cover the same fields.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Description of a single border line, shared through the owner's cache.
 */
final class BorderSource extends HashedValue
{
    private static int defaultWidth;
    static BorderSource defaultBorder;

    static
    {
        defaultWidth = ObjectUtil.toInt(1.45);
        defaultBorder = BorderSource.create((ObjectMappingTables) null, 0.0F, 0, Color2.EMPTY, 0.0F, false, false);
        // explicit is cleared before computeHash because the hash includes explicit, and every
        // setter runs ensureMutable.
        defaultBorder.setExplicit(false);
        defaultBorder.computeHash();
    }

    private Color2 color = Color2.EMPTY;
    private int lineStyle = 0;
    private float width;
    private boolean shadow;

    private boolean frame;
    private float space;
    private boolean explicit;
    private boolean inset;
    private boolean rounded;

    BorderSource(ObjectMappingTables cache, boolean readOnly)
    {
        super(cache);
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        // hashEquals must return true before the cast below runs, so the cast relies on that check
        // for any other object.
        if (!hashEquals(o))
        {
            return false;
        }

        BorderSource other = (BorderSource) o;
        BorderSource self = this;
        return self.width == other.width &&
                self.lineStyle == other.lineStyle &&
                ObjectUtil.areEqual(self.color, other.color) &&
                self.rounded == other.rounded &&
                self.shadow == other.shadow &&
                self.frame == other.frame &&
                self.space == other.space &&
                self.inset == other.inset &&
                self.explicit == other.explicit;
    }

    /**
     * Feeds the same nine fields that equals compares. A field added to only one of the two lets
     * equal borders hash differently, and cache lookups in normalize then miss.
     */
    @Override
    protected final void hashContent()
    {
        hashBoolean(this.shadow);
        hashBoolean(this.frame);
        hashBoolean(this.explicit);
        hashHashable(this.color);
        hashBoolean(this.rounded);
        hashInt(this.lineStyle);
        hashFloat(this.width);
        hashFloat(this.space);
        hashBoolean(this.inset);
    }

    final Color2 getColor()
    {
        return this.color;
    }

    final void setColor(Color2 value)
    {
        ensureMutable();
        // Stores value.copy() rather than value itself, so a null value throws here.
        this.color = value.copy();
    }

    final boolean isRounded()
    {
        return this.rounded;
    }

    final void setRounded(boolean value)
    {
        ensureMutable();
        this.rounded = value;
    }

    final int getLineStyle()
    {
        return this.lineStyle;
    }

    final void setLineStyle(int value)
    {
        ensureMutable();
        this.lineStyle = value;
    }

    final float getWidth()
    {
        return this.width;
    }

    final void setWidth(float value)
    {
        ensureMutable();
        this.width = value;
    }

    final boolean getShadow()
    {
        return this.shadow;
    }

    final void setShadow(boolean value)
    {
        ensureMutable();
        this.shadow = value;
    }

    final boolean isFrame()
    {
        return this.frame;
    }

    final void setFrame(boolean value)
    {
        ensureMutable();
        this.frame = value;
    }

    final float getSpace()
    {
        return this.space;
    }

    final void setSpace(float value)
    {
        ensureMutable();
        this.space = value;
    }

    final boolean isExplicit()
    {
        return this.explicit;
    }

    final void setExplicit(boolean value)
    {
        ensureMutable();
        this.explicit = value;
    }

    final boolean getInset()
    {
        return this.inset;
    }

    final void setInset(boolean value)
    {
        ensureMutable();
        this.inset = value;
    }

    /**
     * Visible when Border.hasOffset reports an offset for this line style, width and space.
     */
    final boolean isVisible()
    {
        BorderSource self = this;
        return Border.hasOffset(self.lineStyle, self.width, space);
    }

    /**
     * Converts the style width to int, doubles it with a left shift when shadow is set, then adds
     * space converted to int. For example, a style width converting to 2 with shadow on and a
     * space converting to 1 gives 2 << 1 = 4, plus 1, which is 5. An invisible border gives 0.
     */
    final int getPixelWidth()
    {
        if (this.isVisible())
        {
            int value = ObjectUtil.toInt(this.computeWidth());

            if (this.shadow)
            {
                value <<= 1;
            }

            return value + ObjectUtil.toInt(space);
        }

        return 0;
    }

    static int getDefaultWidth()
    {
        return defaultWidth;
    }

    /**
     * Null input throws. A border that has an owner and is not yet hashed is looked up in the
     * owner's cache10, and on a miss it is stored as its own entry so later equal borders resolve
     * to it. Any other border is returned unchanged.
     */
    static BorderSource normalize(BorderSource src)
    {
        if (src == null)
        {
            throw new IllegalArgumentException("src");
        }

        if (src.getOwner() != null && !src.isHashed())
        {
            BorderSource cached = ObjectUtil.getCached(src.getOwner().cache10, src);
            if (cached == null)
            {
                cached = src;
                ObjectUtil.putCached(src.getOwner().cache10, src, cached);
            }

            return cached;
        }

        return src;
    }

    /**
     * A null source gives a fresh border with no cache. Otherwise the owner and every field are
     * copied through the setters, and, unlike create, the result is not normalized.
     */
    static BorderSource copy(BorderSource other)
    {
        if (other == null)
        {
            return new BorderSource((ObjectMappingTables) null, false);
        }

        BorderSource border = new BorderSource(other.getOwner(), false);
        border.setColor(other.color);
        border.setWidth(other.width);
        border.setLineStyle(other.lineStyle);
        border.setShadow(other.shadow);
        border.setFrame(other.frame);
        border.setSpace(other.space);
        border.setExplicit(other.explicit);
        border.setInset(other.inset);
        border.setRounded(other.rounded);
        return border;
    }

    static BorderSource create(ObjectMappingTables cache, float width, int lineStyle, Color2 color, float space,
                               boolean shadow, boolean frame)
    {
        // inset and rounded default to false.
        return BorderSource.create(cache, width, lineStyle, color, space, shadow, frame, false, false);
    }

    static BorderSource create(ObjectMappingTables cache, float width, int lineStyle, Color2 color, float space,
                               boolean shadow, boolean frame, boolean inset, boolean rounded)
    {
        // explicit is not set here and keeps its field default of false.
        BorderSource border = new BorderSource(cache, false);
        border.setWidth(width);
        border.setLineStyle(lineStyle);
        border.setColor(color);
        border.setSpace(space);
        border.setShadow(shadow);
        border.setFrame(frame);
        border.setInset(inset);
        border.setRounded(rounded);

        return BorderSource.normalize(border);
    }

    private float computeWidth()
    {
        BorderSource border = this;
        // The drawn width depends on the line style as well as on the stored width.
        return Border.getStyleWidth(border.lineStyle, border.width);
    }
}
