/*
 * Keeps the drawing state of an HPGL-style graphics context built on a PCL composer: the pen
 * table, the fill pattern, raster patterns, two fonts, the scaling window and the matrix that maps
 * user units to page points. Subclasses supply text output, movement and path filling, and read
 * this state through applyPaint, getFillWidth and the transform. The usual order is that the
 * anchor and box sizes are set, applyScale derives the bounds and the start and end points,
 * setGraphicsMode or setDefaultGraphicsMode derive scaleX and scaleY, and applyTransform rebuilds
 * the matrix and remaps the tracked points. Setters that change scaling, rotation, palette, pen
 * width or visibility clear cachedClipPath, so a saved dash style cannot be restored across such a
 * change.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorTableWhiteFirst;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Style;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.FontHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.UnpackedRasterWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * G is the element type of items and of target, and S is the element type of subPaths. Neither
 * type is inspected here; both are only stored and handed back.
 */
public abstract class GraphicsBase<G, S> implements GraphicsContext {
    protected int mode = 0;
    protected Rectangle2D clipRect;
    protected Rectangle2D bounds;
    protected Point2D.Float startPoint;
    protected Point2D.Float endPoint;
    protected Point2D.Float baseOrigin;
    protected Point2D.Float cornerPoint;
    protected Rectangle2D clipBounds;
    /**
     * Holds the matrix last built by applyTransform. The next call inverts it to bring the points
     * back into user units, so it must stay invertible or that call throws a RuntimeException.
     */
    protected Matrix2 transform = new Matrix2();
    protected G target;
    protected FilterSettings pattern;
    protected ShadingTable lineStyle;
    protected SolidBrush2 solidFill = new SolidBrush2();
    /**
     * fill is the pattern that applyPaint uses in paint modes 2 and 3. setTextPosition falls back
     * to solidFill when a raster or user-defined pattern is missing or is an image mask.
     */
    protected BasePattern fill = solidFill;
    protected BasePattern activeFill = solidFill;
    protected int paintMode = 0;
    protected int penIndex = 0;
    /**
     * Raster fills keyed by pattern id. drawImage writes them and setTextPosition reads them for
     * the RASTER brush type.
     */
    protected Map<Integer, RasterPattern> rasterPatterns = new HashMap<Integer, RasterPattern>();
    protected Point2D.Float position = new Point2D.Float(0.0f, 0.0f);
    /**
     * clipPath is the active dash style. cachedClipPath is a clone of the previous style, which
     * setPenStyle can restore for pattern index 99.
     */
    protected DashPattern clipPath;
    protected DashPattern cachedClipPath;
    protected PdfDocument palette = new PdfDocument();
    protected DrawState font;
    protected DrawState fallbackFont;
    protected boolean visible = true;
    protected char symbolChar;
    protected Point2D.Float currentPoint;
    protected Point2D.Float lastPoint;
    /**
     * setMode derives these from the paper size, and applyTransform rotates about (xOrigin,
     * yOrigin).
     */
    float xOrigin;
    float yOrigin;
    float halfWidth;
    protected TextLayout2<? extends GraphicsBase> subPainter;
    protected Point2D.Float anchor;
    /**
     * A value of -1 marks a size as unset. applyScale applies the boxWidth/refWidth and
     * boxHeight/refHeight ratios only when the reference size is not -1.
     */
    protected float boxWidth = -1.0f;
    protected float boxHeight = -1.0f;
    protected float refWidth = -1.0f;
    protected float refHeight = -1.0f;
    protected int rotation;
    /**
     * Per-unit factors that go into the transform scale. resetState restores this starting value,
     * applyScale multiplies it by the box ratio, and setMode can make unitY negative.
     */
    protected float unitX = 0.070866145f;
    protected float unitY = 0.070866145f;
    protected float scaleX = 1.0f;
    protected float scaleY = 1.0f;
    protected boolean patternActive = false;
    protected boolean pathOpen = false;
    protected boolean pathClosed = false;
    protected boolean charMode = false;
    protected boolean antialiased = false;
    protected boolean locked = false;
    protected boolean hpglFlag = false;
    protected boolean labelEnabled = true;
    /**
     * applyFillFlags does nothing while this keeps its starting value of 252.
     */
    protected int cursorAngle = 252;
    protected GraphicsState renderContext;
    protected List<S> subPaths = new ArrayList<S>();
    protected List<G> items = new ArrayList<G>();

    private PclComposer composer;

    /**
     * composer has to be assigned before resetState runs, because resetState asks the composer's
     * font factory for the two default fonts.
     */
    public GraphicsBase(final PclComposer composer) {
        this.composer = composer;
        this.resetState();
        this.font = new DrawState(composer.getFontFactory().createFont("Courier New", 11.5f, 0));
        this.fallbackFont = new DrawState(composer.getFontFactory().createFont("Courier New", 11.5f, 0));
        DashPattern.resetPatterns();
    }

    /**
     * Resets the pens, fill, shared colour table, position, palette, fonts, unit factors, raster
     * patterns and both lists. It leaves mode, the box sizes, the scales, the transform and the
     * dash styles unchanged.
     */
    private void resetState() {
        this.solidFill = new SolidBrush2();
        this.fill = this.solidFill;
        // lineStyle and renderContext receive the same colour table instance, so both see the same
        // table until setBlendMode or setShading replaces one of them.
        final ColorTableWhiteFirst colorSpace = new ColorTableWhiteFirst();
        this.lineStyle = new ShadingTable(colorSpace);
        (this.renderContext = new GraphicsState(1)).setColorSpace(colorSpace);
        this.position = new Point2D.Float(0.0f, 0.0f);
        this.palette = new PdfDocument();
        this.font = new DrawState(this.composer.getFontFactory().createFont("Courier New", 11.5f, 0));
        this.fallbackFont = new DrawState(this.composer.getFontFactory().createFont("Courier New", 11.5f, 0));
        this.unitX = 0.070866145f;
        this.unitY = 0.070866145f;
        this.rasterPatterns = new HashMap<Integer, RasterPattern>();
        this.subPaths = new GenericList<S>();
        this.items = new GenericList<G>();
    }

    /**
     * Starts from the user origin. applyTransform and setPenStyle dereference currentPoint, so
     * beginPath or setCurrentPoint has to run before them.
     */
    @Override
    public void beginPath() {
        this.currentPoint = new Point2D.Float(0.0f, 0.0f);
        this.resetState();
    }

    @Override
    public void setDash(final boolean antialias, final float[] dashPattern) {
        this.antialiased = antialias;
    }

    @Override
    public void setDashArray(final float[] dash) {
    }

    @Override
    public abstract void showText(final String p0);

    @Override
    public abstract void moveTo(final float p0, final float p1);

    @Override
    public abstract void fillPath();

    /**
     * true selects font and false selects fallbackFont. setPattern writes the same pair with the
     * same flag meaning.
     */
    @Override
    public DrawState createPattern(final boolean textKnockout) {
        if (textKnockout) {
            return this.font;
        }
        return this.fallbackFont;
    }

    @Override
    public void setPattern(final DrawState drawState, final boolean textKnockout) {
        if (textKnockout) {
            this.font = drawState;
        } else {
            this.fallbackFont = drawState;
        }
    }

    /**
     * closePath and strokePath toggle visible, which isDrawing reports and applyScaleToBounds uses
     * to pick the font it resizes.
     */
    @Override
    public void closePath() {
        this.visible = true;
    }

    @Override
    public void strokePath() {
        this.visible = false;
    }

    @Override
    public boolean isDrawing() {
        return this.visible;
    }

    @Override
    public abstract FontHelper getFontHelper();

    /**
     * Mode above 1 makes unitY negative, and lowering the mode later does not undo it. For a 612 x 792
     * page, halfWidth is 90, xOrigin 306 and yOrigin -396; applyTransform rotates about that
     * point.
     */
    public void setMode(final int mode) {
        this.mode = mode;
        // Math.abs makes repeated calls keep unitY negative instead of flipping its sign each
        // time.
        if (mode > 1) {
            this.unitY = -Math.abs(this.unitY);
        }
        // The paper size is read again on every call, so the rotation centre follows the current
        // page.
        final float width = this.composer.getPageContext().getPaperSize().getWidth();
        final float height = this.composer.getPageContext().getPaperSize().getHeight();
        this.halfWidth = Math.abs(height - width) / 2.0f;
        this.xOrigin = width / 2.0f;
        this.yOrigin = -height / 2.0f;
    }

    @Override
    public List<G> getItems() {
        return this.items;
    }

    /**
     * Empties whichever list setSubPaths last installed, then marks the path as open and not yet
     * closed. restoreState and saveState change those two flags afterwards.
     */
    @Override
    public void clipPath() {
        this.subPaths.clear();
        this.pathOpen = true;
        this.pathClosed = false;
    }

    @Override
    public void restoreState() {
        this.pathClosed = true;
    }

    @Override
    public void saveState() {
        this.pathOpen = false;
    }

    @Override
    public void showChar(final char charCode) {
        this.charMode = true;
        this.symbolChar = charCode;
    }

    @Override
    public void endText() {
        this.charMode = false;
    }

    @Override
    public void setFont(final boolean italic, final FontSelection fontSelection) {
    }

    @Override
    public void arcTo(final float angle, final float sweepAngle, final boolean useCurrentPoint, final boolean forceMoveTo) {
    }

    @Override
    public void curveTo(final float x1, final float y1, final float x2, final boolean absolutePositioning) {
    }

    @Override
    public void lineTo(final float x, final float y) {
    }

    @Override
    public void addRectangle(final float x, final float y, final float width, final float height, final boolean absolutePositioning) {
    }

    @Override
    public void addBezier(final float x2, final float y3, final float x3, final float y4, final float x4, final boolean absolutePositioning) {
    }

    @Override
    public void setTransform(final float[] matrix, final boolean xy) {
    }

    /**
     * Requires anchor, boxWidth and boxHeight to be set beforehand. For example, boxWidth 400 with
     * refWidth 800 halves unitX. Start and end points that already exist are kept, and only null
     * ones get defaults.
     */
    protected void applyScale() {
        if (this.refWidth != -1.0f) {
            this.unitX *= this.boxWidth / this.refWidth;
        }
        if (this.refHeight != -1.0f) {
            this.unitY *= this.boxHeight / this.refHeight;
        }
        // baseOrigin is the anchor moved by boxHeight along y, and it is the translation base that
        // applyTransform uses.
        this.baseOrigin = new Point2D.Float(this.anchor.x, this.anchor.y + this.boxHeight);
        this.cornerPoint = new Point2D.Float(this.anchor.x + this.boxWidth, this.anchor.y);
        if (this.mode < 2) {
            if (this.startPoint == null) {
                this.startPoint = new Point2D.Float(0.0f, 0.0f);
            }
            if (this.endPoint == null) {
                this.endPoint = new Point2D.Float(this.boxWidth, this.boxHeight);
            }
            // In user units the bounds are the box divided by the unit factors: boxWidth 100 with
            // unitX 0.5 gives a width of 200.
            this.bounds = new Rectangle2D.Float(0.0f, 0.0f, this.boxWidth / this.unitX, this.boxHeight / this.unitY);
        } else {
            if (this.startPoint == null) {
                this.startPoint = new Point2D.Float(0.0f, this.boxHeight);
            }
            if (this.endPoint == null) {
                this.endPoint = new Point2D.Float(this.boxWidth, 0.0f);
            }
            // For mode 2 and above the y range is reversed: the start sits at boxHeight and the
            // end at 0, so the bounds start at boxHeight/unitY and have zero height.
            this.bounds = new Rectangle2D.Float(0.0f, this.boxHeight / this.unitY, this.boxWidth / this.unitX, 0.0f);
        }
    }

    protected void applyTransform() {
        // Undo the previous transform before building the new one
        final AffineTransform transformRun = new AffineTransform(this.transform.getM00(), this.transform.getM10(), this.transform.getM01(), this.transform.getM11(), this.transform.getM02(), this.transform.getM12());
        try {
            transformRun.invert();
        } catch (NoninvertibleTransformException e) {
            throw new RuntimeException(e);
        }
        final Point2D.Float dest = new Point2D.Float();
        transformRun.transform(this.currentPoint, dest);
        this.currentPoint = dest;
        if (this.lastPoint != null) {
            final Point2D.Float lastDest = new Point2D.Float();
            transformRun.transform(this.lastPoint, lastDest);
            this.lastPoint = lastDest;
        }
        // With a clipRect, a negative minimum moves the origin so that negative user coordinates
        // land inside the box. For example, minX -100 with unitX 0.5 and scaleX 1 adds 50 to
        // xOffset. Without a clipRect, negative start coordinates are clamped to 0.
        float xOffset = this.startPoint.x;
        float yOffset = this.startPoint.y;
        if (this.clipRect != null) {
            if (this.clipRect.getMinX() < 0.0) {
                xOffset -= (float)this.clipRect.getMinX() * this.unitX * this.scaleX;
            }
            if (this.clipRect.getMinY() < 0.0) {
                yOffset -= (float)this.clipRect.getMinY() * this.unitY * this.scaleY;
            }
        } else {
            if (this.startPoint.x < 0.0f) {
                xOffset = 0.0f;
            }
            if (this.startPoint.y < 0.0f) {
                yOffset = 0.0f;
            }
        }
        final float translateX = this.baseOrigin.x + xOffset;
        final float translateY = this.baseOrigin.y - yOffset;
        final float scaleX = this.unitX * this.scaleX;
        // The y scale is negated so that user y grows in the direction opposite to page y.
        final float scaleY = -this.unitY * this.scaleY;
        // The rotation about (xOrigin, yOrigin) is built first, then the translation is combined
        // in with multiply and the scale with concat. Changing this order changes where rotated
        // content lands.
        final Matrix2 m = new Matrix2();
        m.rotate(-this.rotation, new FloatPoint(this.xOrigin, this.yOrigin));
        final Matrix2 translationMatrix = new Matrix2();
        translationMatrix.translate(translateX, translateY);
        m.multiply(translationMatrix, 1);
        final Matrix2 scaleMatrix = new Matrix2();
        scaleMatrix.scale(scaleX, scaleY);
        m.concat(scaleMatrix);
        // currentPoint was moved back into user units above, so mapping it through the new matrix
        // keeps it at the same logical position under the new scaling.
        this.currentPoint = FloatPoint.toPoint2D(m.transform(new FloatPoint(this.currentPoint.x, this.currentPoint.y)));
        if (this.lastPoint != null) {
            this.lastPoint = FloatPoint.toPoint2D(m.transform(new FloatPoint(this.lastPoint.x, this.lastPoint.y)));
        }
        this.transform = m;
    }

    /**
     * Sets the scaling window from P1/P2-style values. A mode below -1 ignores the call, and a
     * null array resets the window to the full box.
     */
    public void applyMatrix(final float[] customMatrix, final boolean percentageValues) {
        if (this.mode < -1) {
            return;
        }
        // The old fill width and window are captured before any change, so that applyScaleToBounds
        // can compute ratios of new to old.
        final float screenSize = this.getFillWidth();
        final Rectangle2D boundsRect = this.getClipBounds();
        if (customMatrix == null) {
            this.startPoint = new Point2D.Float(0.0f, 0.0f);
            this.endPoint = new Point2D.Float(this.boxWidth, this.boxHeight);
        } else {
            // A single value is ignored. A third value on its own is also ignored, because the end
            // point is read only when four or more values are given.
            if (customMatrix.length < 2) {
                return;
            }
            final float deltaX = this.endPoint.x - this.startPoint.x;
            final float deltaY = this.endPoint.y - this.startPoint.y;
            // Percentages are of the box size: boxWidth 400 with a value of 25 gives x = 100. With
            // two or three values, the previous extent (deltaX, deltaY) is kept and the end point
            // moves with the start.
            if (percentageValues) {
                this.startPoint.x = this.boxWidth * customMatrix[0] / 100.0f;
                this.startPoint.y = this.boxHeight * customMatrix[1] / 100.0f;
                if (customMatrix.length > 3) {
                    this.endPoint.x = this.boxWidth * customMatrix[2] / 100.0f;
                    this.endPoint.y = this.boxHeight * customMatrix[3] / 100.0f;
                } else {
                    this.endPoint.x = this.startPoint.x + deltaX;
                    this.endPoint.y = this.startPoint.y + deltaY;
                }
            } else {
                // Absolute values go through PCLCalculator.toPixels instead of the box-percentage
                // arithmetic.
                this.startPoint.x = PCLCalculator.toPixels(customMatrix[0]);
                this.startPoint.y = PCLCalculator.toPixels(customMatrix[1]);
                if (customMatrix.length > 3) {
                    this.endPoint.x = PCLCalculator.toPixels(customMatrix[2]);
                    this.endPoint.y = PCLCalculator.toPixels(customMatrix[3]);
                } else {
                    this.endPoint.x = this.startPoint.x + deltaX;
                    this.endPoint.y = this.startPoint.y + deltaY;
                }
            }
        }
        this.cachedClipPath = null;
        this.applyScaleToBounds(screenSize, boundsRect);
    }

    /**
     * The size is signed. With the mode-2 defaults from applyScale, start (0, boxHeight) and end
     * (boxWidth, 0), the height is -boxHeight.
     */
    public Rectangle2D getClipBounds() {
        return new Rectangle2D.Float(this.startPoint.x, this.startPoint.y, this.endPoint.x - this.startPoint.x, this.endPoint.y - this.startPoint.y);
    }

    /**
     * A null matrix copies the full bounds. Otherwise the values are read as x1, y1, x2, y2, so at
     * least four entries are needed, and the result is intersected with bounds.
     */
    @Override
    public void setTextMatrix(final float[] matrix) {
        if (matrix == null) {
            this.clipBounds = (Rectangle2D.Float)this.bounds.clone();
        } else {
            this.clipBounds = new Rectangle2D.Float(matrix[0], matrix[1], matrix[2] - matrix[0], matrix[3] - matrix[1]);
            this.clipBounds = this.clipBounds.createIntersection(this.bounds);
        }
    }

    /**
     * Returns clipBounds, the window set by setTextMatrix or setBounds, not the bounds field.
     */
    public Rectangle2D getBounds() {
        return this.clipBounds;
    }

    public void setBounds(final Rectangle2D bounds) {
        this.clipBounds = bounds;
    }

    public G getTarget() {
        return this.target;
    }

    public void setTarget(final G target) {
        this.target = target;
    }

    /**
     * Points the pen table at the current render context's colour space on every call, so the
     * table follows a swap made by setBlendMode.
     */
    public ShadingTable getShading() {
        if (this.lineStyle != null) {
            this.lineStyle.setSource(this.renderContext.getColorSpace());
        }
        return this.lineStyle;
    }

    public void setShading(final ShadingTable colorSpace) {
        this.lineStyle = colorSpace;
    }

    /**
     * Without useColorSpace, an enabled table treats value as a percentage of the fill width: 0.5
     * with width 1000 gives 5. Otherwise PCLCalculator.toLineWidth converts value. With
     * useColorSpace the width is fixed at 0.1 percent of the fill width, or at ADJUSTED_THRESHOLD.
     */
    public void setLineStyle(final float value, final int index, final boolean useColorSpace) {
        float lineWidth;
        if (!useColorSpace) {
            if (this.lineStyle.isEnabled()) {
                lineWidth = value * this.getFillWidth() / 100.0f;
            } else {
                lineWidth = PCLCalculator.toLineWidth(value);
            }
        } else if (this.lineStyle.isEnabled()) {
            lineWidth = 0.1f * this.getFillWidth() / 100.0f;
        } else {
            lineWidth = ShadingTable.ADJUSTED_THRESHOLD;
        }
        // An index of -1 applies the width to every pen in the table.
        if (index == -1) {
            this.lineStyle.fillValues(lineWidth);
        } else {
            this.lineStyle.setValue(lineWidth, index);
        }
        // A hatch brush follows the new width unless pen 0 is being set.
        if (this.fill instanceof HatchBrush2 && index != 0) {
            ((HatchBrush2)this.fill).setPenWidth(lineWidth);
        }
        this.cachedClipPath = null;
    }

    public BasePattern getPatternFill() {
        return this.fill;
    }

    /**
     * Chooses the fill for a brush type code. Codes below 3 give a new solid brush, and an
     * unmatched code of 3 or more keeps the current fill but still gets the colour and origin set
     * below.
     */
    public void setTextPosition(final int brushType, final float param1, final float param2) {
        if (brushType < 3) {
            this.fill = new SolidBrush2();
        } else if (brushType == BrushType2.HATCHING.getCode() || brushType == BrushType2.CROSS_HATCH.getCode()) {
            float lineWidth = 0.0f;
            boolean smooth = false;
            // A spacing of zero or below defaults to 1 percent of the fill width and marks the
            // fill smooth, which lets applyScaleToBounds rescale the spacing when the window
            // changes.
            if (param1 < 0.0f || param1 == 0.0f) {
                lineWidth = this.getFillWidth() / 100.0f;
                smooth = true;
            } else {
                lineWidth = param1 * this.unitX * Math.abs(this.scaleX);
            }
            if (brushType == BrushType2.HATCHING.getCode()) {
                // The current pen width is divided by |scaleX| so the hatch lines keep their width
                // under the user scale.
                this.fill = new HatchingPattern(lineWidth, param2, this.lineStyle.getValue(this.lineStyle.getIndex()) / Math.abs(this.scaleX));
            } else {
                this.fill = new CrossHatchPattern(lineWidth, param2, this.lineStyle.getValue(this.lineStyle.getIndex()) / Math.abs(this.scaleX));
            }
            this.fill.setSmooth(smooth);
            this.fill.setReflect(this.patternActive);
        } else if (brushType == BrushType2.SHADING.getCode()) {
            this.fill = ShadingFactory.createShading((int)param1);
        } else if (brushType == BrushType2.RASTER.getCode()) {
            // A missing raster pattern, or one flagged as an image mask by drawImage, falls back
            // to the solid fill.
            final RasterPattern rasterPattern = this.rasterPatterns.get((int)param1);
            if (rasterPattern != null) {
                if (rasterPattern.isImageMask()) {
                    this.fill = this.solidFill;
                } else {
                    this.fill = rasterPattern;
                }
            } else {
                this.fill = this.solidFill;
            }
        } else if (brushType == BrushType2.PCL_CROSS_HATCH_PATTERN.getCode()) {
            this.fill = PclPatternFactory.createPattern((int)param1);
        } else if (brushType == BrushType2.PCL_USER_DEFINED.getCode()) {
            final RasterPattern pattern = this.composer.getResources().getPattern((int)param1);
            if (pattern != null) {
                this.fill = pattern;
            } else {
                this.fill = this.solidFill;
            }
        }
        // The fill takes its colour from the current pen and a clone of position, so a later
        // translate does not move the origin of a fill created earlier.
        this.fill.setContent(this.getPenKind(this.lineStyle.getIndex()));
        this.fill.setOrigin((Point2D.Float)this.position.clone());
    }

    /**
     * Acts only when labelEnabled is false and cursorAngle is not 252. Stretch is turned on,
     * cursorAngle 90 also turns on repeat, and cursorAngle 240 turns stretch back off.
     */
    protected void applyFillFlags(final BasePattern fill) {
        if (!this.labelEnabled && this.cursorAngle != 252) {
            fill.setStretch(true);
            if (this.cursorAngle == 90) {
                fill.setRepeat(true);
            } else if (this.cursorAngle == 240) {
                fill.setStretch(false);
            }
        }
    }

    /**
     * Id 1 with a negative size or format, or with no data, only marks pattern 1 as an image mask,
     * creating it if needed. Any other call unpacks the data and replaces the stored pattern.
     */
    public void drawImage(final int i, final int scaledWidth, final int format, final byte[] data) {
        if (i == 1 && (scaledWidth < 0 || format < 0 || data == null || data.length == 0)) {
            RasterPattern ip = this.rasterPatterns.get(i);
            if (ip == null) {
                ip = new RasterPattern(BrushType2.RASTER, i);
                this.rasterPatterns.put(i, ip);
            }
            ip.setImageMask(true);
        } else {
            final Object[] bd = UnpackedRasterWriter.unpack(data, scaledWidth, format);
            final byte[] bytes = TypeConverter.castTo(bd[0], byte[].class);
            final int bpp = TypeConverter.castNumber(bd[1], int.class).intValue();
            // The width in pixels comes from the unpacked byte count and the bits per pixel: 32
            // bytes at 1 bpp give 256, and at 8 bpp give 32.
            final int originalWidth = 8 * bytes.length / bpp;
            final RasterPattern ip = new RasterPattern(BrushType2.RASTER, i, originalWidth, bpp, bytes);
            this.rasterPatterns.put(i, ip);
        }
    }

    public Point2D.Float getPosition() {
        return this.position;
    }

    /**
     * Sets the position outright instead of adding an offset to it.
     */
    public void translate(final float x, final float y) {
        this.position.x = x;
        this.position.y = y;
    }

    public boolean isAntiAlias() {
        return this.labelEnabled;
    }

    public void setAntiAlias(final boolean antiAlias) {
        this.labelEnabled = antiAlias;
    }

    public int getOpacity() {
        return this.cursorAngle;
    }

    public void setOpacity(final int opacity) {
        this.cursorAngle = opacity;
    }

    /**
     * Stores the paint mode and pen number that applyPaint reads.
     */
    public void setPosition(final int paintType, final int pen) {
        this.paintMode = paintType;
        this.penIndex = pen;
    }

    public int getPaintMode() {
        return this.paintMode;
    }

    public int getPenIndex() {
        return this.penIndex;
    }

    /**
     * Mode 1 strokes with penIndex, or makes the shape invisible for pen 0. Mode 2 fills with the
     * fill colour. Mode 3 fills and also strokes when the pen is not 0. Mode 0 and any other value
     * fill with the current pen colour and stroke when the pen is not 0.
     */
    protected void applyPaint(final DrawState drawState) {
        switch (this.paintMode) {
            case 1: {
                if (this.penIndex != 0) {
                    drawState.setStrokeColor(this.getPenKind(this.penIndex));
                    drawState.setStrokeWidth(this.lineStyle.getValue(this.penIndex));
                    drawState.setStyle(Style.STROKE);
                    break;
                }
                drawState.setStyle(Style.INVISIBLE);
                break;
            }
            case 2: {
                drawState.setColor(this.fill.getColor());
                drawState.setStyle(Style.FILL);
                break;
            }
            case 3: {
                drawState.setColor(this.fill.getColor());
                if (this.penIndex != 0) {
                    drawState.setStrokeColor(this.getPenKind(this.penIndex));
                    drawState.setStrokeWidth(this.lineStyle.getValue(this.penIndex));
                    drawState.setStyle(Style.FILL_STROKE);
                    break;
                }
                drawState.setStyle(Style.FILL);
                break;
            }
            case 0:
            default: {
                drawState.setColor(this.getPenKind(this.lineStyle.getIndex()));
                if (this.penIndex != 0) {
                    drawState.setStrokeColor(this.getPenKind(this.penIndex));
                    drawState.setStrokeWidth(this.lineStyle.getValue(this.penIndex));
                    drawState.setStyle(Style.FILL_STROKE);
                    break;
                }
                drawState.setStyle(Style.FILL);
                break;
            }
        }
    }

    protected FontSpec getCurrentEntry() {
        return this.lineStyle.getEntry(this.lineStyle.getIndex());
    }

    /**
     * Looks up the pen table entry at the given index. applyPaint and setTextPosition use it as a
     * colour source.
     */
    protected FontSpec getPenKind(final int value) {
        return this.lineStyle.getEntry(value);
    }

    public DashPattern getPenStyle() {
        return this.clipPath;
    }

    public void setPenStyle(final DashPattern pathStyle) {
        // Pattern index 99 restores the previously saved style when the pen has not moved
        if (this.clipPath != null) {
            this.cachedClipPath = (DashPattern)this.clipPath.clone();
        } else if (pathStyle == null || pathStyle.getPatternIndex() != 99) {
            this.cachedClipPath = null;
        }
        if (pathStyle != null) {
            if (pathStyle.getPatternIndex() == 99 && this.clipPath == null && this.currentPoint.equals(this.lastPoint)) {
                if (this.cachedClipPath != null) {
                    this.clipPath = (DashPattern)this.cachedClipPath.clone();
                } else {
                    this.clipPath = null;
                }
            } else {
                this.clipPath = pathStyle;
                this.cachedClipPath = null;
            }
        } else {
            // Recording the current point here lets a later pattern 99 tell whether the pen has
            // moved since the style was cleared.
            this.clipPath = null;
            this.lastPoint = (Point2D.Float)this.currentPoint.clone();
        }
    }

    public PdfDocument getColorSpace() {
        return this.palette;
    }

    public void setColorSpace(final PdfDocument colorSpace) {
        this.palette = colorSpace;
        this.cachedClipPath = null;
    }

    public char getCharacter() {
        return this.symbolChar;
    }

    public void setCharacter(final char symbol) {
        this.symbolChar = symbol;
    }

    public Point2D.Float getCurrentPoint() {
        return this.currentPoint;
    }

    public void setCurrentPoint(final Point2D.Float currentPoint) {
        this.currentPoint = currentPoint;
    }

    public TextLayout2<? extends GraphicsBase> getSubPainter() {
        return this.subPainter;
    }

    public Point2D.Float getStartPoint() {
        return this.anchor;
    }

    /**
     * The point is cloned so that later changes by the caller do not move the anchor.
     */
    public void setStartPoint(final Point2D.Float startPoint) {
        this.anchor = (Point2D.Float)startPoint.clone();
    }

    public float getCharSpacing() {
        return this.boxWidth;
    }

    public void setCharSpacing(final float charSpacing) {
        this.boxWidth = charSpacing;
    }

    public float getWordSpacing() {
        return this.boxHeight;
    }

    public void setWordSpacing(final float wordSpacing) {
        this.boxHeight = wordSpacing;
    }

    public float getHorizontalScale() {
        return this.refWidth;
    }

    public void setHorizontalScale(final float horizontalScale) {
        this.refWidth = horizontalScale;
    }

    public float getLeading() {
        return this.refHeight;
    }

    public void setLeading(final float leading) {
        this.refHeight = leading;
    }

    public int getRenderMode() {
        return this.rotation;
    }

    /**
     * Accepts only multiples of 90, negative ones included: 45 throws, while -90 and 270 are
     * accepted.
     */
    public void setRenderMode(final int renderMode) {
        if (renderMode != 0 && renderMode % 90 != 0) {
            throw new IllegalArgumentException("Only angles that are multiples of 90 are supported in HPGL/2, but received " + renderMode);
        }
        this.rotation = renderMode;
        this.cachedClipPath = null;
    }

    public float getRise() {
        return this.unitX;
    }

    public void setRise(final float rise) {
        this.unitX = rise;
    }

    public float getFontSize() {
        return this.unitY;
    }

    public void setFontSize(final float fontSize) {
        this.unitY = fontSize;
    }

    /**
     * Ignored unless exactly four values are given, read as x1, x2, y1, y2. In Anisotropic mode, a
     * zero-length x or y range is ignored, and each scale is the window extent divided by the
     * starting unit value and by the user range.
     */
    public void setGraphicsMode(final FilterSettings pattern) {
        final float[] info = pattern.getValues();
        if (info == null || info.length != 4) {
            return;
        }
        if (pattern.getMode().equals(GraphemeString.Anisotropic)) {
            if (info[0] == info[1]) {
                return;
            }
            if (info[2] == info[3]) {
                return;
            }
            final float ux = Math.abs(info[1] - info[0]);
            final float uy = Math.abs(info[3] - info[2]);
            this.scaleX = (this.endPoint.x - this.startPoint.x) / 0.070866145f / ux;
            this.scaleY = (this.endPoint.y - this.startPoint.y) / 0.070866145f / uy;
            this.clipRect = new Rectangle2D.Float(info[0], info[2], ux, uy);
        } else if (pattern.getMode().equals(GraphemeString.PointFactor)) {
            this.scaleX = info[1];
            this.scaleY = info[3];
            final float width = (this.endPoint.x - this.startPoint.x) * info[1];
            final float height = (this.startPoint.y - this.endPoint.y) * info[3];
            this.clipRect = new Rectangle2D.Float(info[0], info[2] - height, width, height);
        }
        // A clone is stored, so later changes to the caller's object have no effect here. Any
        // other mode only stores the settings and sets the flags, without touching the scales.
        this.pattern = (FilterSettings)pattern.clone();
        this.patternActive = true;
        this.cachedClipPath = null;
    }

    /**
     * Isotropic fit. With a window 1000 wide and 500 tall and user ranges of 100, scaleY is
     * smaller, so scaleX takes its value. The used width becomes 500, and xJustification 50 moves
     * startPoint.x by 250.
     */
    public void setDefaultGraphicsMode(final FilterSettings pattern) {
        final float[] info = pattern.getValues();
        if (info == null || info.length != 4) {
            return;
        }
        final float xJustificationPercentage = pattern.getScaleX();
        final float yJustificationPercentage = pattern.getScaleY();
        final float ux = Math.abs(info[1] - info[0]);
        final float uy = Math.abs(info[3] - info[2]);
        this.scaleX = (this.endPoint.x - this.startPoint.x) / 0.070866145f / ux;
        this.scaleY = (this.endPoint.y - this.startPoint.y) / 0.070866145f / uy;
        // Use the smaller scale on both axes and justify the leftover space on the other axis
        if (Math.abs(this.scaleX) < Math.abs(this.scaleY)) {
            this.scaleY = this.scaleX;
            final float newHeight = uy * this.scaleY * 0.070866145f;
            final float totalDiff = this.endPoint.y - this.startPoint.y - newHeight;
            final float numerator = totalDiff * (yJustificationPercentage / 100.0f);
            this.startPoint.y += numerator;
            this.endPoint.y = this.startPoint.y + newHeight;
        } else {
            this.scaleX = this.scaleY;
            final float newWidth = ux * this.scaleY * 0.070866145f;
            final float totalDiff = this.endPoint.x - this.startPoint.x - newWidth;
            final float numerator = totalDiff * (xJustificationPercentage / 100.0f);
            this.startPoint.x += numerator;
            this.endPoint.x = this.startPoint.x + newWidth;
        }
        this.clipRect = new Rectangle2D.Float(info[0], info[2], ux, uy);
        // The passed object is stored without cloning, unlike in setGraphicsMode.
        this.pattern = pattern;
        this.patternActive = true;
        this.cachedClipPath = null;
    }

    /**
     * Drops a trailing unpaired value, so 5 values become 4. An even-length array is returned
     * unchanged.
     */
    protected float[] trimToEven(float[] points) {
        if (points.length % 2 > 0) {
            final float[] newPoints = new float[points.length / 2 * 2];
            System.arraycopy(points, 0, newPoints, 0, newPoints.length);
            points = newPoints;
        }
        return points;
    }

    /**
     * Buckets the direction from start to end into 0, 90, 180 or 270. For example, an end point
     * left of and below the start gives 180, and any case not listed, such as right and above,
     * gives 0.
     */
    protected float computeAngle(final Point2D.Float startPoint, final Point2D.Float endPoint) {
        float angle = 0.0f;
        if (endPoint.x < startPoint.x && endPoint.y > startPoint.y) {
            angle = 90.0f;
        } else if (endPoint.x < startPoint.x && endPoint.y == startPoint.y) {
            angle = 180.0f;
        } else if (endPoint.x < startPoint.x && endPoint.y < startPoint.y) {
            angle = 180.0f;
        } else if (endPoint.x == startPoint.x && endPoint.y < startPoint.y) {
            angle = 180.0f;
        } else if (endPoint.x > startPoint.x && endPoint.y < startPoint.y) {
            angle = 270.0f;
        } else if (endPoint.x > startPoint.x && endPoint.y == startPoint.y) {
            angle = 0.0f;
        } else if (endPoint.x == startPoint.x && endPoint.y > startPoint.y) {
            angle = 0.0f;
        } else if (endPoint.x == startPoint.x && endPoint.y == startPoint.y) {
            return 0.0f;
        }
        return angle;
    }

    /**
     * factor is the new fill width over the old one: 500 to 1000 doubles the enabled pen widths
     * and the spacing of smooth or reflected hatches. An old width of zero gives an infinite or
     * NaN factor.
     */
    protected void applyScaleToBounds(final float screenSize, final Rectangle2D boundsRect) {
        final float newScreenSize = this.getFillWidth();
        final float factor = newScreenSize / screenSize;
        if (this.lineStyle.isEnabled()) {
            this.lineStyle.scaleValues(factor);
        }
        if (this.fill instanceof HatchBrush2 && (this.fill.isSmooth() || this.fill.isReflect())) {
            final float oldSpacing = ((HatchBrush2)this.fill).getSpacing();
            final float newSpacing = oldSpacing * factor;
            ((HatchBrush2)this.fill).setSpacing(newSpacing);
        }
        if (this.subPainter != null) {
            this.subPainter.layout();
            if (this.subPainter.getTextRun() != null && this.subPainter.isScalable()) {
                // Scalable text is resized by the height ratio of the new window to the old one,
                // and its horizontal scale by the width ratio.
                final float rectFactor = (float)(this.getClipBounds().getHeight() / boundsRect.getHeight());
                final float newSize = this.createPattern(this.visible).getSize() * rectFactor;
                this.getFontHelper().setSize(newSize, this.isDrawing());
                final float rectFactor2 = (float)(this.getClipBounds().getWidth() / boundsRect.getWidth());
                final float newScale = this.subPainter.getScale() * rectFactor2;
                this.subPainter.setScale(newScale);
            }
        }
    }

    public float getXOrigin() {
        return this.xOrigin;
    }

    public float getYOrigin() {
        return this.yOrigin;
    }

    /**
     * Returns mode, the value set by setMode.
     */
    public int getLineCount() {
        return this.mode;
    }

    public GraphicsState getBlendMode() {
        return this.renderContext;
    }

    /**
     * A null context or an equal one is ignored. Otherwise the current attributes are copied into
     * the new context before it replaces the old one.
     */
    public void setBlendMode(final GraphicsState renderContext) {
        if (renderContext == null) {
            return;
        }
        if (renderContext.equals(this.renderContext)) {
            return;
        }
        this.renderContext.copyAttributesTo(renderContext);
        this.renderContext = renderContext;
    }

    public PclComposer getComposer() {
        return this.composer;
    }

    /**
     * Span between startPoint and endPoint as measured by PCLCalculator.distance. Pen widths and
     * hatch spacing given as percentages are computed from it.
     */
    protected float getFillWidth() {
        return PCLCalculator.distance(this.startPoint.x, this.endPoint.x, this.startPoint.y, this.endPoint.y);
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public void setScaleX(final float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(final float scaleY) {
        this.scaleY = scaleY;
    }

    public boolean isClosed() {
        return this.patternActive;
    }

    /**
     * Clearing the flag also drops the scaling settings, the user window and both scales, so the
     * next applyTransform uses unscaled units. Setting it only raises the flag.
     */
    public void setClosed(final boolean patternActive) {
        this.patternActive = patternActive;
        if (!patternActive) {
            this.pattern = null;
            this.clipRect = null;
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
        }
    }

    public boolean isKnockout() {
        return this.pathOpen;
    }

    public boolean isPathClosed() {
        return this.pathClosed;
    }

    public void setKnockout(final boolean isKnockout) {
        this.pathOpen = isKnockout;
    }

    public boolean isStrokeAdjust() {
        return this.charMode;
    }

    public void setStrokeAdjust(final boolean isStrokeAdjust) {
        this.charMode = isStrokeAdjust;
    }

    public boolean isVisible() {
        return this.antialiased;
    }

    /**
     * Writes antialiased, not visible, and drops the cached dash style.
     */
    public void setVisible(final boolean visible) {
        this.antialiased = visible;
        this.cachedClipPath = null;
    }

    public boolean isOverprint() {
        return this.locked;
    }

    public void setOverprint(final boolean isOverprint) {
        this.locked = isOverprint;
    }

    public List<S> getSubPaths() {
        return this.subPaths;
    }

    /**
     * Replaces the list reference itself. clipPath later empties whichever list is installed here.
     */
    public void setSubPaths(final List<S> paths) {
        this.subPaths = paths;
    }

    public List<G> getItemsList() {
        return this.items;
    }

    public void setItemsList(final List<G> items) {
        this.items = items;
    }

    public FilterSettings getPattern() {
        return this.pattern;
    }
}
