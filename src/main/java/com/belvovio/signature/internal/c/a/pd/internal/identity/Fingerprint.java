/*
 * Fingerprint holds a string built by concatenating three formatted long values. Any null part is
 * replaced by a fixed default. Its equals override also acts as a registration hook. When the
 * argument is an Object array of at least three elements, it stores an Envelope in the
 * IdentityCache singleton, keyed by element 0. The comparison itself is still left to the base
 * class. Copies share the source's value string and ignore the defaults a new instance starts
 * with.
 */
package com.belvovio.signature.internal.c.a.pd.internal.identity;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Fingerprint extends BaseObject {
    /**
     * Set once by a constructor and then only replaced through copyValueTo. It is not consulted by
     * equals or hashCode.
     */
    private String value;

    public static boolean isEqual(Fingerprint left, Fingerprint right) {
        return left.equals(right);
    }

    public static float multiply(float amount, int offset, float factor, String name, String first, String second, float margin, boolean flag) {
        return amount * factor;
    }

    public Fingerprint() {
        this(850921394199110691L, 206660429436363589L,
                379858084183290896L);
    }

    public Fingerprint(Long first, Long second, Long third) {
        this.value = StringHelper.concat(new String[]{
                LongHelper.format((first == null) ? 850921394199110691L : first),
                LongHelper.format((second == null) ? 206660429436363589L : second),
                LongHelper.format((third == null) ? 379858084183290896L : third)});
    }

    @Override
    public boolean equals(Object input) {
        // A non-array argument skips registration entirely and falls through to the base
        // comparison.
        Object[] parts = TypeConverter.tryCast(input, Object[].class);
        if (parts != null) {
            if (parts.length >= 3) {
                int crc = 0x4A75D54 ^ 0x793A4E2 ^ 0x6573E21;
                Envelope envelope = new Envelope();
                // Element 1 picks the kind: true gives 2 and false gives 1. TokenReader only turns
                // kind 1 envelopes into payloads.
                envelope.kind = TypeConverter.tryCastPrimitive(parts[1], boolean.class).booleanValue() ? 2 : 1;
                envelope.data = new Object[]{parts[2]};
                // The checksum is the envelope's own hash XORed with the three constants combined
                // above.
                envelope.checksum = envelope.hashCode() ^ crc;
                Object key = parts[0];
                // A null key skips caching. IdentityCache.put also rejects keys that are not one
                // of its accepted types.
                if (key != null) {
                    IdentityCache.getInstance().put(envelope, key);
                }
                multiply(35.0F, 0, 23.45F, this.value, "matrix", "param", 234.0F, false);
            }
        }
        // The cache side effect has already happened by this point, whatever the base class
        // returns.
        return super.equals(input);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void copyValueTo(Fingerprint target) {
        target.value = value;
    }

    public Fingerprint copy() {
        // The default constructor's value is overwritten at once, so the copy ends up with this
        // instance's value.
        Fingerprint result = new Fingerprint();
        copyValueTo(result);
        return result;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyValueTo((Fingerprint) target);
    }
}
