package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.StringFormatter;

/// Passes a value by reference.
public class Ref2<T>
{
    private T value;
    /**
     * Tracks setting separately from the value, so a value explicitly set to null still counts as
     * present.
     */
    private boolean valueSet = false;

    // Initializes a new instance of the Ref2 class without a value.
    public Ref2()
    {
    }

    ///// <summary>
    ///// Initializes a new instance of the <see cref="Ref2"/> class.
    ///// </summary>
    ///// <param name="value">The value.</param>
    public Ref2(T value)
    {
        this.setValue(value);
    }

    ///// <summary>
    ///// Gets the value.
    ///// </summary>
    ///// <value>The value.</value>
    public final T getValue()
    {
        return this.value;
    }

    ///// <summary>
    ///// Sets the value.
    ///// </summary>
    ///// <value>The value.</value>
    public final void setValue(T value)
    {
        this.value = value;
        this.valueSet = true;
    }

    ///// <summary>
    ///// Returns true if value has been set.
    ///// </summary>
    ///// <value>True if a value has been set</value>
    public final boolean hasValue()
    {
        return this.valueSet;
    }

    ///// <summary>
    ///// Used to extract values from the Ref2 class.
    ///// </summary>
    ///// <param name="arg">The reference.</param>
    ///// <returns>The value.</returns>
    public static <T> T valueOf(Ref2<T> arg)
    {
        return arg.value;
    }

    public static <T> Ref2<T> of(T value) {
        return new Ref2<T>(value);
    }

    ///// <summary>
    ///// Returns a string that represents this instance.
    ///// </summary>
    ///// <returns>A string that represents this instance.</returns>
    @Override
    public String toString()
    {
        // A missing or null value prints as an empty string rather than "null".
        return this.value == null ? StringFormatter.EMPTY : this.value.toString();
    }
}
