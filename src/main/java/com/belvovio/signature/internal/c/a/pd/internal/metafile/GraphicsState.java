package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Contains current graphics state
 */
public class GraphicsState implements Cloneable {
    /**
     * Source of the GDI record table, the header and the viewport bounds used throughout.
     */
    private MetafileRenderer context;

    private Rectangle2 bounds = Rectangle2.Empty.duplicate();
    private int fillType;
    private int mappingMode;
    private DrColor brushColor;
    private DrColor penColor;

    private int lineStyle;
    private int charSpacing;
    private int scale;
    private int lineSpacing;
    private int fontFlags;
    private int lineCount;
    private int rotation;
    private int tabStop;
    private int baseline;
    private int offset;

    private int leading;
    private int dashCount;

    private int precision;

    private Matrix2 transform;
    private Matrix2 worldMatrix;
    private Region2 clipRegion;
    private MetafilePen pen;
    private StrokeStyle fontObject;
    private Brush2 pathObject;
    private MetafileBrush brush;
    private MetafileFont font;
    private TextStyle textFont;

    private SizeF2 textBounds = SizeF2.Empty.duplicate();
    private boolean viewportDirty;

    GraphicsState(MetafileRenderer context) {
        this.context = context;
        initialize();
    }

    //region SizeF2 measureString(String text)

    /**
     * Measures string
     *
     * @param text String
     * @return Returns SizeF2
     */
    public SizeF2 measureString(String text) {
        SizeF2 size = getFontObject().measureString(text).duplicate();

        // Each character adds charSpacing to the width: a 50-wide, 4-character string with
        // charSpacing 2 measures 58. Height is unchanged, and empty text adds nothing.
        return new SizeF2(
                size.getWidth() + text.length() * charSpacing,
                size.getHeight());
    }

    //endregion

    //region void selectObject(int handle)

    /**
     * Select object
     *
     * @param handle int
     */
    public void selectObject(int handle) {
        // An unknown handle throws, showing the handle in decimal and hex.
        MetafileRecord obj = context.getRecords().get(handle);
        if (obj == null)
            throw new InvalidOperationException2(StringHelper.format("No Gdi object for handle {0}=0x{1:x}.",
                    new Object[]{handle, handle}));

        // Type 1 selects a brush, 2 a pen and 6 a font, each dropping its cached derived object.
        // Types 4, 10 and 11 are accepted and ignored, and any other type throws.
        switch (obj.getObjectType()) {
            case 1:
                brush = (MetafileBrush) obj;
                resetPen();
                break;
            case 2:
                pen = (MetafilePen) obj;
                // Clearing the cached stroke makes getPen rebuild it from the new pen.
                fontObject = null;
                break;
            case 4:
            case 10:
            case 11:
                break;
            case 6:
                font = (MetafileFont) obj;
                // Clearing the cached text font makes getFontObject rebuild it from the new font.
                textFont = null;
                break;
            default:
                throw new InvalidOperationException2("Unknown GDI object type.");
        }
    }

    //endregion

    //region void setWindowOrigin(FloatPoint windowOrg)

    /**
     * Sets window origin
     *
     * @param windowOrg FloatPoint
     */
    public void setWindowOrigin(FloatPoint windowOrg) {
        // Only the origin changes. The extent and the viewport dirty flag are kept.
        bounds = new Rectangle2(
                windowOrg.getX(), windowOrg.getY(),
                bounds.getWidth(),
                bounds.getHeight());
    }

    //endregion

    //region void setWindowExtent(SizeF2 windowExt)

    /**
     * Sets window extent
     *
     * @param windowExt SizeF2
     */
    public void setWindowExtent(SizeF2 windowExt) {
        bounds = new Rectangle2(
                bounds.getX(), bounds.getY(),
                windowExt.getWidth(),
                windowExt.getHeight());
        // Marks the extent as set, so mapping mode 7 scales from it instead of the fixed fallback.
        viewportDirty = true;
    }

    //endregion

    //region void moveTo(SizeF2 viewport)

    /**
     * Sets the viewport extent, equalized to the smaller of its dimensions
     *
     * @param viewport SizeF2
     */
    public void moveTo(SizeF2 viewport) {
        // Stores the viewport equalized to its smaller magnitude, with signs kept: (200, -100)
        // becomes (100, -100).
        scaleToFit(viewport.duplicate()).copyTo(textBounds);
    }

    //endregion

    GraphicsState copy() {
        // The clone is shallow, so the matrices, clip region and viewport extent are copied to keep
        // later edits out of the saved state. Pen, brush and font objects stay shared.
        GraphicsState result = (GraphicsState) cloneState();
        result.textBounds = textBounds.duplicate();
        if (transform != null) {
            result.transform = transform.deepClone();
        }
        if (worldMatrix != null) {
            result.worldMatrix = worldMatrix.deepClone();
        }
        if (clipRegion != null) {
            result.clipRegion = clipRegion.copy();
        }
        return result;
    }

    private float computeCapOffset(SizeF2 textBounds) {
        float capOffset = 0;
        // Only bits 2 and 4 count. Value 2 shifts by the full text width, 6 by half of it, and
        // anything else by nothing.
        switch (lineStyle & 6) {
            case 2:
                capOffset = textBounds.getWidth();
                break;

            case 6:
                capOffset = textBounds.getWidth() / 2;
                break;
        }
        return capOffset;
    }

    private float computeYOffset(TextStyle font) {
        float yOffset = 0;
        // Only bits 8 and 16 count. Value 0 shifts by the ascent, 8 by minus the descent, and 16
        // or 24 by nothing.
        switch (lineStyle & 0x18) {
            case 0:
                yOffset = font.getAscent();
                break;

            case 8:
                yOffset = -font.getDescent();
                break;
        }
        return yOffset;
    }

    Matrix2 computeTextMatrix(FloatPoint[] position, SizeF2 textBounds, TextStyle font) {
        Matrix2 matrix = getTransform().deepClone();
        float capOffset = computeCapOffset(textBounds.duplicate());
        float yOffset = computeYOffset(font);
        // The y shift takes the sign of M22, so it moves the same way whether or not the y axis is
        // flipped.
        matrix.translate(-capOffset, MathHelper.sign(matrix.getM22()) * yOffset, 0);

        float[] m = matrix.getElements();
        int[] signs = new int[]{
                (int) Math.signum(m[0]), (int) Math.signum(m[3]),
                (int) Math.signum(m[4]), (int) Math.signum(m[5])
        };
        // A translation sign is kept only when the scale on its axis is negative. For
        // [-2,0,0,3,10,-5] the signs become [-1,1,1,1], giving [2,0,0,3,10,-5].
        signs[2] = signs[0] < 0 ? signs[2] : 1;
        signs[3] = signs[1] < 0 ? signs[3] : 1;

        // This overwrites the caller's array element with the point mirrored on every negatively
        // scaled axis.
        position[0] = new FloatPoint(signs[0] * position[0].getX(), signs[1] * position[0].getY());
        Matrix2 textMatrix = new Matrix2(
                signs[0] * m[0], m[1], m[2], signs[1] * m[3], signs[2] * m[4], signs[3] * m[5]);

        // The rotation uses the selected metafile font's escapement, not the font parameter. It
        // turns in the direction of the y position's sign, about the point moved back by the
        // vertical offset.
        textMatrix.rotateAt(-this.font.getEscapement() * MathHelper.sign(position[0].getY()),
                new FloatPoint(
                        position[0].getX(), position[0].getY() - computeYOffset(font)), 0);
        return textMatrix;
    }

    private void initialize() {
        // Restores every default. This runs only from the constructor.
        Metafile.DEFAULT_BOUNDS.copyTo(bounds);
        fillType = 2;
        mappingMode = 8;

        brushColor = DrColor.WHITE;
        penColor = DrColor.BLACK;
        lineStyle = 0;

        charSpacing = 0;
        scale = 1;
        lineSpacing = 1;
        fontFlags = 13;
        lineCount = 3;
        rotation = 0;
        tabStop = 1;
        baseline = 0;
        offset = 0;

        leading = 0;
        dashCount = 4;

        precision = 1;

        transform = new Matrix2();
        clipRegion = null;

        pen = new MetafilePen();
        brush = new MetafileBrush();
        font = new MetafileFont();

        // A default stroke is built up front, so getPen works before any pen is selected.
        fontObject = new StrokeStyle(penColor);

        fontObject.setDashStyle(2);
        fontObject.setLineCap(2);
        fontObject.setLineJoin(2);

        pathObject = new SolidBrush2(brushColor);

        textFont = SystemFontMapper.getInstance().createFont(
                "Microsoft Sans Serif",
                12.0F,
                0);

        Metafile.DEFAULT_SIZE.copyTo(textBounds);
        viewportDirty = false;
    }

    private void resetPen() {
        // For brush type 2 the background follows the fill type: brushColor for fill type 2, empty
        // otherwise. The cached brush is always dropped.
        if (brush != null && brush.getBrushType() == 2) {
            brush.setBackgroundColor(getFillType() == 2 ? brushColor : DrColor.EMPTY);
        }
        pathObject = null;
    }

    StrokeStyle getPen() {
        // Font flags 11 yield no stroke, so callers must accept null.
        if (fontFlags == 11) {
            return null;
        }

        if (fontObject == null) {
            // Built lazily with the text color. It stays cached until a pen is selected or the
            // font flags change.
            fontObject = pen.createPen(getTextColor());
        }
        return fontObject;
    }

    Brush2 getBrush() {
        if (pathObject == null) {
            // Built lazily. It stays cached until resetPen clears it.
            pathObject = brush.createBrush(createMatrix());
        }
        return pathObject;
    }

    Brush2 getFont(int argb) {
        // Built on every call and never cached. The record at this index must be a MetafileBrush,
        // or the cast throws.
        MetafileBrush brush = (MetafileBrush) context.getRecords().get(argb);

        return brush.createBrush(createMatrix());
    }

    private Matrix2 createMatrix() {
        Matrix2 matrix = new Matrix2();
        switch (context.getHeader().getType()) {
            case 2:
                // Header type 2 scales by resolution / 96, so a resolution of 192 gives 2.
                float resolution = context.getHeader().getResolution() / 96.0f;
                matrix.scale(resolution, resolution, 0);
                break;

            default:
                // Cancels the current transform's scale. A zero M11 or M22 makes the factor
                // infinite.
                matrix.scale(1.0f / getTransform().getM11(),
                        1.0f / getTransform().getM22(), 0);
                break;
        }
        return matrix;
    }

    MetafileFont getMetafileFont() {
        return font;
    }

    TextStyle getFontObject() {
        if (textFont == null) {
            textFont = font.createFont();
        }
        return textFont;
    }

    Rectangle2 getBounds() {
        return bounds;
    }

    DrColor getTextColor() {
        if (fillType == 1) {
            // Fill type 1 returns a color built from 0 and brushColor. Any other fill type returns
            // brushColor itself.
            return new DrColor(0, brushColor);
        }
        return brushColor;
    }

    //region void setBrushColor(DrColor value)

    /**
     * Sets the color of the brush
     *
     * @param value DrColor
     */
    public void setBrushColor(DrColor value) {
        brushColor = value;
        // Drops the cached brush so the new color takes effect.
        resetPen();
    }

    //endregion

    int getFillType() {
        return fillType;
    }

    //region void setFillType(int value)

    /**
     * Sets the fill type
     *
     * @param value int
     */
    public void setFillType(int value) {
        fillType = value;
        resetPen();
    }

    //endregion

    DrColor getPenColor() {
        return penColor;
    }

    //region void setPenColor(DrColor value)

    /**
     * Sets the color of the pen
     *
     * @param value DrColor
     */
    public void setPenColor(DrColor value) {
        // Only stored. The cached stroke is not rebuilt.
        penColor = value;
    }

    //endregion

    int getLineStyle() {
        return lineStyle;
    }

    //region void setLineStyle(int value)

    /**
     * Sets the line style
     *
     * @param value int
     */
    public void setLineStyle(int value) {
        lineStyle = value;
    }

    //endregion

    int getTextBoundsWidth() {
        return mappingMode;
    }

    //region void setMappingMode(int value)

    /**
     * Sets the mapping mode
     *
     * @param value int
     */
    public void setMappingMode(int value) {
        mappingMode = value;

        // A new mapping mode discards any earlier viewport extent. The world matrix stays as it
        // was until updateMapping runs.
        Metafile.DEFAULT_SIZE.copyTo(this.textBounds);
        viewportDirty = false;
    }

    //endregion

    int getScale() {
        return scale;
    }

    //region void setScale(int value)

    /**
     * Sets the scale
     *
     * @param value int
     */
    public void setScale(int value) {
        scale = value;
    }

    //endregion

    int getLineSpacing() {
        return lineSpacing;
    }

    //region void setLineSpacing(int value)

    /**
     * Sets line spacing
     *
     * @param value int
     */
    public void setLineSpacing(int value) {
        lineSpacing = value;
    }

    //endregion

    int getFontFlags() {
        return fontFlags;
    }

    //region void setFontFlags(int value)

    /**
     * Sets the font flags
     *
     * @param value int
     */
    public void setFontFlags(int value) {
        // The cached stroke is dropped only when the value actually changes.
        if (value != fontFlags) {
            fontFlags = value;
            fontObject = null;
        }
    }

    //endregion

    int getLineCount() {
        return lineCount;
    }

    //region void setLineCount(int value)

    /**
     * Sets the line count
     *
     * @param value int
     */
    public void setLineCount(int value) {
        lineCount = value;
    }

    //endregion

    int getCharSpacing() {
        return charSpacing;
    }

    //region void setCharSpacing(int value)

    /**
     * Sets the char spacing
     *
     * @param value int
     */
    public void setCharSpacing(int value) {
        charSpacing = value;
    }

    //endregion

    int getRotation() {
        return rotation;
    }

    //region void setRotation(int value)

    /**
     * Sets the rotation
     *
     * @param value int
     */
    public void setRotation(int value) {
        rotation = value;
    }

    //endregion

    int getTabStop() {
        return tabStop;
    }

    //region void setTabStop(int value)

    /**
     * Sets the tab stop
     *
     * @param value int
     */
    public void setTabStop(int value) {
        tabStop = value;
    }

    //endregion

    int getBaseline() {
        return baseline;
    }

    //region void setBaseline(int value)

    /**
     * Sets the baseline
     *
     * @param value int
     */
    public void setBaseline(int value) {
        baseline = value;
    }

    //endregion

    int getOffset() {
        return offset;
    }

    //region void setOffset(int value)

    /**
     * Sets the offset
     *
     * @param value int
     */
    public void setOffset(int value) {
        offset = value;
    }

    //endregion

    int getLeading() {
        return dashCount;
    }

    //region void setDashCount(int value)

    /**
     * Sets the dash count
     *
     * @param value int
     */
    public void setDashCount(int value) {
        dashCount = value;
    }

    //endregion

    int getDashCount() {
        return leading;
    }

    //region void setLeading(int value)

    /**
     * Sets the leading
     *
     * @param value int
     */
    public void setLeading(int value) {
        leading = value;
    }

    //endregion

    int getPrecision() {
        return precision;
    }

    //region void setPrecision(int value)

    /**
     * Sets the precision
     *
     * @param value int
     */
    public void setPrecision(int value) {
        precision = value;
    }

    //endregion

    private Matrix2 getWorldMatrix() {
        // Built on first use. After that it changes only when updateMapping is called.
        if (worldMatrix == null)
            updateMapping();
        return worldMatrix;
    }

    //region void updateMapping()

    /**
     * Updates mapping
     */
    public void updateMapping() {
        worldMatrix = new Matrix2();

        // Mode 1 is identity, and modes 2 to 6 use fixed scales with y negated. Mode 7 equalizes
        // the axes, mode 8 scales them independently, and any other mode throws.
        switch (mappingMode) {
            case 1:
                break;

            case 2:
                worldMatrix.scale(0.28346458F, -0.28346458F, 0);

                break;

            case 3:
                worldMatrix.scale(0.028346457F, -0.028346457F, 0);

                break;

            case 4:
                worldMatrix.scale(0.71999997F, -0.71999997F, 0);

                break;

            case 5:
                worldMatrix.scale(0.072000004F, -0.072000004F, 0);

                break;

            case 6:
                worldMatrix.scale(0.05F, -0.05F, 0);

                break;

            case 7:
                // window extent equalized on both axes before mapping to the viewport
                checkViewport();
                if (viewportDirty) {
                    // Example: window (200, 100) equalizes to (100, 100). A stored viewport of
                    // (50, 80) then gives x = 0.5 and y = 0.8. A zero extent gives factor 0.
                    SizeF2 ve = scaleToFit(bounds.getSize()
                            .duplicate()).duplicate();
                    float x = ve.getWidth() == 0 ? 0 :
                            textBounds.getWidth() / ve.getWidth();
                    float y = ve.getHeight() == 0 ? 0 :
                            textBounds.getHeight() / ve.getHeight();
                    worldMatrix.translate(
                            -getBounds().getX() * x
                                    + context.getBounds().getX(),
                            -getBounds().getY() * y
                                    + context.getBounds().getY(), 0);
                    worldMatrix.scale(x, y, 0);
                    break;
                }
                // Without a set window extent, mode 7 uses the same scale as mode 2.
                worldMatrix.scale(0.28346458F, -0.28346458F, 0);

                break;

            case 8: {
                // window mapped onto the viewport with independent axis scaling
                checkViewport();
                // A window width of 1000 on a viewport of 500 gives x = 0.5. A zero window extent
                // gives factor 0 instead of dividing by zero.
                float x = bounds.getWidth() == 0 ? 0 :
                        context.getBounds().getWidth() / bounds.getWidth();
                float y = bounds.getHeight() == 0 ? 0 :
                        context.getBounds().getHeight() / bounds.getHeight();
                worldMatrix.translate(
                        -getBounds().getX() * x
                                + context.getBounds().getX(),
                        -getBounds().getY() * y
                                + context.getBounds().getY(), 0);
                worldMatrix.scale(x, y, 0);

                break;
            }

            default:
                throw new InvalidOperationException2("Unknown mapping mode.");
        }
    }

    //endregion

    private void checkViewport() {
        // A zero viewport width or height makes window-based mapping impossible, so it throws.
        if (context.getBounds().getWidth() == 0) {
            throw new InvalidOperationException2("Viewport width is invalid.");
        } else if (context.getBounds().getHeight() == 0) {
            throw new InvalidOperationException2("Viewport height is invalid.");
        }
    }

    Matrix2 getTransform() {
        // Returns a fresh matrix each call, so callers may modify it.
        Matrix2 xform = getWorldMatrix().deepClone();
        xform.multiply(this.transform, 0);
        return xform;
    }

    //region void setTransform(Matrix2 matrix)

    /**
     * Sets transform
     *
     * @param matrix Matrix2
     */
    public void setTransform(Matrix2 matrix) {
        transform = matrix;
    }

    //endregion

    //region void applyTransform(Matrix2 z, int mode)

    /**
     * Applies transform
     *
     * @param z    Matrix2
     * @param mode int
     */
    public void applyTransform(Matrix2 z, int mode) {
        // Mode 1 resets to identity and ignores z. Modes 2 and 3 multiply with order 0 or 1, and
        // mode 4 stores z itself. Any other mode is ignored.
        switch (mode) {
            case 1:
                transform = new Matrix2();
                break;

            case 2:
                transform.multiply(z, 0);
                break;

            case 3:
                transform.multiply(z, 1);
                break;

            case 4:
                setTransform(z);
                break;
        }
    }

    //endregion

    private static SizeF2 scaleToFit(SizeF2 e) {
        float x = Math.abs(e.getWidth());
        float y = Math.abs(e.getHeight());
        // The smaller magnitude goes to both axes, keeping each sign: (-30, 20) becomes (-20, 20).
        float xy = x < y ? x : y;
        float xScaled = Math.signum(e.getWidth()) * xy;
        float yScaled = Math.signum(e.getHeight()) * xy;

        return new SizeF2(xScaled, yScaled);
    }

    Region2 getPath() {
        // Creates an empty region on demand, after which hasPath returns true.
        if (clipRegion == null) {
            clipRegion = new Region2();
        }
        return clipRegion;
    }

    //region void setClipRegion(Region2 value)

    /**
     * Sets the clip region
     *
     * @param value Region2
     */
    public void setClipRegion(Region2 value) {
        clipRegion = value;
    }

    //endregion

    boolean hasPath() {
        return clipRegion != null;
    }

    protected Object cloneState() {
        try {
            // This class implements Cloneable, so clone cannot fail here. The exception is only
            // wrapped.
            return this.clone();
        } catch (CloneNotSupportedException exc) {
            throw new IllegalStateException(exc);
        }
    }

}
