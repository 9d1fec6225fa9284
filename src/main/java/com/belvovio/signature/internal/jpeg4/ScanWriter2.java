/*
 * Queues the segments of a JPEG-LS codestream and emits them only when writeAll runs, each segment
 * encoding itself to the shared output. Both scan methods queue an optional preset segment, then a
 * scan header, then the scan's encoder, numbering scans with a running counter; encodeTiles queues
 * the frame header before any scan.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Collects marker segments and scans and writes them in JPEG-LS format.
 */
public class ScanWriter2 {
    private final DataWriter output;
    private final List<ScanEncoderFactory> segments;
    /**
     * Counts scans queued so far; after its increment it becomes the first component id in the
     * scan header, so the first scan starts at 1, like the frame header's ids.
     */
    private int _scanCount;

    /**
     * Initializes a new instance of the ScanWriter2 class.
     *
     * @param output The output stream for compressed data.
     */
    public ScanWriter2(DataWriter output) {
        this.output = output;
        this.segments = new List<ScanEncoderFactory>();
    }

    /**
     * Writes all collected segments to the output stream.
     */
    public void writeAll() {
        // Segments encode in the order they were added, so the order of add calls is the order in
        // the codestream.
        for (int i = 0; i < segments.size(); i++) {
            ScanEncoderFactory scanEncoderFactory = segments.get_Item(i);
            scanEncoderFactory.encode(output);
        }
    }

    public void addSegment(ScanEncoderFactory segment) {
        segments.addItem(segment);
    }

    public void addComponentScan(int component, ByteAccessor tiles, int tileStride,
                                 ComponentParameters componentsInfo) {
        // The preset segment is repeated ahead of each scan whenever presets are set.
        if (componentsInfo.getPresetParameters() != null) {
            addSegment(MarkerSegment.createPresetSegment(componentsInfo.getPresetParameters()));
        }

        this._scanCount++;

        // Interleave mode 0 puts one component in each scan; otherwise the header lists every
        // component.
        int numComponents = componentsInfo.getInterleaveMode() == 0 ? 1 : componentsInfo.getComponentCount();
        addSegment(MarkerSegment.createScanHeader(this._scanCount, numComponents,
                componentsInfo.getNearLossless(), componentsInfo.getInterleaveMode()));

        addSegment(new ComponentScan(component, tiles, tileStride, componentsInfo));
    }

    public void addScan(ByteAccessor[] tiles, int[] tileStride, ComponentParameters componentsInfo) {
        if (componentsInfo.getPresetParameters() != null) {
            addSegment(MarkerSegment.createPresetSegment(componentsInfo.getPresetParameters()));
        }

        this._scanCount++;

        int numComponents = (componentsInfo.getInterleaveMode() == 0) ? 1 : componentsInfo.getComponentCount();
        addSegment(MarkerSegment.createScanHeader(this._scanCount, numComponents,
                componentsInfo.getNearLossless(), componentsInfo.getInterleaveMode()));

        addSegment(new ScanWriter(tiles, tileStride, componentsInfo));
    }
}
