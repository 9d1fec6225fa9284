package com.belvovio.signature.internal.io;

import com.belvovio.signature.internal.compat.lib.core.support.EnumBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Specifies the position in a stream to begin a seek operation.
 */
@Metadata
public final class SeekOrigin extends EnumBase {
    static {
        register(new EnumInfo(SeekOrigin.class, Integer.class) {
            {
                addConstant("Begin", 0L);
                addConstant("Current", 1L);
                addConstant("End", 2L);

            }
        });
    }
}
