/*
 * Abstract callback types with no result, taking five, three, two or no arguments. Each extends
 * BaseFilter and leaves invoke for the implementer.
 */
package com.belvovio.signature.internal.drawing.engine.core.imaging.delegates;

import com.belvovio.signature.internal.drawing.engine.core.runtime.BaseFilter;

public abstract class Actions
{

    /**
     * Type parameters map one to one, in order, onto the arguments of invoke.
     */
    public static abstract class Action5<T1, T2, T3, T4, T5> extends BaseFilter
    {
        public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
    }

    public static abstract class Action3<T1, T2, T3> extends BaseFilter
    {
        public abstract void invoke(T1 arg1, T2 arg2, T3 arg3);
    }

    public static abstract class Action2<T1, T2> extends BaseFilter
    {
        public abstract void invoke(T1 arg1, T2 arg2);
    }

    /**
     * The zero-argument form still uses the name invoke, unlike Func0.
     */
    public static abstract class Action0 extends BaseFilter
    {
        public abstract void invoke();
    }
}
