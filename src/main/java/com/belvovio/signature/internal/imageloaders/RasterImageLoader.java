/*
 * Builds a PsdImage by reading a layered raster stream strictly in order: the header, the color
 * mode data, the image resources, the layer info, and finally the image data section. The load
 * options decide, before the resources are read, whether source data is kept and which global load
 * settings apply. An optional palette is built between the resources and the layer info and is
 * passed to both the layer reader and the image data reader. If anything throws after layer
 * reading has produced a writer, every layer created so far is disposed before the exception
 * leaves the method.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.loadoptions.FlagLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ShortArrayRecord;
import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ShortValueRecord;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.core.LoadSettings;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressTracker;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PaletteData;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.PackedPalette;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.ColorModeData;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.ImageDataSection;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.ImageResources;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdLayerReader;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.PsdWriter;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;

public class RasterImageLoader implements IImageLoader
{
    @Override
    public final Image load(StreamContainer streamContainer, LoadOptions loadOptions)
    {
        // Progress parts is 6
        //   1. read header
        //   2. read color palette
        //   3. read image resources
        //   4. read mask and layers info
        //   5. apply palette resource
        //   6. final image creation
        ProgressTracker progressTracker = ProgressTracker.create(6, loadOptions);

        // Rewinds first because every read below consumes the container sequentially from byte
        // zero, and any other starting position would misalign every section.
        streamContainer.seekBegin();

        ProgressHelper.raiseEvent(progressTracker, EventType.RelativeProgress);
        PsdHeader header = PsdHeader.read(streamContainer);

        ProgressHelper.raiseEvent(progressTracker, EventType.RelativeProgress);
        ColorModeData colorModeData = ColorModeData.read(streamContainer);
        PsdWriter writer = null;

        // Only FlagLoadOptions carries the keep-source switch. When the helper yields null for
        // other option types, keepSource stays false and the defaults are applied. This runs
        // before ImageResources.read, which receives keepSource.
        FlagLoadOptions opts = TypeHelper.asType(loadOptions, FlagLoadOptions.class);
        boolean keepSource = false;
        if (opts != null) {
            keepSource = opts.getKeepSource();
            LoadSettings.apply(opts);
        } else {
            LoadSettings.applyDefaults();
        }

        // The header's validated flag simply mirrors keepSource.
        header.setValidated(keepSource);

        ProgressHelper.raiseEvent(progressTracker, EventType.RelativeProgress);
        ImageResources resources = ImageResources.read(streamContainer, keepSource);

        PaletteData palette = null;
        // A palette exists only for color mode 2 or 8, or when the color mode section holds at
        // least one byte. Otherwise palette stays null, and the layer and image data readers
        // receive that null.
        if (header.getColorMode() == 2 || header.getColorMode() == 8 || colorModeData.getColorData().length > 0) {
            palette = createPalette(resources, colorModeData);
        }

        // succeeded turns true only just before the return, which lets the finally block tell a
        // normal exit from an exception without catching it.
        boolean succeeded = false;
        try {
            ProgressHelper.raiseEvent(progressTracker, EventType.RelativeProgress);
            writer = PsdLayerReader.readLayerInfo(streamContainer, header, palette, keepSource, progressTracker);

            ImageResourceBlock[] blocks = resources.getResourceBlockArray();
            // Every resource block gets the layer writer as its context. This happens after layer
            // info is read and before the palette resource is applied.
            for (ImageResourceBlock block : blocks) {
                block.setContext(writer);
            }

            PsdLayer[] layers = writer.getLayers();

            ProgressHelper.raiseEvent(progressTracker, EventType.RelativeProgress);
            ShortArrayRecord value = null;

            // The one-element array works as an out parameter. Slot 0 is read unconditionally, but
            // value is used only when tryGetResource returned true.
            ShortArrayRecord[] shortArrayRecords = new ShortArrayRecord[1];
            boolean tryGetValue = resources.tryGetResource(ShortArrayRecord.class, shortArrayRecords);
            value = shortArrayRecords[0];
            if (tryGetValue) {
                // When the resource is present, it is applied to the palette first, and then the
                // writer's resources update the already-read layers.
                value.applyToPalette();
                writer.getResources().updateLayers(layers);
            }

            ProgressHelper.raiseEvent(progressTracker, EventType.RelativeProgress);
            // The image data section is read last, after the layer info, and uses the writer's
            // large-format setting. The final argument is true exactly when the writer produced
            // zero layers.
            PsdImage image = PsdImage.create(header, colorModeData, resources, writer,
                    ImageDataSection.load(streamContainer, header, palette, writer.isLargeFormat()), palette, 6, loadOptions, layers.length == 0);

            // The data source is attached only when both the options and their data source are
            // non-null.
            if (loadOptions != null && loadOptions.getDataSource() != null) {
                image.setDataSource(loadOptions.getDataSource());
            }

            succeeded = true;

            return image;

        } finally {
            // On failure, release any layers created so far.
            if (!succeeded && writer != null) {
                // Re-reads the layers from the writer and skips null slots and layers that are
                // already disposed, so this block disposes each layer at most once.
                for (PsdLayer l : writer.getLayers()) {
                    if (l != null && !l.getDisposed()) {
                        l.dispose();
                    }
                }
            }
        }
    }

    /**
     * Wraps the color mode bytes in a PackedPalette. When a ShortValueRecord resource exists, its
     * value is passed as a second argument; otherwise the one-argument constructor is used.
     */
    private static PaletteData createPalette(ImageResources resources, ColorModeData colorModeData)
    {
        ShortValueRecord[] records = new ShortValueRecord[1];
        boolean result = resources.tryGetResource(ShortValueRecord.class, records);
        if (result) {
            return new PackedPalette(colorModeData.getColorData(), records[0].getValue());
        }
        return new PackedPalette(colorModeData.getColorData());
    }
}
