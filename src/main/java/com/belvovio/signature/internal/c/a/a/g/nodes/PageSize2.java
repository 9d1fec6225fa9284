package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;

/**
 * Stores information about page size.
 */
@Metadata
public class PageSize2 extends CompositeElement
{
    private FloatSize size = FloatSize.empty.copy();
    private int pageIndex = 0;
    private boolean flagged = false;

    /**
     * Creates page size with the specified width and height for page with index 0.
     *
     * @param width  The width of the page.
     * @param height The height of the page.
     */
    public PageSize2(float width, float height)
    {
        // A page built from width and height alone always gets index 0.
        this(new FloatSize(width, height), 0);
    }

    /**
     * Creates page size for the specified page.
     *
     * @param pageSize The size of the page.
     * @param pageIndex The index of the page.
     */
    public PageSize2(FloatSize pageSize, int pageIndex)
    {
        // The size is copied into the page's own FloatSize rather than stored by reference.
        // setSize does the same.
        pageSize.copyTo(this.size);
        this.pageIndex = pageIndex;
    }

    /**
     * Gets the size of the page.
     *
     * @return The size of the page.
     */
    public FloatSize getSize()
    {
        return size;
    }

    /**
     * Copies the specified size into the size of the page.
     *
     * @param value The new size of the page.
     */
    public void setSize(FloatSize value)
    {
        value.copyTo(size);
    }

    /**
     * Gets the width of the page.
     *
     * @return The width of the page.
     */
    public float getWidth()
    {
        return size.getWidth();
    }

    /**
     * Gets the height of the page.
     *
     * @return The height of the page.
     */
    public float getHeight()
    {
        return size.getHeight();
    }

    /**
     * Gets the width of the page in pixels.
     *
     * @return The width of the page in pixels.
     */
    public int getPixelWidth()
    {
        // The width is in points and is converted and rounded to whole pixels on every call.
        // Nothing is cached.
        return UnitConverter.pointsToRoundedPixels(getWidth());
    }

    /**
     * Gets the height of the page in pixels.
     *
     * @return The height of the page in pixels.
     */
    public int getPixelHeight()
    {
        return UnitConverter.pointsToRoundedPixels(getHeight());
    }

    /**
     * Gets the index of the page.
     *
     * @return The index of the page.
     */
    public int getPageIndex()
    {
        return pageIndex;
    }

    /**
     * Gets a value indicating whether this instance is flagged.
     *
     * @return true if this instance is flagged; otherwise, false.
     */
    public boolean isFlagged()
    {
        return flagged;
    }

    public void setFlagged(boolean value)
    {
        flagged = value;
    }

    @Override
    public void accept(ElementVisitor visitor)
    {
        if (this.isVisible())
        {
            visitor.visit(this);
            // leave runs on the normal path and also before rethrowing a BlockElement raised while
            // walking children, so visit and leave stay paired. Any other exception skips leave.
            try
            {
                super.accept(visitor);
            }
            catch(BlockElement __dummyFinalizedLocal)
            {
                visitor.leave(this);
                throw __dummyFinalizedLocal;
            }

            visitor.leave(this);
        }
    }

    @Override
    public String toString()
    {
        return StringUtils.format("ApsPage Size = \"{0}\"", new Object[] { size });
    }
}
