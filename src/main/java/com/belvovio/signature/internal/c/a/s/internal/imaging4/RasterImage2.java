/*
 * Wraps a Metafile as an AbstractImage: the constructors load it from a stream or a file, and the
 * size, position and resolution queries forward to it. Record work (enumerating, updating, adding,
 * transforming and filtering) also goes to the Metafile, with the enumerator wrapped so that
 * hasNext must be called before next. The frame is built on first request and cached; writeImage
 * renders the Metafile to a RenderedImage and hands it to the codec's ImageIO writer. Loader
 * failures are rethrown as this library's ArgumentException or ExternalException.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.slides.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ExternalException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageCodecs;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.AbstractImage;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.WmfImage2;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class RasterImage2 extends AbstractImage {
    private Metafile source;
    boolean ready = false;
    /**
     * Cached result of getCurrentFrame; null until the first call and never rebuilt afterwards, so
     * later changes to the Metafile do not reach an existing frame.
     */
    private ImageFrame info = null;


    /**
     * Used by deepClone to wrap an already loaded Metafile without reading any input again.
     */
    private RasterImage2(Metafile source) {
        this.source = source;
    }

    public RasterImage2(Stream2 stream) {
        if (stream == null)
            throw new ArgumentException("stream");

        // An empty stream is refused before parsing with ExternalException, while a null stream
        // gets ArgumentException, so callers see different exception types for the two cases.
        if (stream.getLength() == 0L)
            throw new ExternalException("stream");

        // Parser failures surface as ArgumentException with the original ChainedException kept as
        // cause.
        try {
            source = Metafile.fromStream(stream.toInputStream());
        } catch (ChainedException ex) {
            throw new ArgumentException(ex.getMessage(), ex);
        }
    }

    public RasterImage2(String filename) {
        if (filename == null)
            throw new ArgumentException("filename");

        // Unlike the stream path, any Throwable raised while loading, including errors, becomes
        // ExternalException with its cause kept.
        try {
            source = Metafile.fromFile(filename);
        }
        catch (Throwable e) {
            throw new ExternalException(e.getMessage(), e);
        }
    }

    @Override
    public ImageFrame getCurrentFrame() {
        // First call only: the format is the shared undefined instance when source.isWmf() is true
        // and the shared unknown instance otherwise.
        if (this.info == null) {
            FrameDimension dim = FrameDimension.getDefault();
            ImageFormat2 f = source.isWmf() ? ImageFormat2.undefined() : ImageFormat2.unknown();

            this.info = new ImageFrame((Image) source.toImage(), null, f
                    , source.isWmf() ? (((WmfImage2) source).getDpiX2()) : (getHorizontalResolution())
                    , source.isWmf() ? (((WmfImage2) source).getDpiX2()) : (getVerticalResolution())
                    , dim);
        }
        return info;
    }

    @Override
    public int getHeight() {
        return source.getHeight();
    }

    @Override
    public int getWidth() {
        return source.getWidth();
    }

    @Override
    public RectangleF2 getBounds(int[] imageSize) {
        // imageSize is not used; the rectangle is the Metafile's origin plus its size, e.g. origin
        // (10, 20) with width 100 and height 50 gives a 100 by 50 rectangle at 10, 20.
        return new RectangleF2(source.getX(), source.getY(), getWidth(), getHeight());
    }

    @Override
    public float getHorizontalResolution() {
        return source.getDpiX();
    }

    @Override
    public float getVerticalResolution() {
        return source.getDpiY();


    }

    public RenderBounds getSupportedFrameDimensions() {
        // Builds a new RenderBounds over the Metafile on each call.
        return new RenderBounds(source);
    }

    public IEnumerator<MetafileRecord> getRecords(GraphicsContext drawing) {
        // Each call starts a fresh enumeration of the Metafile's records for the given drawing
        // context.
        return new RecordEnumerator(source.enumerateRecords(drawing));
    }


    public void applyFilter(GraphicsContext drawing) {
        source.applyFilter(drawing);
    }


    public void updateRecord(int position, MetafileRecord record, GraphicsContext drawing) {
        // position must equal the record's own type code; otherwise the update is refused before
        // the Metafile is touched.
        if (position != record.getType()) {
            throw new ArgumentException("wrong record type");
        }
        source.updateRecord(position, record, drawing);
    }

    public void transformRecords(GraphicsContext drawing, AffineTransform transform) {
        try {
            source.transformRecords(drawing, transform);
        } catch (ChainedException ex) {
            // Only the message is kept; the ChainedException is not attached as cause.
            throw new ArgumentException(ex.getMessage());
        }
    }

    @Override
    public Object deepClone() {
        // The clone wraps a cloned Metafile and starts with no cached frame, so it builds its own
        // on demand.
        return new RasterImage2((Metafile) this.source.clone());
    }

    public static AbstractImage fromStream(Stream2 stream) {
        return new RasterImage2(stream);
    }

    @Override
    protected void writeImage(ImageOutputStream dst, Stream2 outStr, ImageCodecs info, MemoryBlockArray options) {
        // Unknown and undefined formats are refused before any rendering; the check compares
        // handles with equals, so it also matches new objects that carry those handles.
        if (info.getFormat().isUnknownOrUndefined()) {
            throw new NotImplementedException();
        }
        try {

            RenderedImage ri = source.toImage();
            ImageWriter writer = info.getWriter();
            // These formats are written to the stream wrapper instead of the image output stream
            if (info.getFormat().equals(ImageFormat2.gif()) ||
                    info.getFormat().equals(ImageFormat2.tiff()) ||
                    info.getFormat().equals(ImageFormat2.jpeg()) ||
                    info.getFormat().equals(ImageFormat2.png())) {
                writer.setOutput(outStr);
            } else {
                writer.setOutput(dst);
            }
            // The whole Metafile is rendered once through toImage and written as a single image.
            writer.write(ri);
        }
        catch (IOException e) {
            // The writer's java.io.IOException is rethrown as the library's IOException, keeping
            // the cause.
            throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException(e.getMessage(), e);
        }

    }

    @Override
    public ImageFormat2 getFormat() {
        // The result is undefined when isWmf is true and the source is either not a WmfImage2 or a
        // placeable one; a non-placeable WmfImage2 or any source whose isWmf is false gives
        // unknown.
        ImageFormat2 result = ImageFormat2.undefined();

        if (this.source.isWmf()) {
            if ((this.source instanceof WmfImage2)
                    && (!((WmfImage2) this.source).isPlaceable())) {
                result = ImageFormat2.unknown();
            }
        } else {
            result = ImageFormat2.unknown();
        }
        // Returns a new object holding the shared instance's handle rather than the shared
        // instance, so callers must compare with equals, not ==.
        return new ImageFormat2(result.getHandle());
    }

    @Override
    protected int pixelFormatCode() {
        return source.getResolution();
    }

    public void addRecord(MetafileRecord record) {
        source.addRecord(record);
    }

    public Metafile getSource() {
        return source;
    }

    @Override
    public ColorPalette getPalette() {
        // Every call throws ExternalException; no palette is ever returned for this image type.
        throw new ExternalException();
    }

    /**
     * Adapts a Java Iterator to the IEnumerator contract: hasNext both tests for another record
     * and marks the enumeration as started, and next and nextRecord then return the following
     * record.
     */
    private static class RecordEnumerator implements IEnumerator {
        private Iterator<MetafileRecord> inner;
        private boolean started = false;

        public RecordEnumerator(Iterator<MetafileRecord> inner) {
            this.inner = inner;
        }

        public MetafileRecord nextRecord() {
            // Calling next before any hasNext call is rejected, even when records exist.
            if (!started) {
                throw new InvalidOperationException("Enumeration has not started.");
            }
            try {
                return this.inner.next();
            } catch (NoSuchElementException exc) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }

        @Override
        public boolean hasNext() {
            started = true;
            return this.inner.hasNext();

        }

        @Override
        public void reset() {
            // A Java Iterator has no rewind, so reset is refused; call getRecords again for a
            // fresh pass.
            throw new NotSupportedException("reset");
        }

        @Override
        public void remove() {
            throw new NotSupportedException("");
        }

        @Override
        public Object next() {
            return nextRecord();
        }
    }
}
