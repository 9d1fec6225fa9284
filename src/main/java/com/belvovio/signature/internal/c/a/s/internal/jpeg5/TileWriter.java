/*
 * Encodes a region of a raster image into a JPEG-style stream. writeImage emits the start marker,
 * optional JFIF, Exif, XMP and comment segments, an Adobe marker for subsampling modes 3 and 4,
 * then the pixel data and the end marker. The restart interval picks the pixel writer: writeTiled
 * for 0 or 1, writeLinear for 2, writeRaw for 3. Each writer clips the region to the image's clip
 * region, then either streams rows straight through a RegionWriter, when the image allows direct
 * use and bit totals match, or renders ARGB pixels through a ColorConverter from createFilter.
 * writeAdobeMarker also changes the passed options.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg5;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.codec.jpeg2.AdobeMarker;
import com.belvovio.signature.internal.codec.jpeg2.ComponentScanWriter;
import com.belvovio.signature.internal.codec.jpeg2.IccProfileCodec;
import com.belvovio.signature.internal.codec.jpeg2.JfifHeader;
import com.belvovio.signature.internal.codec.jpeg2.JpegFrameInfo;
import com.belvovio.signature.internal.codec.jpeg2.JpegImageDecoder;
import com.belvovio.signature.internal.codec.jpeg2.JpegOutputWriter;
import com.belvovio.signature.internal.c.a.s.internal.jpeg2.JpegScanWriter;
import com.belvovio.signature.internal.c.a.s.internal.jpeg2.RasterBase;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.PathData;
import com.belvovio.signature.internal.pixels2.ColorTintFilter;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.DefaultSources;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.PixelReplacer;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.RasterImage2;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.RegionSource;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.RegionWriter;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.pixels2.SharedStream;
import com.belvovio.signature.internal.pixels2.StreamCache;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metadata.tiff.ExifWriter;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderOptions;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegWriter;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.PngEncoder;
import com.belvovio.signature.internal.c.a.s.internal.quantization.QuantizationTables;
import com.belvovio.signature.internal.colorconversion.ArgbConverter;
import com.belvovio.signature.internal.colorconversion.ColorConverter;
import com.belvovio.signature.internal.c.a.s.internal.wrappers.SourceHolder;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Holds only static methods; the only state a call changes outside itself is the options object,
 * in writeAdobeMarker.
 */
public class TileWriter {
    /**
     * Writes the image to the stream
     *
     * @param stream The stream to write to
     * @param image The source image
     * @param jfif JFIF header to write
     * @param exif Exif block to write
     * @param xmp XMP block to write
     * @param options Encoding options to use
     * @param region The subsection of image to encode
     */
    public static void writeImage(RasterImage2 image, Stream2 stream, JfifHeader jfif,
                                  ExifWriter exif, XmpMetadata xmp, JpegEncoderOptions options, Rectangle2 region) {
        // Segment writes go through this writer, while both Adobe marker paths write to the stream
        // directly; the finally block releases the writer on every exit.
        JpegOutputWriter writer = new JpegOutputWriter(stream);

        try {
            // The start-of-image marker comes first; every segment below is written after it in
            // the order shown.
            RasterBase.writeSoi(writer);
            if (options.getDensity() != null) {
                // Density goes to the Exif block when there is one, otherwise to the JFIF header.
                if (exif != null) {
                    // The horizontal density goes through TypeHelper.toFixedPoint with 14 as its
                    // second argument and becomes the numerator of a rational with denominator 1;
                    // the vertical one below is handled the same way.
                    LongRational xres = new LongRational(TypeHelper.toFixedPoint(Double.valueOf(options.getDensity().getHorizontal()), 14), 1L);
                    exif.setXResolution(xres);
                    LongRational yres = new LongRational(TypeHelper.toFixedPoint(Double.valueOf(options.getDensity().getVertical()), 14), 1L);
                    exif.setYResolution(yres);
                    // Called only on this Exif path; the JFIF branch sets no matching value.
                    exif.setUnsignedShort(2);
                }
                else {
                    // A header is created when none was given, so a density set with no Exif and
                    // no JFIF still produces a JFIF segment.
                    if (jfif == null)
                        jfif = new JfifHeader();

                    // Densities here go through toFixedShort with the same second argument of 14
                    // used on the Exif path.
                    jfif.setXDensity(TypeHelper.toFixedShort(Double.valueOf(options.getDensity().getHorizontal()), 14));
                    jfif.setYDensity(TypeHelper.toFixedShort(Double.valueOf(options.getDensity().getVertical()), 14));
                }
            }

            // With no density and no caller header, no JFIF segment is written.
            if (jfif != null) {
                JfifHeader.write(jfif, writer);
            }

            // Exif and XMP are handed over unconditionally, unlike JFIF and the comment, which are
            // guarded here.
            RasterBase.writeExif(writer, exif);
            RasterBase.writeXmp(writer, xmp);
            // A comment segment is written only for a non-null, non-empty comment.
            if ((options != null) && !StringHelper.isNullOrEmpty(options.getComment())) {
                RasterBase.writeComment(writer, options.getComment());
            }

            if (options.getSubsampling() == 2) {
                // nothing extra to write for this mode
            }

            // Mode 3 writes ICC segments plus an Adobe marker with color transform 2, mode 4 an
            // Adobe marker with transform 0, and any other mode writes no Adobe marker.
            if (options.getSubsampling() == 3) {
                // This mode needs the ICC segments and a transformed Adobe marker
                writeAdobeMarker(options, image, stream);
            } else if (options.getSubsampling() == 4) {
                // Write non-transformed Adobe marker
                AdobeMarker adobe = new AdobeMarker();
                // Version 100 with both flag fields 0, matching the marker built in
                // writeAdobeMarker except for the color transform.
                adobe.setVersion(100);
                adobe.setFlags0(0);
                adobe.setFlags1(0);
                adobe.setColorTransform((byte)0);
                AdobeMarker.write(stream, adobe);
            }

            // Values 0 and 1 share the multi-pass tiled writer; any value outside 0 to 3 throws
            // ArgumentException before the end marker is written.
            switch (options.getRestartInterval()) {
                case 0:
                case 1:
                    writeTiled(image, options, writer, region.copy());
                    break;

                case 2:
                    writeLinear(image, options, writer, region.copy());
                    break;

                case 3:
                    writeRaw(image, options, writer, region.copy());
                    break;

                default:
                    throw new ArgumentException();
            }

            // Reached only when the pixel writer returns normally.
            RasterBase.writeEoi(writer);
        }
        finally {
            // Runs on normal exit and on exceptions alike.
            com.belvovio.signature.internal.c.a.s.internal.support.ResourceReleaser.releaseSource(writer);
        }
    }

    /**
     * Writes the raster data in several passes, until the pass mode reports the last one
     */
    private static void writeTiled(RasterImage2 image, JpegEncoderOptions options, JpegOutputWriter stream,
                                   Rectangle2 region) {
        // Create render args for exporting the image into the correct
        // pixel format and stride, unless direct write is supported.
        RenderParams args = new RenderParams();
            // The 0xFF mask keeps the low 8 bits of the precision, e.g. -128 becomes 128, so a
            // negative byte maps into 0 to 255.
            PixelFormat2 format = RasterBase.getPixelFormat(options.getSubsampling(), options.getPrecision() & 0xFF);
            // Export coordinates start at the origin: a 100x50 region at (40, 10) is encoded as a
            // 100x50 frame at (0, 0).
            Rectangle2 exportRegion = new Rectangle2(0, 0, region.getWidth(), region.getHeight());
            // Both stay null on the first pass; quant is filled after pass 2 and componentTables
            // after pass 0, and each later pass hands them to its new writers.
            List componentTables = null;
            QuantizationTables quant = null;
            // Pass modes: starts with 2, goes on with 0 or 1; 1 is the last pass
            int passMode = 2;
            ColorConverter converter = null;

            try {
                // Each iteration renders the clipped region again into fresh writers; the loop
                // exits only through the break when the mode is 1.
                while (true) {
                    // A new entropy writer is made per pass and disposed in the inner finally,
                    // even when a pass throws.
                    JpegWriter entropy = new JpegWriter(
                            exportRegion.copy(), options, stream, format, passMode,
                            componentTables);
                    try {
                        JpegScanWriter scan = new JpegScanWriter(
                                stream, options, exportRegion.copy(), format, entropy, passMode, quant);

                            args.setPixelFormat(format);
                            // Only the part of the region inside the clip region is rendered; an
                            // empty intersection skips rendering, but processRows and the mode
                            // change still run for the pass.
                            Rectangle2 intersection = Rectangle2.intersect(image.getClipRegion().copy(), region.copy()).copy();
                            if ((intersection.getWidth() > 0) && (intersection.getHeight() > 0)) {
                                // Direct path: taken when the image allows direct use and the
                                // target format's total bits equal those of the image's default
                                // options; rows then bypass the color converter.
                                if (image.canUseDirect() && (args.getPixelFormat().getTotalBits() == image.getDefaultOptions().getTotalBits())) {
                                    args.setPathData((PathData) null);
                                    args.setFilter(image.getColorSpace());
                                    args.setRowStride(image.getBitDepth());
                                    args.setPalette(image.getPalette());
                                    // Set to the region width times the channel count, e.g. 100
                                    // pixels with 3 channels gives 300.
                                    args.setFlags(region.getWidth() * args.getPixelFormat().getChannelCount());

                                    // RegionWriter gets the full region, while processIntersection
                                    // gets the clipped intersection as both its arguments.
                                    RegionWriter writer = new RegionWriter(image, args, region.copy(), scan);
                                    try {
                                        image.processIntersection(
                                                intersection.copy(),
                                                intersection.copy(),
                                                args, writer);
                                    }
                                    finally {
                                        // Disposed at the end of each pass, so every pass builds
                                        // its own RegionWriter.
                                        if (writer != null)
                                            writer.dispose();
                                    }
                                } else {
                                    // The converter is created on the first pass that needs it and
                                    // kept across passes; later passes only point it at the new
                                    // scan writer, and its cache is cleared once in the outer
                                    // finally.
                                    if (converter == null)
                                        converter = createFilter(scan, image, options);
                                    else
                                        converter.setConsumer(scan);

                                    // Rendered ARGB pixels reach the converter through this
                                    // source; the wrappers below are stacked in front of it.
                                    RegionSource source = new RegionSource(image, region.copy(), converter, image.getFilterState());
                                    try {
                                        IntArrayVisitor consumer = source;
                                        // Only hasAlphaChannel is checked here, whereas
                                        // writeLinear and writeRaw also require hasTransparency
                                        // before replacing pixels with the background color.
                                        if (image.hasAlphaChannel()) {
                                            consumer = new PixelReplacer(
                                                    image.getDefaultPixelFormat().getIndexed8Bpp(),
                                                    image.getBackgroundColor().getArgb(),
                                                    consumer);
                                        }

                                        // Wrapped last, so the tint filter sees each pixel first,
                                        // before the PixelReplacer and the source.
                                        if (image.isReadOnlyBacking() && options.isOptimizeHuffman()) {
                                            consumer = new ColorTintFilter(
                                                    ColorValue.defaultTint().getArgb(),
                                                    consumer);
                                        }

                                        image.renderPixels(intersection.copy(), consumer);
                                    }
                                    finally {
                                        if (source != null)
                                            source.dispose();
                                    }
                                }
                            }

                            if (scan != null) {
                                // The scan writer's reported mode replaces the local one before
                                // the transition below.
                                scan.processRows(true);
                                passMode = scan.getPassMode();
                            }

                            // After pass 2 the quantization tables are saved and the next mode is
                            // 0 if requiresSpecialFormat holds, else 1; after 0 the component
                            // tables are saved and the next is 1; after 1 the loop ends.
                            if (passMode == 2) {
                                quant = scan.getQuantTables();
                                passMode = JpegWriter.requiresSpecialFormat(options) ? 0 : 1;
                            } else if (passMode == 0) {
                                componentTables = entropy.getComponentTables();
                                passMode = 1;
                            } else if (passMode == 1) {
                                // The last pass is written.
                                break;
                            }
                    }
                    finally {
                        if (entropy != null) {
                            entropy.dispose();
                        }
                    }
                }
            }
            finally {
                // Cleared once after the last pass or on failure, since the same converter serves
                // every pass.
                if (converter != null)
                    converter.clearCache();
            }
    }

    /**
     * Writes the raster data in linear mode
     */
    private static void writeLinear(RasterImage2 image, JpegEncoderOptions options,
                                    JpegOutputWriter stream, Rectangle2 region) {
        // Create render args for exporting the image into the correct
        // pixel format and stride, unless direct write is supported.
        RenderParams args = new RenderParams();
            // Uses the linear format lookup, with the precision passed unmasked, unlike
            // writeTiled.
            PixelFormat2 format = RasterBase.getLinearPixelFormat(options.getSubsampling(), options.getPrecision());

            Rectangle2 exportRegion = new Rectangle2(0, 0, region.getWidth(), region.getHeight());
            // One encoder serves the single pass; the outer finally disposes it on any exit.
            PngEncoder writer = new PngEncoder(exportRegion.copy(),
                    options, stream);

            try {
                // This writer is the consumer on both paths below; there is no pass loop and no
                // processRows call here.
                ComponentScanWriter scan = new ComponentScanWriter(stream, format, writer);
                    args.setPixelFormat(format);
                    Rectangle2 intersection = Rectangle2.intersect(image.getClipRegion().copy(), region.copy()).copy();
                    if ((intersection.getWidth() > 0) && (intersection.getHeight() > 0)) {
                        if (image.canUseDirect() && (args.getPixelFormat().getTotalBits() == image.getDefaultOptions().getTotalBits())) {
                            args.setPathData((PathData) null);
                            args.setFilter(image.getColorSpace());
                            args.setRowStride(image.getBitDepth());
                            args.setPalette(image.getPalette());
                            args.setFlags(region.getWidth() * args.getPixelFormat().getChannelCount());

                            RegionWriter rgn = new RegionWriter(image, args, region.copy(), scan);
                            try {
                                image.processIntersection(
                                        intersection.copy(),
                                        intersection.copy(),
                                        args, rgn);
                            }
                            finally {
                                if (rgn != null)
                                    rgn.dispose();
                            }
                        } else {
                            // A converter is made for this call and its cache cleared in the
                            // finally below.
                            ColorConverter converter = createFilter(scan, image, options);
                            RegionSource source = new RegionSource(image, region.copy(), converter, image.getFilterState());
                            try {
                                IntArrayVisitor consumer = source;
                                // Background replacement requires both an alpha channel and
                                // transparency.
                                if (image.hasAlphaChannel() && image.hasTransparency()) {
                                    consumer = new PixelReplacer(
                                            image.getDefaultPixelFormat().getIndexed8Bpp(),
                                            image.getBackgroundColor().getArgb(),
                                            consumer);
                                }

                                // As in writeTiled, the tint filter wraps last, so it sees pixels
                                // first.
                                if (image.isReadOnlyBacking() && options.isOptimizeHuffman()) {
                                    consumer = new ColorTintFilter(
                                            ColorValue.defaultTint().getArgb(),
                                            consumer);
                                }

                                image.renderPixels(intersection.copy(), consumer);
                            }
                            finally {
                                if (source != null)
                                    source.dispose();

                                if (converter != null)
                                    converter.clearCache();
                            }
                        }
                    }
            }
            finally {
                if (writer != null) {
                    writer.dispose();
                }
            }
    }

    /**
     * Writes the raster data using explicit frame information
     */
    private static void writeRaw(RasterImage2 image, JpegEncoderOptions options,
                                 JpegOutputWriter stream, Rectangle2 region) {
        // The format's channel count later sets the frame's spectral start and the length of the
        // sampling arrays.
        PixelFormat2 format = RasterBase.getPixelFormat(options.getSubsampling(), options.getPrecision());

            // The frame takes the clipped size, not the region's: a 100-wide region at x 40 with a
            // clip spanning x 0 to 100 gives a 60-wide frame.
            Rectangle2 exportRegion = Rectangle2.intersect(image.getClipRegion().copy(), region.copy()).copy();

            JpegFrameInfo frame = new JpegFrameInfo();
            frame.setWidth(exportRegion.getWidth());
            frame.setHeight(exportRegion.getHeight());
            frame.setSpectralEnd(options.getComponentCount());
            frame.setScanMode(options.getRestartCounter());
            frame.setLseParams(options.getOutputFormat());
            frame.setPrecision(options.getPrecision() & 0xFF);
            // Must be set before the arrays below, which are sized and filled by
            // getSpectralStart().
            frame.setSpectralStart(format.getChannelCount());

            // Missing sampling factors default to 1
            byte[] dc = options.getDcTable();
            byte[] ac = options.getAcTable();
            byte[] vSamp = new byte[frame.getSpectralStart()];
            byte[] hSamp = new byte[frame.getSpectralStart()];
            for (int i = 0; i < frame.getSpectralStart(); i++) {
                // Horizontal factors come from the DC table and vertical ones from the AC table;
                // with 3 channels and no DC table, hSamp is {1, 1, 1}, and a non-null table
                // shorter than the channel count throws ArrayIndexOutOfBoundsException.
                hSamp[i] = dc == null ? (byte) 1 : dc[i];
                vSamp[i] = ac == null ? (byte) 1 : ac[i];
            }
            
            frame.setHorizontalSampling(hSamp);
            frame.setVerticalSampling(vSamp);

            // Called only after every frame field above, sampling included, has been set.
            frame.computeScaleTables();

            // This object receives exported rows on both paths below, in a single pass.
            JpegImageDecoder scan = new JpegImageDecoder(stream, frame);
            
            // Export pixels, optionally using a format filter
            RenderParams exportArgs = new RenderParams();
                exportArgs.setPixelFormat(format);
                // An empty intersection writes no pixels, though the frame has already been built.
                if ((exportRegion.getWidth() > 0) && (exportRegion.getHeight() > 0)) {
                    if (image.canUseDirect() && (exportArgs.getPixelFormat().getTotalBits() == image.getDefaultOptions().getTotalBits())) {
                        exportArgs.setPathData((PathData) null);
                        exportArgs.setFilter(image.getColorSpace());
                        exportArgs.setRowStride(image.getBitDepth());
                        exportArgs.setPalette(image.getPalette());
                        // Flags use the full region width, while the frame above uses the clipped
                        // width.
                        exportArgs.setFlags(region.getWidth() * exportArgs.getPixelFormat().getChannelCount());

                        RegionWriter writer = new RegionWriter(image, exportArgs, region.copy(), scan);
                        try {
                            image.processIntersection(
                                    exportRegion.copy(),
                                    exportRegion.copy(),
                                    exportArgs, writer);
                        }
                        finally {
                            if (writer != null)
                                writer.dispose();
                        }
                    } else {
                        // Made for this call only, with its cache cleared in the finally below.
                        ColorConverter converter2 = createFilter(scan, image, options);
                        RegionSource source = new RegionSource(image, region.copy(), converter2, image.getFilterState());
                        try {
                            IntArrayVisitor consumer = source;
                            if (image.hasAlphaChannel() && image.hasTransparency()) {
                                consumer = new PixelReplacer(
                                        image.getDefaultPixelFormat().getIndexed8Bpp(),
                                        image.getBackgroundColor().getArgb(),
                                        consumer);
                            }

                            if (image.isReadOnlyBacking() && options.isOptimizeHuffman()) {
                                consumer = new ColorTintFilter(
                                        ColorValue.defaultTint().getArgb(),
                                        consumer);
                            }

                            image.renderPixels(exportRegion.copy(), consumer);
                        }
                        finally {
                            if (source != null)
                                source.dispose();

                            if (converter2 != null)
                                converter2.clearCache();
                        }
                    }
                    }
        }

    /**
     * Creates a ColorConverter for rendering into the desired pixel format
     *
     * @param consumer
     * @param image
     * @param export
     */
    private static ColorConverter createFilter(ByteArrayVisitor consumer,
                                               RasterImage2 image, JpegEncoderOptions export) {
        // The mode checks read the image's own encoder options through a cast to RasterBase, not
        // the export options; mode 2 gives a CMYK converter, mode 3 a YCCK one, and anything else
        // lets ColorConverter.create decide from the export options.
        if (supportsModeTwo(((RasterBase) image).getEncoderOptions())) {
            return new ArgbConverter(consumer, PixelFormat2.getCmyk());
        } else if (supportsModeThree(((RasterBase) image).getEncoderOptions())) {
            return new ArgbConverter(consumer, PixelFormat2.getYcck());
        } else {
            return ColorConverter.create(consumer, export);
        }
    }

    /**
     * Determines whether the image converter is enabled and the options use subsampling mode 2.
     *
     * @param options
     */
    public static boolean supportsModeTwo(JpegEncoderOptions options) {
        // True only when ImageConverter is enabled and subsampling is exactly 2.
        return ImageConverter.isEnabled()
                && (options.getSubsampling() == 2);
    }

    /**
     * Determines whether the image converter is enabled and the options use subsampling mode 3.
     *
     * @param options
     */
    public static boolean supportsModeThree(JpegEncoderOptions options) {
        return ImageConverter.isEnabled()
                && (options.getSubsampling() == 3);
    }

    /**
     * Writes the ICC segments and a transformed Adobe marker, and stores the profile source in the options
     *
     * @param options The compression options
     */
    private static void writeAdobeMarker(JpegEncoderOptions options, RasterImage2 image, Stream2 outFile) {
        Stream2 sourceStream = null;
            SourceHolder sink = null;

                // This first choice only decides which shared stream to lock; inside the lock the
                // stream is chosen again, this time also trying the image's own holder.
                if (options.getSourceHolder() != null) {
                    sourceStream = options.getSourceHolder().getSource();
                } else {
                    sourceStream = DefaultSources.defaultSource().getSource();
                }

                // Acquired before the lock and released in the finally, so every acquire has a
                // matching release even when writing fails.
                SharedStream shared = StreamCache.getInstance().acquire(sourceStream);

                try {
                    // Synchronizing on the shared object serializes concurrent writes that use the
                    // same profile source.
                    synchronized (shared.get()) {
                        if (options.getSourceHolder() != null) {
                            sourceStream = options.getSourceHolder().getSource();
                        } else {
                            RasterBase raster = TypeHelper.asType(image, RasterBase.class);
                            if (raster != null && raster.getSourceHolder() != null) {
                                sourceStream = raster.getSourceHolder().getSource();
                            } else {
                                sourceStream = DefaultSources.defaultSource().getSource();
                            }
                        }

                        // The ICC segments are written before the Adobe marker.
                        IccProfileCodec.writeIccSegments(sourceStream, outFile);
                        // Color transform 2 here, against 0 in the mode 4 branch of writeImage.
                        int ct = 2;
                        AdobeMarker adobe1 = new AdobeMarker();
                        adobe1.setVersion(100);
                        adobe1.setFlags0(0);
                        adobe1.setFlags1(0);
                        adobe1.setColorTransform((byte)ct);
                        AdobeMarker.write(outFile, adobe1);

                        // The stream chosen under the lock is stored in the options as their sink,
                        // so writing changes the caller's options.
                        sink = new SourceHolder(sourceStream);
                        options.setSink(sink);

                        // A default luma table is set only when none exists, so a caller's table
                        // is kept.
                        if (options.getLumaQuantTable() == null)
                            options.setLumaQuantTable(DefaultSources.defaultQuantTable());
                    }
                } finally {
                    StreamCache.getInstance().releaseSource(shared);
                }
    }

}
