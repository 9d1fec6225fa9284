/*
 * Pairs the segmentation classes with the serializers in this package by passing each class and
 * its serializer to SerializerFactory.register, only once, guarded by a static flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ExtendedElement;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ClusteringOptions;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationData;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Wrapper;

public final class SerializerRegistry
{
    /**
     * Is 0 until the first register call passes its check and 1 after that. It is never reset, so
     * later calls do nothing.
     */
    private static int registered = 0;

    /**
     * synchronized on the class, so two threads calling at once cannot both see 0 and register
     * twice.
     */
    public static synchronized void register()
    {
        if (registered == 0)
        {
            registered = 1;

            // One instance serves all three SegmentationSettings classes, because its read picks
            // the subtype from the stream.
            CompositeElementSerializer element = new CompositeElementSerializer();

            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory.register(SegmentationSettings.class, element);
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory.register(ExtendedElement.class, element);
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory.register(SegmentationData.class, element);

            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory.register(ClusteringOptions.class, new GroupSerializer());
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory.register(Wrapper.class, new WrapperSerializer());
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory.register(Region2.class, new ElementSerializer());
        }
    }

    private SerializerRegistry()
    {
    }
}
