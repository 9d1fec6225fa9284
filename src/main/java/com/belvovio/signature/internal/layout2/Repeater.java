/*
 * Extends a group so that its child list repeats the stored children a whole number of times,
 * total divided by period, and its extent is the largest extent among those repeated children. Its
 * applyScale changes only its own total through the scale and leaves the children unscaled.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class Repeater extends Group2
{
    private int period;

    public final void setPeriod(int value)
    {
        period = value;
    }

    public final int getPeriod()
    {
        return period;
    }

    @Override
    public int getExtent()
    {
        // Gives 0 when there are no children or the repeat count is zero.
        int height = 0;
        Iterator<Element2> e = getChildren().iterator();
        try
        {
            while (e.hasNext())
            {
                Element2 child = (Element2)e.next();
                if (height < child.getExtent())
                {
                    height = child.getExtent();
                }
            }
        }
        finally
        {
            if (TypeHelper.implementsType(e, IDisposable.class))
            {
                ((IDisposable)((e instanceof IDisposable) ? e : null)).dispose();
            }
        }
        return height;
    }

    @Override
    public List<Element2> getChildren()
    {
        // Integer division drops a partial period, so total 25 with period 10 gives two copies; a
        // period of zero throws ArithmeticException.
        int count = getTotal() / period;
        List<Element2> result = new List<Element2>();
        for (int i = 0; i < count; i++)
            result.addRange(children);
        return result;
    }

    @Override
    public boolean applyScale(double ratio, int start, int length)
    {
        // Assumes initScale has been called before, since the scale is used without a null check.
        setTotal(getTotal() + scale.advance(ratio));
        return false;
    }
}
