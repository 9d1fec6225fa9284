/*
 * Builds the segmentation decomposer that matches the given settings, and rebuilds one from saved
 * state. The create method first checks the settings and their handler. It then uses getThreshold
 * as a method selector: 0 picks manual segmentation, and 1 to 4 pick one of the automatic methods.
 * Each branch also needs the handler to be of the type that method expects. The restore method
 * reads a type name from the stream and can rebuild only the graph-cut segmenter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.segmentation;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition.AbstractDecomposer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphcut.GraphCutSegmenter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threshold.ThresholdSegmentation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ClusteringOptions;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationMethod2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Wrapper;

/**
 * Factory class for creating segmentation method
 */
public final class SegmentationFactory {
    /**
     * Creates New Segmentation Method With Configured Settings
     *
     * @param image                    the target image
     * @param imageSegmentationOptions segmentation method options
     * @return segmentation method
     */
    public static AbstractDecomposer create(RasterImage3 image, SegmentationSettings imageSegmentationOptions) {
        // Null settings are rejected here, before any getter is called on them.
        if (imageSegmentationOptions == null) {
            throw new ArgumentNullException("Image masking options is empty");
        }

        // A missing handler is also rejected, because each branch below chooses its path by the
        // handler's type.
        if (imageSegmentationOptions.getHandler() == null) {
            throw new ArgumentNullException("Image masking arguments is empty");
        }

        // A selector of 0 means manual segmentation, which requires a Wrapper handler. Any other
        // handler type with 0 fails with ArgumentException and never reaches the automatic branch.
        if (imageSegmentationOptions.getThreshold() == 0) {
            if (TypeHelper.isInstanceOf(imageSegmentationOptions.getHandler(), Wrapper.class)) {
                return new ManualSegmentation(image, imageSegmentationOptions);
            }
            throw new ArgumentException("Not a suitable argument type for manual segmentation. Required type is Aspose.Imaging.ImageMasking.Options.ManualMaskingArgs");
        }
        // Non-zero selectors require a ClusteringOptions handler. For example, selector 2 with
        // ClusteringOptions returns FuzzyCMeansSegmentation, while selector 2 with a Wrapper
        // handler skips this block and throws at the end.
        if (TypeHelper.isInstanceOf(imageSegmentationOptions.getHandler(), ClusteringOptions.class)) {
            switch (imageSegmentationOptions.getThreshold()) {
                case 1:
                    return new KMeansSegmentation(image, imageSegmentationOptions);
                case 2:
                    return new FuzzyCMeansSegmentation(image, imageSegmentationOptions);
                case 3:
                    return new ThresholdSegmentation(image, imageSegmentationOptions);
                case 4:
                    return new GraphCutSegmenter(image, imageSegmentationOptions);
                default:
                    // Any selector outside 1 to 4, such as 5 or a negative value, throws
                    // NotSupportedException. The message shows the value as
                    // SegmentationMethod2.toString renders it.
                    throw new NotSupportedException(StringUtils.format("Specified image automation segmentation method is not supported: {0}",
                            new Object[]{SegmentationMethod2.toString(SegmentationMethod2.class, imageSegmentationOptions.getThreshold())}));
            }
        }
        throw new ArgumentException("Not a suitable argument type for auto segmentation. Required type is Aspose.Imaging.ImageMasking.Options.AutoMaskingArgs");
    }

    /**
     * Restores the segmentation method from specified state chunk.
     *
     * @param image         the target image
     * @param settings     The current segmentation options.
     * @param segmentMethod The segmentation method.
     * @return The segmentation method.
     */
    public static AbstractDecomposer restore(RasterImage3 image, SegmentationSettings settings, DataReader segmentMethod) {
        // The state chunk must begin with a type-name string. The same reader, now past that
        // string, is handed to the matching constructor so it can read the rest.
        String id = segmentMethod.readString();
        if (StringUtils.equals(id, TypeHelper.getTypeInfo(GraphCutSegmenter.class).getName())) {
            return new GraphCutSegmenter(image, settings, segmentMethod);
        }

        // Any id other than the graph-cut type name ends here, so only graph-cut state can be
        // restored.
        throw new NotSupportedException(StringUtils.format("The \"{0}\" does not support serialization.", new Object[]{id}));
    }
}
