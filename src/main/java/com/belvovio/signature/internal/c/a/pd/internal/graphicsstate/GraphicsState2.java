/*
 * Holds the drawing state that a page renderer reads and changes: clip, colour, line, text and
 * halftone settings, plus the current position, loaded fonts and pending segments. Most setters
 * only store their value. The line width, clip path, current font and character transform setters
 * also raise or clear bits in a shared ChangeFlagSet, and hasChangeFlags reports on that set as a
 * whole. The pen-related setters read currentFont, so a font must be assigned before setting a
 * line width other than 0 or 1, or a non-null clip path while the line width is not 1. copyTo
 * fills another state from this one, and subclasses supply applying, saving, restoring, flushing
 * and cloning.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.c.a.pd.internal.collections4.ChangeFlagSet;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.PclBitmapFont;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.BitDepth;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorMappingMode;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.HalftoneType;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.InkType;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.RenderingIntent;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ScreenFrequency;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.SeparationInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ShadingPattern;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.DashPattern;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Label;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.LineCap;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.LineJoin;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.RenderTarget;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * S, C and G are the types of the values held in sourceState, target and the elements of segments.
 */
public abstract class GraphicsState2<S, C extends RenderTarget, G> {
    // Ratio of the font's pen width to the line width at which the pen flag is raised.
    public static int penWidthThreshold = 10;

    /**
     * clipBounds starts as FontSpec(0, 0, 0) while clipPath starts null, and only clipPath takes
     * part in the Pen flag.
     */
    protected FontSpec clipBounds;
    protected FontSpec clipPath;
    protected ColorSpace colorSpace;
    protected Label clipFillRule;
    protected LineCap lineCap;
    protected LineJoin lineJoin;
    protected float miterLimit;
    protected DashPattern dashPattern;
    protected float lineWidth;
    protected HalftoneType halftone;
    protected int fontSymbolSet;
    protected Point2D.Float currentPosition;
    protected SeparationInfo rasterPattern;
    protected ColorConverter paletteTable;
    protected int fontNumber;
    protected boolean shapeVisible;
    protected Point2D.Float lastPoint;
    /**
     * Keyed by integer font id; copyTo gives each clone its own map.
     */
    protected Map<Integer, FontDefinition> fonts;
    protected boolean charRotated;
    protected int charSpacing;
    protected CursorState fontInfo;
    protected S sourceState;
    protected List<G> segments;
    protected C target;
    protected Label fillRule;
    protected DrawState currentFont;
    protected float charAngle;
    protected Point2D.Float charScale;
    protected Point2D.Float charShear;
    protected TextDirection textDirection;
    protected float charBold;
    protected ColorMappingMode indexingMode;
    protected BitDepth bitDepth;
    protected Point2D.Float gridOffset;
    /**
     * One bit per StateFlag, set and cleared by the setters below; copyTo gives the clone a fresh
     * set with the same value, so each state owns its own set.
     */
    protected ChangeFlagSet changeFlags;
    protected ShadingPattern colorMatchMode;
    protected RenderingIntent renderingIntent;
    /**
     * The high and medium screens use TonerBlack and the low screen uses ProcessBlack, each with
     * the matching ScreenFrequency.
     */
    protected ShapeContext highScreen;
    protected ShapeContext mediumScreen;
    protected ShapeContext lowScreen;

    /**
     * Fields not set here, such as clipPath, currentFont, target, paletteTable, lastPoint and
     * gridOffset, start as null, and the flag set is built from 0.
     */
    public GraphicsState2() {
        this.clipBounds = new FontSpec(0, 0, 0);
        this.colorSpace = ColorSpace.RGB;
        this.lineCap = LineCap.BUTT;
        this.lineJoin = LineJoin.MITERED;
        this.lineWidth = 1;
        this.currentPosition = new Point2D.Float(0, 0);
        this.shapeVisible = true;
        this.fonts = new HashMap<>();
        this.fontInfo = new CursorState();
        this.segments = new ArrayList<>();
        this.fillRule = Label.winding;
        this.charScale = new Point2D.Float(1.0f, 1.0f);
        this.charShear = new Point2D.Float(0.0f, 0.0f);
        this.textDirection = TextDirection.Horizontal;
        this.bitDepth = BitDepth.e8BIT;
        this.changeFlags = new ChangeFlagSet(0);
        this.colorMatchMode = ShadingPattern.SCREEN_MATCH;
        this.renderingIntent = RenderingIntent.Normal;
        this.highScreen = new ShapeContext(ScreenFrequency.HIGH_LPI, InkType.TonerBlack);
        this.mediumScreen = new ShapeContext(ScreenFrequency.MEDIUM_LPI, InkType.TonerBlack);
        this.lowScreen = new ShapeContext(ScreenFrequency.LOW_LPI, InkType.ProcessBlack);
    }

    public abstract void applyState();

    public abstract void reset();

    public abstract boolean isEmpty();

    public abstract void flush();

    public abstract void save();

    public abstract void restore();

    @Override
    public abstract Object clone();

    /**
     * Assigns each field of the given state from this one. Objects with their own clone or copy
     * method are duplicated through it, while enums, numbers and the other references, such as
     * dashPattern, charScale, charShear, gridOffset and the three screens, are shared with the
     * clone. When one of the cloned fields is null here, the clone keeps its own value rather than
     * becoming null. sourceState, target and segments are not touched, so the clone keeps whatever
     * it already had.
     */
    public void copyTo(GraphicsState2<S, C, G> clone) {
        if (this.clipBounds != null) {
            clone.clipBounds = (FontSpec) this.clipBounds.clone();
        }

        if (this.clipPath != null) {
            clone.clipPath = (FontSpec) this.clipPath.clone();
        }

        clone.colorSpace = this.colorSpace;

        clone.clipFillRule = this.clipFillRule;

        clone.lineCap = this.lineCap;

        clone.lineJoin = this.lineJoin;

        clone.miterLimit = this.miterLimit;
        clone.dashPattern = this.dashPattern;
        clone.lineWidth = this.lineWidth;

        clone.halftone = this.halftone;

        clone.fontSymbolSet = this.fontSymbolSet;

        // New point objects are built so that moving one state's position object does not move the
        // other's.
        if (this.currentPosition != null) {
            clone.currentPosition = new Point2D.Float(this.currentPosition.x, this.currentPosition.y);
        }

        if (this.rasterPattern != null) {
            clone.rasterPattern = (SeparationInfo) this.rasterPattern.clone();
        }

        if (this.paletteTable != null) {
            clone.paletteTable = (ColorConverter) this.paletteTable.clone();
        }

        clone.fontNumber = this.fontNumber;

        clone.shapeVisible = this.shapeVisible;

        if (this.lastPoint != null) {
            clone.lastPoint = new Point2D.Float(this.lastPoint.x, this.lastPoint.y);
        }

        // Building a new map lets each state add or remove fonts on its own, but the
        // FontDefinition values stay shared between both maps.
        clone.fonts = new HashMap<>();

        for (Integer key : this.fonts.keySet()) {
            clone.fonts.put(key, this.fonts.get(key));
        }

        clone.charRotated = this.charRotated;

        clone.charSpacing = this.charSpacing;

        if (this.fontInfo != null) {
            clone.fontInfo = (CursorState) this.fontInfo.clone();
        }

        clone.fillRule = this.fillRule;

        if (this.currentFont != null) {
            clone.currentFont = this.currentFont.copy();
        }

        clone.charAngle = this.charAngle;

        clone.charScale = this.charScale;

        clone.charShear = this.charShear;

        clone.textDirection = this.textDirection;

        clone.charBold = this.charBold;

        clone.indexingMode = this.indexingMode;

        clone.bitDepth = this.bitDepth;

        if (this.gridOffset != null) {
            clone.gridOffset = this.gridOffset;
        }

        // The clone gets its own copy of the flag set, so flag updates through either state stay
        // with that state.
        clone.setChangeFlags(new ChangeFlagSet((int) this.changeFlags.getValue()));

        clone.colorMatchMode = this.colorMatchMode;

        clone.renderingIntent = this.renderingIntent;

        clone.highScreen = this.highScreen;

        clone.lowScreen = this.lowScreen;

        clone.mediumScreen = this.mediumScreen;
    }

    public FontSpec getClipBounds() {
        return this.clipBounds;
    }

    public void setClipBounds(FontSpec value) {
        this.clipBounds = value;
    }

    public FontSpec getClipPath() {
        return this.clipPath;
    }

    /**
     * A null clip clears the Pen flag. A non-null clip with a line width of 1 leaves the flag as
     * it was. For any other width the flag is raised when pen width divided by line width reaches
     * penWidthThreshold, and it is never cleared on this path.
     */
    public void setClipPath(FontSpec value) {
        this.clipPath = value;

        if (this.clipPath == null) {
            changeFlags.updateFlag(StateFlag.Pen.getBit(), false);
        } else if (lineWidth != 1) {
            if (currentFont.getPenWidth() / lineWidth >= this.penWidthThreshold) {
                changeFlags.updateFlag(StateFlag.Pen.getBit(), true);
            }
        }
    }


    public ColorSpace getColorSpace() {
        return this.colorSpace;
    }

    public void setColorSpace(ColorSpace colorSpace) {
        this.colorSpace = colorSpace;
    }


    public Label getClipFillRule() {
        return this.clipFillRule;
    }

    public void setClipFillRule(Label value) {
        this.clipFillRule = value;
    }

    public LineCap getLineCap() {
        return this.lineCap;
    }

    public void setLineCap(LineCap value) {
        this.lineCap = value;
    }

    public LineJoin getLineJoin() {
        return this.lineJoin;
    }

    public void setLineJoin(LineJoin value) {
        this.lineJoin = value;
    }

    public float getMiterLimit() {
        return this.miterLimit;
    }

    public void setMiterLimit(float value) {
        this.miterLimit = value;
    }


    public DashPattern getDashPattern() {
        return this.dashPattern;
    }

    public void setDashPattern(DashPattern value) {
        this.dashPattern = value;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    /**
     * A width of 0 clears the Pen flag and a width of 1 leaves it unchanged. For other widths the
     * flag is raised when the ratio reaches the threshold: pen width 5 and line width 0.5 give 10,
     * which raises it. A smaller ratio leaves a flag that is already set in place.
     */
    public void setLineWidth(float value) {
        this.lineWidth = value;

        if (value == 0) {
            changeFlags.updateFlag(StateFlag.Pen.getBit(), false);
        } else if (value != 1) {
            if (this.currentFont.getPenWidth() / this.lineWidth >= penWidthThreshold) {
                changeFlags.updateFlag(StateFlag.Pen.getBit(), true);
            }
        }
    }

    public HalftoneType getHalftone() {
        return this.halftone;
    }

    public void setHalftone(HalftoneType value) {
        this.halftone = value;
    }

    public int getFontSymbolSet() {
        return this.fontSymbolSet;
    }

    public void setFontSymbolSet(int value) {
        this.fontSymbolSet = value;
    }

    public Point2D.Float getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(Point2D.Float value) {
        this.currentPosition = value;
    }

    public SeparationInfo getRasterPattern() {
        return this.rasterPattern;
    }

    public void setRasterPattern(SeparationInfo value) {
        this.rasterPattern = value;
    }


    public ColorConverter getPaletteTable() {
        return this.paletteTable;
    }

    public void setPaletteTable(ColorConverter value) {
        this.paletteTable = value;
    }

    /**
     * Returns the live map, so fonts added or removed through it change this state.
     */
    public Map<Integer, FontDefinition> getFonts() {
        return this.fonts;
    }

    /**
     * HashMap.get gives null for an id that has no entry.
     */
    public FontDefinition getFontById(int id) {
        return this.fonts.get(id);
    }

    public boolean isCharRotated() {
        return this.charRotated;
    }

    public void setCharRotated(boolean value) {
        this.charRotated = value;
    }

    public int getFontNumber() {
        return this.fontNumber;
    }

    public void setFontNumber(int value) {
        this.fontNumber = value;
    }

    public boolean isShapeVisible() {
        return this.shapeVisible;
    }

    public void setShapeVisible(boolean value) {
        this.shapeVisible = value;
    }

    public Point2D.Float getLastPoint() {
        return this.lastPoint;
    }

    public void setLastPoint(Point2D.Float value) {
        this.lastPoint = value;
    }

    public int getCharSpacing() {
        return this.charSpacing;
    }

    public void setCharSpacing(int value) {
        this.charSpacing = value;
    }

    public CursorState getFontInfo() {
        return this.fontInfo;
    }

    public void setFontInfo(CursorState value) {
        this.fontInfo = value;
    }

    /**
     * Replaces the object instead of changing it, so a caller holding the previous CursorState
     * keeps its values.
     */
    public void resetFontInfo() {
        this.fontInfo = new CursorState();
    }

    public S getSourceState() {
        return this.sourceState;
    }

    public void setSourceState(S value) {
        this.sourceState = value;
    }

    public List<G> getSegments() {
        return this.segments;
    }

    public void setSegments(List<G> value) {
        this.segments = value;
    }

    public C getTarget() {
        return this.target;
    }

    public void setTarget(C value) {
        this.target = value;
    }

    public Label getFillRule() {
        return this.fillRule;
    }

    public void setFillRule(Label value) {
        this.fillRule = value;
    }

    public DrawState getCurrentFont() {
        return this.currentFont;
    }

    /**
     * The value must be non-null. A font counts as bitmap when isBitmapFont is true and its font
     * object is a PclBitmapFont; this raises the BitmapFont flag and leaves the Pen flag as it is.
     * For other fonts the Pen flag is fully recomputed: it is cleared at line width 1, and
     * otherwise it is set exactly when pen width over line width reaches the threshold. The
     * BitmapFont flag is not cleared here.
     */
    public void setCurrentFont(DrawState value) {
        this.currentFont = value;

        boolean isbitmapFont = value.isBitmapFont() &&
                value.getFont() != null &&
                value.getFont() instanceof PclBitmapFont;

        if (isbitmapFont) {
            changeFlags.updateFlag(StateFlag.BitmapFont.getBit(), true);
        } else if (lineWidth != 1) {
            if ((value.getPenWidth() / lineWidth >= penWidthThreshold)) {
                changeFlags.updateFlag(StateFlag.Pen.getBit(), true);
            } else {
                changeFlags.updateFlag(StateFlag.Pen.getBit(), false);
            }
        } else {
            changeFlags.updateFlag(StateFlag.Pen.getBit(), false);
        }
    }

    public float getCharAngle() {
        return this.charAngle;
    }

    /**
     * Any non-zero angle raises CharAngle and 0 clears it, so the flag follows the stored angle.
     */
    public void setCharAngle(float value) {
        this.charAngle = value;

        if (value == 0f) {
            changeFlags.updateFlag(StateFlag.CharAngle.getBit(), false);
        } else {
            changeFlags.updateFlag(StateFlag.CharAngle.getBit(), true);
        }
    }


    public java.awt.geom.Point2D.Float getCharScale() {
        return this.charScale;
    }

    /**
     * The value must be non-null, and X and Y are flagged separately; a scale of (1, 2) clears
     * CharScaleX and raises CharScaleY.
     */
    public void setCharScale(java.awt.geom.Point2D.Float value) {
        this.charScale = value;

        if (value.getX() == 1) {
            changeFlags.updateFlag(StateFlag.CharScaleX.getBit(), false);
        } else {
            changeFlags.updateFlag(StateFlag.CharScaleX.getBit(), true);
        }

        if (value.getY() == 1) {
            changeFlags.updateFlag(StateFlag.CharScaleY.getBit(), false);
        } else {
            changeFlags.updateFlag(StateFlag.CharScaleY.getBit(), true);
        }
    }

    public java.awt.geom.Point2D.Float getCharShear() {
        return this.charShear;
    }

    /**
     * A shear of (0.5, 0) raises CharShearX and clears CharShearY; 0 on an axis always clears that
     * axis's bit.
     */
    public void setCharShear(Point2D.Float value) {
        this.charShear = value;

        if (value.getX() == 0) {
            changeFlags.updateFlag(StateFlag.CharShearX.getBit(), false);
        } else {
            changeFlags.updateFlag(StateFlag.CharShearX.getBit(), true);
        }

        if (value.getY() == 0) {
            changeFlags.updateFlag(StateFlag.CharShearY.getBit(), false);
        } else {
            changeFlags.updateFlag(StateFlag.CharShearY.getBit(), true);
        }
    }

    public TextDirection getTextDirection() {
        return this.textDirection;
    }

    public void setTextDirection(TextDirection value) {
        this.textDirection = value;
    }

    public float getCharBold() {
        return this.charBold;
    }

    /**
     * The CharBold flag follows whether the bold amount is non-zero.
     */
    public void setCharBold(float value) {
        this.charBold = value;

        if (value == 0) {
            changeFlags.updateFlag(StateFlag.CharBold.getBit(), false);
        } else {
            changeFlags.updateFlag(StateFlag.CharBold.getBit(), true);
        }
    }

    public ColorMappingMode getIndexingMode() {
        return this.indexingMode;
    }

    public void setIndexingMode(ColorMappingMode value) {
        this.indexingMode = value;
    }

    public BitDepth getBitDepth() {
        return this.bitDepth;
    }

    /**
     * In INDEXED_BY_PIXEL mode with no palette yet, a palette is built from the new bit count and
     * the current colour space, so indexingMode and colorSpace must be set before the bit depth. A
     * palette that already exists is kept even when the depth changes.
     */
    public void setBitDepth(BitDepth value) {
        this.bitDepth = value;

        if ((this.indexingMode == ColorMappingMode.INDEXED_BY_PIXEL) && this.paletteTable == null) {
            this.paletteTable = ColorSpaceLoader.createColorConverter(this.bitDepth.getBits(), this.colorSpace);
        }
    }

    public Point2D.Float getGridOffset() {
        return this.gridOffset;
    }

    public void setGridOffset(Point2D.Float value) {
        this.gridOffset = value;
    }

    public ShadingPattern getColorMatchMode() {
        return this.colorMatchMode;
    }

    public void setColorMatchMode(ShadingPattern value) {
        this.colorMatchMode = value;
    }


    public RenderingIntent getRenderingIntent() {
        return this.renderingIntent;
    }

    public void setRenderingIntent(RenderingIntent value) {
        this.renderingIntent = value;
    }

    public ShapeContext getHighScreen() {
        return this.highScreen;
    }

    public void setHighScreen(ShapeContext value) {
        this.highScreen = value;
    }

    public ShapeContext getMediumScreen() {
        return this.mediumScreen;
    }

    public void setMediumScreen(ShapeContext value) {
        this.mediumScreen = value;
    }

    public ShapeContext getLowScreen() {
        return this.lowScreen;
    }

    public void setLowScreen(ShapeContext value) {
        this.lowScreen = value;
    }

    /**
     * Tests the whole set's value against zero rather than any single flag, so one raised bit is
     * enough.
     */
    public boolean hasChangeFlags()
    {
        return changeFlags.getValue() > 0;
    }

    /**
     * Replaces the set rather than merging into it; copyTo relies on this to give a clone its own
     * set.
     */
    public void setChangeFlags(ChangeFlagSet value) {
        this.changeFlags = value;
    }

}
