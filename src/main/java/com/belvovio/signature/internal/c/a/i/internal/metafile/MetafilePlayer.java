/*
 * Base for record players that replay a Metafile into a RenderTarget. play binds the file and the
 * target and prepares an object table: null slots for WMF, or a fixed set of pens, brushes and
 * fonts for EMF. It then creates a new DrawState, a state stack and 1280 by 1024 bounds, and lets
 * the subclass's executeRecord walk the records. The protected helpers called by record handlers
 * update the shared DrawState, the current bounds or the object table, or forward clip and drawing
 * calls to the target. saveState and restoreState must be paired, because they push and pop two
 * stack entries in mirrored order.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections6.ObjectStack;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

abstract class MetafilePlayer {
    protected RenderTarget target;
    /**
     * Set by subclasses while executing records, and copied into the RenderOptions at the end of
     * play.
     */
    protected boolean finished;
    private WmfObjectTable output;
    private Metafile metafile;
    private DrawState state;
    private ObjectStack stateStack;
    private RectangleF2 currentBounds = RectangleF2.Empty.copy();
    /**
     * Last point passed to applyTransform; it is updated in place with copyTo, so the same object
     * is kept.
     */
    private final FloatPoint identity = FloatPoint.Empty.copy();

    // Maps the fill mode values 1 and 2 to 0 and 1.
    static int toGdiFillMode(int value) {
        // For example, 2 maps to 1; any value other than 1 or 2 throws InvalidOperationException.
        switch (value) {
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                throw new InvalidOperationException(StringFormatter.format("Unknown GDI fill mode[{0}].", new Object[]{value}));
        }
    }

    static MetafilePlayer createPlayer(int type) {
        // Both WMF kinds share one player and the three EMF kinds another; INVALID or any unknown
        // code throws.
        switch (type) {
            case MetafileType.WMF:
            case MetafileType.WMF_PLACEABLE:
                return new WmfRecordPlayer();
            case MetafileType.EMF_ONLY:
            case MetafileType.EMF_PLUS_ONLY:
            case MetafileType.EMF_PLUS_DUAL:
                return new EmfPlusRecordPlayer();
            default:
                throw new InvalidOperationException("Unknown metafile type.");
        }
    }

    void play(Metafile file, RenderTarget target2) {
        play(file, target2, new RenderOptions());
    }

    void play(Metafile metafile, RenderTarget renderTarget, RenderOptions renderOptions) {
        this.metafile = metafile;
        this.target = renderTarget;
        switch (this.metafile.getType()) {
            case MetafileType.WMF:
            case MetafileType.WMF_PLACEABLE: {
                output = new WmfObjectTable(false);
                skipRecords();
                break;
            }
            case MetafileType.EMF_ONLY:
            case MetafileType.EMF_PLUS_ONLY:
            case MetafileType.EMF_PLUS_DUAL: {
                output = new WmfObjectTable(true);
                initObjects();
                break;
            }
            default:
                throw new InvalidOperationException("Unknown metafile type.");
        }
        // Built after the object table on each call, so every play starts with a new DrawState and
        // an empty stack.
        this.state = new DrawState(this);
        this.stateStack = new ObjectStack();

        this.currentBounds = new RectangleF2(FloatPoint.Empty.copy(), Metafile.DEFAULT_SIZE.copy());

        // A plain WMF or a null target skips beginRecord; the other kinds with a target call it
        // before any record runs.
        if (this.metafile.getType() != MetafileType.WMF && this.target != null) {
            this.target.beginRecord();
        }

        executeRecord();

        renderOptions.setFinished(finished);
    }

    private void skipRecords() {
        int objectCount = metafile.getObjectCount();
        // An object count of 3 adds three null entries; a count of 0 adds none.
        for (long i = 0; i < objectCount; i++) {
            output.add(null);
        }
    }

    protected abstract void executeRecord();

    void saveState() {
        // Bounds are pushed first and state last, so restoreState pops the state first; the pushed
        // state object stays on the stack, and the result of copy() becomes current.
        stateStack.push(currentBounds);
        stateStack.push(state);
        state = state.copy();
        target.endRecord();
    }

    void restoreState() {
        target.endGroup();
        state = (DrawState) stateStack.pop();
        // The saved bounds are copied into the current rectangle rather than replacing it.
        TypeHelper.cast(stateStack.pop(), RectangleF2.class).copyTo(currentBounds);
    }

    void setPosition8(FloatPoint value) {
        // Replaces only the origin and keeps the size, so (5,5) applied to a 1280 by 1024
        // rectangle gives (5,5,1280,1024).
        currentBounds = new RectangleF2(value.getX(), value.getY(), currentBounds.getWidth(), currentBounds.getHeight());
    }

    void setSize(SizeF2 value) {
        currentBounds = new RectangleF2(currentBounds.getX(), currentBounds.getY(), value.getWidth(), value.getHeight());
    }

    private void addPen(Color2 brushStyle) {
        WmfObject2 pen = new WmfObject2();
        // The empty color gives a pen with object type 1 instead of a brush style.
        if (Color2.isEqual(brushStyle, Color2.Empty))
            pen.setObjectType(1);
        else
            pen.setBrushStyle(brushStyle);
        output.add(pen);
    }

    private void addBrush(Color2 color) {
        BrushRecord brush = new BrushRecord();
        // The empty color gives style 5 instead of a color.
        if (Color2.isEqual(color, Color2.Empty))
            brush.setStyle(5);
        else
            brush.setColor(color);
        output.add(brush);
    }

    private void addFont(String faceName) {
        FontRecord font = new FontRecord();
        font.setFaceName(faceName);
        output.add(font);
    }

    private void addStockObjects() {
        output.add(new StockObjectsRecord());
    }

    private void initObjects() {
        // Twenty entries are added in this fixed order: six pens, four brushes, five fonts, one
        // ObjectIndexTable, two more fonts and two stock records.
        addPen(Color2.White);
        addPen(Color2.Silver);
        addPen(Color2.Gold);
        addPen(new Color2(64, 64, 64));
        addPen(Color2.Black);
        addPen(Color2.Empty);

        addBrush(Color2.White);
        addBrush(Color2.Black);
        addBrush(Color2.Empty);
        addBrush(Color2.Empty);

        addFont(FontRecord.DEFAULT_FACE_NAME);
        addFont("Courier New");
        addFont(FontRecord.DEFAULT_FACE_NAME);
        addFont("Tahoma");
        addFont(FontRecord.DEFAULT_FACE_NAME);

        output.add(new ObjectIndexTable());

        addFont(FontRecord.DEFAULT_FACE_NAME);
        addFont(FontRecord.DEFAULT_FACE_NAME);

        addStockObjects();
        addStockObjects();
    }

    /**
     * @return metafile
     */
    Metafile getMetafile() {
        return metafile;
    }

    DrawState getState() {
        return state;
    }

    /**
     * @return currentBounds
     */
    RectangleF2 getBounds() {
        return currentBounds;
    }

    /**
     * @return identity
     */
    FloatPoint getIdentity() {
        return identity;
    }

    void applyTransform(FloatPoint point) {
        point.copyTo(identity);
    }

    /**
     * @return output
     */
    WmfObjectTable getOutput() {
        return output;
    }

    protected void clipRect(RectangleF2 bounds) {
        target.intersectClipRect(transformBounds(bounds));
    }

    protected void excludeClip(RectangleF2 bounds) {
        target.excludeClipRect(transformBounds(bounds));
    }

    protected void setViewport(SizeF2 size) {
        // Scales each axis by the size times the mapping's scale, so a width of 200 with scaleX
        // 0.5 scales x by 100.
        state.getTransform().scale(size.getWidth() * state.getMapping().getScaleX(), size.getHeight() * state.getMapping().getScaleY());
    }

    protected void setColor(Color2 color) {
        state.setColor(color);
    }

    protected void setMapMode(int mode) {
        // Setters that change window, viewport, map mode or position call updateTransform straight
        // after; the color, alignment, fill mode, background and ROP setters do not.
        state.setMapMode(mode);
        state.updateTransform();
    }

    protected void moveTo(FloatPoint point) {
        state.setPosition(point);
        state.updateTransform();
    }

    protected void setWindowSize(SizeF2 size) {
        state.setWindowSize(size);
        state.updateTransform();
    }

    protected void setWindowOrigin(FloatPoint p) {
        setPosition8(p);
        state.updateTransform();
    }

    protected void setViewportExt(SizeF2 size) {
        setSize(size);
        state.updateTransform();
    }

    protected void addObject(GdiObject obj) {
        output.add(obj);
    }

    protected void setTextAlign(int textAlign) {
        state.setTextAlign(textAlign);
    }

    protected void deleteObject(int index) {
        output.remove(index);
    }

    protected void setPolyFillMode(int fillMode) {
        state.setPolyFillMode(fillMode);
    }

    protected void setBkColor(Color2 bkColor) {
        state.setBkColor(bkColor);
    }

    protected void setRop2(int rop2) {
        state.setRop2(rop2);
    }


    protected void moveRelative(FloatPoint p1) {
        // Stores the point as the current point, then turns clipping off on the target.
        applyTransform(p1);
        this.target.setUseClip(false);
    }

    protected void lineTo(FloatPoint p1) {
        // The target receives the point before it becomes the current point.
        this.target.selectObject(p1);
        applyTransform(p1);
    }

    protected void setClipBounds(RectangleF2 bounds) {
        // The bounds reach the target as given, without the mapping that transformBounds applies.
        this.target.drawBounds(bounds);
    }

    protected void setViewportSize(SizeF2 value) {
        setSize(value);
        state.setViewportSize(value);
        state.updateTransform();
    }

    private RectangleF2 transformBounds(RectangleF2 bounds) {
        // Maps two opposite corners and rebuilds a rectangle from them, so (10,20,30,40) sends
        // (10,20) and (40,60) through the mapping.
        FloatPoint[] points = {
                new FloatPoint(bounds.getX(), bounds.getY()),
                new FloatPoint(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight())};
        state.getMapping().transformPoints(points);
        return RectangleF2.fromCorners(points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY());
    }
}
