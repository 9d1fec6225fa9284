/*
 * Mutable state shared across the steps of a scan decode: the frame header, Huffman and
 * quantization tables keyed by byte ids, row counters, the segment value and an ordered list of
 * scans. currentIndex selects the active scan in that list, and hasActiveFrame reports whether a
 * frame is present with a nonzero segment.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.c.a.i.internal.options.JpegOptions2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Scan context - state between for scan partitions or steps.
 */
public class ScanContext
{
    /**
     * Public, so callers advance it directly; it must stay within scanList for getCurrentScan to
     * work.
     */
    public int currentIndex = 0;
    private int offset;
    private int count;
    /**
     * Keyed by Byte, unlike the Integer keys in JpegContext, so lookups here take Byte ids.
     */
    private Dictionary<Byte, HuffmanTable> table;
    private int position;
    private FrameHeader frame;
    private JpegOptions2 imageInfo;
    private int rowCount;
    private int rowIndex;
    private Dictionary<Byte, JpegQuantTable> codes;
    private CodeTable decoder;
    private int segment;
    /**
     * Starts empty, so at least one scan must be added before getCurrentScan is called.
     */
    private List<ScanInfo> scanList = new List<ScanInfo>();
    private int rowsDone;

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public ScanInfo getCurrentScan()
    {
        return scanList.get_Item(currentIndex);
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public Dictionary<Byte, HuffmanTable> getTable()
    {
        return table;
    }

    public void setTable(Dictionary<Byte, HuffmanTable> table)
    {
        this.table = table;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public FrameHeader getFrame()
    {
        return frame;
    }

    public void setFrame(FrameHeader frame)
    {
        this.frame = frame;
    }

    public JpegOptions2 getImageInfo()
    {
        return imageInfo;
    }

    public void setImageInfo(JpegOptions2 imageInfo)
    {
        this.imageInfo = imageInfo;
    }

    public int getRowIndex()
    {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex)
    {
        this.rowIndex = rowIndex;
    }

    public int getRowCount()
    {
        return rowCount;
    }

    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }

    public Dictionary<Byte, JpegQuantTable> getCodes()
    {
        return codes;
    }

    public void setCodes(Dictionary<Byte, JpegQuantTable> codes)
    {
        this.codes = codes;
    }

    public CodeTable getDecoder()
    {
        return decoder;
    }

    public void setDecoder(CodeTable decoder)
    {
        this.decoder = decoder;
    }

    public int getSegment()
    {
        return segment;
    }

    public void setSegment(int segment)
    {
        this.segment = segment;
    }

    public List<ScanInfo> getScanList()
    {
        return scanList;
    }

    /**
     * Replacing the list does not reset currentIndex, so the index must still be valid for the new
     * list.
     */
    public void setScanList(List<ScanInfo> scanList)
    {
        this.scanList = scanList;
    }

    /**
     * Both conditions must hold: a frame with segment 0 still counts as inactive.
     */
    public boolean hasActiveFrame()
    {
        return getFrame() != null && getSegment() != 0;
    }

    public int getRowsDone()
    {
        return rowsDone;
    }

    public void setRowsDone(int rowsDone)
    {
        this.rowsDone = rowsDone;
    }
}
