/*
 * Builds, once in the constructor, an in-place BlockProcessor per scan component id that fills the
 * missing samples of a 2x2 block, chosen by comparing the component's horizontal and vertical
 * factors with the palette maxima. getUpsampler then only looks the processor up. Every processor
 * writes at offset + position * stride with one shared stride, so the caller's sample buffer must
 * use that row stride.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;
import com.belvovio.signature.internal.core.imaging.base.internal.encoding.EncodingMode;

public class ComponentUpsamplers {
    private final Dictionary2<Integer, BlockProcessor> upsamplers;

    public ComponentUpsamplers(final DecoderContext context) {
        upsamplers = new Dictionary2<>();
        
        // Row stride of the sample buffer, derived from the palette width (low 16 bits, unsigned)
        // and the maximum horizontal factor; processors add it to reach the sample directly below.
        int stride = EncodingMode.computeStride(context.getPalette().getWidth() & 0x0000FFFF, context.getPalette().getMaxHorizontal());
        
        for (int index = 0; index < context.getQuantTable().componentIds.length; index++) {
            int componentId = context.getQuantTable().componentIds[index];

            BlockHeader component = null;
            // Finds the first palette component whose guard-bits byte, read unsigned, equals the
            // scan's component id.
            for (int j = 0; j < context.getPalette().getComponents().length; j++) {
                if ((context.getPalette().getComponents()[j].getGuardBits() & 0xFF) == componentId) {
                    component = context.getPalette().getComponents()[j];
                    break;
                }
            }

            if (component == null)
                throw new XmpBaseException(StringHelper.empty, new XmpIoException("Corrupted Jpeg scan component id definition. Cannot load image."));

            // Factors are compared as unsigned bytes: equal in both gives no fill, half
            // horizontally gives VerticalUpsampler, half vertically DiagonalUpsampler, half in
            // both ReplicateUpsampler; e.g. maxima 2x2 and a 1x2 component pick VerticalUpsampler,
            // while a quarter ratio throws.
            if ((component.getFlagsHigh() & 0xFF) == context.getPalette().getMaxHorizontal() &&
                ((component.getQuantStyleLow() & 0xFF) == context.getPalette().getMaxVertical())) {
                upsamplers.put(componentId, new NoUpsampler());
            } else if ((component.getFlagsHigh() & 0xFF)*2 == context.getPalette().getMaxHorizontal() &&
                    ((component.getQuantStyleLow() & 0xFF) == context.getPalette().getMaxVertical())) {

                upsamplers.put(componentId, new VerticalUpsampler(stride));
            } else if ((component.getFlagsHigh() & 0xFF) == context.getPalette().getMaxHorizontal() &&
                    ((component.getQuantStyleLow() & 0xFF) *2 == context.getPalette().getMaxVertical())) {

                upsamplers.put(componentId, new DiagonalUpsampler(stride));
            } else if ((component.getFlagsHigh() & 0xFF)*2 == context.getPalette().getMaxHorizontal() &&
                    ((component.getQuantStyleLow() & 0xFF)*2 == context.getPalette().getMaxVertical())) {

                upsamplers.put(componentId, new ReplicateUpsampler(stride));
            } else {
                throw new ParseException2("Component configuration", new NotSupportedException2("Jpeg component configuration not supported."));
            }
        }
    }

    /**
     * The argument is a component id, matching the keys used above, not a position in the scan
     * table.
     */
    public final BlockProcessor getUpsampler(int index) {
            return upsamplers.get(index);
    }

    /**
     * Used when both factors are half the maximum: copies the top-left sample into the right,
     * lower and lower-right cells.
     */
    static class ReplicateUpsampler implements BlockProcessor
    {
        private final int stride;

        public ReplicateUpsampler(int stride) {
            this.stride = stride;

        }

        public final void filterBlock(short[] source, int offset, int position)
        {
            int baseOffset = offset + (position * stride);
            int right = baseOffset + 1;
            int below = baseOffset + stride;
            int belowRight = below + 1;

            //  Replicate pattern
            //      A   A
            //      A   A

            source[right] = source[baseOffset];
            source[below] = source[baseOffset];
            source[belowRight] = source[baseOffset];
        }
    }

    static class DiagonalUpsampler implements BlockProcessor
    {
        private final int stride;

        public DiagonalUpsampler(int stride) {
            this.stride = stride;

        }

        public final void filterBlock(short[] source, int offset, int position)
        {
            // Used for half vertical resolution: copies the top-left and top-right samples into
            // the row one stride below.
            int baseOffset = offset + (position * stride);

            //  Interlaced pattern
            //      A   A+1
            //      A   A+1

            baseOffset += stride;
            source[baseOffset] = source[baseOffset - stride];
            // Java evaluates the left index first, so ++baseOffset moves to the lower-right cell
            // before the right side reads the cell one stride above it.
            source[++baseOffset] = source[baseOffset - stride];
        }
    }

    static class VerticalUpsampler implements BlockProcessor
    {
        private final int stride;

        public VerticalUpsampler(int stride) {
            this.stride = stride;

        }

        public final void filterBlock(short[] source, int offset, int position)
        {
            // Used for half horizontal resolution: in the top row and the row one stride below,
            // the left sample is copied rightward; the pre-increment happens before the right side
            // reads baseOffset - 1.
            int baseOffset = offset + (position * stride);

            //  Interlaced pattern
            //      A   A
            //      B   B

            source[++baseOffset] = source[baseOffset - 1];
            baseOffset += stride;
            source[baseOffset] = source[baseOffset - 1];
        }
    }

    static class NoUpsampler implements BlockProcessor
    {

        public final void filterBlock(short[] source, int offset, int position) {    }
    }
}
