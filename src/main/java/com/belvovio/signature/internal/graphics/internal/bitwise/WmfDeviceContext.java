/*
 * Holds the drawing state while WMF records are played: selected objects, colours, text and fill
 * modes, the window and viewport mapping, an object table, and a stack of saved states.
 * setMapMode, setWindowOrigin, setViewportOrigin and setViewportFromSize rebuild the world matrix
 * through computeMatrix. copyWindowTo and copyViewportTo only store the rectangle, so the matrix
 * stays as it was until the next rebuild. Records create objects into free table slots with
 * addObject and address them by the low 16 bits of an index. saveState pushes a snapshot of most
 * fields, and restoreState pops one back.
 */
package com.belvovio.signature.internal.graphics.internal.bitwise;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.bitmap3.FillSpec;
import com.belvovio.signature.internal.bitmap3.FontInfo;
import com.belvovio.signature.internal.bitmap3.ObjectTable;
import com.belvovio.signature.internal.bitmap3.PenStyle;
import com.belvovio.signature.internal.c.a.s.internal.bitmap3.RegionSpec;
import com.belvovio.signature.internal.c.a.s.internal.vector.TaggedArray;
import com.belvovio.signature.internal.rendering5.PageRenderer;
import com.belvovio.signature.internal.rendering5.RenderingSettings;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/// <summary>
/// Wmf device context, contain graphics objects.
/// </summary>
public class WmfDeviceContext {
    /**
     * Set by selectObject from a FillSpec, which is turned into a fill on every select, or
     * directly from a Brush2.
     */
    private Brush2 pen;
    /**
     * Set by selectObject from a PenStyle through createPen.
     */
    private Pen2 font;
    /**
     * Set by selectObject from a FontInfo, stored as is.
     */
    private FontInfo brush;
    private ColorValue textColorSpec = ColorValue.black().copy();
    private ColorValue backgroundColorSpec = ColorValue.white().copy();
    private int textAlignment;
    private int currentX;
    private Point3 currentPosition = new Point3(0, 0);
    private int textAlign = 13;
    private Bitmap2 clipRegion;
    private Bitmap2 selectedRegion;
    private boolean hasPath;
    private int stretchMode;
    private int arcDirection;
    private TaggedArray palette;
    private int polyFillMode = 3;
    private short rop2;
    private int textExtra;
    private boolean transformDirty;
    /**
     * Map mode 1 gives a scale of 1 on both axes in computeMatrix.
     */
    private int mapMode = 1;
    private Rectangle2 window = new Rectangle2();
    private Rectangle2 viewport = new Rectangle2();
    private ClipBounds worldTransform = new ClipBounds();
    private boolean placeable;
    /**
     * Read only by map modes 2 to 6 in computeMatrix. While left at 0 they make both scales 0 in
     * those modes.
     */
    private float extentX;
    private float extentY;
    /**
     * Empty until setObjectTable is called, so every index lookup throws until then.
     */
    private Object[] objectTable = new Object[0];
    private ClipBounds pathBounds;
    private Matrix2 worldMatrix = new Matrix2();
    private Matrix2 deviceMatrix = new Matrix2();
    private Matrix2 pageMatrix = new Matrix2();
    private ClipBounds clipPath = new ClipBounds();
    private RenderingSettings drawingContext;
    private PageRenderer source;
    /**
     * Snapshots pushed by saveState and popped by restoreState.
     */
    private Stack<WmfSavedState> savedStates = new Stack<WmfSavedState>();
    private Matrix2 matrixCache = new Matrix2();
    /**
     * Spans -4194304 to 4194303 on both axes. The converter cuts every clip region to this box,
     * and it is saved and restored with the rest of the state.
     */
    private Rectangle2 bounds = new Rectangle2(-1 << 22, -1 << 22, 1 << 23, 1 << 23);

    /**
     * Used without a page renderer, so getFileWidth and getFileHeight return 0.
     */
    public WmfDeviceContext(boolean placeable) {
        this.placeable = placeable;
    }

    public WmfDeviceContext(PageRenderer source) {
        this.source = source;
        // The placeable flag comes from the renderer's header type being 2.
        this.placeable = source.getHeader().getType() == 2;
    }

    public final int getMapMode() {
        return mapMode;
    }

    /**
     * updateAspect runs first so that the rebuilt matrix uses the viewport as adjusted for map
     * mode 7.
     */
    public final void setMapMode(int mode) {
        mapMode = mode;
        updateAspect();
        updateMatrix();
    }

    public final Rectangle2 getWindow() {
        return window;
    }

    /**
     * Stores the window without rebuilding the world matrix; a later setMapMode or updateMatrix
     * call is needed for the mapping to follow.
     */
    public final void copyWindowTo(Rectangle2 rect) {
        rect.copyTo(window);
    }

    /**
     * Moves only the window origin and keeps its size, then rebuilds the world matrix.
     */
    public final void setWindowOrigin(Point3 origin) {
        window.setLocation(origin.copy());
        updateMatrix();
    }

    public final Rectangle2 getViewport() {
        return viewport;
    }

    public final void copyViewportTo(Rectangle2 rect) {
        rect.copyTo(viewport);
    }

    /**
     * Moves only the viewport origin and keeps its size, then rebuilds the world matrix.
     */
    public final void setViewportOrigin(Point3 origin) {
        viewport.setLocation(origin.copy());
        updateMatrix();
    }

    public final void setViewportFromSize(Size2 size) {
        viewport.setSize(size.copy());
        updateMatrix();
    }

    /**
     * Hands out a copy, whereas the setter keeps the caller's instance itself.
     */
    public final Matrix2 getWorldMatrix() {
        return worldMatrix.copy();
    }

    public final void setWorldMatrix(Matrix2 matrix) {
        worldMatrix = matrix;
    }

    public final Matrix2 getDeviceMatrix() {
        return deviceMatrix.copy();
    }

    public final void setDeviceMatrix(Matrix2 matrix) {
        deviceMatrix = matrix;
    }

    public final Matrix2 getPageMatrix() {
        return pageMatrix.copy();
    }

    public final void setPageMatrix(Matrix2 matrix) {
        pageMatrix = matrix;
    }

    public final void setMatrixCache(Matrix2 matrix) {
        matrixCache = matrix;
    }

    public final void setClipPath(ClipBounds clip) {
        clipPath = clip;
    }

    public final Object[] getObjectTable() {
        return objectTable;
    }

    public final void setObjectTable(Object[] table) {
        objectTable = table;
    }

    public final Brush2 getPen() {
        return pen;
    }

    public final void setPen(Brush2 pen) {
        this.pen = pen;
    }

    public final Pen2 getFont() {
        return font;
    }

    public final void setFont(Pen2 font) {
        this.font = font;
    }

    public final void setPathBounds(ClipBounds bounds) {
        pathBounds = bounds;
    }

    public final FontInfo getBrush() {
        return brush;
    }

    public final void setBrush(FontInfo brush) {
        this.brush = brush;
    }

    public final TaggedArray getPalette() {
        return palette;
    }

    public final void setPalette(TaggedArray palette) {
        this.palette = palette;
    }

    public final ColorValue getTextColorSpec() {
        return textColorSpec;
    }

    public final void copyTextColorTo(ColorValue color) {
        color.copyTo(textColorSpec);
    }

    private int backgroundMode = 2;

    public final int getBackgroundMode() {
        return backgroundMode;
    }

    public final void setBackgroundMode(int mode) {
        backgroundMode = mode;
    }

    public final ColorValue getBackgroundColorSpec() {
        return backgroundColorSpec;
    }

    public final void copyBackgroundColorTo(ColorValue color) {
        color.copyTo(backgroundColorSpec);
    }

    public final int getTextAlignment() {
        return textAlignment;
    }

    public final void setTextAlignment(int alignment) {
        textAlignment = alignment;
    }

    public final int getCurrentX() {
        return currentX;
    }

    public final void setCurrentX(int x) {
        currentX = x;
    }

    public final Point3 getCurrentPosition() {
        return currentPosition;
    }

    public final void copyCurrentPositionTo(Point3 position) {
        position.copyTo(currentPosition);
    }

    public final int getTextAlign() {
        return textAlign;
    }

    public final void setTextAlign(int align) {
        textAlign = align;
    }

    public final Bitmap2 getClipRegion() {
        return clipRegion;
    }

    public final void setClipRegion(Bitmap2 region) {
        clipRegion = region;
    }

    public final Bitmap2 getSelectedRegion() {
        return selectedRegion;
    }

    public final void setSelectedRegion(Bitmap2 region) {
        selectedRegion = region;
    }

    public final boolean hasPath() {
        return hasPath;
    }

    public final void setHasPath(boolean hasPath) {
        this.hasPath = hasPath;
    }

    public final ClipBounds getWorldTransform() {
        return worldTransform;
    }

    public final void setWorldTransform(ClipBounds transform) {
        worldTransform = transform;
    }

    public final int getStretchMode() {
        return stretchMode;
    }

    public final void setStretchMode(int mode) {
        stretchMode = mode;
    }

    public final int getArcDirection() {
        return arcDirection;
    }

    public final void setArcDirection(int direction) {
        arcDirection = direction;
    }

    public final int getPolyFillMode() {
        return polyFillMode;
    }

    public final void setPolyFillMode(int mode) {
        polyFillMode = mode;
    }

    public final short getRop2() {
        return rop2;
    }

    public final void setRop2(short rop) {
        rop2 = rop;
    }

    public final int getTextExtra() {
        return textExtra;
    }

    public final void setTextExtra(int extra) {
        textExtra = extra;
    }

    public final boolean isTransformDirty() {
        return transformDirty;
    }

    public final void setTransformDirty(boolean dirty) {
        transformDirty = dirty;
    }

    /**
     * Falls back to 0 when no page renderer was given.
     */
    public final int getFileWidth() {
        return (source != null) ? source.getHeader().getWidth() : 0;
    }

    public final int getFileHeight() {
        return (source != null) ? source.getHeader().getHeight() : 0;
    }

    public final boolean isPlaceable() {
        return placeable;
    }

    public final Rectangle2 getBounds() {
        return bounds;
    }

    public final void copyBoundsTo(Rectangle2 rect) {
        rect.copyTo(bounds);
    }

    /**
     * Deep-clones pen and font and copies matrices, rectangles, colours and the position. Brush
     * and palette are handed over without any copy call here. The object table, clip regions,
     * extents and drawing context are not part of the snapshot.
     */
    public final void saveState() {
        WmfSavedState state = new WmfSavedState();
        state.setMapMode(getMapMode());
        state.setWindow(getWindow().copy());
        state.setViewport(getViewport().copy());
        if (getWorldMatrix() != null) {
            state.setWorldMatrix(getWorldMatrix().copy());
        }

        if (getDeviceMatrix() != null) {
            state.setDeviceMatrix(getDeviceMatrix().copy());
        }

        if (getPageMatrix() != null) {
            state.setPageMatrix(getPageMatrix().copy());
        }

        if (getPen() != null) {
            state.setPen((Brush2) getPen().deepClone());
        }

        if (getFont() != null) {
            state.setFont((Pen2) getFont().deepClone());
        }

        state.setBrush(getBrush());
        state.setPalette(getPalette());
        state.setTextColor(getTextColorSpec().copy());
        state.setBackgroundMode(getBackgroundMode());
        state.setBackgroundColor(getBackgroundColorSpec().copy());
        state.setTextAlignment(getTextAlignment());
        state.setCurrentX(getCurrentX());
        state.setCurrentPosition(getCurrentPosition().copy());
        state.setTextAlign(getTextAlign());
        if (getWorldTransform() != null) {
            state.setWorldTransform(getWorldTransform().copy());
        }

        state.setBounds(getBounds().copy());
        state.setStretchMode(getStretchMode());
        state.setArcDirection(getArcDirection());
        state.setPolyFillMode(getPolyFillMode());
        state.setRop2(getRop2());
        state.setTextExtra(getTextExtra());
        state.setTransformDirty(isTransformDirty());
        savedStates.push(state);
    }

    /**
     * A value of zero or more is an absolute stack depth: states are popped until that many
     * remain, and the last one popped is restored. With states A, B, C saved (C on top), 1 pops C
     * then B and restores B, while 3 or more changes nothing. A negative value pops that many
     * states. With the same stack, -2 pops C then B and restores B, and -4 changes nothing because
     * only three states exist.
     */
    public final void restoreState(short recordFunction) {
        WmfSavedState state = null;

        if (recordFunction >= 0) {
            if (savedStates.size() > recordFunction) {
                while (savedStates.size() > recordFunction) {
                    state = savedStates.pop();
                }
            } else {
                return;
            }
        } else if (recordFunction < 0) {
            if (savedStates.size() < -recordFunction) {
                return;
            }
            for (; recordFunction < 0; recordFunction++) {
                state = savedStates.pop();
            }
        }

        if (state != null) {
            // The map mode is assigned directly rather than through setMapMode, so the saved world
            // matrix is restored as is instead of being recomputed.
            mapMode = state.getMapMode();
            setWorldMatrix(state.getWorldMatrix());
            copyWindowTo(state.getWindow().copy());
            copyViewportTo(state.getViewport().copy());
            setDeviceMatrix(state.getDeviceMatrix());
            setPageMatrix(state.getPageMatrix());
            setPen(state.getPen());
            setFont(state.getFont());
            setBrush(state.getBrush());
            setPalette(state.getPalette());

            state.getTextColor().copyTo(textColorSpec);
            setBackgroundMode(state.getBackgroundMode());

            state.getBackgroundColor().copyTo(backgroundColorSpec);
            setTextAlignment(state.getTextAlignment());

            setCurrentX(state.getCurrentX());
            state.getCurrentPosition().copyTo(currentPosition);
            setTextAlign(state.getTextAlign());

            // The world transform, matrices, pen and font are restored as the saved objects
            // themselves.
            setWorldTransform(state.getWorldTransform());

            copyBoundsTo(state.getBounds().copy());
            setStretchMode(state.getStretchMode());
            setArcDirection(state.getArcDirection());
            setPolyFillMode(state.getPolyFillMode());
            setRop2(state.getRop2());
            setTextExtra(state.getTextExtra());
            setTransformDirty(state.isTransformDirty());
        }
    }

    /**
     * Fills the lowest empty slot, so slots cleared by deleteObject are reused first. When no slot
     * is empty, the object is not stored.
     */
    public final void addObject(Object o) {
        for (int i = 0; i < objectTable.length; i++) {
            if (objectTable[i] == null) {
                objectTable[i] = o;
                return;
            }
        }
    }

    /**
     * Uses the low 16 bits as the slot index, so 0x10003 reads slot 3 and -1 reads slot 65535. A
     * FillSpec yields a newly created fill and a Brush2 is returned itself; any other entry gives
     * null. An index at or beyond the table length throws.
     */
    public final Brush2 getPenObject(int penObject) {
        Brush2 ret = null;
        if ((penObject & 0xffff) < objectTable.length) {
            Object obj = objectTable[penObject & 0xffff];
            if (TypeHelper.is(obj, FillSpec.class)) {
                ret = TypeHelper.as(obj, FillSpec.class).createFill();
            } else if (TypeHelper.is(obj, Brush2.class)) {
                ret = (Brush2) obj;
            }
        } else {
            throw new IndexOutOfRangeException("object index greater then wmf object table size");
        }
        return ret;
    }

    /**
     * Returns the rectangles of a RegionSpec in the slot, and null for any other entry.
     */
    public final ClipBounds getStrokeObject(int strokeObject) {
        ClipBounds ret = null;
        if ((strokeObject & 0xffff) < objectTable.length) {
            Object obj = objectTable[strokeObject & 0xffff];
            if (TypeHelper.is(obj, RegionSpec.class)) {
                ret = TypeHelper.as(obj, RegionSpec.class).toRectangles();
            }
        } else {
            throw new IndexOutOfRangeException("object index greater then wmf object table size");
        }
        return ret;
    }

    /**
     * Routes the entry by its type to pen, font, brush or path bounds. Entries of any other type
     * leave the state unchanged.
     */
    public final void selectObject(int selectedObject) {
        if ((selectedObject & 0xffff) < objectTable.length) {
            Object obj = objectTable[selectedObject & 0xffff];

            if (TypeHelper.is(obj, FillSpec.class)) {
                FillSpec spec = TypeHelper.as(obj, FillSpec.class);
                setPen(spec.createFill());

            } else if (TypeHelper.is(obj, Brush2.class)) {
                setPen((Brush2) obj);
            } else if (TypeHelper.is(obj, PenStyle.class)) {
                setFont(TypeHelper.as(obj, PenStyle.class).createPen());
            } else if (TypeHelper.is(obj, FontInfo.class)) {
                setBrush(TypeHelper.as(obj, FontInfo.class));
            } else if (TypeHelper.is(obj, RegionSpec.class)) {
                setPathBounds(TypeHelper.as(obj, RegionSpec.class).toRectangles());
            }
        } else {
            throw new IndexOutOfRangeException("object index greater then wmf object table size");
        }
    }

    /**
     * Clears the slot so that addObject can reuse it.
     */
    public final void deleteObject(int objectIndex) {
        if ((objectIndex & 0xffff) < objectTable.length) {
            objectTable[objectIndex & 0xffff] = null;
        } else {
            throw new IndexOutOfRangeException("object index is greater then wmf object table size");
        }
    }

    /**
     * Only an ObjectTable entry is accepted; the palette built from it replaces the current one.
     */
    public final void selectPalette(int paletteIndex) {
        if ((paletteIndex & 0xffff) >= objectTable.length) {
            throw new IndexOutOfRangeException("Palette index greater then wmf object table size");
        }

        Object obj = objectTable[paletteIndex & 0xffff];
        if (TypeHelper.is(obj, ObjectTable.class)) {
            setPalette(TaggedArray.create(TypeHelper.as(obj, ObjectTable.class)));
        } else {
            throw new ArgumentException("Selected object is not WmfPalette object");
        }
    }

    /**
     * Multiplies an identity matrix by the world, page and device matrices in that order.
     */
    public final Matrix2 computeCombinedMatrix() {
        Matrix2 matrix = new Matrix2();
        matrix.multiply(getWorldMatrix(), 1);
        matrix.multiply(getPageMatrix(), 1);
        matrix.multiply(getDeviceMatrix(), 1);
        return matrix;
    }

    /**
     * In modes 7 and 8, with viewport 0,0,200,100 and window at 10,20 sized 400,400, scaleX = 0.5
     * and scaleY = 0.25. The translation is then -10 * 0.5 + 0 = -5 and -20 * 0.25 + 0 = -5. If
     * either rectangle is empty, both scales fall back to 1. Modes 2 to 6 negate the Y scale. An
     * unknown mode returns an identity matrix.
     */
    public final Matrix2 computeMatrix() {
        float scaleX = 0, scaleY = 0;
        float translateX = 0, translateY = 0;
        float mmPerInch = 25.4F;

        // Map modes 2 to 6 scale by fixed units, 7 and 8 by the viewport to window ratio.
        switch (getMapMode()) {
            case 1:
                scaleX = 1;
                scaleY = 1;
                break;
            case 2:
                scaleX = extentX / 10F;
                scaleY = -extentY / 10F;
                break;
            case 3:
                scaleX = extentX / 100F;
                scaleY = -extentY / 100F;
                break;
            case 4:
                scaleX = mmPerInch * extentX / 100F;
                scaleY = -mmPerInch * extentY / 100F;
                break;
            case 5:
                scaleX = mmPerInch * extentX / 1000F;
                scaleY = -mmPerInch * extentY / 1000F;
                break;
            case 6:
                scaleX = mmPerInch * extentX / 1440F;
                scaleY = -mmPerInch * extentY / 1440F;
                break;
            case 7:
            case 8:
                scaleX = !getViewport().isEmpty() && !getWindow().isEmpty() ? (float) getViewport().getWidth() / (float) getWindow().getWidth() : 1F;
                scaleY = !getViewport().isEmpty() && !getWindow().isEmpty() ? (float) getViewport().getHeight() / (float) getWindow().getHeight() : 1F;
                break;
            default:
                return new Matrix2();
        }

        translateX = -getWindow().getX() * scaleX + getViewport().getX();
        translateY = -getWindow().getY() * scaleY + getViewport().getY();
        Matrix2 matrix = new Matrix2();
        matrix.translate(translateX, translateY);
        matrix.scale(scaleX, scaleY);
        return matrix;
    }

    /**
     * Overwrites the world matrix, including one set earlier through setWorldMatrix.
     */
    public final void updateMatrix() {
        setWorldMatrix(computeMatrix());
    }

    // Map mode 7 keeps the same scale on both axes, so the viewport is shrunk to the smaller ratio.
    public final void updateAspect() {
        // With viewport 200 by 100 and window 400 by 400, the ratios are 0.5 and 0.25. The
        // smaller, 0.25, gives a 100 by 100 viewport, and its origin is kept. Each ratio's sign is
        // carried over, so a window width of -400 against 200 still gives +100.
        if (getMapMode() != 7) {
            return;
        }

        double scaleX = 0, scaleY = 0;

        scaleX = (float) getViewport().getWidth() / getWindow().getWidth();
        scaleY = (float) getViewport().getHeight() / getWindow().getHeight();

        double scale = MathUtil.min(MathUtil.abs(scaleX), MathUtil.abs(scaleY));
        Rectangle2 rect = getViewport().copy();
        rect.setSize(new Size2(
                TypeHelper.castToInt(MathUtil.roundToEven(getWindow().getWidth() * scale * MathUtil.sign(scaleX)), 14),
                TypeHelper.castToInt(MathUtil.roundToEven(getWindow().getHeight() * scale * MathUtil.sign(scaleY)), 14)));

        copyViewportTo(rect.copy());
    }

    /**
     * The X and Y extents feed only the map modes 2 to 6 in computeMatrix.
     */
    public final void setExtentX(float extent) {
        extentX = extent;
    }

    public final void setExtentY(float extent) {
        extentY = extent;
    }

    public final RenderingSettings getDrawingContext() {
        return drawingContext;
    }

    public final void setDrawingContext(RenderingSettings settings) {
        drawingContext = settings;
    }
}
