/*
 * Writes one TIFF image directory and its pixel data for a region of a raster image into a stream.
 * It also provides a frame type that loads raw bytes and reports CMYK for photometric 5.
 * decodeFrame copies the options and adjusts size, strip and compression-specific tags. It builds
 * the tag set through the predictor and filter factories, then streams pixels by one of three
 * routes: raw CMYK bytes, raw 16-bit RGB bytes, or a chain of colour adapters. Finally it patches
 * strip and JPEG tags with the real offsets and writes the directory at the stream position
 * recorded before the pixel data.
 */
package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffdata;

import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDirectory;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffFrame2;
import com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.ByteArrayTag;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UnsignedIntArrayValue;
import com.belvovio.signature.internal.c.a.b.internal.tifftags.TiffTagsBase;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.filters2.FilterFactory;
import com.belvovio.signature.internal.filters2.PredictorFactory;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.imaging.core.engine.internal.rendering.PixelSource;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.predictors.ValueProvider;
import com.belvovio.signature.internal.raster2.ColorBlender;
import com.belvovio.signature.internal.raster2.ColorRemapper;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.InterlacedRegionProcessor;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.RasterImageBase;
import com.belvovio.signature.internal.exif2.ImageSource;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.streams.DataWriter;
import com.belvovio.signature.internal.c.a.b.internal.tiffwriter.ImageTagWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.xmp2.XmpDocument;

public class MetafileImageLoader extends TiffFrame2 {

    public MetafileImageLoader(TiffOptions2 dataHolder, int bitsPerPixel, int dpiScale) {
        super(dataHolder, bitsPerPixel, dpiScale);
    }

    /**
     * Wraps the bytes in a PixelSource built from this frame's metadata, binds it to this frame
     * with setTile, and installs the result as the pixel source.
     */
    public void loadFromBytes(byte[] data) {
        PixelSource source = new PixelSource(this.getMetadata2());
        source.setRawData(data);
        setPixelSource(source.setTile(this));
    }

    @Override
    public PixelFormat2 getColorPalette() {
        // Only photometric 5 is overridden, returning the CMYK format; any other value falls back
        // to the base class.
        switch (disposeHolder().getPhotometric()) {
            case 5:
                return PixelFormat2.getCmyk();
        }
        return super.getColorPalette();
    }

    public static void decodeFrame(RasterImageBase imageCore, DataWriter stream, boolean writeIFD, TiffOptions2 source, ImageSource main, XmpDocument xmp, Rect2 clipRegion) {
        TiffOptions2 dataHolder;

        // The options are copied while holding the monitor of source, so concurrent callers
        // sharing one source each change only their own copy. That copy is released in the outer
        // finally.
        synchronized (source) {
        	dataHolder = new TiffOptions2(source);
        }

        try {
            dataHolder.invalidate();

            // An empty clip region means the whole image, so the bounds of the image's data holder
            // take its place.
            if (clipRegion.isEmpty()) {		
            	clipRegion = imageCore.getDataHolder().getBounds().getRect();
            }
            
            // The int sizes are widened to unsigned longs; a negative int such as -1 would become
            // 4294967295.
            dataHolder.setImageWidth(clipRegion.getWidth() & 0xFFFFFFFFL);
            dataHolder.setImageLength(clipRegion.getHeight() & 0xFFFFFFFFL);

            // 4294967295 (0xFFFFFFFF) is treated as unset and replaced by the region height, so a
            // single strip covers the whole region.
            dataHolder.setRowsPerStrip(dataHolder.getRowsPerStrip() == 4294967295L
                    ? clipRegion.getHeight() & 0xFFFFFFFFL : dataHolder.getRowsPerStrip());

            // For compression 7 the region is one strip. Subsampling defaults to 2x2 for
            // photometric 6 and 1x1 otherwise, each only when tag 530 is absent, so explicit
            // subsampling is kept. Planar configuration defaults to 1 only when tag 284 is absent.
            if (dataHolder.getCompression() == 7) {
                dataHolder.setRowsPerStrip(clipRegion.getHeight() & 0xFFFFFFFFL);

                if (dataHolder.getPhotometric() == 6) {
                    if (!dataHolder.hasTag(530)) {
                        dataHolder.setYCbCrSubsampling(new int[]{2, 2});
                    }
                } else if (!dataHolder.hasTag(530)) {
                    dataHolder.setYCbCrSubsampling(new int[]{1, 1});
                }

                if (!dataHolder.hasTag(284)) {
                    dataHolder.setPlanarConfiguration(1);
                }
            }
            
            // For compression 6 the region is also one strip, and tags 513 and 514 are added
            // holding a single zero each. The compression-6 block after the pixel write stores the
            // computed offset and length into these arrays.
            if (dataHolder.getCompression() == 6) {
                dataHolder.setRowsPerStrip(clipRegion.getHeight() & 0xFFFFFFFFL);

                UnsignedIntArrayValue jpegTag = new UnsignedIntArrayValue(513);
                jpegTag.setLongs(new long[] {0});
                dataHolder.addTag(jpegTag);

                jpegTag = new UnsignedIntArrayValue(514);
                jpegTag.setLongs(new long[] {0});
                dataHolder.addTag(jpegTag);
            }
            
            // Applies the 2x2 default for photometric 6 under any compression, again only when tag
            // 530 is missing.
            if(dataHolder.getPhotometric()== 6 && !dataHolder.hasTag(530)) {
            	dataHolder.setYCbCrSubsampling(new int[]{2, 2});
            }
            
            // Each strip array starts with one zero entry; the frame's own arrays replace them
            // once the pixels are written.
            dataHolder.setStripByteCounts(new long[]{0});
            dataHolder.setStripOffsets(new long[]{0});

            // If tag 278 is still absent here, rows per strip is set to 4294967295, the same value
            // the earlier check treats as unset.
            if (!dataHolder.hasTag(278)) {
                dataHolder.setRowsPerStrip(4294967295L);
            }

            // The predictor and the filtered tag set are built from the finished options.
            // ImageTagWriter then writes into dataHolder, and the tags kept by filterTags(false)
            // replace dataHolder's tag list.
            ValueProvider predictor = PredictorFactory.create(dataHolder);
            TiffTagsBase tags = FilterFactory.create(dataHolder, imageCore, clipRegion.getRect());

            ImageTagWriter encoder = new ImageTagWriter(tags, predictor, true);
            encoder.writeTags(dataHolder);

            dataHolder.setTags(tags.filterTags(false).toArray(new TiffDataType2[0]));

            TiffDataType2[] imageValues = null;
            TiffDataType2[] gpsValues = null;
            // EXIF and GPS tags come only from main; a null main leaves both arrays null for
            // TiffDirectory.
            if (main != null) {
                imageValues = main.getExifTags();
                gpsValues = main.getGpsTags();
            }

            TiffDataType2[] xmpValues = null;
            if (xmp != null) {
                ByteArrayTag tag = new ByteArrayTag(700); // Xmp
                String xml = xmp.toXml();
                // The XMP document is serialized to XML, encoded as UTF-8 and stored as the byte
                // values of tag 700.
                byte[] data = CharsetHolder.getUTF8().getBytes(xml);
                tag.setValues(data);
                xmpValues = new TiffDataType2[] { tag };
            }

            TiffDirectory ifd = new TiffDirectory(dataHolder.getTags(), imageValues, gpsValues, xmpValues);
            // The directory is written later at position, and pixel data starts right after it.
            // dataOffset is position plus the directory size, kept to 32 bits; position 8 with a
            // 150-byte directory puts the data at 158.
            long position = stream.getPosition();
            long dataOffset = (position + ifd.getDirectorySize()) & 0xffffffffL;
            StripFrame frame = TiffFrame2.createFrameByType(dataHolder, dataOffset, stream, clipRegion.getWidth(), clipRegion.getHeight());

            try {
                // dataRegion is the part of the clip region that lies inside the image bounds. A
                // clip region entirely outside gives zero width or height, so no pixels are read,
                // but the drain is still flushed and the directory is still written.
                Rect2 dataRegion = Rect2.intersect(clipRegion.getRect(), imageCore.getDataHolder().getBounds()).getRect();

                InterlacedRegionProcessor drain = new InterlacedRegionProcessor(imageCore, clipRegion.getRect(), frame, imageCore.getRenderHints(), true);
                try {
                    if (dataRegion.getWidth() > 0 && dataRegion.getHeight() > 0) {
                        // The raw CMYK route requires a ready, cached image with photometric 5 and
                        // a palette equal to one of the two CMYK formats. RawPixelLoader then
                        // passes the byte rows straight to the frame.
                        if(imageCore.isReady() && imageCore.isCached2() && dataHolder.getPhotometric() == 5
                                && imageCore.getColorPalette() != null && (PixelFormat2.equal(imageCore.getColorPalette(), PixelFormat2.createCmyk5())
                                || PixelFormat2.equal(imageCore.getColorPalette(), PixelFormat2.getCmyk()))) {
                            ContextState cs = new ContextState();
                            cs.setClipper(PixelFormat2.getCmyk());
                            // Opacity is the channel count times the image's dpi scale; a format
                            // reporting 4 channels with a scale of 2 sets 8.
                            cs.setOpacity(cs.getClipper().getChannelCount() * imageCore.getDpiScale());
                            RawPixelLoader cb = new RawPixelLoader(frame, cs);
                            imageCore.apply(dataRegion.getRect(), cs, cb);
                        } else if(imageCore.isReady() && imageCore.isCached2() && dataHolder.getPhotometric() == 2) {
                        	ContextState cs = new ContextState();
                        	cs.setClipper(PixelFormat2.ofRgb(16));
                            cs.setOpacity(cs.getClipper().getChannelCount() * imageCore.getDpiScale());
                            RawPixelLoader cb = new RawPixelLoader(frame, cs);
                            imageCore.apply(dataRegion.getRect(), cs, cb);
                        } else {
                            // Otherwise pixels pass through IntSegmentWriter wrappers that end in
                            // drain. Indexed images go through ColorRemapper with the background
                            // and foreground ARGB values. Images with a background and no extra
                            // samples are blended with the options' metadata colour. The outermost
                            // wrapper sees pixels first, so blending runs before remapping.
                            IntSegmentWriter buf = drain;
                            if (imageCore.isIndexed()) {
                                buf = new ColorRemapper(imageCore.getBackgroundColor().toArgb(), imageCore.getForegroundColor().toArgb(), buf);
                            }
                            
                            if (imageCore.hasBackground() && dataHolder.getExtraSampleCount() == 0) {
                                buf = new ColorBlender(dataHolder.getMetadata2().toArgb(), buf);
                            }
                            

                            imageCore.apply(dataRegion.getRect(), buf);
                        }
                    }

                    // flush runs even when no pixels were read, so buffered output reaches the
                    // frame before its strip arrays are taken below; the drain is released in
                    // finally either way.
                    drain.flush();
                } finally {
                    if (drain != null) {
                        drain.release();
                    }
                }

                // Strip offsets and byte counts come from the frame after writing. Releasing the
                // frame's writer returns the rows-per-strip value that is stored in the options.
                dataHolder.setStripByteCounts(frame.getStripByteCounts());
                dataHolder.setStripOffsets(frame.getStripOffsets());

                long rowsPerStrip = frame.getWriter().release();
                dataHolder.setRowsPerStrip(rowsPerStrip);

                // Only these rebuilt entries, plus tags 513 and 514 for compression 6, are
                // replaced in the directory built before the pixel write.
                GenericList<TiffDataType2> refAll = new GenericList<>();
                refAll.append(dataHolder.getTag(278));
                refAll.append(dataHolder.getTag(279));
                refAll.append(dataHolder.getTag(273));
                
                if (dataHolder.getCompression() == 6) {
                	// The JPEG offset equals dataOffset. The length is the first strip offset
                	// minus that offset, plus the first strip's byte count, all within 32 bits.
                	// For an offset of 158 and a first strip at 300 with 1000 bytes, the length is
                	// 300 - 158 + 1000 = 1142.
                	long jpegImageOffset = (position + ifd.getDirectorySize()) & 0xffffffffL;
                    UnsignedIntArrayValue JPEGInterchangeFormatTag = TypeHelper.castTo(dataHolder.getTag(513),
                                    UnsignedIntArrayValue.class);

                    if (JPEGInterchangeFormatTag != null && JPEGInterchangeFormatTag.getLongs() != null) {
                    	JPEGInterchangeFormatTag.getLongs()[0] = jpegImageOffset;
                    }

                    UnsignedIntArrayValue JPEGInterchangeFormatLengthTag = TypeHelper.castTo(dataHolder.getTag(514),
                                    UnsignedIntArrayValue.class);
                    if (JPEGInterchangeFormatLengthTag != null
                                    && JPEGInterchangeFormatLengthTag.getLongs() != null) {
                        JPEGInterchangeFormatLengthTag.getLongs()[0] = ((((dataHolder.getStripOffsets()[0] & 0xffffffffL)
                                                        - (jpegImageOffset & 0xffffffffL)) & 0xffffffffL)
                                                        + (dataHolder.getStripByteCounts()[0] & 0xffffffffL)) & 0xffffffffL;
                    }
                    refAll.append(JPEGInterchangeFormatTag);
                    refAll.append(JPEGInterchangeFormatLengthTag);
                }
                
                ifd.replaceEntries(refAll.toArray(new TiffDataType2[0]));
                
                long fileSize = frame.getWriter().getFileName();
                // The seek back to position and the directory write happen together under
                // stream.getLock(), so code that synchronizes on the same lock cannot move the
                // position between them.
                synchronized (stream.getLock()) {
                    stream.setPosition(position);
                    ifd.write(stream, fileSize & 0xffffffffL, writeIFD);
                }
            } finally {
                // Cleanup is nested: the frame is released before the options copy, and the
                // options copy is released even when building the frame fails.
                if (frame != null) {
                    frame.release();
                }
            }
        } finally {
            if (dataHolder != null) {
                dataHolder.release();
            }

        }
    }

    /**
     * A ResultSink that hands byte rows to the frame. The format stored as the ContextState's
     * clipper decides whether a write is accepted: the two CMYK formats and 16-bit RGB pass, and
     * any other format throws NotSupportedException2.
     */
    private static class RawPixelLoader implements ResultSink {
        private final StripFrame _frame;
        private final ContextState _state;

        public RawPixelLoader(StripFrame frame, ContextState cs) {
            _frame = frame;
            _state = cs;
        }

        @Override
        public final void write(Rect2 dst, byte[] buf, IntPoint size, IntPoint offset) {
            // The four-argument form delegates with null fill settings, passing copy() results of
            // size and offset.
            write(dst.getRect(), buf, size.copy(), offset.copy(), null);
        }

        @Override
        public final void write(Rect2 dst, byte[] buf, IntPoint size, IntPoint offset, FillSettings opts) {
            // Both accepted branches make the same writeByteRows call; the format test only
            // decides whether the call is allowed.
            if (PixelFormat2.equal(_state.getClipper(), PixelFormat2.getCmyk()) || PixelFormat2.equal(_state.getClipper(), PixelFormat2.createCmyk5())) {
            	_frame.writeByteRows(dst.getRect(), buf, _state, size.copy(), offset.copy());
            } else if (PixelFormat2.equal(_state.getClipper(), PixelFormat2.ofRgb(16))) {
            	_frame.writeByteRows(dst.getRect(), buf, _state, size.copy(), offset.copy());
            } else {
                throw new NotSupportedException2(StringHelper
                        .format("PixelDataFormat {0} not supported the raw loader", new Object[] { _state.getClipper() }));
            }
        }
    }
}
