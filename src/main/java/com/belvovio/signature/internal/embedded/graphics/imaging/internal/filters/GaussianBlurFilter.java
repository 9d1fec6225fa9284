/*
 * Gaussian Blur filter with a single radius setting. The radius is read from the 'Rds ' entry of
 * the nested Fltr object and written back as a new GsnB Fltr object, on top of the common
 * descriptor built by FilterBase.
 */
package com.belvovio.signature.internal.embedded.graphics.imaging.internal.filters;

import com.belvovio.signature.internal.embedded.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.embedded.graphics.imaging.system.collections.Generic.List;

/**
 * The "Gaussian Blur" filter.
 */
public final class GaussianBlurFilter extends FilterBase
{
    /**
     * The name.
     */
    @Override
    public String getName() {
        return "Gaussian Blur...\0";
    }

    /**
     * The filter type ID.
     */
    public static final int TYPE_ID = 0x47736e42;
    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    private double radius;

    /**
     * Gets the radius.
     */
    public final double getRadius()
    {
        return this.radius;
    }

    /**
     * Sets the radius.
     */
    public final void setRadius(double value)
    {
        // The bounds are inclusive: 0.1 and 1000 pass, while 0.05 throws ArgumentException.
        if (value < 0.1d || value > 1000.0d)
            throw new ArgumentException("The radius value must be between 0.1 and 1000.");

        this.radius = value;
    }

    /**
     * Initializes a new instance of the <see cref="GaussianBlurFilter"/> class.
     */
    public GaussianBlurFilter()
    {
        // Uses the smallest accepted radius as the default for filters not read from a descriptor.
        this.radius = 0.1;
    }

    /**
     * Creates the filter from the descriptor.
     */
    public GaussianBlurFilter(ObjectItem descriptor)
    {
        // The base constructor calls loadParameters, so radius is set from the descriptor before
        // this body returns. Radius has no initializer that could overwrite it.
        super(descriptor);
    }

    /**
     * Loads the filter parameters from the descriptor.
     */
    @Override
    protected void loadParameters()
    {
        super.loadParameters();

        // Requires a Fltr object that contains an 'Rds ' number entry.
        NumberRecord rds = (NumberRecord) ImageResourceBlock.findByKey("Rds ", BaseArray.wrapArray(
                ((ObjectItem) ImageResourceBlock.findByKey("Fltr", BaseArray.wrapArray(super.descriptor.getItems()))).getItems()));
        // Assigned directly rather than through setRadius, so the stored radius is kept exactly as
        // read.
        this.radius = rds.getValue();
    }

    /**
     * Converts the filter to the descriptor.
     */
    @Override
    public ObjectItem toDescriptor()
    {
        List<ImageResourceBlock> collection;
        ObjectItem result;

        result = super.toDescriptor();
        collection = new List<ImageResourceBlock>(BaseArray.wrapArray(result.getItems()));

        // Unlike Add Noise, a new Fltr object replaces any loaded one, so only the 'Rds ' entry
        // remains in it.
        ObjectItem fItem = new ObjectItem(new ClassId("Fltr"), new ClassId("GsnB"), this.getName(),
                new ImageResourceBlock[] { new NumberRecord(new ClassId("Rds "), this.radius, 592476268) });

        ImageResourceBlock.addOrReplace(fItem, collection);

        result.setItems(collection.toArray(new ImageResourceBlock[0]));
        return result;
    }
}
