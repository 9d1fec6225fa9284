/*
 * Keeps a stack of nested drawing contexts that record vector nodes into pages, with per-context
 * style lookups that fall back through the parent chain. Each constructor pushes the new context
 * onto a stack kept in the shared ObjectCache, taking the current top as parent; dispose pops back
 * through it and drops the cache entry once the stack is empty. Style values come from two stores:
 * an int-keyed PropertyTable on each context, searched up to the root, and a root-level
 * ConverterMap of int codes whose value 1 makes many getters return a DefaultValues result
 * instead. Drawing runs as beginRecording, then addNode or drawText calls, then endRecording,
 * which sorts the nodes, optionally adds a background rectangle and wraps them in a flipped,
 * translated and possibly scaled Page2 appended to the children list. The source document,
 * resources, color state, line styles, int-code map and recording flag are all read from the root
 * context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.cache6.ObjectCache;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ArrayStack;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.TextStyleFactory;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout3.TextLayout2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.CgmDocument;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Graphics Processing Context
 */
public class GraphicsContext implements Disposable {

    /**
     * Cache key under which the shared context stack is stored in ObjectCache; popContext removes
     * the entry when the stack empties.
     */
    private static final String CONTEXTS_KEY =
            "ContextsKey";

    /**
     * Properties set on this context
     */
    PropertyTable properties = new PropertyTable();

    /**
     * Enclosing context; null marks the root, to which the delegating getters forward their
     * lookups.
     */
    private GraphicsContext parent;
    /**
     * Only the root's store is returned by getResources; a child's own instance is never read.
     */
    private ResourceStore resources = new ResourceStore();
    /**
     * Recorded nodes of this context; created by beginRecording, so markClipped, addNode and
     * buildRecordedNode need that call first.
     */
    private NodeCollection2 nodeStack;
    private boolean dirty = false;
    /**
     * Set only by the document constructors and read through getColorState, which returns the
     * root's instance.
     */
    private ColorState colorState;
    /**
     * Extent of the drawing; its size and origin feed getScale, the background rectangle and the
     * page size, and addNode reconciles it with each node's bounds.
     */
    private Rectangle2 transform = new Rectangle2();
    /**
     * True only for the constructor taking a size; switches buildTransformNode to fitting the
     * drawing into bounds.
     */
    private boolean sized;
    private SizeF2 bounds = new SizeF2();
    private CgmDocument source;
    /**
     * One Page2 per beginRecording/endRecording pair, in order; only the document constructors
     * create the list.
     */
    private GenericList<Page2> children;
    /**
     * Int-code store used through the root; value 1 under a code makes the related getter return a
     * DefaultValues result.
     */
    private ConverterMap propertyMap;
    /**
     * Clip attached to each ApsPath passed to addNode after setClip.
     */
    private ApsPath clipNode;
    private PatternRegistry lineStyles;
    /**
     * Read through isRecording, which consults the root's flag only.
     */
    private boolean recording;
    /**
     * When non-null, buildRecordedNode adds a rectangle filled with this color ahead of the
     * recorded nodes.
     */
    private DrColor background;
    /**
     * Text layout left open by drawText or drawTextAt with finish false; finishText appends to it.
     */
    private TextLayout2 pendingText;

    protected GraphicsContext(GraphicsContext parent) {
        this.parent = parent;
        // Pushing here makes the new context the one currentContext returns until it is disposed.
        getContextStack().push(this);
    }

    /**
     * Create root context
     *
     * @param source Source document
     */
    public GraphicsContext(CgmDocument source) {
        // The parent is whatever context is on top of the stack, so a context built while another
        // is active becomes its child, and its own source, color state and line styles are then
        // hidden by the root's through the delegating getters.
        this(currentContext());
        this.source = source;
        colorState = new ColorState();
        children = new GenericList<Page2>();
        // Seeds opacity and font size 1 and, below, color space 3 as properties of this context,
        // so getters find them before any fallback default.
        setOpacity(1.0f);
        setFontSize(1.0f);
        propertyMap = new ConverterMap();
        lineStyles = new PatternRegistry();
        setColorSpace(3);
    }

    /**
     * Create context for an embedded picture of the specified size
     *
     * @param source Source document
     * @param size   Rendering size
     */
    public GraphicsContext(CgmDocument source, SizeF2 size) {
        this(source);
        this.sized = true;

        // Only read by buildTransformNode, which fits the drawing into this size keeping the
        // aspect ratio.
        size.copyTo(this.bounds);
    }

    // Stack of active contexts, kept in the shared object cache
    private static ArrayStack getContextStack() {
        // The stack is created lazily and lives in the ObjectCache singleton, so every context
        // using that cache shares it.
        if (!ObjectCache.getInstance().contains(CONTEXTS_KEY)) {
            ObjectCache.getInstance().put(CONTEXTS_KEY, new ArrayStack());
        }
        return (ArrayStack) ObjectCache.getInstance().get(CONTEXTS_KEY);
    }

    public static GraphicsContext currentContext() {
        ArrayStack contextStack = getContextStack();
        // Null when no context is active, for example before any is built or after the last one is
        // disposed.
        if (contextStack.size() == 0) {
            return null;
        }
        return (GraphicsContext) contextStack.peek();
    }


    /**
     * Obtain current source document link
     *
     * @return Document link
     */
    public CgmDocument getSource() {
        // Walks up to the root; a source passed to a non-root context is never returned.
        if (!isRoot()) {
            return getParent().getSource();
        }
        return this.source;
    }

    public SizeF2 getScale() {
        // The source document's bounds take precedence over the recorded transform when present.
        if (getSource().hasBounds()) {
            return getSource().getBounds().getSize();
        }

        return getTransform().getSize();
    }

    /**
     * Indicate whether embedded picture sized or not
     *
     * @return {@code true} if sized
     */
    public boolean isSized() {
        return sized;
    }

    /**
     * Obtain embedded picture boundaries
     *
     * @return Embedded picture boundaries
     */
    public SizeF2 getBounds() {
        return bounds;
    }

    protected GraphicsContext getParent() {
        return parent;
    }

    private boolean isRoot() {
        return getParent() == null;
    }

    public Object getProperty(int key) {
        // Looks in this context first and then in each ancestor, so a value set on a child hides
        // the parent's only for that child and its descendants; null when no context in the chain
        // has the key.
        if (this.properties.containsKey(key)) {
            return this.properties.get(key);
        }

        if (!isRoot()) {
            return getParent().getProperty(key);
        }

        return null;
    }

    public void setProperty(int key, Object value) {
        // Writes to this context only; ancestors keep their values.
        this.properties.put(key, value);
    }

    public boolean hasProperty(int key) {
        // Same chain search as getProperty; getters use it to tell an unset key from a stored
        // value before unboxing.
        if (this.properties.containsKey(key)) {
            return true;
        }

        if (!isRoot()) {
            return getParent().hasProperty(key);
        }

        return false;
    }

	/* Convenience properties */

    /**
     * Get opacity (alpha channel) value
     *
     * @return Opacity (alpha channel) value
     */
    public float getOpacity() {
        int[] pending = new int[1];

        // Int code 1 overrides property 0: value 1 yields DefaultValues.getLineWidth of the miter
        // limit, any other value returns the miter limit itself, e.g. code value 2 with miter
        // limit 4 gives 4.0.
        if (tryGetIntProperty(1, pending))
        {
            if (pending[0] == 1) {
                return DefaultValues.getLineWidth(getMiterLimit());
            } else {
                return getMiterLimit();
            }
        }

        // Otherwise property 0, which the document constructors seed with 1, or 1.0 when no
        // context in the chain has it.
        if (hasProperty(0)) {
            return (float) getProperty(0);
        }

        return 1.0f;
    }

    /**
     * Set opacity (alpha channel) value
     *
     * @param value Opacity (alpha channel) value
     */
    public void setOpacity(float value) {
        setProperty(0, value);
    }

    /**
     * Get fill color
     *
     * @return Fill color
     */
    public DrColor getFillColor() {
        int[] pending = new int[1];

        // With int code 2 present, value 1 takes the default fill color for the miter limit and
        // any other value looks the color state's fill index up in DefaultPalette; without it the
        // color state's own fill color is used.
        if (tryGetIntProperty(2, pending)) {
            if (pending[0] == 1)
            {
                return DefaultValues.getFillColor(getMiterLimit());
            }

            return DefaultPalette.getColor(getColorState().getFillIndex());
        }

        return getColorState().getFillColor();
    }

    /**
     * Get line cap style
     *
     * @return Line cap style
     */
    public int getLineCap() {
        // Key 1 also picks the pen color in createFillStyle; unboxing throws NullPointerException
        // when no context in the chain has set it, as do the other getters here that read a key
        // without hasProperty.
        return (int) getProperty(1);
    }

    /**
     * Set line cap style
     *
     * @param value Line cap style
     */
    public void setLineCap(int value) {
        setProperty(1, value);
    }

    /**
     * Get line join style
     *
     * @return Line join style
     */
    public int getLineJoin() {
        // Key 2 also supplies width and miter limit in createFillStyle.
        return (int) getProperty(2);
    }

    /**
     * Set line join style
     *
     * @param value Line join style
     */
    public void setLineJoin(int value) {
        setProperty(2, value);
    }

    /**
     * Get dash phase value
     *
     * @return Dash phase value
     */
    public int getDashPhase() {
        // Key 3 becomes the cap style in createFillStyle.
        return (int) getProperty(3);
    }

    /**
     * Set dash phase value
     *
     * @param value Dash phase value
     */
    public void setDashPhase(int value) {
        setProperty(3, value);
    }

    /**
     * Get miter limit
     *
     * @return Miter limit
     */
    public int getMiterLimit() {
        // Defaults to 1; also the DefaultValues argument in getOpacity, getFillColor and
        // createFillStyle.
        if (hasProperty(4)) {
            return (int) getProperty(4);
        }

        return 1;
    }

    /**
     * Set miter limit
     *
     * @param value Miter limit
     */
    public void setMiterLimit(int value) {
        setProperty(4, value);
    }

    /**
     * Get flatness
     *
     * @return Flatness
     */
    public int getFlatness() {
        // Key 5 becomes the join style in createFillStyle.
        return (int) getProperty(5);
    }

    /**
     * Set flatness
     *
     * @param value Flatness
     */
    public void setFlatness(int value) {
        setProperty(5, value);
    }

    /**
     * Get font size
     *
     * @return Font size
     */
    public float getFontSize() {
        int[] pending = new int[1];

        // Only value 1 of int code 16 replaces key 6, with the default for the current rotation;
        // other values of the code are ignored.
        if (tryGetIntProperty(16, pending) &&
                pending[0] == 1)
        {
            return DefaultValues.getScaleFactor(getRotation());
        }

        if (hasProperty(6)) {
            return (float) getProperty(6);
        }

        return 1.0f;
    }

    /**
     * Set font size
     *
     * @param value Font size value
     */
    public void setFontSize(float value) {
        setProperty(6, value);
    }

    /**
     * Get text color
     *
     * @return Text color
     */
    public DrColor getTextColor() {
        int[] pending = new int[1];

        // Only value 1 of int code 17 swaps in the default accent color; this color also decides
        // whether createStrokeStyle builds a pen at all.
        if (tryGetIntProperty(17, pending) &&
                pending[0] == 1)
        {
            return DefaultValues.getAccentColor(getRotation());
        }

        return getColorState().getStrokeColor();
    }

    /**
     * Get render mode
     *
     * @return Render mode
     */
    public int getRenderMode() {
        // Key 7 picks the pen color in createStrokeStyle: non-negative as color index, negative as
        // a line style pattern id.
        return (int) getProperty(7);
    }

    /**
     * Set render mode
     *
     * @param value Render mode
     */
    public void setRenderMode(int value) {
        setProperty(7, value);
    }

    /**
     * Get visibility state
     *
     * @return Visibility state, {@code true} if not set
     */
    public boolean isVisible() {
        // An unset key reads as visible, so isVisible alone cannot tell set from unset; applyPaint
        // adds hasProperty(8) where that matters.
        Object result = getProperty(8);

        if (result == null) {
            return true;
        }

        return (boolean) result;
    }

    /**
     * Set visibility state
     *
     * @param value Visibility state
     */
    public void setVisible(boolean value) {
        setProperty(8, value);
    }

    /**
     * Get text rising
     *
     * @return Text rising value
     */
    public int getTextRise() {
        // Key 9 sets both width and miter limit of the pen in createStrokeStyle.
        return (int) getProperty(9);
    }

    /**
     * Set text rising
     *
     * @param value Text rising value
     */
    public void setTextRise(int value) {
        setProperty(9, value);
    }

    /**
     * Get char spacing
     *
     * @return Char spacing
     */
    public int getCharSpacing() {
        // Key 10 becomes the pen cap style in createStrokeStyle.
        return (int) getProperty(10);
    }

    /**
     * Set char spacing
     *
     * @param value Char spacing
     */
    public void setCharSpacing(int value) {
        setProperty(10, value);
    }

    /**
     * Mark last added node as closed path
     */
    public void markClipped() {
        // Key 12 is set even when nothing gets closed; nodeStack must exist, so beginRecording has
        // to have run.
        setProperty(12, true);
        if (nodeStack.size() == 0) {
            return;
        }

        // TypeConverter.as gives null for a node that is not a path, in which case nothing is
        // closed.
        ApsPath lastPath = TypeConverter.as(nodeStack.getNode(nodeStack.size() - 1), ApsPath.class);

        if (lastPath != null && lastPath.getChildCount() != 0) {
            // Only the first figure of the last path is closed; it is expected to be a PathFigure,
            // since the result is used without a null check.
            PathFigure firstFigure = TypeConverter.as(lastPath.getChild(0), PathFigure.class);
            firstFigure.setClosed(true);
        }

    }


    public int getRotation() {
        // Defaults to 1; the DefaultValues argument for font size, text color and the color index
        // in createStrokeStyle.
        if (hasProperty(13)) {
            return (int) getProperty(13);
        }

        return 1;
    }

    public void setRotation(int value) {
        setProperty(13, value);
    }


    public DrColor getStrokeColor() {
        int[] pending = new int[1];

        // Value 1 of int code 10 takes the default text color for the fill mode; otherwise the
        // color state's outline color. drawText passes this color to the layout.
        if (tryGetIntProperty(10, pending) &&
                pending[0] == 1)
        {
            return DefaultValues.getTextColor(getFillMode());
        }

        return getColorState().getOutlineColor();
    }


    public int getBorderWidth() {
        int[] pending = new int[1];

        // Value 1 of int code 8 gives DefaultValues.reverseIndex of the fill mode; else key 20,
        // default 1. createFontMetrics hands the result to TextStyleFactory as the size.
        if (tryGetIntProperty(8, pending) &&
                pending[0] == 1) {
            return DefaultValues.reverseIndex(getFillMode());
        }

        if (hasProperty(20)) {
            return (int) getProperty(20);
        }

        return 1;
    }

    public void setBorderWidth(int value) {
        // Non-positive widths are replaced by 10, so setBorderWidth(0) stores 10 while
        // setBorderWidth(3) stores 3.
        if (value <= 0) {
            value = 10;
        }

        setProperty(20, value);
    }


    public float getLeading() {
        int[] pending = new int[1];

        // Value 1 of int code 9 selects the default for the fill mode; else key 21, default 1.
        // drawTextAt and finishText pass this value to addText.
        if (tryGetIntProperty(9, pending) &&
                pending[0] == 1) {
            return DefaultValues.getOpacity(getFillMode());
        }

        if (hasProperty(21)) {
            return (float) getProperty(21);
        }

        return 1.0f;
    }

    public void setLeading(float value) {
        setProperty(21, value);
    }


    public ClipPath getClipPath() {
        // Null when no context in the chain has a clip path; kept apart from the clipNode that
        // addNode attaches.
        if (hasProperty(22)) {
            return (ClipPath) getProperty(22);
        }

        return null;
    }

    public void setClipPath(ClipPath value) {
        setProperty(22, value);
    }

    private String resolveFontName() {
        int[] pending = new int[1];

        // Value 1 of int code 6 takes the default font name for the fill mode; otherwise the name
        // at the font index, or Times New Roman when no names list is set.
        if (tryGetIntProperty(6, pending) &&
                pending[0] == 1) {
            return DefaultValues.getFontName(getFillMode());
        }

        String fontName;

        if (getFontNames() != null) {
            fontName = getFontNames()[getFontIndex()];
        } else {
            fontName = "Times New Roman";
        }

        return fontName;
    }


    public String[] getFontNames() {
        // Null when no context in the chain has set key 18, which sends resolveFontName to its
        // built-in name.
        return (String[]) getProperty(18);
    }

    public void setFontNames(String[] value) {
        setProperty(18, value);
    }


    public int getFontIndex() {
        if (hasProperty(19)) {
            return (int) getProperty(19);
        }

        return 0;
    }

    public void setFontIndex(int value) {
        // Clamps into 0..length-1 of the current names list, e.g. with three names 5 becomes 2 and
        // -2 becomes 0; the list must already be set or the length access throws
        // NullPointerException.
        if (value < 0) {
            value = 0;
        }

        if (value >= getFontNames().length) {
            value = getFontNames().length - 1;
        }

        setProperty(19, value);
    }


    public int getSkew() {
        // Keys 23 to 27 are read by drawTextAt as the layout's alignment, horizontal and vertical
        // alignment, spacing and margin.
        if (hasProperty(23)) {
            return (int) getProperty(23);
        }

        return 0;
    }

    public void setSkew(int value) {
        setProperty(23, value);
    }


    public int getTrackingAmount() {
        if (hasProperty(24)) {
            return (int) getProperty(24);
        }

        return 0;
    }

    public void setTrackingAmount(int value) {
        setProperty(24, value);
    }


    public int getWordSpacing() {
        if (hasProperty(25)) {
            return (int) getProperty(25);
        }

        return 0;
    }

    public void setWordSpacing(int value) {
        setProperty(25, value);
    }


    public float getHorizontalScale() {
        // Unset reads as 0, the value drawTextAt then passes as spacing.
        if (hasProperty(26)) {
            return (float) getProperty(26);
        }

        return 0.0f;
    }

    public void setHorizontalScale(float value) {
        setProperty(26, value);
    }


    public float getVerticalScale() {
        if (hasProperty(27)) {
            return (float) getProperty(27);
        }

        return 0.0f;
    }

    public void setVerticalScale(float value) {
        setProperty(27, value);
    }


    public int getFillMode() {
        // Defaults to 1; the DefaultValues argument for stroke color, border width, leading and
        // font name.
        if (hasProperty(17)) {
            return (int) getProperty(17);
        }

        return 1;
    }

    public void setFillMode(int value) {
        setProperty(17, value);
    }


    public int getBlendMode() {
        int[] pending = new int[1];

        // Value 1 of int code 11 gives the default count for the rendering order; else key 28,
        // default 0. The result selects the branch, 0 to 4, in createFillBrush and applyPaint.
        if (tryGetIntProperty(11, pending) &&
                pending[0] == 1) {
            return DefaultValues.getCount(getRenderingOrder());
        }

        if (hasProperty(28)) {
            return (int) getProperty(28);
        }

        return 0;
    }

    public void setBlendMode(int value) {
        setProperty(28, value);
    }


    public DrColor getBackgroundColor() {
        int[] pending = new int[1];

        // Any value of int code 12 other than 1 maps the color state's shadow index through
        // DefaultPalette; with no code the shadow color is returned, and callers in this class use
        // black when it is null.
        if (tryGetIntProperty(12, pending)) {
            if (pending[0] == 1)
            {
                return DefaultValues.getShadowColor(getRenderingOrder());
            }

            return DefaultPalette.getColor(getColorState().getShadowIndex());
        }

        return getColorState().getShadowColor();
    }


    public int getMaskType() {
        int[] pending = new int[1];

        // Shares int code 12 with getBackgroundColor, so value 1 switches both to defaults at
        // once.
        if (tryGetIntProperty(12, pending) &&
                pending[0] == 1) {
            return DefaultValues.mapIndex(getRenderingOrder());
        }

        if (hasProperty(31)) {
            return (int) getProperty(31);
        }

        return 0;
    }

    public void setMaskType(int value) {
        setProperty(31, value);
    }


    public int getRenderingOrder() {
        // Defaults to 1; the DefaultValues argument for blend mode, background color and mask
        // type.
        if (hasProperty(29)) {
            return (int) getProperty(29);
        }

        return 1;
    }

    public void setRenderingOrder(int value) {
        setProperty(29, value);
    }


    public DrColor getPaintColor() {
        int[] pending = new int[1];

        // Value 1 of int code 5 takes the default stroke color for the kerning; otherwise the
        // color state's text color.
        if (tryGetIntProperty(5, pending) &&
                pending[0] == 1) {
            return DefaultValues.getStrokeColor(getKerning());
        }


        return getColorState().getTextColor();
    }


    public int getColorSpace() {
        int[] pending = new int[1];

        // Value 1 of int code 3 passes the kerning through DefaultValues; else key 14, which the
        // document constructors seed with 3.
        if (tryGetIntProperty(3, pending) &&
                pending[0] == 1) {
            return DefaultValues.passThrough(getKerning());
        }

        if (hasProperty(14)) {
            return (int) getProperty(14);
        }

        return 1;
    }

    public void setColorSpace(int value) {
        setProperty(14, value);
    }


    public double getDashLength() {
        int[] pending = new int[1];

        // With int code 4 present, 1 takes the default font size for the kerning and other values
        // give five times the kerning, e.g. kerning 2 gives 10.0; without it, key 16 or 5.0.
        if (tryGetIntProperty(4, pending)) {
            if (pending[0] == 1)
            {
                return DefaultValues.getFontSize(getKerning());
            }

            return getKerning() * 5;
        }

        if (hasProperty(16)) {
            // Key 16 must hold a Double, which setDashLength ensures by boxing a double.
            return (Double) getProperty(16);
        }
        return 5.0;
    }

    public void setDashLength(double value) {
        setProperty(16, value);
    }


    public int getKerning() {
        // Defaults to 1; the DefaultValues argument for color space, paint color and dash length.
        if (hasProperty(15)) {
            return (int) getProperty(15);
        }

        return 1;
    }

    public void setKerning(int value) {
        setProperty(15, value);
    }


    public void recordSource(String info) {
        // Forwards to TwoEraCalendar; no context state changes.
        TwoEraCalendar.record(info);
    }

    public void releaseCurrent() {
        // Disposes whichever context is current, not necessarily this one; with no active context
        // currentContext is null and this throws NullPointerException.
        GraphicsContext.currentContext().dispose();
    }

    public ResourceStore getResources() {
        if (!isRoot()) {
            return getParent().getResources();
        }

        return this.resources;
    }


    public void setStrokeAlpha(int value) {
        // Stored on this context under key 32.
        setProperty(32, value);
    }


    public void clearCache() {
        TwoEraCalendar.clear();
    }

    public void disposeCurrent() {
        // Same effect as releaseCurrent.
        GraphicsContext.currentContext().dispose();
    }

    public Brush2 createFillBrush() {
        // Get brush according to currently applied blend mode
        Brush2 result = null;

        // Blend mode 3 gives a pattern in the fill color, 0 and 1 a solid background color, 2 a
        // pattern in the background color and 4 transparent; any other value leaves the result
        // null. Black stands in for a null background, and getBlendMode is resolved again in each
        // comparison.
        if (3 == getBlendMode()) {
            // Pattern brush
            result = new PatternBrush(getMaskType(), getFillColor(), DrColor.TRANSPARENT);
        } else if (1 == getBlendMode()) // Solid brush
        {
            result = new SolidBrush2(getBackgroundColor() != null ? getBackgroundColor() : DrColor.BLACK);
        } else if (0 == getBlendMode()) // Solid brush, black by default
        {
            result = new SolidBrush2(getBackgroundColor() != null ? getBackgroundColor() : DrColor.BLACK);
        } else if (2 == getBlendMode()) // Pattern brush without background color
        {
            result = new PatternBrush(getMaskType(), getBackgroundColor() != null ? getBackgroundColor() : DrColor.BLACK, DrColor.TRANSPARENT);
        } else if (4 == getBlendMode()) // Transparent brush
        {
            result = new SolidBrush2(DrColor.TRANSPARENT);
        }

        return result;

    }

    public StrokeStyle createStrokeStyle() {
        // Create pen from the text color settings

        StrokeStyle result = null;
        // No pen is built when the text color is null, and callers then set a null pen.
        if (getTextColor() != null) {
            // Pen width starts from the font size and may be replaced by key 9 below.
            result = new StrokeStyle(getTextColor(), getFontSize());

            int[] pending = new int[1];

            // Value 1 of int code 15 takes precedence over key 7; otherwise a non-negative key 7
            // is a color index and a negative one names a line style pattern, e.g. -2 uses pattern
            // -2 if registered and otherwise the text color stays.
            if (tryGetIntProperty(15, pending) &&
                    1 == pending[0]) {
                result.setColorIndex(DefaultValues.toZeroBased(getRotation()));
            } else if (hasProperty(7)) {
                if (getRenderMode() >= 0) {
                    // Pen colored by color index
                    result.setColorIndex(getRenderMode());
                } else {
                    // Pen colored by pattern array
                    int colorIndex = getRenderMode();

                    if (getLineStyles().hasPattern(colorIndex)) {
                        result.setColor(getLineStyles().getPatternArray(colorIndex));
                    }
                }
            }


            // Each following check overrides one pen setting, only when its key is set somewhere
            // in the chain.
            if (hasProperty(9)) {
                result.setWidth(getTextRise());
                result.setMiterLimit(getTextRise());
            }

            if (hasProperty(10))
            {
                result.setCapStyle(getCharSpacing());
            }

            if (hasProperty(11))
            {
                // Key 11 has no typed getter and must hold an Integer.
                result.setJoinStyle((int) getProperty(11));
            }
        }

        return result;

    }

    public StrokeStyle createFillStyle() {

        // Create pen from the fill color settings

        StrokeStyle result = null;
        // Mirrors createStrokeStyle using the fill color, opacity as width, int code 0 and keys 1,
        // 2, 3 and 5 in place of code 15 and keys 7, 9, 10 and 11.
        if (getFillColor() != null) {
            result = new StrokeStyle(getFillColor(), getOpacity());


            int[] pending = new int[1];

            if (tryGetIntProperty(0, pending) &&
                    1 == pending[0])
            {
                result.setColorIndex(DefaultValues.toIndex(getMiterLimit()));
            } else if (hasProperty(1)) {
                if (getLineCap() >= 0) {
                    // Pen colored by color index
                    result.setColorIndex(getLineCap());
                } else {
                    // Pen colored by pattern array
                    int colorIndex = getLineCap();

                    if (getLineStyles().hasPattern(colorIndex)) {
                        result.setColor(getLineStyles().getPatternArray(colorIndex));
                    }
                }
            }

            if (hasProperty(2))
            {
                result.setWidth(getLineJoin());
                result.setMiterLimit(getLineJoin());
            }

            if (hasProperty(3))
            {
                result.setCapStyle(getDashPhase());
            }

            if (hasProperty(5))
            {
                result.setJoinStyle(getFlatness());
            }
        }

        return result;

    }

	/* High-level operations */

    public TextStyle createFontMetrics() {
        // Font name from resolveFontName and size from getBorderWidth; the style is built anew on
        // each call.
        return new TextStyleFactory().create(resolveFontName(), getBorderWidth());
    }

    public boolean shouldAccept(AppearanceEntry info) {
        // Accepts every entry; public and non-final, so subclasses can override the filter.
        return true;
    }

    public boolean shouldReject(AppearanceEntry info) {
        return false;
    }

    private ConverterMap getPropertyMap() {
        if (!isRoot()) {
            return getParent().getPropertyMap();
        }

        return this.propertyMap;
    }

    public ColorState getColorState() {
        // Only the root's color state is used, so color changes are seen by every context under
        // it.
        if (!isRoot()) {
            return getParent().getColorState();
        }

        return this.colorState;
    }

    public PatternRegistry getLineStyles() {
        if (!isRoot()) {
            return getParent().getLineStyles();
        }

        return this.lineStyles;
    }

    public boolean isRecording() {
        // A child reports the root's flag, so addNode in a child works only while the root
        // records.
        if (!isRoot()) {
            return getParent().isRecording();
        }

        return this.recording;
    }

    public Page2[] getChildren() {
        // Copies into a fresh array; replacing its elements does not touch the recorded page list.
        Page2[] result = new Page2[children.size()];

        children.copyTo(result);

        return result;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean value) {
        this.dirty = value;
    }

    public Rectangle2 getTransform() {
        // Returns the live rectangle, so changes by callers alter this context's extent.
        return transform;
    }


    public void beginRecording() {
        recording = true;
        // Starts a new node list each time; nodes from an earlier recording are dropped unless
        // endRecording already turned them into a page.
        nodeStack = new NodeCollection2();
    }

    public void endRecording() {
        // Append last diagram node
        appendRecordedNode();

        recording = false;
    }

    protected void appendRecordedNode() {

        // Each call adds one page to children, built from every node recorded since
        // beginRecording.
        Canvas recordedNode = buildRecordedNode();

        children.addItem(buildTransformNode(recordedNode));
    }

    protected Canvas createNode() {
        // Overridable factory for the canvas that holds the recorded nodes.
        return new Canvas();
    }

    protected Canvas buildRecordedNode() {
        // Create canvas with needed graphic elements
        Canvas result = createNode();

        // Sorting happens before the background is added, and the background enters the canvas
        // ahead of every recorded node.
        nodeStack.sortByZOrder();

        if (background != null) {
            SizeF2 size = new SizeF2();
            FloatPoint point = new FloatPoint();

            // With source bounds the background takes the larger width and height and the smaller
            // offsets of bounds and transform, e.g. bounds 100x50 at (10,10) and transform 80x60
            // at (0,20) give 100x60 at (0,10); without bounds the transform's size and origin are
            // used.
            if (getSource().hasBounds()) {
                size = new SizeF2(MathHelper.max(getScale().getWidth(), getTransform().getWidth()), MathHelper.max(getScale().getHeight(), getTransform().getHeight()));
                point = new FloatPoint(
                        MathHelper.min(getSource().getBounds().getOffsetX(), getTransform().getOffsetX()),
                        MathHelper.min(getSource().getBounds().getOffsetY(), getTransform().getOffsetY()));
            } else {


                getTransform().getSize().copyTo(size);


                getTransform().getOrigin().copyTo(point);
            }


            // Draw background
            ApsPath backPath = ApsPath.fromRect(new Rectangle2(point.copy(), size.duplicate()));

            backPath.setBrush(new SolidBrush2(background));
            result.addNode(backPath);

            // The background's bounds go through the same NaN check and reconciliation with
            // transform as in addNode.
            BoundsVisitor visitor = new BoundsVisitor();
            backPath.accept(visitor);


            if (!FloatUtil.isEqual(visitor.getBounds().getOrigin().getX(), Float.NaN) && !FloatUtil.isEqual(visitor.getBounds().getOrigin().getY(),
                    Float.NaN) && !FloatUtil.isEqual(visitor.getBounds().getSize().getWidth(), Float.NaN) && !FloatUtil.isEqual(visitor.getBounds()
                    .getSize().getHeight(), Float.NaN)) {
                if (transform.isEmpty()) {


                    visitor.getBounds().copyFrom(transform);
                } else {


                    Rectangle2.intersect(transform.getRect(), visitor.getBounds().getRect()).copyFrom(transform);
                }
            }

        }

        NodeCollection2 localStack = nodeStack;

        // Recorded nodes follow the optional background, in their sorted order.
        result.addNodes(localStack.toArray());

        return result;

    }

    private Page2 buildTransformNode(Canvas recordedNode) {
        // Both flags stay true when the source has no bounds.
        boolean flipHorizontal = true;
        boolean flipVertical = true;

        if (getSource().hasBounds()) {
            flipHorizontal = getSource().isFlippedHorizontally();
            flipVertical = getSource().isFlippedVertically();
        }

        // The matrix starts with x scale 1 when flipHorizontal is set, else -1, and y scale -1
        // when flipVertical is set, else 1.
        recordedNode.setMatrix(new Matrix2(
                // Apply initial flip
                flipHorizontal ? 1 : -1, 0, 0, flipVertical ? -1 : 1, 0, 0));

        SizeF2 size = new SizeF2();

        // Page size follows the same extent rule as the background in buildRecordedNode.
        if (getSource().hasBounds()) {
            size = new SizeF2(Math.max(getScale().getWidth(), getTransform().getWidth()), Math.max(getScale().getHeight(), getTransform().getHeight()));
        } else {


            getTransform().getSize().copyTo(size);
        }

        // Keeps the unfitted size for the scale ratios after size is replaced.
        SizeF2 dsize = size.duplicate();

        if (!isSized()) {
            // Unsized contexts keep the natural size and only translate; dy is passed as the x and
            // dx as the y translation.
            float dx = 0;
            float dy = 0;

            // Translate to the initial position considering flip
            if (flipVertical) {
                dx = -size.getHeight();
            }

            if (!flipHorizontal) {
                dy = -size.getWidth();
            }

            // Translate to the request position
            if (getTransform().getOffsetX() != 0.0f) {
                if (flipHorizontal) {
                    dy += -1 * getTransform().getOffsetX();
                } else {
                    dy += getTransform().getOffsetX();
                }
            }

            if (getTransform().getOffsetY() != 0.0f) {
                if (flipVertical) {
                    dx += getTransform().getOffsetY();
                } else {
                    dx += -1 * getTransform().getOffsetY();
                }
            }

            // Example without source bounds, transform 200x100 at offset (10,20), both flips true:
            // dx = -100 + 20 = -80 and dy = -10, so translate(-10, -80).
            recordedNode.getMatrix().translate(dy, dx, 0);
        } else {
            // Sized contexts fit by the smaller ratio so the whole drawing stays inside bounds.
            float sw = getBounds().getWidth() / size.getWidth();
            float sh = getBounds().getHeight() / size.getHeight();

            // Fit into the requested bounds keeping the aspect ratio
            if (Math.abs(sw - sh) < Double.MIN_VALUE) {
                // The ratios count as equal only when their difference is below Double.MIN_VALUE,
                // in effect only exact equality.
                size = new SizeF2(getBounds().getWidth(), getBounds().getHeight());
            } else if (sw > sh) {
                // e.g. size 200x100 into bounds 100x100 gives sw 0.5 and sh 1.0, so the last
                // branch yields 100x50.
                size = new SizeF2(size.getWidth() * sh, getBounds().getHeight());
            } else {
                size = new SizeF2(getBounds().getWidth(), size.getHeight() * sw);
            }

            // Ratio of fitted to natural size; the multiply and divide by 100 cancel, so the
            // example gives 0.5 on both axes.
            float wRatio = size.getWidth() * 100 / dsize.getWidth() / 100;
            float hRatio = size.getHeight() * 100 / dsize.getHeight() / 100;

            // Same translation rule as the unsized branch, but with the fitted size and offsets
            // multiplied by the ratios.
            float dx = 0;
            float dy = 0;

            // Translate to the initial position considering flip
            if (flipVertical) {
                dx = -size.getHeight();
            }

            if (!flipHorizontal) {
                dy = -size.getWidth();
            }

            // Translate to the request position
            if (getTransform().getOffsetX() != 0.0f) {
                if (flipHorizontal) {
                    dy += -1 * getTransform().getOffsetX() * wRatio;
                } else {
                    dy += getTransform().getOffsetX() * wRatio;
                }
            }

            if (getTransform().getOffsetY() != 0.0f) {
                if (flipVertical) {
                    dx += getTransform().getOffsetY() * hRatio;
                } else {
                    dx += -1 * getTransform().getOffsetY() * hRatio;
                }
            }

            recordedNode.getMatrix().translate(dy, dx, 0);

            // Scaling is applied after the translation on the same matrix, with z factor 0.
            recordedNode.getMatrix().scale(wRatio, hRatio, 0);

        }

        // Wrap in a page of the resulting size
        Page2 canvas = new Page2(size.getWidth(), size.getHeight());

        // The page, sized to the natural or fitted size, holds only the transformed canvas.
        canvas.addNode(recordedNode);

        return canvas;
    }

    public void applyPaint(ApsPath path) {
        // Configure brush and pen according to the current blend mode
        if (0 == getBlendMode())
        {
            // Blend mode 0 sets only the pen and leaves any existing brush: the text-color pen
            // when visible, otherwise a pen in the background color or black.
            if (isVisible())
            {
                path.setPen(createStrokeStyle());
            } else
            {
                path.setPen(new StrokeStyle(getBackgroundColor() != null ? getBackgroundColor() : DrColor.BLACK));
            }
        } else
        {
            Brush2 brush2 = null;
            StrokeStyle strokeStyle = null;

            // Other modes replace both brush and pen, so a mode outside 1 to 4 leaves the path
            // with neither; mode 3 here fills with the background color, where createFillBrush
            // uses the fill color.
            if (3 == getBlendMode()) {
                // Pattern brush
                brush2 = new PatternBrush(getMaskType(), getBackgroundColor() != null ? getBackgroundColor() : DrColor.BLACK, DrColor.TRANSPARENT);

                if (isVisible()) {
                    strokeStyle = createStrokeStyle();
                }
            } else if (1 == getBlendMode()) {
                // Solid brush
                brush2 = new SolidBrush2(getBackgroundColor() != null ? getBackgroundColor() : DrColor.BLACK);

                // Mode 1 strokes only when visibility is explicitly set to true somewhere in the
                // chain, since an unset key would read as visible.
                if (hasProperty(8) && isVisible()) {
                    strokeStyle = createStrokeStyle();
                }
            } else if (2 == getBlendMode()) {
                // Pattern brush without background color
                brush2 = new PatternBrush(getMaskType(), getBackgroundColor() != null ? getBackgroundColor() : DrColor.BLACK, DrColor.TRANSPARENT);
            } else if (4 == getBlendMode()) {
                // No brush
                brush2 = null;

                // Mode 4 leaves the path unfilled and strokes only when visible; mode 2 never gets
                // a pen.
                if (isVisible()) {
                    strokeStyle = createStrokeStyle();
                }
            }

            // Apply pen and brush to the path
            path.setBrush(brush2);
            path.setPen(strokeStyle);
        }
    }


    public void addNode(ApsNode node) {
        if (!isRecording()) {
            // Nodes can be added only while the root records; otherwise
            // UnsupportedOperationException with an empty message.
            throw new UnsupportedOperationException("");
        }

        // Attach clipping path if specified
        if (clipNode != null) {
            // Only ApsPath nodes take the clip; other nodes are added unclipped.
            ApsPath path = TypeConverter.as(node, ApsPath.class);

            if (path != null) {
                path.setPath(clipNode);
            }
        }

        // Nodes land in this context's own list, which beginRecording on this context must have
        // created.
        nodeStack.addNode(node);

        BoundsVisitor visitor = new BoundsVisitor();
        node.accept(visitor);


        // The transform update is skipped when any of origin x, origin y, width or height matches
        // NaN according to FloatUtil.isEqual.
        if (!FloatUtil.isEqual(visitor.getBounds().getOrigin().getX(), Float.NaN) &&
                !FloatUtil.isEqual(visitor.getBounds().getOrigin().getY(), Float.NaN) &&
                !FloatUtil.isEqual(visitor.getBounds().getSize().getWidth(), Float.NaN) &&
                !FloatUtil.isEqual(visitor.getBounds().getSize().getHeight(), Float.NaN)) {
            // While transform is empty the node's bounds are used directly through copyFrom;
            // afterwards Rectangle2.intersect of transform and the node's bounds is used.
            if (transform.isEmpty()) {


                visitor.getBounds().copyFrom(transform);
            } else {


                Rectangle2.intersect(transform.getRect(), visitor.getBounds().getRect()).copyFrom(transform);
            }
        }
    }


    public TextLayout2 drawText(String text, FloatPoint position, boolean finish) {
        // Passes a copy of the position and of SizeF2.Empty as the layout size.
        return drawTextAt(text, position.copy(),
                SizeF2.Empty.duplicate(),
                finish);
    }


    public TextLayout2 drawTextAt(String text, FloatPoint position, SizeF2 size, boolean finish) {
        // Create graphic abstraction over the content
        TextLayout2 textLayout2 = new TextLayout2(size.duplicate());

        // Layout settings come from keys 23 to 27 and are read once, when the layout is created.
        textLayout2.setAlignment(getSkew());
        textLayout2.setHAlign(getTrackingAmount());
        textLayout2.setVAlign(getWordSpacing());

        textLayout2.setSpacing(getHorizontalScale());
        textLayout2.setMargin(getVerticalScale());

        // Without source bounds no matrix is set, so the position is not applied to the layout.
        if (getSource().hasBounds()) {
            boolean flipHorizontal = getSource().isFlippedHorizontally();
            boolean flipVertical = getSource().isFlippedVertically();

            // e.g. both flips true and position (30,40) give scale (1,-1) and translate(30,-40).
            textLayout2.setMatrix(new Matrix2(
                    // Apply initial flip to the text
                    flipHorizontal ? 1 : -1, 0, 0, flipVertical ? -1 : 1, 0, 0));

            // Move to the text position considering flip
            textLayout2.getMatrix()
                    .translate(flipHorizontal ? position.getX() : -position.getX(), flipVertical ? -position.getY() : position.getY());
        }

        // Font, color and leading are read now; later style changes reach only text added
        // afterwards through finishText.
        textLayout2.addText(text, createFontMetrics(), getStrokeColor(), getLeading());

        // Goes through addNode, so recording must be active and the text becomes part of the next
        // page.
        addNode(textLayout2);

        // Keep for continuation if not finished
        if (!finish) {
            // An unfinished layout replaces any earlier pending one; a finished call leaves
            // pendingText as it was.
            pendingText = textLayout2;
        }

        return textLayout2;
    }

    public void finishText(String text, boolean finish) {
        // Requires an earlier unfinished drawText; with pendingText null this throws
        // NullPointerException. Each chunk uses the style in force at this call.
        pendingText.addText(text, createFontMetrics(), getStrokeColor(), getLeading());

        if (finish) {
            pendingText = null;
        }
    }

    public void setClip(Rectangle2 region) {
        // Affects only ApsPath nodes added after this call; earlier nodes keep what they had.
        clipNode = ApsPath.fromRect(region.getRect());
    }

    public void setBackground(DrColor color) {
        this.background = color;
    }

    public void setIntProperty(int code, int value) {
        // Writes into the root's map, so the code is visible from every context under that root.
        if (getPropertyMap().containsKey(code)) {
            getPropertyMap().update(code, value);
        } else {
            getPropertyMap().put(code, value);
        }
    }

    public boolean containsProperty(int code) {
        return getPropertyMap().containsKey(code);
    }

    public boolean tryGetIntProperty(int code, int[] value) {
        // value needs at least one element; value[0] receives the stored int or 0, so a false
        // return and a stored 0 both leave 0 there.
        boolean result = getPropertyMap().containsKey(code);

        if (result) {
            value[0] = (int) getPropertyMap().get(code);
        } else {
            value[0] = 0;
        }

        return result;
    }

    /* Disposable implementation */

    public void dispose() {
        // Pops this context and every context pushed after it.
        popContext(true);
    }

    protected void popContext(boolean inspectStack) {
        // Pops until this context comes off; if it is not on the stack, the whole stack is
        // emptied.
        while (getContextStack().size() != 0) {
            if (this == getContextStack().pop()) {
                break;
            }
        }
        // Have to remove ContextsKey if it becomes empty
        if (getContextStack().size() == 0) {
            // Dropping the empty stack from the cache makes getContextStack create a fresh one on
            // next use.
            ObjectCache.getInstance().remove(CONTEXTS_KEY);
        }

    }
}
