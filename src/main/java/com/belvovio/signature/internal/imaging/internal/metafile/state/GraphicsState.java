package com.belvovio.signature.internal.imaging.internal.metafile.state;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.WorldTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.MetafileObject;
import com.belvovio.signature.internal.c.a.pd.internal.gdiconstants.MapModes;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ExtendedHeader;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ObjectEntry;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.Record;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ShortRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf.PlaceableHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf.WmfFileHeader;

/**
 * Holds the playback state of one metafile: map mode, window and viewport extents and origins,
 * colors, pen, text settings and clip. It builds the page transform from these values. The scale
 * and mm-per-pixel values are fixed when the object is constructed.
 */
public final class GraphicsState extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GraphicsStateBase implements Cloneable {
    /**
     * Millimeters per inch
     */
    private static final float MILLIMETERS_PER_INCH = 25.4f;
    /**
     * The scale x
     */
    private float scaleX;
    /**
     * The scale y
     */
    private float scaleY;
    /**
     * The mm per pixel x
     */
    private final float mmPerPixelX;
    /**
     * The mm per pixel y
     */
    private final float mmPerPixelY;
    /**
     * The map mode
     */
    private int mapMode;
    /**
     * The window size
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2 windowSize = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2();
    /**
     * The viewport size
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2 viewportSize = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2();
    /**
     * The window origin
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2 windowOrigin = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2();
    /**
     * The viewport origin
     */
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2 viewportOrigin = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2();
    /**
     * The transform dirty
     */
    private boolean transformDirty;
    /**
     * The payload
     */
    private GraphicsState.Payload payload;
    /**
     * The pen
     */
    private ExtendedHeader pen;
    /**
     * The palette
     */
    private ObjectEntry palette;
    /**
     * The color
     */
    private int color;
    /**
     * The color mode
     */
    private int colorMode;
    /**
     * The world transform
     */
    private WorldTransform worldTransform = new WorldTransform();
    /**
     * The text format
     */
    private ShortRecord textFormat;
    /**
     * The text align
     */
    private int textAlign;
    /**
     * The pen style
     */
    private PenStyle penStyle;
    /**
     * The draw mode
     */
    private int drawMode;
    /**
     * The clip rectangles
     */
    private Record[] clipRectangles;
    /**
     * The text spacing
     */
    private int textSpacing;
    /**
     * The text align x
     */
    private int textAlignX;
    /**
     * The text size
     */
    private int textSize;
    /**
     * The bk mode
     */
    private int bkMode;
    /**
     * The poly fill mode
     */
    private int polyFillMode;
    /**
     * The stock pen
     */
    private int stockPen;
    /**
     * The bounds
     */
    private GraphicsState.Bounds bounds;

    /**
     * Initializes a new instance of the GraphicsState class
     *
     * @param metafile     The metafile.
     * @param replayer The replayer.
     */
    public GraphicsState(MetafileObject metafile, com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GraphicsStateBase.Replayer replayer) {
        super(replayer);

        // A header that is not a GraphicsState2 gives null here and goes to the WMF branch.
        GraphicsState2 emfRecord = TypeHelper.tryCast(metafile, GraphicsState2.class);
        if (emfRecord != null) {
            Size clip = emfRecord.getClip();
            Size frame = emfRecord.getClipBounds();

            // The cast makes this a float division per axis. For example, clip width 1000 over
            // frame width 2000 gives 0.5. A zero frame side gives Infinity or NaN, not an
            // exception.
            this.scaleX = (float) clip.getWidth() / frame.getWidth();
            this.scaleY = (float) clip.getHeight() / frame.getHeight();

            // Frame divided by 25.4, then by clip. For example, frame 2540 and clip 100 give 2540
            // / 25.4 = 100, then 100 / 100 = 1.0. A zero clip side gives Infinity.
            this.mmPerPixelX = frame.getWidth() / MILLIMETERS_PER_INCH / clip.getWidth();
            this.mmPerPixelY = frame.getHeight() / MILLIMETERS_PER_INCH / clip.getHeight();
        } else {
            // A header that is neither GraphicsState2 nor WmfFileHeader is rejected, so every
            // state built here has one of the two shapes.
            WmfFileHeader wmfFileHeader = TypeHelper.tryCast(metafile, WmfFileHeader.class);
            if (wmfFileHeader == null) {
                throw new InvalidDataException("Read header error!");
            }
            PlaceableHeader placeableHeader = wmfFileHeader.getPlaceableHeader();
            // Both axes take the same numerator. On this path scaleX and scaleY keep their default
            // of 0, and buildTransform case 3 multiplies by them.
            this.mmPerPixelX = placeableHeader.getScaleNumerator();
            this.mmPerPixelY = placeableHeader.getScaleNumerator();
        }

        // This runs after both final fields are assigned. It replaces the field initializers'
        // window and viewport objects with 1x1 extents and zero origins.
        this.resetState();
    }

    /**
     * Gets the scale x value
     *
     */
    public final float getScaleX() {
        return this.scaleX;
    }

    /**
     * Gets the scale y value
     *
     */
    public final float getScaleY() {
        return this.scaleY;
    }

    /**
     * Gets the payload value
     *
     */
    public final GraphicsState.Payload getPayload() {
        return this.payload;
    }

    /**
     * Sets the payload value
     *
     * @param value the value to set
     */
    public final void setPayload(GraphicsState.Payload value) {
        this.payload = value;
    }

    /**
     * Gets the pen value
     *
     */
    public final ExtendedHeader getPen() {
        return this.pen;
    }

    /**
     * Sets the pen value
     *
     * @param value the value to set
     */
    public final void setPen(ExtendedHeader value) {
        this.pen = value;
    }

    /**
     * Gets the palette value
     *
     */
    public final ObjectEntry getPalette() {
        return this.palette;
    }

    /**
     * Sets the palette value
     *
     * @param value the value to set
     */
    public final void setPalette(ObjectEntry value) {
        this.palette = value;
    }

    /**
     * Sets the color value
     *
     * @param value the value to set
     */
    public final void setColor(int value) {
        this.color = value;
    }

    /**
     * Gets the color value
     *
     */
    public final int getColor() {
        // In color mode 1 the top byte is dropped, so 0xFF123456 reads back as 0x123456. Every
        // other mode returns the stored value unchanged.
        if (this.colorMode == 1) {
            return this.color & 0xffffff;
        }

        return this.color;
    }

    /**
     * Gets the color mode value
     *
     */
    public final int getColorMode() {
        return this.colorMode;
    }

    /**
     * Sets the color mode value
     *
     * @param value the value to set
     */
    public final void setColorMode(int value) {
        this.colorMode = value;
    }

    /**
     * Gets a copy of the world transform value
     *
     */
    public final WorldTransform getWorldTransform() {
        // A copy is returned, so callers cannot change the stored transform without going through
        // the setter.
        return this.worldTransform.copy();
    }

    /**
     * Sets the world transform value
     *
     * @param value the value to set
     */
    public final void setWorldTransform(WorldTransform value) {
        // The stored transform is a copy, so later edits to the argument do not reach this state.
        this.worldTransform = value.copy();
    }

    /**
     * Gets the text format value
     *
     */
    public final ShortRecord getTextFormat() {
        return this.textFormat;
    }

    /**
     * Sets the text format value
     *
     * @param value the value to set
     */
    public final void setTextFormat(ShortRecord value) {
        this.textFormat = value;
    }

    /**
     * Gets the text align value
     *
     */
    public final int getTextAlign() {
        return this.textAlign;
    }

    /**
     * Sets the text align value
     *
     * @param value the value to set
     */
    public final void setTextAlign(int value) {
        this.textAlign = value;
    }

    /**
     * Gets the pen style value
     *
     */
    public final PenStyle getPenStyle() {
        return this.penStyle;
    }

    /**
     * Sets the pen style value
     *
     * @param value the value to set
     */
    public final void setPenStyle(PenStyle value) {
        this.penStyle = value;
    }

    /**
     * Gets the draw mode value
     *
     */
    public final int getDrawMode() {
        return this.drawMode;
    }

    /**
     * Sets the draw mode value
     *
     * @param value the value to set
     */
    public final void setDrawMode(int value) {
        this.drawMode = value;
    }

    /**
     * Gets the clip rectangles value
     *
     */
    public final Record[] getClipRectangles() {
        // The stored array itself is returned. Edits to its elements are seen by this state and by
        // any clone that shares it.
        return this.clipRectangles;
    }

    /**
     * Sets the clip rectangles value
     *
     * @param value the value to set
     */
    public final void setClipRectangles(Record[] value) {
        this.clipRectangles = value;
    }

    /**
     * Gets the text spacing value
     *
     */
    public final int getTextSpacing() {
        return this.textSpacing;
    }

    /**
     * Sets the text spacing value
     *
     * @param value the value to set
     */
    public final void setTextSpacing(int value) {
        this.textSpacing = value;
    }

    /**
     * Gets the text align x value
     *
     */
    public final int getTextAlignX() {
        return this.textAlignX;
    }

    /**
     * Sets the text align x value
     *
     * @param value the value to set
     */
    public final void setTextAlignX(int value) {
        this.textAlignX = value;
    }

    /**
     * Gets the text size value
     *
     */
    public final int getTextSize() {
        return this.textSize;
    }

    /**
     * Sets the text size value
     *
     * @param value the value to set
     */
    public final void setTextSize(int value) {
        this.textSize = value;
    }

    /**
     * Gets the bk mode value
     *
     */
    public final int getBkMode() {
        return this.bkMode;
    }

    /**
     * Sets the bk mode value
     *
     * @param value the value to set
     */
    public final void setBkMode(int value) {
        this.bkMode = value;
    }

    /**
     * Gets the poly fill mode value
     *
     */
    public final int getPolyFillMode() {
        return this.polyFillMode;
    }

    /**
     * Sets the poly fill mode value
     *
     * @param value the value to set
     */
    public final void setPolyFillMode(int value) {
        this.polyFillMode = value;
    }

    /**
     * Gets the stock pen value
     *
     */
    public final int getStockPen() {
        return this.stockPen;
    }

    /**
     * Sets the stock pen value
     *
     * @param value the value to set
     */
    public final void setStockPen(int value) {
        this.stockPen = value;
    }

    /**
     * Gets the bounds value
     *
     */
    public final GraphicsState.Bounds getBounds() {
        return this.bounds;
    }

    /**
     * Sets the bounds value
     *
     * @param value the value to set
     */
    public final void setBounds(GraphicsState.Bounds value) {
        this.bounds = value;
    }

    /**
     * Gets the mm per pixel x value
     *
     */
    public final float getMmPerPixelX() {
        return this.mmPerPixelX;
    }

    /**
     * Gets the mm per pixel y value
     *
     */
    public final float getMmPerPixelY() {
        return this.mmPerPixelY;
    }

    /**
     * Gets the map mode value
     *
     */
    public final int getMapMode() {
        return this.mapMode;
    }

    /**
     * Sets the map mode value
     *
     * @param value the value to set
     */
    public final void setMapMode(int value) {
        // transformDirty is cleared only after the rebuild, so this rebuild still sees the earlier
        // flag. Mode 7 then takes its fixed-scale branch until setWindowSize raises the flag
        // again.
        this.mapMode = value;
        buildTransformInternal();
        this.transformDirty = false;
    }

    /**
     * Gets the window size value
     *
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2 getWindowSize() {
        // This is the stored instance. Changing it directly skips buildTransformInternal, unlike
        // setWindowSize.
        return this.windowSize;
    }

    /**
     * Sets the window size value
     *
     * @param value the value to set
     */
    public final void setWindowSize(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2 value) {
        // The value is copied into the existing object, so the caller's instance is never kept.
        value.copyTo(this.windowSize);
        buildTransformInternal();
        // The flag is raised after the rebuild. A rebuild started from this call therefore still
        // reads the earlier value, and the window-based mode 7 scaling applies from the next
        // rebuild on.
        this.transformDirty = true;
    }

    /**
     * Gets the viewport size value
     *
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2 getViewportSize() {
        return this.viewportSize;
    }

    /**
     * Sets the viewport size value
     *
     * @param value the value to set
     */
    public final void setViewportSize(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2 value) {
        // The value is copied into the stored object and the transform is rebuilt, but
        // transformDirty is left unchanged.
        value.copyTo(this.viewportSize);
        buildTransformInternal();
    }

    /**
     * Gets the window origin value
     *
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2 getWindowOrigin() {
        return this.windowOrigin;
    }

    /**
     * Sets the window origin value
     *
     * @param value the value to set
     */
    public final void setWindowOrigin(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2 value) {
        value.copyTo(this.windowOrigin);
        buildTransformInternal();
    }

    /**
     * Gets the viewport origin value
     *
     */
    public final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2 getViewportOrigin() {
        return this.viewportOrigin;
    }

    /**
     * Sets the viewport origin value
     *
     * @param value the value to set
     */
    public final void setViewportOrigin(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2 value) {
        value.copyTo(this.viewportOrigin);
        buildTransformInternal();
    }

    /**
     * Checks whether map mode is scale option
     *
     */
    public final boolean isScaleMapMode() {
        // Modes 7 and 8 are the two whose scale comes from the window and viewport values, not
        // from a fixed factor.
        return this.mapMode == 7 || this.mapMode == 8;
    }

    /**
     * Applies the given coordinates to a copy of the viewport origin and stores it
     *
     * @param deltaOrigin The delta origin.
     */
    public final void applyViewportOrigin(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2 deltaOrigin) {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2 point = this.viewportOrigin.copy();
        point.set(deltaOrigin.getX(), deltaOrigin.getY());
        // Going through the setter keeps the copy-in and the transform rebuild in one place.
        this.setViewportOrigin(point);
    }

    /**
     * Applies the given coordinates to a copy of the window origin and stores it
     *
     * @param windowOrigin The window origin.
     */
    public final void applyWindowOrigin(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2 windowOrigin) {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2 point = this.windowOrigin.copy();
        point.set(windowOrigin.getX(), windowOrigin.getY());
        // Same route as applyViewportOrigin, so the transform is rebuilt.
        this.setWindowOrigin(point);
    }

    /**
     * Removes currently known palette reference
     */
    public final void clearPalette() {
        this.palette = null;
    }

    /**
     * Creates a copy of this GraphicsState instance
     *
     */
    public final GraphicsState copy() {
        // cloneInternal gives a field copy with the four window and viewport objects duplicated.
        // copyStateTo then runs with the clone as its target.
        GraphicsState clone = (GraphicsState) this.cloneInternal();
        this.copyStateTo(clone);
        return clone;
    }

    /**
     * Builds the transform
     *
     */
    @Override
    protected Matrix2 buildTransform() {
        // A new matrix is built on every call. Modes 0 and 1 return it with no scale or
        // translation added.
        Matrix2 transform = new Matrix2();
        switch (this.mapMode) {
            case 0:
            case 1:
                break;

            case 2:
                // The negative Y factor flips the vertical axis. Modes 2, 4, 5 and 6 each use one
                // fixed factor for both axes.
                transform.scale(0.28346458F, -0.28346458F, 0);
                break;

            case 3:
                // The factor comes from the header. For example, scaleX 0.5 gives 0.005 on X and
                // -0.005 on Y.
                transform.scale(0.01f * this.scaleX, -0.01f * this.scaleY, 0);
                break;

            case 4:
                transform.scale(0.71999997F, -0.71999997F, 0);
                break;

            case 5:
                transform.scale(0.072000004F, -0.072000004F, 0);
                break;

            case 6:
                transform.scale(0.05f, -0.05f, 0);
                break;

            case 7:
                // This branch uses the window and viewport only while transformDirty is set.
                // Otherwise it falls back to the same fixed factor as mode 2.
                if (this.transformDirty) {
                    // Both sides are multiplied by the smaller of the two magnitudes, so X and Y
                    // get a common length.
                    SizeF2 pageSize = normalizeSize(this.windowSize);
                    // A viewport side of exactly 1, the reset value, counts as unset, and the
                    // window side is used in its place.
                    float deviceWidth = this.viewportSize.getWidth() == 1 ? (float) this.windowSize.getWidth() : this.viewportSize.getWidth();
                    float deviceHeight = this.viewportSize.getHeight() == 1 ? (float) this.windowSize.getHeight() : this.viewportSize.getHeight();
                    // A zero page side gives a factor of 0 instead of dividing by zero.
                    float wx = pageSize.getWidth() == 0 ? 0 : deviceWidth / pageSize.getWidth();
                    float wy = pageSize.getHeight() == 0 ? 0 : deviceHeight / pageSize.getHeight();

                    // The offset already holds the scaled window origin, so the window origin
                    // lands on the viewport origin. For example, window origin 10, factor 2 and
                    // viewport origin 5 give an offset of -15, and 10 * 2 - 15 = 5.
                    transform.translate((-this.windowOrigin.getX() * wx) + this.viewportOrigin.getX(), (-this.windowOrigin.getY() * wy) + this.viewportOrigin.getY(), 0);
                    transform.scale(wx, wy, 0);
                } else {
                    transform.scale(0.28346458F, -0.28346458F, 0);
                }
                break;

            case 8:
                // Mode 8 uses the raw window sides without normalizing, so X and Y factors may
                // differ. For example, window 200 with viewport 400 gives 2.0, and an unset
                // viewport (1) gives 1.0.
                float deviceWidthAniso = this.viewportSize.getWidth() == 1 ? (float) this.windowSize.getWidth() : this.viewportSize.getWidth();
                float deviceHeightAniso = this.viewportSize.getHeight() == 1 ? (float) this.windowSize.getHeight() : this.viewportSize.getHeight();
                float xAspect = this.windowSize.getWidth() == 0 ? 0 : deviceWidthAniso / this.windowSize.getWidth();
                float yAspect = this.windowSize.getHeight() == 0 ? 0 : deviceHeightAniso / this.windowSize.getHeight();

                transform.translate((-this.windowOrigin.getX() * xAspect) + this.viewportOrigin.getX(), (-this.windowOrigin.getY() * yAspect) + this.viewportOrigin.getY(), 0);
                transform.scale(xAspect, yAspect, 0);
                break;

            default:
                // Any other value, including negatives, stops the transform build with
                // NotSupportedException.
                throw new NotSupportedException(StringUtils.join(new String[]{"The following MapMode is not supported: ", MapModes.toString(MapModes.class, this.mapMode)}));
        }

        return transform;
    }

    /**
     * Resets state to initial values
     */
    @Override
    protected void resetState() {
        super.resetState();

        // New objects replace the old ones, so references handed out earlier by the getters no
        // longer track this state.
        this.mapMode = 1;
        // The 1x1 extents match the "== 1" unset checks in buildTransform.
        this.windowSize = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2(1, 1);
        this.viewportSize = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2(1, 1);
        this.windowOrigin = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2(0, 0);
        this.viewportOrigin = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2(0, 0);
        this.transformDirty = false;

        // With color mode 2, getColor returns the stored color without masking.
        this.colorMode = 2;
        this.color = 0x00ffffff;
        this.stockPen = ArgbColor.getDefault().getId();

        this.textSize = 13;
        this.setBaseMode(0);
        this.setBaseFlags(1);
        this.setCurrentPosition(new PointF(0.0F, 0.0F));
    }

    /**
     * Normalizes the size.
     *
     * @param sizeValue The size value.
     */
    private static SizeF2 normalizeSize(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2 sizeValue) {
        // The smaller absolute side becomes the common length for both results.
        float smallestSide = Math.min((float) MathUtils.magnitude(sizeValue.getWidth()), (float) MathUtils.magnitude(sizeValue.getHeight()));
        float resultWidth = MathUtils.normalize(sizeValue.getWidth()) * smallestSide;
        float resultHeight = MathUtils.normalize(sizeValue.getHeight()) * smallestSide;
        return new SizeF2(resultWidth, resultHeight);
    }

    /**
     * Retrieves a copy of this instance
     *
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields only. These four are then duplicated because the setters
        // write into them with copyTo, and sharing them would let one state's setter change the
        // other's. pen, palette, payload, bounds, textFormat, clipRectangles and worldTransform
        // stay shared.
        GraphicsState clone = (GraphicsState) super.clone();

        clone.viewportSize = clone.viewportSize.copy();
        clone.windowSize = clone.windowSize.copy();
        clone.viewportOrigin = clone.viewportOrigin.copy();
        clone.windowOrigin = clone.windowOrigin.copy();
        return clone;
    }

    /**
     * Clones this instance, wrapping the checked exception
     */
    protected Object cloneInternal() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // The checked exception is wrapped in an unchecked one, so copy() needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }


    /**
     * Optional named payload data
     */
    public static class Payload {
        /**
         * The valid
         */
        private boolean valid;
        /**
         * The name
         */
        private String name;
        /**
         * The data
         */
        private byte[] data;

        /**
         * Gets the valid value
         *
         */
        public final boolean isValid() {
            return this.valid;
        }

        /**
         * Sets the valid value
         *
         * @param value the value to set
         */
        public final void setValid(boolean value) {
            this.valid = value;
        }

        /**
         * Gets the name value
         *
         */
        public final String getName() {
            return this.name;
        }

        /**
         * Sets the name value
         *
         * @param value the value to set
         */
        public final void setName(String value) {
            this.name = value;
        }

        /**
         * Gets the data value
         *
         */
        public final byte[] getData() {
            return this.data;
        }

        /**
         * Sets the data value
         *
         * @param value the value to set
         */
        public final void setData(byte[] value) {
            this.data = value;
        }

        /**
         * Removes currently stored data
         */
        public final void clear() {
            // All three fields are reset together, so a cleared payload reads as invalid, with no
            // name and no data.
            this.valid = false;
            this.name = null;
            this.data = null;
        }
    }

    /**
     * The bounds
     */
    public static final class Bounds {
        /**
         * The width
         */
        private int width;
        /**
         * The height
         */
        private int height;

        /**
         * Gets the width value
         *
         */
        public final int getWidth() {
            return this.width;
        }

        /**
         * Sets the width value
         *
         * @param value the value to set
         */
        public final void setWidth(int value) {
            this.width = value;
        }

        /**
         * Gets the height value
         *
         */
        public final int getHeight() {
            return this.height;
        }

        /**
         * Sets the height value
         *
         * @param value the value to set
         */
        public final void setHeight(int value) {
            this.height = value;
        }
    }
}
