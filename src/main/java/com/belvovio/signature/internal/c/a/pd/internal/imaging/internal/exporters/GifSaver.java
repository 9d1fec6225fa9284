/*
 * Writes a GIF stream. beginSave checks the options, picks the global palette and color depth, and
 * writes the logical screen descriptor, the global palette and an optional looping extension.
 * saveImage copies the blocks of an already decoded image and re-encodes its frames. drawPage
 * writes one raster page as a frame. endSave may add the trailer and then closes the writer. The
 * fields output, saveOptions, colorDepth and palette are set in beginSave and read by every later
 * call, so beginSave must run first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifencoder.PaletteWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gifencoder.ScreenDescriptorWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.TiffPalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.AnimatedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImagingException;
import com.belvovio.signature.internal.c.a.pd.internal.gif.GifFrame;
import com.belvovio.signature.internal.c.a.pd.internal.gif.ApplicationExtension;
import com.belvovio.signature.internal.c.a.pd.internal.gif.GifGraphicControlExtension;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.ImageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.DecodedImage;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.GifOptions2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class GifSaver extends ImageExporterBase2 {

    /**
     * An application extension counts as an XMP block when its identifier equals XMP_DATA_ID and
     * its three-byte auth code matches the bytes of XMP_ID.
     */
    private static final String XMP_ID = "XMP";
    private static final String XMP_DATA_ID = "XMP Data";

    private DataWriter output;
    private GifOptions2 saveOptions;
    /**
     * Bits per pixel of the global palette, read as unsigned through & 0xff; 0 means beginSave
     * chose no global palette and frames use their own pixel bits.
     */
    private byte colorDepth;

    private ScreenDescriptorWriter logicalScreen;
    private ImagePalette palette;

    @Override
    protected String getFormatName() {
        return "Gif";
    }

    @Override
    protected boolean canSave(Image2 image, ImageOptions options) {
        // Only decoded images can be saved this way, and only when multi-page options are absent
        // or set to mode 4.
        return TypeHelper.isOfType(image, DecodedImage.class) &&
                (options.getMultiPageOptions() == null ||
                        (options.getMultiPageOptions() != null && options.getMultiPageOptions().getMode() == 4));
    }

    @Override
    protected boolean isBatchExportPending() {
        return false;
    }

    @Override
    protected void saveImage(Image2 image, BaseStream stream, ImageOptions options, Rectangle2 bounds) {
        DecodedImage decodedImage = TypeHelper.cast(image, DecodedImage.class);
        // The loop count from the options replaces the decoded image's own value before any block
        // is written.
        decodedImage.setLoopsCount(saveOptions.getLoops());

        for (ImageBlock block : decodedImage.getBlocks()) {
            if (TypeHelper.isOfType(block, GifFrame.class)) {
                // write frame block
                GifFrame frame = TypeHelper.cast(block, GifFrame.class);
                // Left and top keep only their low 16 bits, read as unsigned, which matches the
                // unsigned 16-bit positions of a GIF image descriptor.
                Rectangle2 frameRect = new Rectangle2(frame.getLeft() & 0xffff, frame.getTop() & 0xffff, frame.getWidth(), frame.getHeight());
                // A frame with zero width or height is dropped completely, with no descriptor and
                // no data.
                if (frameRect.getWidth() > 0 && frameRect.getHeight() > 0) {
                    ImagePalette framePalette = null;
                    byte depth;
                    byte flags;
                    depth = this.colorDepth;
                    // The frame keeps its own local palette and pixel bits only when the options
                    // give no palette; otherwise the flags declare no local table and the saver's
                    // global palette is used.
                    if (saveOptions.getPalette() == null && frame.getPalette() != null) {
                        // leave the palette from the frame
                        flags = GifFrame.computePackedFlags(frame.getPalette(), frame.isSorted(), saveOptions.getHasTransparency());
                        framePalette = frame.getPalette();
                        depth = frame.getPixelBits();
                    } else {
                        // use saver palette
                        flags = GifFrame.computePackedFlags(null, false, saveOptions.getHasTransparency());
                        // With no global depth chosen (0), the frame's own pixel bits are used.
                        if ((depth & 0xff) == 0) {
                            depth = frame.getPixelBits();
                        }
                    }

                    // The size is clipped to the export bounds but the position is not, so a frame
                    // 300 wide inside 200-wide bounds is written 200 wide at its original offset.
                    int width = MathUtils.min(frameRect.getWidth(), bounds.getWidth());
                    int height = MathUtils.min(frameRect.getHeight(), bounds.getHeight());
                    Rectangle2 rect = new Rectangle2(0, 0, width, height);
                    // write image descriptor
                    GifFrame.writeImageDescriptor(output, new Rectangle2(frameRect.getX(), frameRect.getY(), width, height), flags);
                    // The local palette is written straight after the image descriptor and before
                    // the pixel data, the order the GIF format requires.
                    if (framePalette != null) {
                        PaletteWriter.write(output, framePalette);
                        GifFrame.writeFrame(frame, output, framePalette, depth, saveOptions.getHasTransparency(), rect, saveOptions.getDelayTime());
                    } else {
                        GifFrame.writeFrame(frame, output, palette, depth, saveOptions.getHasTransparency(), rect, saveOptions.getDelayTime());
                    }
                }
            } else if (TypeHelper.isOfType(block, ApplicationExtension.class)) {
                ApplicationExtension ext = TypeHelper.cast(block, ApplicationExtension.class);
                byte[] idBytes = Encoding2.getPrimaryEncoding().getBytes(XMP_ID);
                // The length check comes first, so indexes 0 to 2 exist when the auth code bytes
                // are compared.
                if (XMP_DATA_ID.equals(ext.getAppIdentifier()) &&
                        ext.getAuthCode().length == XMP_ID.length() &&
                        ext.getAuthCode()[0] == idBytes[0] &&
                        ext.getAuthCode()[1] == idBytes[1] &&
                        ext.getAuthCode()[2] == idBytes[2]) {
                    // Without XMP data in the options, the matched extension keeps its original
                    // payload.
                    if (saveOptions.getXmpData() != null) {
                        String s = saveOptions.getXmpData().getXmpString();
                        ext.setData(Encoding2.getSecondaryEncoding().getBytes(s));
                    }
                }
                // Every application extension is written, whether or not it matched as XMP.
                ext.writeTo(output.getBaseStream());
            } else {
                // write image block without processing
                block.writeTo(output.getBaseStream());
            }
        }
    }

    @Override
    protected void drawPage(ImageExporter.PageContext pageContext, RasterImage3 image, BaseStream stream, ImageOptions options,
                            Rectangle2 bounds) {
        // Depth falls back to the image's bits per pixel when beginSave set no global depth.
        byte depth = this.colorDepth;
        byte flags = GifFrame.computePackedFlags(null, false, saveOptions.getHasTransparency());
        if ((depth & 0xff) == 0)
            depth = (byte) image.getBitsPerPixel();

        int left = bounds.getLeft();
        int top = bounds.getTop();
        // Animated frames get a graphic control extension before their descriptor and are placed
        // at the frame's own offset instead of the bounds origin.
        if (image instanceof AnimatedImage) {
            AnimatedImage animated = (AnimatedImage) image;

            GifGraphicControlExtension control = new GifGraphicControlExtension();
            left = animated.getFrameLeft();
            top = animated.getFrameTop();
            // The frame time is divided by 10 and cut to 16 bits, e.g. 250 gives a delay of 25.
            control.setDelay((animated.getFrameTime() / 10) & 0xffff);
            control.setTransparentColor(image.hasTransparentColor());
            // Disposal values 0, 1 and 2 are shifted to GIF codes 1, 2 and 3; any other value
            // leaves the extension's default.
            switch (animated.getDisposalMethod()) {
                case 0:
                    control.setDisposalMethod(1);
                    break;
                case 1:
                    control.setDisposalMethod(2);
                    break;
                case 2:
                    control.setDisposalMethod(3);
                    break;
                default:
                    break;
            }
            if (control.hasTransparentColor()) {
                // The transparent color is stored as the index of the nearest entry in the global
                // palette.
                control.setTransparentColorIndex((byte) palette.getNearestColorIndex(image.getTransparentColor()));
            }

            control.writeTo(output.getBaseStream());
        }
        // The frame's size always comes from the bounds, so an animated frame uses its own offset
        // with the page size.
        Rectangle2 frameRect = new Rectangle2(left, top, bounds.getWidth(), bounds.getHeight());
        // write image descriptor
        GifFrame.writeImageDescriptor(output, frameRect, flags);
        // draw the frame into stream
        GifFrame.writeFrame(image, output, palette, depth, saveOptions.getHasTransparency(), frameRect, saveOptions.getDelayTime());
    }

    @Override
    protected void beginSave(Image2 image, BaseStream stream, ImageOptions options,
                             ImageExporter.PageContext pageContext, Rectangle2 bounds, boolean isFirstLevel) {
        // A null cast result is rejected before any field or stream is touched.
        saveOptions = TypeHelper.cast(options, GifOptions2.class);
        if (saveOptions == null) {
            throw new ArgumentException("Expected GifSaveOptions.", "optionsBase");
        }

        // Depth and palette are reset so that no state from an earlier save carries over.
        this.colorDepth = 0;
        this.palette = null;

        boolean sorted = false;
        ImagePalette palette = saveOptions.getPalette();

        // With user input set, a raster image that has no palette, or whose palette has
        // transparent colors, gets a new 256-entry palette close to its colors, replacing any
        // palette from the options.
        if (saveOptions.getUserInput()) {
            if ((image.getPalette() == null || TiffPalette.hasTransparentColors(image.getPalette()))
                    && image instanceof RasterImage3) {
                palette = TiffPalette.getCloseImagePalette((RasterImage3) image, image.getBounds(), 256, false);
            }
        }

        if (palette != null) {
            int entriesCount = palette.getEntriesCount();

            // Halving until 2 or fewer remain counts bits: 16 goes 8, 4, 2 for bits 3, and 2 << 3
            // equals 16, so depth is 4. A count of 12 goes 6, 3, 1; 2 << 3 is 16, not 12, so it
            // throws. 512 gives bits 8, above 7, and also throws.
            int bits = 0;
            while (entriesCount > 2) {
                entriesCount >>= 1;
                bits++;
            }

            boolean isPowerOfTwo = palette.getEntriesCount() != 1 && bits <= 7
                    && 2 << bits == palette.getEntriesCount();
            if (!isPowerOfTwo)
                throw new ImagingException(
                        "The color palette should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");

            this.colorDepth = (byte) (bits + 1);
            this.palette = palette;

            // Only an explicit palette takes its sorted flag from the options.
            sorted = saveOptions.getSorted();

            // A 2-entry palette gives depth 1, which is raised to 2 here.
            if ((this.colorDepth & 0xff) < 2)
                this.colorDepth = 2;
        } else if (image.getPalette() != null) {
            // The image palette is rounded up to a power of two: 5 entries go 2, 4, 8, giving
            // depth 3 and bits 8. More than 256 entries are capped at depth 8 and 256.
            this.colorDepth = 1;
            int bits = 2;
            while (bits < image.getPalette().getEntriesCount()) {
                bits <<= 1;
                this.colorDepth++;
            }
            if ((this.colorDepth & 0xff) > 8) {
                this.colorDepth = 8;
                bits = 256;
            }

            // When the size changed, entries are copied into a zero-filled array of the new size,
            // so 5 entries gain 3 zero entries and anything past 256 is dropped.
            if (bits != image.getPalette().getEntriesCount()) {
                // fill palette to fit colors depth
                int[] argb32Entries = image.getPalette().getArgb32Entries();
                int[] is = new int[bits];
                System.arraycopy(argb32Entries, 0, is, 0, MathUtils.min(is.length, argb32Entries.length));
                this.palette = new ColorPalette2(is);
            } else {
                this.palette = image.getPalette();
            }

            if ((this.colorDepth & 0xff) < 2)
                this.colorDepth = 2;
            if (TypeHelper.isOfType(image, DecodedImage.class))
                sorted = TypeHelper.cast(image, DecodedImage.class).getSorted();
        } else if (!TypeHelper.isOfType(image, DecodedImage.class)) {
            // fill default palette
            this.palette = TiffPalette.create8Bit();
            this.colorDepth = 8; // fill default depth
        }

        // The packed fields declare a global table only when a palette was chosen. The background
        // index is the palette entry nearest the image's background color, and otherwise comes
        // from the options. Width and height keep their low 16 bits.
        byte screenFlags;
        if (this.palette == null)
            screenFlags = ScreenDescriptorWriter.computePackedFields(0, false, false, saveOptions.getColorResolution());
        else
            screenFlags = ScreenDescriptorWriter.computePackedFields(this.palette.getEntriesCount(),
                    true,
                    sorted,
                    saveOptions.getColorResolution());

        // write screen descriptor
        if (image.hasBackgroundColor() && this.palette != null)
            logicalScreen = new ScreenDescriptorWriter(bounds.getWidth() & 0xffff, bounds.getHeight() & 0xffff, screenFlags,
                    (byte) this.palette.getNearestColorIndex(image.getBackgroundColor().toArgb()), saveOptions.getAspectRatio());
        else
            logicalScreen = new ScreenDescriptorWriter(bounds.getWidth() & 0xffff, bounds.getHeight() & 0xffff, screenFlags,
                    saveOptions.getBackgroundIndex(), saveOptions.getAspectRatio());
        // The writer is created only after the descriptor is built. The global palette has to
        // follow the screen descriptor directly, so the order of these writes matters.
        output = new DataWriter(stream);
        logicalScreen.write(output);
        if (this.palette != null)
            PaletteWriter.write(output, this.palette);

        // A looping application extension with the NETSCAPE identifier and version is written only
        // when the loop count differs from the default.
        if (saveOptions.getLoops() != ApplicationExtension.DEFAULT_LOOP_COUNT) {
            ApplicationExtension ext = new ApplicationExtension();
            ext.setAppIdentifier(ApplicationExtension.NETSCAPE_ID);
            ext.setAuthCode(Encoding2.getPrimaryEncoding().getBytes(ApplicationExtension.NETSCAPE_VERSION));
            ext.setLoopCount(saveOptions.getLoops());
            ext.writeTo(output.getBaseStream());
        }
    }

    @Override
    protected void endSave(boolean isLastLevel, ImageExporter.PageContext pageContext) {
        // The 0x3B trailer is written only when the global color map option is set.
        if (saveOptions.getGlobalColorMap()) {
            // trailer
            output.writeByte((byte) 0x3B);
        }
        // The stream is cut to the current position, which drops any bytes left past the new data,
        // and then the writer is released.
        output.setLength(output.getPosition());
        output.dispose();
    }
}
