/*
 * Holds the drawing state of one device context while metafile records are played back. This state
 * covers window origin and extent, mapping mode, world transform, text settings, clip, and the
 * selected font, brush and pen objects. Derived objects are built lazily and cached: the page
 * transform, pen, paint, font metrics and clip. Setters and selectObject null these caches so the
 * next getter rebuilds them from the current state. getFullTransform combines the cached mapping
 * transform with the world transform. Text measuring, alignment, draw transforms and pattern
 * paints all use that combined transform. copy gives a snapshot whose transforms and clip are
 * separate objects; all other fields are shared.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.vendor.lib.core.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.vendor.lib.core.graphics.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;

class DeviceContext {
    private MetafileRenderer context;

    /**
     * Logical window, as origin plus extent. The field initializer gives reset a target for
     * copyTo, and each setter replaces the rectangle rather than changing it.
     */
    private FloatRectangle window = FloatRectangle.empty.copy();
    /**
     * Target extent that map mode 7 scales the window into. reset and setMapMode set it to the
     * page default, and applyWindowScale sets it to a square-fitted frame size.
     */
    private FloatSize size = FloatSize.EMPTY.copy();
    private Matrix2 worldTransform;
    private Matrix2 pageTransform;
    /**
     * Set only by setWindowExtent and cleared by setMapMode and reset. It chooses between
     * window-based scaling and the fixed fallback scale in map mode 7.
     */
    private boolean needsRemap;
    private int bkMode;
    private Color2 textColor;
    private Color2 backColor;
    private int textAlign;
    private int textCharExtra;
    private RenderTask clip;
    private Pen2 brushPaint;
    private Brush2 drawable;
    private FontInfo fontMetrics;
    private GdiFont font;
    private GdiBrush pen;
    private SignatureContext2 brush;
    private int penPosition;
    private int mapMode;
    private int polyFillMode;
    private int clipMode;
    private int arcDirection;
    private int stretchMode;
    private int stretchBltMode;
    private int saveCount;
    private int drawingMode;
    private int pathMode;
    private int minDpi;
    private int flags;

    DeviceContext(MetafileRenderer context) {
        this.context = context;
        reset();
    }

    /**
     * Adds textCharExtra once per character to the measured width. For example, a measured width
     * of 50 for five characters with an extra of 2 gives 60, and the height is unchanged.
     */
    public FloatSize measureText(String text) {
        FloatSize extent = getFontMetrics().measure(text);
        return new FloatSize(extent.getWidth() + text.length() * textCharExtra, extent.getHeight());
    }

    /**
     * Dispatches on the object's getLength3 type code. Codes 2, 1 and 6 replace the brush, pen or
     * font and invalidate whatever was derived from the old one. An unknown handle or an unknown
     * code throws.
     */
    void selectObject(int index) {
        Sequence gdiObject = context.getRecordSink().getObject(index);
        if (gdiObject == null) {
            throw new InvalidOperationException2(StringUtils.format("No Gdi object for handle {0}=0x{1:x}.", new Object[]{index, index}));
        }

        switch (gdiObject.getLength3()) {
            case 2:
                brush = (SignatureContext2) gdiObject;
                brushPaint = null;
                break;
            case 1:
                pen = (GdiBrush) gdiObject;
                updatePen();
                break;
            case 6:
                font = (GdiFont) gdiObject;
                fontMetrics = null;
                break;
            // Codes 4, 10 and 11 are accepted but change no state. GdiRegion reports code 11, so
            // selecting a region does nothing.
            case 4:
                break;
            case 10:
                break;
            case 11:
                break;
            default:
                throw new InvalidOperationException2("Unknown GDI object type.");
        }
    }

    /**
     * Replaces only the window origin and keeps the current width and height. It does not set
     * needsRemap.
     */
    void setWindowSize(PointF2 topLeft) {
        window = new FloatRectangle(topLeft.getX(), topLeft.getY(), window.getWidth(), window.getHeight());
    }

    /**
     * Replaces the window extent and keeps the origin. Setting needsRemap makes map mode 7 scale
     * from the window instead of using the fixed fallback.
     */
    void setWindowExtent(FloatSize size) {
        window = new FloatRectangle(window.getX(), window.getY(), size.getWidth(), size.getHeight());
        needsRemap = true;
    }

    /**
     * Stores the frame size squared to its smaller absolute side, keeping signs. Map mode 7 uses
     * this as its target size.
     */
    void applyWindowScale(FloatSize frameSize) {
        size = scaleToFit(frameSize);
    }

    /**
     * copyFields shares every reference. The world transform, page transform and clip are then
     * replaced with their own copies, so changing them on the copy leaves this context unchanged.
     */
    DeviceContext copy() {
        DeviceContext result = (DeviceContext) copyFields();
        if (worldTransform != null) {
            result.worldTransform = worldTransform.copy();
        }
        if (pageTransform != null) {
            result.pageTransform = pageTransform.copy();
        }
        if (clip != null) {
            result.clip = clip.copy();
        }
        return result;
    }

    /**
     * Horizontal offset taken from the text size. With a width of 80, the masked value 6 gives 40
     * and 2 gives 80; 0 or 4 give 0.
     */
    private float alignOffsetX(FloatSize size) {
        // horizontal alignment bits
        switch (6 & this.textAlign) {
            case 6:
                return size.getWidth() / 2.0f;
            case 2:
                return size.getWidth();
            default:
                return 0;
        }
    }

    /**
     * Vertical offset taken from the font. The masked value 0 gives the ascent and 8 gives the
     * negated descent; 0x10 or 0x18 give 0.
     */
    private float alignOffsetY(FontInfo font) {
        // vertical alignment bits
        switch (0x18 & this.textAlign) {
            case 0:
                return font.getAscent();
            case 8:
                return -font.getDescent();
            default:
                return 0;
        }
    }

    /**
     * Builds a transform whose scale factors are positive, moving any mirroring into the first
     * point instead. For example, a transform with elements [2,0,0,-3,10,-5] and a point (4,6)
     * gives the elements [2,0,0,3,10,5] and the point (4,-6).
     */
    Matrix2 computeDrawTransform(PointF2[] points, FloatSize size, FontInfo font) {
        Matrix2 transform = getFullTransform().copy();
        // The alignment offsets are prepended, so they apply in text space before the full
        // transform. The vertical offset follows the sign of the y scale so that it keeps its
        // direction when the page is flipped.
        transform.translate(-alignOffsetX(size.copy()), MathHelper.sign(transform.getScaleY()) * alignOffsetY(font), InsertMode.Prepend);

        double[] tt = transform.getElements();
        float[] dd = new float[]{
                MathHelper.sign(tt[0]),
                MathHelper.sign(tt[3]),
                MathHelper.sign(tt[4]),
                MathHelper.sign(tt[5])};

        // An offset is negated only when its axis scale is negative, so the offset moves to match
        // the mirrored point.
        dd[2] = dd[0] < 0 ? dd[2] : 1;
        dd[3] = dd[1] < 0 ? dd[3] : 1;

        // Writes back into the caller's array, so the caller draws at the mirrored point.
        points[0] = new PointF2(dd[0] * points[0].getX(), dd[1] * points[0].getY());

        Matrix2 result = new Matrix2(
                dd[0] * tt[0], tt[1],
                tt[2], dd[1] * tt[3],
                dd[2] * tt[4], dd[3] * tt[5]);

        // The angle comes from the selected GdiFont field; the FontInfo parameter supplies only
        // the ascent and descent. The rotation sign follows the mirrored y, and the pivot is the
        // point moved back by the vertical alignment offset.
        result.rotateAt(-this.font.getAngle() * MathHelper.signum(points[0].getY()), new Point2(points[0].getX(), points[0].getY() - alignOffsetY(font)), InsertMode.Prepend);
        return result;
    }

    /**
     * Sets the starting defaults. pageTransform is left as it is, which is null for a new context,
     * so it is built on first use. The pen and paint are prebuilt from the back and text colours,
     * not from the brush and pen objects.
     */
    private void reset() {
        DeviceDefaults.viewport.copyTo(window);
        bkMode = 2;
        mapMode = 8;
        textColor = Color2.White;
        backColor = Color2.Black;
        textAlign = 0;
        textCharExtra = 0;
        polyFillMode = 1;
        drawingMode = 1;
        clipMode = 13;
        pathMode = 3;
        arcDirection = 0;
        stretchMode = 1;
        saveCount = 0;
        penPosition = 0;
        stretchBltMode = 0;
        minDpi = 4;
        flags = 0x01;

        worldTransform = new Matrix2();
        clip = null;
        brush = new SignatureContext2();
        pen = new GdiBrush();

        font = new GdiFont();
        brushPaint = new Pen2(backColor);
        brushPaint.setJoinStyle(2);
        brushPaint.setEndCap(2);
        brushPaint.setStartCap(2);

        drawable = new SolidBrush2(textColor);
        fontMetrics = FontManager.getInstance().createStyle("Microsoft Sans Serif", 12.0f, 0);
        DeviceDefaults.pageSize.copyTo(size);
        needsRemap = false;
    }

    private void updatePen() {
        // hatched brushes take their background from the text colour and mode
        if (pen != null && pen.getStyle() == 2) {
            pen.setBackColor(bkMode == 2 ? this.textColor : Color2.Transparent);
        }
        // Clearing the cache makes getDrawable rebuild the paint from the current pen and colours.
        drawable = null;
    }

    /**
     * Clip mode 11 means no Pen2 at all. Otherwise the Pen2 is built from brush using
     * getTextColor, so it reflects bkMode.
     */
    Pen2 getBrushPaint() {
        if (clipMode == 11) {
            return null;
        }
        // Cached until setTextColor, setBkMode, a clip mode change or selecting a code-2 object
        // clears it.
        if (brushPaint == null) {
            brushPaint = brush.createPen(getTextColor());
        }
        return brushPaint;
    }

    /**
     * Built lazily from the selected pen with the base transform. When the pen style is 1,
     * createPaint returns null, so nothing is cached and each call asks again.
     */
    Brush2 getDrawable() {
        if (drawable == null) {
            drawable = pen.createPaint(createBaseTransform());
        }
        return drawable;
    }

    /**
     * Not cached, and it does not affect the selected pen. Unlike selectObject, it makes no null
     * or type check, so the handle must refer to a GdiBrush.
     */
    Brush2 getDrawableForHandle(int handle) {
        return ((GdiBrush)context.getRecordSink().getObject(handle)).createPaint(createBaseTransform());
    }

    /**
     * For metafile type 2, the result scales by dpi / 96, so a dpi of 192 gives 2. For other types
     * it undoes the current full scale, so a scale of 4 gives 0.25; a zero scale gives an infinite
     * factor.
     */
    private Matrix2 createBaseTransform() {
        Matrix2 transform = new Matrix2();
        switch (context.getMetafile().getType()) {
            case 2:
                float dpiScaleFactor = context.getMetafile().getDpi() / 96f;
                transform.scale(dpiScaleFactor, dpiScaleFactor, InsertMode.Prepend);
                break;
            default:
                transform.scale(1.0 / getFullTransform().getScaleX(), 1.0 / getFullTransform().getScaleY(), InsertMode.Prepend);
                break;
        }
        return transform;
    }

    GdiFont getFont() {
        return font;
    }

    /**
     * Cleared when a font is selected, so the next call measures with the new font.
     */
    FontInfo getFontMetrics() {
        if (fontMetrics == null) {
            fontMetrics = font.createFontInfo();
        }
        return fontMetrics;
    }

    FloatRectangle getWindow() {
        return window;
    }

    /**
     * With bkMode 1 it returns a colour built from 0 and the text colour; any other mode returns
     * the text colour itself.
     */
    Color2 getTextColor() {
        if (bkMode == 1) {
            return new Color2(0, textColor);
        } else {
            return textColor;
        }
    }

    /**
     * Both the pen and the paint depend on the text colour, so both caches are dropped here.
     */
    void setTextColor(Color2 color) {
        textColor = color;
        brushPaint = null;
        updatePen();
    }

    void setBkMode(int bkMode) {
        this.bkMode = bkMode;
        brushPaint = null;
        updatePen();
    }

    void setBackColor(Color2 color) {
        backColor = color;
    }

    void setTextAlign(int align) {
        textAlign = align;
    }

    /**
     * Resets the target size and needsRemap. It does not clear the cached pageTransform, which
     * changes only when computeMappingTransform runs.
     */
    void setMapMode(int mapMode) {
        this.mapMode = mapMode;
        size = DeviceDefaults.pageSize.copy();
        needsRemap = false;
    }

    void setPolyFillMode(int polyFillMode) {
        this.polyFillMode = polyFillMode;
    }

    /**
     * The pen cache is dropped only on a real change, because clip mode 11 turns the pen off in
     * getBrushPaint.
     */
    void setClipMode(int clipMode) {
        if (clipMode != this.clipMode) {
            this.clipMode = clipMode;
            brushPaint = null;
        }
    }

    int getTextCharExtra() {
        return textCharExtra;
    }

    void setTextCharExtra(int extra) {
        textCharExtra = extra;
    }

    /**
     * Builds the transform only once; later state changes take effect only after an explicit call
     * to computeMappingTransform.
     */
    private Matrix2 getMappingTransform() {
        if (pageTransform == null) {
            computeMappingTransform();
        }

        return pageTransform;
    }

    /**
     * Always starts from a new identity matrix. Fixed-unit modes use a uniform scale with y
     * negated. Mode 8 maps the window onto the renderer bounds, and mode 7 maps a square-fitted
     * window onto the stored size. Any other mode throws.
     */
    void computeMappingTransform() {
        pageTransform = new Matrix2();
        switch (mapMode) {
            case 1: // 1 to 1
                break;
            case 2: // 0.1mm
                pageTransform.scale(0.28346458077430725, -0.28346458077430725, InsertMode.Prepend);
                break;
            case 3: // 0.01mm
                pageTransform.scale(0.028346456587314606, -0.028346456587314606, InsertMode.Prepend);
                break;
            case 4: // 0.01in
                pageTransform.scale(0.7199999690055847, -0.7199999690055847, InsertMode.Prepend);
                break;
            case 5: // 0.001in
                pageTransform.scale(0.07200000435113907, -0.07200000435113907, InsertMode.Prepend);
                break;
            case 6: // 1/20pt, 1/1440in
                pageTransform.scale(0.05000000074505806, -0.05000000074505806, InsertMode.Prepend);
                break;
            // The size is divided by the square-fitted window, so both axes use the same scale
            // when size is itself square-fitted. A zero fitted side gives a scale of 0 rather than
            // a division by zero.
            case 7:
                checkViewport();
                if (needsRemap) {
                    FloatSize scaledSize = scaleToFit(window.getSize());
                    float scaleX = scaledSize.getWidth() == 0 ? 0 : size.getWidth() / scaledSize.getWidth();
                    float scaleY = scaledSize.getHeight() == 0 ? 0 : size.getHeight() / scaledSize.getHeight();
                    pageTransform.translate(-window.getX() * scaleX + context.getBounds().getX(), -window.getY() * scaleY + context.getBounds().getY(), InsertMode.Prepend);
                    pageTransform.scale(scaleX, scaleY, InsertMode.Prepend);

                } else {
                    pageTransform.scale(0.28346458077430725, -0.28346458077430725, InsertMode.Prepend);
                }
                break;
            case 8: // any size
                checkViewport();
                // For example, bounds (0,0,200,100) and window (10,0,100,50) give scales of 2 and
                // 2 and an x offset of -20. Window x 10 then maps to 10*2-20 = 0, the bounds' left
                // edge.
                float scaleX = window.getWidth() == 0 ? 0 : context.getBounds().getWidth() / window.getWidth();
                float scaleY = window.getHeight() == 0 ? 0 : context.getBounds().getHeight() / window.getHeight();
                pageTransform.translate(-window.getX() * scaleX + context.getBounds().getX(), -window.getY() * scaleY + context.getBounds().getY(), InsertMode.Prepend);
                pageTransform.scale(scaleX, scaleY, InsertMode.Prepend);
                break;
            default:
                throw new InvalidOperationException2("Unknown mapping mode.");
        }
    }

    /**
     * Both modes 7 and 8 need the renderer bounds to be non-zero in width and height.
     */
    private void checkViewport() {
        if (context.getBounds().getWidth() == 0) {
            throw new InvalidOperationException2("Viewport width is invalid.");
        } else if (context.getBounds().getHeight() == 0) {
            throw new InvalidOperationException2("Viewport height is invalid.");
        }
    }

    /**
     * The world transform is prepended to a copy of the mapping transform, so it applies first and
     * the cached page transform is never changed.
     */
    Matrix2 getFullTransform() {
        Matrix2 pageTransform = getMappingTransform().copy();
        pageTransform.multiply(worldTransform, InsertMode.Prepend);
        return pageTransform;
    }

    /**
     * Uses the smaller absolute side for both sides and keeps each sign. For example, (-300,200)
     * gives (-200,200), and a zero side gives (0,0).
     */
    private static FloatSize scaleToFit(FloatSize source) {
        float absWidth = MathHelper.abs(source.getWidth());
        float absHeight = MathHelper.abs(source.getHeight());
        float scale = absWidth < absHeight ? absWidth : absHeight;
        return new FloatSize(MathHelper.signum(source.getWidth()) * scale, MathHelper.signum(source.getHeight()) * scale);
    }

    /**
     * Created empty on first use, so callers never receive null.
     */
    RenderTask getClip() {
        if (clip == null) {
            clip = new RenderTask();
        }
        return clip;
    }

    void setClip(RenderTask clip) {
        this.clip = clip;
    }

    /**
     * Copies every field by reference; copy then replaces the transforms and clip.
     */
    protected Object copyFields() {
        DeviceContext result = new DeviceContext();
        result.flags = flags;
        result.textColor = textColor;
        result.bkMode = bkMode;
        result.clipMode = clipMode;
        result.drawable = drawable;
        result.textCharExtra = textCharExtra;
        result.clip = clip;
        result.stretchMode = stretchMode;
        result.saveCount = saveCount;
        result.context = context;
        result.polyFillMode = polyFillMode;
        result.fontMetrics = fontMetrics;
        result.drawingMode = drawingMode;
        result.arcDirection = arcDirection;
        result.needsRemap = needsRemap;
        result.pen = pen;
        result.font = font;
        result.brush = brush;
        result.mapMode = mapMode;
        result.pageTransform = pageTransform;
        result.brushPaint = brushPaint;
        result.stretchBltMode = stretchBltMode;
        result.pathMode = pathMode;
        result.textAlign = textAlign;
        result.backColor = backColor;
        result.minDpi = minDpi;
        result.penPosition = penPosition;
        result.size = size;
        result.window = window;
        result.worldTransform = worldTransform;
        return result;
    }

    /**
     * Used only by copyFields, and it skips reset so no defaults or font are loaded before the
     * fields are overwritten.
     */
    private DeviceContext() {
    }
}
