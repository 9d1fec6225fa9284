/*
 * Add Noise filter. It holds a distribution, a noise amount and a monochrome flag, read from and
 * written to a nested Fltr object inside the filter descriptor, on top of the common settings
 * handled by FilterBase. Loading maps the Dstr enum to a NoiseDistribution value and passes the
 * noise amount through its range-checked setter. Saving merges the three entries into the existing
 * Fltr object or a new one.
 */
package com.belvovio.signature.internal.embedded.graphics.imaging.internal.filters;

import com.belvovio.signature.internal.embedded.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.embedded.graphics.imaging.system.collections.Generic.List;

/**
 * The "Add Noise" filter.
 */
public final class AddNoiseFilter extends FilterBase
{
    /**
     * The name.
     */
    @Override
    public String getName() {
        return "Add Noise...\0";
    }

    /**
     * The filter type ID.
     */
    public static final int TYPE_ID = 0x41644e73;
    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    /**
     * Holds a NoiseDistribution value, and the setter accepts any int. None of the fields has an
     * initializer, because the descriptor constructor fills them from inside the FilterBase
     * constructor and an initializer would run afterwards and overwrite the loaded value.
     */
    private int distribution;

    /**
     * Gets the distribution.
     */
    public final int getDistribution()
    {
        return this.distribution;
    }

    public final void setDistribution(int val)
    {
        distribution = val;
    }

    private double noise;

    /**
     * Gets the noise.
     */
    public final double getNoise()
    {
        return this.noise;
    }

    /**
     * Sets the noise.
     */
    public final void setNoise(double value)
    {
        // The bounds are inclusive: 0.1 and 400 are accepted, while 0.09 or 400.5 throw
        // ArgumentException.
        if (value < 0.1d || value > 400.0d)
            throw new ArgumentException("The noise value must be between 0.1 and 400.");

        this.noise = value;
    }

    private boolean monochrome;

    /**
     * Gets a value indicating whether this <see cref="AddNoiseFilter"/> is monochrome.
     */
    public final boolean isMonochrome()
    {
        return this.monochrome;
    }

    public final void setMonochrome(boolean value)
    {
        this.monochrome = value;
    }

    /**
     * Initializes a new instance of the <see cref="AddNoiseFilter"/> class.
     */
    public AddNoiseFilter()
    {
        // Uses the smallest accepted noise. The base constructor has already set opacity 100,
        // enabled and the default blend mode.
        this.noise = 0.1;
    }

    /**
     * Creates the filter from the descriptor.
     */
    public AddNoiseFilter(ObjectItem descriptor)
    {
        // Parameters are loaded by the overridden loadParameters, called from the base
        // constructor. The descriptor must therefore hold a Fltr object with Dstr, Nose and Mnch
        // entries.
        super(descriptor);
    }

    /**
     * Loads the filter parameters from the descriptor.
     */
    @Override
    protected void loadParameters()
    {
        super.loadParameters();

        ObjectItem fltr = (ObjectItem) ImageResourceBlock.findByKey("Fltr", BaseArray.wrapArray(super.descriptor.getItems()));
        EnumItem dstr = (EnumItem) ImageResourceBlock.findByKey("Dstr", BaseArray.wrapArray(fltr.getItems()));
        // Only the Unfr key maps to UNIFORM. Any other enum name, for example 'Gsn ', becomes
        // GAUSSIAN.
        if ("Unfr".equals(dstr.getEnumName().toAsciiString()))
        {
            this.distribution = NoiseDistribution.UNIFORM;
        }
        else
        {
            this.distribution = NoiseDistribution.GAUSSIAN;
        }

        NumberRecord nose = (NumberRecord) ImageResourceBlock.findByKey("Nose", BaseArray.wrapArray(fltr.getItems()));
        assert nose != null;
        // Going through setNoise means a stored value outside the range, for example 500, makes
        // the whole descriptor constructor throw.
        this.setNoise(nose.getValue());

        BooleanItem mnch = (BooleanItem) ImageResourceBlock.findByKey("Mnch", BaseArray.wrapArray(fltr.getItems()));
        assert mnch != null;
        this.monochrome = mnch.getValue();
    }

    /**
     * Converts the filter to the descriptor.
     */
    @Override
    public ObjectItem toDescriptor()
    {
        List<ImageResourceBlock> collection;
        ObjectItem fltr;
        EnumItem dstr;
        NumberRecord nose;
        BooleanItem mnch;
        List<ImageResourceBlock> list;

        ObjectItem result = super.toDescriptor();
        collection = new List<ImageResourceBlock>(result.getItems());

        // The inverse of the load mapping, so UNIFORM and GAUSSIAN survive a round trip. Any other
        // int is written as 'Gsn ' and reads back as GAUSSIAN.
        String s1 = (this.distribution == NoiseDistribution.UNIFORM) ? "Unfr" : "Gsn ";
        dstr = new EnumItem(new ClassId("Dstr"), new ClassId("Dstr"), new ClassId(s1));
        nose = new NumberRecord(new ClassId("Nose"), this.noise, 592474723);
        mnch = new BooleanItem(new ClassId("Mnch"), this.monochrome);

        // Reuses the Fltr object carried over from this filter's descriptor when there is one, so
        // unrelated entries in it are kept. A filter built with the default constructor gets a new
        // AdNs object instead.
        fltr = (ObjectItem) ImageResourceBlock.findByKey("Fltr", collection);
        if (fltr == null)
        {
            fltr = new ObjectItem(new ClassId("Fltr"), new ClassId("AdNs"), this.getName(), new ImageResourceBlock[0]);
        }

        list = new List<ImageResourceBlock>(fltr.getItems());
        ImageResourceBlock.addOrReplace(dstr, list);
        ImageResourceBlock.addOrReplace(nose, list);
        ImageResourceBlock.addOrReplace(mnch, list);

        fltr.setItems(list.toArray(new ImageResourceBlock[0]));
        ImageResourceBlock.addOrReplace(fltr, collection);

        result.setItems(collection.toArray(new ImageResourceBlock[0]));
        return result;
    }
}
