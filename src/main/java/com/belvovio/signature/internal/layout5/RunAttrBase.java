package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Measure;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Base class for implementing the RunAttributes interface.
 */
abstract class RunAttrBase implements RunAttributes {
    /**
     * Shape used for nesting checks, the theme, text properties and defaults; getTheme
     * dereferences it, so it must not be null.
     */
    private Shape2 shape;
    
    RunAttrBase(Shape2 f) {
        shape = f;
    }

    /**
     * Gets the directly set value of a run property.
     *
     * @param j The key.
     * @return The directly set value of the property, or null.
     */
    @Override
    public Object getDirectRunAttr(int j) {
        return getDirectRunAttr(j, 0);
    }
    
    /**
     * Gets the directly set value of a run property.
     *
     * @param j The key to the value to access.
     * @param k Not used.
     * @return The value identified by j, or null if there is none.
     */
    @Override
    public Object getDirectRunAttr(int j, int k) {
        // The label list's directly set value comes first. Only key 830 falls back to the
        // subclass's own value; any other key with no direct value gives null.
        if (getDataLabelList() != null &&
            TableStyleMapper.hasProperty(getDataLabelList(), j))
            return TableStyleMapper.getPropertyValue(getDataLabelList(), j, getTheme(), true);
        if (j == 830)
            return getOwnRunAttr(j);
        return null;
    }
    
    /**
     * Fetches the inherited run property, looking up the inheritance hierarchy if needed.
     *
     * @param j The key of the property.
     * @return Returns the property value.
     */
    @Override
    public Object fetchInheritedRunAttr(int j) {
        Object obj;
        // Own value wins, and defaults are used only when it is null. The label list is not
        // consulted here.
        if ((obj = getOwnRunAttr(j)) != null)
            return obj;
        return getDefaultRunAttr(j);
    }
    
    /**
     * Sets the value of a property.
     *
     * @param j   The key of the property to set.
     * @param obj The object containing the value to set.
     */
    @Override
    public void setRunAttr(int j, Object obj) {
        // Keys 360 and 370 are always accepted. Any other key TableStyleMapper does not know
        // throws before anything is changed.
        if (isUnsupportedProperty(j))
            throw new IllegalStateException(
                "The property is not supported on a chart object.");
        beginUpdate();
        // The value is written to every label list, then each child block's styles are marked
        // dirty.
        for (DataLabelList xlsDataLabelList : getLabelLists())
            TableStyleMapper.setPropertyValue(xlsDataLabelList, j, obj, getTheme());
        for (BlockContainer child : getChildBlocks()) {
            child.getStyles().setDirty(true);
        }
    }
    
    /**
     * Removes a property.
     *
     * @param j The key of the property to remove.
     */
    @Override
    public void removeRunAttr(int j) {
        // Unlike setRunAttr, removal neither checks the key nor marks child styles dirty.
        for (DataLabelList xlsDataLabelList : getLabelLists())
            TableStyleMapper.clearProperty(xlsDataLabelList, j);
    }
    
    /**
     * Resets string format to its default values.
     */
    @Override
    public void clearRunAttrs() { resetAll(); }
    
    protected void resetAll() {
        for (DataLabelList xlsDataLabelList : getLabelLists())
            xlsDataLabelList.reset();
    }
    
    protected abstract Object getOwnRunAttr(int i);
    
    protected Object getDefaultRunAttr(int j) {
        // Nested shapes get smaller defaults: key 190 is 9.0 nested and 10.0 otherwise, and key
        // 220 is 0 nested and 24 otherwise. Key 230 falls back to "Calibri" when there is no theme
        // or the theme returns no font name.
        switch (j) {
            case 160:
                return getAutoColor();
            case 190:
                return ObjectUtil.box(shape.isNested() ? 9.0D : 10.0D);
            case 220:
                return Integer.valueOf(shape.isNested() ? 0 : 24);
            case 230:
                String str = (getTheme() != null) ? getTheme().getFontName(131073) : null;
                return FontValue.of((str != null) ? str : "Calibri");
        }
        return AttrSet.getDefaultRunAttr(j);
    }
    
    protected abstract Iterable<DataLabelList> getLabelLists();
    
    protected abstract Iterable<BlockContainer> getChildBlocks();
    
    protected abstract void beginUpdate();
    
    protected final Object resolveRunAttr(int j, DataLabelList p) {
        Object val;
        if ((val =
            TableStyleMapper.getPropertyValue(p, j, getTheme(), true)) != null) {
            // Only key 830 is direct-only. Its resolved value is also written into this object's
            // own label list, so later direct reads find it there.
            if (isDirectOnly(j)) {
                val = unwrapValue(val);
                beginUpdate();
                TableStyleMapper.setPropertyValue(getDataLabelList(), j,
                    val, getTheme());
            }
        }
        return val;
    }
    
    private static boolean isUnsupportedProperty(int i) {
        switch (i) {
            case 360:
            case 370:
                return false;
        }
        if (!TableStyleMapper.isKnownProperty(i))
            return true;
        return false;
    }
    
    private static boolean isDirectOnly(int i) {
        switch (i) {
            case 830:
                return true;
        }
        return false;
    }
    
    private static Object unwrapValue(Object obj) {
        // FillFormat2 values are replaced by the result of copy(); all other values pass through
        // as they are.
        if (obj instanceof FillFormat2)
            return ((FillFormat2)obj).copy();
        return obj;
    }
    
    private Color2 getAutoColor() {
        if (!shape.isNested() || getTheme() == null)
            return Color2.AUTO;
        // Only nested shapes derive the color, and that needs a theme. The factor moves toward 1
        // as f' = 1 - (1 - f) * 0.65; for example 0.2 becomes 1 - 0.8 * 0.65 = 0.48.
        Measure phasetransformation = new Measure(
            Color2.fromColor(
                getTheme().getColors()
                    .getDark1()));
        phasetransformation.setFactor(1.0D -
            (1.0D - phasetransformation.getFactor()) * 0.65D);
        return phasetransformation.toColor();
    }
    
    protected final TextProperties getTextProperties() {
        return shape.getGeometry();
    }
    
    /**
     * May return null, which getDefaultRunAttr checks for key 230.
     */
    private Theme getTheme() {
        return shape.getShapeBase()
            .getDocument().getDocumentTheme();
    }
    
    protected final boolean isNested() {
        return shape.isNested();
    }
    
    protected abstract DataLabelList getDataLabelList();
}
