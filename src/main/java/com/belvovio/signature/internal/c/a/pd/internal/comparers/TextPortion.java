/*
 * Wraps one GlyphRun as a graphic element, keeping its own bounds rectangle and a style level
 * derived from the run's font. The constructor reads the current export options from ExportContext
 * to choose how bounds are built, then pulls optional numbers from the run: an overflow_h
 * attribute as overflow height, a Float tag as reference width, and a non-empty id as font id.
 * Text, anchor, font and foreground are read from the run on each call, so changes to the run show
 * through. Bounds, flags and scale are derived in the constructor and again by setSource, and
 * mergeFrom and resetBounds also replace the bounds. Every enumeration member ends in
 * InvalidOperationException2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.exporting.ExportContext;
import com.belvovio.signature.internal.c.a.pd.internal.pageexport.ExportOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntegerExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.Renderer;

import java.util.LinkedList;
import java.util.List;

public class TextPortion extends GraphicElement2 {
    public boolean getOverflowed() {
        return overflowed;
    }
    public void setOverflowed(boolean value) {
        overflowed = value;
    }

    private boolean overflowed = false;
    /**
     * Parsed from the run's overflow_h attribute and returned by computeSize; stays 0 when the
     * attribute is absent.
     */
    private float overflowHeight = 0;
    /**
     * Integer parsed from the run's id; stays 0 when the id is null or empty.
     */
    private int fontId = 0;
    /**
     * Set only when the run's tag is a Float. While it is 0, isNarrow's ratio for a single
     * character is infinite or NaN, so its comparison with 2 is false.
     */
    private float referenceWidth = 0;
    /**
     * Starts from the current export options; setCompact can override it afterwards.
     */
    private boolean compact = false;
    /**
     * The getters hand out these live lists, and the setters store the caller's list as given
     * rather than copying it.
     */
    private List<NodeList2.Fragment> leftFragments = new LinkedList<NodeList2.Fragment>();
    private List<NodeList2.Fragment> rightFragments = new LinkedList<NodeList2.Fragment>();
    private boolean active = true;
    /**
     * Created on the first getCursor call and reused after that.
     */
    private Region2 cursor;
    /**
     * Canvas width over canvas height, set only in the location-and-size branch of initBounds; any
     * other path keeps the previous value, 1 at first.
     */
    private float scale = 1;
    private NodeList2.Fragment currentFragment = null;
    /**
     * Returned directly by getBounds, so a caller that mutates the result changes this portion.
     * mergeFrom writes into this object in place, while resetBounds and the else branch of
     * initBounds swap in a new one.
     */
    private Rectangle2 bounds = new Rectangle2();
    private GlyphRun source;
    /**
     * Kept apart from the run's own fill color, which getForeground returns; null until
     * setFillColor is called.
     */
    private DrColor fillColor;

    /**
     * Style level built by initFlags and returned by getLevel.
     */
    private int flags = 0;

    private static final int DEFAULT_LEVEL = 1;

    public float computeSize() {
        return overflowHeight;
    }

    public TextPortion(GlyphRun source) {
        this.source = source;
        compact = ExportContext.getCurrent().getOptions().isCompact();
        // source is assigned first because initBounds and initFlags both read it.
        initBounds();
        initFlags();
        if (source.getAttributes().hasAttribute("overflow_h")) {
            // The invariant culture makes the number parse the same way under every locale.
            overflowHeight = FloatExtensions.parseFloat(source.getAttributes().getAttribute("overflow_h"), CultureInfo2.getInvariantCulture());
        }
        if (source.getTag() instanceof Float) {
            referenceWidth = TypeConverter.<Float>convert(source.getTag(), float.class).floatValue();
        }
        if (!StringExtensions.isNullOrEmpty(this.source.getId())) {
            fontId = IntegerExtensions.parse(this.source.getId());
        }
        copyLocationTo(this.source.getLocation());
    }

    public int getFontId() {
        return fontId;
    }

    public float getScale2() {
        return scale;
    }

    /**
     * Returns true when the label is not exactly one character, including an empty label, because
     * short-circuit evaluation skips charAt. For a single character, its measured width divided by
     * referenceWidth decides. A width of 10 against a reference of 6 gives 1.67, which is below 2,
     * so the result is true; a width of 14 gives 2.33, so it is false.
     */
    public boolean isNarrow() {
        return getLabel().length() != 1 || getFontMetrics().measureChar(getLabel().charAt(0)) / referenceWidth < 2.0F;
    }

    /**
     * Since && binds tighter than ||, the run's bounds are copied whenever the level is nonzero,
     * or when mode is not 1 and the output is not flat. Only at level 0, with mode 1 or flat
     * output, are bounds rebuilt from the run's location and size. In that branch a canvas, if
     * present, also sets scale: 200 wide by 100 high gives 2.
     */
    private void initBounds() {
        ExportOptions options = ExportContext.getCurrent().getOptions();
        if (options.getMode() != 1 && !options.isFlat() || options.getLevel() != 0) {
            source.getBounds().copyTo(this.bounds);
        }
        else {
            this.bounds = new Rectangle2(source.getLocation().getX(), source.getLocation().getY(), source.getSize().getX(), source.getSize().getY());
            if (source.getCanvas() != null) {
                scale = source.getCanvas().getWidth() / source.getCanvas().getHeight();
            }
        }
    }

    public Rectangle2 getSourceBounds() {
        return source.getBounds();
    }

    public GlyphRun getSource() {
        return source;
    }

    /**
     * Recomputes bounds and flags for the new run. overflowHeight, referenceWidth and fontId keep
     * the values read from the run given to the constructor.
     */
    public void setSource(GlyphRun value) {
        source = value;
        initBounds();
        initFlags();
    }

    public NodeList2.Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(NodeList2.Fragment value) {
        currentFragment = value;
    }

    @Override
    public void render(Renderer renderer) {
    }

    /**
     * Style 0 gives DEFAULT_LEVEL, which is 1. Otherwise bit 1 adds 2 and bit 2 adds 4, so style 1
     * gives 2 and style 3 gives 6. A nonzero style with neither bit set gives 0.
     */
    private void initFlags() {
        flags = 0;
        if (this.source.getFont().getStyle() == 0) {
            flags = DEFAULT_LEVEL;
        }
        if ((this.source.getFont().getStyle() & 1) == 1) {
            flags |= 2;
        }
        if ((this.source.getFont().getStyle() & 2) == 2) {
            flags |= 4;
        }
    }

    @Override
    public FloatPoint getAnchor() {
        return source.getLocation();
    }

    @Override
    public void setAnchor(FloatPoint value) {
        // Stores a copy, so later changes to the caller's point do not move the run.
        source.setLocation(value.copy());
    }

    @Override
    public String getLabel() {
        return source.getText();
    }

    @Override
    public void dump() {
        System.out.println(StringExtensions.format("<TextPiece text=\"{0}\">", new Object[]{source.getText()}));
        System.out.println("/TextPiece");
    }

    /**
     * Appends tp's text together with its width to this portion's run, then writes the union of
     * both bounds into the existing bounds object. Copies go into union so that neither operand
     * changes before the result is copied back.
     */
    public void mergeFrom(TextPortion tp) {
        source.appendText(tp.getLabel(), tp.getBounds().getWidth());
        Rectangle2.union(getBounds().copy(), tp.getBounds().copy()).copyTo(bounds);
    }

    /**
     * Clears the run's text and replaces bounds with a new rectangle, so a reference taken earlier
     * from getBounds no longer follows this portion.
     */
    public void resetBounds() {
        source.clearText();
        bounds = new Rectangle2();
    }

    @Override
    public float getOffsetX() {
        return source.getFont().getLineHeight();
    }

    public TextStyle getFontMetrics() {
        return source.getFont();
    }

    public TextStyle getTextMetrics() {
        return source.getFont();
    }

    @Override
    public int getLevel() {
        return flags;
    }

    public DrColor getForeground() {
        return source.getFillColor();
    }

    public DrColor getFillColor() {
        return fillColor;
    }

    public void setFillColor(DrColor value) {
        fillColor = value;
    }

    /**
     * True until onAttached runs; package-private, so only this package reads it.
     */
    boolean isActive() {
        return active;
    }

    public static final float DESCENT_RATIO = 0.3f;

    @Override
    public Rectangle2 getBounds() {
        return bounds;
    }

    /**
     * Moves the top up by one height and keeps the size. For example, left 10, top 50, width 30
     * and height 12 give top 38 with the same width and height. The result is a new rectangle, so
     * bounds is not touched.
     */
    public Rectangle2 getAdjustedBounds() {
        return new Rectangle2(bounds.getLeft(), bounds.getTop() - bounds.getHeight(), bounds.getWidth(), bounds.getHeight());
    }

    public Rectangle2 getBaseBounds() {
        return source.getBounds();
    }

    @Override
    public FloatPoint getCenter() {
        // Midpoint of bounds: x 10, width 30, y 40 and height 12 give (25, 46).
        return new FloatPoint(this.getBounds().getWidth() / 2 + this.getBounds().getX(), this.getBounds().getHeight() / 2 + this.getBounds().getY());
    }

    @Override
    public float getScale() {
        return 1;
    }

    @Override
    public float getAngle() {
        return DESCENT_RATIO;
    }

    @Override
    void onAttached() {
        active = false;
    }

    public CellIterator<ElementRef> getEnumerator() {
        // getEnumerator, hasNext, reset and getCurrent all throw this same exception.
        throw new InvalidOperationException2(StringExtensions.concat(new String[]{"Please report exception. Can not enumerate", this.toString()}));
    }

    @Override
    public Object next() {
        // Delegates to getCurrent, which throws, so next never returns a value.
        return getCurrent();
    }

    @Override
    public boolean hasNext() {
        throw new InvalidOperationException2(StringExtensions.concat(new String[]{"Please report exception. Can not enumerate", this.toString()}));
    }

    @Override
    public void reset() {
        throw new InvalidOperationException2(StringExtensions.concat(new String[]{"Please report exception. Can not enumerate", this.toString()}));
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public ElementRef getCurrent() {
        throw new InvalidOperationException2(StringExtensions.concat(new String[]{"Please report exception. Can not enumerate", this.toString()}));
    }

    @Override
    public float getWeight() {
        // Tracks the current bounds width, so the weight grows after mergeFrom widens the bounds.
        return getBounds().getWidth();
    }

    @Override
    public String getDescription() {
        return source.getFont().getName();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    public float getReferenceWidth() {
        return referenceWidth;
    }

    public boolean getCompact() {
        return compact;
    }

    public void setCompact(boolean value) {
        compact = value;
    }

    public List<NodeList2.Fragment> getLeftFragments() {
        return leftFragments;
    }
    public void setLeftFragments(List<NodeList2.Fragment> value) {
        leftFragments = value;
    }
    public List<NodeList2.Fragment> getRightFragments() {
        return rightFragments;
    }
    public void setRightFragments(List<NodeList2.Fragment> value) {
        rightFragments = value;
    }
    public Region2 getCursor() {
        // Builds the region over the bounds of Rectangle3.INFINITE on the first call, then keeps
        // returning that same region.
        if (cursor == null) {
            cursor = new Region2(Rectangle3.INFINITE.getBounds());
        }
        return cursor;
    }

}
