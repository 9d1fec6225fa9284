/*
 * Drives the replay of a metafile into a MetafileHandler. render stores the metafile and handler,
 * seeds a Compositor record table according to the metafile type, creates a DeviceContext bound to
 * this renderer and then hands control to the subclass's renderRecords. During replay the subclass
 * uses the protected helpers to change DeviceContext settings, add or release table records, move
 * the bounds and current point, and forward shapes to the handler. Shared state is the live
 * graphics context, a stack of saved bounds and contexts, the current bounds rectangle and the
 * current point. render must run before the helpers that use the handler, record table or graphics
 * context.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.drawing.Color2;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.errors.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectStack;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

abstract class MetafileRenderer {
    private PreviewContext metafile;
    protected MetafileHandler handler;
    private DeviceContext graphics;
    private ObjectStack stateStack;
    private Compositor recordSink;
    private FloatRectangle currentBounds = FloatRectangle.empty.copy();
    private PointF2 currentPoint = PointF2.ZERO.copy();
    protected boolean clipEnabled;

    void render(PreviewContext metafile, MetafileHandler handler, FlagHolder clipOn) {
        this.metafile = metafile;
        this.handler = handler;
        // Types 1 and 2 get a table built with false, filled with null slots; types 3 to 5 get one
        // built with true, filled with the stock records of addDefaultRecords; any other type
        // throws before the graphics context or stack exist.
        switch (this.metafile.getType()) {
            case 1:
            case 2:
                this.recordSink = new Compositor(false);
                this.initHeaderRecords();
                break;
            case 3:
            case 4:
            case 5:
                this.recordSink = new Compositor(true);
                this.addDefaultRecords();
                break;
            default:
                throw new InvalidOperationException2("Unknown metafile type.");
        }

        this.graphics = new DeviceContext(this);
        this.stateStack = new ObjectStack();
        // Bounds start at the origin with the preview's default size, replacing whatever an
        // earlier render left behind.
        this.currentBounds = new FloatRectangle(PointF2.ZERO.copy(), PreviewContext.defaultSize.copy());
        // beginDocument is skipped for type 1 and when no handler is given.
        if (this.metafile.getType() != 1 && this.handler != null) {
            this.handler.beginDocument();
        }

        this.renderRecords();
        // The flag is handed to the caller only after every record is replayed, so it reflects the
        // last value renderRecords left in clipEnabled.
        clipOn.setEnabled(this.clipEnabled);
    }

    private void initHeaderRecords() {
        // The loop counter is compared through TypeUtils.toNumber against the metafile's object
        // count, adding one null record on each pass.
        for (long i = 0L; TypeUtils.toNumber(i, 10) < this.metafile.getObjectCount(); ++i) {
            this.recordSink.addRecord(null);
        }

    }

    protected abstract void renderRecords();

    /**
     * Pushes the bounds first and the graphics context second, so restoreState must pop in reverse
     * order. The bounds object itself is pushed; setCurrentPoint and setBoundsFrom replace
     * currentBounds with new rectangles, which leaves the saved one intact. The live context is
     * swapped for a copy so later changes land on the copy, and the handler is then notified
     * through endDocument.
     */
    void saveState() {
        this.stateStack.push(this.currentBounds);
        this.stateStack.push(this.graphics);
        this.graphics = this.graphics.copy();
        this.handler.endDocument();
    }

    /**
     * The handler's onSaveState runs first; then the context is popped and the saved bounds are
     * copied into the existing currentBounds object rather than replacing it.
     */
    void restoreState() {
        this.handler.onSaveState();
        this.graphics = (DeviceContext) this.stateStack.pop();
        TypeUtils.castTo(this.stateStack.pop(), FloatRectangle.class).copyTo(this.currentBounds);
    }

    /**
     * Keeps width and height and moves only the origin, always building a new rectangle.
     */
    void setCurrentPoint(PointF2 point) {
        this.currentBounds = new FloatRectangle(point.getX(), point.getY(), this.currentBounds.getWidth(), this.currentBounds.getHeight());
    }

    /**
     * Keeps the origin and takes only the new size, again as a new rectangle.
     */
    void setBoundsFrom(FloatSize size) {
        this.currentBounds = new FloatRectangle(this.currentBounds.getX(), this.currentBounds.getY(), size.getWidth(), size.getHeight());
    }

    private void addColorRecord(Color2 color) {
        GdiBrush record = new GdiBrush();
        // A transparent color gives a record with style 1 and no color; any other color sets the
        // color and leaves the style at its default.
        if (Color2.isEqual(color, Color2.Transparent)) {
            record.setStyle(1);
        } else {
            record.setColor(color);
        }

        this.recordSink.addRecord(record);
    }

    private void addBrushRecord(Color2 color) {
        SignatureContext2 record = new SignatureContext2();
        // Same pattern as addColorRecord, but a transparent color gives style 5 on a
        // SignatureContext2 record.
        if (Color2.isEqual(color, Color2.Transparent)) {
            record.setStyle(5);
        } else {
            record.setColor(color);
        }

        this.recordSink.addRecord(record);
    }

    private void addFontRecord(String faceName) {
        FontRecord record = new FontRecord();
        record.setFaceName(faceName);
        this.recordSink.addRecord(record);
    }

    private void addEmptyRecord() {
        GdiRegion record = new GdiRegion();
        this.recordSink.addRecord(record);
    }

    /**
     * Appends 20 stock records in a fixed sequence: six color records, four brush records (the
     * last two transparent), five font records, an end-of-file record, two more font records and
     * two empty regions.
     */
    private void addDefaultRecords() {
        this.addColorRecord(Color2.White);
        this.addColorRecord(new Color2(192, 192, 192));
        this.addColorRecord(Color2.Gray);
        this.addColorRecord(new Color2(64, 64, 64));
        this.addColorRecord(Color2.Black);
        this.addColorRecord(Color2.Transparent);
        this.addBrushRecord(Color2.White);
        this.addBrushRecord(Color2.Black);
        this.addBrushRecord(Color2.Transparent);
        this.addBrushRecord(Color2.Transparent);
        this.addFontRecord("Microsoft Sans Serif");
        this.addFontRecord("Courier New");
        this.addFontRecord("Microsoft Sans Serif");
        this.addFontRecord("Tahoma");
        this.addFontRecord("Microsoft Sans Serif");
        this.recordSink.addRecord(new EndOfFileRecord());
        this.addFontRecord("Microsoft Sans Serif");
        this.addFontRecord("Microsoft Sans Serif");
        this.addEmptyRecord();
        this.addEmptyRecord();
    }

    PreviewContext getMetafile() {
        return this.metafile;
    }

    DeviceContext getGraphics() {
        return this.graphics;
    }

    FloatRectangle getBounds() {
        return this.currentBounds;
    }

    /**
     * The rectangle passes through toDeviceBounds, so the handler gets device coordinates, not
     * logical ones; onExcludeClipBounds does the same.
     */
    protected void onSetClipBounds(FloatRectangle bounds) {
        this.handler.onSetClip(this.toDeviceBounds(bounds));
    }

    protected void onExcludeClipBounds(FloatRectangle bounds) {
        this.handler.onExcludeClip(this.toDeviceBounds(bounds));
    }

    /**
     * Scales the current clip by the size times the full transform's scale factors; e.g. width 2
     * with an x scale of 1.5 scales x by 3.
     */
    protected void drawEllipse(FloatSize size) {
        this.graphics.getClip().scale((float) ((double) size.getWidth() * this.graphics.getFullTransform().getScaleX()), (float) ((double) size.getHeight() * this.graphics.getFullTransform().getScaleY()));
    }

    protected void setFillColor(Color2 color) {
        this.graphics.setTextColor(color);
    }

    /**
     * This setter and the next four, plus setBoundsFromSize, call computeMappingTransform right
     * after their change so the DeviceContext transform is rebuilt before any later drawing.
     */
    protected void setBrushIndex(int brushIndex) {
        this.graphics.setMapMode(brushIndex);
        this.graphics.computeMappingTransform();
    }

    protected void setPenPosition(PointF2 p) {
        this.graphics.setWindowSize(p);
        this.graphics.computeMappingTransform();
    }

    protected void setRectBounds(FloatSize size) {
        this.graphics.setWindowExtent(size);
        this.graphics.computeMappingTransform();
    }

    /**
     * Moves the bounds origin, not the stored current point, which storePoint keeps separately.
     */
    protected void moveToPoint(PointF2 point) {
        this.setCurrentPoint(point);
        this.graphics.computeMappingTransform();
    }

    protected void extendBounds(FloatSize size) {
        this.setBoundsFrom(size);
        this.graphics.computeMappingTransform();
    }

    protected void addRecord(Sequence record) {
        this.recordSink.addRecord(record);
    }

    protected void setTextAlign(int textAlign) {
        this.graphics.selectObject(textAlign);
    }

    /**
     * Releases a record in the table by the given number; the graphics context is untouched.
     */
    protected void setStretchMode(int stretchMode) {
        recordSink.releaseRecord(stretchMode);
    }

    protected void setMapMode(int mapMode) {
        this.graphics.setBkMode(mapMode);
    }

    protected void setTextColor(Color2 textColor) {
        this.graphics.setBackColor(textColor);
    }

    protected void setRop2(int rop2) {
        this.graphics.setTextAlign(rop2);
    }

    /**
     * Stores the point without drawing anything, then passes false to the handler's setClipOn.
     */
    protected void pushPoint(PointF2 point) {
        this.storePoint(point);
        this.handler.setClipOn(false);
    }

    /**
     * lineTo runs before the point is stored, so during that call getCurrentPointRef still returns
     * the previous point.
     */
    protected void updatePoint(PointF2 point) {
        this.handler.lineTo(point);
        this.storePoint(point);
    }

    protected void onSetBounds(FloatRectangle bounds) {
        this.handler.onEllipse(bounds);
    }

    /**
     * Returns the live object, not a copy; storePoint writes into it with copyTo, so a held
     * reference sees every later update.
     */
    PointF2 getCurrentPointRef() {
        return this.currentPoint;
    }

    void storePoint(PointF2 point) {
        point.copyTo(this.currentPoint);
    }

    Compositor getRecordSinkRef() {
        return this.recordSink;
    }

    /**
     * Maps the top-left and bottom-right corners through the full transform and rebuilds the
     * rectangle from those edges; e.g. origin (10, 20), size 30x40 and a uniform scale of 2 give
     * edges (20, 40) to (80, 120).
     */
    private FloatRectangle toDeviceBounds(FloatRectangle rect) {
        Point2[] xy = new Point2[]{new Point2(rect.getX(), rect.getY()), new Point2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight())};
        this.getGraphics().getFullTransform().transformPoints(xy);
        return FloatRectangle.fromEdges((float) xy[0].getX(), (float) xy[0].getY(), (float) xy[1].getX(), (float) xy[1].getY());
    }

    /**
     * Sets the bounds size, applies the same size to the window scale, then rebuilds the
     * transform; sizeTemp is the same object as size.
     */
    protected void setBoundsFromSize(FloatSize size) {
        FloatSize sizeTemp = size;
        this.setBoundsFrom(sizeTemp);
        this.graphics.applyWindowScale(sizeTemp);
        this.graphics.computeMappingTransform();
    }
}
