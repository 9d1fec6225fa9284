/*
 * Registry of ImageHandler instances, filled from service providers when it is constructed and by
 * later register or addHandler calls. Handlers are stored in a type-keyed map and in a list that
 * is re-sorted after every addition, highest priority first. findHandler walks that list, so among
 * handlers that accept the input, the one with the highest priority is returned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.services.ServiceProviders;

import java.util.Comparator;
import java.util.Iterator;

public class HandlerRegistry implements Comparator
{
	private int count;
	private Dictionary2<ReflectedType, ImageHandler> handlerByType = new Dictionary2<ReflectedType, ImageHandler>();
	private GenericList<ImageHandler> handlers = new GenericList<ImageHandler>();

    /**
     * The order is descending. For priorities 1 and 5, comparing the 1-handler with the 5-handler
     * returns 1, which places the 5-handler first.
     */
    public int compareHandlers(ImageHandler a, ImageHandler b)
    {
        if (a.getPriority() < b.getPriority())
        {
            return 1;
        }
        else if (a.getPriority() > b.getPriority())
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }

    public HandlerRegistry()
    {
        loadHandlers();
    }

    /**
     * Loads the type by name and calls its no-argument constructor. Because addHandler is inside
     * the try, a failure there is also reported as the name not being an ImageHandler, as are a
     * missing class and a failed cast.
     */
    public void register(String theX)
    {
        try
        {
            ReflectedType type = ReflectedType.getTypeByName(theX);
            ImageHandler handler = (ImageHandler)type.getConstructor(ReflectedType.EMPTY_TYPES).invoke((Object[]) null);
            addHandler(handler);
        }
        catch (RuntimeException e)
        {
            throw new ArgumentException3(StringHelper.concat(new String[]{theX, " is not an ImageHandler"}));
        }
    }

    public void addHandler(ImageHandler handler)
    {
        ReflectedType type = handler.getType();
        handlerByType.addItem(type, handler);
        handlers.addItem(handler);
        // Sorting after each insertion keeps findHandler's first-match order tied to priority at
        // all times.
        handlers.sort(this);
        count += 1;
    }

    /**
     * Returns null when no handler supports the stream and header, including when the registry is
     * empty.
     */
    public ImageHandler findHandler(IDoubleTimeline stream, ImageBase header)
    {
        ImageHandler current;
        for(ImageHandler currentItem : this.handlers)
        {
            current = currentItem;
            if(current.supports(stream, header))
            {
                return current;
            }
        }
        return null;
    }

    private void loadHandlers()
    {
        // A null iterator means no providers are available, and the registry starts empty.
        Iterator iterator = ServiceProviders.providers(ImageHandler.class);
        if (iterator != null)
        {
            while (iterator.hasNext())
            {
                ImageHandler handler = (ImageHandler) iterator.next();
                try
                {
                    addHandler(handler);
                }
                catch (ArgumentException3 e)
                {
                    // The ArgumentException3 is wrapped unchecked, so it propagates out of the
                    // constructor.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public int compare(Object x, Object y) {
        return compareHandlers((ImageHandler) x, (ImageHandler) y);
    }
}
