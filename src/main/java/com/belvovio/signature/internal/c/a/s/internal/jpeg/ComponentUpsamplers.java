/*
 * Builds, for each component id of the current scan, a ShortFilter that spreads a stored sample
 * over the stream's sampling grid. The constructor matches each header id to the stream component
 * whose tag low byte equals it. It then compares that component's sampling nibbles with the
 * stream's horizontal and vertical sampling and stores the chosen filter under the id for
 * getUpsampler to return. Every filter other than the pass-through indexes rows with one shared
 * stride derived from the image width.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

/**
 Implements a factory for component upsamplers.
 */
public class ComponentUpsamplers
{
    private final com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<Integer, com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortFilter> upsamplers = new com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<Integer, com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortFilter>();

    public ComponentUpsamplers(com.belvovio.signature.internal.codec.jpeg2.DecodeContext context)
    {
        // TWODOT3 and TWODOT5 are both the factor 2 by which a component's horizontal or vertical
        // sampling may fall short of the stream's; no other ratio is accepted below.
        final int TWODOT3 = 2;
        final int TWODOT5 = 2;


        // The mask reads the stored width as an unsigned 16-bit value.
        final int imageWidth = context.getStream().getWidth() & 0xFFFF;

        // The width passed through IntMath.roundUp with the horizontal sampling becomes the row
        // stride of each filter built below.
        final int paddedWidth = com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath.roundUp(imageWidth, context.getStream().getHorizontalSampling());

        com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent component;
        for (int i = 0; i < context.getHeader().componentIds.length; i++)
        {
            final int id = context.getHeader().componentIds[i];

            component = null;
            // Linear search: the first stream component whose tag low byte equals the id wins, and
            // an id with no match ends construction with an exception.
            for (int j = 0; j < context.getStream().getComponents().length; j++)
            {
                if (((context.getStream().getComponents()[j].getTag()) & 0xFF) == id)
                {
                    component = context.getStream().getComponents()[j];
                    break;
                }
            }

            if (component == null)
            {
                throw new com.belvovio.signature.internal.xmpexceptions.XmpRuntimeException(
                        com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.Empty, new com.belvovio.signature.internal.xmpexceptions.XmpConversionException("Corrupted Jpeg scan component id definition. Cannot load image."));
            }

            // Checks run in this order: equal factors give the pass-through, half horizontal gives
            // VerticalUpsampler, half vertical gives HorizontalUpsampler, half both gives
            // QuadUpsampler. With stream sampling 2x2, a component with nibbles 1 and 1 gets
            // QuadUpsampler, while stream 4x4 with 1 and 1 matches none and throws a
            // NotSupportedException wrapped in WrappedException.
            if (((component.getFlagsHighNibble()) & 0xFF) == context.getStream().getHorizontalSampling() &&
                    ((component.getFlagsLowNibble()) & 0xFF) == context.getStream().getVerticalSampling())
            {
                upsamplers.set_Item(
                        id,
                        new com.belvovio.signature.internal.c.a.s.internal.jpeg.ComponentUpsamplers.NoOpUpsampler());
            }
            else if (((component.getFlagsHighNibble()) & 0xFF) * TWODOT3 == context.getStream().getHorizontalSampling() &&
                    ((component.getFlagsLowNibble()) & 0xFF) == context.getStream().getVerticalSampling())
            {
                upsamplers.set_Item(id, new com.belvovio.signature.internal.c.a.s.internal.jpeg.ComponentUpsamplers.VerticalUpsampler(paddedWidth));
            }
            else if (((component.getFlagsHighNibble()) & 0xFF) == context.getStream().getHorizontalSampling() &&
                    ((component.getFlagsLowNibble()) & 0xFF) * TWODOT5 == context.getStream().getVerticalSampling())
            {
                upsamplers.set_Item(id, new com.belvovio.signature.internal.c.a.s.internal.jpeg.ComponentUpsamplers.HorizontalUpsampler(paddedWidth));
            }
            else if (((component.getFlagsHighNibble()) & 0xFF) * TWODOT3 == context.getStream().getHorizontalSampling() &&
                    ((component.getFlagsLowNibble()) & 0xFF) * TWODOT5 == context.getStream().getVerticalSampling())
            {
                upsamplers.set_Item(id, new com.belvovio.signature.internal.c.a.s.internal.jpeg.ComponentUpsamplers.QuadUpsampler(paddedWidth));
            }
            else
            {
                throw new com.belvovio.signature.internal.c.a.s.internal.errors3.WrappedException(
                        "Component configuration",
                        new com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException("Jpeg component configuration not supported."));
            }
        }
    }

    public final com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortFilter getUpsampler(int componentId)
    {
        return upsamplers.get_Item(componentId);
    }

    static class QuadUpsampler implements com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortFilter
    {
        private final int stride;

        public QuadUpsampler(int stride)
        {
            this.stride = stride;
        }

        @Override
        public final void filter(short[] block, int offset, int count)
        {
            // count acts as a row number rather than a length: with stride 16, offset 4 and count
            // 2, idx is 36 and the copies land at 37, 52 and 53, so the block must hold row
            // count+1 and column offset+1.
            final int idx = count * stride + offset;
            block[idx + 1] = block[idx];
            block[idx + this.stride] = block[idx];
            block[idx + this.stride + 1] = block[idx];

        }
    }

    static class HorizontalUpsampler implements com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortFilter
    {
        private final int stride;

        public HorizontalUpsampler(int stride)
        {
            this.stride = stride;
        }

        @Override
        public final void filter(short[] block, int offset, int count)
        {
            final int idx = count * stride + offset;
            // Copies samples idx and idx+1 into the row below, duplicating a pair of columns
            // vertically.
            block[idx + this.stride] = block[idx];
            block[idx + this.stride + 1] = block[idx + 1];

        }
    }

    static class VerticalUpsampler implements com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortFilter
    {
        private final int stride;

        public VerticalUpsampler(int stride)
        {
            this.stride = stride;
        }

        @Override
        public final void filter(short[] block, int offset, int count)
        {
            final int idx = count * stride + offset;
            // Copies the sample of each of the two rows one column to the right, duplicating
            // horizontally.
            block[idx + 1] = block[idx];
            block[idx + this.stride + 1] = block[idx + this.stride];

        }
    }

    static class NoOpUpsampler implements com.belvovio.signature.internal.c.a.s.internal.jpeg.ShortFilter
    {
        @Override
        public final void filter(short[] block, int offset, int count)
        {
        }
    }
}
