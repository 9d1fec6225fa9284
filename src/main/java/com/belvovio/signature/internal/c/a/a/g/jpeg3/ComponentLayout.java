/*
 * Holds the layout numbers that ImageDecomposer, ImageTileWriter and TileWorker read when they
 * split an interleaved pixel buffer into per-component planes and encode them. The numbers cover
 * the image size in xFactor and yFactor, the sample bit count in tileWidth, the per-component
 * factors in primaryBytes and secondaryBytes, and the scan settings. The setters fill these in,
 * and prepare then derives the maxima and per-component extents from them. So prepare must run
 * after the setters and before anything reads getMaxPrimary, getMaxSecondary or the index arrays.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;

/// <summary>
/// Class for storing information about storage
/// and decoding of the meta-structure about raw pixels
/// </summary>
public class ComponentLayout
{
    /**
     * ImageDecomposer.decodeTiles reads this as the number of pixels in one source row, and
     * prepare scales it per component.
     */
    private int xFactor;

    public int getXFactor()
    {
        return this.xFactor;
    }

    public void setXFactor(int value)
    {
        this.xFactor = value;
    }

    /**
     * This is the vertical counterpart of xFactor, which prepare scales by the secondaryBytes
     * factors.
     */
    private int yFactor;

    public int getYFactor()
    {
        return this.yFactor;
    }

    public void setYFactor(int value)
    {
        this.yFactor = value;
    }

    /**
     * When this is below 8, ImageDecomposer keeps only this many bits of each sample, by shifting
     * or masking according to getOffset.
     */
    private int tileWidth;

    public int getTileWidth()
    {
        return this.tileWidth;
    }

    public void setTileWidth(int value)
    {
        this.tileWidth = value;
    }

    private int componentCount;

    public int getComponentCount()
    {
        return this.componentCount;
    }

    public void setComponentCount(int value)
    {
        this.componentCount = value;
    }

    /**
     * This is the number of bytes interleaved per pixel, one per component, and it is the stride
     * decodeTiles steps by and the component count writeTiles puts in the frame header.
     */
    private int pixelCount;

    public int getPixelCount()
    {
        return this.pixelCount;
    }

    public void setPixelCount(int value)
    {
        this.pixelCount = value;
    }

    private int pitch;

    public int getPitch()
    {
        return this.pitch;
    }

    public void setPitch(int value)
    {
        this.pitch = value;
    }

    /**
     * Zero makes writeTiles emit a separate scan for each component, and any other value makes it
     * emit one scan covering all of them.
     */
    private int interleave;

    public int getInterleave()
    {
        return this.interleave;
    }

    public void setInterleave(int value)
    {
        this.interleave = value;
    }

    private ScanParams scanParams;

    public ScanParams getScanParams()
    {
        return this.scanParams;
    }

    public void setScanParams(ScanParams value)
    {
        this.scanParams = value;
    }

    // 0-left and 1-right
    private int offset = 0;

    public int getOffset()
    {
        return this.offset;
    }

    /**
     * These are the per-component horizontal factors; a component's plane is primaryBytes[i] over
     * the largest factor of the width, so with {2,1,1} components 1 and 2 come out half as wide.
     */
    private byte[] primaryBytes;

    public byte[] getPrimaryBytes()
    {
        return this.primaryBytes;
    }

    public void setPrimaryBytes(byte[] value)
    {
        this.primaryBytes = value;
    }

    private byte[] secondaryBytes;

    public byte[] getSecondaryBytes()
    {
        return this.secondaryBytes;
    }

    public void setSecondaryBytes(byte[] value)
    {
        this.secondaryBytes = value;
    }

    private int[] primaryIndices;

    private int[] secondaryIndices;

    private byte maxPrimary;

    public byte getMaxPrimary()
    {
        return this.maxPrimary;
    }

    public byte maxSecondary;

    public byte getMaxSecondary()
    {
        return this.maxSecondary;
    }

    public int[] getPrimaryIndices()
    {
        return primaryIndices;
    }

    public int[] getSecondaryIndices()
    {
        return secondaryIndices;
    }

    /**
     * This reads the first pixelCount entries of both factor arrays as unsigned, so both arrays
     * must be at least that long.
     */
    public void prepare()
    {
        int maxP = 0;
        int maxS = 0;
        for (int i = 0; i < pixelCount; i++)
        {
            if ((getPrimaryBytes()[i] & 0xff) > maxP)
            {
                maxP = getPrimaryBytes()[i] & 0xff;
            }

            if ((getSecondaryBytes()[i] & 0xff) > maxS)
            {
                maxS = getSecondaryBytes()[i] & 0xff;
            }
        }

        // The maxima are stored as bytes, and readers mask with 0xff to get the unsigned value
        // back.
        maxPrimary = (byte)maxP;
        maxSecondary = (byte)maxS;

        primaryIndices = new int[pixelCount];
        secondaryIndices = new int[pixelCount];

        for (int i = 0; i < pixelCount; i++)
        {
            // Each component's factor is scaled against the maximum: xFactor 100 with primaryBytes
            // {2,1,1} gives maxP 2 and extents 100, 50 and 50, and decodeTile uses these as its
            // output loop bounds.
            getPrimaryIndices()[i] = IntMath.divideCeil((getPrimaryBytes()[i] & 0xff) * xFactor, maxP);
            getSecondaryIndices()[i] = IntMath.divideCeil((getSecondaryBytes()[i] & 0xff) * yFactor, maxS);
        }
    }
}
