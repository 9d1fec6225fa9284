/*
 * Wraps a raster image with a list of rectangular regions and copies any region's pixels into a
 * standalone byte buffer. Each constructor rejects a null bitmap, records its pixel size and a
 * 300x300 default resolution, then passes the requested rectangles through clipRegion, keeping
 * non-empty results and falling back to the whole image when none remain. snapshot packages a
 * region's bounds so RegionState can shift coordinates found inside it back to image space. The
 * encode methods and release hold one shared lock, so drawing from the bitmap cannot interleave
 * with its release.
 */
package com.belvovio.signature.internal.codec.core.barcode.internal.imaging;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing3.ShapeContext;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.interop.Marshal;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

public class RegionImage implements Releasable
{

    protected Object lock;
    protected RasterImage2 bitmap;
    /**
     * Clipped regions in input order; setRegions replaces the whole list and leaves at least one
     * entry.
     */
    protected GenericList<Rect2> regions;
    /**
     * Bitmap size captured by setBitmap; regionAt(-1) builds the whole-image rectangle from this,
     * not from the live bitmap.
     */
    protected Size2 pixels;
    protected SizeF2 resolution;

    /**
     * Clamps a rectangle into the bitmap: the origin is pulled into [0, width-1] x [0, height-1],
     * and the far edges are pushed to at least origin+1 and capped at the bitmap size. Here left
     * holds the Y coordinate and top the X. Example on a 100x50 bitmap: x=-10, y=40, right=200,
     * bottom=45 becomes x=0, y=40, right=100, bottom=45, giving Rect2(0, 40, 100, 5).
     */
    public final Rect2 clipRegion(Rect2 sourceRect) {
        int left = sourceRect.getY();
        int top = sourceRect.getX();

        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }

        if (this.bitmap.getHeight() <= left) {
            left = this.bitmap.getHeight() - 1;
        }
        if (this.bitmap.getWidth() <= top) {
            top = this.bitmap.getWidth() - 1;
        }

        int bottom = sourceRect.getRight();
        int right = sourceRect.getBottom();
        if (right <= left) {
            right = left + 1;
        }
        if (bottom <= top) {
            bottom = top + 1;
        }
        if (this.bitmap.getWidth() < bottom) {
            bottom = this.bitmap.getWidth();
        }
        if (this.bitmap.getHeight() < right) {
            right = this.bitmap.getHeight();
        }

        return new Rect2(top, left, bottom - top, right - left);
    }

    /**
     * Rebuilds regions from scratch, dropping earlier ones; candidates that clip to zero width or
     * height are skipped, and an empty outcome, including an empty candidate list, becomes one
     * whole-bitmap rectangle.
     */
    protected final void setRegions(GenericList<Rect2> candidates) {
        this.regions = new GenericList<Rect2>();
        for (int idx = 0; idx < candidates.size(); idx++) {
            Rect2 clippedRegion = clipRegion(candidates.getItem(idx).copy())
                .copy();
            if (clippedRegion.getWidth() > 0 && clippedRegion.getHeight() > 0) {
                this.regions.append(clippedRegion.copy());
            }
        }
        if (this.regions.size() <= 0) {
            this.regions.append(
                new Rect2(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
    }

    /**
     * Sends a single rectangle through setRegions so it gets the same clipping and fallback.
     */
    protected final void setRegion(Rect2 regionRect) {
        GenericList<Rect2> bucket = new GenericList<Rect2>();
        bucket.append(regionRect.copy());
        setRegions(bucket);
    }

    /**
     * Must run before setRegion or setRegions, because clipping and the fallback read the bitmap's
     * size.
     */
    protected final void setBitmap(RasterImage2 source) {
        if (null == source) {
            throw new BarCodeRecognitionException("Bitmap cannot be null");
        }
        this.bitmap = source;
        this.pixels = new Size2(this.bitmap.getWidth(), this.bitmap.getHeight());
    }

    /**
     * Indexes other than -1 read the clipped list, which holds getRegionCount() entries.
     */
    protected final Rect2 regionAt(int index) {
        // -1 selects the whole image
        if (-1 == index) {
            return new Rect2(0, 0, pixels.getWidth(), pixels.getHeight());
        }
        return regions.getItem(index);
    }

    /**
     * Every constructor prepares lock, pixels and resolution first and sets regions last, because
     * clipping needs the bitmap already stored.
     */
    public RegionImage(RasterImage2 source) {
        lock = new Object();
        pixels = new Size2();
        resolution = new SizeF2(300f, 300f);
        setBitmap(source);
        setRegion(new Rect2(0, 0, source.getWidth(), source.getHeight()));
    }

    public RegionImage(RasterImage2 source, Rect2 singleRegion) {
        lock = new Object();
        pixels = new Size2();
        resolution = new SizeF2(300f, 300f);
        setBitmap(source);
        setRegion(singleRegion.copy());
    }

    public RegionImage(RasterImage2 source, GenericList<Rect2> areaList) {
        lock = new Object();
        pixels = new Size2();
        resolution = new SizeF2(300f, 300f);
        setBitmap(source);
        setRegions(areaList);
    }

    public RegionImage(RasterImage2 source, Rect2[] areaArray) {
        lock = new Object();
        pixels = new Size2();
        resolution = new SizeF2(300f, 300f);
        setBitmap(source);
        GenericList<Rect2> bucket = new GenericList<Rect2>();
        bucket.addRange(DotNetArray.toList(areaArray));
        setRegions(bucket);
    }

    public final int getRegionCount() {
        return regions.size();
    }

    public final Size2 getPixels() {
        return this.pixels;
    }

    public final SizeF2 getResolution() {
        return resolution;
    }

    public final Rect2 getRegion(int n) {
        return regionAt(n);
    }

    /**
     * With index -1, bounds is the whole image at origin (0,0), so RegionState.translatePoint adds
     * a zero offset.
     */
    public final RegionState snapshot(int index) {
        RegionState state = new RegionState();
        getPixels().copyTo(state.transform);
        getResolution().copyTo(state.scale);
        regionAt(index).copyTo(state.bounds);
        state.index = index;
        state.count = regions.size();
        return state;
    }

    /**
     * Draws the region into a fresh canvas of the region's size, then copies the canvas's locked
     * pixel memory out; rowBytes keeps the stride as returned, sign included.
     */
    public EncodedFrame encodeRegion(int regionIndex) {
        EncodedFrame holder = new EncodedFrame();
        holder.index = regionIndex;
        Rect2 rect = regionAt(regionIndex).copy();
        holder.pixels = new Size2(rect.getWidth(), rect.getHeight());

        RasterImage2 canvas = new RasterImage2(
            rect.getWidth(),
            rect.getHeight(),
            925707);

        ShapeContext surface = new ShapeContext(canvas);
        try {
            DrawingColor bg = DrawingColor.predefinedColor164().copy();
            surface.clear(bg);
        }
        finally {
            if (surface != null) {
                surface.release();
            }
        }

        // Drawing reads the shared bitmap, so it runs under lock; release takes the same lock
        // before releasing and nulling bitmap.
        synchronized (lock) {
            canvas.getPixelRaw(bitmap.getHorizontalResolution(), bitmap.getVerticalResolution());
            ShapeContext clipped = new ShapeContext(canvas);
            try {
                clipped.drawImage(
                    bitmap,
                    new Rect2(0, 0, rect.getWidth(), rect.getHeight()),
                    rect.copy());
            }
            finally {
                if (clipped != null) {
                    clipped.release();
                }
            }
        }

        holder.paletteSize = canvas.getPixelFormat();
        RasterTarget source = canvas.lockBits(
            new Rect2(0, 0, rect.getWidth(), rect.getHeight()),
            1,
            canvas.getPixelFormat());
        try {
            holder.rowBytes = source.getStride();
            // abs keeps the byte count positive for a negative stride; e.g. stride -32 on a 4-row
            // canvas gives a 128-byte array.
            int totalBytes = MathUtil.abs(source.getStride()) * canvas.getHeight();
            holder.data = new byte[totalBytes];
            Marshal.readBytes(source.getScan0(), holder.data, 0, totalBytes);
        }
        finally {
            // Runs even if the copy throws, handing the lock data back before the canvas is
            // released.
            canvas.setLockData(source);
            canvas.release();
        }

        return holder;
    }

    /**
     * Same clear, draw and copy as encodeRegion, but the rectangle comes from info with no
     * clipping or regions lookup, no stride is kept, and the canvas pixel-format value goes into
     * length.
     */
    public EncodedRegion encodeRegionData(RegionInfo info) {
        EncodedRegion payload = new EncodedRegion();
        payload.index = info.index;
        info.rect.copyTo(payload.region);

        RasterImage2 canvas = new RasterImage2(
            payload.region.getWidth(),
            payload.region.getHeight(),
            925707);

        ShapeContext surface = new ShapeContext(canvas);
        try {
            DrawingColor bg = DrawingColor.predefinedColor164().copy();
            surface.clear(bg);
        }
        finally {
            if (surface != null) {
                surface.release();
            }
        }

        synchronized (lock) {
            canvas.getPixelRaw(bitmap.getHorizontalResolution(), bitmap.getVerticalResolution());
            ShapeContext clipped = new ShapeContext(canvas);
            try {
                clipped.drawImage(
                    bitmap,
                    new Rect2(0, 0, payload.region.getWidth(), payload.region.getHeight()),
                    payload.region.copy());
            }
            finally {
                if (clipped != null) {
                    clipped.release();
                }
            }
        }

        payload.length = canvas.getPixelFormat();
        RasterTarget source = canvas.lockBits(
            new Rect2(0, 0, payload.region.getWidth(), payload.region.getHeight()),
            1,
            canvas.getPixelFormat());
        try {
            int totalBytes = MathUtil.abs(source.getStride()) * canvas.getHeight();
            payload.data = new byte[totalBytes];
            Marshal.readBytes(source.getScan0(), payload.data, 0, totalBytes);
        }
        finally {
            canvas.setLockData(source);
            canvas.release();
        }

        return payload;
    }

    /**
     * Repeated calls do nothing, since bitmap is nulled after its first release.
     */
    @Override
    public void release() {
        synchronized (lock) {
            if (bitmap != null) {
                bitmap.release();
                bitmap = null;
            }
        }
    }
}
