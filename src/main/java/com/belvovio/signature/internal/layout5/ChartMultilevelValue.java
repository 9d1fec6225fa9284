package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Describes values for multilevel axes (category and series).
 */
public class ChartMultilevelValue {
    /**
     * Levels not passed to the shorter constructors stay null.
     */
    private String level1;
    private String level2;
    private String level3;

    /**
     * Creates new instance of ChartMultilevelValue.
     *
     * @param level1 The first level.
     * @param level2 The second level.
     * @param level3 The third level.
     */
    public ChartMultilevelValue(String level1, String level2, String level3) {
        this.level1 = level1;
        this.level2 = level2;
        this.level3 = level3;
    }

    /**
     * Creates new instance of ChartMultilevelValue.
     *
     * @param level1 The first level.
     * @param level2 The second level.
     */
    public ChartMultilevelValue(String level1, String level2) {
        this.level1 = level1;
        this.level2 = level2;
    }

    /**
     * Creates new instance of ChartMultilevelValue.
     *
     * @param level1 The first level.
     */
    public ChartMultilevelValue(String level1) {
        this.level1 = level1;
    }

    @Override
    public int hashCode() {
        // Null levels add nothing and skip the multiply, so ("a", null, "b") and ("a", "b", null)
        // hash alike; equals still tells them apart.
        int hc = 0;
        if (getLevel1() != null) {
            hc += getLevel1().hashCode();
        }

        if (getLevel2() != null) {
            hc *= 31;
            hc += getLevel2().hashCode();
        }

        if (getLevel3() != null) {
            hc *= 31;
            hc += getLevel3().hashCode();
        }

        return hc;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        // Exact class match, so a subclass instance never equals an instance of this class.
        if (obj.getClass() != this.getClass()) {
            return false;
        }

        ChartMultilevelValue other = (ChartMultilevelValue) obj;
        return StringUtil.areEqual(other.getLevel1(), getLevel1()) && StringUtil.areEqual(other.getLevel2(), getLevel2()) && StringUtil.areEqual(other.getLevel3(), getLevel3());
    }

    /**
     * Gets first level.
     */
    public String getLevel1() {
        return level1;
    }

    /**
     * Gets second level.
     */
    public String getLevel2() {
        return level2;
    }

    /**
     * Gets third level.
     */
    public String getLevel3() {
        return level3;
    }
}
