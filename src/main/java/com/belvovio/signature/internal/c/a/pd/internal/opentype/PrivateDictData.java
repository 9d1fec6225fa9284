package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Values of a Private DICT.
 */
class PrivateDictData {
    /**
     * An array of blue values.
     */
    private int[] blueValues;
    /**
     * An array of other blue values.
     */
    private int[] otherBlues;
    /**
     * An array of family blue values.
     */
    private int[] familyBlues;
    /**
     * An array of family other blue values.
     */
    private int[] familyOtherBlues;
    /**
     * An array of horizontal stem snap values.
     */
    private int[] stemSnapH;
    /**
     * An array of vertical stem snap values.
     */
    private int[] stemSnapV;
    /**
     * Blue scale, 0.039625 by default.
     */
    private double blueScale;
    /**
     * Blue shift, 7 by default.
     */
    private int blueShift;
    /**
     * Blue fuzz, 1 by default.
     */
    private int blueFuzz;
    /**
     * Standard horizontal stem width.
     */
    private int stdHW;
    /**
     * Standard vertical stem width.
     */
    private int stdVW;

    /**
     * Whether the font is forced bold.
     */
    private boolean forceBold;
    /**
     * The language group.
     */
    private int languageGroup;
    /**
     * The expansion factor, 0.06 by default.
     */
    private double expansionFactor;
    /**
     * The initial random seed.
     */
    private int initialRandomSeed;
    /**
     * The offset of the local subroutines.
     */
    private long subrs;
    /**
     * The default width X.
     */
    private int defaultWidthX;
    /**
     * The nominal width X.
     */
    private int nominalWidthX;

    /**
     * Initializes a new instance of the PrivateDictData class with default values.
     */
    public PrivateDictData() {
        // The array defaults are the shared CffConstants arrays. Setters store the array they are
        // given, so changing one in place changes it for every holder of that reference.
        this.blueValues = CffConstants.DEFAULT_BLUE_VALUES;
        this.otherBlues = CffConstants.DEFAULT_OTHER_BLUES;
        this.familyBlues = CffConstants.DEFAULT_FAMILY_BLUES;
        this.familyOtherBlues = CffConstants.DEFAULT_FAMILY_OTHER_BLUES;
        this.stemSnapH = CffConstants.DEFAULT_STEM_SNAP_H;
        this.stemSnapV = CffConstants.DEFAULT_STEM_SNAP_V;

        // PrivateDictWriter skips BlueScale, BlueShift, BlueFuzz, ExpansionFactor, LanguageGroup,
        // InitialRandomSeed and both widths when they exactly equal these values. A default
        // changed here must also be changed there.
        this.blueScale = .039625;
        this.blueShift = 7;
        this.blueFuzz = 1;

        this.stdHW = 0;
        this.stdVW = 0;
        // ForceBold stays false unless set, and the writer emits it only when true.
        this.forceBold = false;
        this.languageGroup = 0;
        this.expansionFactor = .06;
        this.initialRandomSeed = 0;
        // Long.MIN_VALUE marks that there is no Subrs offset. FontDictAccessor.getSubrsOffset
        // returns the same value when there is no encoding table.
        this.subrs = Long.MIN_VALUE;
        this.defaultWidthX = 0;
        this.nominalWidthX = 0;
    }

    public int[] getBlueValues() {
        return blueValues;
    }

    /**
     * Stores the array reference as given; no copy is made.
     */
    public void setBlueValues(int[] value) {
        this.blueValues = value;
    }

    /**
     * Copies the list into a new array of the same size, so later changes to the list do not reach
     * blueValues. An empty list gives an empty array, which the writer omits.
     */
    void setBlueValuesFromList(GenericList<Integer> values) {
        this.blueValues = new int[values.size()];
        ArrayHelper.copy(ArrayHelper.wrap((Object) values.toArray(new Integer[0])), ArrayHelper.wrap(this.blueValues),
                this.blueValues.length);
    }

    public int[] getOtherBlues() {
        return otherBlues;
    }

    public void setOtherBlues(int[] value) {
        this.otherBlues = value;
    }

    public int[] getFamilyBlues() {
        return familyBlues;
    }

    public void setFamilyBlues(int[] value) {
        this.familyBlues = value;
    }

    public int[] getFamilyOtherBlues() {
        return familyOtherBlues;
    }

    public void setFamilyOtherBlues(int[] value) {
        this.familyOtherBlues = value;
    }

    public int[] getStemSnapH() {
        return stemSnapH;
    }

    public void setStemSnapH(int[] value) {
        this.stemSnapH = value;
    }

    public int[] getStemSnapV() {
        return stemSnapV;
    }

    public void setStemSnapV(int[] value) {
        this.stemSnapV = value;
    }

    public double getBlueScale() {
        return blueScale;
    }

    public void setBlueScale(double value) {
        this.blueScale = value;
    }

    public int getBlueShift() {
        return blueShift;
    }

    public void setBlueShift(int value) {
        this.blueShift = value;
    }

    public int getBlueFuzz() {
        return blueFuzz;
    }

    public void setBlueFuzz(int value) {
        this.blueFuzz = value;
    }

    public int getStdHW() {
        return stdHW;
    }

    public void setStdHW(int value) {
        this.stdHW = value;
    }

    public int getStdVW() {
        return stdVW;
    }

    public void setStdVW(int value) {
        this.stdVW = value;
    }

    public boolean isForceBold() {
        return forceBold;
    }

    public void setForceBold(boolean value) {
        this.forceBold = value;
    }

    public int getLanguageGroup() {
        return languageGroup;
    }

    public void setLanguageGroup(int value) {
        this.languageGroup = value;
    }

    public double getExpansionFactor() {
        return expansionFactor;
    }

    public void setExpansionFactor(double value) {
        this.expansionFactor = value;
    }

    public int getInitialRandomSeed() {
        return initialRandomSeed;
    }

    public void setInitialRandomSeed(int value) {
        this.initialRandomSeed = value;
    }

    public long getSubrs() {
        return subrs;
    }

    public void setSubrs(long value) {
        this.subrs = value;
    }

    public int getDefaultWidthX() {
        return defaultWidthX;
    }

    public void setDefaultWidthX(int value) {
        this.defaultWidthX = value;
    }

    public int getNominalWidthX() {
        return nominalWidthX;
    }

    public void setNominalWidthX(int value) {
        this.nominalWidthX = value;
    }
}
