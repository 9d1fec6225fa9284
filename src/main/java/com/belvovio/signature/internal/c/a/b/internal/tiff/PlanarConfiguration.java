package com.belvovio.signature.internal.c.a.b.internal.tiff;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

/**
 * An enumerated type that describes how the components of each pixel are stored in the file.
 * <p>
 * If SamplesPerPixel is 1, PlanarConfiguration is irrelevant, and need not be included.
 */
public final class PlanarConfiguration extends Decoder {
    public static final int CONTIGUOUS = 1;
    public static final int SEPARATE = 2;

    static {
        // 1 stores the components of each pixel together. 2 stores each component in its own
        // plane.
        register(new ValueEnumInfo(PlanarConfiguration.class, Integer.class) {{
            addValue("Contiguous", 1);
            addValue("Separate", 2);
        }});
    }

    private PlanarConfiguration() {
    }
}
