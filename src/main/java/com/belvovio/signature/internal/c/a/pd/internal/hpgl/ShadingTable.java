package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ShadingSource;

import java.util.Arrays;

/**
 * This class models a shading table.
 */
public class ShadingTable {
    public static final float THRESHOLD = 0.35f;
    public static final float ADJUSTED_THRESHOLD = PCLCalculator.toUnits(THRESHOLD);
    public static final float TOLERANCE = 0.1f;

    ShadingSource source;
    int index = 1;
    float[] values;
    float defaultValue = ADJUSTED_THRESHOLD;
    boolean enabled = false;

    /**
     * Constructor.
     * @param source Shading source to set.
     */
    public ShadingTable(ShadingSource source){
        setSource(source);
    }

    /**
     * Sets shading source of the color table.
     * @param source Shading source value to set.
     */
    public void setSource(ShadingSource source) {
        this.source = source;

        if(values == null) {
            values = new float[source.getSamples().length];
            fillValues(defaultValue);
        } else {
            float[] temp = new float[source.getSamples().length];
            Arrays.fill(temp, defaultValue);

            for(int i = 0; i < values.length && i < temp.length; i++)
                temp[i] = values[i];

            values = temp;
        }
    }

    /**
     * Gets shading source of the color table.
     * @return Shading source value.
     */
    public ShadingSource getSource() {
        return source;
    }

    /**
     * Gets index into color tables.
     * @return Table index value.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets index into color tables.
     * @param index Table index value to set.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Fills table data with certain values.
     * @param value Value to set.
     */
    public void fillValues(float value) {
        defaultValue = value;
        for(int i = 0; i < values.length; i++) {
            values[i] = value;
        }
    }

    /**
     * Gets intensity level of the color table.
     * @param index Level index.
     * @return Level value.
     */
    public float getValue(int index) {
        if(index < 0 || index > values.length - 1)
            index = 1;

        return values[index];
    }

    /**
     * Sets intensity level of the color table.
     * @param value Level value to set.
     * @param index Level index.
     */
    public void setValue(float value, int index) {
        if(index < 0 || index > values.length - 1)
            index = 1;

        values[index] = value;
    }

    /**
     * Flag to indicate whether this table index is used for shading.
     * @return True - flag set to 'Enabled', False otherwise.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets Flag to indicate whether this table index is used for shading.
     * @param value Enable flag value.
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
        if(!enabled) {
            defaultValue = ADJUSTED_THRESHOLD;
        }
    }

    /**
     * Gets an entry from shading source.
     * @param index Entry index.
     * @return Font entry.
     */
    public FontSpec getEntry(int index) {
        return source.getEntry(index);
    }

    /**
     * Determines whether table value index is above threshold or not.
     * @return True - above threshold, False - equals or below.
     */
    public boolean isAboveThreshold() {
        if (index > values.length - 1) {
            return false;
        }

        float level = PCLCalculator.fromUnits(this.values[index]);

        return level <= ShadingTable.THRESHOLD ? false : true;
    }

    protected void scaleValues(float factor) {
        for(int i = 0; i < values.length; i++) {
            values[i] = values[i] * factor;
        }
    }

    @Override
    public Object clone() {
        ShadingTable result = new ShadingTable(source);
        // 目的创建不同的实例
        result.setSource((ShadingSource)source.clone());
        result.setEnabled(enabled);
        result.fillValues(defaultValue);
        result.values = Arrays.copyOf(values, values.length);

        return result;
    }
}
