/*
 * Throws ArgumentNullException2 naming the argument when the checked object is null; any non-null
 * value passes with no effect.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.imaging.core.drawing.engine.exceptions.ArgumentNullException2;

final class Preconditions {
    public static void checkNotNull(Object notNull, String argumentName) {
        if (notNull == null) {
            throw new ArgumentNullException2(argumentName);
        }
    }
}
