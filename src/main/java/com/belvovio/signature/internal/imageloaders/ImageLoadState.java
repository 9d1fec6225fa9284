/*
 * Holds the mutable state of one image load: pixel width, height and depth, a JPEG raster loader,
 * two stream sources, JFIF, EXIF and XMP metadata, a text value, a byte array, a list of
 * fill-style layers, a flag and a count. Each value is a plain field behind a getter and setter
 * pair. Nothing validates values or links fields to each other, and unset fields keep Java's
 * defaults of zero, false or null. Callers decide which fields to fill and in what order.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.shaded.vendor.imaging.exif.JpegExifData;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JFIFData;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.styles.FillStyle;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.collections.FillStyleList;
import com.belvovio.signature.internal.shaded.vendor.imaging.sources.StreamSource;
import com.belvovio.signature.internal.shaded.vendor.imaging.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.jpeg4.JpegRasterLoader;

public class ImageLoadState
{
    /**
     * Width and height are stored as given, so zero or negative values are accepted and never
     * checked against the header or the streams.
     */
    private int width;
    private int height;

    private int depth;

    /**
     * Stays null until setHeader is called, because no getter here creates it on demand.
     */
    private JpegRasterLoader header;

    /**
     * The two stream sources are only stored here: this class never opens, reads or closes them,
     * so whoever sets them keeps ownership.
     */
    private StreamSource primaryStream;
    private StreamSource secondaryStream;

    /**
     * The three metadata holders are independent, so setting one neither parses, replaces nor
     * clears the others.
     */
    private JFIFData jfifData;
    private JpegExifData exifData;
    private XmpPacketWrapper xmpPacket;
    private String text;
    private byte[] bytes;
    private FillStyleList<FillStyle> layers;

    private boolean flag;
    private int count;

    public final int getWidth()
    {
        return width;
    }

    public final void setWidth(int value)
    {
        this.width = value;
    }

    public final int getHeight()
    {
        return height;
    }

    public final void setHeight(int value)
    {
        this.height = value;
    }

    public final int getDepth()
    {
        return depth;
    }

    public final void setDepth(int value)
    {
        this.depth = value;
    }

    public final JpegRasterLoader getHeader()
    {
        return header;
    }

    public final void setHeader(JpegRasterLoader value)
    {
        this.header = value;
    }

    public final StreamSource getPrimaryStream()
    {
        return primaryStream;
    }

    public final void setPrimaryStream(StreamSource value)
    {
        this.primaryStream = value;
    }

    public final StreamSource getSecondaryStream()
    {
        return secondaryStream;
    }

    public final void setSecondaryStream(StreamSource value)
    {
        this.secondaryStream = value;
    }

    public final JFIFData getJfifData()
    {
        return jfifData;
    }

    public final void setJfifData(JFIFData value)
    {
        this.jfifData = value;
    }

    public final JpegExifData getExifData()
    {
        return exifData;
    }

    public final void setExifData(JpegExifData value)
    {
        this.exifData = value;
    }

    public final XmpPacketWrapper getXmpPacket()
    {
        return xmpPacket;
    }

    public final void setXmpPacket(XmpPacketWrapper value)
    {
        this.xmpPacket = value;
    }

    public final String getText()
    {
        return text;
    }

    public final void setText(String value)
    {
        this.text = value;
    }

    public final byte[] getBytes()
    {
        return bytes;
    }

    /**
     * Stores the array reference itself, so changes the caller later makes to that array show
     * through getBytes, and the reverse.
     */
    public final void setBytes(byte[] value)
    {
        this.bytes = value;
    }

    /**
     * Unlike the other accessors, the layer getter and setter are not final, so a subclass may
     * override them.
     */
    public FillStyleList<FillStyle> getLayers()
    {
        return layers;
    }

    public void setLayers(FillStyleList<FillStyle> value)
    {
        this.layers = value;
    }

    public final boolean getFlag()
    {
        return flag;
    }

    public final void setFlag(boolean value)
    {
        this.flag = value;
    }

    public final int getCount()
    {
        return count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }
}
