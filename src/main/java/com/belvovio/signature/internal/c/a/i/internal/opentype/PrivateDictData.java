/*
 * Holds the hinting and width values of one private dictionary, starting from defaults.
 * PrivateDictParser overwrites fields as their operators are found. PrivateDictWriter emits a
 * field only when it differs from the value it compares against, so a default changed here must
 * also change there.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.thirdparty.lib.graphics.system.collections.Generic.List;

class PrivateDictData
{
    /**
     * The six array fields start as references to the shared FontDefaults arrays, and the setters
     * store the given array itself. Writing into an array returned by a getter can therefore alter
     * the defaults every instance sees.
     */
    private int[] blueValues = FontDefaults.BLUE_VALUES;
    private int[] otherBlues = FontDefaults.OTHER_BLUES;
    private int[] familyBlues = FontDefaults.FAMILY_BLUES;
    private int[] familyOtherBlues = FontDefaults.FAMILY_OTHER_BLUES;
    private int[] stemSnapH = FontDefaults.STEM_SNAP_H;
    private int[] stemSnapV = FontDefaults.STEM_SNAP_V;
    /**
     * PrivateDictWriter compares blueScale 0.039625, blueShift 7, blueFuzz 1 and expansionFactor
     * 0.06 against these same literals, using exact equality for the doubles.
     */
    private double blueScale = 0.039625;
    private int blueShift = 7;
    private int blueFuzz = 1;
    private int stdHW;
    private int stdVW;
    private boolean forceBold = false;
    private int languageGroup = 0;
    private double expansionFactor = 0.06;
    private int initialRandomSeed = 0;
    /**
     * Holds Long.MIN_VALUE until setSubrs runs; PrivateDictParser stores the int it reads.
     */
    private long subrs = Long.MIN_VALUE;
    private int defaultWidthX = 0;
    private int nominalWidthX = 0;

    public PrivateDictData()
    {
    }

    public int[] getBlueValues()
    {
        return blueValues;
    }

    public void setBlueValues(int[] value)
    {
        blueValues = value;
    }

    /**
     * Replaces blueValues with a new array sized to the list and copies the elements in list
     * order, so later changes to the list are not seen. An empty list gives an empty array, which
     * PrivateDictWriter then omits.
     */
    void setBlueValuesFromList(List<Integer> ints)
    {
        blueValues = new int[ints.size()];
        BaseArray.copy(BaseArray.wrap((Object) ints.toArray(new Integer[0])), BaseArray.wrap(blueValues),
                        blueValues.length);
    }

    public int[] getOtherBlues()
    {
        return otherBlues;
    }

    public void setOtherBlues(int[] value)
    {
        otherBlues = value;
    }

    public int[] getFamilyBlues()
    {
        return familyBlues;
    }

    public void setFamilyBlues(int[] value)
    {
        familyBlues = value;
    }

    public int[] getFamilyOtherBlues()
    {
        return familyOtherBlues;
    }

    public void setFamilyOtherBlues(int[] value)
    {
        familyOtherBlues = value;
    }

    public int[] getStemSnapH()
    {
        return stemSnapH;
    }

    public void setStemSnapH(int[] value)
    {
        stemSnapH = value;
    }

    public int[] getStemSnapV()
    {
        return stemSnapV;
    }

    public void setStemSnapV(int[] value)
    {
        stemSnapV = value;
    }

    public double getBlueScale()
    {
        return blueScale;
    }

    public void setBlueScale(double value)
    {
        blueScale = value;
    }

    public int getBlueShift()
    {
        return blueShift;
    }

    public void setBlueShift(int value)
    {
        blueShift = value;
    }

    public int getBlueFuzz()
    {
        return blueFuzz;
    }

    public void setBlueFuzz(int value)
    {
        blueFuzz = value;
    }

    public int getStdHW()
    {
        return stdHW;
    }

    public void setStdHW(int value)
    {
        stdHW = value;
    }

    public int getStdVW()
    {
        return stdVW;
    }

    public void setStdVW(int value)
    {
        stdVW = value;
    }

    public boolean isForceBold()
    {
        return forceBold;
    }

    public void setForceBold(boolean value)
    {
        forceBold = value;
    }

    public int getLanguageGroup()
    {
        return languageGroup;
    }

    public void setLanguageGroup(int value)
    {
        languageGroup = value;
    }

    public double getExpansionFactor()
    {
        return expansionFactor;
    }

    public void setExpansionFactor(double value)
    {
        expansionFactor = value;
    }

    public int getInitialRandomSeed()
    {
        return initialRandomSeed;
    }

    public void setInitialRandomSeed(int value)
    {
        initialRandomSeed = value;
    }

    public long getSubrs()
    {
        return subrs;
    }

    public void setSubrs(long value)
    {
        subrs = value;
    }

    public int getDefaultWidthX()
    {
        return defaultWidthX;
    }

    public void setDefaultWidthX(int value)
    {
        defaultWidthX = value;
    }

    public int getNominalWidthX()
    {
        return nominalWidthX;
    }

    public void setNominalWidthX(int value)
    {
        nominalWidthX = value;
    }
}
