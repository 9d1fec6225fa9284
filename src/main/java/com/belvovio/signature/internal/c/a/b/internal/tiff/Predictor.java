package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * Predictors values.
 * <p>
 * Any LZW-compressed data is likely to benefit from prediction.
 * The predictor causes changes within each row which make more repetitive patterns than a strict LZW would find otherwise.
 */
public final class Predictor extends Decoder {
    public static final int NONE = 1;
    public static final int HORIZONTAL = 2;

    static {
        // 1 leaves samples unchanged. 2 stores each sample as its difference from the previous one
        // in the row.
        register(new ValueEnumInfo(Predictor.class, Integer.class) {{
            addValue("None", 1);
            addValue("Horizontal", 2);
        }});
    }

    private Predictor() {
    }
}
