package com.belvovio.signature.internal.c.a.s.internal.helpers;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Helpers for power-of-2 values.
 */
public class Power2 {
    // Number of times power2 can be halved before it reaches 1.
    public static int log2(int power2) {
        // Zero and negative values are rejected because shifting them never reaches 1.
        if (power2 <= 0) {
            throw new ArgumentOutOfRangeException("power2");
        }

        int power = 0;

        // Values that are not powers of two round down: 12 gives 3 (12, 6, 3, 1).
        while (power2 != 1) {
            power2 = (power2 >> 1);
            ++power;
        }

        return power;
    }
}
