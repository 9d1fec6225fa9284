package com.belvovio.signature.internal.codec.jpeg2;

/**
 * Writes the scan for a single component through a block reconstructor
 * fed from a per-component buffer.
 */
public class ScanDecodeTask extends JpegSegmentBase {
    private final byte[] data;
    private final int offset;
    private final JpegFrameInfo info;
    private final int index;

    /**
     * Constructs a scan task for the given component.
     *
     * @param componentIndex which component this scan covers
     * @param data component data
     * @param offset start offset within the data
     * @param params frame descriptor for geometry lookups
     */
    public ScanDecodeTask(int componentIndex, byte[] data, int offset, JpegFrameInfo params) {
        this.index = componentIndex;
        this.data = data;
        this.offset = offset;
        this.info = params;
    }

    /**
     * Creates a scan encoder and a buffer over the component data,
     * then passes the buffer to the encoder.
     */
    @Override
    public void writeTo(JpegOutputWriter output) {
        BlockReconstructor decoder = createScanEncoder(output, info, info.getLseParams());
        ComponentSink sink = createBlockBuffer(
                index, data, offset, info, info.getHorizontalScales()[index]);

        decoder.reconstruct(index, sink);
    }
}
