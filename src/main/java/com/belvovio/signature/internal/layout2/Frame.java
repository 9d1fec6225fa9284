/*
 * Extends a group so that each attaching child moves the frame's own offset forward by the widest
 * child width and moves every current child back by that same amount. It also holds a change
 * notifier region that callers set and read.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.resources2.ChangeNotifier;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class Frame extends Group2
{
    private ChangeNotifier region;

    @Override
    public void attachChild(Node2 child)
    {
        super.attachChild(child);

        //update offset
        setOffset(getOffset() + maxWidth);

        //move all
        Iterator<Element2> e = children.iterator();
        try
        {
            while (e.hasNext())
            {
                Element2 line = (Element2)e.next();
                line.setOffset(line.getOffset() - maxWidth);
            }
        }
        finally
        {
            // The iterator is disposed only if it implements the disposable interface; plain
            // iterators skip this step.
            if (TypeHelper.implementsType(e, IDisposable.class))
            {
                ((IDisposable)((e instanceof IDisposable) ? e : null)).dispose();
            }
        }

        setHeight(getHeight());
    }

    public final void setRegion(ChangeNotifier region)
    {
        this.region = region;
    }

    public final ChangeNotifier getRegion()
    {
        return this.region;
    }
}
