/*
 * Writes GIF output in phases that share state held in fields. prepareExport checks the options,
 * picks the global palette and its bit depth, and writes the header, the global palette and an
 * optional loop-count extension. After that, writeImage copies the blocks of an existing
 * GifImage2, or writeFrame appends one raster frame. finishExport writes the trailer and trims the
 * stream. prepareExport must run first, because it creates outputStream and sets palette,
 * saveOptions and saveOptions1, which every later call reads.
 */
package com.belvovio.signature.internal.c.a.a.g.layers;

import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.gif2.Block;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHeader;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHelper;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifImage2;
import com.belvovio.signature.internal.gif.block.ApplicationExtension;
import com.belvovio.signature.internal.gif.block.GifFrameBlock2;
import com.belvovio.signature.internal.gif.block.GifGraphicControlExtension;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageDataInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.lib.core.impl.imaging2.Verification;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class GifExporter extends com.belvovio.signature.internal.c.a.a.g.layers.AbstractImageSaver
{
    /**
     * Bit depth passed to the frame writer as its description argument: 0 when no global palette
     * was chosen, otherwise a value from 2 to 8 set in prepareExport.
     */
    private byte saveOptions;

    /**
     * Header object built and written once in prepareExport.
     */
    private GifHeader imageWriter;
    /**
     * Shared output for every block; created in prepareExport and disposed in finishExport.
     */
    private com.belvovio.signature.internal.drawing.text.StreamSlice outputStream;
    /**
     * Global palette, or null when none is written; frames without a local palette are encoded
     * against it.
     */
    private Palette palette;

    /**
     * The options cast to ColorOptions in prepareExport, which throws if that cast gives null.
     */
    private com.belvovio.signature.internal.tiff3.ColorOptions saveOptions1;


    @Override
    protected String getFormatName()
    {
        return "Gif";
    }

    @Override
    protected boolean canExportImage(com.belvovio.signature.internal.c.a.a.g.imaging2.Image2 image, com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2 imageOptions)
    {
        // Only GifImage2 sources qualify, and only with no transform or with a transform whose
        // mode is 4.
        return com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(image, com.belvovio.signature.internal.c.a.a.g.gif2.GifImage2.class) && (imageOptions.getTransform() == null || (imageOptions.getTransform() != null && imageOptions.getTransform().getMode() == 4));
    }

    @Override
    protected boolean exportsWholeImage()
    {
        return false;
    }

    @Override
    protected void writeImage(com.belvovio.signature.internal.c.a.a.g.imaging2.Image2 image, com.belvovio.signature.internal.io2.ColorSpace2 colorSpace, com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2 imageOptions, com.belvovio.signature.internal.drawing.text.Rectangle2 bounds)
    {
        // Relies on prepareExport having opened outputStream and written the header and global
        // palette; only the source's blocks follow here.
        com.belvovio.signature.internal.c.a.a.g.gif2.GifImage2 gifImage = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<com.belvovio.signature.internal.c.a.a.g.gif2.GifImage2>asType(image, com.belvovio.signature.internal.c.a.a.g.gif2.GifImage2.class);
        // The loop count from the options replaces the image's own before the blocks are copied.
        gifImage.setLoopCount(saveOptions1.getPrecision());
        // Blocks are written in their original order: frames are re-encoded, application
        // extensions may get new XMP data, and everything else is copied as is.
        for (Block block : gifImage.copyBlocks())
        {
            if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(block, GifFrameBlock2.class))
            {
                GifFrameBlock2 frameBlock = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<GifFrameBlock2>asType(block, GifFrameBlock2.class);
                // Left and top are masked to 16 bits, so a stored value of -1 reads as 65535
                // rather than as a negative offset.
                com.belvovio.signature.internal.drawing.text.Rectangle2 frameBounds = new com.belvovio.signature.internal.drawing.text.Rectangle2(frameBlock.getLeft() & 0xffff, frameBlock.getTop() & 0xffff, frameBlock.getWidth4(), frameBlock.getHeight4());
                // Frames with zero or negative width or height are skipped entirely, so no
                // descriptor is written for them.
                if ((frameBounds.getWidth() <= 0) || (frameBounds.getHeight() <= 0))
                {
                    continue;
                }

                Palette gifPalette = null;
                byte description = this.saveOptions;
                byte packedFields;
                // A frame keeps its own local palette only when the options supply no source
                // palette. In that case its packed flags describe that palette and its own bits
                // per pixel are used.
                if ((saveOptions1.getSource() == null) && (frameBlock.getPalette() != null))
                {
                    packedFields = GifFrameBlock2.computePackedFlags(frameBlock.getPalette(), frameBlock.isSorted(), saveOptions1.isSmooth());
                    gifPalette = frameBlock.getPalette();
                    description = frameBlock.getBitsPerPixel();
                }
                else
                {
                    // Otherwise no local palette is flagged and the frame is encoded with the
                    // global palette; when no global bit depth was set (0), the frame's bits per
                    // pixel are used instead.
                    packedFields = GifFrameBlock2.computePackedFlags(null, false, saveOptions1.isSmooth());
                    if ((description & 0xff) == 0)
                    {
                        description = frameBlock.getBitsPerPixel();
                    }
                }
                // The frame is clipped to the export bounds; for example, a 300 by 200 frame with
                // 250 by 250 bounds is written as 250 by 200.
                int actualWidth = MathHelper.min(frameBounds.getWidth(), bounds.getWidth());
                int actualHeight = MathHelper.min(frameBounds.getHeight(), bounds.getHeight());
                com.belvovio.signature.internal.drawing.text.Rectangle2 targetBounds = new com.belvovio.signature.internal.drawing.text.Rectangle2(0, 0, actualWidth, actualHeight);
                // The descriptor keeps the frame's original position, while targetBounds starts at
                // the origin for the pixel data.
                GifFrameBlock2.writeImageDescriptor(outputStream, new com.belvovio.signature.internal.drawing.text.Rectangle2(frameBounds.getX(), frameBounds.getY(), actualWidth, actualHeight), packedFields);
                if (gifPalette != null)
                {
                    // A local palette goes straight after the descriptor and before the frame's
                    // pixel data.
                    GifHelper.writePalette(outputStream, gifPalette);
                    GifFrameBlock2.writeFrame(frameBlock, outputStream, gifPalette, description, targetBounds, saveOptions1);
                }
                else
                {
                    GifFrameBlock2.writeFrame(frameBlock, outputStream, this.palette, description, targetBounds, saveOptions1);
                }
            }
            else if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(block, com.belvovio.signature.internal.gif.block.ApplicationExtension.class))
            {
                ApplicationExtension extension = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<ApplicationExtension>asType(block, com.belvovio.signature.internal.gif.block.ApplicationExtension.class);
                byte[] xmpTag = AsciiEncoding.getInstance().getBytes("XMP");
                // The payload is replaced with the options' text only when all of these hold: the
                // extension is identified as XMP Data, its auth code is exactly the three ASCII
                // bytes of XMP, and getPalette on the options is non-null.
                if (("XMP Data".equals(extension.getIdentifier())) && (extension.getAuthCode().length == "XMP".length()) && (extension.getAuthCode()[0] == xmpTag[0]) && (extension.getAuthCode()[1] == xmpTag[1]) && (extension.getAuthCode()[2] == xmpTag[2]) && (saveOptions1.getPalette() != null))
                {
                    String xmpData = saveOptions1.getPalette().getText();
                    byte[] bt = AsciiEncoding.getFallback().getBytes(xmpData);
                    extension.setData(bt);
                }

                // Extensions, replaced or not, are written to the base stream rather than through
                // the slice.
                extension.writeTo(outputStream.getBaseStream());
            }
            else
            {
                // Every other block type is copied unchanged.
                block.writeTo(outputStream.getBaseStream());
            }
        }
    }

    @Override
    protected void prepareExport(com.belvovio.signature.internal.c.a.a.g.imaging2.Image2 image, com.belvovio.signature.internal.io2.ColorSpace2 colorSpace, com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2 imageOptions, ImageExporterBase.PageExportState pageExportState, com.belvovio.signature.internal.drawing.text.Rectangle2 imageBounds, boolean b)
    {
        // Fails with ArgumentException2 when the cast gives null, before anything is written to
        // the output.
        saveOptions1 = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<com.belvovio.signature.internal.tiff3.ColorOptions>asType(imageOptions, com.belvovio.signature.internal.tiff3.ColorOptions.class);
        if (saveOptions1 == null)
        {
            throw new com.belvovio.signature.internal.imaging.lib.core.impl.exceptions.ArgumentException2("Expected GifSaveOptions.", "optionsBase");
        }
        // Start with no global palette and depth 0; the branches below are the only places that
        // set them.
        this.saveOptions = 0;
        this.palette = null;

        boolean sorted = false;
        Palette source = saveOptions1.getSource();
        RasterImage3 rasterImage = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<RasterImage3>asType(image, RasterImage3.class);

        // Build the palette from the raster data when the options ask for it.
        if (saveOptions1.isVisible() && (image.getPalette() == null || Verification.isUsable(image.getPalette())) && rasterImage != null)
        {
            // Generates a palette from the raster over a copy of its bounds; it replaces any
            // source palette from the options. This happens only when isVisible is set, the image
            // is a RasterImage3, and its palette is either absent or passes isUsable.
            Palette palette = Verification.createPalette(rasterImage, image.getBounds().copy(), 256, false, saveOptions1.getMatrix().getComponents());
            // With alpha present, isLocked set and b false, the matrix colour goes to index 0 and
            // the generated colours shift up by one, dropping the last: [c0, c1, …, c255] becomes
            // [m, c0, …, c254]. writeFrame later marks index 0 as transparent for such rasters.
            if (!b && saveOptions1.isLocked() && rasterImage.hasAlpha())
            {
                int[] entries = new int[palette.getArgb32Entries().length];
                entries[0] = saveOptions1.getMatrix().toArgb();
                for (int i = 0; i < palette.getArgb32Entries().length - 1; i++)
                {
                    entries[i + 1] = palette.getArgb32Entries()[i];
                }

                source = new ArgbPalette(entries);
            }
            else
            {
                source = palette;
            }
        }

        if (source != null)
        {
            // When the first entry is 0 or equals the matrix colour, mode becomes 0; the header
            // uses mode as its background index when the image has no background colour.
            if ((source.getArgb32Entries()[0] == 0) || (source.getArgb32Entries()[0] == saveOptions1.getMatrix().toArgb()))
            {
                saveOptions1.setMode((byte)0);
            }

            // Counts halvings down to 2 to find n with 2 << n equal to the entry count; for
            // example, 16 entries go 16, 8, 4, 2, giving n = 3 and 2 << 3 = 16.
            int count = source.getEntriesCount();
            int n = 0;
            while (count > 2)
            {
                count >>= 1;
                n++;
            }
            // Rejects sizes that are not powers of two from 2 to 256. One entry throws outright,
            // and 12 entries throw because n = 2 gives 2 << 2 = 8. 512 entries throw because n =
            // 8, and 0 entries throw because 2 << 0 = 2.
            if ((source.getEntriesCount() == 1) || (n > 7) || ((2 << n) != source.getEntriesCount()))
            {
                throw new com.belvovio.signature.internal.imaging.lib.core.errors.formats.ImageFormatException("The color palette should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
            }

            // Bit depth is n + 1, so 16 entries give 4 and 256 give 8; 2 entries give 1, which is
            // raised to the minimum of 2 just below.
            this.saveOptions = (byte)(n + 1);
            this.palette = source;
            // The sorted flag for the header comes from isDirty.
            sorted = saveOptions1.isDirty();
            if ((this.saveOptions & 0xff) < 2)
            {
                this.saveOptions = 2;
            }
        }
        else if (image.getPalette() != null)
        {
            // Use the image's own palette, padded to a power of two.
            this.saveOptions = 1;
            // Doubles count from 2 until it covers the palette, adding one to the depth each step;
            // for example, 5 entries end at count 8 with depth 3.
            int count = 2;
            while (count < image.getPalette().getEntriesCount())
            {
                count <<= 1;
                this.saveOptions++;
            }
            // More than 8 bits is cut back: 300 entries reach count 512 and depth 9, which becomes
            // depth 8 and count 256.
            if ((this.saveOptions & 0xff) > 8)
            {
                // Limit to 256 entries.
                this.saveOptions = 8;
                count = 256;
            }
            // A size mismatch builds a new palette of count entries. A shorter palette is padded
            // with zero entries (5 becomes 8), and a longer one is truncated (300 becomes 256).
            if (count != image.getPalette().getEntriesCount())
            {
                int[] entries = image.getPalette().getArgb32Entries();
                int[] palEntries = new int[count];
                System.arraycopy(entries, 0, palEntries, 0, MathHelper.min(palEntries.length, entries.length));
                this.palette = new ArgbPalette(palEntries);
            }
            else
            {
                this.palette = image.getPalette();
            }
            // A single-entry palette ends at depth 1 with count 2, so the depth is raised to 2.
            if ((this.saveOptions & 0xff) < 2)
            {
                this.saveOptions = 2;
            }
            if (com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(image, GifImage2.class))
            {
                // For a GifImage2 source, isDataReady supplies the sorted flag.
                sorted = com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.<GifImage2>asType(image, GifImage2.class).isDataReady();
            }
        }
        else if (!com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isOfType(image, GifImage2.class))
        {
            // Do not generate palette if exporting from GIF to GIF

            // Generate default palette
            this.palette = Verification.getDefaultPalette();
            // A non-GIF image with no palette gets the default palette at depth 8. A GifImage2
            // without one keeps depth 0 and no global palette, so writeImage falls back to each
            // frame's bits per pixel.
            this.saveOptions = 8;
        }

        byte flags;

        if (this.palette == null)
        {
            // Without a global palette the header flags report none; otherwise they carry its
            // entry count, the sorted flag and the options' alpha value.
            flags = GifHeader.packFields(0, false, false, saveOptions1.getAlpha());
        }
        else
        {
            flags = GifHeader.packFields(this.palette.getEntriesCount(), true, sorted, saveOptions1.getAlpha());
        }

        // Write the header and the global palette.
        if (image.hasBackgroundColor() && (this.palette != null))
        {
            // Width and height are masked to 16 bits. The background index is the nearest palette
            // entry to the image's background colour when both exist; otherwise the options' mode
            // value is used.
            this.imageWriter = new GifHeader(
                    imageBounds.getWidth() & 0xffff,
                    imageBounds.getHeight() & 0xffff,
                    flags,
                    (byte)this.palette.getNearestColorIndex(image.getBackgroundColor().toArgb()),
                    saveOptions1.getKind());
        }
        else
        {
            this.imageWriter = new GifHeader(
                    imageBounds.getWidth() & 0xffff,
                    imageBounds.getHeight() & 0xffff,
                    flags,
                    saveOptions1.getMode(),
                    saveOptions1.getKind());
        }

        // Wraps the caller's output; the slice stays open until finishExport disposes it.
        this.outputStream = new com.belvovio.signature.internal.drawing.text.StreamSlice(colorSpace.toInputStream());
        this.imageWriter.write(this.outputStream);

        // The global palette immediately follows the header.
        if (this.palette != null)
        {
            GifHelper.writePalette(this.outputStream, this.palette);
        }


        // A loop-count application extension is written only when the options' value differs from
        // ApplicationExtension.loopCount. It uses netscapeId as its identifier and the bytes of
        // netscapeVersion as its auth code.
        if (saveOptions1.getPrecision() != ApplicationExtension.loopCount)
        {
            ApplicationExtension loopCountExtension = new ApplicationExtension();
            loopCountExtension.setIdentifier(ApplicationExtension.netscapeId);
            loopCountExtension.setAuthCode(AsciiEncoding.getInstance().getBytes(ApplicationExtension.netscapeVersion));
            loopCountExtension.setLoopCount(saveOptions1.getPrecision());
            loopCountExtension.writeTo(this.outputStream.getBaseStream());
        }
    }

    @Override
    public void writeFrame(ImageExporterBase.PageExportState pageExportState, RasterImage3 raster,
                           com.belvovio.signature.internal.io2.ColorSpace2 colorSpace, ImageOptionsBase2 imageOptions,
                           com.belvovio.signature.internal.drawing.text.Rectangle2 bounds)
    {
        // Uses the global bit depth, or the raster's own bits per pixel when none was set; no
        // local palette is flagged, so the frame is encoded against this.palette.
        byte description = this.saveOptions;
        byte flags = GifFrameBlock2.computePackedFlags(null, false, saveOptions1.isSmooth());
        if ((description & 0xff) == 0)
        {
            description = (byte)raster.getBitsPerPixel();
        }
        int x = bounds.getLeft();
        int y = bounds.getTop();
        // A raster carrying ImageDataInfo gets a graphic control extension, and its own x and y
        // replace the position taken from bounds.
        if (raster instanceof ImageDataInfo)
        {
            ImageDataInfo rasterDatInfo = (ImageDataInfo)raster;
            GifGraphicControlExtension extension = new GifGraphicControlExtension();
            x = rasterDatInfo.getX();
            y = rasterDatInfo.getY();
            // Delay is the duration divided by 10 and masked to 16 bits, so a duration of 250
            // gives 25.
            extension.setDelayTime(rasterDatInfo.getDuration() / 10 & 0xffff);
            extension.setTransparentColor(raster.isTransparent());
            // Disposal values 0, 1 and 2 map to methods 1, 2 and 3; any other value leaves the
            // method unset.
            switch (rasterDatInfo.getDisposal())
            {
                case 0:
                    extension.setDisposalMethod(1);
                    break;
                case 1:
                    extension.setDisposalMethod(2);
                    break;
                case 2:
                    extension.setDisposalMethod(3);
                    break;
            }
            if (extension.hasTransparentColor())
            {
                // The transparent index is the nearest global palette entry to the raster's
                // transparent colour.
                extension.setTransparentColorIndex((byte)this.palette.getNearestColorIndex2(raster.getTransparentColor()));
            }

            extension.writeTo(outputStream.getBaseStream());
        }
        else if (raster.hasAlpha() && saveOptions1.isLocked())
        {
            // An alpha raster with isLocked set gets index 0 as transparent with disposal method
            // 2, matching the palette that prepareExport builds with the matrix colour first.
            GifGraphicControlExtension extension = new GifGraphicControlExtension();
            extension.setTransparentColor(true);
            extension.setTransparentColorIndex((byte)0);
            extension.setDisposalMethod(2);
            extension.writeTo(outputStream.getBaseStream());
        }
        // Width and height always come from bounds; only the position may come from ImageDataInfo.
        com.belvovio.signature.internal.drawing.text.Rectangle2 targetBounds = new com.belvovio.signature.internal.drawing.text.Rectangle2(x, y, bounds.getWidth(), bounds.getHeight());
        GifFrameBlock2.writeImageDescriptor(this.outputStream, targetBounds, flags);
        GifFrameBlock2.writeFrame(raster, this.outputStream, this.palette, description, targetBounds, saveOptions1);
    }

    @Override
    protected void finishExport(boolean b, ImageExporterBase.PageExportState pageExportState)
    {
        // Trailer.
        if (saveOptions1.isActive())
            outputStream.writeByte((byte)0x3B);
        // Cuts the output off at the current position, so nothing past the last written byte
        // remains; this runs whether or not the trailer was written.
        outputStream.setLength(outputStream.getPosition());
        this.outputStream.dispose();
    }
}
