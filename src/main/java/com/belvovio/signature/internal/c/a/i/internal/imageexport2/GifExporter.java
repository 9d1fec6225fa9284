/*
 * Writes GIF output in two ways: it copies an existing GIF block by block, or it encodes rendered
 * raster pages as frames. beginExport must run first. It checks the options, chooses the global
 * palette and bits per pixel, opens the stream container, and writes the logical screen header,
 * the global palette and an optional loop extension. exportSingleImage and renderRaster then
 * append blocks through the shared container, using the options, palette and bitsPerPixel fields
 * that beginExport set. endExport writes the optional trailer, cuts the stream to what was written
 * and disposes the container.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.ColorPaletteHelper;
import com.belvovio.signature.internal.c.a.i.IAnimationFrame;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.GifImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.GifImage;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.IGifBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifApplicationExtensionBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifFrameBlock;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifGraphicsControlBlock;
import com.belvovio.signature.internal.c.a.i.imageoptions.GifOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifHeader;
import com.belvovio.signature.internal.c.a.i.internal.gifpixels.GifStreamHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class GifExporter extends MultipageExporter {
    /**
     * The application identifier and authentication code that together mark the block whose data
     * exportSingleImage replaces with the XMP packet from the options.
     */
    private static final String xmpMarker = "XMP";
    private static final String xmpDataIdentifier = "XMP Data";

    /**
     * Logical screen descriptor; it is built in beginExport and written once at the start of the
     * stream.
     */
    private GifHeader screenDescriptor;

    /**
     * Set by beginExport and read by every later call, so beginExport must run before any frame is
     * written.
     */
    private GifOptions options;
    /**
     * Wraps the output stream; it is created in beginExport and disposed in endExport.
     */
    private StreamContainer container;
    /**
     * Bits per pixel of the global palette, 2 to 8, or 0 when no global palette was chosen; the
     * frame writers fall back to the frame's or raster's own depth on 0.
     */
    private byte bitsPerPixel;
    /**
     * Global color table; it stays null when the source is a GIF without a palette and no palette
     * was given or calculated.
     */
    private IColorPalette palette;

    @Override
    protected String getFormatName() {
        return "Gif";
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase optionsBase) {
        // True only for a GIF source whose multipage options are absent or have mode 4; any other
        // image or mode returns false.
        return (TypeHelper.isInstanceOf(image, GifImage.class))
                && ((optionsBase.getMultiPageOptions() == null)
                || ((((optionsBase.getMultiPageOptions() != null) && (optionsBase.getMultiPageOptions().getMode() == 4)))));
    }

    @Override
    protected boolean isSinglePageOnly() {
        // Several pages are allowed; each renderRaster call writes its own image descriptor and
        // data.
        return false;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase optionsBase, Rectangle viewBox) {
        GifImage gif = TypeHelper.asType(image, GifImage.class);
        // The loop count from the options is stored on the source GIF before its blocks are
        // walked.
        gif.setLoopsCount(options.getLoopsCount());
        // Blocks are written in their stored order; only frame blocks and the XMP application
        // block are rebuilt, and every other block is written back as stored.
        for (IGifBlock block : gif.getBlockList()) {
            if (TypeHelper.isInstanceOf(block, GifFrameBlock.class)) {
                GifFrameBlock frame = TypeHelper.asType(block, GifFrameBlock.class);
                // Left and top are masked to the unsigned 16-bit range of GIF frame coordinates.
                Rectangle rect = new Rectangle((((frame.getLeft() & 0x0000ffff) & 0x0000ffff)
                        & 0x0000ffff) & 0x0000ffff, ((frame.getTop() & 0x0000ffff)
                        & 0x0000ffff) & 0x0000ffff, frame.getWidth(),
                        frame.getHeight());
                // Frames with zero width or height are skipped, so neither a descriptor nor data
                // is written for them.
                if ((rect.getWidth() > 0) && (rect.getHeight() > 0)) {
                    IColorPalette localPalette = null;
                    byte bitDepth = this.bitsPerPixel;
                    byte flags = 0;
                    // A frame's own palette is kept as a local color table only when the options
                    // supply no palette; otherwise the frame is flagged with no local table and
                    // encoded against the global palette.
                    if ((options.getPalette() == null) && (frame.getPalette() != null)) {
                        flags = GifFrameBlock.createFlags(frame.getPalette(), frame.isPaletteSorted(), options.getInterlaced());
                        localPalette = frame.getPalette();
                        bitDepth = frame.getGifFrameBitsPerPixel();
                    } else {
                        flags = GifFrameBlock.createFlags(null, false, options.getInterlaced());
                        // When beginExport chose no global depth (0), the frame's own depth is
                        // used.
                        if (((bitDepth & 0x00ff)
                                & 0x00ff) == 0) {
                            bitDepth = frame.getGifFrameBitsPerPixel();
                        }
                    }

                    // The frame size is clipped to the view box but keeps its position; for
                    // example, a 300x200 frame in a 256x256 view box is written as 256x200 at its
                    // original left and top.
                    int frameWidth = MathUtils.min(rect.getWidth(), viewBox.getWidth());
                    int frameHeight = MathUtils.min(rect.getHeight(), viewBox.getHeight());
                    Rectangle frameViewBox = new Rectangle(0, 0, frameWidth, frameHeight);

                    GifFrameBlock.writeImageDescriptor(container, new Rectangle(rect.getX(), rect.getY(),
                            frameWidth, frameHeight), flags);
                    // The local palette has to follow the image descriptor directly, before the
                    // frame data.
                    if (localPalette != null) {
                        GifStreamHelper.writePalette(container, localPalette);
                        GifFrameBlock.writeFrameData(frame, container, localPalette, bitDepth,
                                frameViewBox, options);
                    } else {
                        GifFrameBlock.writeFrameData(frame, container, palette,
                                bitDepth, frameViewBox, options);
                    }
                }
            } else if (TypeHelper.isInstanceOf(block, GifApplicationExtensionBlock.class)) {
                GifApplicationExtensionBlock appBlock = TypeHelper.asType(block, GifApplicationExtensionBlock.class);
                byte[] markerBytes = Encoding2.getAscii().getBytes(xmpMarker);
                // Only an application block with the identifier "XMP Data" and a three-byte code
                // equal to the ASCII bytes of "XMP" has its data replaced, and only when the
                // options carry XMP data; other application blocks pass through unchanged.
                if (xmpDataIdentifier.equals(appBlock.getApplicationIdentifier())
                        && ((appBlock.getApplicationAuthenticationCode().length == xmpMarker.length()))
                        && ((appBlock.getApplicationAuthenticationCode()[0] == markerBytes[0]))
                        && ((appBlock.getApplicationAuthenticationCode()[1] == markerBytes[1]))
                        && ((appBlock.getApplicationAuthenticationCode()[2] == markerBytes[2]))) {
                    if (options.getXmpData() != null) {
                        String data = options.getXmpData().serializeToString();
                        appBlock.setApplicationData(Encoding2.getUtf8().getBytes(data));
                    }
                }
                appBlock.writeTo(container.getSystemStream());
            } else {
                block.writeTo(container.getSystemStream());
            }
        }
    }

    @Override
    protected void renderRaster(ImageExporter.PageState state, RasterImage rasterImage, Stream stream,
                                ImageOptionsBase optionsBase, Rectangle viewBox) {
        // The depth falls back to the raster's own bits per pixel when beginExport chose no global
        // palette.
        byte bitDepth = this.bitsPerPixel;
        // No local color table is flagged, so raster pages are encoded against the global palette.
        byte flags = GifFrameBlock.createFlags(null, false, options.getInterlaced());
        if (((bitDepth & 0x00ff)
                & 0x00ff) == 0) {
            bitDepth = (byte) rasterImage.getBitsPerPixel();
        }

        int frameFullLeft = viewBox.getLeft();
        int frameFullTop = viewBox.getTop();
        // Animation frames keep their own position and get a graphics control block with their
        // timing, disposal and transparency; plain rasters take the view box position.
        if (rasterImage instanceof IAnimationFrame) {
            IAnimationFrame frame = (IAnimationFrame) rasterImage;
            GifGraphicsControlBlock block = new GifGraphicsControlBlock();
            frameFullLeft = frame.getFrameLeft();
            frameFullTop = frame.getFrameTop();
            // The frame time is divided by 10 and masked to 16 bits; for example, 250 gives a
            // delay of 25.
            block.setDelayTime(((frame.getFrameTime() / 10)
                    & 0x0000ffff) & 0x0000ffff);
            block.setTransparentColor(rasterImage.hasTransparentColor());
            // Disposal values 0, 1 and 2 are shifted up by one; any other value leaves the block's
            // default disposal.
            switch (frame.getDisposalMethod()) {
                case 0:
                    block.setDisposalMethod(1);
                    break;

                case 1:
                    block.setDisposalMethod(2);
                    break;

                case 2:
                    block.setDisposalMethod(3);
                    break;

            }

            // The transparent index is the global palette entry nearest to the raster's
            // transparent color.
            if (block.hasTransparentColor()) {
                block.setTransparentColorIndex((byte) palette
                        .getNearestColorIndex(rasterImage.getTransparentColor()));
            }


            block.writeTo(container.getSystemStream());
        } else {
            // For a non-animated raster with alpha, index 0 is declared transparent with disposal
            // 2. This matches beginExport, which puts the background color in slot 0 when it
            // calculates a multipage palette for such an image.
            if ((rasterImage.hasAlpha() && options.hasTransparentColor())) {
                GifGraphicsControlBlock block = new GifGraphicsControlBlock();
                block.setTransparentColor(true);
                block.setTransparentColorIndex((byte) 0);
                block.setDisposalMethod(2);
                block.writeTo(container.getSystemStream());
            }
        }

        // The descriptor uses the frame position with the full view box size, and writeRasterData
        // encodes with the same rectangle.
        Rectangle rect = new Rectangle(frameFullLeft, frameFullTop, viewBox.getWidth(), viewBox.getHeight());
        GifFrameBlock.writeImageDescriptor(container, rect, flags);
        GifFrameBlock.writeRasterData(rasterImage, container, palette, bitDepth, rect, options);
    }

    @Override
    protected void beginExport(Image image, Stream stream, ImageOptionsBase optionsBase,
                               ImageExporter.PageState state, Rectangle viewBox, boolean isSinglePage) {
        // Options other than GifOptions are rejected before any byte is written.
        this.options = TypeHelper.asType(optionsBase, GifOptions.class);
        if (this.options == null) {
            throw new ArgumentException("Expected GifOptions.", "optionsBase");
        }

        // These are reset so that a palette or depth from an earlier export on this instance does
        // not carry over.
        bitsPerPixel = 0;
        palette = null;
        boolean paletteSorted = false;
        IColorPalette imgPalette = options.getPalette();
        RasterImage rasterImage = TypeHelper.asType(image, RasterImage.class);
        // A palette is calculated only when correction is enabled and the image either has no
        // palette or has a palette holding transparent colors; a non-raster image keeps the
        // palette from the options.
        if ((options.getDoPaletteCorrection()) && ((image.getPalette() == null) || ColorPaletteHelper.hasTransparentColors(image.getPalette()))) {
            if (rasterImage != null) {
                IColorPalette calculatedPalette = ColorPaletteHelper.getCloseImagePalette((RasterImage) image,
                        image.getBounds().Clone(),256, false,
                        options.getBackgroundColor().Clone());

                // the background color takes the first slot, the last calculated entry is dropped
                if (!isSinglePage && options.hasTransparentColor() && rasterImage.hasAlpha()) {
                    // Example: with 256 calculated entries, slot 0 gets the background ARGB, slots
                    // 1 to 255 get entries 0 to 254, and entry 255 is lost.
                    int[] newArgb = new int[calculatedPalette.getArgb32Entries().length];
                    newArgb[0] = options.getBackgroundColor().toArgb();
                    for(int i=0;i<calculatedPalette.getArgb32Entries().length-1;i++) {
                        newArgb[i+1] = calculatedPalette.getArgb32Entries()[i];
                    }
                    calculatedPalette = new ColorPalette(newArgb);
                }

                imgPalette = calculatedPalette;
            }
        }

        if (imgPalette != null) {
            // When the first entry is 0 or equals the background color, index 0 becomes the
            // background index.
            if ((imgPalette.getArgb32Entries()[0] == 0) || (imgPalette.getArgb32Entries()[0] == options.getBackgroundColor().toArgb())) {
                options.setBackgroundColorIndex((byte) 0);
            }

            // Counts halvings down to 2, which gives log2(count) - 1 for powers of two: 256
            // entries give index 7, and 2 entries give index 0.
            int index = 0;
            int bitsps = imgPalette.getEntriesCount();
            while (bitsps > 2) {
                bitsps >>= 1;
                index++;
            }

            // The size must be a power of two from 2 to 256. For example, 6 entries give index 2,
            // and 2 << 2 = 8 differs from 6, so it throws; 512 entries give index 8, so it throws.
            if ((imgPalette.getEntriesCount() == 1) || ((index
                    & 0xff) > 7) || (2 << index) != imgPalette.getEntriesCount()) {
                throw new GifImageException("The color palette should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
            }

            bitsPerPixel = (byte) (index + 1);
            palette = imgPalette;
            paletteSorted = options.isPaletteSorted();
            // A depth below 2 is raised to 2, so a 2-entry palette (depth 1) is written with depth
            // 2.
            if (((bitsPerPixel
                    & 0x00ff)
                    & 0x00ff) < 2) {
                bitsPerPixel = 2;
            }
        } else {
            // Without an explicit or calculated palette, the image's own palette is widened to the
            // next power of two.
            if (image.getPalette() != null) {
                bitsPerPixel = 1;
                int entries = 2;
                // Example: 5 entries double 2 to 4 to 8, which ends at 3 bits per pixel.
                while (entries < image.getPalette().getEntriesCount()) {
                    entries <<= 1;
                    bitsPerPixel++;
                }

                // Palettes larger than 256 entries are capped at 8 bits and 256 entries.
                if (((bitsPerPixel
                        & 0x00ff)
                        & 0x00ff) > 8) {
                    bitsPerPixel = 8;
                    entries = 256;
                }

                // The copy is padded with zero entries up to the power-of-two size, or truncated
                // to 256 entries.
                if (entries != image.getPalette().getEntriesCount()) {
                    int[] image32Entries = image.getPalette().getArgb32Entries();
                    int[] localPalette = new int[entries];
                    System.arraycopy(image32Entries, 0, localPalette, 0, MathUtils.min(localPalette.length, image32Entries.length));
                    palette = new ColorPalette(localPalette);
                } else {
                    palette = image.getPalette();
                }

                if (((bitsPerPixel
                        & 0x00ff)
                        & 0x00ff) < 2) {
                    bitsPerPixel = 2;
                }

                if (TypeHelper.isInstanceOf(image, GifImage.class)) {
                    paletteSorted = TypeHelper.asType(image, GifImage.class).isPaletteSorted();
                }
            } else {
                // A non-GIF image without a palette gets a fixed 8-bit palette. A GIF without one
                // keeps a null palette and depth 0, so its frames rely on their own palettes.
                if (!TypeHelper.isInstanceOf(image, GifImage.class)) {
                    palette = ColorPaletteHelper.create8Bit();
                    bitsPerPixel = 8;
                }
            }
        }

        byte flags = 0;
        // Without a global palette, the header declares no global color table.
        if (palette == null) {
            flags = GifHeader.createFlags(0, false, false, options.getColorResolution());
        } else {
            flags = GifHeader.createFlags(palette.getEntriesCount(), true, paletteSorted, options.getColorResolution());
        }

        // With a background color and a palette, the background index is the nearest palette
        // entry; otherwise the index from the options is used, which may have been set to 0 above.
        // Width and height are masked to the 16-bit screen fields.
        if (image.hasBackgroundColor() && (palette != null)) {
            screenDescriptor = new GifHeader(((viewBox.getWidth()
                    & 0x0000ffff) & 0x0000ffff), ((viewBox.getHeight()
                    & 0x0000ffff) & 0x0000ffff), flags, (byte) palette.getNearestColorIndex(image.getBackgroundColor().toArgb()), options.getPixelAspectRatio());
        } else {
            screenDescriptor = new GifHeader(((viewBox.getWidth()
                    & 0x0000ffff) & 0x0000ffff), ((viewBox.getHeight()
                    & 0x0000ffff) & 0x0000ffff), flags, options.getBackgroundColorIndex(), options.getPixelAspectRatio());
        }

        this.container = new StreamContainer(stream);
        // The header and the global palette have to be written before any extension or frame
        // block.
        screenDescriptor.writeTo(this.container);
        if (palette != null) {
            GifStreamHelper.writePalette(container, palette);
        }

        // A loop count of 1 writes no loop extension; any other value writes a NETSCAPE 2.0
        // application block carrying the count.
        if (options.getLoopsCount() != 1) {
            // write subblock about count of loops
            GifApplicationExtensionBlock appBlock = new GifApplicationExtensionBlock();
            appBlock.setApplicationIdentifier("NETSCAPE");
            appBlock.setApplicationAuthenticationCode(Encoding2.getAscii().getBytes("2.0"));
            appBlock.setLoopsCount(options.getLoopsCount());
            appBlock.writeTo(container.getSystemStream());
        }
    }

    @Override
    protected void endExport(boolean isSinglePage, ImageExporter.PageState state) {
        if (options.hasTrailer()) {
            // Byte 59 is the GIF trailer ';'.
            container.writeByte((byte) 59);
        }
        // Truncates the stream at the write position, which drops any bytes beyond what this
        // export wrote.
        container.setLength(container.getPosition());
        container.dispose();
    }
}
