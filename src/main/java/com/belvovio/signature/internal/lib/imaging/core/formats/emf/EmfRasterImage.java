/*
 * A raster element backed by a BinaryRecord whose descriptor supplies the width, height and window
 * extent. Records are read once from the stream source into the page list by cacheImage, or are
 * supplied through setPages; both mark the image cached. resize crops the descriptor, loads the
 * records and, when there is more than one, inserts a scaling record. Rendering and rasterizing
 * both require IndexSettings options, and processStream writes the records out, through a
 * temporary file when a stream source exists.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.emf;

import com.belvovio.signature.internal.lib.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.contentstream.ContentStreamBuilder;
import com.belvovio.signature.internal.lib.imaging.core.formats.dump.TempStreams;
import com.belvovio.signature.internal.lib.imaging.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.lib.imaging.core.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.tiff3.IndexSettings;
import com.belvovio.signature.internal.tiff3.LegacyPageSettings;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.records2.RecordReader;
import com.belvovio.signature.internal.c.a.a.g.records2.RecordWriter;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BinaryRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.SizeRecord2;
import com.belvovio.signature.internal.c.a.a.g.rendering.SourceImageRenderer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class EmfRasterImage extends EmfRasterBase {
    private BinaryRecord rasterSource;
    /**
     * Set by setPages or by a finished cacheImage; once it is true, cacheImage no longer reads
     * from the stream source.
     */
    private boolean cached = false;

    public BinaryRecord getRasterSource() {
        return this.rasterSource;
    }

    public void setRasterSource(BinaryRecord value) {
        this.rasterSource = value;
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    private LoadContext loadContext;

    @Override
    public EmfElementList getPages() {
        return super.getPages();
    }
    @Override
    public void setPages(EmfElementList value) {
        // Supplying pages directly counts as cached, so a later cacheData does not read records
        // from the stream.
        cached = true;
        super.setPages(value);
    }

    @Override
    public long getBufferLimit() {
        // A fixed limit of 4096, whatever the image size.
        return 4 * 1024;
    }

    @Override
    public int getSizeUnsupported() {
        throw new NotSupportedException2();
    }

    @Override
    public int getWidth4() {
        // Integer.MIN_VALUE is returned when there is no raster source or its descriptor is null,
        // so callers can tell an unknown width from a real one.
        int result = Integer.MIN_VALUE;
        if (rasterSource != null) {
            if (rasterSource.getDescriptor() == null) {
                return result;
            }
            // The width is the computeBounds width of the descriptor, cast to int.
            RectangleF2 rect = RectangleHelper.computeBounds(rasterSource.getDescriptor());
            result = TypeUtils.castToInt(rect.getWidth());
        }
        return result;
    }

    @Override
    public int getHeight4() {
        // Same rule as getWidth4: MIN_VALUE without a source or descriptor, otherwise the computed
        // bound height.
        int result = Integer.MIN_VALUE;
        if (rasterSource != null) {
            if (rasterSource.getDescriptor() == null) {
                return result;
            }
            RectangleF2 rect = RectangleHelper.computeBounds(rasterSource.getDescriptor());
            result = TypeUtils.castToInt(rect.getHeight());
        }
        return result;
    }

    public LoadContext getLoadContext() {
        return loadContext;
    }

    @Override
    public void cacheData() {
        cacheImage(false);
    }

    public void cacheImage(boolean skipList) {
        // A disposed image fails here, before the stream is touched.
        verifyNotDisposed();
        if (!cached) {
            // skipList goes to the reader unchanged; cacheData always passes false.
            RecordReader reader = new RecordReader(getStreamSource(), skipList);
            reader.readAllRecords(this);
            // Set only after readAllRecords returns, so a read that throws leaves the image
            // uncached and a later call tries again.
            cached = true;
        }
    }

    public void setClipRect(Rectangle2 cropRect) {
        verifyNotDisposed();
        // Passes shouldThrow false, so a crop rectangle that reaches past the image bounds is not
        // rejected.
        RectangleHelper.applyCropRect(rasterSource.getDescriptor(), cropRect, false);
    }

    @Override
    public void resize(int newWidth, int newHeight, int rotateFlipType) {
        // The old size is taken before the crop is applied to the descriptor that getWidth4 and
        // getHeight4 read.
        int oldWidth = getWidth4();
        int oldHeight = getHeight4();
        setClipRect(new Rectangle2(0, 0, newWidth, newHeight));
        // Loads the records so the page list is filled before it is scanned; if the image is
        // already cached, nothing is read.
        cacheData();
        EmfElementList pages = getPages();
        int pagesCount = pages.size();
        // With zero or one record nothing is scaled, and only the crop applies.
        if (pagesCount > 1) {
            // The scale factors are new size over old size: an old width of 200 and a new width of
            // 100 give sx 0.5.
            double sx = 1.0 * newWidth / oldWidth;
            double sy = 1.0 * newHeight / oldHeight;

            // The crop starts at 0,0, so the window's left and top equal their values before the
            // crop.
            Rectangle2 windowExtent = rasterSource.getDescriptor().getWindowExtent();
            // The offsets keep the window's left and top fixed under the scale: left 40 with sx
            // 0.5 gives dx = 40 - 20 = 20, and 40 * 0.5 + 20 = 40.
            int dx = windowExtent.getLeft() - TypeUtils.castToInt(windowExtent.getLeft() * sx);
            int dy = windowExtent.getTop() - TypeUtils.castToInt(windowExtent.getTop() * sy);

            // scaling transform record for the resized content
            SizeRecord2 sr = new SizeRecord2();
            sr.setCode(0x24);
            sr.setSize3(2);
            sr.setStyle(new Matrix2((float) sx,0, 0, (float) sy,dx,dy));

            // The loop reads the current size, so records shifted by an insert are still examined.
            // The same record instance is inserted after every record with code 0x23.
            for (int i = 0; i < pages.size(); i++) {
                // The inserted record has code 0x24, so the next pass lands on it, does not match,
                // and moves on without inserting again.
                if ((((BaseRecord)pages.get_Item(i)).getCode()) == 0x23) {
                    pages.insertItem(i + 1, sr);
                }
            }
            // Besides the insertions after each 0x23 record, the scaling record is also placed at
            // index 1.
            pages.insertItem(1, sr);
        }
    }

    @Override
    public com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2 createDefaultOptions(Object[] prams) {
        // Any count other than three falls back to the base defaults; the three values are
        // background color, bits per pixel and compression level, in that order.
        if (prams.length != 3) {
            return super.createDefaultOptions(prams);
        }

        Color2 backcolor = new Color2();
        try {
            // If any of the three conversions throws a RuntimeException, the custom options are
            // dropped and the base defaults are returned instead.
            TypeUtils.unboxTo(prams [0], Color2.class).copyTo(backcolor);
        } catch (RuntimeException ignored) {
            return super.createDefaultOptions(prams);
        }

        int bpp;
        try {
            bpp = ValueConverter.toInt32(prams [1]);
        } catch (RuntimeException ignored) {
            return super.createDefaultOptions(prams);
        }

        int pngLevel;
        try {
            pngLevel = ValueConverter.toInt32(prams [2]);
        } catch (RuntimeException ignored) {
            return super.createDefaultOptions(prams);
        }

        IndexSettings options = new IndexSettings();
        options.setBackgroundColor(backcolor);
        options.setBitsPerPixel(bpp);
        // The integer level is stored as a float compression level.
        options.setCompressionLevel((float) pngLevel);
        return options;
    }

    @Override
    public ContentStreamBuilder rasterize(LegacyPageSettings settings) {
        // tryCast gives null for any other option type, and that is rejected with an
        // ArgumentException2.
        IndexSettings pngOptions = TypeUtils.tryCast(settings, IndexSettings.class);
        if (pngOptions == null) {
            throw new ArgumentException2("Options is not EmfRasterizationOptions");
        }

        // Always renders frame 0 from the stream source.
        return SourceImageRenderer.createDrawable(this, getStreamSource(), 0, pngOptions);
    }

    @Override
    public PageSize2 renderContent(ImageOptionsBase2 options, int frameNumber, Rectangle2 sourceRectangle) {
        // The type check applies to options.getFormat(), not to options itself.
        IndexSettings pngOptions = TypeUtils.tryCast(options.getFormat(), IndexSettings.class);
        if (pngOptions == null) {
            throw new ArgumentException2("Options is not EmfRasterizationOptions");
        }

        SourceImageRenderer renderer = new SourceImageRenderer(this, frameNumber);
        return renderer.paintContent(pngOptions, sourceRectangle);
    }

    @Override
    protected void processStream(com.belvovio.signature.internal.io2.ColorSpace2 target) {
        com.belvovio.signature.internal.io2.ColorSpace2 stream = target;

        // Stays empty unless a temporary file is created; the cleanup deletes it only when stream
        // differs from target.
        String file = StringUtils.EMPTY;

        try {
            // When a stream source is present, the records go into a temporary file in the current
            // directory under a random name and are copied to target afterwards; otherwise they
            // are written straight into target.
            boolean isDump = streamSource != null;
            if (isDump) {
                file = PathUtils.combine(PathUtils.getCurrentDirectory(), PathUtils.getRandomFileName());
                stream = new com.belvovio.signature.internal.io2.FileStream2(file, 2);
            }
            RecordWriter writer;
            StreamSlice slice = new StreamSlice(stream.toInputStream());
            try {
                writer = new RecordWriter(slice);
                writer.write(this);
            } finally {
                // The slice is disposed even if writing fails.
                slice.dispose();
            }

            if (isDump) {
                // Rewinds the temporary file so the copy starts from its first byte.
                stream.setPosition(0);
                TempStreams.copyTo(stream, target, "image.emf");
            }
        } finally {
            try {
                // Cleanup runs only for a temporary stream: it is released, disposed and its file
                // deleted. Any Throwable here is swallowed, so it cannot replace an exception
                // thrown by the write.
                if (stream != target) {
                    TempStreams.release(stream);
                    stream.dispose();
                    FileOperations.deleteFile(file);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
