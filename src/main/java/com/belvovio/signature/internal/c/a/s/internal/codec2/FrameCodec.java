/*
 * Writes TIFF pages and acts as a TiffImage2 whose default pixel format is CMYK when the
 * photometric value is 5. writeFrame works on a copy of the caller's options taken under a lock.
 * It fills in strip, JPEG and subsampling defaults, then builds the IFD with optional extra tag
 * groups and an XMP packet. It measures the directory at the current output position, streams the
 * cropped pixels after that space through a page writer, patches the strip and JPEG tags, and
 * seeks back to write the directory. Raw CMYK or 16-bit RGB sources go through RawPixelLoader;
 * other sources are rendered through a visitor chain.
 */
package com.belvovio.signature.internal.c.a.s.internal.codec2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.shaded.imaging.core.internal.tagwriters.TiffTagCollector;
import com.belvovio.signature.internal.c.a.s.internal.factories2.ReaderFactory;
import com.belvovio.signature.internal.c.a.s.internal.factories2.RendererFactory;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.metadata.tiff.TagGroups;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.pixels2.ColorTintFilter;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.c.a.s.internal.pixels.PixelRenderer;
import com.belvovio.signature.internal.pixels2.PixelReplacer;
import com.belvovio.signature.internal.c.a.s.internal.pixels.RasterImage2;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.c.a.s.internal.rawdata.RawDataEncoder;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.c.a.s.internal.valuelists.ValueList;
import com.belvovio.signature.internal.tiff.values2.ByteArrayValue;
import com.belvovio.signature.internal.tiff.values2.LongArrayValue;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.imaging.tiff.IfdDirectory;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.imaging.tiff.TiffImage2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.writers.TagWriter;
import com.belvovio.signature.internal.c.a.s.internal.xmp3.XmpMetadata;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FrameCodec extends TiffImage2 {
    public FrameCodec(TiffOptions2 options, int byteOrder, int tilesPerRow) {
        super(options, byteOrder, tilesPerRow);
    }

    /**
     * The raw bytes pass through a RawDataEncoder built from this image's options, and writeData
     * stores the encoded result, not the input bytes.
     */
    public void setData(byte[] bytes) {
        RawDataEncoder encoder = new RawDataEncoder(this.getOptions());
        encoder.setRawData(bytes);
        this.writeData(encoder.encode(this));
    }

    @Override
    public PixelFormat2 getDefaultPixelFormat() {
        // Only photometric value 5 is overridden, returning CMYK; every other value falls back to
        // the base class choice.
        switch (releaseResources().getPhotometric()) {
            case 5:
                return PixelFormat2.getCmyk();
            default:
                return super.getDefaultPixelFormat();
        }
    }

    // Writes one page: its IFD entries followed by the encoded image data of the cropped area.
    public static void writeFrame(RasterImage2 image, ByteBufferWriter output, boolean isLast, TiffOptions2 options, TagGroups tagGroups, XmpMetadata xmpmd, Rectangle2 cropBounds) {
        TiffOptions2 cloneOptions;
        // The copy is taken while holding the monitor of the caller's options object. Every later
        // setter runs on cloneOptions, which the outer finally disposes on every exit path.
        synchronized (options) {
            cloneOptions = new TiffOptions2(options);
        }
        try {
            cloneOptions.prepare();
            if (!cropBounds.isEmpty())
                image.getDirtyRegions().markDirty(cropBounds);
            // Masking with 0xFFFFFFFFL widens the int dimensions as unsigned 32-bit values, so a
            // negative int never becomes a negative long.
            cloneOptions.setWidth(cropBounds.getWidth() & 0xFFFFFFFFL);
            cloneOptions.setHeight(cropBounds.getHeight() & 0xFFFFFFFFL);
            // A RowsPerStrip of 4294967295 (0xFFFFFFFF) is replaced by the crop height, making the
            // crop a single strip. For example, a 300-row crop with that value gets RowsPerStrip
            // 300; any other value is kept.
            cloneOptions.setRowsPerStrip(cloneOptions.getRowsPerStrip() == 4294967295L ? cropBounds.getHeight() & 0xFFFFFFFFL : cloneOptions.getRowsPerStrip());
            // For compression 7 the crop is always one strip, and missing tags get defaults: {2,
            // 2} subsampling when photometric is 6, {1, 1} otherwise, and planar configuration 1.
            if (cloneOptions.getCompression() == 7) {
                cloneOptions.setRowsPerStrip(cropBounds.getHeight() & 0xFFFFFFFFL);
                // 530 = YCbCrSubSampling, 284 = PlanarConfiguration
                if (cloneOptions.getPhotometric() == 6) {
                    if (!cloneOptions.hasTag(530))
                        cloneOptions.setYCbCrSubSampling(new int[]{2, 2});
                } else if (!cloneOptions.hasTag(530))
                    cloneOptions.setYCbCrSubSampling(new int[]{1, 1});
                if (!cloneOptions.hasTag(284))
                    cloneOptions.setPlanarConfiguration(1);
            }
            // For compression 6 the crop is one strip, and both JPEG tags are added with a zero
            // placeholder. They are therefore counted in the directory size now and patched once
            // the data position is known.
            if (cloneOptions.getCompression() == 6) {
                cloneOptions.setRowsPerStrip(cropBounds.getHeight() & 0xFFFFFFFFL);
                // 513 = JPEGInterchangeFormat, 514 = JPEGInterchangeFormatLength
                LongArrayValue jpegOffsetValue = new LongArrayValue(513);
                jpegOffsetValue.setValues(new long[]{0L});
                cloneOptions.setValue(jpegOffsetValue);
                LongArrayValue jpegSizeValue = new LongArrayValue(514);
                jpegSizeValue.setValues(new long[]{0L});
                cloneOptions.setValue(jpegSizeValue);
            }
            // Photometric 6 without a subsampling tag gets {2, 2} here for every compression, not
            // only 7.
            if (cloneOptions.getPhotometric() == 6 && !cloneOptions.hasTag(530))
                cloneOptions.setYCbCrSubSampling(new int[]{2, 2});
            // Zero placeholders give the strip tags a value before the directory size is measured;
            // the page writer's real arrays replace them after rendering.
            cloneOptions.setStripOffsets(new long[]{0L});
            cloneOptions.setStripByteCounts(new long[]{0L});
            // 278 = RowsPerStrip
            if (!cloneOptions.hasTag(278))
                cloneOptions.setRowsPerStrip(4294967295L);
            // RendererFactory and ReaderFactory build a tag list and a collector from the prepared
            // copy. After TagWriter runs, the collector's mergeTags(false) result becomes the
            // copy's entries.
            ValueList tags = RendererFactory.create(cloneOptions);
            TiffTagCollector group1 = ReaderFactory.create(cloneOptions, image, cropBounds.copy());
            new TagWriter(group1, tags, true).writeTags(cloneOptions);
            cloneOptions.setEntries(group1.mergeTags(false).toArray(new TiffDataType2[0]));
            TiffDataType2[] group1Tags = null, group2Tags = null;
            // Extra tag groups and the XMP packet are optional; a null argument leaves the
            // matching directory part null.
            if (tagGroups != null) {
                group1Tags = tagGroups.getGroup1();
                group2Tags = tagGroups.getGroup2();
            }
            TiffDataType2[] xmpTags = null;
            if (xmpmd != null) {
                // 700 = XMP packet
                ByteArrayValue xmpValue = new ByteArrayValue(700);
                String xmpString = xmpmd.toXmpString();
                xmpValue.setValues(Encoding2.getDefault().getBytes(xmpString));
                xmpTags = new TiffDataType2[]{xmpValue};
            }
            IfdDirectory directory = new IfdDirectory(cloneOptions.getByteOrder(), group1Tags, group2Tags, xmpTags);
            // The directory is not written yet; its size is measured so the page writer starts
            // image data right after that space. The sum is masked to 32 bits, so a header at 1000
            // with a 200-byte directory puts data at 1200.
            long headerPosition = output.getPosition();
            long directorySize = directory.getSize();
            TiffImage2.PageWriter pageWriter = createWriter(cloneOptions, headerPosition + directorySize & 0xFFFFFFFFL, output, cropBounds.getWidth(), cropBounds.getHeight());
            try {
                // Only the part of the crop that meets the dirty bounds is rendered. An empty
                // intersection skips rendering, but execute still runs.
                Rectangle2 renderBounds = Rectangle2.intersect(cropBounds.copy(), image.getDirtyRegions().getBounds()).copy();
                PixelRenderer renderer = new PixelRenderer(image, cropBounds.copy(), pageWriter, image.getOptions(), true);
                try {
                    if (renderBounds.getWidth() > 0 && renderBounds.getHeight() > 0) {
                        RenderParams opts;
                        // When the image is initialized and enabled and the output photometric
                        // matches its default format (5 with CMYK or CMYK5, 2 with 16-bit RGB),
                        // pixels go through writeRawPixels over the full dirty bounds. Flags are
                        // channel count times bit depth, so 4 channels at depth 8 give 32.
                        if (image.isInitialized() && image.getEnabled() && cloneOptions.getPhotometric() == 5 && image.getDefaultOptions() != null && (PixelFormat2.equalFormats(image.getDefaultOptions(), PixelFormat2.getCmyk5()) || PixelFormat2.equalFormats(image.getDefaultOptions(), PixelFormat2.getCmyk()))) {
                            opts = new RenderParams();
                            opts.setPixelFormat(PixelFormat2.getCmyk());
                            opts.setFlags(opts.getPixelFormat().getChannelCount() * image.getBitDepth());
                            FrameCodec.RawPixelLoader rawPixelLoader = new FrameCodec.RawPixelLoader(pageWriter, opts);
                            image.writeRawPixels(image.getDirtyRegions().getBounds(), opts, rawPixelLoader);
                        } else if (image.isInitialized() && image.getEnabled() && cloneOptions.getPhotometric() == 2 && image.getDefaultOptions() != null && PixelFormat2.equalFormats(image.getDefaultOptions(), PixelFormat2.ofRgb(16))) {
                            opts = new RenderParams();
                            opts.setPixelFormat(PixelFormat2.ofRgb(16));
                            opts.setFlags(opts.getPixelFormat().getChannelCount() * image.getBitDepth());
                            FrameCodec.RawPixelLoader rawPixelLoader = new FrameCodec.RawPixelLoader(pageWriter, opts);
                            image.writeRawPixels(image.getDirtyRegions().getBounds(), opts, rawPixelLoader);
                        } else {
                            // The visitor chain is built inside-out. The renderer is innermost, a
                            // PixelReplacer is added around it for images with alpha, and a
                            // ColorTintFilter is added outermost for read-only backing with
                            // orientation 0.
                            IntArrayVisitor prevLoaderChain = renderer;
                            if (image.hasAlphaChannel())
                                prevLoaderChain = new PixelReplacer(image.getDefaultPixelFormat().duplicate(), image.getReplacement().duplicate(), prevLoaderChain);
                            if (image.isReadOnlyBacking() && cloneOptions.getOrientation() == 0)
                                prevLoaderChain = new ColorTintFilter(cloneOptions.getTintColor().duplicate(), prevLoaderChain);
                            image.renderArea(renderBounds.copy(), prevLoaderChain);
                        }
                    }
                    // execute runs even when nothing was rendered, and finally disposes the
                    // renderer whether or not rendering throws.
                    renderer.execute();
                } finally {
                    if (renderer != null)
                        renderer.dispose();
                }
                // The page writer's strip offsets, byte counts and result data replace the
                // placeholders set before the directory was measured.
                cloneOptions.setStripOffsets(pageWriter.getStripOffsets());
                cloneOptions.setStripByteCounts(pageWriter.getStripByteCounts());
                cloneOptions.setJpegData(pageWriter.getResult().getData());
                // Only RowsPerStrip, StripByteCounts and StripOffsets, plus the JPEG pair for
                // compression 6, are passed to replaceEntries on the already-sized directory.
                List imageTags = new List();
                // 278 = RowsPerStrip, 279 = StripByteCounts, 273 = StripOffsets
                imageTags.addItem(cloneOptions.getTag(278));
                imageTags.addItem(cloneOptions.getTag(279));
                imageTags.addItem(cloneOptions.getTag(273));
                if (cloneOptions.getCompression() == 6) {
                    // Tag 513 gets the data start, and tag 514 the distance from there to the end
                    // of the first strip, all modulo 2^32; tags with null values are left alone.
                    // With data at 1200 and a first strip at 1800 of 5000 bytes, the length is 600
                    // + 5000 = 5600.
                    long jpegOffset = headerPosition + directorySize & 0xFFFFFFFFL;
                    LongArrayValue jpegOffsetValue = TypeHelper.cast(cloneOptions.getTag(513), LongArrayValue.class);
                    if (jpegOffsetValue != null && jpegOffsetValue.getValues() != null)
                        jpegOffsetValue.getValues()[0] = jpegOffset;
                    LongArrayValue jpegSizeValue = TypeHelper.cast(cloneOptions.getTag(514), LongArrayValue.class);
                    if (jpegSizeValue != null && jpegSizeValue.getValues() != null)
                        jpegSizeValue.getValues()[0] = ((cloneOptions.getStripOffsets()[0] & 0xFFFFFFFFL) - (jpegOffset & 0xFFFFFFFFL) & 0xFFFFFFFFL) + (cloneOptions.getStripByteCounts()[0] & 0xFFFFFFFFL) & 0xFFFFFFFFL;
                    imageTags.addItem(jpegOffsetValue);
                    imageTags.addItem(jpegSizeValue);
                }
                directory.replaceEntries((TiffDataType2[]) imageTags.toArray(new TiffDataType2[0]));
                long imageDataLength = pageWriter.getResult().getLength();
                // The seek back to headerPosition and the directory write happen under the
                // output's sync root, so they stay together under one lock; the data length and
                // isLast go with the write.
                synchronized (output.getSyncRoot()) {
                    output.setPosition(headerPosition);
                    directory.writeDirectory(output, imageDataLength & 0xFFFFFFFFL, isLast);
                }
            } finally {
                // The page writer is disposed even when rendering or the directory write fails.
                if (pageWriter != null)
                    pageWriter.dispose();
            }
        } finally {
            if (cloneOptions != null)
                cloneOptions.dispose();
        }
    }

    /**
     * Forwards raw pixel blocks to the page writer for CMYK, CMYK5 and 16-bit RGB formats only;
     * any other format throws NotSupportedException on the first block.
     */
    private static class RawPixelLoader implements ByteArrayVisitor {
        private final TiffImage2.PageWriter target;
        private final RenderParams format;

        public RawPixelLoader(TiffImage2.PageWriter target, RenderParams format) {
            this.target = target;
            this.format = format;
        }

        @Override
        public final void apply(Rectangle2 rectangle, byte[] data, Point3 origin, Point3 size) {
            // The visitor callback converts origin and size with toPoint and passes no options
            // source.
            writeRawData(rectangle.copy(), data, origin.toPoint(), size.toPoint(), null);
        }

        public final void writeRawData(Rectangle2 rectangle, byte[] data, Point3 origin, Point3 size, OptionsSource options) {
            if (PixelFormat2.equalFormats(format.getPixelFormat(), PixelFormat2.getCmyk()) || PixelFormat2.equalFormats(format.getPixelFormat(), PixelFormat2.getCmyk5())) {
                target.writeBlock(rectangle.copy(), data, format, origin.toPoint(), size.toPoint());
            } else {
                if (PixelFormat2.equalFormats(format.getPixelFormat(), PixelFormat2.ofRgb(16))) {
                    target.writeBlock(rectangle.copy(), data, format, origin.toPoint(), size.toPoint());
                } else
                    throw new NotSupportedException(StringHelper.format("PixelDataFormat {0} not supported the raw loader", new Object[]{format.getPixelFormat()}));
            }
        }
    }
}
