package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Pen with one flag that selects one of two fixed stroke setups; equality and hash code depend
 * only on that flag.
 */
public class FlaggedPen {

    public boolean getFlag() {
        return flag;
    }

    protected boolean flag;

    /**
     * Initializes a new instance of the FlaggedPen class.
     * 
     * @param flag the flag.
     */
    public FlaggedPen(boolean flag)
    {
        this.flag = flag;
    }

    /**
     * Initializes a new instance of the FlaggedPen class as a copy of another one.
     * 
     * @param other the other.
     */
    public FlaggedPen(FlaggedPen other)
    {
        flag = other.flag;
    }

    /**
     * Applies the style of this pen to the context.
     * 
     * @param context the context.
     */
    public void applyTo(RenderContext2 context)
    {
        FlaggedPen.applyStyle(context, flag);
    }

    /**
     * Applies the style.
     * 
     * @param context the context.
     * @param dashed selects the second set of stroke settings.
     */
    protected static void applyStyle(RenderContext2 context, boolean dashed)
    {
        Debug2.assertTrue(context != null);

        // Text alignment gets the same value in both branches.
        context.setTextAlign(3);
        // Each branch sets both stroke style and line join, so nothing from an earlier call to the
        // same context carries over.
        if (dashed)
        {
            context.setStrokeStyle(5);
            context.setLineJoin(7);
        }
        else
        {
            context.setStrokeStyle(1);
            context.setLineJoin(5);
        }
    }

    /**
     * Determines whether the specified object is equal to this instance.
     * 
     * @param obj The object to compare with this instance.
     * @return <c>true</c> if the specified object is equal to this instance; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (null != obj)
        {
            // Equality compares only the flag.
            return flag == TypeHelper.<FlaggedPen>cast(obj, FlaggedPen.class).getFlag();
        }
        return false;
    }

    /**
     * Returns a hash code for this instance.
     * 
     * @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table. 
     */
    @Override
    public int hashCode()
    {
        // The hash depends only on the flag, matching equals.
        return BooleanHelper.toInt(flag);
    }
}
