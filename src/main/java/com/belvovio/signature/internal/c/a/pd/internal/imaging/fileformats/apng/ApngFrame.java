/*
 * Represents one APNG frame as a cached raster image that also answers the animation-frame
 * queries. A frame is built through create, with a given frame-control object and pixel loader, or
 * through createDefault, which builds a fresh frameControl and a default time from the header
 * alone. The header supplies the palette, size, bit depth, color type and the transparency and
 * background settings, while frameControl holds the timing and disposal values. Width and height
 * are copied into fields, so lI(width, height) changes them without touching the header. Memory
 * management defers to the container, and saving a frame on its own is refused.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.apng;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ColorPaletteHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IAnimationFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterCachedImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.TiffRational;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p259.z8;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p299.z1;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p45.z6;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.p501.z13;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.io.Stream;

import java.io.OutputStream;

/**
 * A single frame of an APNG image.
 */
public class ApngFrame extends RasterCachedImage implements IAnimationFrame {
    /**
     * Final: set once by a constructor, either passed in or built fresh. getFrameTime,
     * setFrameTime and getDisposalMethod all read or write it.
     */
    private final z6 frameControl;
    private z1 imageHeader;
    private int width;
    private int height;
    /**
     * Set after the first cacheData completes, so later calls return without taking the lock.
     */
    private boolean dataCached;
    
    //
    // Constructors
    //
    private ApngFrame(z1 imageHeader, z6 frameControl, IRasterImageArgb32PixelLoader loader)
    {
        // initHeader runs first so that size and palette are in place before the loader is
        // attached.
        this.initHeader(imageHeader);
        this.frameControl = frameControl;
        this.a(loader);
    }
    private ApngFrame(z1 imageHeader)
    {
        this.initHeader(imageHeader);

        this.frameControl = new z6();
        // The new control takes the header's m14 and m7 values, the same ones initHeader copies
        // into width and height.
        this.frameControl.m2((int)imageHeader.m14());
        this.frameControl.m3((int)imageHeader.m7());
        this.frameControl.m1((byte)1);
        this.frameControl.m2((byte)0);

        // Every default frame starts at 10 ms. ApngImage.createBlankFrame then restamps it with
        // its own default frame time.
        this.setFrameTime(10);
    }

    //
    // Properties
    //
    
    @Override
    public int getBitsPerPixel()
    {
        // The multiplier is the number of channels of the PNG color type
        switch (imageHeader.m4())
        {
            // Example: color type 2 with a bit depth of 8 gives 8 * 3 = 24. The & 0xFF reads the
            // depth byte as unsigned.
            case 2:
                return (imageHeader.m3() & 0xFF) * 3;
            case 6:
                return (imageHeader.m3() & 0xFF) * 4;
            case 4:
                return (imageHeader.m3() & 0xFF) * 2;
            // Color types not listed, such as grayscale or indexed, use the bit depth unchanged.
            default:
                return imageHeader.m3() & 0xFF;
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Gets or sets the number of milliseconds that should pass by this frame is shown.
     */
    @Override
    public final int getFrameTime() {
        // Both parts are read as unsigned 16-bit values; a stored 1/10 gives 1 * 1000 / 10 = 100
        // ms. A zero denominator is read as 100, so the time is in hundredths of a second.
        int denominator = frameControl.m8() & 0xFFFF;
        if (denominator == 0) {
            denominator = 100;
        }
        return ((frameControl.m7() & 0xFFFF) * 1000) / denominator;
    }

    /**
     * Converts milliseconds to seconds before approximating, so 100 ms becomes 0.1. A fraction of
     * 1/10 would then store 1 and 10, each masked to 16 bits.
     */
    public final void setFrameTime(int value) {
       TiffRational r = TiffRational.approximateFraction((double)value / 1000);
       frameControl.m6((int)(r.getNominator() & 0xFFFFL));
       frameControl.m7((int)(r.getDenominator() & 0xFFFFL));
    }

    /** 
     Gets the y position of this frame on the full frame.
    */
    @Override
    public final int getFrameTop() {
        // Offsets are fixed at zero, which matches getFullFrame returning the frame itself.
        return 0; 
    }    
    /** 
     Gets the left position of this frame on the full frame.
    */
    @Override
    public final int getFrameLeft() {
        return 0; 
    }
    
    @Override
    public final int getDisposalMethod() {
        // Stored values 1 and 2 pass through. Any other value, including 0, reports 0.
        switch (frameControl.m9()) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }
    
    @Override
    public boolean hasTransparentColor() {
        return imageHeader.m16();
    }
    @Override
    public void setTransparentColor(boolean value) {
        imageHeader.m3(value);
    }

    @Override
    public boolean hasAlpha() {
        // Color types 6 and 4 carry an alpha channel. Indexed images (type 3) count only when they
        // have a palette that contains a transparent entry.
        return imageHeader.m4() == 6 || imageHeader.m4() == 4 || (imageHeader.m4() == 3 && imageHeader.m10() != null && ColorPaletteHelper.hasTransparentColors(imageHeader.m10())); 
    }

    @Override
    public Color getTransparentColor() {
        return imageHeader.m12();
    }
    @Override
    public void setTransparentColor(Color value) {
      imageHeader.m2(value.Clone());
    }

    @Override
    public boolean hasBackgroundColor() {
        return imageHeader.m6();
    }
    @Override
    public void setBackgroundColor(boolean value) {
        imageHeader.m1(value);
    }

    @Override
    public Color getBackgroundColor() {
        return imageHeader.m2();
    }
    @Override
    public void setBackgroundColor(Color value) {
        imageHeader.m1(value.Clone());
    }
    
    //
    // Methods
    //
    
    /**
     * Set this frame properties from a existing header.
     */
    public final void initHeader(z1 imageHeader)
    {
        // Replaces the header and re-reads the palette and size from it. Because width and height
        // are copied, later size changes on the header are not seen until this is called again.
        this.imageHeader = imageHeader;
        this.setPalette(this.imageHeader.m10());
        this.width = (int)this.imageHeader.m14();
        this.height = (int)this.imageHeader.m7();
    }
    
    public final z6 getFrameControl()
    {
        return frameControl;
    }
    
    @Override
    public z13 g() {
        // A frame inside a container uses the container's memory manager. A standalone frame uses
        // its own.
        return (getContainer() != null) ? getContainer().g() : super.g();
    }
    
    /**
     * Gets frame image as full frame image.
     */
    @Override
    public final RasterImage getFullFrame()
    {
        return this;
    }
    
    @Override
    public void cacheData() {
        // The unlocked check is the fast path once data is cached. The second check inside the
        // lock ensures that only one thread runs super.cacheData.
        if (dataCached) return;
        synchronized (c) {
            if (dataCached) return;
            super.cacheData();
            dataCached = true;
        }
    }
    
    public static ApngFrame create(z1 imageHeader, z6 frameControl, IRasterImageArgb32PixelLoader loader)
    {
        return new ApngFrame(imageHeader, frameControl, loader);
    }
    public static ApngFrame createDefault(z1 imageHeader)
    {
        return new ApngFrame(imageHeader);
    }
    
    //
    // Interfaces Implementations
    //

    @Override
    public void a(z13 memoryManager, boolean reclaimDataStreams) {
        // A contained frame takes its memory manager from the container (see g), so setting one
        // here is refused.
        if (getContainer() != null)
            throw new NotSupportedException("Setting a memory manager for an image-related frame is not allowed.");
        super.a(memoryManager, reclaimDataStreams);
    }
    
    @Override
    public void a(Object imageContainer) {
        super.a(imageContainer);

        // After attaching, a loader that is a z8 is handed this frame through its m1.
        if (lh() instanceof z8)
            ((z8)lh()).m1(this);
    }

    @Override
    protected void lI(OutputStream stream) {
        // Frames are not written on their own; ApngImage.saveData writes them as part of the whole
        // animation.
        throw new NotSupportedException();
    }

    @Override
    protected void saveData(Stream stream) {
        throw new NotSupportedException();
    }

    @Override
    protected void lI(int width, int height)
    {
        // Only the cached fields change; the header keeps its size.
        this.height = height;
        this.width = width;
    }
    
}
