/*
 * Common base for descriptor-backed filters. It keeps the enabled flag, opacity and blend mode
 * shared by every filter, plus the descriptor the filter was read from. The descriptor constructor
 * calls the overridable loadParameters, so subclasses read their own settings during base
 * construction, before their own constructor bodies run. toDescriptor starts from the stored
 * descriptor's items, replaces the common keys and returns a new filterFX object, which subclasses
 * extend with their own Fltr entry. Applying delegates to FilterApplier, and copying uses
 * Object.clone.
 */
package com.belvovio.signature.internal.embedded.graphics.imaging.internal.filters;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.c.a.i.internal.smartfilters.FilterApplier;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;
import com.belvovio.signature.internal.embedded.graphics.imaging.system.collections.Generic.List;

/**
 * The base filter class.
 */
public abstract class FilterBase implements DeepCloneable, Cloneable
{
    /**
     * The descriptor.
     */
    protected final ObjectItem descriptor;

    /**
     * Gets the name.
     */
    public abstract String getName();

    /**
     * Gets the type ID.
     */
    public abstract int getTypeId();

    private boolean enabled;

    /**
     * Gets a value indicating whether the filter is enabled.
     */
    public final boolean isEnabled()
    {
        return this.enabled;
    }

    public final void setEnabled(boolean value)
    {
        this.enabled = value;
    }

    private double opacity;

    /**
     * Gets the opacity.
     */
    public final double getOpacity()
    {
        return this.opacity;
    }

    /**
     * Sets the opacity.
     */
    public final void setOpacity(double value)
    {
        // The range 0 to 100 is inclusive. Both constructors use this setter, so a loaded opacity
        // of, say, 120 makes construction fail.
        if (value < 0.0d || value > 100.0d)
            throw new ArgumentException("The opacity value must be between 0 and 100.");

        this.opacity = value;
    }

    private long blendMode;

    /**
     * Gets the blend mode code.
     */
    public final long getBlendMode()
    {
        return this.blendMode;
    }

    public final void setBlendMode(long value)
    {
        this.blendMode = value;
    }

    /**
     * Initializes a new instance of the <see cref="FilterBase"/> class.
     */
    public FilterBase()
    {
        // Filters built this way start with an empty item list, so toDescriptor produces only the
        // entries it writes itself.
        this.descriptor = new ObjectItem(new ClassId(new byte[1]), new ClassId("filterFX"), "\0", new ImageResourceBlock[0]);
        this.setOpacity(100);
        this.enabled = true;
        this.blendMode = 1852797549L;
    }

    /**
     * Creates the filter from the descriptor.
     */
    public FilterBase(ObjectItem descriptor)
    {
        this.descriptor = descriptor;
        // Runs before any subclass constructor body. Overrides must therefore rely only on the
        // descriptor, not on fields their own constructors set.
        this.loadParameters();
    }

    /**
     * Applies the filter to the image.
     *
     * @param image The input image
     */
    public void apply(RasterImage image)
    {
        // Delegates to FilterApplier with this filter alone.
        FilterApplier.applyFilters(image, this);
    }

    /**
     * Apply filters to the <see cref="PsdLayer"/>.
     *
     * @param layer The layer.
     */
    public void apply(PsdLayer layer)
    {
        // Wraps this filter in a one-element array for the layer overload of FilterApplier.
        FilterApplier.applyFiltersToLayers(layer, new FilterBase[] { this });
    }

    /**
     * Loads the filter parameters from the descriptor.
     */
    protected void loadParameters()
    {
        // Precondition: the descriptor holds enab and a blendOptions object with 'Opct' and 'Md  '
        // entries.
        BooleanItem enab = (BooleanItem) ImageResourceBlock.findByKey("enab", BaseArray.wrapArray(this.descriptor.getItems()));
        ObjectItem options = (ObjectItem) ImageResourceBlock.findByKey("blendOptions", BaseArray.wrapArray(this.descriptor.getItems()));
        NumberRecord opcnt = (NumberRecord) ImageResourceBlock.findByKey("Opct", BaseArray.wrapArray(options.getItems()));
        EnumItem md = (EnumItem) ImageResourceBlock.findByKey("Md  ", BaseArray.wrapArray(options.getItems()));

        this.enabled = enab.getValue();
        this.setOpacity(opcnt.getValue());
        // PsdDescriptors turns the 'Md  ' enum into the numeric code kept in blendMode, and
        // toDescriptor converts it back with toBlendKey.
        this.blendMode = PsdDescriptors.toBlendCode(md);
    }

    /**
     * Converts the filter to the descriptor.
     */
    public ObjectItem toDescriptor()
    {
        StringRecord nm;
        ObjectItem options;
        NumberRecord opct;
        EnumItem md;
        BooleanItem enab;
        BooleanItem hasOptions;
        ObjectItem frgC;
        ObjectItem bckC;
        List<ImageResourceBlock> list;
        IntegerItem typeItem;

        // Works on a new list built from the stored items. Keys this method does not write, such
        // as subclass data, are carried over, and the stored descriptor's item array is not
        // reassigned.
        list = new List<ImageResourceBlock>(BaseArray.wrapArray(this.descriptor.getItems()));
        nm = new StringRecord(new ClassId("Nm  "), this.getName());
        ImageResourceBlock.addOrReplace(nm, list);

        opct = new NumberRecord(new ClassId("Opct"), this.opacity, 592474723);
        md = new EnumItem(new ClassId("Md  "), new ClassId("BlnM"), new ClassId(PsdDescriptors.toBlendKey(this.blendMode)));

        options = new ObjectItem(new ClassId("blendOptions"), new ClassId("blendOptions"), "\0",
                new ImageResourceBlock[] { opct, md });

        ImageResourceBlock.addOrReplace(options, list);

        enab = new BooleanItem(new ClassId("enab"), this.enabled);

        ImageResourceBlock.addOrReplace(enab, list);

        BooleanItem tmp = (BooleanItem) ImageResourceBlock.findByKey("hasoptions", BaseArray.wrapArray(this.descriptor.getItems()));
        // An existing hasoptions entry is kept as it is. A new default BooleanItem is added only
        // when the entry is absent.
        hasOptions = tmp != null ? tmp : new BooleanItem(new ClassId("hasoptions"));

        ImageResourceBlock.addOrReplace(hasOptions, list);

        // save typical foreground color
        frgC = new ObjectItem(new ClassId("FrgC"), new ClassId("HSBC"), "\0", new ImageResourceBlock[]
        {
                new NumberRecord(new ClassId("H   "), 214, 591490663),
                new DoubleItem(new ClassId("Strt"), 72),
                new DoubleItem(new ClassId("Brgh"), 86.77)
        });

        // addOrReplace overwrites any loaded FrgC entry, so every saved filter carries these same
        // values.
        ImageResourceBlock.addOrReplace(frgC, list);

        // save typical background color
        bckC = new ObjectItem(new ClassId("BckC"), new ClassId("RGBC"), "\0", new ImageResourceBlock[]
        {
                new DoubleItem(new ClassId("Rd  "), 255),
                new DoubleItem(new ClassId("Grn "), 255),
                new DoubleItem(new ClassId("Bl  "), 255)
        });

        // Likewise overwrites any loaded BckC entry with this fixed white.
        ImageResourceBlock.addOrReplace(bckC, list);

        // save filter type key
        typeItem = new IntegerItem(new ClassId("filterID"), this.getTypeId());
        // Written from getTypeId so FilterFactory can choose the subclass again when this
        // descriptor is read back.
        ImageResourceBlock.addOrReplace(typeItem, list);

        // return final descriptor
        return new ObjectItem(new ClassId(new byte[] { 0 }), new ClassId("filterFX"), "\0", list.toArray(new ImageResourceBlock[0]));
    }

    /**
     * Copies the current filter.
     */
    public final FilterBase copy()
    {
        // Object.clone copies fields one by one, so the copy and this filter share the same
        // descriptor object.
        return (FilterBase) this.cloneObject();
    }

    protected Object cloneObject()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            // FilterBase implements Cloneable, so this branch is not expected. It turns the
            // checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gets deep clone instance.
     *
     * @return Clone of current object with all nesting objects.
     */
    @Override
    public Object deepClone() {
        // Returns the same result as copy, including the shared descriptor reference.
        return copy();
    }
}
