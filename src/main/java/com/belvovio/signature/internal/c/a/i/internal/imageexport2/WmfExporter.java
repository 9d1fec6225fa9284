/*
 * Exports an image as a WMF metafile, and isSinglePageOnly reports true. WMF and meta images can
 * go whole through exportSingleImage: a WmfImage is written through ir.o, and a MetaImage is
 * replayed into a recording graphics. Other input reaches renderTo as a prepared page source,
 * which is replayed the same way. beginExport stores the image so renderTo can read
 * sourceImage.j(). With compression on, both paths write into an intermediate FileStream first and
 * then copy it into the caller's stream through kl.b.a.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.MetaImage;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.WmfImage;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.graphics.WmfRecorderGraphics2D;
import com.belvovio.signature.internal.c.a.i.imageoptions.MetafileRasterizationOptions;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Represents exporter for images to the Wmf format.
 */
public class WmfExporter extends MultipageExporterBase {
    /**
     * Set by beginExport and read in renderTo, so renderTo depends on beginExport having run for
     * the same export.
     */
    private Image sourceImage;

    @Override
    protected String getFormatName() {
        return "Wmf";
    }

    @Override
    protected boolean canExportWhole(Image image, ImageOptionsBase optionsBase) {
        // True when d.b accepts the image as WmfImage or MetaImage, which are exactly the two
        // cases exportSingleImage writes.
        return d.b(image, WmfImage.class)
                || d.b(image, MetaImage.class);
    }

    @Override
    protected boolean isSinglePageOnly() {
        return true;
    }

    @Override
    protected void exportSingleImage(Image image, Stream stream, ImageOptionsBase optionsBase, Rectangle size) {
        Stream wrappedStream = stream;
        String fileName = aV.a;
        boolean doUnwrap = false;
        com.belvovio.signature.internal.c.a.i.internal.K.a options =
                (com.belvovio.signature.internal.c.a.i.internal.K.a) optionsBase;
        // With compression on, output goes to a FileStream at a path built from lP.t and opened
        // with mode 2. doUnwrap records that this stream must later be copied into stream.
        if (options.getCompress()) {
            fileName = com.belvovio.signature.internal.c.a.i.internal.lP.t.b(
                    com.belvovio.signature.internal.c.a.i.internal.lP.t.a(),
                    com.belvovio.signature.internal.c.a.i.internal.lP.t.b());
            doUnwrap = true;
            wrappedStream = new FileStream(fileName, 2);
        }
        try {
            // Only these two branches write anything; an image matched by neither check writes
            // nothing into wrappedStream.
            if (d.b(image, WmfImage.class)) {
                StreamContainer streamContainer = new StreamContainer(wrappedStream);
                try {
                    com.belvovio.signature.internal.c.a.i.internal.ir.o wmfWriter =
                            new com.belvovio.signature.internal.c.a.i.internal.ir.o(streamContainer);
                    wmfWriter.a((WmfImage) image);
                } finally {
                    streamContainer.close();
                }
            } else if (d.b(image, MetaImage.class)) {
                // The recording resolution comes from 96.0 through bC.d and d.e, without the
                // scaling that renderTo applies.
                int dpi = d.e(bC.d(96.0));
                WmfRecorderGraphics2D graphics2d = new WmfRecorderGraphics2D(image.getBounds(), dpi);
                graphics2d.a(image.j());
                com.belvovio.signature.internal.c.a.i.internal.aL.a renderData = d.a(image, MetaImage.class)
                        .a(d.a(options.getVectorRasterizationOptions(),
                                MetafileRasterizationOptions.class));

                com.belvovio.signature.internal.c.a.i.internal.in.a renderer =
                        new com.belvovio.signature.internal.c.a.i.internal.in.a(renderData, graphics2d);
                renderer.a();
                MetaImage metaImage = graphics2d.endRecording();
                // The recorded MetaImage and the render data are both released even if writing
                // fails.
                try {
                    metaImage.a(wrappedStream);
                } finally {
                    metaImage.close();
                    renderData.dispose();
                }
            }
            if (doUnwrap) {
                // The intermediate stream is rewound to position 0 so that kl.b.a reads it from
                // the start; "image.wmf" is passed as its third argument.
                wrappedStream.setPosition(0L);
                com.belvovio.signature.internal.c.a.i.internal.kl.b.a(wrappedStream, stream, "image.wmf");
            }
        } finally {
            // Cleanup runs only when an intermediate stream was opened: it passes that stream to
            // kl.b.b, disposes it and calls lP.k.d on its path. Any Throwable here is swallowed,
            // so a cleanup failure never replaces the export's own result or exception.
            try {
                if (wrappedStream != stream) {
                    com.belvovio.signature.internal.c.a.i.internal.kl.b.b(wrappedStream);
                    wrappedStream.dispose();
                    com.belvovio.signature.internal.c.a.i.internal.lP.k.d(fileName);
                }
            } catch (Throwable ex) {
            }
        }
    }

    @Override
    protected void beginExport(Image image, Stream stream, ImageOptionsBase optionsBase,
            ImageExporterBase.PageState imagePageState, Rectangle bounds, boolean autoScale) {
        sourceImage = image;
    }

    @Override
    protected void renderTo(ImageExporterBase.PageState imagePageState,
            com.belvovio.signature.internal.c.a.i.internal.text2.D image, Stream stream,
            ImageOptionsBase optionsBase, Rectangle bounds) {

        Stream wrappedStream = stream;
        String fileName = aV.a;
        boolean doUnwrap = false;
        com.belvovio.signature.internal.c.a.i.internal.K.a options =
                (com.belvovio.signature.internal.c.a.i.internal.K.a) optionsBase;
        if (options.getCompress()) {
            fileName = com.belvovio.signature.internal.c.a.i.internal.lP.t.b(
                    com.belvovio.signature.internal.c.a.i.internal.lP.t.a(),
                    com.belvovio.signature.internal.c.a.i.internal.lP.t.b());
            doUnwrap = true;
            wrappedStream = new FileStream(fileName, 2);
        }

        try {

            // non-raster sources other than format 262144 are recorded at a reduced resolution
            float scaleX = (d.b(getCurrentImage(), RasterImage.class)
                    || ((getCurrentImage().getFileFormat() == 262144L))) ? 1.0F : 0.75F;
            // Worked through: a raster source keeps 96 × 1.0 = 96, while any other source outside
            // format 262144 hands 96 × 0.75 = 72 to bC.d.
            int dpi = d.e(bC.d((float) (96.0F * scaleX)));
            // The recording canvas starts at 0,0, with width image.g() and height image.h() taken
            // from the page source.
            Rectangle resultBounds = new Rectangle(0, 0, image.g(), image.h());
            WmfRecorderGraphics2D graphics2d = new WmfRecorderGraphics2D(resultBounds, dpi);

            // graphics2d.a takes j() from the image stored by beginExport, not from the page
            // source being rendered.
            graphics2d.a(sourceImage.j());
            com.belvovio.signature.internal.c.a.i.internal.in.a renderer =
                    new com.belvovio.signature.internal.c.a.i.internal.in.a(image, graphics2d);
            renderer.a();

            // The recording is closed even if writing it to wrappedStream fails.
            MetaImage metaImage = graphics2d.endRecording();
            try {
                metaImage.a(wrappedStream);
            } finally {
                metaImage.close();
            }

            // Compression copy-back and cleanup follow the same steps as in exportSingleImage.
            if (doUnwrap) {
                wrappedStream.setPosition(0L);
                com.belvovio.signature.internal.c.a.i.internal.kl.b.a(wrappedStream, stream, "image.wmf");
            }
        } finally {
            try {
                if (wrappedStream != stream) {
                    com.belvovio.signature.internal.c.a.i.internal.kl.b.b(wrappedStream);
                    wrappedStream.dispose();
                    com.belvovio.signature.internal.c.a.i.internal.lP.k.d(fileName);
                }
            } catch (Throwable ex) {
            }
        }
    }
}
