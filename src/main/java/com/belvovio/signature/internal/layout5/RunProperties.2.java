/*
 * Holds formatting values for a run of text in an indexed property store, one slot per attribute,
 * with typed accessors that cast or box at fixed indices. Each new instance links its store to a
 * shared default style holder; copyStylesFrom and setContainerStyle link other holders through the
 * same setNode call. The typed getters read through properties.get, while getProperty,
 * hasProperty, copyTo and resolveAsciiFont read through getOrNull or isSet. duplicate clones the
 * object shallowly, then copyTo replaces the store reference and duplicates each object-valued
 * slot.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

final class RunProperties extends ChartElement
     implements ItemCollection4, Cloneable
{
    /**
     * A single holder created when the class loads and shared by every instance; the constructor
     * links it rather than building a new one.
     */
    private static StyleHolder defaultStyle = new CloneableValue2(DefaultValues3.getInstance());
    /**
     * Slot-indexed store behind all typed accessors. Indices are fixed per attribute, for example
     * 1 bold, 4 size, 22 to 25 the four font slots and 34 extensions.
     */
    private ObjectList properties;
    /**
     * Kept outside the slot store, so copyTo copies it separately.
     */
    private NodeCollection3 nodeCollection;

    RunProperties()
    {
        // Each instance gets its own store; only the default holder linked through setNode is
        // shared.
        properties = new DefaultsBase();
        properties.setNode(defaultStyle);
    }

    final RunProperties duplicate()
    {
        RunProperties target;
        // clone copies fields shallowly, so at this point the target still references this
        // object's store and node collection until copyTo replaces them.
        target = (RunProperties)memberwiseClone();
        copyTo(target);
        // Extensions live in slot 34, which copyTo does not touch, so they are copied here when
        // present.
        if (hasExtensions())
            target.setExtensions(getExtensionsCopy());
        return target;
    }

    // Gives the target its own copies of the property store and of every mutable property value.
    final void copyTo(RunProperties target)
    {
        // This must run before the setProperty calls below. Until it does, the target still
        // references this object's store from the shallow clone, and those writes would land in
        // the source's store.
        target.properties = properties.getParent();
        // A null collection stays null, because the clone already copied the null reference.
        if (nodeCollection != null)
            target.nodeCollection = nodeCollection.deepCopy();
        // Each non-null object-valued slot below (8, 15, 17, 19 to 27, 29 and 31) is replaced in
        // the target by its own copy. Slots filled through the boolean, int, double and String
        // setters hold immutable values and stay shared.
        HundredthValue shadow;
        if ((shadow = (HundredthValue)getProperty(8)) != null)
            target.setProperty(8, shadow.duplicate());
        HundredthValue offset;
        if ((offset = (HundredthValue)getProperty(15)) != null)
            target.setProperty(15, offset.duplicate());
        HundredthValue scaling;
        if ((scaling = (HundredthValue)getProperty(17)) != null)
            target.setProperty(17, scaling.duplicate());
        FillFormat2 fill;
        if ((fill = (FillFormat2)getProperty(19)) != null)
            target.setProperty(19, fill.copy());
        LineFormat3 outline;
        if ((outline = (LineFormat3)getProperty(20)) != null)
            target.setProperty(20, outline.deepCopy());
        ColorSpec color;
        if ((color = (ColorSpec)getProperty(21)) != null)
            target.setProperty(21, color.copy());
        ColumnAttributes ascii;
        if ((ascii = (ColumnAttributes)getProperty(22)) != null)
            target.setProperty(22, ascii.copy());
        ColumnAttributes hAnsi;
        if ((hAnsi = (ColumnAttributes)getProperty(23)) != null)
            target.setProperty(23, hAnsi.copy());
        ColumnAttributes eastAsia;
        if ((eastAsia = (ColumnAttributes)getProperty(24)) != null)
            target.setProperty(24, eastAsia.copy());
        ColumnAttributes complex;
        if ((complex = (ColumnAttributes)getProperty(25)) != null)
            target.setProperty(25, complex.copy());
        XmlMappingInfo emphasis;
        if ((emphasis = (XmlMappingInfo)getProperty(26)) != null)
            target.setProperty(26, emphasis.duplicate());
        XmlMappingInfo emphasisStyle;
        if ((emphasisStyle = (XmlMappingInfo)getProperty(27)) != null)
            target.setProperty(27, emphasisStyle.duplicate());
        FillFormat2 textFill;
        if ((textFill = (FillFormat2)getProperty(29)) != null)
            target.setProperty(29, textFill.copy());
        LineFormat3 textOutline;
        if ((textOutline = (LineFormat3)getProperty(31)) != null)
            target.setProperty(31, textOutline.deepCopy());
    }

    /**
     * Links the source's store, wrapped in a CloneableValue2, as this store's node, the same way
     * the constructor links the shared default holder.
     */
    final void copyStylesFrom(RunProperties source)
    {
        properties.setNode(new CloneableValue2(source.properties));
    }

    // Returns the first directly set font slot, falling back to the resolved ASCII font.
    final ColumnAttributes resolveAsciiFont()
    {
        ColumnAttributes ascii;
        if ((ascii = (ColumnAttributes)getProperty(22)) != null)
            return ascii;
        ColumnAttributes hAnsi;
        if ((hAnsi = (ColumnAttributes)getProperty(23)) != null)
            return hAnsi;
        ColumnAttributes complex;
        // The complex-script slot (25) is checked before the east Asian slot (24), the reverse of
        // slot order. With only 24 and 25 set, the complex font is returned.
        if ((complex = (ColumnAttributes)getProperty(25)) != null)
            return complex;
        ColumnAttributes eastAsia;
        if ((eastAsia = (ColumnAttributes)getProperty(24)) != null)
            return eastAsia;
        // The fallback reads through get, the typed getter's path, rather than the getOrNull path
        // used by the checks above.
        return getAsciiFont();
    }

    /**
     * Packs four attributes into bits: 1 bold, 2 all caps, 4 any non-zero underline, 8 any
     * non-zero strike level. For example, bold with underline gives 1 | 4 = 5. Each getter unboxes
     * its slot, so a null value there throws NullPointerException.
     */
    final int getFlags()
    {
        int flags = 0;
        // Plain assignment is enough here because flags is still 0.
        if (getBold())
            flags = 1;
        if (getUnderline() != 0)
            flags |= 4;
        if (isAllCaps())
            flags |= 2;
        if (getStrikeLevel() != 0)
            flags |= 8;
        return flags;
    }

    /**
     * Links a holder that reads the run store of the grid cell chosen by the container's style
     * level.
     */
    final void setContainerStyle(BlockContainer container, GridCellSet grid)
    {
        properties.setNode(new ContainerStyle(container, grid));
    }

    private void setProperty(int index, Object value)
    {
        properties.set(index, value);
    }

    private Object getPropertyValue(int index)
    {
        return properties.get(index);
    }

    /**
     * copyTo and resolveAsciiFont rely on a null result here to skip a slot.
     */
    final Object getProperty(int index)
    {
        return properties.getOrNull(index);
    }

    final void remove(int index)
    {
        properties.remove(index);
    }

    final void clear()
    {
        properties.clear();
    }

    final boolean hasProperty(int index)
    {
        return properties.isSet(index);
    }

    final boolean matches(int indices[])
    {
        return properties.matches(indices, null);
    }

    @Override
    public final boolean isEmpty8()
    {
        return true;
    }

    @Override
    public final ExtensionList<XmlNodeInfo> getExtensions()
    {
        return (ExtensionList)getPropertyValue(34);
    }

    @Override
    public final void setExtensions(ExtensionList<XmlNodeInfo> value)
    {
        setProperty(34, value);
    }

    /**
     * Each primitive getter unboxes the stored wrapper. The slot must hold a non-null value of the
     * cast type, or a NullPointerException or ClassCastException follows.
     */
    final int getKind()
    {
        return ((Integer)getPropertyValue(0)).intValue();
    }

    final void setKind(int value)
    {
        setProperty(0, value);
    }

    final boolean getBold()
    {
        return ((Boolean)getPropertyValue(1)).booleanValue();
    }

    final void setBold(boolean value)
    {
        setProperty(1, value);
    }

    final double getScale()
    {
        return ((Double)getPropertyValue(2)).doubleValue();
    }

    final void setScale(double value)
    {
        setProperty(2, value);
    }

    final void setFontName(String value)
    {
        setProperty(3, value);
    }

    final int getSize()
    {
        return ((Integer)getPropertyValue(4)).intValue();
    }

    final void setSize(int value)
    {
        setProperty(4, value);
    }

    /**
     * Writes slot 5; it takes a value and returns nothing.
     */
    final void isDirty(boolean value)
    {
        setProperty(5, value);
    }

    final void setItalic(boolean value)
    {
        setProperty(6, value);
    }

    final boolean isAllCaps()
    {
        return ((Boolean)getPropertyValue(7)).booleanValue();
    }

    final void setAllCaps(boolean value)
    {
        setProperty(7, value);
    }

    final HundredthValue getShadow()
    {
        return (HundredthValue)getPropertyValue(8);
    }

    final void setShadow(HundredthValue value)
    {
        setProperty(8, value);
    }

    final void setEmboss(boolean value)
    {
        setProperty(9, value);
    }

    final int getSpacing()
    {
        return ((Integer)getPropertyValue(10)).intValue();
    }

    final void setSpacing(int value)
    {
        setProperty(10, value);
    }

    final void setNoProofing(boolean value)
    {
        setProperty(11, value);
    }

    final void setHidden(boolean value)
    {
        setProperty(12, value);
    }

    final void setSnapToGrid(boolean value)
    {
        setProperty(13, value);
    }

    final void setKerning(int value)
    {
        setProperty(14, value);
    }

    final HundredthValue getOffset()
    {
        return (HundredthValue)getPropertyValue(15);
    }

    final void setOffset(HundredthValue value)
    {
        setProperty(15, value);
    }

    final int getStrikeLevel()
    {
        return ((Integer)getPropertyValue(16)).intValue();
    }

    final void setStrikeLevel(int value)
    {
        setProperty(16, value);
    }

    final HundredthValue getScaling()
    {
        return (HundredthValue)getPropertyValue(17);
    }

    final void setScaling(HundredthValue value)
    {
        setProperty(17, value);
    }

    final int getUnderline()
    {
        return ((Integer)getPropertyValue(18)).intValue();
    }

    final void setUnderline(int value)
    {
        setProperty(18, value);
    }

    final FillFormat2 getFill()
    {
        return (FillFormat2)getPropertyValue(19);
    }

    final void setFill(FillFormat2 value)
    {
        setProperty(19, value);
    }

    final LineFormat3 getOutline()
    {
        return (LineFormat3)getPropertyValue(20);
    }

    final void setOutline(LineFormat3 value)
    {
        setProperty(20, value);
    }

    final ColorSpec getColor()
    {
        return (ColorSpec)getPropertyValue(21);
    }

    final void setColor(ColorSpec value)
    {
        setProperty(21, value);
    }

    final ColumnAttributes getAsciiFont()
    {
        return (ColumnAttributes)getPropertyValue(22);
    }

    final void setAsciiFont(ColumnAttributes value)
    {
        setProperty(22, value);
    }

    final ColumnAttributes getHAnsiFont()
    {
        return (ColumnAttributes)getPropertyValue(23);
    }

    final void setHAnsiFont(ColumnAttributes value)
    {
        setProperty(23, value);
    }

    final ColumnAttributes getEastAsiaFont()
    {
        return (ColumnAttributes)getPropertyValue(24);
    }

    final void setEastAsiaFont(ColumnAttributes value)
    {
        setProperty(24, value);
    }

    final ColumnAttributes getComplexFont()
    {
        return (ColumnAttributes)getPropertyValue(25);
    }

    final void setComplexFont(ColumnAttributes value)
    {
        setProperty(25, value);
    }

    /**
     * The collection is returned and stored by reference, not copied.
     */
    final NodeCollection3 getNodeCollection()
    {
        return nodeCollection;
    }

    final void setNodeCollection(NodeCollection3 value)
    {
        nodeCollection = value;
    }

    final void setEmphasis(XmlMappingInfo value)
    {
        setProperty(26, value);
    }

    final void setEmphasisStyle(XmlMappingInfo value)
    {
        setProperty(27, value);
    }

    final void setTextFill(FillFormat2 value)
    {
        setProperty(29, value);
    }

    final void setBidi(boolean value)
    {
        // Boxing with Boolean.valueOf has the same effect as the autoboxing used by the other
        // boolean setters.
        setProperty(30, Boolean.valueOf(value));
    }

    final void setTextOutline(LineFormat3 value)
    {
        setProperty(31, value);
    }

    final void setCompressed(boolean value)
    {
        setProperty(32, Boolean.valueOf(value));
    }

    final void setDisabled(boolean value)
    {
        setProperty(33, Boolean.valueOf(value));
    }

    final boolean isEmpty()
    {
        // The result depends only on the store's own count, the same value getCount returns.
        if (properties.getCount() == 0)
            return true;
        else
            return false;
    }

    @Override
    public final int getCount()
    {
        return properties.getCount();
    }

    private Object memberwiseClone()
    {
        // Wraps the checked CloneNotSupportedException in an unchecked IllegalStateException, so
        // duplicate needs no throws clause.
        try
        {
            return clone();
        }
        catch(CloneNotSupportedException cloneNotSupportedException)
        {
            throw new IllegalStateException(cloneNotSupportedException);
        }
    }

    /**
     * Style holder whose value is another RunProperties' store, taken from a grid cell.
     */
    static final class ContainerStyle
        implements StyleHolder, Cloneable
    {
        private ObjectList properties;

        public ContainerStyle(BlockContainer container, GridCellSet grid)
        {
            // Reads the cell's private store field directly and keeps a reference to it rather
            // than a copy. A container whose styles report level 2 links to the store of
            // grid.getCell(2).
            properties = grid.getCell(container.getStyles().getLevel()).getRunProperties().properties;
        }

        @Override
        public final ObjectList getValue()
        {
            // Returns the referenced store object itself, so callers see any later changes made to
            // that cell's run properties.
            return properties;
        }

        @Override
        public final StyleHolder deepCopy()
        {
            ContainerStyle copy;
            copy = (ContainerStyle)memberwiseClone();
            // After the shallow clone, the store reference is replaced using getParent, the same
            // call RunProperties.copyTo uses; a null store stays null.
            if (properties != null)
                copy.properties = properties.getParent();
            return copy;
        }

        private Object memberwiseClone()
        {
            try
            {
                return clone();
            }
            catch(CloneNotSupportedException cloneNotSupportedException)
            {
                throw new IllegalStateException(cloneNotSupportedException);
            }
        }
    }
}
