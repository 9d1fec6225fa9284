/*
 * Mutable holder for what was read from one image: pixel size and samples per pixel, the tile
 * coder, two object references, the JFIF header, TIFF page, XMP document, a description and a
 * byte-keyed map of integer lists. Each field is reached only through a plain getter and setter
 * pair that does no checking, so nothing stops zero or negative sizes or null members.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif2;

import com.belvovio.signature.internal.c.a.b.internal.codec2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.TileCoder2;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.exif2.TiffPage;
import com.belvovio.signature.internal.reference.ObjectReference;
import com.belvovio.signature.internal.xmp2.XmpDocument;

/**
 Represent the image data that has been read
 */
public class TiffImageInfo
{
    /**
     * Width and height stay 0 until set, and no setter compares them with the page or coder, so
     * keeping them consistent is up to the caller.
     */
    private int width;
    private int height;
    private int samplesPerPixel;
    private TileCoder2 coder;
    private ObjectReference xReference;
    private ObjectReference yReference;
    private JfifHeader jfifHeader;
    private TiffPage page;
    private XmpDocument xmp;
    private String description;
    /**
     * Null until setTagMap is called; the getter hands out the stored map itself, so edits made
     * through it change this holder's state.
     */
    private Dictionary2<Byte, GenericList<Integer>> tagMap;

    public final int getWidth()
    {
        return width;
    }

    public final void setWidth(int value)
    {
        width = value;
    }

    public final int getHeight()
    {
        return height;
    }

    public final void setHeight(int value)
    {
        height = value;
    }

    public final int getSamplesPerPixel()
    {
        return samplesPerPixel;
    }

    public final void setSamplesPerPixel(int value)
    {
        samplesPerPixel = value;
    }

    public final TileCoder2 getCoder()
    {
        return coder;
    }

    /**
     * Like every setter here, it stores the given reference as is, so later changes to the coder
     * object show through getCoder.
     */
    public final void setCoder(TileCoder2 value)
    {
        coder = value;
    }

    public final ObjectReference getXReference()
    {
        return xReference;
    }

    public final void setXReference(ObjectReference value)
    {
        xReference = value;
    }

    public final ObjectReference getYReference()
    {
        return yReference;
    }

    public final void setYReference(ObjectReference value)
    {
        yReference = value;
    }

    public final JfifHeader getJfifHeader()
    {
        return jfifHeader;
    }

    public final void setJfifHeader(JfifHeader value)
    {
        jfifHeader = value;
    }

    public final TiffPage getPage()
    {
        return page;
    }

    public final void setPage(TiffPage value)
    {
        page = value;
    }

    public final XmpDocument getXmp()
    {
        return xmp;
    }

    public final void setXmp(XmpDocument value)
    {
        xmp = value;
    }

    public final String getDescription()
    {
        return description;
    }

    public final void setDescription(String value)
    {
        description = value;
    }

    public final Dictionary2<Byte, GenericList<Integer>> getTagMap()
    {
        return tagMap;
    }

    public final void setTagMap(Dictionary2<Byte, GenericList<Integer>> value)
    {
        tagMap = value;
    }
}
