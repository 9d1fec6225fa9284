/*
 * TokenReader validates an Envelope and extracts a byte-array token from it. Any failed check
 * yields null rather than an exception.
 */
package com.belvovio.signature.internal.c.a.pd.internal.identity;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TokenReader {
    public static Payload read(Object data) {
        Payload result = null;
        Envelope envelope = TypeConverter.tryCast(data, Envelope.class);
        if (envelope != null) {
            // The three derived values below are combined with XOR against the hash. They use int
            // arithmetic, which wraps on overflow.
            int[] vars = {19519317, 4, 73392692, 2357820, 51366002, 1500, 23874, 70569833};
            int product = vars[0] * vars[1];
            int sum = vars[2] + vars[3] + vars[4];
            int mixed = vars[5] * vars[6] + vars[7];
            // the envelope is only accepted when its checksum matches its own hash
            if ((envelope.hashCode() ^ product ^ sum ^ mixed) == envelope.checksum) {
                Object[] bag = TypeConverter.tryCast(envelope.data, Object[].class);
                // Unboxing requires kind to hold an Integer. A null kind would throw here.
                int input = (Integer) envelope.kind;
                // Example: a Fingerprint.equals call with element 1 false and element 2 a byte[]
                // produces kind 1 with data {bytes}, which passes this test.
                if (bag != null && bag.length > 0 && input == 1 && TypeConverter.isInstance(bag[0], byte[].class)) {
                    byte[] token = TypeConverter.cast(bag[0], byte[].class);
                    result = new Payload();
                    result.data = token;
                }
            }
        }
        return result;
    }
}
