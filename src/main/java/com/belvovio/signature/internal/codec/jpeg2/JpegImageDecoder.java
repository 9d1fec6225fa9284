package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;

/**
 * Writes per-component sample data to the output as a frame header
 * followed by one or more scans.
 */
public class JpegImageDecoder implements ByteArrayVisitor {
    private final JpegOutputWriter output;
    private final JpegFrameInfo info;

    public JpegImageDecoder(JpegOutputWriter output, JpegFrameInfo info) {
        this.output = output;
        this.info = info;
    }

    /**
     * Collects the frame header and the scans for all components,
     * then writes them to the output.
     *
     * @param blockData sample data indexed by component
     * @param offsets per-component values passed along with the data
     * @param output destination stream
     * @param info complete frame descriptor
     */
    public static void writeImage(byte[][] blockData, int[] offsets,
                                  JpegOutputWriter output, JpegFrameInfo info) {
        SegmentCollector collector = new SegmentCollector(output);

        // Frame header
        collector.addSegment(
                JpegSegment.createFrameHeader(
                        info.getWidth(), info.getHeight(), info.getPrecision(),
                        info.getSpectralStart(),
                        info.getHorizontalSampling(), info.getVerticalSampling()));

        // Scan(s)
        if (info.getScanMode() == 0) {
            // Scan mode 0: one scan per component
            for (int c = 0; c < info.getSpectralStart(); c++) {
                collector.addBlockScan(c, blockData[c], offsets[c], info);
            }
        } else {
            // Other scan modes: all components in one call
            collector.addMultiScan(blockData, offsets, info);
        }

        collector.writeAll();
    }

    @Override
    public final void apply(Rectangle2 rect, byte[] data, Point3 start, Point3 end) {
        byte[][] channels = ComponentSampler.splitTiles(data, 0x00, info, rect.copy());
        writeImage(channels, new int[info.getSpectralStart()], output, info);
    }
}
