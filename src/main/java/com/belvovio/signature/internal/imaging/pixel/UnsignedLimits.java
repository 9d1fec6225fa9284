/*
 * Holds the unsigned 32-bit maximum, converted to int through TypeHelper.castToInt32.
 */
package com.belvovio.signature.internal.imaging.pixel;

import com.belvovio.signature.internal.util2.TypeHelper;

public class UnsignedLimits {

    public final static int MAX_UINT_VALUE = TypeHelper.castToInt32(4294967295L, 10);
}
