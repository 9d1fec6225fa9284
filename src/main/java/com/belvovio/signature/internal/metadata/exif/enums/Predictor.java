/*
 * Names the predictor codes 1 and 2 and registers them as Nopredictionschemeused and
 * Horizontaldifferencing; the first registered name is longer than the constant
 * noPredictionScheme.
 */
package com.belvovio.signature.internal.metadata.exif.enums;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Predictor extends EnumBase
{
    public static final int noPredictionScheme = 1;
    public static final int horizontalDifferencing = 2;

    static
    {
        register(new ValueEnumInfo(Predictor.class, Integer.class)
        {
            {
                addValue("Nopredictionschemeused", 1);
                addValue("Horizontaldifferencing", 2);
            }
        });
    }

    private Predictor()
    {
    }
}
