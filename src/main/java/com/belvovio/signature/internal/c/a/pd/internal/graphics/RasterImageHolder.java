/*
 * Loads an image from a path or a stream and keeps it as a JPEG wrapper or a JPX raster wrapper,
 * chosen by the filter type given to the constructor. Both typed getters read the single image
 * field, save writes that image to a stream, and dispose releases it. Input that is not a raster
 * image is disposed and rejected during construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics;

import com.belvovio.signature.internal.c.a.pd.ImageFilterType;
import com.belvovio.signature.internal.c.a.pd.internal.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg.JpegImage2;
import com.belvovio.signature.internal.c.a.pd.internal.jpx.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * RasterImageHolder class.
 */
public class RasterImageHolder implements Disposable {

    /**
     * The held image.
     */
    private RasterImage3 image;
    /**
     * Default value; each public constructor replaces it through the private constructor.
     */
    private ImageFilterType filterType = ImageFilterType.Jpeg;

    public ImageFilterType getFilterType() {
        return filterType;
    }

    /**
     * The Jpeg image.
     */
    public JpegImage2 getJpegImage() {
        // Both getters cast the same field, so setting one kind of image replaces the other.
        return (JpegImage2) TypeConverter.cast(image, JpegImage2.class);
    }

    public void setJpegImage(JpegImage2 value) {
        image = value;
    }

    /**
     * The JPX image.
     */
    public RasterImage2 getJpxImage() {
        return (RasterImage2) TypeConverter.cast(image, RasterImage2.class);
    }

    public void setJpxImage(RasterImage2 value) {
        image = value;
    }

    /**
     * Sets the filter type before loadRasterImage runs, because that method reads it to choose the
     * wrapper.
     */
    private RasterImageHolder(ImageFilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * Initializes a new instance of the RasterImageHolder class.
     */
    public RasterImageHolder(String path, ImageFilterType filterType) {
        this(filterType);
        loadRasterImage(Image2.load(path));
    }

    /**
     * Initializes a new instance of the RasterImageHolder class.
     */
    public RasterImageHolder(Stream input, ImageFilterType filterType) {
        this(filterType);
        loadRasterImage(Image2.load(input.toInputStream()));
    }

    public void save(Stream output) {
        // The image is always present after construction, because each constructor either loads
        // one or throws.
        image.save(output.toOutputStream());
    }

    /**
     * LoadRasterImage
     */
    private void loadRasterImage(Image2 image) {
        // Non-raster input is disposed and rejected with CssException.
        if (TypeConverter.isInstance(image, RasterImage3.class)) {
            RasterImage3 rasterImage = (RasterImage3) image;
            TypeRegistry.invokeDefault(image);
            try {
                // Jpeg gives a JpegImage2; any other filter type gives a JPX RasterImage2.
                if (filterType == ImageFilterType.Jpeg) {
                    this.image = new JpegImage2(rasterImage);
                    TypeRegistry.invokeDefault(rasterImage);
                } else {
                    this.image = new RasterImage2(rasterImage);
                }
            } catch (RuntimeException re) {
                // On failure, the source and any wrapper already assigned are disposed before the
                // exception is rethrown.
                rasterImage.dispose();
                if (this.image != null) {
                    this.image.dispose();
                }
                throw re;
            }
        } else {
            image.dispose();
            throw new CssException("Not a RasterImage");
        }
    }

    /**
     * Dispose method.
     */
    @Override
    public void dispose() {
        // Null check so dispose can run even when no image is held.
        if (image != null) {
            image.dispose();
        }
    }
}
