/*
 * Abstract callback types that return a value, taking two, one or no arguments. Each extends
 * BaseFilter.
 */
package com.belvovio.signature.internal.drawing.engine.core.imaging.delegates;

import com.belvovio.signature.internal.drawing.engine.core.runtime.BaseFilter;

public abstract class Functions
{

    /**
     * TResult comes last, after the input types, in the type parameter list.
     */
    public static abstract class Func2<T1, T2, TResult> extends BaseFilter
    {
        public abstract TResult invoke(T1 in1, T2 in2);
    }

    public static abstract class Func1<T, TResult> extends BaseFilter
    {
        public abstract TResult invoke(T input);
    }

    public static abstract class Func0<TResult> extends BaseFilter
    {
        /**
         * The zero-argument form names its method compute instead of invoke.
         */
        public abstract TResult compute();
    }

}
