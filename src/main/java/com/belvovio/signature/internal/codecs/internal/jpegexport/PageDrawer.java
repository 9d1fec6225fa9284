/*
 * Writes a region of a raster image as a JPEG byte stream. write emits the start marker, then
 * resolution data into either the EXIF page or a JFIF header, then EXIF, XMP and an optional
 * comment. For spacing 3 it also writes ICC profile chunks and an Adobe marker, and for spacing 4
 * only an Adobe marker. It then dispatches on the interlace option to a lossy, lossless or JPEG-LS
 * encoder and closes with the end marker. Each encoder clips the region to the image and feeds
 * pixels either directly, when the image is ready and its bits per pixel match the target format,
 * or through a PixelConverter picked by chooseFilter, with optional remapping and blending stages
 * in front.
 */
package com.belvovio.signature.internal.codecs.internal.jpegexport;

import com.belvovio.signature.internal.c.a.b.internal.codec2.AdobeMarker;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ComponentInfo;
import com.belvovio.signature.internal.c.a.b.internal.codec2.IccProfileCodec;
import com.belvovio.signature.internal.c.a.b.internal.codec2.ImageScanDecoder;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JfifHeader;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegScanDecoder;
import com.belvovio.signature.internal.c.a.b.internal.codec2.SampleWriter;
import com.belvovio.signature.internal.c.a.b.internal.codec2.WordWriter;
import com.belvovio.signature.internal.xmp2.XmpDocument;
import com.belvovio.signature.internal.codecs.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.imaging.common.core.internal.converters.ArgbConverter;
import com.belvovio.signature.internal.imaging.common.core.internal.converters.PixelConverter;
import com.belvovio.signature.internal.raster2.CodecPool;
import com.belvovio.signature.internal.raster2.ColorBlender;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.InterlacedFilter;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.ColorRemapper;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.raster2.InterlacedRegionProcessor;
import com.belvovio.signature.internal.raster2.StreamCache;
import com.belvovio.signature.internal.codecs.internal.raster.PixelFormat;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.codecs.internal.text.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.exif2.TiffPage;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.Rational;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.JpegEncoder;
import com.belvovio.signature.internal.c.a.b.internal.jpeg.PngEncoder;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;
import com.belvovio.signature.internal.lib.imaging.core.internal.support.ResourceDisposer;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.blockstats.SampleStatistics;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.reference.ObjectReference;

public class PageDrawer {
    /**
     * renderOptions and region must be non-null, since the resolution, spacing and interlace reads
     * use them directly. The writer is disposed in every case, including when an encoder throws.
     */
    public static void write(RasterImageBase rasterImage, AsyncStream stream, JfifHeader jfifHeader, TiffPage tiffPage,
                             XmpDocument xmpDocument, RasterOptions renderOptions, Rect2 region) {
        WordWriter writer = new WordWriter(stream);
        try {
            JpegImage2.writeSoiMarker(writer);
            // A resolution goes to the EXIF page when one is given, with unit 2, which TIFF
            // defines as inches. Otherwise it goes to the JFIF header, which is created if absent
            // so the densities still get written.
            if (renderOptions.getResolution() != null) {
                if (tiffPage != null) {
                    // Each axis is rounded to 14 digits and stored as a rational with denominator
                    // 1.
                    tiffPage.setXResolution(new Rational(TypeHelper.roundToDigits(Double.valueOf(renderOptions.getResolution().getX()), 14), 1L));
                    tiffPage.setYResolution(new Rational(TypeHelper.roundToDigits(Double.valueOf(renderOptions.getResolution().getY()), 14), 1L));
                    tiffPage.setResolutionUnit(2);
                } else {
                    if (jfifHeader == null) {
                        jfifHeader = new JfifHeader();
                    }

                    // Unlike the EXIF branch, the JFIF branch truncates to 14 digits instead of
                    // rounding.
                    jfifHeader.setXDensity(TypeHelper.truncateToDigits(Double.valueOf(renderOptions.getResolution().getX()), 14));
                    jfifHeader.setYDensity(TypeHelper.truncateToDigits(Double.valueOf(renderOptions.getResolution().getY()), 14));
                }
            }

            // This runs after the resolution step so that a header created there is included in
            // the output.
            if (jfifHeader != null) {
                JfifHeader.write(jfifHeader, writer);
            }

            JpegImage2.writeExif(writer, tiffPage);
            JpegImage2.writeXmp(writer, xmpDocument);
            if (renderOptions != null && !ErrorText.isNullOrEmpty(renderOptions.getComment())) {
                JpegImage2.writeComment(writer, renderOptions.getComment());
            }

            if (renderOptions.getSpacing() == 2) {
            }

            // Spacing 3 embeds an ICC profile and an Adobe marker with transform 2. Spacing 4
            // writes only an Adobe marker with transform 0. Any other spacing writes no color
            // markers here.
            if (renderOptions.getSpacing() == 3) {
                AsyncStream source;
                // This first choice only decides which stream opens the pooled codec entry. The
                // profile actually written is picked again inside the lock, where a JpegImage2
                // source's own stream may take precedence over the generated profile.
                if (renderOptions.getAlphaTable() != null) {
                    source = renderOptions.getAlphaTable().getStream();
                } else {
                    source = IccProfiles.createSwopProfile().getStream();
                }

                // The pool is handed back to the cache in the finally block even if writing the
                // chunks throws.
                CodecPool pool = StreamCache.getInstance().open(source);

                try {
                    // Profile selection, chunk writing and the updates to renderOptions all happen
                    // under the pool's lock, so threads sharing the same cached pool do not
                    // interleave these steps.
                    synchronized (pool.getLock()) {
                        if (renderOptions.getAlphaTable() != null) {
                            source = renderOptions.getAlphaTable().getStream();
                        } else {
                            // With no explicit profile, a JpegImage2 source's
                            // getQuantizationTableB stream is preferred when present, and the
                            // generated SWOP profile is the fallback.
                            JpegImage2 jpegImage = TypeHelper.tryCast(rasterImage, JpegImage2.class);
                            if (jpegImage != null && jpegImage.getQuantizationTableB() != null) {
                                source = jpegImage.getQuantizationTableB().getStream();
                            } else {
                                source = IccProfiles.createSwopProfile().getStream();
                            }
                        }

                        // The ICC chunks and the Adobe marker are written straight to stream
                        // rather than through writer.
                        IccProfileCodec.writeIccChunks(source, stream);
                        AdobeMarker adobeMarker = new AdobeMarker();
                        adobeMarker.setVersion(100);
                        adobeMarker.setFlags0(0);
                        adobeMarker.setFlags1(0);
                        adobeMarker.setTransform((byte) 2);
                        AdobeMarker.writeAdobeMarker(stream, adobeMarker);
                        // This changes the caller's options: the profile actually written is
                        // stored back, and an sRGB color table is filled in when none was set.
                        // Later encoding steps, and any reuse of the same options object, see
                        // these values.
                        renderOptions.setAlphaTable(new ObjectReference(source));
                        if (renderOptions.getColorTable() == null) {
                            renderOptions.setColorTable(IccProfiles.createSrgbProfile());
                        }
                    }
                } finally {
                    StreamCache.getInstance().close(pool);
                }
            } else if (renderOptions.getSpacing() == 4) {
                AdobeMarker adobeMarker = new AdobeMarker();
                adobeMarker.setVersion(100);
                adobeMarker.setFlags0(0);
                adobeMarker.setFlags1(0);
                adobeMarker.setTransform((byte) 0);
                AdobeMarker.writeAdobeMarker(stream, adobeMarker);
            }

            // Interlace values 0 and 1 share the lossy path. Any value other than 0 through 3
            // throws ArgumentException2, and by then the header segments are already in the
            // stream.
            switch (renderOptions.getInterlace()) {
                case 0:
                case 1:
                    encodeLossy(rasterImage, renderOptions, writer, region.toRectangle());
                    break;
                case 2:
                    encodeLossless(rasterImage, renderOptions, writer, region.toRectangle());
                    break;
                case 3:
                    encodeJpegLs(rasterImage, renderOptions, writer, region.toRectangle());
                    break;
                default:
                    throw new ArgumentException2();
            }

            // The end marker is written only when encoding returns normally.
            JpegImage2.writeEoiMarker(writer);
        } finally {
            ResourceDisposer.dispose(writer);
        }

    }

    /**
     * Encodes in several passes over the same pixels. After each pass the pass number is read back
     * from the scan decoder's getMode and then advanced. Pass 2 keeps its gathered statistics and
     * moves to 0 when useExtendedMode holds, or to 1 otherwise. Pass 0 collects the encoder's
     * tables and moves to 1. Pass 1 ends the loop. Every pass builds a fresh JpegEncoder and
     * JpegScanDecoder and feeds the whole clipped region again.
     */
    private static void encodeLossy(RasterImageBase rasterImage, RasterOptions renderOptions, WordWriter writer, Rect2 region) {
        ContextState state = new ContextState();
        // The bit depth is masked to its low eight bits before the color space is built.
        PixelFormat pixelFormat = JpegImage2.createColorSpace(renderOptions.getSpacing(), renderOptions.getBitDepth() & 255);
        Rect2 canvasBounds = new Rect2(0, 0, region.getWidth(), region.getHeight());
        GenericList compressionTables = null;
        SampleStatistics optimizationTable = null;
        int compressionPass = 2;
        boolean continueProcessing = true;
        PixelConverter colorFilter = null;

        try {
            // Repeats the encoding until the pass that writes the final output has run
            while (continueProcessing) {
                // compressionTables stays null until a pass 0 has collected them, so the passes
                // before that build their encoder without tables.
                JpegEncoder encoder = new JpegEncoder(canvasBounds.toRectangle(), renderOptions, writer, pixelFormat, compressionPass, compressionTables);

                try {
                    JpegScanDecoder colorConverter = new JpegScanDecoder(writer, renderOptions, canvasBounds.toRectangle(), pixelFormat, encoder, compressionPass, optimizationTable);
                    state.setClipper(pixelFormat);
                    // If the region misses the image, the intersection is empty and no pixels are
                    // fed, but the pass still emits rows and advances.
                    Rect2 resultArea = Rect2.intersect(rasterImage.getBounds().toRectangle(), region.toRectangle()).toRectangle();
                    if (resultArea.getWidth() > 0 && resultArea.getHeight() > 0) {
                        // Fast path: a ready image whose bits per pixel equal the target format's
                        // is streamed through InterlacedFilter without color conversion. The
                        // context's opacity is set to the row length in samples, so a region 100
                        // wide with 3 channels gives 300.
                        if (rasterImage.isReady() && state.getClipper().getBitsPerPixel() == rasterImage.getColorPalette().getBitsPerPixel()) {
                            state.setOwner(null);
                            state.setStrokeColor(rasterImage.getPalette3());
                            state.setBitDepth(rasterImage.getBitDepth2());
                            state.setFillColor(rasterImage.getColorModel());
                            state.setOpacity(region.getWidth() * state.getClipper().getChannelCount());
                            InterlacedFilter forwarder = new InterlacedFilter(rasterImage, state, region.toRectangle(), colorConverter);

                            try {
                                rasterImage.writeCommonRegionAsync(resultArea.toRectangle(), resultArea.toRectangle(), state, forwarder);
                            } finally {
                                if (forwarder != null) {
                                    forwarder.dispose();
                                }
                            }
                        } else {
                            // The converter is created on the first slow-path pass. Later passes
                            // re-point it with setInner at that pass's new scan decoder, so its
                            // cache carries over between passes. It is cleared once, in the outer
                            // finally.
                            if (colorFilter == null) {
                                colorFilter = chooseFilter(colorConverter, rasterImage, renderOptions);
                            } else {
                                colorFilter.setInner(colorConverter);
                            }

                            InterlacedRegionProcessor writer1 = new InterlacedRegionProcessor(rasterImage, region.toRectangle(), colorFilter, rasterImage.getMode());

                            try {
                                IntSegmentWriter sink = writer1;
                                // Indexed images get a ColorRemapper that uses the background and
                                // foreground ARGB values. On this lossy path being indexed is
                                // enough, while the other two encoders also require isCached.
                                if (rasterImage.isIndexed()) {
                                    sink = new ColorRemapper(rasterImage.getBackgroundColor().getArgbInt(), rasterImage.getForegroundColor().getArgbInt(), sink);
                                }

                                // When the image has alpha and the checksum option is on, pixels
                                // are blended against a predefined color. Because each stage wraps
                                // the previous sink, the blender receives the pixels first, then
                                // the remapper, then the processor.
                                if (rasterImage.isAlphaEnabled() && renderOptions.isChecksumEnabled()) {
                                    final int backColor = DrawingColor.predefinedColor164().getArgbInt();
                                    sink = new ColorBlender(backColor, sink);
                                }

                                rasterImage.apply(resultArea.toRectangle(), sink);
                            } finally {
                                if (writer1 != null) {
                                    writer1.dispose();
                                }

                            }
                        }
                    }

                    if (colorConverter != null) {
                        // emitRows(true) flushes this pass's output before its mode is read back
                        // to decide the next step.
                        colorConverter.emitRows(true);
                        compressionPass = colorConverter.getMode();
                    }

                    if (compressionPass == 2) {
                        // The statistics gathered in pass 2 are handed to the scan decoder of the
                        // following pass.
                        optimizationTable = colorConverter.getPalette();
                        compressionPass = JpegEncoder.useExtendedMode(renderOptions) ? 0 : 1;
                    } else if (compressionPass == 0) {
                        compressionTables = encoder.collectTables();
                        compressionPass = 1;
                    } else if (compressionPass == 1) {
                        continueProcessing = false;
                    }
                } finally {
                    // The encoder is disposed after every pass, including a pass that throws.
                    if (encoder != null) {
                        encoder.dispose();
                    }

                }

                encoder = null;
            }
        } finally {
            if (colorFilter != null) {
                colorFilter.clearCache();
            }

        }

    }

    /**
     * Single-pass encoding: a PngEncoder behind a SampleWriter receives pixels in the lossless
     * target format. The fast path and the converted path follow encodeLossy, but the converter
     * lives only for this call and is cleared in its finally.
     */
    private static void encodeLossless(RasterImageBase rasterImage, RasterOptions renderOptions, WordWriter writer, Rect2 region) {
        ContextState state = new ContextState();
        PixelFormat pixelFormat = JpegImage2.createLosslessColorSpace(renderOptions.getSpacing(), renderOptions.getBitDepth());
        Rect2 canvasBounds = new Rect2(0, 0, region.getWidth(), region.getHeight());
        PngEncoder encoder = new PngEncoder(canvasBounds.toRectangle(), renderOptions, writer);

        try {
            SampleWriter sampledWriter = new SampleWriter(writer, pixelFormat, encoder);
            state.setClipper(pixelFormat);
            Rect2 resultArea = Rect2.intersect(rasterImage.getBounds().toRectangle(), region.toRectangle()).toRectangle();
            if (resultArea.getWidth() > 0 && resultArea.getHeight() > 0) {
                if (rasterImage.isReady() && state.getClipper().getBitsPerPixel() == rasterImage.getColorPalette().getBitsPerPixel()) {
                    state.setOwner(null);
                    state.setStrokeColor(rasterImage.getPalette3());
                    state.setBitDepth(rasterImage.getBitDepth2());
                    state.setFillColor(rasterImage.getColorModel());
                    state.setOpacity(region.getWidth() * state.getClipper().getChannelCount());
                    InterlacedFilter progressiveWriter = new InterlacedFilter(rasterImage, state, region.toRectangle(), sampledWriter);
                    try {
                        rasterImage.writeCommonRegionAsync(resultArea.toRectangle(), resultArea.toRectangle(), state, progressiveWriter);
                    } finally {
                        if (progressiveWriter != null) {
                            progressiveWriter.dispose();
                        }

                    }

                } else {
                    PixelConverter colorProcessor = chooseFilter(sampledWriter, rasterImage, renderOptions);
                    InterlacedRegionProcessor orderedProcessor = new InterlacedRegionProcessor(rasterImage, region.toRectangle(), colorProcessor, rasterImage.getMode());

                    try {
                        IntSegmentWriter pixelWriter = orderedProcessor;
                        // On this path the remapper is added only when the image is both indexed
                        // and cached.
                        if (rasterImage.isIndexed() && rasterImage.isCached()) {
                            pixelWriter = new ColorRemapper(rasterImage.getBackgroundColor().getArgbInt(), rasterImage.getForegroundColor().getArgbInt(), pixelWriter);
                        }

                        if (rasterImage.isAlphaEnabled() && renderOptions.isChecksumEnabled()) {
                            final int backColor = DrawingColor.predefinedColor164().getArgbInt();
                            pixelWriter = new ColorBlender(backColor, pixelWriter);
                        }

                        rasterImage.apply(resultArea.toRectangle(), pixelWriter);
                    } finally {
                        if (orderedProcessor != null) {
                            orderedProcessor.dispose();
                        }

                        if (colorProcessor != null) {
                            colorProcessor.clearCache();
                        }

                    }

                }
            }
        } finally {
            // The encoder is disposed whether or not pixel feeding succeeded.
            if (encoder != null) {
                encoder.dispose();
            }

        }

    }

    /**
     * The frame size here is the intersection of the image bounds and the region, not the
     * requested region size, and pixels are read from that clipped area. The row length passed to
     * the fast path still uses the requested region's width.
     */
    private static void encodeJpegLs(RasterImageBase rasterImage, RasterOptions renderOptions, WordWriter writer, Rect2 region) {
        PixelFormat pixelFormat = JpegImage2.createJpegLsColorSpace(renderOptions.getSpacing(), renderOptions.getBitDepth());
        Rect2 canvasBounds = Rect2.intersect(rasterImage.getBounds().toRectangle(), region.toRectangle()).toRectangle();
        ComponentInfo colorConfiguration = new ComponentInfo();
        colorConfiguration.setOriginX(canvasBounds.getWidth());
        colorConfiguration.setOriginY(canvasBounds.getHeight());
        colorConfiguration.setSampling(renderOptions.getChunkSize());
        colorConfiguration.setPrecision(renderOptions.getHeaderSize());
        colorConfiguration.setFrameHeader(renderOptions.getPixelFormat());
        // Masking keeps only the low eight bits of the bit depth.
        colorConfiguration.setStepX(renderOptions.getBitDepth() & 255);
        colorConfiguration.setRows(pixelFormat.getChannelCount());
        // When present, these arrays need at least one entry per channel, or the loop below throws
        // ArrayIndexOutOfBoundsException.
        byte[] hblock = renderOptions.getHeaderBytes();
        byte[] vblock = renderOptions.getTrailerBytes();
        byte[] lumaSamples = new byte[colorConfiguration.getRows()];
        byte[] chromaSamples = new byte[colorConfiguration.getRows()];

        // Missing sample tables default to a factor of 1 per component
        for (int x = 0; x < colorConfiguration.getRows(); ++x) {
            lumaSamples[x] = hblock == null ? 1 : hblock[x];
            chromaSamples[x] = vblock == null ? 1 : vblock[x];
        }

        colorConfiguration.setLumaSamples(lumaSamples);
        colorConfiguration.setChromaSamples(chromaSamples);
        // computeScales runs after both sample arrays are set, so it works from the final
        // per-component factors.
        colorConfiguration.computeScales();
        ImageScanDecoder scanEncoder = new ImageScanDecoder(writer, colorConfiguration);
        ContextState state = new ContextState();
        state.setClipper(pixelFormat);
        // An empty intersection skips pixel feeding entirely, and unlike the lossy path no rows
        // are flushed here.
        if (canvasBounds.getWidth() > 0 && canvasBounds.getHeight() > 0) {
            if (rasterImage.isReady() && state.getClipper().getBitsPerPixel() == rasterImage.getColorPalette().getBitsPerPixel()) {
                state.setOwner(null);
                state.setStrokeColor(rasterImage.getPalette3());
                state.setBitDepth(rasterImage.getBitDepth2());
                state.setFillColor(rasterImage.getColorModel());
                state.setOpacity(region.getWidth() * state.getClipper().getChannelCount());
                InterlacedFilter osink = new InterlacedFilter(rasterImage, state, region.toRectangle(), scanEncoder);
                try {
                    rasterImage.writeCommonRegionAsync(canvasBounds.toRectangle(), canvasBounds.toRectangle(), state, osink);
                } finally {
                    if (osink != null) {
                        osink.dispose();
                    }

                }

            } else {
                PixelConverter colorFilter = chooseFilter(scanEncoder, rasterImage, renderOptions);
                InterlacedRegionProcessor writer1 = new InterlacedRegionProcessor(rasterImage, region.toRectangle(), colorFilter, rasterImage.getMode());

                try {
                    IntSegmentWriter sink = writer1;
                    // As in encodeLossless, remapping requires both isIndexed and isCached.
                    if (rasterImage.isIndexed() && rasterImage.isCached()) {
                        sink = new ColorRemapper(rasterImage.getBackgroundColor().getArgbInt(), rasterImage.getForegroundColor().getArgbInt(), sink);
                    }

                    if (rasterImage.isAlphaEnabled() && renderOptions.isChecksumEnabled()) {
                        final int backColor = DrawingColor.predefinedColor164().getArgbInt();
                        sink = new ColorBlender(backColor, sink);
                    }

                    rasterImage.apply(canvasBounds.toRectangle(), sink);
                } finally {
                    if (writer1 != null) {
                        writer1.dispose();
                    }

                    if (colorFilter != null) {
                        colorFilter.clearCache();
                    }

                }

            }
        }
    }

    /**
     * The spacing test reads the options of a JpegImage2 source, not renderOptions; any other
     * raster image type goes to PixelConverter.create.
     */
    private static PixelConverter chooseFilter(ResultSink colorConverter, RasterImageBase rasterImage, RasterOptions renderOptions) {
        JpegImage2 jpegImage = TypeHelper.tryCast(rasterImage, JpegImage2.class);
        // Spacing 2 gives a CMYK ArgbConverter and spacing 3 a YCCK one, each only where the
        // environment reports pure CMYK support. Every other case falls through to
        // PixelConverter.create, which works from renderOptions.
        if (jpegImage != null && supportsPureCmyk(jpegImage.disposeHolder())) {
            return new ArgbConverter(colorConverter, PixelFormat.getCmyk());
        } else if (jpegImage != null && supportsPureCmykType3(jpegImage.disposeHolder())) {
            return new ArgbConverter(colorConverter, PixelFormat.getYcck());
        } else {
            return PixelConverter.create(colorConverter, renderOptions);
        }
    }

    /**
     * True only when JavaImageHelper reports pure CMYK support and the given options have spacing
     * 2.
     */
    public static boolean supportsPureCmyk(RasterOptions renderOptions) {
        return JavaImageHelper.isEnvSupportPureCmyk() && renderOptions.getSpacing() == 2;
    }

    /**
     * The same test as supportsPureCmyk, but for spacing 3, which chooseFilter maps to YCCK.
     */
    public static boolean supportsPureCmykType3(RasterOptions renderOptions) {
        return JavaImageHelper.isEnvSupportPureCmyk() && renderOptions.getSpacing() == 3;
    }

}
