/*
 * Decodes a layered document from the stream in one forward pass: the header, the color data
 * block, the image resources, the layer section and finally the merged image data, which are then
 * combined into a PsdImage. The options decide whether alpha is premultiplied and set a shared
 * render state before the resources are read. Decoder options built from the color data and any
 * embedded ICC profile go to both the layer reader and the image-data reader. If anything fails
 * after the layers are read, the layers already built are disposed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdDecoderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.DecoderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasteroptions.RasterLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.ColorData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.ImageData2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.ImageResources;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdLayerWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.RenderState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ColorTableResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.IccProfileResource;
import com.belvovio.signature.internal.c.a.pd.internal.l59v.ProgressStage;

public class DocumentLoader implements ImageLoader {
    @Override
    public final Image2 load(DataWriter dataWriter, DecodeOptions decodeOptions) {
        // The wrapper is sized for six steps, one for each of the six reportProgress calls in this
        // method; the same count is passed to PsdImage.create.
        ProgressWrapper progress = ProgressWrapper.create(6, decodeOptions);
        // Reading starts from the beginning of the stream whatever its current position, because
        // each section reader consumes the stream in order.
        dataWriter.seekBegin();
        ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);
        PsdHeader header = PsdHeader.readStrict(dataWriter);
        ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);
        ColorData colorData = ColorData.read(dataWriter);
        PsdLayerWriter layerWriter = null;
        boolean success = false;
        // When the cast gives null, premultiplied alpha stays false and RenderState.reset is
        // called instead of apply.
        RasterLoadOptions rasterLoadOptions = TypeHelper.cast(decodeOptions, RasterLoadOptions.class);
        boolean premultipliedAlpha = false;
        if (rasterLoadOptions != null) {
            premultipliedAlpha = rasterLoadOptions.isPremultipliedAlpha();
            RenderState.apply(rasterLoadOptions);
        } else {
            RenderState.reset();
        }

        header.setValid(premultipliedAlpha);

        ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);
        ImageResources imageResources = ImageResources.read(dataWriter, premultipliedAlpha);
        DecoderOptions decoderOptions = null;
        // Decoder options are built only for color modes 2 or 8, or when the color data block is
        // non-empty; otherwise null is passed on to the layer and image-data readers.
        if (header.getColorMode() == 2 || header.getColorMode() == 8 || colorData.getData().length > 0) {
            decoderOptions = createDecoderOptions(imageResources, colorData);
        }

        try {
            ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);
            layerWriter = PsdLayerReader.read(dataWriter, header, decoderOptions, premultipliedAlpha, progress);
            // Resources are given the layer writer as their container only here, because the
            // writer exists only once layer reading has returned.
            BaseRecord[] resources = imageResources.getResources();
            for (BaseRecord record : resources) {
                record.setContainer(layerWriter);
            }
            PsdLayer[] psdLayers = (layerWriter.getChannelData());

            ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);
            // tryGetResource fills this one-element array as an out parameter; its content is used
            // only when the call reports success.
            ColorTableResource[] colorTableResource = {null};
            boolean hasColorTable = imageResources.tryGetResource(ColorTableResource.class, colorTableResource);
            ColorTableResource colorTable = colorTableResource[0];
            if (hasColorTable) {
                colorTable.apply();
                layerWriter.getBlendRanges().computeLayerPadding(psdLayers);
            }
            ProgressHelper.reportProgress(progress, ProgressStage.RelativeProgress);
            // The image data is read here, after the layer section, and the final argument is true
            // when the document has no layers.
            PsdImage psdImage = PsdImage.create(
                    header,
                    colorData,
                    imageResources,
                    layerWriter,
                    ImageData2.load(dataWriter, header, decoderOptions, layerWriter.getPsb()),
                    decoderOptions,
                    6,
                    decodeOptions,
                    psdLayers.length == 0);
            if (decodeOptions != null && decodeOptions.getProgressHandler() != null) {
                psdImage.setProgressHandler(decodeOptions.getProgressHandler());
            }

            // Setting success just before returning keeps the finally block from disposing the
            // layers that now belong to the returned image.
            success = true;
            return psdImage;
        } finally {
            // Cleanup covers only failures after layer reading returns. If the header, color data
            // or resources fail, the exception leaves before this try. If the layer reader itself
            // throws, layerWriter is still null. Null slots and already disposed layers are
            // skipped.
            if (!success && layerWriter != null) {
                for (PsdLayer layer : layerWriter.getChannelData()) {
                    if (layer != null && !layer.getDisposed()) {
                        layer.dispose();
                    }
                }
            }
        }
    }

    /**
     * Pairs the color data bytes with the embedded ICC profile bytes when the resources hold such
     * a profile; otherwise only the color data is used.
     */
    private static DecoderOptions createDecoderOptions(ImageResources resources, ColorData colorData) {

        IccProfileResource[] iccProfileResource = {null};
        if (resources.tryGetResource(IccProfileResource.class, iccProfileResource)) {
            return new PsdDecoderOptions(colorData.getData(), iccProfileResource[0].getProfileData());
        }

        return new PsdDecoderOptions(colorData.getData());
    }
}
