/*
 * Loads a DNG image while holding the container's sync root, so no other user of the container
 * moves its position mid-read. The header is parsed from offset 0 and the stream is rewound.
 * DngImage.loadRaw then fills the context, raw data and frame data through one-element arrays. Its
 * success flag becomes the header status, and the results go into a new DngImage with its own
 * DngRasterLoader.
 */
package com.belvovio.signature.internal.imageloaders;

import com.belvovio.signature.internal.c.a.i.IImageLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.dng.DngImage;
import com.belvovio.signature.internal.core.media.imaging.fileformats.dng.decoder.RawData;
import com.belvovio.signature.internal.core.media.imaging.imageloadoptions.DngLoadOptions;
import com.belvovio.signature.internal.ext.lib.imaging.internal.dng.DngRasterLoader;
import com.belvovio.signature.internal.raw.decoder.FrameData;
import com.belvovio.signature.internal.raw.decoder.ImageContext;
import com.belvovio.signature.internal.c.a.i.internal.source.StreamReader2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * The implementation of the loader for the DNG images.
 *
 */
public class DngImageLoader implements IImageLoader {
    @Override
    public Image load(final StreamContainer container, LoadOptions options) {
        DngImage image;
        synchronized (container.getSyncRoot()) {
            container.seek(0L, 0);
            StreamReader2 reader = new StreamReader2(container.getStream());
            ImageContext imageContext = new ImageContext();
            imageContext.getHeader().read(reader);

            RawData rawData = new RawData();
            FrameData frameData = new FrameData();

            // Rewinds again because reading the header moved the position, and loadRaw is handed
            // the container from its start.
            container.seek(0L, 0);
            // One-element arrays act as out parameters. loadRaw may replace the objects they hold,
            // so they are read back below.
            ImageContext[] b = {imageContext};
            RawData[] c = {rawData};
            FrameData[] d = {frameData};
            boolean ok = DngImage.loadRaw(container, options, b, c, d);
            imageContext = b[0];
            rawData = c[0];
            frameData = d[0];

            // Status 1 marks a successful raw load and 0 a failed one; the image is built either
            // way.
            if (ok) {
                imageContext.getHeader().setStatus(1);
            } else {
                imageContext.getHeader().setStatus(0);
            }

            image = new DngImage();
            if (options != null && options.getLoadSettings() != null) {
                image.setLoadSettings(options.getLoadSettings());
            }
            DngRasterLoader rasterLoader = new DngRasterLoader(image);
            rasterLoader.setLoadOptions(TypeHelper.tryCast(options, DngLoadOptions.class));
            image.initialize(imageContext, rawData, frameData, rasterLoader);
        }
        return image;
    }
}
