/*
 * Groups ten raster image types under one descriptor, whose ContainerDetector accepts anything
 * ImageLoader can load.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class RasterFormat extends FormatBase {
    /**
     * Filled once in the constructor, and getFormats returns this same instance, so a caller that
     * changes the returned list changes this descriptor. Bmp, added first, is what the inherited
     * resolve returns.
     */
    private ItemList2<ImageFileType> rasterFormats = new ItemList2<ImageFileType>();

    public RasterFormat() {
        rasterFormats.add(ImageFileType.Bmp);
        rasterFormats.add(ImageFileType.Gif);
        rasterFormats.add(ImageFileType.Jpeg);
        rasterFormats.add(ImageFileType.Png);
        rasterFormats.add(ImageFileType.Tiff);
        rasterFormats.add(ImageFileType.Psd);
        rasterFormats.add(ImageFileType.Jpeg2000);
        rasterFormats.add(ImageFileType.Djvu);
        rasterFormats.add(ImageFileType.Webp);
        rasterFormats.add(ImageFileType.Dicom);
    }

    @Override
    public ItemList2<ImageFileType> getFormats() {
        return rasterFormats;
    }

    @Override
    public ItemMatcher getDetector() {
        return new ContainerDetector();
    }
}
