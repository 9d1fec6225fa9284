/*
 * Queues segments in order and writes nothing until writeAll sends each one to the shared output.
 * The list is not cleared, so a second writeAll repeats the segments. Each scan adds an info
 * header when the frame has LSE parameters, then a scan header numbered from 1, then its data
 * segment.
 */
package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class SegmentCollector {
    private final JpegOutputWriter output;
    private final List<JpegSegmentBase> segments;
    private int segmentCount;

    public SegmentCollector(JpegOutputWriter writer) {
        output = writer;
        segments = new List<>();
    }

    public final void writeAll() {
        for (int i = 0; i < segments.size(); ++i)
            segments.get_Item(i).writeTo(this.output);
    }

    public final void addSegment(JpegSegmentBase segment) {
        segments.addItem(segment);
    }

    public final void addBlockScan(int resetInterval, byte[] input, int count, JpegFrameInfo frameInfo) {
        if (frameInfo.getLseParams() != null)
            addSegment(JpegSegment.createInfoHeader(frameInfo.getLseParams()));

        ++segmentCount;
        // Scan mode 0 lists one component in the header; other modes list getSpectralStart()
        // components.
        int numComponents = frameInfo.getScanMode() == 0 ? 1 : frameInfo.getSpectralStart();
        addSegment(JpegSegment.createScanHeader(segmentCount, numComponents, frameInfo.getSpectralEnd(), frameInfo.getScanMode()));
        addSegment(new ScanDecodeTask(resetInterval, input, count, frameInfo));
    }

    public final void addMultiScan(byte[][] inComponents, int[] counts, JpegFrameInfo frameInfo) {
        if ((frameInfo.getLseParams() != null))
            addSegment(JpegSegment.createInfoHeader(frameInfo.getLseParams()));

        ++segmentCount;
        int numComponents = frameInfo.getScanMode() == 0 ? 1 : frameInfo.getSpectralStart();
        addSegment(JpegSegment.createScanHeader(segmentCount, numComponents, frameInfo.getSpectralEnd(), frameInfo.getScanMode()));
        // This differs from addBlockScan only in handing per-component buffers to a
        // ComponentWriter.
        addSegment(new ComponentWriter(inComponents, counts, frameInfo));
    }
}
