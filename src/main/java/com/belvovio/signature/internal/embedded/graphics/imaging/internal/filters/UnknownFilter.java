/*
 * Represents filters whose filterID no subclass recognizes. It keeps the name and type ID read
 * from the descriptor, so re-saving through FilterBase.toDescriptor writes them back unchanged
 * along with the other stored entries.
 */
package com.belvovio.signature.internal.embedded.graphics.imaging.internal.filters;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;

/**
 * The unknown filter.
 */
public final class UnknownFilter extends FilterBase
{
    /**
     * No initializer here, because the value is set during the base constructor's call to
     * loadParameters and an initializer would run later and clear it.
     */
    private String name;

    /**
     * Gets the name.
     */
    @Override
    public String getName() {
        return name;
    }

    private int typeId;

    /**
     * Gets the type ID.
     */
    @Override
    public int getTypeId() {
        return typeId;
    }

    /**
     * Creates the filter from the descriptor.
     *
     * @param descriptor The descriptor.
     */
    public UnknownFilter(ObjectItem descriptor)
    {
        super(descriptor);
    }

    /**
     * Loads the filter parameters from the descriptor.
     */
    @Override
    protected void loadParameters()
    {
        super.loadParameters();

        // Precondition: the descriptor holds 'Nm  ' and filterID entries.
        StringRecord nm = (StringRecord) ImageResourceBlock.findByKey("Nm  ", BaseArray.wrapArray(super.descriptor.getItems()));
        IntegerItem filterID = (IntegerItem) ImageResourceBlock.findByKey("filterID", BaseArray.wrapArray(super.descriptor.getItems()));

        this.name = nm.getText();
        this.typeId = filterID.getValue();
    }

}
