/*
 * Stores two double lists, Axis and XY, in the property dictionary and converts them through
 * PdfObjectSerializer on every get and set, so nothing is cached in fields. The no-argument
 * constructor seeds Axis with three 1.0 values and XY with two 0.0 values; the dictionary
 * constructor keeps whatever values holds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.collections.List;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PdfObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lists.DoubleList;

/**
* Represents paragraph adjustments.
*/
public final class ParagraphAdjustments extends PropertyContainer
{
    /**
    * Initializes a new instance of the {@link ParagraphAdjustments} class.
    * 
    * @param values The values.
    */
    public ParagraphAdjustments(Dictionary<String, Object> values)
    {
        super(values);
    }

    /**
    * Initializes a new instance of the {@link ParagraphAdjustments} class.
    */
    public ParagraphAdjustments()
    {
        {
            // ImageDataBlock's no-argument constructor builds this default for its Adjustments
            // entry.
            DoubleList axis = new DoubleList();
            axis.add(1.0);
            axis.add(1.0);
            axis.add(1.0);
            setAxis(axis);
        }
        {
            DoubleList xy = new DoubleList();
            xy.add(0.0);
            xy.add(0.0);
            setXY(xy);
        }
    }

    /**
    * Gets axis.
    */
    public final DoubleList getAxis()
    {
        return PdfObjectSerializer.toDouble(get(List.class, "Axis"));
    }

    /**
    * Sets axis.
    */
    public final void setAxis(DoubleList value)
    {
        // Setting reads the stored list first and passes it with the new values to append; the
        // result of append is what gets stored under Axis, and setXY works the same way.
        put("Axis", PdfObjectSerializer.append(get(List.class, "Axis"), value));
    }

    /**
    * Gets XY.
    */
    public final DoubleList getXY()
    {
        return PdfObjectSerializer.toDouble(get(List.class, "XY"));
    }

    /**
    * Sets XY.
    */
    public final void setXY(DoubleList value)
    {
        put("XY", PdfObjectSerializer.append(get(List.class, "XY"), value));
    }
}
