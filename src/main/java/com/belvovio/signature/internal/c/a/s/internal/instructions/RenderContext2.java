package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.font2.FontManager;
import com.belvovio.signature.internal.metafile5.Metafile;
import com.belvovio.signature.internal.paths.UnitConverter;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// <summary>
/// Graphics context describing current rendering state.
/// </summary>
public class RenderContext2 implements Cloneable {
    private RectangleF2 clipRect = new RectangleF2();
    private final DrawContext drawContext;
    private final Metafile metafile;
    private RectangleF2 window = RectangleF2.EMPTY.copy();
    private int colorMode;
    private int mappingMode;
    private ArgbColor textColor;
    private ArgbColor bkColor;
    private int textAlign;
    private int textCharExtra;
    private int stretchMode;
    private int miterLimit;
    private int ropCode;
    private int strokeMode;
    private int bkMode;
    private int rasterFlags;
    private int clipFlags;
    private int arcFlags;
    private int lineFlags;
    private int pathDepth;
    private int saveDepth;
    private Matrix2 worldTransform;
    private Matrix2 pageTransform;
    private ClipBounds clipBounds;
    private WmfPen pen;
    private BlockRecord brush;
    private WmfFont font;
    private Pen2 strokePen;
    private BrushBase fillBrush;
    private TextMeasurer2 textMeasurer;
    private SizeF2 pageSize = SizeF2.EMPTY.copy();
    private boolean dirty;

    /// <summary>
    /// Initializes a new instance of the <see cref="RenderContext2" /> class.
    /// </summary>
    /// <param name="drawContext">Draw context.</param>
    /// <param name="metafileInfo">The metafile information.</param>
    public RenderContext2(DrawContext drawContext, Metafile metafileInfo) {
        if (metafileInfo == null) {
            throw new ArgumentNullException("metafileInfo");
        }

        this.drawContext = drawContext;
        this.metafile = metafileInfo;

        init();
    }

    /// <summary>
    /// Measures the string.
    /// </summary>
    /// <param name="s">The string to measure.</param>
    /// <returns>The size of the string.</returns>
    public final SizeF2 measureString(String s) {
        SizeF2 measured = getTextMeasurer().measureText(s).copy();
        return new SizeF2(measured.getWidth() + (s.length() * textCharExtra), measured.getHeight());
    }

    /// <summary>
    /// Adjust current drawing context with the drawing tool stored in the GDI Objects table by the handle.
    /// </summary>
    /// <param name="index">The handle of the object in the GDI Objects table.</param>
    public final void selectObject(int index) {
        WmfObject2 obj = drawContext.getObjectTable().getObject(index);
        if (obj == null) {
            throw new InvalidOperationException(StringHelper.format("No Gdi object for handle {0}=0x{1:x}.", new Object[]{index, index}));
        }

        switch (obj.getType()) {
        // Brush.
        case 1:
            brush = (BlockRecord) obj;
            invalidateBrush();
            break;
        // Pen.
        case 2:
            pen = (WmfPen) obj;
            strokePen = null;
            break;
        // Object types that do not change the current drawing tools.
        case 4:
        case 10:
        case 11:
            break;
        // Font.
        case 6:
            font = (WmfFont) obj;
            textMeasurer = null;
            break;
        default:
            throw new InvalidOperationException("Unknown GDI object type.");
        }
    }

    /// <summary>
    /// Set origin of logical coordinates of the window for rectangular window area.
    /// </summary>
    /// <param name="point">Point to set logical origin of the window.</param>
    public final void setWindowOrigin(PointF2 point) {
        window = new RectangleF2(point.getX(), point.getY(), window.getWidth(), window.getHeight());
    }

    /// <summary>
    /// Set logical size of the window for rectangular window area.
    /// </summary>
    /// <param name="size">Logical size of the window.</param>
    public final void setWindowExtent(SizeF2 size) {
        window = new RectangleF2(window.getX(), window.getY(), size.getWidth(), size.getHeight());
        dirty = true;
    }

    /// <summary>
    /// Override value of the page size to unlock scaling up/down.
    /// </summary>
    /// <param name="size">The new page size.</param>
    public final void applyPageSize(SizeF2 size) {
        fitSize(size.copy()).copyTo(pageSize);
    }

    /// <summary>
    /// Makes a deep copy of itself.
    /// </summary>
    /// <returns>A copy copied from the current instance.</returns>
    public final RenderContext2 copy() {
        RenderContext2 r = (RenderContext2) cloneInternal();
        r.pageSize = pageSize.copy();
        if (worldTransform != null) {
            r.worldTransform = worldTransform.copy();
        }
        if (pageTransform != null) {
            r.pageTransform = pageTransform.copy();
        }
        if (clipBounds != null) {
            r.clipBounds = clipBounds.copy();
        }

        return r;
    }

    /// <summary>
    /// Initialize default state of the graphics context.
    /// </summary>
    private void init()
    {
        window.set(Metafile.DEFAULT_BOUNDS);

        // Context attributes.
        this.colorMode = 2;
        // Anisotropic mapping (see computePageTransform).
        this.mappingMode = 8;
        this.textColor = ArgbColor.WHITE;
        this.bkColor = ArgbColor.BLACK;
        this.textAlign = 0;
        this.textCharExtra = 0;
        this.stretchMode = 1;
        this.miterLimit = 1;
        this.ropCode = 13;
        this.strokeMode = 3;
        this.bkMode = 0;
        this.rasterFlags = 1;
        this.clipFlags = 0;
        this.arcFlags = 0;
        this.lineFlags = 0;
        this.pathDepth = 4;
        this.saveDepth = 1;

        // Page stack.
        this.worldTransform = new Matrix2();
        this.clipBounds = null;

        // Objects.
        this.pen = new WmfPen();
        this.brush = new BlockRecord();
        this.font = new WmfFont();

        this.strokePen = new Pen2(bkColor);
        this.strokePen.setMiterLimit(2);
        this.strokePen.setStartCap(2);
        this.strokePen.setEndCap(2);

        this.fillBrush = new SolidBrush2(textColor);
        this.textMeasurer = FontManager.getInstance().createFont("Microsoft Sans Serif", 12.0F, 0);

        metafile.getDefaultPageSize().copyTo(pageSize);
        dirty = false;
    }

    private void invalidateBrush() {
        if (brush != null && brush.getKind() == 2) {
            brush.setSecondaryColor((getColorMode() == 2)
                    ? textColor
                    : ArgbColor.TRANSPARENT);
        }

        fillBrush = null;
    }

    /// <summary>
    /// Gets value of the stroke pen to be used to draw geometry.
    /// </summary>
    /// <remarks>
    /// Returns <c>null</c> when the raster operation code is 11.
    /// </remarks>
    public final Pen2 getStrokePen() {
        if (ropCode == 11) {
            return null;
        }

        if (this.strokePen == null) {
            this.strokePen = pen.createPen(getTextColor());
        }

        return strokePen;
    }

    /// <summary>
    /// Gets value of the fill brush to be used to process geometry.
    /// </summary>
    public final BrushBase getFillBrush() {
        if (this.fillBrush == null) {
            this.fillBrush = brush.createHandler(buildMatrix());
        }

        return fillBrush;
    }

    /// <summary>
    /// Creates a graphics brush from the GDI Object extracted by numeric handle provided.
    /// </summary>
    /// <param name="handle">The numeric handle of the GDI Object of the brush to be extracted.</param>
    /// <returns>The brush created from the GDI object.</returns>
    public final BrushBase getBrushFromHandle(int handle) {
        return ((BlockRecord) (drawContext.getObjectTable().getObject(handle))).createHandler(buildMatrix());
    }

    private Matrix2 buildMatrix() {
        Matrix2 matrix = new Matrix2();

        switch (drawContext.getMetafile().getMetafileType()) {
        case 2:
            float f = drawContext.getMetafile().getHorizontalDpi() / 96f;
            matrix.scale(f, f, 0);
            break;
        default:
            matrix.scale(1f / getCombinedTransform().getScaleX(), 1f / getCombinedTransform().getScaleY(), 0);
            break;
        }

        return matrix;
    }

    /// <summary>
    /// Gets the currently selected font.
    /// </summary>
    public final WmfFont getFont() {
        return font;
    }

    /// <summary>
    /// Gets value of the text measurer to measure size of the input string.
    /// </summary>
    public final TextMeasurer2 getTextMeasurer() {
        if (textMeasurer == null) {
            textMeasurer = font.createFont();
        }

        return textMeasurer;
    }

    /// <summary>
    /// Gets origin and extent of the logical coordinate system.
    /// </summary>
    public final RectangleF2 getWindow() {
        return window;
    }

    /// <summary>
    /// Gets color of the text drawing tool (nonvector pen) which is the same
    /// solid color of text itself.
    /// </summary>
    public final ArgbColor getTextColor() {
        ArgbColor color = textColor;

        if (colorMode == 1) {
            color = new ArgbColor(0, textColor);
        }

        return color;
    }

    /// <summary>
    /// Sets color of the text drawing tool (nonvector pen) which is the same
    /// solid color of text itself.
    /// </summary>
    /// <param name="value">Solid color for text data.</param>
    public final void setTextColor(ArgbColor value) {
        textColor = value;
        strokePen = null;

        invalidateBrush();
    }

    /// <summary>
    /// Gets a color mode defining the type of palette entries or whether it is RGB data.
    /// </summary>
    public final int getColorMode() {
        return colorMode;
    }

    /// <summary>
    /// Sets a color mode defining the type of palette entries or whether it is RGB data.
    /// </summary>
    /// <param name="colorMode">The color mode.</param>
    public final void setColorMode(int colorMode) {
        this.colorMode = colorMode;
        strokePen = null;

        invalidateBrush();
    }

    /// <summary>
    /// Gets value of the background color which is a complementary color to the <see cref="TextColor"/> color.
    /// </summary>
    public final ArgbColor getBkColor() {
        return bkColor;
    }

    /// <summary>
    /// Sets value of the background color which is a complementary color to the <see cref="TextColor"/> color.
    /// </summary>
    /// <param name="value">The background color.</param>
    public final void setBkColor(ArgbColor value) {
        bkColor = value;
    }

    /// <summary>
    /// Gets a value for text alignment used by the text writing routine.
    /// </summary>
    public final int getTextAlign() {
        return textAlign;
    }

    /// <summary>
    /// Sets a value for text alignment used by the text writing routine.
    /// </summary>
    /// <param name="value">The text align value.</param>
    public final void setTextAlign(int value) {
        textAlign = value;
    }

    /// <summary>
    /// Sets the mapping mode which defines the unit of measure
    /// used to transform page-space units into device-space units.
    /// </summary>
    public final void setMappingMode(int value) {
        mappingMode = value;

        // Reset page size to metafile metadata for strict conversion semantics.
        metafile.getDefaultPageSize().copyTo(pageSize);
        dirty = false;
    }

    /// <summary>
    /// Gets the stretch mode.
    /// </summary>
    public final int getStretchMode() {
        return stretchMode;
    }

    /// <summary>
    /// Sets the stretch mode.
    /// </summary>
    /// <param name="value">The stretch mode value.</param>
    public final void setStretchMode(int value) {
        stretchMode = value;
    }

    /// <summary>
    /// Sets the miter limit used to join graphical lines/curves.
    /// </summary>
    public final void setMiterLimit(int value) {
        miterLimit = value;
    }

    /// <summary>
    /// Gets a code defining the binary raster operation of the GDI.
    /// </summary>
    public final int getRopCode() {
        return ropCode;
    }

    /// <summary>
    /// Sets a code defining the binary raster operation of the GDI.
    /// </summary>
    /// <param name="value">A ROP2 values.</param>
    public final void setRopCode(int value) {
        if (value != ropCode) {
            ropCode = value;
            strokePen = null;
        }
    }

    /// <summary>
    /// Sets a value defining how graphic descriptions are
    /// to draw solid lines in brush or background mode.
    /// </summary>
    /// <value>The stroke mode.</value>
    public final void setStrokeMode(int value) {
        strokeMode = value;
    }

    /// <summary>
    /// Gets the text char extra.
    /// </summary>
    /// <value>The text char extra.</value>
    public final int getTextCharExtraValue() {
        return textCharExtra;
    }

    /// <summary>
    /// Sets the text char extra.
    /// </summary>
    /// <value>The text char extra.</value>
    public final void setTextCharExtraValue(int value) {
        textCharExtra = value;
    }

    /// <summary>
    /// Gets the clip rectangle.
    /// </summary>
    /// <value>The clip rectangle.</value>
    public final RectangleF2 getClipRect() {
        return clipRect.copy();
    }

    /// <summary>
    /// Sets the clip rectangle.
    /// </summary>
    /// <value>The clip rectangle.</value>
    public final void setClipRect(RectangleF2 value) {
        clipRect = value.copy();
    }

    private Matrix2 getPageTransform() {
        if (pageTransform == null) {
            computePageTransform();
        }

        return pageTransform;
    }

    /// <summary>
    /// Computes the page transform.
    /// </summary>
    public final void computePageTransform() {
        pageTransform = new Matrix2();

        switch (mappingMode) {
        // Map 1 logical unit to 1 pixel.
        case 1:
            break;
        case 2:
            pageTransform.scale(UnitConverter.getTenthMillimeterFactor(), -UnitConverter.getTenthMillimeterFactor(), 0);
            break;
        case 3:
            pageTransform.scale(UnitConverter.getHundredthMillimeterFactor(), -UnitConverter.getHundredthMillimeterFactor(),
                    0);
            break;
        case 4:
            pageTransform.scale(UnitConverter.getCentimeterFactor(), -UnitConverter.getCentimeterFactor(), 0);
            break;
        case 5:
            pageTransform.scale(UnitConverter.getMillimeterFactor(), -UnitConverter.getMillimeterFactor(), 0);
            break;
        // Multiply logical units by 1/20.
        // One logical unit is a twentieth of a printer's point (also called a twip).
        case 6:
            pageTransform.scale(0.05F, -0.05F, 0);
            break;
        // Multiply logical units by arbitrary window compatible size.
        case 7: {
            // Fit input window size to page.
            validateViewport();

            if (dirty) {
                SizeF2 fitted = fitSize(window.getSize().copy()).copy();

                float factorX = (fitted.getWidth() == 0) ? 0 : pageSize.getWidth() / fitted.getWidth();
                float factorY = (fitted.getHeight() == 0) ? 0 : pageSize.getHeight() / fitted.getHeight();

                pageTransform.translate((-window.getX() * factorX) + drawContext.getClipRect().getX(), (-window.getY() * factorY) + drawContext.getClipRect().getY(),
                        0);
                pageTransform.scale(factorX, factorY, 0);
            } else {
                pageTransform.scale(UnitConverter.getTenthMillimeterFactor(), -UnitConverter.getTenthMillimeterFactor(), 0);
            }
        }

        break;
        // Multiply logical units by arbitrary window size.
        case 8: {
            validateViewport();

            float factorX = (window.getWidth() == 0) ? 0 : drawContext.getClipRect().getWidth() / window.getWidth();
            float factorY = (window.getHeight() == 0) ? 0 : drawContext.getClipRect().getHeight() / window.getHeight();

            pageTransform.translate((-window.getX() * factorX) + drawContext.getClipRect().getX(), (-window.getY() * factorY) + drawContext.getClipRect().getY(),
                    0);
            pageTransform.scale(factorX, factorY, 0);
        }

        break;
        default:
            throw new InvalidOperationException("Unknown mapping mode.");
        }
    }

    private void validateViewport() {
        if (drawContext.getClipRect().getWidth() == 0) {
            throw new InvalidOperationException("Viewport width is invalid.");
        }

        if (drawContext.getClipRect().getHeight() == 0) {
            throw new InvalidOperationException("Viewport height is invalid.");
        }
    }

    /// <summary>
    /// Gets the transform to convert from logical units to device units.
    /// </summary>
    public final Matrix2 getCombinedTransform()
    {
        Matrix2 matrix = getPageTransform().copy();
        matrix.multiply(worldTransform, 0);

        return matrix;
    }

    /// <summary>
    /// Sets the world transform.
    /// </summary>
    /// <param name="value">The matrix describing the world transformation.</param>
    public final void setWorldTransform(Matrix2 value) {
        worldTransform = value;
    }

    /// <summary>
    /// Modifies the current world transformation for a drawing operation.
    /// </summary>
    /// <param name="value">The matrix provided by the operation.</param>
    /// <param name="modeCode">The code of the modification to apply.</param>
    public final void modifyWorldTransform(Matrix2 value, int modeCode) {
        switch (modeCode) {
        // Resets the current world transformation matrix to the identity matrix.
        case 1: {
            worldTransform = new Matrix2();
        }

        break;
        // Multiplies the current world transformation matrix by the matrix data
        // that the operation provides.
        case 2: {
            worldTransform.multiply(value, 0);
        }

        break;
        // Multiplies the current world transformation matrix by the matrix data
        // that the operation provides, in the other order.
        case 3: {
            worldTransform.multiply(value, 1);
        }

        break;
        // Sets the current world transformation matrix to the matrix data provided.
        case 4: {
            setWorldTransform(value);
        }

        break;
        default:
            break;
        }
    }

    private static SizeF2 fitSize(SizeF2 size) {
        float absWidth = MathUtil.abs(size.getWidth());
        float absHeight = MathUtil.abs(size.getHeight());

        float minSide = (absWidth < absHeight) ? absWidth : absHeight;

        float width = MathUtil.sign(size.getWidth()) * minSide;
        float height = MathUtil.sign(size.getHeight()) * minSide;

        return new SizeF2(width, height);
    }

    /// <summary>
    /// Gets the clip bounds for both vector and raster data.
    /// </summary>
    /// <value>The clip bounds.</value>
    public final ClipBounds getClipBounds() {
        if (clipBounds == null) {
            clipBounds = new ClipBounds();
        }

        return clipBounds;
    }

    /// <summary>
    /// Sets the clip bounds for both vector and raster data.
    /// </summary>
    /// <param name="value">The clip bounds.</param>
    public final void setClipBounds(ClipBounds value) {
        clipBounds = value;
    }

    /// <summary>
    /// Gets a value indicating whether this instance has custom clip bounds.
    /// </summary>
    /// <value><c>true</c> if this instance has clip bounds; otherwise, <c>false</c>.</value>
    public final boolean hasClipBounds() {
        return clipBounds != null;
    }

    protected Object cloneInternal() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
