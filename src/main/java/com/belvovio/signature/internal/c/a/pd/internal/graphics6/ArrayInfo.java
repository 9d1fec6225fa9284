/*
 * Holds a layered array record: layer, width, height, level and a count, plus an int array of
 * values and an optional DataBlock. The copy method starts from whatever LayerBase.copy produces
 * and then gives the result its own clone of the values array and its own DataBlock copy. After
 * that, edits to either one on the copy do not reach the source.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.V4Header;

public final class ArrayInfo extends LayerBase {

    private int layer;
    @Override
    public int getLayer() { return this.layer; }
    @Override
    public void setLayer(int value) { this.layer = value; }

    private int width;
    public int getWidth() { return this.width; }
    public void setWidth(int value) { this.width = value; }

    private int height;
    public int getHeight() { return this.height; }
    public void setHeight(int value) { this.height = value; }

    private int level;
    @Override
    public int getLevel() { return this.level; }
    @Override
    public void setLevel(int value) { this.level = value; }

    private int count;
    public int getCount() { return this.count; }
    public void setCount(int value) { this.count = value; }

    /**
     * Reports the length of the values array, or 0 when no array is set. The result does not
     * depend on count, which is stored separately and never checked against the array.
     */
    public int getValueCount()
    {
        return this.values != null ? this.values.length : 0;
    }

    private int[] values;
    public int[] getValues() { return this.values; }
    public void setValues(int[] value) { this.values = value; }

    private DataBlock extra;

    public DataBlock getExtra() { return this.extra; }
    public void setExtra(DataBlock value) { this.extra = value; }

    @Override
    public V4Header copy()
    {
        ArrayInfo result = (ArrayInfo)super.copy();
        // Clones the int array so the copy can change entries without touching this instance; null
        // stays null.
        result.values = this.getValues() != null ? this.getValues().clone() : null;
        // Copies the DataBlock through its own copy method and casts the result back to DataBlock;
        // a null block stays null.
        result.extra = this.extra != null ? (DataBlock)this.extra.copy() : null;
        return result;
    }

}
