/*
 * Pairs a boolean with a defined flag to represent a boolean that may be unset. Equality and
 * hashing use both fields, so an undefined false differs from a defined false. setValue and the
 * one-argument constructor mark the instance as defined. The no-argument constructor leaves it
 * undefined with value false. Clone and CloneTo copy both fields into a separate instance.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.helpers.Operators;
import com.belvovio.signature.internal.c.a.t.private_.helpers.Struct;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.BooleanHelper;

/**
 * Provides a nullable bool structure.
 */
public class NullableBool extends Struct<NullableBool>
{
    private boolean value;
    /**
     * False means no value is set. In that case value is false, unless the two-argument
     * constructor stored true.
     */
    private boolean defined;

    public NullableBool()
    {
    }

    public NullableBool(boolean value)
    {
        this(value, true);
    }

    /**
     * Allows an undefined instance that still carries true, such as (true, false). Equality treats
     * that instance as unequal to (false, false).
     */
    public NullableBool(boolean value, boolean defined)
    {
        this.value = value;
        this.defined = defined;
    }

    @Override
    public NullableBool Clone()
    {
        NullableBool result = new NullableBool();
        CloneTo(result);
        return result;
    }

    @Override
    public void CloneTo(NullableBool nullableBool)
    {
        nullableBool.value = value;
        nullableBool.defined = defined;
    }

    @Override
    public Object clone()
    {
        return Clone();
    }

    public final boolean equals(NullableBool nullableBool)
    {
        return getValue() == nullableBool.getValue() && isDefined() == nullableBool.isDefined();
    }

    @Override
    public boolean equals(Object nullableBool)
    {
        // An object of another type gives false. A matching object is compared through a clone,
        // field by field.
        if (Operators.isInstance(nullableBool, NullableBool.class))
        {
            NullableBool other = Operators.unbox(nullableBool, NullableBool.class).Clone();
            return (getValue() == other.getValue()) && (isDefined() == other.isDefined());
        }

        return false;
    }

    public static boolean equals(NullableBool left, NullableBool right)
    {
        return left.equals(right);
    }

    public final boolean getValue()
    {
        return value;
    }

    /**
     * Sets value and makes nullable instance defined.
     */
    public final void setValue(boolean value)
    {
        this.value = value;
        defined = true;
    }

    @Override
    public int hashCode()
    {
        // Combines both fields with the usual 17 and 31 factors, which keeps the hash consistent
        // with equals, since equals also compares both fields.
        int result = 17;
        result = 31 * result + BooleanHelper.hash(getValue());
        result = 31 * result + BooleanHelper.hash(isDefined());
        return result;
    }

    public final boolean isDefined()
    {
        return defined;
    }

    /**
     * Compares instances for equality.
     */

    public static boolean op_Equality(NullableBool left, NullableBool right)
    {
        // The right operand is cloned before the comparison. The result is the same as
        // equals(NullableBool) on the original operands.
        return left.equals(right.Clone());
    }

    /**
     * Compares instances for inequality.
     */

    public static boolean op_Inequality(NullableBool left, NullableBool right)
    {
        return !op_Equality(left, right);
    }

    @Override
    public String toString()
    {
        // An undefined instance prints a fixed decoded text instead of true or false.
        return isDefined() ? BooleanHelper.toString(getValue()) : StringDecoder
                .decode(new byte[]{});
    }

    /**
     * Converts instance to value type.
     */

    public static boolean to_Boolean(NullableBool nullableBool)
    {
        // Returns true only when the instance is defined and true. An undefined instance converts
        // to false, even if it holds true.
        return nullableBool.value && nullableBool.defined;
    }

    /**
     * Converts instance to nullable type.
     */

    public static NullableBool to_NullableBool(boolean value)
    {
        // Always produces a defined instance, through the one-argument constructor.
        return new NullableBool(value);
    }
}
