/*
 * Loads an EPS image with the EpsFormat reader chosen by the variant given at construction. It
 * then pushes the load settings into the image and into each embedded preview. For EpsLoadOptions
 * it also sets the preview export format.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsBinaryImage;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsImage;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsInterchangeImage;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsLoadOptions;
import com.belvovio.signature.internal.eps.EpsFormat;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class EpsImageLoader implements IImageLoader {
    /**
     * Variant set by EpsLoaderDescriptor.canLoad: 0 after the preview signature matched, 1 after
     * the percent-bang one.
     */
    private final short formatVariant;

    public EpsImageLoader(short variant) {
        formatVariant = variant;
    }

    @Override
    public Image load(StreamContainer streamContainer, LoadOptions options) {
        EpsImage image = EpsFormat.create(formatVariant).load(streamContainer.getStream());

        // Settings are applied only when both the options and their load settings are present.
        if (options != null && options.getLoadSettings() != null) {
            applyOptions(image, options);
        }

        // The preview export format is set only when the options are EpsLoadOptions; other options
        // leave it unchanged.
        EpsLoadOptions epsLoadOptions = TypeHelper.tryCast(options, EpsLoadOptions.class);
        if (epsLoadOptions != null) {
            image.setPreviewToExport(epsLoadOptions.getPreviewExportFormat());
        }

        return image;
    }

    private static void applyOptions(EpsImage image, LoadOptions options) {
        image.applyLoadOptions(options);

        if (image.getPhotoshopThumbnail() != null) {
            image.getPhotoshopThumbnail().applyLoadOptions(options);
        }

        // Type 0 is handled as the binary form with TIFF and WMF previews, and any other type as
        // the interchange form with one raster preview. Each preview that exists gets the same
        // options as the main image.
        if (image.getEpsType() == 0) {
            EpsBinaryImage epsBinaryImage = TypeHelper.tryCast(image, EpsBinaryImage.class);
            if (epsBinaryImage.getTiffPreview() != null) {
                epsBinaryImage.getTiffPreview().applyLoadOptions(options);
            }

            if (epsBinaryImage.getWmfPreview() != null) {
                epsBinaryImage.getWmfPreview().applyLoadOptions(options);
            }
        } else {
            EpsInterchangeImage epsInterchangeImage =
                    TypeHelper.tryCast(image, EpsInterchangeImage.class);

            if (epsInterchangeImage.getRasterPreview() != null) {
                epsInterchangeImage.getRasterPreview().applyLoadOptions(options);
            }
        }
    }
}
