/*
 * Holds the mutable state for a plotter-style drawing interpreter and hands it to subclasses that
 * supply getClip and the output. The state covers the frame corners p1/p2, the baseline size, the
 * per-axis unit scale, pens kept in SpacingState, the current fill paint, the line style and two
 * fonts. Command setters write fields directly. drawPolygon moves p1/p2 and then applyScaleChange
 * rescales relative pen widths, paint spacing and text by the change in frame size. setDash and
 * setDashStyle derive user-unit ratios from p1/p2 and lock them until setLocked(false). The
 * constructor and invalidate both run initialize, which rebuilds palette, paints, pattern table
 * and polygon buffer but keeps an existing item list.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.BitPacker;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextStyler;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.palette2.EightColorPalette;
import com.belvovio.signature.internal.c.a.a.g.palette2.ShapeStyle;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.i.ClassNames;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * G is the element type of the stored item list and S that of the polygon buffer; both are fixed
 * by subclasses.
 */
public abstract class GraphicsStateBase<G, S> implements Drawable {
    /**
     * Cleared by setHeight; only subclasses read it, through isClipped.
     */
    private boolean clipped;
    /**
     * Cleared by setScale; only subclasses read it, through isTransformDirty.
     */
    private boolean transformDirty;
    private TaskContext host;
    /**
     * Values of 2 and above flip the frame vertically in updateScaling and force originalV
     * negative in setRotationMode. drawPolygon ignores all input while the value is below -1.
     */
    public int rotationMode = 0;
    /**
     * Source window in user units, set by setDash and setDashStyle and zeroed when unlocked.
     */
    public FloatRectangle scaleRect = new FloatRectangle();
    /**
     * Baseline size expressed in plotter units, computed by updateScaling; setDashes clips its
     * window against it.
     */
    public FloatRectangle plotterBounds = new FloatRectangle();
    /**
     * Frame corners in points. getMatrix and getRotation are derived from them, and drawPolygon
     * and the dash setters move them.
     */
    public PointF2 p1 = new PointF2();
    public PointF2 p2 = new PointF2();
    public PointF2 upperLeft = new PointF2();
    public PointF2 lowerRight = new PointF2();
    /**
     * Window from setDashes, already intersected with plotterBounds.
     */
    FloatRectangle inputWindow = new FloatRectangle();
    protected Matrix2 transform = new Matrix2();
    G currentItem;
    /**
     * Copy or reference of the last accepted dash scaling input; null while unlocked.
     */
    ScaledValues scaling;
    SpacingState spacing;
    /**
     * Fallback paint used by setOffset when a requested pattern is missing or marked empty.
     */
    SolidPaint defaultPaint;
    PaintBase currentPaint;
    /**
     * Selects the branch in applyFill; written only by setDimensions.
     */
    int fillMode = 0;
    /**
     * Pen index for text edges in applyFill, where 0 means no edge stroke.
     */
    int edgePen = 0;
    /**
     * Raster patterns by id, written by setPixels and read by setOffset.
     */
    protected IDictionary2<Integer, PixelBrush> rasterPatterns = new Dictionary2<>();
    /**
     * Written by lineTo and copied into each paint's origin by setOffset.
     */
    PointF2 anchorCorner = new PointF2();
    StrokeStyle lineStyle;
    /**
     * Snapshot that setStyle can restore. Most setters that change geometry or pens set it to
     * null, which prevents a later restore.
     */
    public StrokeStyle previousLineStyle;
    LayoutCursor cursor;
    private Font2 primaryFont;
    private Font2 secondaryFont;
    /**
     * Set by beginEdit, cleared by endEdit and returned by isVisible. applyScaleChange uses it to
     * pick which font to resize.
     */
    boolean generic = true;
    char genericChar;
    PointF2 genericCharPrevPos = new PointF2();
    public PointF2 genericCharNextPos = new PointF2();
    float genericFontWidth;
    float genericFontHeight;
    /**
     * Half the difference between margin-box height and width, set by setRotationMode.
     */
    float baseloneSize;
    /**
     * Not assigned in this class. applyScaleChange dereferences it without a check, so a subclass
     * must assign it before any drawPolygon call.
     */
    protected TextLineLayout baseLayout;
    /**
     * Origin of the baseline rectangle used by updateScaling; exposed through getLocation and
     * setLocation.
     */
    PointF2 fontRatios = new PointF2();
    /**
     * The four size fields start at -1, meaning unset. updateScaling rescales the unit factors
     * only once the matching original size has been set.
     */
    float baselineWidth = -1f;
    float baselineHeight = -1f;
    float originalFontWidth = -1f;
    float originalFontHeight = -1f;
    int baselineAngleStart;
    /**
     * Points per plotter unit on each axis. updateScaling multiplies them in place, and
     * setRotationMode can make the vertical factor negative.
     */
    public float originalH;
    public float originalV;
    /**
     * User-unit scale factors, 1 while unlocked. setDash and setDashStyle set them and
     * setLocked(false) restores them.
     */
    public float baselineAspectRatio = 1f;
    public float currentAspectRatio = 1f;
    /**
     * True after setDash or setDashStyle accepts input; it is passed to line and radial paints as
     * their scaled flag.
     */
    boolean locked = false;
    boolean grouping = false;
    boolean groupsFlushed = false;
    boolean charAppended = false;
    boolean stroked = false;
    boolean filled = false;
    protected boolean updated = false;
    protected boolean selected = true;
    /**
     * applyRasterOp acts only when this differs from its initial 252 and the state is not
     * selected.
     */
    protected int textRenderHint = 252;
    ShapeStyle shapeStyle;
    /**
     * Cleared by reset.
     */
    protected ItemList<S> polygonBuffer;
    /**
     * Kept across initialize when already present, so invalidate does not discard stored items.
     */
    protected ItemList<G> items;

    /**
     * A single palette is shared by spacing and shapeStyle, so pen colours and shape style colours
     * come from the same table. Replacing rasterPatterns means patterns defined through setPixels
     * are lost on invalidate.
     */
    private void initialize() {
        this.defaultPaint = new SolidPaint();
        this.currentPaint = this.defaultPaint;
        EightColorPalette eightColorPalette = new EightColorPalette();
        this.spacing = new SpacingState(eightColorPalette);
        this.shapeStyle = new ShapeStyle(1);
        this.shapeStyle.setPalette(eightColorPalette);
        this.anchorCorner = new PointF2(0f, 0f);
        this.cursor = new LayoutCursor();
        // points per plotter unit (72 / 1016)
        this.originalH = 0.070866145f;
        this.originalV = 0.070866145f;
        this.rasterPatterns = new Dictionary2<>();
        this.polygonBuffer = new ItemList2<>();
        if (this.items == null) {
            this.items = new ItemList2<>();
        }
    }

    @Override
    public boolean isVisible() {
        return this.generic;
    }

    @Override
    public abstract TextStyler getClip();

    @Override
    public FloatRectangle getMatrix() {
        // Width and height are p2 minus p1 and can be negative. With rotationMode 2 defaults p1
        // (0,500) and p2 (800,0), this gives (0, 500, 800, -500).
        return new FloatRectangle(this.p1.getX(), this.p1.getY(), this.p2.getX() - this.p1.getX(), this.p2.getY() - this.p1.getY());
    }

    @Override
    public SpacingState getSpacing() {
        // The colour list is copied from the shape style on every read, so a style swapped in
        // through setShapeStyle reaches pen lookups.
        if (this.spacing != null) {
            this.spacing.setColorList(this.shapeStyle.getColorList());
        }
        return this.spacing;
    }

    @Override
    public void setSpacing(SpacingState value) {
        this.spacing = value;
    }

    @Override
    public void setSelected(boolean value) {
        this.selected = value;
    }

    @Override
    public void setTextRenderHint(int value) {
        this.textRenderHint = value;
    }

    /**
     * Maps fillMode and edgePen onto the font's fill, stroke and render mode. Every branch sets a
     * render mode, and the stroke is set only when an edge pen is chosen.
     */
    protected void applyFill(Font2 fontCharacteristics) {
        switch (this.fillMode) {
            // Mode 1 draws outline only: with an edge pen it strokes with that pen's colour and
            // width (render mode 1), otherwise it uses render mode 3 and sets no fill.
            case 1:
                if (this.edgePen != 0) {
                    fontCharacteristics.setStrokeColor(this.getPenColor(this.edgePen));
                    fontCharacteristics.setStrokeWidth(this.spacing.getPenWidth(this.edgePen));
                    fontCharacteristics.setRenderMode(1);
                } else {
                    fontCharacteristics.setRenderMode(3);
                }
                break;
            // Mode 2 fills with the current paint and ignores the edge pen.
            case 2:
                fontCharacteristics.setFill(this.currentPaint.getFill());
                fontCharacteristics.setRenderMode(0);
                break;
            // Mode 3 fills with the current paint and adds an edge stroke when an edge pen is set.
            case 3:
                fontCharacteristics.setFill(this.currentPaint.getFill());
                if (this.edgePen != 0) {
                    fontCharacteristics.setStrokeColor(this.getPenColor(this.edgePen));
                    fontCharacteristics.setStrokeWidth(this.spacing.getPenWidth(this.edgePen));
                    fontCharacteristics.setRenderMode(2);
                } else {
                    fontCharacteristics.setRenderMode(0);
                }
                break;
            // Every other mode, including the initial 0, fills with the current pen's colour and
            // adds the optional edge stroke.
            default:
                fontCharacteristics.setFill(this.getPenColor(this.spacing.getCurrentPen()));
                if (this.edgePen != 0) {
                    fontCharacteristics.setStrokeColor(this.getPenColor(this.edgePen));
                    fontCharacteristics.setStrokeWidth(this.spacing.getPenWidth(this.edgePen));
                    fontCharacteristics.setRenderMode(2);
                } else {
                    fontCharacteristics.setRenderMode(0);
                }
                break;
        }
    }

    Color2 getCurrentPenPoint() {
        return this.spacing.getPenColor(this.spacing.getCurrentPen());
    }

    protected final Color2 getPenColor(int index) {
        return this.spacing.getPenColor(index);
    }

    @Override
    public StrokeStyle getStyle() {
        return this.lineStyle;
    }

    /**
     * Before replacing an existing style, stores a deep copy of it as previousLineStyle. A type-99
     * value given while no style is set and the two positions are equal restores that copy instead
     * of adopting the value. For example, after style A, setStyle(null) saves A and aligns
     * genericCharNextPos with genericCharPrevPos, and a following type-99 call then restores a
     * copy of A. Any other non-null value is adopted and the snapshot dropped.
     */
    @Override
    public void setStyle(StrokeStyle value) {
        if (this.lineStyle != null) {
            this.previousLineStyle = (StrokeStyle) this.lineStyle.deepClone();
        } else if (value == null || value.getType() != 99) {
            this.previousLineStyle = null;
        }
        if (value != null) {
            if (value.getType() == 99 && this.lineStyle == null && this.genericCharPrevPos.equals(this.genericCharNextPos.copy())) {
                if (this.previousLineStyle != null) {
                    this.lineStyle = (StrokeStyle) this.previousLineStyle.deepClone();
                } else {
                    this.lineStyle = null;
                }
            } else {
                this.lineStyle = value;
                this.previousLineStyle = null;
            }
        } else {
            this.lineStyle = null;
            // A new object is built so that later changes to the previous position do not alter
            // the next position.
            this.genericCharNextPos = new PointF2(this.genericCharPrevPos.getX(), this.genericCharPrevPos.getY());
        }
    }

    @Override
    public LayoutCursor getOutline() {
        return this.cursor;
    }

    public PointF2 getLastPosition() {
        return this.genericCharPrevPos;
    }

    public void setLastPosition(PointF2 value) {
        value.copyTo(this.genericCharPrevPos);
    }

    @Override
    public PointF2 getLocation() {
        return this.fontRatios;
    }

    @Override
    public void setLocation(PointF2 value) {
        // Stores a fresh point built from the coordinates, so later changes to the argument do not
        // affect fontRatios.
        this.fontRatios = new PointF2(value.getX(), value.getY());
    }

    /**
     * The accessor pairs below follow field pairs rather than their names: getOpacity and
     * setLineWidth use baselineWidth, getLineWidth and setRotation use baselineHeight, getWidth
     * and setHeight use originalFontWidth, and getHeight and setScale use originalFontHeight.
     */
    @Override
    public float getOpacity() {
        return this.baselineWidth;
    }

    @Override
    public void setLineWidth(float value) {
        this.baselineWidth = value;
    }

    @Override
    public float getLineWidth() {
        return this.baselineHeight;
    }

    @Override
    public void setRotation(float value) {
        this.baselineHeight = value;
    }

    @Override
    public float getWidth() {
        return this.originalFontWidth;
    }

    @Override
    public void setHeight(float value) {
        this.originalFontWidth = value;
        setClipped(false);
    }

    protected final boolean isClipped() {
        return this.clipped;
    }

    protected final void setClipped(boolean value) {
        this.clipped = value;
    }

    @Override
    public float getHeight() {
        return this.originalFontHeight;
    }

    @Override
    public void setScale(float value) {
        this.originalFontHeight = value;
        setTransformDirty(false);
    }

    protected final boolean isTransformDirty() {
        return this.transformDirty;
    }

    protected final void setTransformDirty(boolean value) {
        this.transformDirty = value;
    }

    public int getRotationAngle() {
        return this.baselineAngleStart;
    }

    @Override
    public float getRotation() {
        // Derived from the frame corners with MathUtil.distance. It is the reference size that
        // setWidthAt, setOffset and applyScaleChange take percentages and ratios of.
        return MathUtil.distance(this.p1.getX(), this.p2.getX(), this.p1.getY(), this.p2.getY());
    }

    public float getScaleFactorX() {
        return this.baselineAspectRatio;
    }

    public float getScaleFactorY() {
        return this.currentAspectRatio;
    }

    /**
     * Unlocking drops the stored scaling, zeroes scaleRect and returns both ratios to 1; locking
     * only sets the flag.
     */
    @Override
    public void setLocked(boolean value) {
        this.locked = value;
        if (!value) {
            this.scaling = null;
            this.scaleRect = new FloatRectangle(0f, 0f, 0f, 0f);
            this.baselineAspectRatio = 1f;
            this.currentAspectRatio = 1f;
        }
    }

    @Override
    public void setStroked(boolean value) {
        this.stroked = value;
        this.previousLineStyle = null;
    }

    @Override
    public boolean isFilled() {
        return this.filled;
    }

    @Override
    public void setFilled(boolean value) {
        this.filled = value;
    }

    public int getRotationMode() {
        return this.rotationMode;
    }

    @Override
    public ShapeStyle getBrush() {
        return this.shapeStyle;
    }

    /**
     * Null and equal values are ignored. Otherwise copyFrom is called on the current style before
     * the reference is replaced, so getSpacing then reads the new object's colour list.
     */
    public void setShapeStyle(ShapeStyle value) {
        if (value != null && !value.equals(this.shapeStyle)) {
            this.shapeStyle.copyFrom(value);
            this.shapeStyle = value;
        }
    }

    @Override
    public final TaskContext getHost() {
        return this.host;
    }

    /**
     * Created lazily from the host's font manager, which needs a non-null host. The secondary font
     * starts with the same face and size but is a separate object.
     */
    final Font2 getPrimaryFont() {
        if (this.primaryFont == null) {
            this.primaryFont = new Font2(this.host.getFontManager().getFontMetrics("Courier New", 11.5f, StyleState.defaultKind));
        }
        return this.primaryFont;
    }

    final void setPrimaryFont(Font2 value) {
        this.primaryFont = value;
    }

    final Font2 getSecondaryFont() {
        if (this.secondaryFont == null) {
            this.secondaryFont = new Font2(this.host.getFontManager().getFontMetrics("Courier New", 11.5f, StyleState.defaultKind));
        }
        return this.secondaryFont;
    }

    final void setSecondaryFont(Font2 value) {
        this.secondaryFont = value;
    }

    /**
     * Initialization runs before StrokeStyle.rebuildCache, which is called on every construction.
     */
    public GraphicsStateBase(TaskContext host) {
        this.host = host;
        this.initialize();
        StrokeStyle.rebuildCache();
    }

    @Override
    public void invalidate() {
        // Only the last position and the parts rebuilt by initialize are reset; frame corners,
        // baseline sizes, unit factors and lock state keep their values.
        this.genericCharPrevPos = new PointF2(0f, 0f);
        this.initialize();
    }

    /**
     * Only the flag is kept, as the stroked state; the arguments are not read.
     */
    @Override
    public void setMatrixValues(boolean generic, float[] args) {
        this.stroked = generic;
    }

    @Override
    public void setValues(float[] args) {
    }

    /**
     * true selects the primary font and false the secondary; applyContext uses the same mapping to
     * store one.
     */
    @Override
    public Font2 createContext(boolean forLayout) {
        if (forLayout) {
            return this.getPrimaryFont();
        }
        return this.getSecondaryFont();
    }

    @Override
    public void applyContext(Font2 value, boolean forLayout) {
        if (forLayout) {
            this.setPrimaryFont(value);
        } else {
            this.setSecondaryFont(value);
        }
    }

    @Override
    public void beginEdit() {
        this.generic = true;
    }

    @Override
    public void endEdit() {
        this.generic = false;
    }

    /**
     * Takes the absolute value before negating, so repeated calls keep originalV negative, and a
     * later lower mode does not flip it back. With a margin box of 800 by 600, baseloneSize is
     * 100, genericFontWidth 400 and genericFontHeight -300.
     */
    public void setRotationMode(int value) {
        this.rotationMode = value;
        if (value > 1) {
            this.originalV = -MathHelper.abs(this.originalV);
        }
        float width = this.host.getMargin().getMarginBox().width();
        float height = this.host.getMargin().getMarginBox().height();
        this.baseloneSize = MathHelper.abs(height - width) / 2f;
        this.genericFontWidth = width / 2f;
        this.genericFontHeight = -height / 2f;
    }

    public ItemList<G> getGenericStore() {
        return this.items;
    }

    /**
     * Starts a new group: the polygon buffer is emptied, grouping is on and the flushed flag is
     * reset.
     */
    @Override
    public void reset() {
        this.polygonBuffer.clear();
        this.grouping = true;
        this.groupsFlushed = false;
    }

    @Override
    public void flushGroups() {
        this.groupsFlushed = true;
    }

    @Override
    public void endGroup() {
        this.grouping = false;
    }

    /**
     * Records the character and marks it pending until finish clears the flag.
     */
    @Override
    public void appendChar(char charValue) {
        this.charAppended = true;
        this.genericChar = charValue;
    }

    @Override
    public void finish() {
        this.charAppended = false;
    }

    @Override
    public void setFlag(boolean flagValue, int attrCode) {
    }

    @Override
    public void drawArc(float flatness, float firstCurveRatio, boolean openPath, boolean crossToMatrix) {
    }

    @Override
    public void drawLine(float width, float cap, float join, boolean crossToMatrix) {
    }

    @Override
    public void moveTo(float x, float y) {
    }

    @Override
    public void drawRect(float width, float cap, float join, float miterlimit, boolean crossToMatrix) {
    }

    @Override
    public void drawEllipse(float x1, float y1, float x, float y, float miterlimit, boolean crossToMatrix) {
    }

    @Override
    public void drawPolyline(float[] vector, boolean closePath) {
    }

    /**
     * Compounds on every call: with originalH 0.0709, baselineWidth 1000 and originalFontWidth
     * 500, originalH doubles to about 0.1417. Empty corners default to the full baseline
     * rectangle. plotterBounds divides the baseline size by the unit factors; a width of 720
     * points at the initial factor gives 10160 plotter units.
     */
    protected void updateScaling() {
        if (this.originalFontWidth != -1f) {
            this.originalH *= this.baselineWidth / this.originalFontWidth;
        }
        if (this.originalFontHeight != -1f) {
            this.originalV *= this.baselineHeight / this.originalFontHeight;
        }
        this.upperLeft = new PointF2(this.fontRatios.getX(), this.fontRatios.getY() + this.baselineHeight);
        this.lowerRight = new PointF2(this.fontRatios.getX() + this.baselineWidth, this.fontRatios.getY());
        if (this.rotationMode < 2) {
            if (this.p1.isEmpty()) {
                this.p1 = new PointF2(0f, 0f);
            }
            if (this.p2.isEmpty()) {
                this.p2 = new PointF2(this.baselineWidth, this.baselineHeight);
            }
            this.plotterBounds = new FloatRectangle(0f, 0f, this.baselineWidth / this.originalH, this.baselineHeight / this.originalV);
        } else {
            if (this.p1.isEmpty()) {
                this.p1 = new PointF2(0f, this.baselineHeight);
            }
            if (this.p2.isEmpty()) {
                this.p2 = new PointF2(this.baselineWidth, 0f);
            }
            this.plotterBounds = new FloatRectangle(0f, this.baselineHeight / this.originalV, this.baselineWidth / this.originalH, 0f);
        }
    }

    /**
     * Frame size and rectangle are captured before p1 and p2 change, so applyScaleChange can scale
     * by the ratio of new to old.
     */
    @Override
    public void drawPolygon(float[] vector, boolean isRelative) {
        if (this.rotationMode < -1) {
            return;
        }
        float rotation = this.getRotation();
        FloatRectangle dimension = this.getMatrix().copy();
        // A null vector resets the frame to the full baseline rectangle; fewer than two values
        // leave everything unchanged.
        if (vector == null) {
            this.p1 = new PointF2(0f, 0f);
            this.p2 = new PointF2(this.baselineWidth, this.baselineHeight);
        } else {
            if (vector.length < 2) {
                return;
            }
            float width = this.p2.getX() - this.p1.getX();
            float height = this.p2.getY() - this.p1.getY();
            // Relative values are percentages of the baseline size. For example, baselineWidth 500
            // with vector[0] 10 puts p1.x at 50. With four or more values, indices 2 and 3 give
            // the second corner. With two or three, the previous width and height carry over.
            if (isRelative) {
                this.p1.setX(this.baselineWidth * vector[0] / 100f);
                this.p1.setY(this.baselineHeight * vector[1] / 100f);
                if (vector.length > 3) {
                    this.p2.setX(this.baselineWidth * vector[2] / 100f);
                    this.p2.setY(this.baselineHeight * vector[3] / 100f);
                } else {
                    this.p2.setX(this.p1.getX() + width);
                    this.p2.setY(this.p1.getY() + height);
                }
            } else {
                // Absolute values are plotter units converted to points, with the same two- or
                // four-value rule as the relative case.
                this.p1.setX(MathUtil.pluToPoints(vector[0]));
                this.p1.setY(MathUtil.pluToPoints(vector[1]));
                if (vector.length > 3) {
                    this.p2.setX(MathUtil.pluToPoints(vector[2]));
                    this.p2.setY(MathUtil.pluToPoints(vector[3]));
                } else {
                    this.p2.setX(this.p1.getX() + width);
                    this.p2.setY(this.p1.getY() + height);
                }
            }
        }
        this.previousLineStyle = null;
        this.applyScaleChange(rotation, dimension.copy());
    }

    /**
     * The vector holds x1, y1, x2, y2, and at least four entries are read. For example (100, 200,
     * 500, 600) becomes the rectangle (100, 200, 400, 400) before clipping to plotterBounds. Null
     * empties the window.
     */
    @Override
    public void setDashes(float[] vector) {
        if (vector == null) {
            FloatRectangle.empty.copyTo(this.inputWindow);
        } else {
            this.inputWindow = new FloatRectangle(vector[0], vector[1], vector[2] - vector[0], vector[3] - vector[1]);
            this.inputWindow.intersectWith(this.plotterBounds.copy());
        }
    }

    /**
     * An explicit width is a percentage of getRotation in relative-width mode, otherwise
     * millimetres. For example getRotation 1000 and width 0.5 give 5 points. With isRelative set,
     * the default applies instead: 0.1 percent of getRotation, or SpacingState.defaultWeight.
     */
    @Override
    public void setWidthAt(float width, int listPos, boolean isRelative) {
        float penWidth;
        if (!isRelative) {
            if (this.spacing.isRelativeWidth()) {
                penWidth = width * this.getRotation() / 100f;
            } else {
                penWidth = MathUtil.mmToPoints(width);
            }
        } else if (this.spacing.isRelativeWidth()) {
            penWidth = 0.1f * this.getRotation() / 100f;
        } else {
            penWidth = SpacingState.defaultWeight;
        }
        // -1 goes through setPenWidth; any other index goes to setPenWidthAt for that pen.
        if (listPos == -1) {
            this.spacing.setPenWidth(penWidth);
        } else {
            this.spacing.setPenWidthAt(penWidth, listPos);
        }
        // A stroke-based current paint follows the new width except when the index is 0.
        if (TypeUtils.isInstanceOf(this.currentPaint, StrokeBase.class) && listPos != 0) {
            ((StrokeBase) this.currentPaint).setLineWidth(penWidth);
        }
        this.previousLineStyle = null;
    }

    /**
     * Chooses the current paint from a pattern code: codes below 3 give a new solid paint, and the
     * CodeTable codes for 2 to 7 choose line, radial, mask, raster, brush or host patterns. Any
     * other code keeps the current paint. In every case the paint then takes the current pen
     * colour and a copy of anchorCorner as origin.
     */
    @Override
    public void setOffset(int patCode, float a, float b) {
        if (patCode < 3) {
            this.currentPaint = new SolidPaint();
        } else if (patCode != CodeTable.getCode(2) && patCode != CodeTable.getCode(3)) {
            if (patCode == CodeTable.getCode(4)) {
                this.currentPaint = MaskFactory.createMask(TypeUtils.toInt32(a));
            } else if (patCode == CodeTable.getCode(5)) {
                PixelBrush pixelBrush = null;
                // Raster patterns come from setPixels. A missing id or one marked empty falls back
                // to defaultPaint.
                if (this.rasterPatterns.containsKey(TypeUtils.toInt32(a))) {
                    pixelBrush = this.rasterPatterns.get_Item(TypeUtils.toInt32(a));
                    if (pixelBrush.isEmpty()) {
                        this.currentPaint = this.defaultPaint;
                    } else {
                        this.currentPaint = pixelBrush;
                    }
                } else {
                    this.currentPaint = this.defaultPaint;
                }
            } else if (patCode == CodeTable.getCode(6)) {
                this.currentPaint = BrushPatterns.createPattern(TypeUtils.toInt32(a));
            } else if (patCode == CodeTable.getCode(7)) {
                PixelBrush brush = this.host.getStroke().findPattern(TypeUtils.toInt32(a));
                if (brush != null) {
                    this.currentPaint = brush;
                } else {
                    this.currentPaint = this.defaultPaint;
                }
            }
        } else {
            boolean flag = false;
            float srcSize;
            // A positive spacing is in user units scaled to points: 10 with factor 0.0709 and
            // ratio 1 gives 0.709. Zero or negative uses 1 percent of getRotation and marks the
            // paint relative, so applyScaleChange rescales it.
            if (!(a < 0f) && a != 0f) {
                srcSize = a * this.originalH * MathHelper.abs(this.baselineAspectRatio);
            } else {
                srcSize = this.getRotation() / 100f;
                flag = true;
            }
            if (patCode == CodeTable.getCode(2)) {
                this.currentPaint = new LinearPaint(srcSize, b, this.spacing.getPenWidth(this.spacing.getCurrentPen()) / MathHelper.abs(this.baselineAspectRatio));
            } else {
                this.currentPaint = new RadialPaint(srcSize, b, this.spacing.getPenWidth(this.spacing.getCurrentPen()) / MathHelper.abs(this.baselineAspectRatio));
            }
            this.currentPaint.setRelative(flag);
            this.currentPaint.setScaled(this.locked);
        }
        this.currentPaint.fillColor = this.getPenColor(this.spacing.getCurrentPen());
        this.currentPaint.setOrigin(new PointF2(this.anchorCorner.getX(), this.anchorCorner.getY()));
    }

    /**
     * Acts only for an unselected state with a hint other than 252: the paint is made opaque, a
     * hint of 90 also inverts it, and 240 turns opacity back off.
     */
    protected final void applyRasterOp(PaintBase patt) {
        if (!this.selected && this.textRenderHint != 252) {
            patt.setOpaque(true);
            if (this.textRenderHint == 90) {
                patt.setInverted(true);
            } else if (this.textRenderHint == 240) {
                patt.setOpaque(false);
            }
        }
    }

    @Override
    public void setPixels(int SID, int toPara, int bytes, byte[] basePara) {
        PixelBrush pixelBrush;
        // For id 1, a negative size or missing data marks pattern 1 empty, creating it if needed,
        // so setOffset falls back to the default paint. Other ids always take the decoding path.
        if (SID == 1 && (toPara < 0 || bytes < 0 || basePara == null || basePara.length == 0)) {
            if (!this.rasterPatterns.containsKey(SID)) {
                pixelBrush = new PixelBrush(5, SID);
                this.rasterPatterns.addItem(Integer.valueOf(SID), pixelBrush);
            } else {
                pixelBrush = this.rasterPatterns.get_Item(SID);
            }
            pixelBrush.setEmpty(true);
        } else {
            Object[] unpacked = BitPacker.reorderInterlaced(basePara, toPara, bytes);
            byte[] temp = TypeUtils.castTo(unpacked[0], byte[].class);
            int bpp = TypeUtils.unboxTo(unpacked[1], int.class).intValue();
            // Width in pixels per row from the reordered bytes: 32 bytes at 1 bit per pixel give
            // 256, at 4 bits give 64. set_Item replaces any earlier pattern with the same id.
            int width = 8 * temp.length / bpp;
            pixelBrush = new PixelBrush(5, SID, width, bpp, temp);
            this.rasterPatterns.set_Item(SID, pixelBrush);
        }
    }

    /**
     * Draws nothing; it only moves the origin used by the next setOffset.
     */
    @Override
    public void lineTo(float x, float y) {
        this.anchorCorner.setX(x);
        this.anchorCorner.setY(y);
    }

    @Override
    public void setDimensions(int pt, int src) {
        this.fillMode = pt;
        this.edgePen = src;
    }

    @Override
    public final TextLineLayout getFont() {
        return this.baseLayout;
    }

    /**
     * Zero and every multiple of 90, including negatives such as -90 or 270, are accepted; 45
     * throws.
     */
    @Override
    public void setLineCap(int rotationAngle) {
        if (rotationAngle != 0 && rotationAngle % 90 != 0) {
            throw new ArgumentException2(StringUtils.concat(new String[]{"Only angles that are multiples of 90 are supported in HPGL/2, but received ",
                    NumberFormatter.format(rotationAngle)}));
        }
        this.baselineAngleStart = rotationAngle;
        this.previousLineStyle = null;
    }

    public float getUnitScaleX() {
        return this.originalH;
    }

    public float getUnitScaleY() {
        return this.originalV;
    }

    /**
     * Only four-value input is used. Mode 0 reads xmin, xmax, ymin, ymax and ignores a zero span
     * without locking. Ratios are frame size in plotter units over source span: a 720-point width
     * is 10160 units, so a span of 1000 gives 10.16. Mode 2 takes the factors directly from
     * indices 1 and 3. Any other mode leaves the ratios but still stores a copy and locks.
     */
    @Override
    public void setDash(ScaledValues dashStyleValues) {
        float[] array = dashStyleValues.getValues();
        if (array != null && array.length == 4) {
            if (ClassNames.equals(FilterMode.class, dashStyleValues.getMode(), FilterMode.class, 0L)) {
                if (array[0] == array[1] || array[2] == array[3]) {
                    return;
                }
                float srcWidth = MathHelper.abs(array[1] - array[0]);
                float srcHeight = MathHelper.abs(array[3] - array[2]);
                this.baselineAspectRatio = (this.p2.getX() - this.p1.getX()) / 0.070866145f / srcWidth;
                this.currentAspectRatio = (this.p2.getY() - this.p1.getY()) / 0.070866145f / srcHeight;
                this.scaleRect = new FloatRectangle(array[0], array[2], srcWidth, srcHeight);
            } else if (ClassNames.equals(FilterMode.class, dashStyleValues.getMode(), FilterMode.class, 2L)) {
                this.baselineAspectRatio = array[1];
                this.currentAspectRatio = array[3];
                float width = (this.p2.getX() - this.p1.getX()) * array[1];
                // Height uses p1 minus p2, the opposite sign to width, and the window's y is
                // shifted down by it.
                float height = (this.p1.getY() - this.p2.getY()) * array[3];
                this.scaleRect = new FloatRectangle(array[0], array[2] - height, width, height);
            }
            this.scaling = (ScaledValues) dashStyleValues.deepClone();
            this.locked = true;
            this.previousLineStyle = null;
        }
    }

    /**
     * Uses the same ratio on both axes, the one of smaller magnitude, and shrinks the frame along
     * the other axis. The slack is split by the anchor percentage. For a frame of 720 by 360
     * points and a source of 1000 by 1000, both ratios become 5.08 and the width shrinks to 360;
     * anchor 50 moves p1.x right by 180, centring it. Unlike setDash, the input is stored by
     * reference.
     */
    @Override
    public void setDashStyle(ScaledValues dashStyleValues) {
        float[] array = dashStyleValues.getValues();
        if (array != null && array.length == 4) {
            float ax = dashStyleValues.getAnchorX();
            float ay = dashStyleValues.getAnchorY();
            float srcWidth = MathHelper.abs(array[1] - array[0]);
            float srcHeight = MathHelper.abs(array[3] - array[2]);
            this.baselineAspectRatio = (this.p2.getX() - this.p1.getX()) / 0.070866145f / srcWidth;
            this.currentAspectRatio = (this.p2.getY() - this.p1.getY()) / 0.070866145f / srcHeight;
            if (MathHelper.abs(this.baselineAspectRatio) < MathHelper.abs(this.currentAspectRatio)) {
                this.currentAspectRatio = this.baselineAspectRatio;
                float destHeight = srcHeight * this.currentAspectRatio * 0.070866145f;
                float dy = (this.p2.getY() - this.p1.getY() - destHeight) * (ay / 100f);
                this.p1.setY(this.p1.getY() + dy);
                this.p2.setY(this.p1.getY() + destHeight);
            } else {
                this.baselineAspectRatio = this.currentAspectRatio;
                float destWidth = srcWidth * this.currentAspectRatio * 0.070866145f;
                float dx = (this.p2.getX() - this.p1.getX() - destWidth) * (ax / 100f);
                this.p1.setX(this.p1.getX() + dx);
                this.p2.setX(this.p1.getX() + destWidth);
            }
            this.scaleRect = new FloatRectangle(array[0], array[2], srcWidth, srcHeight);
            this.scaling = dashStyleValues;
            this.locked = true;
            this.previousLineStyle = null;
        }
    }

    // Drops a trailing unpaired coordinate.
    float[] trimToPairs(float[] segment) {
        // For example five values become the first four; an even-length array is returned
        // unchanged.
        if (segment.length % 2 > 0) {
            int len = segment.length / 2 * 2;
            float[] newSeg = new float[len];
            SystemArray.copyRaw(segment, 0, newSeg, 0, len);
            segment = newSeg;
        }
        return segment;
    }

    /**
     * Sorts the direction into coarse buckets rather than measuring it. Left and up gives 90. Left
     * level, left down and straight down give 180. Right and down gives 270. Right level, straight
     * up, equal points and right and up all give 0. From (0,0) to (-1,1) the result is 90.
     */
    public float computeAngle(PointF2 from, PointF2 to) {
        float angle = 0f;
        if (to.getX() < from.getX() && to.getY() > from.getY()) {
            angle = 90f;
        } else if (to.getX() < from.getX() && to.getY() == from.getY()) {
            angle = 180f;
        } else if (to.getX() < from.getX() && to.getY() < from.getY()) {
            angle = 180f;
        } else if (to.getX() == from.getX() && to.getY() < from.getY()) {
            angle = 180f;
        } else if (to.getX() > from.getX() && to.getY() < from.getY()) {
            angle = 270f;
        } else if (to.getX() > from.getX() && to.getY() == from.getY()) {
            angle = 0f;
        } else if (to.getX() == from.getX() && to.getY() > from.getY()) {
            angle = 0f;
        } else if (to.getX() == from.getX() && to.getY() == from.getY()) {
            return 0f;
        }
        return angle;
    }

    /**
     * The scale is the new getRotation over the old one, so a frame twice as large doubles
     * relative pen widths and the spacing of relative or scaled stroke paints. When the layout has
     * scalable text, the font picked by the visibility flag is resized by the height ratio (500 to
     * 1000 turns 11.5 into 23). The layout width follows the width ratio.
     */
    public void applyScaleChange(float ratioOld, FloatRectangle old) {
        float newRotation = this.getRotation() / ratioOld;
        if (this.spacing.isRelativeWidth()) {
            this.spacing.scaleWidths(newRotation);
        }
        if (TypeUtils.isInstanceOf(this.currentPaint, StrokeBase.class) && (this.currentPaint.isRelative() || this.currentPaint.isScaled())) {
            float w = ((StrokeBase) this.currentPaint).getSpacing() * newRotation;
            ((StrokeBase) this.currentPaint).setSpacing(w);
        }
        this.baseLayout.refresh();
        if (this.baseLayout.getText() != null && this.baseLayout.isScalable()) {
            float ratio = this.getMatrix().getHeight() / old.getHeight();
            float normalSize = this.createContext(this.generic).getSize() * ratio;
            this.getClip().resize(normalSize, this.isVisible());
            float widthRatio = this.getMatrix().getWidth() / old.getWidth();
            float wth = this.baseLayout.getWidth() * widthRatio;
            this.baseLayout.setWidth(wth);
        }
    }

    /**
     * Half the margin-box width and the negated half height, as computed by setRotationMode.
     */
    public final float getGenericFontWidth() {
        return this.genericFontWidth;
    }

    public final float getGenericFontHeight() {
        return this.genericFontHeight;
    }
}
