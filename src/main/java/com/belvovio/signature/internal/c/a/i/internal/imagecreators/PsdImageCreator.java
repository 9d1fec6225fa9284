/*
 * Assembles a new PSD image from PsdOptions by filling a header, a color mode data section, image
 * resources, a writer and an image data section, then passing them all to
 * PsdImage.createFromSections. Indexed (mode 2) and duotone (mode 8) images need a palette. That
 * palette is turned by PsdHelper into a packed palette block whose bytes become the color mode
 * data. The same packed palette replaces the caller's palette, so the transparency check in
 * PsdHelper.buildLayers and the final image both see it.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagecreators;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IImageCreator;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.imageoptions.PsdOptions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PaletteData;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.ImageDataSection;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.ImageResources;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.PsdImage;

/**
 * Creates {@link PsdImage}s.
 * @see IImageCreator
 */
public class PsdImageCreator implements IImageCreator
{
    /**
     * Number of palette bytes
     */
    public static final int PALETTE_BYTES = 768;
    /**
     * Number of palette entries
     */
    public static final int PALETTE_ENTRIES = 256;

    @Override
    public Image create(StreamContainer stream, ImageOptionsBase imageOptions, final int width, final int height)
    {
        PsdImage result = null;
        PsdOptions options = TypeHelper.safeCast(imageOptions, PsdOptions.class);
        // Returns null instead of throwing when the options are not PsdOptions or the stream is
        // null.
        if ((options != null) && (stream != null))
        {
            IColorPalette colorPalette = options.getPalette();
            // check invalid arguments
            if ((((options.getColorMode() == 2) || (options.getColorMode() == 8)) && (colorPalette == null)))
            {
                // throw exception only if image is indexed, other modes do not need palette
                throw new PsdImageException("Cannot create a new indexed or duotone psd image if palette is not specified."); //$NON-NLS-1$
            }

            // The header is filled from the options and the requested size, then validated before
            // any other section is built, so a bad header fails early.
            PsdHeader header = new PsdHeader();
            header.setBitsPerChannel(options.getChannelBitsCount());
            header.setChannelCount(options.getChannelsCount());
            header.setColorMode(options.getColorMode());
            header.setHeight(height);
            header.setWidth(width);

            header.validate();

            // color mode data section
            com.belvovio.signature.internal.c.a.i.internal.psdlayers.ColorModeData colorMode = new com.belvovio.signature.internal.c.a.i.internal.psdlayers.ColorModeData();

            // create palette
            if (options.getColorMode() == 2 || options.getColorMode() == 8)
            {
                // Only for modes 2 and 8: the palette bytes become the color mode data, and the
                // packed palette replaces colorPalette for the steps below.
                PaletteData palette = PsdHelper.createPaletteBlock(options.getPalette());
                colorMode.setData(palette.getPaletteBytes());
                colorPalette = palette;
            }


            ImageResources resources = new ImageResources();
            // Resources start empty. buildLayers removes any ShortValueRecord blocks and adds a
            // transparency index only for a packed palette that has a transparent color. It throws
            // when that case meets a version below 6.
            resources.setBlocks(PsdHelper.buildLayers(resources.getBlocks(), colorPalette, options.getVersion()).toArray(new ImageResourceBlock[] { }));

            PsdWriter pixels = new PsdWriter();
            ImageDataSection imageData = new ImageDataSection();
            imageData.setCompressionMethod(options.getCompressionMethod());

            // Combines all sections, the possibly replaced palette and the version into the
            // resulting image.
            result = PsdImage.createFromSections(header, colorMode, resources, pixels, imageData, colorPalette, options.getVersion(), null, true);
        }

        return result;
    }
}
