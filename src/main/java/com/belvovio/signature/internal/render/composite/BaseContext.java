/*
 * Holds what the composite contexts share: both color models, the rendering hints, and the
 * antialias flag and alpha threshold that subclasses read while composing.
 */
package com.belvovio.signature.internal.render.composite;

import com.belvovio.signature.internal.render.keys.HintKeys;

import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

/// <summary>
/// Base context.
/// </summary>
public abstract class BaseContext implements CompositeContext {
    ColorModel srcModel;
    ColorModel dstModel;
    RenderingHints hints;
    /**
     * True only when the hints hold a Boolean true under HintKeys.ANTIALIAS; null hints, a missing
     * key or any other value type give false.
     */
    boolean antialias;
    /**
     * Destination alpha at or below this value is treated as empty by the contexts that compare
     * against it.
     */
    final int alphaThreshold = 25;

    BaseContext(ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
        this.srcModel = srcModel;
        this.dstModel = dstModel;
        this.hints = hints;

        if (hints != null) {
            Object value = hints.get(HintKeys.ANTIALIAS);
            if ((value == null) || !(value instanceof Boolean)) {
                antialias = false;
            } else {
                antialias = (boolean) value;
            }
        } else {
            antialias = false;
        }
    }

    /**
     * Nothing is held that needs releasing.
     */
    @Override
    public void dispose() {
    }
}
