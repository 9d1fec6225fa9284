/*
 * Three shared float constants: small tolerances of 1e-6 and 1e-5 and a limit of 100000.
 */
package com.belvovio.signature.internal.lib.imaging.core.internal.stroke;

public class Tolerances
{
    //region Named Tolerance Constants

    public static final float EPSILON = 1e-6f;

    public static final float TOLERANCE = 1e-5f;

    public static final float LARGE_LIMIT = 100000f;

    //endregion
}
