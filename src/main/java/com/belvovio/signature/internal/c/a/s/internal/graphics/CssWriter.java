/*
 * Holds a mutable set of drawing state and has no behavior beyond accessors. The state covers the
 * current path, pen, brush and font, clip regions and transform, and stroke and fill colors. It
 * also keeps points and rectangles for origin, anchor, viewport and window, numeric ids and
 * counters, and links to a DeviceContext object table and a MetafileRenderState. No setter
 * validates its argument, so null and out-of-range values are stored as given. The point, color
 * and rectangle fields are created with the object and have no setters, so they change only when
 * mutated in place.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics;

import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongPair;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.MetricRecord;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.vector.TaggedArray;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;

public final class CssWriter {
    /**
     * Reference fields without an initializer start as null and numeric ones as zero until their
     * setter runs, so readers must handle the unset case.
     */
    private GraphicsPath2 path;
    private Pen2 pen;
    private ClipBounds clipBounds;
    /**
     * Created with the object and never replaced; bounds has no getter or setter, and copyBoundsTo
     * is its only use in this class.
     */
    private Rectangle2 bounds = new Rectangle2();
    private ClipBounds savedClip;
    private Matrix2 transform;
    /**
     * Both colors are never null and cannot be swapped for another instance; getStrokeColor and
     * getFillColor return these objects themselves, so a caller that mutates the result changes
     * this writer's state.
     */
    private ColorValue strokeColor = new ColorValue();
    private ColorValue fillColor = new ColorValue();
    private long sizeHint;
    private long baseId;
    private Point3 origin = new Point3();
    private int mode;
    private int index;
    private long baseOffset;
    private long extent;
    /**
     * A writer whose scale was never set reports 0.0f.
     */
    private float scale;
    private long cursor;
    private int count;
    private int depth;
    private Rectangle2 viewport = new Rectangle2();
    private Rectangle2 window = new Rectangle2();
    private long pageId;
    private long lastId;
    private long nextId;
    private long previousId;
    private Point3 anchor = new Point3();
    private MetricRecord metrics;
    private long timestamp;
    private LongPair pair;
    /**
     * Typed as Object, so whoever reads it through getPayload must know the stored type and cast
     * to it.
     */
    private Object payload;
    /**
     * Stored by reference; DeviceContext.copy exists for callers that need a separate table.
     */
    private DeviceContext deviceContext;

    private MetafileRenderState renderState;

    public final GraphicsPath2 getPath() {
        return this.path;
    }

    public final void setPath(GraphicsPath2 value) {
        this.path = value;
    }

    private long sequence;

    public final long getSequence() {
        return this.sequence;
    }

    public final void setSequence(long value) {
        this.sequence = value;
    }

    private long serial;

    public final long getSerial() {
        return this.serial;
    }

    public final void setSerial(long value) {
        this.serial = value;
    }

    private long generation;

    public final long getGeneration() {
        return this.generation;
    }

    public final void setGeneration(long value) {
        this.generation = value;
    }

    public final long getSizeHint() {
        return this.sizeHint;
    }

    public final void setSizeHint(long value) {
        this.sizeHint = value;
    }

    public final long getBaseId() {
        return this.baseId;
    }

    public final void setBaseId(long value) {
        this.baseId = value;
    }

    public final Pen2 getPen() {
        return this.pen;
    }

    public final void setPen(Pen2 value) {
        this.pen = value;
    }

    private Brush2 brush;

    public final Brush2 getBrush() {
        return this.brush;
    }

    public final void setBrush(Brush2 value) {
        this.brush = value;
    }

    private TextFont font;

    public final TextFont getFont() {
        return this.font;
    }

    public final void setFont(TextFont value) {
        this.font = value;
    }

    private TaggedArray taggedItems;

    public final TaggedArray getTaggedItems() {
        return this.taggedItems;
    }

    public final void setTaggedItems(TaggedArray value) {
        this.taggedItems = value;
    }

    public final Object getPayload() {
        return this.payload;
    }

    public final void setPayload(Object value) {
        this.payload = value;
    }

    public final ClipBounds getClipBounds() {
        return this.clipBounds;
    }

    public final void setClipBounds(ClipBounds value) {
        this.clipBounds = value;
    }

    /**
     * Calls copyTo on the argument with the bounds field as parameter, the same pattern
     * copyViewportTo and copyWindowTo use, whereas the color and point methods call copyFrom on
     * the argument.
     */
    public final void copyBoundsTo(Rectangle2 target) {
        target.copyTo(bounds);
    }

    public final ClipBounds getSavedClip() {
        return this.savedClip;
    }

    public final void setSavedClip(ClipBounds value) {
        this.savedClip = value;
    }

    public final Matrix2 getTransform() {
        return this.transform;
    }

    public final void setTransform(Matrix2 value) {
        this.transform = value;
    }

    public final ColorValue getStrokeColor() {
        return this.strokeColor;
    }

    /**
     * Fills the caller's ColorValue through copyFrom instead of handing out the field, unlike
     * getStrokeColor.
     */
    public final void copyStrokeColorTo(ColorValue target) {
        target.copyFrom(strokeColor);
    }

    public final ColorValue getFillColor() {
        return this.fillColor;
    }

    public final void copyFillColorTo(ColorValue target) {
        target.copyFrom(fillColor);
    }

    /**
     * There is no origin setter, so edits made through this returned reference are how the origin
     * changes.
     */
    public final Point3 getOrigin() {
        return this.origin;
    }

    public final void copyOriginTo(Point3 target) {
        target.copyFrom(origin);
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final long getBaseOffset() {
        return this.baseOffset;
    }

    public final void setBaseOffset(long value) {
        this.baseOffset = value;
    }

    public final long getExtent() {
        return this.extent;
    }

    public final void setExtent(long value) {
        this.extent = value;
    }

    public final float getScale() {
        return this.scale;
    }

    /**
     * No range check, so zero or negative scales pass straight through to whatever reads getScale.
     */
    public final void setScale(float value) {
        this.scale = value;
    }

    public final long getCursor() {
        return this.cursor;
    }

    public final void setCursor(long value) {
        this.cursor = value;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final int getDepth() {
        return this.depth;
    }

    /**
     * Depth and count are plain ints set directly; nothing here increments, decrements or bounds
     * them, so callers keep any nesting balance themselves.
     */
    public final void setDepth(int value) {
        this.depth = value;
    }

    /**
     * Viewport and window are non-null rectangles from construction and, like bounds, have no
     * setter.
     */
    public final Rectangle2 getViewport() {
        return this.viewport;
    }

    public final void copyViewportTo(Rectangle2 target) {
        target.copyTo(viewport);
    }

    public final Rectangle2 getWindow() {
        return this.window;
    }

    public final void copyWindowTo(Rectangle2 target) {
        target.copyTo(window);
    }

    public final long getPageId() {
        return this.pageId;
    }

    public final void setPageId(long value) {
        this.pageId = value;
    }

    public final long getLastId() {
        return this.lastId;
    }

    public final void setLastId(long value) {
        this.lastId = value;
    }

    public final long getNextId() {
        return this.nextId;
    }

    public final void setNextId(long value) {
        this.nextId = value;
    }

    public final long getPreviousId() {
        return this.previousId;
    }

    public final void setPreviousId(long value) {
        this.previousId = value;
    }

    public final Point3 getAnchor() {
        return this.anchor;
    }

    public final void copyAnchorTo(Point3 target) {
        target.copyFrom(anchor);
    }

    public final MetricRecord getMetrics() {
        return this.metrics;
    }

    public final void setMetrics(MetricRecord value) {
        this.metrics = value;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long value) {
        this.timestamp = value;
    }

    public final LongPair getPair() {
        return this.pair;
    }

    /**
     * Keeps the caller's LongPair reference, so later changes to that object show through getPair.
     */
    public final void setPair(LongPair value) {
        this.pair = value;
    }

    public final DeviceContext getDeviceContext() {
        return this.deviceContext;
    }

    public final void setDeviceContext(DeviceContext value) {
        this.deviceContext = value;
    }

    public final MetafileRenderState getRenderState() {
        return this.renderState;
    }

    public final void setRenderState(MetafileRenderState value) {
        this.renderState = value;
    }
}
