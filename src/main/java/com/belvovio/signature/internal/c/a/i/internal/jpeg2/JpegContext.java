/*
 * Carries the state that a JPEG decode shares between steps: Huffman and quantization tables keyed
 * by integer ids, the frame header, the current scan, sampling factors, restart interval,
 * densities and a BitReader over the input. The constructor prepares only the two table
 * dictionaries and the reader. Every other field stays null, false or zero until a setter assigns
 * it, so code that reads the frame, scan or scan table must run after the step that sets them.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.c.a.i.internal.frame.FrameSet;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;

/**
 * Jpeg context: contains status info: meta, headers, scans, image data.
 */
public class JpegContext
{
    private Dictionary<Integer, HuffmanTable> entries;
    private boolean optimized;
    private MemoryStream stream;
    private boolean finished;
    private FrameHeader frame;
    private FrameSet colorProfile;
    private ScanInfo scan;
    private int restartInterval;
    private int componentCount;
    private int[][] samplingFactors;
    private Dictionary<Integer, JpegQuantTable> codeTables;
    private DctTable scanTable;
    private BitReader reader;
    private int densityX;
    private int densityY;


    /**
     * The bounded stream only feeds the BitReader; the stream field is a separate MemoryStream
     * that stays null until setStream is called.
     */
    public JpegContext(BoundedStream stream)
    {
        entries = new Dictionary<Integer, HuffmanTable>();
        codeTables = new Dictionary<Integer, JpegQuantTable>();
        reader = new BitReader(stream);
    }

    /**
     * Returns the live dictionary, so tables added through it are seen by every holder of this
     * context.
     */
    public Dictionary<Integer, HuffmanTable> getEntries()
    {
        return entries;
    }

    /**
     * Replaces the dictionary object; references obtained earlier from getEntries keep pointing at
     * the old one.
     */
    public void setEntries(Dictionary<Integer, HuffmanTable> entries)
    {
        this.entries = entries;
    }

    public boolean isOptimized()
    {
        return optimized;
    }

    public void setOptimized(boolean optimized)
    {
        this.optimized = optimized;
    }

    public MemoryStream getStream()
    {
        return stream;
    }

    public void setStream(MemoryStream stream)
    {
        this.stream = stream;
    }

    public boolean isFinished()
    {
        return finished;
    }

    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    public FrameHeader getFrame()
    {
        return frame;
    }

    public void setFrame(FrameHeader frame)
    {
        this.frame = frame;
    }

    public FrameSet getColorProfile()
    {
        return colorProfile;
    }

    public void setColorProfile(FrameSet colorProfile)
    {
        this.colorProfile = colorProfile;
    }

    public ScanInfo getScan()
    {
        return scan;
    }

    public void setScan(ScanInfo scan)
    {
        this.scan = scan;
    }

    public int getRestartInterval()
    {
        return restartInterval;
    }

    public void setRestartInterval(int restartInterval)
    {
        this.restartInterval = restartInterval;
    }

    public int getComponentCount()
    {
        return componentCount;
    }

    public void setComponentCount(int componentCount)
    {
        this.componentCount = componentCount;
    }

    public int[][] getSamplingFactors()
    {
        return samplingFactors;
    }

    public void setSamplingFactors(int[][] samplingFactors)
    {
        this.samplingFactors = samplingFactors;
    }

    /**
     * Like getEntries, this returns the live quantization-table dictionary created in the
     * constructor, not a copy.
     */
    public Dictionary<Integer, JpegQuantTable> getCodeTables()
    {
        return codeTables;
    }

    public void setCodeTables(Dictionary<Integer, JpegQuantTable> codeTables)
    {
        this.codeTables = codeTables;
    }

    public DctTable getScanTable()
    {
        return scanTable;
    }

    public void setScanTable(DctTable scanTable)
    {
        this.scanTable = scanTable;
    }

    public BitReader getReader()
    {
        return reader;
    }

    /**
     * Swapping the reader changes where all later reads come from; it does not touch the stream
     * field.
     */
    public void setReader(BitReader reader)
    {
        this.reader = reader;
    }

    public int getDensityX()
    {
        return densityX;
    }

    public void setDensityX(int densityX)
    {
        this.densityX = densityX;
    }

    public int getDensityY()
    {
        return densityY;
    }

    public void setDensityY(int densityY)
    {
        this.densityY = densityY;
    }
}
