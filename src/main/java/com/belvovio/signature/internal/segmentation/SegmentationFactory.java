/*
 * Chooses the masking operation for a set of options, either fresh from the method code and
 * argument type, or rebuilt from a serialized stream. create checks options and arguments, then
 * maps method 0 to manual segmentation and codes 1 to 4 to the automatic methods. restore reads a
 * type name and rebuilds only graph-cut state.
 */
package com.belvovio.signature.internal.segmentation;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ext.lib.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphcut.GraphCutMasking;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ext.lib.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.masking.MaskingOperation;
import com.belvovio.signature.internal.watershed.WatershedSegmenter;
import com.belvovio.signature.internal.ext.lib.imaging.masking.options.AutoMaskingArgs;
import com.belvovio.signature.internal.ext.lib.imaging.masking.options.ManualMaskingArgs;
import com.belvovio.signature.internal.ext.lib.imaging.masking.options.MaskingOptions;
import com.belvovio.signature.internal.ext.lib.imaging.masking.options.SegmentationMethod;

public final class SegmentationFactory
{
    /**
     * Only static factory methods are offered, so instances are never created.
     */
    private SegmentationFactory()
    {
    }

    public static MaskingOperation create(RasterImage image, MaskingOptions options)
    {
        if (options == null)
            throw new ArgumentNullException("Image masking options is empty");
        if (options.getArgs() == null)
            throw new ArgumentNullException("Image masking arguments is empty");
        // Method 0 selects manual segmentation and accepts only ManualMaskingArgs; any other type
        // throws ArgumentException.
        if (options.getMethod() == 0)
        {
            if (TypeHelper.isInstanceOf(options.getArgs(), ManualMaskingArgs.class))
                return new ManualSegmentation(image, options);
            throw new ArgumentException("Not a suitable argument type for manual segmentation. Required type is Aspose.Imaging.ImageMasking.Options.ManualMaskingArgs");
        }
        else
        {
            // The switch is the body of this if, so non-auto arguments skip it and reach the
            // ArgumentException below, even for an unsupported method code.
            if (TypeHelper.isInstanceOf(options.getArgs(), AutoMaskingArgs.class))
            switch (options.getMethod())
            {
                case 1:
                    return new KMeansSegmentation(image, options);
                case 2:
                    return new CMeansSegmentation(image, options);
                case 3:
                    return new WatershedSegmenter(image, options);
                case 4:
                    return new GraphCutMasking(image, options);
                default:
                    // Reached for auto arguments with a code other than 1 to 4, for example 5.
                    throw new NotSupportedException(StringFormatter.format("Specified image automation segmentation method is not supported: {0}", new Object[]{SegmentationMethod.toString(SegmentationMethod.class, options.getMethod())}));
            }
            throw new ArgumentException("Not a suitable argument type for auto segmentation. Required type is Aspose.Imaging.ImageMasking.Options.AutoMaskingArgs");
        }
    }

    public static MaskingOperation restore(RasterImage image, MaskingOptions options, BinaryReader reader)
    {
        // The stream starts with the operation's full type name; the rest is left for the matching
        // constructor to read.
        String typeName = reader.readString();

        // Only a graph-cut name is recognized. Any other name, including the C-means one whose
        // writeTo always throws, leads to NotSupportedException.
        if (StringFormatter.areEqual(typeName, TypeHelper.getType(GraphCutMasking.class).getFullName()))
            {
                return new GraphCutMasking(image, options, reader);
            }

            throw new NotSupportedException(StringFormatter.format("The \"{0}\" does not support serialization.", new Object[]{typeName}));

    }
}
