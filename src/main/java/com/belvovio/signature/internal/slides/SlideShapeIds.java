/*
 * Tracks shapes by id for one slide and seeds the next free id from the placeholders of the slide
 * it inherits from. The slide kind decides where to look: a master or handout master has no
 * parent, a layout reads its master, and a normal slide reads its layout. Any other BaseSlide
 * makes findShape and resolveInitialId throw InvalidOperationException. The constructor runs that
 * lookup once, so the slide must already be linked to its parent when this object is made.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationStyle;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class SlideShapeIds
{
    private final BaseSlide getSlide;
    private final PresentationStyle shapeProvider;
    /**
     * Returned directly by getShapes, so callers edit this map in place.
     */
    private final Dictionary<Integer, Shape> shapesById = new Dictionary<Integer, Shape>();
    private long nextId;

    public SlideShapeIds(BaseSlide slide, PresentationStyle shapeProvider)
    {
        if (slide == null)
        {
            throw new ArgumentNullException("slide");
        }

        // Fields are set before the next id is computed, because that step reads the slide through
        // getSlide(). The next id is the highest parent placeholder index plus one: 7 gives 8, a
        // master or a parent without placeholders gives 1, and 0xFFFFFFFF wraps to 0.
        this.getSlide = slide;
        this.shapeProvider = shapeProvider;
        // ids are unsigned 32-bit values, so the increment wraps around
        this.setNextId((resolveInitialId() & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL);
    }

    public final BaseSlide getSlide()
    {
        return this.getSlide;
    }

    public final boolean isSlide()
    {
        return TypeHelper.isInstance(getSlide(), Slide.class);
    }

    public final boolean isLayoutSlide()
    {
        return TypeHelper.isInstance(getSlide(), LayoutSlide.class);
    }

    public final boolean isMasterSlide()
    {
        return TypeHelper.isInstance(getSlide(), MasterSlide.class);
    }

    public final boolean isMasterHandoutSlide()
    {
        return TypeHelper.isInstance(getSlide(), MasterHandoutSlide.class);
    }

    public final Dictionary<Integer, Shape> getShapes()
    {
        return this.shapesById;
    }

    public final long getNextId()
    {
        return this.nextId;
    }

    public final void setNextId(long value)
    {
        this.nextId = value;
    }

    /**
     * The index is passed unchanged to l0 on the parent slide; masters have no parent and return
     * null.
     */
    public final Shape findShape(final byte index)
    {
        if (isMasterSlide() || isMasterHandoutSlide())
        {
            return null;
        }
        else if (isLayoutSlide())
            return ((BaseSlide) ((LayoutSlide) getSlide()).getMasterSlide()).l0(index);
        else if (isSlide())
            return ((BaseSlide) ((Slide) getSlide()).getLayoutSlide()).l0(index);
        throw new InvalidOperationException();
    }

    public final long resolveInitialId()
    {
        if (isMasterSlide() || isMasterHandoutSlide())
        {
            return 0;
        }
        else if (isLayoutSlide())
            return getMaxPlaceholderIndex((BaseSlide) ((LayoutSlide) getSlide()).getMasterSlide());
        else if (isSlide())
            return getMaxPlaceholderIndex((BaseSlide) ((Slide) getSlide()).getLayoutSlide());
        else
            throw new InvalidOperationException();
    }

    private List<Shape> collectPlaceholders(BaseSlide slide)
    {
        List<Shape> aList = new List<Shape>();

        Iterator iterator = slide.yw().iterator();
        try
        {
            while (iterator.hasNext())
            {
                Shape shape = (Shape) iterator.next();
                // Only shapes with a non-null placeholder are kept, in iteration order.
                if (!((Placeholder) shape.getPlaceholder() == null))
                {
                    aList.addItem(shape);
                }
            }
        }
        finally
        {
            // The iterator is disposed in finally, even when a cast or lookup throws, provided it
            // implements IDisposable.
            if (TypeHelper.isOfType(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        return aList;
    }

    private long getMaxPlaceholderIndex(BaseSlide slide)
    {
        return findMaxIndex(collectPlaceholders(slide));
    }

    private long findMaxIndex(List<Shape> placeholders)
    {
        // Starting at 0 means an empty list yields 0.
        long maxIndex = 0;

        Iterator<Shape> iterator = placeholders.iterator();
        try
        {
            while (iterator.hasNext())
            {
                Shape shape = iterator.next();
                // indices are compared as unsigned 32-bit values
                if ((shape.getPlaceholder().getIndex() & 0xFFFFFFFFL) > (maxIndex & 0xFFFFFFFFL))
                {
                    // Because of the unsigned comparison, an index of -1 ranks above every other
                    // index and becomes the maximum.
                    maxIndex = shape.getPlaceholder().getIndex();
                }
            }
        }
        finally
        {
            if (TypeHelper.isOfType(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        return maxIndex;
    }
}
