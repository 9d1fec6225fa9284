package com.belvovio.signature.internal.graphics.blend;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;

import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

/**
 * The base class for a blending context. A blending context contains all of
 * the state needed to perform the blending operation.
 */
public abstract class AbstractBlendContext implements CompositeContext
{
    /**
     * Shared state for the blend contexts. premultiplied decides which branch their compose
     * methods take.
     */
    ColorModel srcColorModel;
    ColorModel dstColorModel;
    RenderingHints hints;
    boolean premultiplied;

    /**
     * 25 of 255 is about 9.8%. Only a destination alpha above this counts as visible.
     */
    final int ALPHA_THRESHOLD = 25; //~10%

    /**
     * Constructs a blending context from
     * <code>ColorModels</code> for the source and destination,
     * and a <code>RenderingHints</code> hints.
     *
     * @param srcColorModel The {@link ColorModel} for the source.
     * @param dstColorModel The {@link ColorModel} for the destination.
     * @param hints         The RenderingHints object to control color
     *                      rendering.
     */
    AbstractBlendContext(ColorModel srcColorModel,
                         ColorModel dstColorModel, RenderingHints hints) {
        this.srcColorModel = srcColorModel;
        this.dstColorModel = dstColorModel;
        this.hints = hints;

        // Only a Boolean stored under Metafile.hintKey sets premultiplied. Null hints, a missing
        // hint or any other value leave it false.
        if (hints != null) {
            Object value;
            value = hints.get(Metafile.hintKey);
            if (value != null && value instanceof Boolean) {
                premultiplied = (Boolean) value;
            } else premultiplied = false;
        } else premultiplied = false;

    }

    /**
     * Releases resources allocated for a context.
     */
    @Override
    public void dispose() {
    }
}
