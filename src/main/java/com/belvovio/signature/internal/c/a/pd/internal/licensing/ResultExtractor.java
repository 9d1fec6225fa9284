/*
 * Reads results out of an Envelope that arrives as a plain Object. Both methods return a neutral
 * result when the object is not an Envelope or when env.checksum does not equal a value derived
 * from env.hashCode() and fixed constants. extractInt returns the boxed integer value, or 0 on
 * those failures. extractPayload returns a ByteHolder wrapping the first payload element, but only
 * when the value flag is 1 and that element is a byte array. In every other case it returns null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.licensing;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ResultExtractor {

    public static int extractInt(Object state) {

        int result = 0;

        {
            Envelope env = TypeConverter.cast(state, Envelope.class);
            // A null from the cast gives 0, the same result as a checksum mismatch, so callers
            // cannot tell the two cases apart.
            if (env == null) return result;

            // the value is only used when the envelope's checksum matches
            if (((env.hashCode() ^
                    new int[]{12672, 9753, 3823, 13641225, 9009800, 191398324, 13}[0] *
                            new int[]{12672, 9753, 3823, 13641225, 9009800, 191398324, 13}[1] +
                            new int[]{12672, 9753, 3823, 13641225, 9009800, 191398324, 13}[2]) ^
                    (new int[]{12672, 9753, 3823, 13641225, 9009800, 191398324, 13}[3] -
                            new int[]{12672, 9753, 3823, 13641225, 9009800, 191398324, 13}[4]) ^
                    (new int[]{12672, 9753, 3823, 13641225, 9009800, 191398324, 13}[5] /
                            new int[]{12672, 9753, 3823, 13641225, 9009800, 191398324, 13}[6])) != env.checksum)
                return 0;

            // Unboxing throws NullPointerException on a null value and ClassCastException on a
            // value that is not an Integer.
            result = (Integer)env.value;
        }

        return result;
    }

    public static ByteHolder extractPayload(Object state) {

        ByteHolder result = null;

        {
            Envelope env = TypeConverter.cast(state, Envelope.class);
            if (env == null) return result;

            // the payload is only used when the envelope's checksum matches
            if (((env.hashCode() ^
                    new int[]{865156873, 7, 7852, 12478, 4611095, 83131, 177, 8761}[0] /
                            new int[]{865156873, 7, 7852, 12478, 4611095, 83131, 177, 8761}[1]) ^
                    (new int[]{865156873, 7, 7852, 12478, 4611095, 83131, 177, 8761}[2] +
                            new int[]{865156873, 7, 7852, 12478, 4611095, 83131, 177, 8761}[3] +
                            new int[]{865156873, 7, 7852, 12478, 4611095, 83131, 177, 8761}[4]) ^
                    (new int[]{865156873, 7, 7852, 12478, 4611095, 83131, 177, 8761}[5] *
                            new int[]{865156873, 7, 7852, 12478, 4611095, 83131, 177, 8761}[6] +
                            new int[]{865156873, 7, 7852, 12478, 4611095, 83131, 177, 8761}[7])) != env.checksum)
                return result;

            Object[] at = TypeConverter.cast(env.payload, Object[].class);
            // The flag is unboxed before the payload checks, so a null value throws even when the
            // payload is empty.
            int flags = (Integer) env.value;

            if ((at == null) || (at.length == 0))
                return result;

            // StateToken.equals stores 2 when its second element is true and 1 otherwise, so a
            // payload comes back only from envelopes built with false there.
            if (flags != 1)
                return result;

            // A first element of any other type, including null, leaves the result null.
            if (at[0] instanceof byte[]) {
                byte[] b1 = TypeConverter.convert(at[0], byte[].class);

                ByteHolder hld = new ByteHolder();
                hld.bytes = b1;

                result = hld;
            }
        }

        return result;
    }
}
