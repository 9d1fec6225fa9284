/*
 * A segment that encodes a scan from per-component byte buffers when it is written. It builds an
 * encoder for the frame and its LSE parameters, and wraps each buffer, with its count and
 * horizontal scale, as a ComponentSink. It then passes all the sinks to the encoder.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class ComponentWriter extends JpegSegmentBase {
    public ComponentWriter(byte[][] buffers, int[] counts, JpegFrameInfo frameInfo) {
        this.buffers = buffers;
        this.counts = counts;
        this.frameInfo = frameInfo;
    }

    private final byte[][] buffers;
    private final int[] counts;
    private final JpegFrameInfo frameInfo;

    @Override
    public void writeTo(JpegOutputWriter output) {
        BlockReconstructor losslessEncoder = createScanEncoder(output, frameInfo, frameInfo.getLseParams());


        ComponentSink[] blockBuffers = new ComponentSink[frameInfo.getSpectralStart()];
        for (int i = 0; i < frameInfo.getSpectralStart(); i++) {
            blockBuffers[i] = createBlockBuffer(i, buffers[i], counts[i], frameInfo, frameInfo.getHorizontalScales()[i]);
        }

        // Mode 1 takes the coded path and mode 2 the raw one; any other mode throws, after the
        // encoder and sinks are already built.
        switch (frameInfo.getScanMode()) {
            case 1:
                losslessEncoder.writeComponents(blockBuffers);
                break;
            case 2:
                losslessEncoder.writeRawComponents(blockBuffers);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

}
