/*
 * Creates a new PsdImage from PsdOptions2. It requires a palette for color modes 2 and 8, then
 * fills and validates a header. For those modes it converts the palette into ColorData, then
 * gathers resources that may include a transparency record. Last, it combines these with a fresh
 * saver and image data carrying the compression. Null is returned when the options are of another
 * type or the stream is null; otherwise the stream is not read.
 */
package com.belvovio.signature.internal.c.a.a.g.imagecodecs;

import static com.belvovio.signature.internal.imaging.engine.core.graphics.types.Casting.tryCast;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.imaging2.PaletteData;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterizerFactory;
import com.belvovio.signature.internal.c.a.a.g.psd2.ColorData;
import com.belvovio.signature.internal.c.a.a.g.psd2.ImageData2;
import com.belvovio.signature.internal.c.a.a.g.psd2.ImageResources;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdHeader;
import com.belvovio.signature.internal.c.a.a.g.psd2.PsdSaver;
import com.belvovio.signature.internal.tiff3.PsdOptions2;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.InvalidStructureException;

public class PsdImageFactory implements RasterizerFactory {
    @Override
    public Image2 createRasterizer(StreamSlice stream, ImageOptionsBase2 imageOptions, int width, int height) {
        PsdImage psdImage = null;
        PsdOptions2 psdOptions = tryCast(imageOptions, PsdOptions2.class);
        if (psdOptions != null && stream != null) {
            Palette palette = psdOptions.getSource();

            // Color modes 2 and 8 are the indexed and duotone modes.
            if ((psdOptions.getColorMode() == 2
                    || psdOptions.getColorMode() == 8) && palette == null) {
                throw new InvalidStructureException(
                        "Cannot create a new indexed or duotone psd image while palette is not specified.");
            }

            PsdHeader header = new PsdHeader();
            header.setBitDepth(psdOptions.getBitsPerChannel());
            // The channel count comes from getPadding. getChannels is passed to PsdImage.create
            // and also serves as the version for collectLayers, which demands at least 6 when the
            // palette has transparency.
            header.setChannels(psdOptions.getPadding());
            header.setColorMode(psdOptions.getColorMode());
            header.setHeight(height);
            header.setWidth(width);
            // Validation runs before the palette and resources are built, so a rejected header
            // stops creation early.
            header.validate();

            ColorData colorData = new ColorData();
            if (psdOptions.getColorMode() == 2 || psdOptions.getColorMode() == 8) {
                // palette is replaced by the converted ColorPalette2, so the resources and the
                // image below use it. In other modes the caller's palette, possibly null, passes
                // through unchanged.
                PaletteData paletteData = PsdLayerHelper.createPaletteData(psdOptions.getSource());
                colorData.setData(paletteData.getRawEntries());
                palette = paletteData;
            }

            ImageResources imageResources = new ImageResources();
            // The fresh ImageResources supplies the starting blocks; collectLayers drops any
            // ShortRecord among them and may append one for a transparent entry.
            imageResources.setResources(PsdLayerHelper.collectLayers(imageResources.getResources(), palette, psdOptions.getChannels()).toArray(new ResourceBlock[0]));

            PsdSaver saver = new PsdSaver();
            ImageData2 imageData = new ImageData2();
            imageData.setCompression(psdOptions.getCompression());

            psdImage = PsdImage.create(header, colorData, imageResources, saver, imageData, palette,
                    psdOptions.getChannels(), null, true);

        }
        return psdImage;
    }
}
