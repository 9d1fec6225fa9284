/*
 * Maps a filter descriptor to a filter object by its integer filterID entry. A Gaussian blur or
 * Add Noise ID yields that subclass, whose constructor loads its parameters from the same
 * descriptor. Any other ID gives null, which callers must handle.
 */
package com.belvovio.signature.internal.embedded.graphics.imaging.internal.filtereffects;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.filterprocessing.FilterRenderer;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.filters.AddNoiseFilter;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.filters.FilterBase;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.filters.GaussianBlurFilter;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;

public final class FilterFactory
{
    private FilterFactory()
    {
    }

    /**
     * Reads the <see cref="FilterBase"/>.
     */
    public static FilterBase create(ObjectItem descriptor)
    {
        // The descriptor must contain a filterID entry. Its value is compared with each subclass's
        // TYPE_ID constant in turn.
        IntegerItem filterId = (IntegerItem) ImageResourceBlock.findByKey("filterID", BaseArray.wrapArray(descriptor.getItems()));
        if (filterId.getValue() == GaussianBlurFilter.TYPE_ID)
            return new GaussianBlurFilter(descriptor);
        if (filterId.getValue() == AddNoiseFilter.TYPE_ID)
            return new AddNoiseFilter(descriptor);

        // An unrecognized ID gives null rather than an exception.
        return null;
    }

    public static FilterRenderer createApplier(FilterBase filter)
    {
        return null;
    }
}
