/*
 * Holds a string built from three longs and overrides equals so that an Object[] argument of three
 * or more elements triggers side effects. In that case it builds an Envelope with a flag taken
 * from the second element, wraps the third element as payload, sets a checksum, and passes the
 * first element and the envelope to LicenseSetter.setVentureLicense. After that, and for any other
 * argument, the answer comes from the base class comparison. The copy and clone methods create a
 * default token and then overwrite its value with this one's.
 */
package com.belvovio.signature.internal.c.a.pd.internal.licensing;

import com.belvovio.signature.internal.c.a.pd.internal.tex2.LicenseSetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Token whose equals call hands an encapsulated value to LicenseSetter.
 */
public class StateToken extends BaseObject {

    private String value;

    public StateToken() {
        // Chains to the three-long constructor with fixed numbers, so every default token gets the
        // same value.
        this(7223016174935324260L, 8234333628743876016L, 2706622024621293743L);
    }

    /**
     * Builds the token value from the decimal forms of three numbers.
     * @param param1 First number.
     * @param param2 Second number.
     * @param param3 Third number.
     */
    public StateToken(long param1, long param2, long param3) {
        // Concatenates the values with no separator and keeps minus signs; for example, (1, 23,
        // -4) gives "123-4", and so does (12, 3, -4).
        value = Long.toString(param1) + Long.toString(param2) + Long.toString(param3);
    }

    @Override
    public boolean equals(Object obj) {
        Object[] at = TypeConverter.cast(obj, Object[].class);
        // A non-array argument or a shorter array goes straight to the base comparison with no
        // side effects.
        if (at == null || at.length < 3)
            return super.equals(obj);

        Object[] flags = new Object[] { null };

        {
            // For example, a true second element stores boxed 2 and false stores boxed 1.
            flags[0] = TypeConverter.box(TypeConverter.castPrimitive(at[1], boolean.class) ? 2 : 1);
        }

        {
            Envelope env = new Envelope();
            env.value = flags[0];
            env.payload = new Object[] { at[2] };

            // Computed only after the value and payload are set, from the envelope's hashCode
            // XORed with three fixed constants.
            env.checksum =
                    (env.hashCode() ^ new int[]{0x75de46f, 0x46ab81, 0xe0a784}[0] ^ new int[]{0x75de46f, 0x46ab81, 0xe0a784}[1] ^
                            new int[]{0x75de46f, 0x46ab81, 0xe0a784}[2]);

            LicenseSetter.setVentureLicense(at[0], env);
        }

        {
            // scale returns only the product of its first and third arguments, and that result is
            // discarded here.
            scale(99.0F, -1, 466.21F, this.value, "rem", "out", 574, 1.2);
        }

        // The equality answer never depends on the array contents handled above.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Delegates to the base class, keeping hashCode consistent with the base equality used by
        // equals.
        return super.hashCode();
    }

    public static float scale(float a, int b, float ordinal, String x, String y, String z, int ordinal2, double mult) {
        return a * ordinal;
    }

    /**
     * Copies this token's value into the given token.
     */
    public void copyTo(StateToken obj)
    {
        obj.value = this.value;
    }

    /**
     * Does shallow copy of this object.
     *
     * @return the copy
     */
    public StateToken copy()
    {
        // The default constructor's value is replaced at once by copyTo.
        StateToken clone = new StateToken();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    /**
     * Throws NullPointerException when obj1 is null.
     */
    public static boolean isEqual(StateToken obj1, StateToken obj2) {
        return obj1.equals(obj2);
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object obj)
    {
        // A non-StateToken argument throws ClassCastException.
        copyTo((StateToken) obj);
    }
}
