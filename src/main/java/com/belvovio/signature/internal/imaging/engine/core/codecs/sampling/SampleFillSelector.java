/*
 * Picks a SampleFill per scan component, keyed by component id, that copies stored samples into
 * neighbouring cells of a 2x2 group in a ShortBuffer. The constructor matches each scan component
 * id against the frame components' getPrecision values, then compares the component's scan factors
 * with the header's getXOffset and getXStep: equal factors need nothing, a halved factor in one
 * direction duplicates along that direction, and halved in both copies one sample to all four
 * cells. Buffer rows are stride shorts apart, where stride comes from IntMath.roundUpToMultiple
 * applied to the masked getYStep and getXOffset.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.buffer.ShortBuffer;
import com.belvovio.signature.internal.imaging.engine.core.codecs.collections.IndexedMap;
import com.belvovio.signature.internal.imaging.engine.core.codecs.errors.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.DecoderState;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.ImageLoadException;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.formats.ImageFormatException;

public class SampleFillSelector {
    private final IndexedMap<SampleFill> nodes = new IndexedMap<SampleFill>();

    public SampleFillSelector(DecoderState state) {
        int hMax;
        hMax = state.getHeader().getXOffset();
        int stride = IntMath.roundUpToMultiple(0xFFFF & state.getHeader().getYStep(), hMax);
        FrameComponent[] frameComponents = state.getHeader().getComponents();
        int[] scanComponents = state.getScan().componentIds;
        FrameComponent component;
        int componentIndex;
        for (int i = 0; i < scanComponents.length; i++) {
            componentIndex = scanComponents[i];
            component = null;
            for (int k = 0; k < frameComponents.length; k++) {
                // Scan components name frame components by the getPrecision value, so the match is
                // a linear search; no match means the scan names an unknown id, and loading fails
                // with ImageLoadException.
                if ((0xFF & frameComponents[k].getPrecision()) == componentIndex) {
                    component = frameComponents[k];
                    break;
                }
            }
            if (component == null)
                throw new ImageLoadException(StringUtils.EMPTY, new InvalidChecksumException("Corrupted Jpeg scan component id definition. Cannot load image."));
            int h = 0xFF & component.getScanHorizontal();
            // v is the header's getXStep used unmasked, while the component's own factors are
            // masked to 0 to 255.
            int v = state.getHeader().getXStep();
            int v1 = 0xFF & component.getScanVertical();
            if (h == hMax && v1 == v) {
                this.nodes.add(componentIndex, new NoOpFill());
                continue;
            }
            if (h * 2 == hMax && v1 == v) {
                this.nodes.add(componentIndex, new HorizontalFill(stride));
                continue;
            }
            if (h == hMax && v1 * 2 == v) {
                this.nodes.add(componentIndex, new VerticalFill(stride));
                continue;
            }
            if (h * 2 == hMax && v1 * 2 == v) {
                this.nodes.add(componentIndex, new QuadFill(stride));
                continue;
            }
            throw new ImageFormatException("Component configuration", new NotSupportedException3("Jpeg component configuration not supported."));
        }
    }

    /**
     * Looks up by component id, as keyed in the constructor, not by scan position.
     */
    public SampleFill get(int i) {
        return nodes.get(i);
    }

    /**
     * Full-resolution components already hold every sample, so nothing is copied.
     */
    static class NoOpFill implements SampleFill {

        @Override
        public void apply(ShortBuffer buffer, int x, int y) {
        }
    }

    static class HorizontalFill implements SampleFill {
        private final int stride;

        public HorizontalFill(int stride) {

            this.stride = stride;
        }

        @Override
        public void apply(ShortBuffer buffer, int x, int y) {
            // Copies the left sample of each of the group's two rows to its right. Example: stride
            // 16, x 4, y 2 gives offset 36, so 37 gets the value at 36 and 53 gets the value at
            // 52.
            int offset = y * stride + x;
            int bufferOffset = offset + 1;
            int bufferOffset1 = offset + stride;
            int bufferOffset2 = bufferOffset1 + 1;
            short value = buffer.get(offset);
            buffer.set(bufferOffset, value);
            value = buffer.get(bufferOffset1);
            buffer.set(bufferOffset2, value);
        }
    }

    static class VerticalFill implements SampleFill {
        private final int stride;

        public VerticalFill(int stride) {

            this.stride = stride;
        }

        @Override
        public void apply(ShortBuffer buffer, int x, int y) {
            // Copies the group's top row down: offset to offset+stride, and offset+1 to
            // offset+stride+1.
            int offset = y * stride + x;
            int bufferOffset = offset + 1;
            int bufferOffset1 = offset + stride;
            int bufferOffset2 = bufferOffset1 + 1;
            short value = buffer.get(offset);
            buffer.set(bufferOffset1, value);
            value = buffer.get(bufferOffset);
            buffer.set(bufferOffset2, value);
        }
    }

    static class QuadFill implements SampleFill {
        private final int stride;

        public QuadFill(int stride) {

            this.stride = stride;
        }

        @Override
        public void apply(ShortBuffer buffer, int x, int y) {
            // The single top-left sample fills the other three cells, so the whole 2x2 group ends
            // up equal.
            int offset = y * stride + x;
            int bufferOffset = offset + 1;
            int bufferOffset1 = offset + stride;
            int bufferOffset2 = bufferOffset1 + 1;
            short value = buffer.get(offset);
            buffer.set(bufferOffset, value);
            buffer.set(bufferOffset1, value);
            buffer.set(bufferOffset2, value);
        }
    }
}
