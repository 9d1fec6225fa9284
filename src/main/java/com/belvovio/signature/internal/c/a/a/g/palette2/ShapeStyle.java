/*
 * Holds the settings of one style: a colour list held as a PointPath, per-axis range limits,
 * pending component values, blend and weight numbers, several float arrays, a DataBlock pattern,
 * RasterBlock stops and a current colour selection. Each constructor first resets the fields
 * through init, which installs a MonochromePalette and ranges of 0 to 255. setColorList derives
 * the visible flag from the list's class. That flag decides whether applyColor writes anything and
 * how many fields equals and hashCode take into account. duplicate builds an independent style,
 * getting the colour list from getOwner and giving each array, the pattern and each stop its own
 * copy.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.imaging.graphics.drawing.bitmap.MonochromePalette;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.imaging.graphics.interop.ClassNames;

public class ShapeStyle {

    /**
     * Starts true. init leaves it alone, and only the constructors and setColorList change it.
     * While it is true, applyColor returns at once and equals looks only at colorIndex and
     * colorList.
     */
    boolean visible = true;

    int group;

    /**
     * Replaced with a MonochromePalette by init. applyColor writes entries into it and selectColor
     * reads them.
     */
    PointPath colorList;

    /**
     * Passed to setModel on the colour that selectColor takes from the list.
     */
    int colorIndex;

    /**
     * Inclusive clamp bounds for valueX, valueY and valueZ in applyColor. init sets each min to 0
     * and each max to 255.
     */
    float minX;
    float maxX;
    float minY;
    float maxY;
    float minZ;
    float maxZ;

    int blendMode;

    int weight;

    int count;

    float alpha;

    float[] xValues;
    float[] yValues;
    float[] zValues;
    float scaleA;
    float scaleB;
    float[] tValues;
    float[] uValues;
    DataBlock pattern;
    public int flags;

    RasterBlock[] stops;

    int offset;
    int padding;
    int index;
    /**
     * Pending components set through the setters. init starts them at -1, and applyColor clamps
     * them, writes them out and resets them to 0.
     */
    float valueX;
    float valueY;
    float valueZ;
    int state;

    boolean enabled;

    /**
     * Index into colorList most recently chosen by selectColor. currentColor holds the copy()
     * result of that entry.
     */
    int colorSelection;
    Color2 currentColor;

    /**
     * Shared reset run first by each constructor, so the constructor's own arguments overwrite
     * these defaults rather than the other way round.
     */
    private void init() {
        minX = 0;
        maxX = 0xFF;
        minY = 0;
        maxY = 0xFF;
        minZ = 0;
        maxZ = 0xFF;
        blendMode = 1;
        weight = 1;
        alpha = 0;
        offset = 0;
        padding = 0;
        valueX = -1;
        valueY = -1;
        valueZ = -1;
        enabled = false;
        colorSelection = 0;
        currentColor = new Color2(0, 0, 0);
        // Each style built through the constructors starts with its own palette object.
        this.colorList = new MonochromePalette();
        this.colorIndex = 0;
        this.count = 0;
        this.state = 0;
    }

    /**
     * Clamps each pending component into its min to max range and stores a Color2 built from the
     * three at the given index of colorList. It then zeroes the pending values. It does nothing
     * while visible is true, so a style only writes colours after setColorList has cleared that
     * flag.
     */
    public void applyColor(int index) {
        if (visible) {
            return;
        }
        // Example: with minX 0 and maxX 255, the init default of -1 becomes 0, 300 becomes 255,
        // and 128 passes unchanged. The same steps apply to Y and Z.
        if (valueX < minX)
            valueX = minX;
        else if (valueX > maxX)
            valueX = maxX;
        if (valueY < minY)
            valueY = minY;
        else if (valueY > maxY)
            valueY = maxY;
        if (valueZ < minZ)
            valueZ = minZ;
        else if (valueZ > maxZ)
            valueZ = maxZ;
        // Each clamped float goes through TypeUtils.toComponent before the three form the Color2
        // written at index.
        colorList.setPoint(new Color2(TypeUtils.toComponent(valueX),
                        TypeUtils.toComponent(valueY),
                        TypeUtils.toComponent(valueZ)),
                index);
        // Because of this reset, a second call without new setter values writes a colour built
        // from zeros clamped up to the minimums. With the default minimums of 0 that is (0, 0, 0).
        valueX = 0;
        valueY = 0;
        valueZ = 0;
    }

    /**
     * Records the index, sets currentColor to the copy() result of that list entry cast to Color2,
     * and then applies colorIndex through setModel on that result.
     */
    public void selectColor(int index) {
        colorSelection = index;
        currentColor = (Color2) colorList.getPoint(colorSelection).copy();
        currentColor.setModel(colorIndex);
    }

    public Color2 getCurrentColor() {
        return currentColor;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public PointPath getColorList() {
        return colorList;
    }

    /**
     * A null argument, or one equal to the current list, leaves the field as it is. visible is
     * recomputed from the argument either way.
     */
    public void setColorList(PointPath colorList) {
        if (colorList != null && !colorList.equals(this.colorList)) {
            this.colorList = colorList;
        }
        // visible becomes false only for instances of ColorTable, FourColorPalette or
        // EightColorPalette, and true for anything else. A false flag is what enables applyColor
        // and the full comparison in equals.
        if (TypeUtils.isInstanceOf(colorList, ColorTable.class) ||
                TypeUtils.isInstanceOf(colorList, FourColorPalette.class) ||
                TypeUtils.isInstanceOf(colorList, EightColorPalette.class)) {
            visible = false;
        } else {
            visible = true;
        }
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public float getMinX() {
        return minX;
    }

    public void setMinX(float minX) {
        this.minX = minX;
    }

    public float getMaxX() {
        return maxX;
    }

    public void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    public float getMinY() {
        return minY;
    }

    public void setMinY(float minY) {
        this.minY = minY;
    }

    public float getMaxY() {
        return maxY;
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    public float getMinZ() {
        return minZ;
    }

    public void setMinZ(float minZ) {
        this.minZ = minZ;
    }

    public float getMaxZ() {
        return maxZ;
    }

    public void setMaxZ(float maxZ) {
        this.maxZ = maxZ;
    }

    public int getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setPattern(DataBlock pattern) {
        this.pattern = pattern;
    }

    public void setStops(RasterBlock[] stops) {
        this.stops = stops;
    }

    public void setValueX(float valueX) {
        this.valueX = valueX;
    }

    public void setValueY(float valueY) {
        this.valueY = valueY;
    }

    public void setValueZ(float valueZ) {
        this.valueZ = valueZ;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setXValues(float[] values) {
        xValues = values;
    }

    public void setYValues(float[] values) {
        yValues = values;
    }

    public void setZValues(float[] values) {
        zValues = values;
    }

    /**
     * visible comes from the argument, and colorSelection keeps 0 from init.
     */
    public ShapeStyle(boolean visible) {
        init();
        this.visible = visible;
    }

    /**
     * visible keeps its field default of true, because init does not touch that flag.
     */
    public ShapeStyle(int colorSelection) {
        init();
        this.colorSelection = colorSelection;
    }

    /**
     * Used by duplicate, so a copy keeps both the flag and the selected index of its source.
     */
    public ShapeStyle(boolean visible, int colorSelection) {
        init();
        this.visible = visible;
        this.colorSelection = colorSelection;
    }

    // Copies the selection state of this style into the given one.
    public void copyFrom(ShapeStyle other) {
        // currentColor is assigned by reference, so both styles then hold the same Color2 object.
        // Group, ranges and colour list are not part of this copy.
        other.state = state;
        other.enabled = enabled;
        other.colorSelection = colorSelection;
        other.currentColor = currentColor;
    }

    public void setScaleA(float scaleA) {
        this.scaleA = scaleA;
    }

    public void setScaleB(float scaleB) {
        this.scaleB = scaleB;
    }

    public void setTValues(float[] tValues) {
        this.tValues = tValues;
    }

    public void setUValues(float[] uValues) {
        this.uValues = uValues;
    }

    /**
     * Goes through the two-argument constructor, so init runs first and its defaults are then
     * overwritten field by field. colorIndex is not among the assigned fields, so the duplicate
     * keeps 0 from init.
     */
    public final Object duplicate() {
        ShapeStyle style = new ShapeStyle(visible, colorSelection);
        style.group = group;
        // The list comes from getOwner, which for ColorPalette2 and ColorPalette8 builds a new
        // palette. A null colorList throws NullPointerException here.
        style.colorList = (PointPath) colorList.getOwner();
        style.minX = minX;
        style.maxX = maxX;
        style.minY = minY;
        style.maxY = maxY;
        style.minZ = minZ;
        style.maxZ = maxZ;
        style.blendMode = blendMode;
        style.weight = weight;
        style.count = count;
        style.alpha = alpha;
        // Each array is copied only when it is non-null, into a new array of the same length, so
        // the duplicate never shares these arrays with this style.
        if (xValues != null) {
            style.xValues = new float[xValues.length];
            SystemArray.copyRaw(xValues, 0, style.xValues, 0, xValues.length);
        }
        if (yValues != null) {
            style.yValues = new float[yValues.length];
            SystemArray.copyRaw(yValues, 0, style.yValues, 0, yValues.length);
        }
        if (zValues != null) {
            style.zValues = new float[zValues.length];
            SystemArray.copyRaw(zValues, 0, style.zValues, 0, zValues.length);
        }
        style.scaleA = scaleA;
        style.scaleB = scaleB;
        if (tValues != null) {
            style.tValues = new float[tValues.length];
            SystemArray.copyRaw(tValues, 0, style.tValues, 0, tValues.length);
        }
        if (uValues != null) {
            style.uValues = new float[uValues.length];
            SystemArray.copyRaw(uValues, 0, style.uValues, 0, uValues.length);
        }
        if (pattern != null) {
            // Takes the block's own copy(), so the pattern bytes are duplicated as well.
            style.pattern = (DataBlock) pattern.copy();
        }
        style.flags = flags;
        // An empty stops array leaves style.stops null rather than empty. Each element is copied
        // through its own copy(), so a null element throws NullPointerException.
        if (stops != null && stops.length > 0) {
            style.stops = new RasterBlock[stops.length];
            int i = 0;
            for (RasterBlock block : stops) {
                style.stops[i++] = (RasterBlock) block.copy();
            }
        }
        style.offset = offset;
        style.padding = padding;
        style.index = index;
        // The pending values are carried over unclamped, exactly as they stand.
        style.valueX = valueX;
        style.valueY = valueY;
        style.valueZ = valueZ;
        style.state = state;
        style.enabled = enabled;
        // colorSelection already arrived through the constructor. currentColor is replaced by a
        // copy when present, otherwise the (0, 0, 0) colour that init created stays.
        if (currentColor != null) {
            style.currentColor = (Color2) currentColor.copy();
        }
        return style;
    }


    /**
     * For a visible style only colorIndex and colorList feed the hash. Otherwise every field that
     * equals compares is folded in with the multiply-by-31 scheme.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A visible style is compared by equals on colour index and list alone.
        if (visible) {
            result = prime * result + ClassNames.getHashCode_Int32(colorIndex);
            return prime * result + ((colorList == null) ? 0 : colorList.hashCode());
        }
        // Each float field goes through floatBits, bitsToDouble and hashDouble before it is folded
        // in, the same path equals uses for alpha, scaleA and scaleB.
        result = prime * result + weight;
        result = prime * result + blendMode;
        result = prime * result + ((pattern == null) ? 0 : pattern.hashCode());
        result = prime * result + ClassNames.getHashCode_Int32(colorIndex);
        result = prime * result + ClassNames.getHashCode_Int32(group);
        // An array does not override hashCode, so stops contributes the identity hash of the array
        // object.
        result = prime * result + ((stops == null) ? 0 : stops.hashCode());
        result = prime * result
                + TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(alpha)));
        result = prime * result + padding;
        result = prime * result
                + TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(maxX)));
        result = prime * result
                + TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(maxY)));
        result = prime * result
                + TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(maxZ)));
        result = prime * result
                + TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(minX)));
        result = prime * result
                + TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(minY)));
        result = prime * result
                + TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(minZ)));
        result = prime * result + ((colorList == null) ? 0 : colorList.hashCode());
        result = prime * result + ClassNames.getHashCode_Int32(count);
        result = prime * result + ClassNames.getHashCode_Int32(flags);
        result = prime * result + offset;
        // The early return above has already handled visible, so at this point the term is always
        // 1237.
        result = prime * result + (visible ? 1231 : 1237);
        result = prime * result
                + TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(scaleA)));
        result = prime * result
                + TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(scaleB)));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (ObjectUtil.classOf(this) != ObjectUtil.classOf(obj))
            return false;
        ShapeStyle other = (ShapeStyle) obj;
        if (colorIndex != other.colorIndex)
            return false;
        // When this side's list is null this check is skipped. The null-aware check further down
        // still requires other.colorList to be null, but only if the styles are not both visible.
        if (colorList != null && !colorList.equals(other.colorList))
            return false;
        // When both styles are visible only the colour index and list are compared.
        if (visible && other.visible) {
            return true;
        }
        // From here on at least one style is not visible. The visible flag itself is never
        // compared, so a visible and a non-visible style can still be equal.
        if (weight != other.weight)
            return false;
        if (blendMode != other.blendMode)
            return false;
        if (pattern != null && !pattern.equals(other.pattern))
            return false;
        if (group != other.group)
            return false;
        // Array equals is reference identity, so stops match here only when both styles point at
        // the same array.
        if (stops != null && !stops.equals(other.stops))
            return false;
        // alpha, scaleA and scaleB are compared through their hashDouble values, while the six
        // range bounds below use plain float inequality.
        if (TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(alpha)))
                != TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(other.alpha))))
            return false;
        if (padding != other.padding)
            return false;
        if (maxX != other.maxX)
            return false;
        if (maxY != other.maxY)
            return false;
        if (maxZ != other.maxZ)
            return false;
        if (minX != other.minX)
            return false;
        if (minY != other.minY)
            return false;
        if (minZ != other.minZ)
            return false;
        if (colorList == null) {
            if (other.colorList != null)
                return false;
        } else if (!colorList.equals(other.colorList))
            return false;
        if (count != other.count)
            return false;
        if (flags != other.flags)
            return false;
        if (offset != other.offset)
            return false;
        if (TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(scaleA)))
                != TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(other.scaleA))))
            return false;
        if (TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(scaleB)))
                != TypeUtils.hashDouble(BitConverter2.bitsToDouble(TypeUtils.floatBits(other.scaleB))))
            return false;
        return true;
    }

}
