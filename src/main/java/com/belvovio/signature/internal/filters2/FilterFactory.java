/*
 * Chooses which TIFF tag object to build for a source image, its options and a pixel region. A
 * TiffTagsBuilder is constructed on every call and is returned unless the layout mode is 0 and
 * CompressionSelector.detectCompression returns 1 to 4. In that case a TiffTagsWriter,
 * TiffSampleTags, TiffPhotometricTags or TiffCompressionTags replaces it. Every candidate receives
 * the same source, options and proxyPixels rectangle.
 */
package com.belvovio.signature.internal.filters2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.tiff2.CompressionSelector;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.tifftags.TiffCompressionTags;
import com.belvovio.signature.internal.c.a.b.internal.tifftags.TiffPhotometricTags;
import com.belvovio.signature.internal.c.a.b.internal.tifftags.TiffSampleTags;
import com.belvovio.signature.internal.c.a.b.internal.tifftags.TiffTagsBase;
import com.belvovio.signature.internal.c.a.b.internal.tifftags.TiffTagsBuilder;
import com.belvovio.signature.internal.c.a.b.internal.tifftags.TiffTagsWriter;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.RasterImageBase;

/**
 * 表示包含Tiff过滤器创建信息的公共类。
 */
public class FilterFactory
{

    /**
     * Creates the tags.
     * <param name="options">The options.</param>
     * <param name="source">The source image.</param>
     * <param name="proxyPixels">The proxy pixels.</param>
     * <returns>tags objects</returns>
     */
    public static TiffTagsBase create(final TiffOptions2 options, final RasterImageBase source, Rect2 proxyPixels)
    {
        // Only options is checked; a null proxyPixels fails at getRectangle on the next line.
        if (options == null) throw new ArgumentNullException2("options");

        // Built before the switch, so its constructor runs even when a case below discards it.
        TiffTagsBase tags = new TiffTagsBuilder(source, options, proxyPixels.getRectangle());

        if (options.getLayoutMode() == 0)
        {
            // A detected value outside 1 to 4 matches no case and keeps the builder.
            switch (CompressionSelector.detectCompression(options))
            {
                case 1:

                    tags = new TiffTagsWriter(source, options, proxyPixels.getRectangle());
                    break;

                case 2:
                    tags = new TiffSampleTags(source, options, proxyPixels.getRectangle());
                    break;

                case 3:
                    tags = new TiffPhotometricTags(source, options, proxyPixels.getRectangle());
                    break;

                case 4:
                    tags = new TiffCompressionTags(source, options, proxyPixels.getRectangle());
                    break;
            }
        }
        return tags;
    }
}
