/*
 * Paragraph formatting kept as integer-keyed values in an ObjectList that is linked to a
 * StyleHolder node, plus data labels and a suppressed flag held outside that list. Typed accessors
 * cast whatever get returns for their key, and setters store through set. copy clones the object
 * and stores in the clone whatever properties.getParent returns. It then writes the result of each
 * stored value's copy or deepClone method into the clone. The linked style can be the shared
 * default, another instance's properties, or a cell chosen by level through LevelSource.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

final class ParagraphProperties3 extends ChartElement implements Cloneable
{
    /**
     * Shared by every instance as the initial style node and created once, when the class loads.
     */
    private static StyleHolder defaultStyle = new CloneableValue2(DefaultValues.getInstance());

    /**
     * Keyed storage behind every typed accessor; each accessor uses a fixed integer key, and
     * setStyle changes the node this list is linked to.
     */
    private ObjectList properties = new DefaultsBase();

    private DataLabelList dataLabels;
    private boolean suppressed;

    ParagraphProperties3()
    {
        // Every new instance starts linked to the shared defaultStyle.
        properties.setNode(defaultStyle);
    }

    final ParagraphProperties3 copy()
    {
        // The shallow clone shares properties and dataLabels with this object until the lines
        // below replace them.
        ParagraphProperties3 pp = (ParagraphProperties3)memberwiseClone();

        if (properties != null)
            pp.properties = properties.getParent();

        if (dataLabels != null)
            pp.dataLabels = dataLabels.copy();

        // Values are read from this object's properties through getOrNull, and only non-null ones
        // are copied into the clone's properties list through set.
        ListNumberingInfo np = (ListNumberingInfo)getOrNull(15);
        if (np != null)
        {
            pp.set(15, np.copy());
        }

        AttributeHolder attributes = (AttributeHolder)getOrNull(17);
        if (attributes != null)
        {
            pp.set(17, attributes.deepClone());
        }

        MeasureValue vp = (MeasureValue)getOrNull(16);
        if (vp != null)
        {
            pp.set(16, vp.copy());
        }

        SettingsHolder settings = (SettingsHolder)getOrNull(18);
        if (settings != null)
        {
            pp.set(18, settings.copy());
        }

        // Keys 12 to 14 reuse one variable, since all three hold AbstractCopyable values, read by
        // the top, bottom and left border getters.
        AbstractCopyable ww = (AbstractCopyable)getOrNull(12);
        if (ww != null)
        {
            pp.set(12, ww.copy());
        }

        ww = (AbstractCopyable)getOrNull(13);
        if (ww != null)
        {
            pp.set(13, ww.copy());
        }

        ww = (AbstractCopyable)getOrNull(14);
        if (ww != null)
        {
            pp.set(14, ww.copy());
        }

        TabStopCollection tabStops = (TabStopCollection)getOrNull(19);
        if (tabStops != null)
        {
            pp.set(19, tabStops.copy());
        }

        // Extensions live under key 20, so they go through the extension accessors instead of a
        // direct getOrNull.
        if (hasExtensions())
        {
            pp.setExtensions(getExtensionsCopy());
        }

        return pp;
    }

    final Object getOrNull(int key)
    {
        return properties.getOrNull(key);
    }

    /**
     * The cell is chosen by this paragraph's current level, so the level must be stored first;
     * LevelSource reads it only once, in its constructor.
     */
    final void setCellSet(GridCellSet w)
    {
        setStyle(new LevelSource(this, w));
    }

    final void setFrom(ParagraphProperties3 other)
    {
        setStyle(new CloneableValue2(other.properties));
    }

    final void setStyle(StyleHolder p)
    {
        properties.setNode(p);
    }

    @Override
    public final ExtensionList<XmlNodeInfo> getExtensions()
    {
        // Unchecked cast; whatever is stored under key 20 must be an ExtensionList of XmlNodeInfo.
        return (ExtensionList<XmlNodeInfo>)get(20);
    }

    @Override
    public final void setExtensions(ExtensionList<XmlNodeInfo> value)
    {
        set(20, value);
    }

    final ListNumberingInfo getNumberingInfo()
    {
        return (ListNumberingInfo)get(15);
    }

    final void setNumberingInfo(ListNumberingInfo np)
    {
        set(15, np);
    }

    final AttributeHolder getAttributes()
    {
        return (AttributeHolder)get(17);
    }

    final void setAttributes(AttributeHolder value)
    {
        set(17, value);
    }

    final MeasureValue getMeasure()
    {
        return (MeasureValue)get(16);
    }

    final void setMeasure(MeasureValue vp)
    {
        set(16, vp);
    }

    final SettingsHolder getSettings()
    {
        return (SettingsHolder)get(18);
    }

    final void setSettings(SettingsHolder value)
    {
        set(18, value);
    }

    final int getLevel()
    {
        // Typed getters cast and unbox the stored value, so a key holding another type fails with
        // ClassCastException.
        return (Integer)get(0);
    }

    final void setLevel(int value)
    {
        set(0, value);
    }

    final int getAlignment()
    {
        return (Integer)get(1);
    }

    final void setAlignment(int value)
    {
        set(1, value);
    }

    final int getIndent()
    {
        return (Integer)get(2);
    }

    final void setIndent(int value)
    {
        set(2, value);
    }

    /**
     * Keep-lines, widow control and keep-together have setters here but no getters.
     */
    final void setKeepLines(boolean value)
    {
        set(3, Boolean.valueOf(value));
    }

    final int getSpacingAfter()
    {
        return (Integer)get(4);
    }

    final void setSpacingAfter(int value)
    {
        set(4, value);
    }

    final void setWidowControl(boolean value)
    {
        set(5, Boolean.valueOf(value));
    }

    final int getLineSpacing()
    {
        return (Integer)get(6);
    }

    final void setLineSpacing(int value)
    {
        set(6, value);
    }

    final void setKeepTogether(boolean value)
    {
        set(7, Boolean.valueOf(value));
    }

    final int getLeftIndent()
    {
        return (Integer)get(8);
    }

    final void setLeftIndent(int value)
    {
        set(8, value);
    }

    final int getRightIndent()
    {
        return (Integer)get(9);
    }

    final void setRightIndent(int value)
    {
        set(9, value);
    }

    final boolean isBidi()
    {
        return (Boolean)get(10);
    }

    final void setBidi(boolean value)
    {
        set(10, value);
    }

    /**
     * Created on first call, so any read of the labels, including through isEmpty, leaves a
     * non-null list behind.
     */
    final DataLabelList getDataLabels()
    {
        if (dataLabels == null)
            dataLabels = new DataLabelList();

        return dataLabels;
    }

    final void setDataLabels(DataLabelList value)
    {
        dataLabels = value;
    }

    final AbstractCopyable getBorderTop()
    {
        return (AbstractCopyable)get(12);
    }

    final void setBorderTop(AbstractCopyable value)
    {
        set(12, value);
    }

    final AbstractCopyable getBorderBottom()
    {
        return (AbstractCopyable)get(13);
    }

    final void setBorderBottom(AbstractCopyable value)
    {
        set(13, value);
    }

    final AbstractCopyable getBorderLeft()
    {
        return (AbstractCopyable)get(14);
    }

    final void setBorderLeft(AbstractCopyable value)
    {
        set(14, value);
    }

    final void setTabStops(TabStopCollection value)
    {
        set(19, value);
    }

    private void set(int key, Object value)
    {
        properties.set(key, value);
    }

    private Object get(int key)
    {
        return properties.get(key);
    }

    private int getCount()
    {
        return properties.getCount();
    }

    final boolean isNumbered()
    {
        // Numbered means numbering info is present and its kind is not 0.
        return getNumberingInfo() != null && getNumberingInfo().getKind() != 0;
    }

    final boolean isSuppressed()
    {
        return suppressed;
    }

    final void setSuppressed(boolean value)
    {
        suppressed = value;
    }

    /**
     * Empty needs no stored values, no suppression and no data labels; calling it creates the
     * label list if it is absent.
     */
    final boolean isEmpty()
    {
        return getCount() == 0 && !suppressed && getDataLabels().getCount() == 0;
    }

    /**
     * Wraps Object.clone, which succeeds because the class implements Cloneable; the catch only
     * turns the checked exception into an unchecked one.
     */
    private Object memberwiseClone()
    {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    // Style source taken from the cell matching this paragraph's level.
    static final class LevelSource implements StyleHolder, Cloneable
    {
        private ObjectList value;

        public LevelSource(ParagraphProperties3 parent, GridCellSet cellSet)
        {
            // Takes the cell's properties list once, at construction, so later level changes on
            // the parent do not select a different cell.
            value = cellSet.getCell(parent.getLevel()).properties;
        }

        @Override
        public final ObjectList getValue()
        {
            return value;
        }

        @Override
        public final StyleHolder deepCopy()
        {
            // The copy gets whatever value.getParent returns, matching how the outer copy treats
            // its own properties.
            LevelSource copy = (LevelSource)memberwiseClone();
            if (value != null)
            {
                copy.value = value.getParent();
            }

            return copy;
        }

        private Object memberwiseClone()
        {
            try
            {
                return this.clone();
            }
            catch (CloneNotSupportedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
