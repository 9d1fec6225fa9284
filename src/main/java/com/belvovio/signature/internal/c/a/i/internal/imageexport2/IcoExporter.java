/*
 * Collects each rendered raster page as an encoded icon image and writes one icon file at the end.
 * beginExport keeps the output stream, and renderRaster encodes each page into memory and records
 * a directory entry for it. endExport then writes all collected entries and their data in a single
 * call. Whole-image export is never offered.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.ico.IcoImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.IcoOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.icobits.IcoHelper;
import com.belvovio.signature.internal.c.a.i.internal.icoentries.IcoDirectoryEntry;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class IcoExporter extends MultipageExporter {

    /**
     * Maps each directory entry to its encoded image bytes; renderRaster adds to it and only
     * endExport reads it.
     */
    private final Dictionary<IcoDirectoryEntry, MemoryStream> frames =
            new Dictionary<IcoDirectoryEntry, MemoryStream>();

    /**
     * Set in beginExport and used only in endExport; nothing is written to it while pages are
     * rendered.
     */
    private Stream outputStream;

    @Override
    protected String getFormatName() {
        return "Ico";
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase optionsBase) {
        return false;
    }

    @Override
    protected boolean isSinglePageOnly() {
        return false;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase optionsBase, Rectangle viewBox) {
        throw new NotImplementedException();
    }

    @Override
    protected void renderRaster(ImageExporter.PageState state, RasterImage rasterImage, Stream stream, ImageOptionsBase optionsBase, Rectangle viewBox) {
        IcoOptions options = TypeHelper.asType(optionsBase, IcoOptions.class);
        // Each page is encoded separately into its own memory stream, using the bit depth from the
        // options.
        MemoryStream memory = IcoHelper.convertToIco(rasterImage, options);
        int bitCount = options.getBitsPerPixel();
        // The palette size is 2 to the power of the bit count for depths up to 8, and 0 above
        // that; for example, 4 bits give 16 and 32 bits give 0.
        int colorsCount = bitCount <= 8 ? TypeHelper.castToInt(MathUtils.pow(2d, bitCount)) : 0;

        IcoDirectoryEntry metadata = new IcoDirectoryEntry(rasterImage.getWidth(), rasterImage.getHeight(),
                colorsCount, bitCount);
        // The encoded length is stored in the entry, narrowed from long to int, so the directory
        // can state each image's data size.
        metadata.setDataSize((int) memory.getLength());
        frames.addItem(metadata, memory);
    }

    @Override
    protected void beginExport(Image image, Stream stream, ImageOptionsBase optionsBase,
                               ImageExporter.PageState state, Rectangle viewBox, boolean isSinglePage) {
        outputStream = stream;
    }

    @Override
    protected void endExport(boolean isSinglePage, ImageExporter.PageState state) {
        IcoImage.writeIcons(outputStream, frames);
    }

}
