/*
 * Mutable record of one font face's metrics, style flags, name strings and raw data, filled
 * through setters and readHeader. FaceIndex reads getUnitsPerEm as its map key and ORs
 * getGlyphCount into its flags, so those two values decide where a descriptor is filed and what
 * its family reports. Most fields have only a setter here.
 */
package com.belvovio.signature.internal.font.names;

import com.belvovio.signature.internal.fonts3.NameMatcher;

public class FontDescriptor
{

    /**
     * Besides being a metric, this is the key FaceIndex.addEntry files the descriptor under, so
     * two descriptors with the same value replace each other there.
     */
    private int unitsPerEm;

    /**
     * FaceIndex.addEntry ORs this value into its family-wide flags.
     */
    public int getGlyphCount()
    {
        return glyphCount;
    }

    public void setGlyphCount(int glyphCount)
    {
        this.glyphCount = glyphCount;
    }

    private int glyphCount;
    private int ascender;
    private int descender;
    private int lineGap;
    private int advanceWidthMax;
    private int minLeftSideBearing;
    private int xMaxExtent;
    private int caretSlopeRise;
    private int caretSlopeRun;
    private int caretOffset;
    private int minRightSideBearing;
    private int metricDataFormat;
    private int numberOfHMetrics;
    private int indexToLocFormat;
    private int glyphDataFormat;
    private int weightClass;
    private int widthClass;
    private boolean fixedPitch;
    private float italicAngle;
    private short underlinePosition = 0;
    private short underlineThickness = 0;
    private short weight;
    private boolean bold;
    private boolean italic;

    private FontCoverage coverage;

    private String family;
    private String style;
    private String postScriptName;
    private CharGlyphMap cmapTable;
    /**
     * Null until readHeader fills it with every value the name table holds for id 1.
     */
    private String[] names;
    private GlyphRun fallback;
    private byte[] data;
    private String copyright;

    public final String getFamily()
    {
        return family;
    }

    public final CharGlyphMap getCmapTable()
    {
        return cmapTable;
    }

    public final void setCmapTable(CharGlyphMap value)
    {
        cmapTable = value;
    }

    public final int getUnitsPerEm()
    {
        return unitsPerEm;
    }

    public final void setUnitsPerEm(int value)
    {
        unitsPerEm = value;
    }

    public final int getAscender()
    {
        return ascender;
    }

    public final void setAscender(int value)
    {
        ascender = value;
    }

    public final int getDescender()
    {
        return descender;
    }

    public final void setDescender(int value)
    {
        descender = value;
    }

    public final int getLineGap()
    {
        return lineGap;
    }

    public final void setLineGap(int value)
    {
        lineGap = value;
    }

    public final int getAdvanceWidthMax()
    {
        return advanceWidthMax;
    }

    public final void setAdvanceWidthMax(int value)
    {
        advanceWidthMax = value;
    }

    public final void setMinLeftSideBearing(int value)
    {
        minLeftSideBearing = value;
    }

    public final void setXMaxExtent(int value)
    {
        xMaxExtent = value;
    }

    public final void setCaretSlopeRise(int value)
    {
        caretSlopeRise = value;
    }

    public final void setCaretSlopeRun(int value)
    {
        caretSlopeRun = value;
    }

    public final void setCaretOffset(int value)
    {
        caretOffset = value;
    }

    public final void setMinRightSideBearing(int value)
    {
        minRightSideBearing = value;
    }

    public final void setMetricDataFormat(int value)
    {
        metricDataFormat = value;
    }

    public final void setNumberOfHMetrics(int value)
    {
        numberOfHMetrics = value;
    }

    public final void setIndexToLocFormat(int value)
    {
        indexToLocFormat = value;
    }

    public final void setGlyphDataFormat(int value)
    {
        glyphDataFormat = value;
    }

    public final void setWeightClass(int value)
    {
        weightClass = value;
    }

    public final void setWidthClass(int value)
    {
        widthClass = value;
    }

    public final void setItalicAngle(float value)
    {
        italicAngle = value;
    }

    public final void readHeader(FontNameTable table)
    {
        copyright = table.getName(1);
        family = table.getName(2);
        style = table.getName(4);
        postScriptName = table.findName(6);
        names = table.getNameValues(1);
    }

    /**
     * Compares each stored name with NameMatcher.matches and returns true at the first match,
     * false when names is empty. Precondition: readHeader has run, since the loop dereferences
     * names directly.
     */
    public final boolean hasName(String name)
    {
        for (String itemName : this.names)
        {
            if (NameMatcher.matches(itemName, name))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the stored array itself, so edits by the caller change this descriptor.
     */
    public String[] getNames()
    {

        return names;
    }

    public final void setCoverage(FontCoverage value)
    {
        coverage = value;
    }

    public final void setFixedPitch(boolean value)
    {
        fixedPitch = value;
    }

    public final boolean isBold()
    {
        return bold;
    }

    public final void setBold(boolean bold)
    {
        this.bold = bold;
    }

    public final void setItalic(boolean italic)
    {
        this.italic = italic;
    }

    public final void setFallback(GlyphRun value)
    {
        fallback = value;
    }

    /**
     * Returns the stored array reference, not a copy.
     */
    public final byte[] getData()
    {
        return data;
    }

    /**
     * Stores the reference given; later changes to that array show through getData.
     */
    public final void setData(byte[] value)
    {
        data = value;
    }

    public final void setWeight(short weight)
    {
        this.weight = weight;
    }
}
