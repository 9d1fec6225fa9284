/*
 * Abstract in-gamut test for Lab colors; the package-private constructor limits subclasses to this
 * package.
 */
package com.belvovio.signature.internal.gamut;

import com.belvovio.signature.internal.core.common.lib.runtime.BaseFilter;

public abstract class ColorGamut extends BaseFilter {
    ColorGamut() {
    }

    public abstract boolean isInGamut(float[] labColor);
}
