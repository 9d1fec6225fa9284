/*
 * Defines three integer modes and registers them with the Decoder base through a ValueEnumInfo for
 * Integer, mapping the names Empty, Xml and Runtime to 0, 1 and 2, the same values as the
 * constants.
 */
package com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.configuration;

import com.belvovio.signature.internal.thirdparty.imaging.barcode.internal.common.Decoder;

public class ExecutionMode extends Decoder {
    public static final int EMPTY = 0;
    public static final int XML = 1;
    public static final int RUNTIME = 2;

    static {
        register(new ValueEnumInfo(ExecutionMode.class, Integer.class) {
            {
                addValue("Empty", 0L);
                addValue("Xml", 1L);
                addValue("Runtime", 2L);
            }
        });
    }
}
