/*
 * Adapts the generic record-processing hook to alpha-blend records: process narrows each record to
 * AlphaBlendRecord and passes it, with the same context, to the subclass's renderGroup. Subclasses
 * also inherit blendPixel, a per-pixel compositing helper that reads its constant alpha and alpha
 * format from a BlendRecord.
 */
package com.belvovio.signature.internal.rendering8;

import com.belvovio.signature.internal.c.a.s.internal.metafile.AlphaBlendRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BlendRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class AlphaBlendHandler extends BlendRenderer {
    protected AlphaBlendHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    protected abstract void renderGroup(AlphaBlendRecord rec, RenderContext context);

    @Override
    public void process(RecordHeader record, RenderContext context) {
        // The cast throws ClassCastException for any other record type, so callers must route only
        // AlphaBlendRecord instances here.
        renderGroup((AlphaBlendRecord) record, context);
    }

    // Blends two ARGB pixels by the record's constant alpha; alpha format 0 ignores the source alpha.
    protected final long blendPixel(long src, long dst, BlendRecord info, boolean alpha) {
        // Only the low 32 bits of each long are read, as alpha (bits 24-31), red, green and blue
        // bytes.
        int srcA = (int) ((src >> 24) & 0xFF);
        int dstA = (int) ((dst >> 24) & 0xFF);
        int srcR = (int) ((src >> 16) & 0xFF);
        int dstR = (int) ((dst >> 16) & 0xFF);
        int srcG = (int) ((src >> 8) & 0xFF);
        int dstG = (int) ((dst >> 8) & 0xFF);
        int srcB = (int) ((src >> 0) & 0xFF);
        int dstB = (int) ((dst >> 0) & 0xFF);

        // Constant alpha maps to a 0..1 weight, e.g. 128 gives about 0.502.
        float factor = (info.getSrcConstantAlpha() & 0xFF) / 255f;
        if (info.getAlphaFormat() == 0) {
            // Plain linear mix per channel, e.g. srcR 200, dstR 100, factor 0.5 gives 150 before
            // TypeHelper.toChannel.
            int red = TypeHelper.toChannel((srcR & 0xFF) * factor + (dstR & 0xFF) * (1f - factor), 13);
            int green = TypeHelper.toChannel((srcG & 0xFF) * factor + (dstG & 0xFF) * (1f - factor), 13);
            int blue = TypeHelper.toChannel((srcB & 0xFF) * factor + (dstB & 0xFF) * (1f - factor), 13);
            if (alpha) {
                int nowAlpha = TypeHelper.toByte((srcA & 0xFF) * factor + (dstA & 0xFF) * (1f - factor), 13);
                // Masking with 0xFFFFFFFFL stops the int's sign bit from spreading into the upper
                // half of the long when alpha is 128 or more.
                return (long)(((nowAlpha & 0xFF) << 24) | (red << 16) | (green << 8) | (blue << 0)) & 0xFFFFFFFFL;
            }

            // Without the alpha flag the result is always fully opaque.
            return (long)((0xFF << 24) | (red << 16) | (green << 8) | (blue << 0)) & 0xFFFFFFFFL;
        } else {
            // Here source colour is scaled by the constant weight, and the destination is kept in
            // proportion to the source pixel's own transparency: srcA 255 drops the destination
            // entirely, srcA 0 adds all of it.
            float srcPremultRed = (srcR & 0xFF) * factor;
            float srcPremultGreen = (srcG & 0xFF) * factor;
            float srcPremultBlue = (srcB & 0xFF) * factor;

            int red = TypeHelper.toChannel(srcPremultRed + (1 - (srcA & 0xFF) / 255f) * (dstR & 0xFF), 13);
            int green = TypeHelper.toChannel(srcPremultGreen + (1 - (srcA & 0xFF) / 255f) * (dstG & 0xFF), 13);
            int blue = TypeHelper.toChannel(srcPremultBlue + (1 - (srcA & 0xFF) / 255f) * (dstB & 0xFF), 13);

            if (alpha) {
                // Output alpha uses the same rule: scaled source alpha plus the destination alpha
                // weighted by what the source leaves uncovered.
                float nowAlphaSrc = TypeHelper.toChannel((srcA & 0xFF) * factor, 13);
                int nowAlpha = TypeHelper.toByte(nowAlphaSrc + (1f - nowAlphaSrc / 255f) * (dstA & 0xFF), 13);
                return (long)(((nowAlpha & 0xFF) << 24) | (red << 16) | (green << 8) | (blue << 0)) & 0xFFFFFFFFL;
            }

            return (long)(0xFF000000 | (red << 16) | (green << 8) | (blue << 0)) & 0xFFFFFFFFL;
        }
    }
}
