package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.collections.List;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PdfObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lists.DoubleList;

/**
* Represents image layer.
*/
public class ImageLayerBlock extends PropertyContainer
{
    /**
    * The index
    */
    private int index;

    /**
    * Initializes a new instance of the {@link ImageLayerBlock} class.
    * 
    * @param values The values.
    */
    public ImageLayerBlock(Dictionary<String, Object> values)
    {
        super(values);
    }

    /**
    * Initializes a new instance of the {@link ImageLayerBlock} class.
    */
    public ImageLayerBlock()
    {
        index = 1;

        // default transform: no-op
        {
            DoubleList point0 = new DoubleList();
            point0.add(1.0);
            point0.add(0.0);
            setTransformPoint0(point0);
        }
        {
            DoubleList point1 = new DoubleList();
            point1.add(0.0);
            point1.add(1.0);
            setTransformPoint1(point1);
        }
        {
            DoubleList point2 = new DoubleList();
            point2.add(0.0);
            point2.add(0.0);
            setTransformPoint2(point2);
        }
    }

    /**
    * Gets the Index.
    */
    public final int getIndex()
    {
        // Returns 1 for a default-built layer and 0 for one built from a dictionary, because
        // setIndex is private and has no caller in this class.
        return index;
    }

    /**
    * Sets the Index.
    */
    private void setIndex(int value)
    {
        index = value;
    }

    /**
    * Gets the TransformPoint0.
    */
    public final DoubleList getTransformPoint0()
    {
        return PdfObjectSerializer.toDouble(get(List.class, "TransformPoint0"));
    }

    /**
    * Sets the TransformPoint0.
    */
    public final void setTransformPoint0(DoubleList value)
    {
        // The currently stored list is read first and handed to append together with the new
        // points, and the result replaces the entry; the other two point setters follow the same
        // pattern.
        put("TransformPoint0", PdfObjectSerializer.append(get(List.class, "TransformPoint0"), value));
    }

    /**
    * Gets the TransformPoint1.
    */
    public final DoubleList getTransformPoint1()
    {
        return PdfObjectSerializer.toDouble(get(List.class, "TransformPoint1"));
    }

    /**
    * Sets the TransformPoint1.
    */
    public final void setTransformPoint1(DoubleList value)
    {
        put("TransformPoint1", PdfObjectSerializer.append(get(List.class, "TransformPoint1"), value));
    }

    /**
    * Gets the TransformPoint2.
    */
    public final DoubleList getTransformPoint2()
    {
        return PdfObjectSerializer.toDouble(get(List.class, "TransformPoint2"));
    }

    /**
    * Sets the TransformPoint2.
    */
    public final void setTransformPoint2(DoubleList value)
    {
        put("TransformPoint2", PdfObjectSerializer.append(get(List.class, "TransformPoint2"), value));
    }
}
