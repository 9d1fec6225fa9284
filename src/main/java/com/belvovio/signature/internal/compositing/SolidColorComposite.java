/*
 * Composite that stores a Color's ARGB value and passes it to a new SolidColorBlendContext on
 * every createContext call.
 */
package com.belvovio.signature.internal.compositing;

import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

public final class SolidColorComposite implements Composite {
    private int rgb;

    public SolidColorComposite(Color color) {
        // The alpha byte is kept here but never read by the blend context.
        this.rgb = color.getRGB();
    }

    @Override
    public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints) {
        return new SolidColorBlendContext(this.rgb, srcColorModel, dstColorModel, hints);
    }
}
