/*
 * Queues JPEG segments in order and later writes them all to one JpegOutputStream. Each add*Scan
 * call appends an LSE segment when the layout has scan parameters, then a scan header, then a
 * worker segment for the sample data; writeAll emits the queue in insertion order.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class SegmentWriter
{
    private final JpegOutputStream sink;
    private final ItemList2<JpegSegment> segments;
    /**
     * Counts the scans added so far and becomes the first component id of the next scan header:
     * with one scan per component, scan 2 names component 2, matching the 1-based ids of
     * createFrameHeader.
     */
    private int scanCount;
    
    public SegmentWriter(final JpegOutputStream sink) {
        this.sink = sink;
        this.segments = new ItemList2<JpegSegment>();
    }
    
    public void writeAll() {
        for (int i = 0; i < this.segments.size(); ++i) {
            this.segments.get_Item(i).writeTo(this.sink);
        }
    }
    
    public void addSegment(final JpegSegment jpegSegment) {
        this.segments.addItem(jpegSegment);
    }
    
    public void addSingleScan(final int componentIndex, final ByteBuffer2 buffer, final int offset, final ComponentLayout componentLayout) {
        if (componentLayout.getScanParams() != null) {
            this.addSegment(MarkerSegment.createLseSegment(componentLayout.getScanParams()));
        }
        ++this.scanCount;
        // A non-interleaved scan names one component; an interleaved one names all pixelCount
        // components.
        this.addSegment(MarkerSegment.createScanHeader(this.scanCount, (componentLayout.getInterleave() != 0) ? componentLayout.getPixelCount() : 1, componentLayout.getPitch(), componentLayout.getInterleave()));
        this.addSegment(new TileWorker(componentIndex, buffer, offset, componentLayout));
    }
    
    public void addMultiScan(final ByteBuffer2[] buffers, final int[] offsets, final ComponentLayout componentLayout) {
        if (componentLayout.getScanParams() != null) {
            this.addSegment(MarkerSegment.createLseSegment(componentLayout.getScanParams()));
        }
        ++this.scanCount;
        this.addSegment(MarkerSegment.createScanHeader(this.scanCount, (componentLayout.getInterleave() != 0) ? componentLayout.getPixelCount() : 1, componentLayout.getPitch(), componentLayout.getInterleave()));
        this.addSegment(new MultiTileWorker(buffers, offsets, componentLayout));
    }
}
