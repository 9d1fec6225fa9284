// Stand-in for the embedded .NET-style runtime's lang.Struct (base of ported value types, copied by Clone/CloneTo).
package com.belvovio.signature.internal.c.a.ms.lang;

/**
 * Base of a ported .NET value type. Value semantics are kept by copying: {@link #Clone()} makes an
 * independent copy, {@link #CloneTo(Object)} copies this value's state into another instance.
 *
 * @param <T> the value type itself
 */
public abstract class Struct<T> {

    protected Struct() {
    }

    /**
     * An independent copy of this value.
     */
    public abstract T Clone();

    /**
     * Copies this value's state into {@code to}.
     */
    public abstract void CloneTo(T to);
}
