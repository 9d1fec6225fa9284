/*
 * Defines four named compression constants, 0 through 3, by registering with EnumBase a definition
 * backed by Short when the class is first initialized.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.thirdparty.imaging.core.system.EnumBase;

public final class CompressionType2 extends EnumBase {

    private CompressionType2() {
    }

    static {
        register(new Definition(CompressionType2.class, Short.class) {
            {
                addConstant("Raw", 0l);
                addConstant("RLE", 1l);
                addConstant("ZipWithoutPrediction", 2l);
                addConstant("ZipWithPrediction", 3l);
            }
        });
    }
}
