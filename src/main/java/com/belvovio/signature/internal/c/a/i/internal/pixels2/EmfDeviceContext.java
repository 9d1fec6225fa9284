/*
 * Holds the drawing state of an EMF playback device context and turns its mapping mode, window and
 * viewport settings into a transform matrix. The constructor reads device and physical sizes from
 * one of two header types to fix per-pixel scales. It then calls initialize to reset mode,
 * extents, origins and colours. Setters for map mode, extents and origins call clearCaches after
 * each change, and createTransform builds the matrix from those fields. duplicate and clone give a
 * copy whose extent and origin objects are separate from the original's.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels2;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.consts.EmfMapMode;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfColorAdjustment;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfHeaderObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfLogPalette;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfPixelFormatDescriptor;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfUniversalFontId;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class EmfDeviceContext extends com.belvovio.signature.internal.geometry2.GraphicsState implements Cloneable {
    private final static float MM_PER_INCH = 25.4f;
    /**
     * Fixed 1x1 size, used as the starting window and viewport extent and, in createTransform, to
     * detect a viewport extent still at that starting value. As an instance field initialiser it
     * is still null while the superclass constructor runs.
     */
    private final Dimensions scratchBitmap = new Dimensions(1, 1);

    /**
     * Device pixels per millimetre on each axis, from an EmfHeaderObject; they stay 0 when the
     * fallback header type is used.
     */
    private float deviceScaleX;
    private float deviceScaleY;
    private final float inchesPerPixelX;
    private final float inchesPerPixelY;

    private int mapMode;
    private Dimensions windowExtent = new Dimensions();
    private Dimensions viewportExtent = new Dimensions();
    private IntPoint windowOrigin = new IntPoint();
    private IntPoint viewportOrigin = new IntPoint();
    /**
     * True once setWindowExtent has run since the last setMapMode. MM_ISOTROPIC uses it to choose
     * between a fixed scale and the extent-based scale, so the map mode must be set before the
     * window extent.
     */
    private boolean extentsCustomized;
    private final int defaultBackgroundColor;
    private Resource resource;
    private EmfPixelFormatDescriptor pixelFormat;
    private EmfLogPalette palette;
    private int backgroundColor;
    private int backgroundMode;
    private FloatPoint worldTransform = new FloatPoint();
    private EmfColorAdjustment colorAdjustment;
    private int polyFillMode;
    private ClipRegion clipRegion;
    private int stretchMode;
    private EmfUniversalFontId[] fontIds;
    private int textAlignment;
    private int textSpacing;
    private int textAlignMode;
    private int textColor;
    private int layoutMode;
    private int stockFontHandle;
    private Range clipRange;

    public EmfDeviceContext(MetaObject header, com.belvovio.signature.internal.geometry2.GraphicsState.AsyncInvoker owner, int defaultBackgroundColor) {
        super(owner);
        // Example for an EmfHeaderObject with a 1920-pixel device width and a 508 mm physical
        // width: deviceScaleX = 1920 / 508 ≈ 3.78 pixels per millimetre, and inchesPerPixelX = 508
        // / 25.4 / 1920 = 20 / 1920 ≈ 0.0104.
        EmfHeaderObject hdr = TypeHelper.tryCast(header, EmfHeaderObject.class);
        if (hdr != null) {
            Size sDevice = hdr.getDevice();
            Size sMillimeters = hdr.getMillimeters();
            this.deviceScaleX = (float) sDevice.getWidth() / sMillimeters.getWidth();
            this.deviceScaleY = (float) sDevice.getHeight() / sMillimeters.getHeight();
            this.inchesPerPixelX = sMillimeters.getWidth() / MM_PER_INCH / sDevice.getWidth();
            this.inchesPerPixelY = sMillimeters.getHeight() / MM_PER_INCH / sDevice.getHeight();

        } else {
            // Fallback header type: only its device frame's source scale is read, and it is used
            // for both axes. A header of neither type raises ImageLoadException.
            com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader.EmfHeader hdr2 = TypeHelper.tryCast(header, com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader.EmfHeader.class);
            if (hdr2 == null) {
                throw new ImageLoadException("Header read error.");
            }
            com.belvovio.signature.internal.core.graphics.imaging.internal.metaheader.ScaledFrame sframe = hdr2.getDevice();
            this.inchesPerPixelX = sframe.getSourceScale();
            this.inchesPerPixelY = sframe.getSourceScale();
        }
        // Must be stored before this second initialize call, which copies it into backgroundColor;
        // the earlier call from the superclass constructor returned early.
        this.defaultBackgroundColor = defaultBackgroundColor;
        initialize();
    }

    /**
     * Returns the horizontal device scale from the constructor, or 0 with the fallback header;
     * notifyOwner is the vertical counterpart.
     */
    public float ensureStrokeStyle() {
        return this.deviceScaleX;
    }

    public float notifyOwner() {
        return this.deviceScaleY;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource value) {
        resource = value;
    }

    public EmfPixelFormatDescriptor getPixelFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(EmfPixelFormatDescriptor value) {
        pixelFormat = value;
    }

    public EmfLogPalette getPalette() {
        return palette;
    }

    public void setPalette(EmfLogPalette value) {
        palette = value;
    }

    public void setBackgroundColor(int value) {
        backgroundColor = value;
    }

    /**
     * When backgroundMode is 1 the top byte is cleared, so 0xFF112233 reads as 0x00112233. In any
     * other mode the stored value is returned unchanged.
     */
    public int getBackgroundColor() {
        return backgroundMode == 1 ? backgroundColor & 0xFFFFFF : backgroundColor;
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    public void setBackgroundMode(int value) {
        backgroundMode = value;
    }

    /**
     * Both accessors copy, so the stored transform can only change through setWorldTransform.
     */
    public FloatPoint getWorldTransform() {
        return worldTransform.copy();
    }

    public void setWorldTransform(FloatPoint value) {
        worldTransform = value.copy();
    }

    public EmfColorAdjustment getColorAdjustment() {
        return colorAdjustment;
    }

    public void setColorAdjustment(EmfColorAdjustment value) {
        colorAdjustment = value;
    }

    public int getPolyFillMode() {
        return polyFillMode;
    }

    public void setPolyFillMode(int value) {
        polyFillMode = value;
    }

    public ClipRegion getClipRegion() {
        return clipRegion;
    }

    public void setClipRegion(ClipRegion value) {
        clipRegion = value;
    }

    public int getStretchMode() {
        return stretchMode;
    }

    public void setStretchMode(int value) {
        stretchMode = value;
    }

    public EmfUniversalFontId[] getFontIds() {
        return fontIds;
    }

    public void setFontIds(EmfUniversalFontId[] value) {
        fontIds = value;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void setTextAlignment(int value) {
        textAlignment = value;
    }

    public int getTextSpacing() {
        return textSpacing;
    }

    public void setTextSpacing(int value) {
        textSpacing = value;
    }

    public int getTextAlignMode() {
        return textAlignMode;
    }

    public void setTextAlignMode(int value) {
        textAlignMode = value;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int value) {
        textColor = value;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int value) {
        layoutMode = value;
    }

    public int getStockFontHandle() {
        return stockFontHandle;
    }

    public void setStockFontHandle(int value) {
        stockFontHandle = value;
    }

    public Range getClipRange() {
        return clipRange;
    }

    public void setClipRange(Range value) {
        clipRange = value;
    }

    public float getInchesPerPixelX() {
        return inchesPerPixelX;
    }

    public float getInchesPerPixelY() {
        return inchesPerPixelY;
    }

    public int getMapMode() {
        return mapMode;
    }

    /**
     * Clears extentsCustomized, so MM_ISOTROPIC falls back to its fixed scale until
     * setWindowExtent is called again.
     */
    public void setMapMode(int value) {
        mapMode = value;
        clearCaches();
        extentsCustomized = false;
    }

    /**
     * Extent and origin getters return the stored objects themselves. Changing them directly skips
     * clearCaches, so go through the setters.
     */
    public Dimensions getWindowExtent() {
        return windowExtent;
    }

    /**
     * Copies into the existing object and marks the extents customised; setViewportExtent does not
     * set that flag.
     */
    public void setWindowExtent(Dimensions value) {
        value.copyTo(windowExtent);
        clearCaches();
        extentsCustomized = true;
    }

    public Dimensions getViewportExtent() {
        return viewportExtent;
    }

    public void setViewportExtent(Dimensions value) {
        value.copyTo(viewportExtent);
        clearCaches();
    }

    public IntPoint getWindowOrigin() {
        return windowOrigin;
    }

    public void setWindowOrigin(IntPoint value) {
        value.copyTo(windowOrigin);
        clearCaches();
    }

    public IntPoint getViewportOrigin() {
        return viewportOrigin;
    }

    public void setViewportOrigin(IntPoint value) {
        value.copyTo(viewportOrigin);
        clearCaches();
    }

    public boolean usesCustomScaling() {
        return mapMode == EmfMapMode.MM_ISOTROPIC || mapMode == EmfMapMode.MM_ANISOTROPIC;
    }

    /**
     * Offsets the origin rather than replacing it: (10, 20) offset by (5, -5) becomes (15, 15).
     * The change is made on a copy and stored through the setter, so clearCaches runs.
     */
    public void setViewportOriginFromPoint(IntPoint value) {
        IntPoint origin = viewportOrigin.copy();
        origin.offset(value.getX(), value.getY());
        setViewportOrigin(origin);
    }

    public void setWindowOriginFromPoint(IntPoint value) {
        IntPoint origin = windowOrigin.copy();
        origin.offset(value.getX(), value.getY());
        setWindowOrigin(origin);
    }

    public void clearPalette() {
        palette = null;
    }

    public EmfDeviceContext duplicate() {
        EmfDeviceContext res = (EmfDeviceContext) cloneUnchecked();
        setState(res);
        return res;
    }

    @Override
    protected Matrix2 createTransform() {
        Matrix2 matrix = new Matrix2();
        switch (mapMode) {
            // A map mode of 0 is handled like MM_TEXT, which is a pure translation by the viewport
            // origin minus the window origin. For example, window origin (100, 50) and viewport
            // origin (0, 0) give (-100, -50).
            case 0:
            case EmfMapMode.MM_TEXT:
                matrix.translate((float) -windowOrigin.getX() + viewportOrigin.getX(), (float) -windowOrigin.getY() + viewportOrigin.getY(), 0);
                break;

            case EmfMapMode.MM_LOMETRIC:
                // A scale that is not positive, as with the fallback header, is replaced by a
                // fixed value. Otherwise pixels per millimetre times 0.1 gives pixels per logical
                // unit, so 3.78 becomes 0.378.
                float xRes = deviceScaleX <= 0 ? 0.28346458f : deviceScaleX * 0.1f;
                float yRes = deviceScaleY <= 0 ? 0.28346458f : deviceScaleY * 0.1f;
                matrix.scale(xRes, -yRes, 0);
                break;

            case EmfMapMode.MM_HIMETRIC:
                matrix.scale(this.deviceScaleX * 0.01f, -this.deviceScaleY * 0.01f, 0);
                break;

            case EmfMapMode.MM_LOENGLISH:
                matrix.scale(0.71999997f, -0.71999997f, 0);
                break;

            case EmfMapMode.MM_HIENGLISH:
                matrix.scale(0.072000004f, -0.072000004f, 0);
                break;

            case EmfMapMode.MM_TWIPS:
                matrix.scale(0.05f, -0.05f, 0);
                break;
                
            case EmfMapMode.MM_ISOTROPIC:
                // without custom extents a fixed scale is used; otherwise handled like anisotropic
                if (!extentsCustomized) {
                    matrix.scale(0.28346458f, -0.28346458f, 0);
                    break;
                }

            // Reached directly, or by falling through from MM_ISOTROPIC once the extents have been
            // customised.
            case EmfMapMode.MM_ANISOTROPIC:
                Dimensions initWnd = windowExtent.copy();
                Dimensions initVport = viewportExtent.copy();
                
                // A viewport dimension still at the 1x1 start value is replaced by the window
                // dimension, which gives scale 1 on that axis. For example, window 1000x500 with
                // viewport 500x250 gives 0.5 on both axes.
                float vwidth = initVport.getWidth() == scratchBitmap.getWidth() ? (float) initWnd.getWidth() : (float) initVport.getWidth();
                float vheight = initVport.getHeight() == scratchBitmap.getHeight() ? (float) initWnd.getHeight() : (float) initVport.getHeight();
                
                // A zero window dimension gives scale 0 rather than a division by zero.
                float vscalex = initWnd.getWidth() == 0 ? 0 : vwidth / initWnd.getWidth();
                float vscaley = initWnd.getHeight() == 0 ? 0 : vheight / initWnd.getHeight();
                                
                // The window origin is scaled before the viewport origin is added. With window
                // origin (100, 0), viewport origin (10, 0) and scale 0.5, the X offset is -100 *
                // 0.5 + 10 = -40.
                matrix.translate(-windowOrigin.getX() * vscalex + viewportOrigin.getX(), -windowOrigin.getY() * vscaley + viewportOrigin.getY(), 0);
                matrix.scale(vscalex, vscaley, 0);

                break;

            default:
                throw new NotSupportedException(StringFormatter.concat(new String[]{"The following MapMode is not supported: ",
                        EmfMapMode.toString(EmfMapMode.class, mapMode)}));
        }
        return matrix;
    }


    @Override
    protected void initialize() {
        if (scratchBitmap == null) { // called from the superclass constructor before fields are assigned
            return; // the constructor calls this method again
        }
        // Resets map mode, extents, origins, background and text settings. Origins get new
        // objects, while extents are overwritten in place.
        super.initialize();
        mapMode = EmfMapMode.MM_TEXT;
        scratchBitmap.copyTo(windowExtent);
        scratchBitmap.copyTo(viewportExtent);
        windowOrigin = new IntPoint(0, 0);
        viewportOrigin = new IntPoint(0, 0);
        extentsCustomized = false;

        backgroundMode = 2;
        backgroundColor = defaultBackgroundColor;
        textColor = com.belvovio.signature.internal.graphics.Color2.getBlack().toArgb();
        textAlignMode = 13;
        setArcDirection(0);
        setGraphicsMode(1);
        setCurrentPosition(new PointF(0, 0));
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        EmfDeviceContext clone = (EmfDeviceContext) super.clone();
        clone.viewportExtent = clone.viewportExtent.copy();
        clone.windowExtent = clone.windowExtent.copy();
        clone.viewportOrigin = clone.viewportOrigin.copy();
        clone.windowOrigin = clone.windowOrigin.copy();
        return clone;
    }

    /**
     * Wraps the checked exception so duplicate needs no throws clause.
     */
    protected Object cloneUnchecked() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }


    public static class Resource {
        private boolean valid;
        private String name;
        private byte[] data;

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean value) {
            valid = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String value) {
            name = value;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] value) {
            data = value;
        }

        public void clear() {
            valid = false;
            name = null;
            data = null;
        }
    }

    public static class Range {
        private int low;
        private int high;

        public int getLow() {
            return low;
        }

        public void setLow(int value) {
            low = value;
        }

        public int getHigh() {
            return high;
        }

        public void setHigh(int value) {
            high = value;
        }
    }
}
