/*
 * Builds one node of a math layout tree, where each node holds bounds, a baseline, a render result
 * and child nodes, and sizes itself by laying its children out left to right. layout() runs its
 * steps once while the item is dirty. arrange lays out each child and merges its baseline, descent
 * and line spacing. Each child's render result is then translated to the running x offset and the
 * baseline difference. Later steps add rule strokes for math object types 3 and 4 and put a
 * colored shape first in the render result. Font name, metrics, cmap, Cambria attributes and half
 * measure are cached lazily in fields, and the parent and index that addChild records feed the
 * sibling and ancestor lookups.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.GlyphLayout;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import java.util.ArrayList;

/**
 * A node of the math layout tree with its bounds, baseline, children
 * and render result.
 */
class LayoutItem3 {
    LayoutItem3(DocumentContext3 context, OfficeMath mathObject) {
        // Takes its attributes from TableUtil.getAttrs(mathObject, 1) and creates a linked item.
        this(context, mathObject, TableUtil.getAttrs(mathObject, 1), true);
    }

    /**
     * Whatever the flag's value, the item is created with linked false, so beginLayout gives it a
     * font-metric size when its bounds end up empty.
     */
    LayoutItem3(DocumentContext3 context, OfficeMath mathObject, boolean unlinked) {
        this(context, mathObject, TableUtil.getAttrs(mathObject, 1), false);
    }

    /**
     * With no math object, findMath and getEffectiveMath fall back to the parent's math object, so
     * such an item needs a parent before those are called.
     */
    LayoutItem3(DocumentContext3 context, AttrSet attrs) {
        this(context, null, attrs, true);
    }

    LayoutItem3(DocumentContext3 context, OfficeMath mathObject, AttrSet attrs, boolean linked) {
        context.getDocument();
        this.bounds = new RectF();
        this.renderResult = new EmptyRenderResult();
        this.context = context;
        this.mathObject = mathObject;
        this.attrs = attrs;
        this.linked = linked;
        // -1 marks an item not yet added to a parent, and hasAdjacentText returns false for it.
        this.index = -1;
    }

    /**
     * The index is set to the last position, so it matches the list only when children are added
     * by appending, as ListUtil.add is used here.
     */
    void addChild(LayoutItem3 layoutItem) {
        ListUtil.add(this.children, layoutItem);
        layoutItem.parent = this;
        layoutItem.index = this.children.size() - 1;
    }

    /**
     * The steps run in this order because the rule strokes and the colored shape both read the
     * bounds that beginLayout leaves. dirty is cleared only after every step returns, so a step
     * that throws leaves the item to be laid out again on the next call.
     */
    final void layout() throws Exception {
        if (!this.dirty) {
            return;
        }
        beginLayout();
        afterLayout();
        finishLayout();
        addLineSpacing();
        addArrowIfNeeded();
        this.dirty = false;
    }

    protected void beginLayout() throws Exception {
        MathLayoutPass.prepare(this, this.lineTop);
        // Children are laid out first so that their widths and baselines are final before they are
        // placed.
        arrange();
        for (LayoutItem3 layoutItem : this.children) {
            // The child's result is added through a fresh wrapper, and the translation below goes
            // onto that wrapper.
            EmptyRenderResult renderResult = new EmptyRenderResult();
            renderResult.set(layoutItem.renderResult);
            this.renderResult.set(renderResult);
            // Lines up the baselines: with this baseline at 12 and the child's at 8, the child is
            // moved down by 4.
            float baseline = getBaseline() - layoutItem.getBaseline();
            if (renderResult.getTransform() == null) {
                renderResult.set(new Transform3());
            }
            // The x offset is the sum of the earlier children's widths, so children of width 5 and
            // 7 put the third child at 12.
            renderResult.getTransform().add(this.runningX, baseline, 1);
            // fixedX is set only once, by the first child that either uses default spacing (its
            // start x) or has its own fixedX (start x plus that value).
            if (Float.isNaN(this.fixedX)) {
                LayoutItem3 child = layoutItem;
                if (!child.isDefaultSpacing()) {
                    child = layoutItem;
                    if (!Float.isNaN(child.fixedX)) {
                        this.fixedX = this.runningX + layoutItem.fixedX;
                    }
                } else {
                    this.fixedX = this.runningX;
                }
            }
            this.runningX += layoutItem.bounds.width();
        }
        // Left, top and height are kept, and the width becomes the total child width. The height
        // was already grown by adjustBaselineFrom during arrange.
        float left = this.bounds.left();
        float top = this.bounds.top();
        float height = this.bounds.height();
        float width = this.runningX;
        this.bounds = new RectF(left, top, width, height);
        // An empty unlinked item takes its size from the font metrics.
        if (this.bounds.isEmpty() && !this.linked) {
            long measuredSize = getFontMetrics().measureHeight(ObjectUtil.toHandle(getFontMetrics().getCmap().getMetrics().getCMapSource().getDescent()));
            // The measured value is a packed long. Its low 32 bits are read as the float width,
            // and BitConverter2 extracts the height.
            this.bounds = new RectF(0.0f, 0.0f, Float.intBitsToFloat((int) measuredSize), BitConverter2.getHeight(measuredSize));
        }
    }

    protected void afterLayout() {
    }

    protected void finishLayout() {
    }

    /**
     * Nothing is added when no color resolves or the bounds have no size. Inserting at index 0
     * puts the shape ahead of the child entries and rule strokes already in the render result.
     */
    protected final void addArrowIfNeeded() throws Exception {
        Color2 color = resolveColor();
        if (color.isEmpty() || BitConverter2.isEmpty(this.bounds.getSize())) {
            return;
        }
        ShapeItem2 shapeItem = ShapeItem2.fromBounds(getRenderBounds());
        shapeItem.setHead(new ArrowHead(color));
        this.renderResult.insert(0, shapeItem);
    }

    /**
     * Multiplies by the font size, rounds through MathUtil.roundValue and divides back. With size
     * 20 and value 0.5, 10 comes back as 0.5. A size of 0 gives NaN.
     */
    protected final float scaleSize(float value) {
        return ((float) MathUtil.roundValue(this.attrs.getSize() * value)) / this.attrs.getSize();
    }

    /**
     * Walks down first children while the current item has no color, no shading color and at least
     * one child, and its math type is 0 or 1. For any other type it returns that item's own color.
     * An item reached here with children must have a math object. At the stopping item, the direct
     * color wins over the shading color.
     */
    private Color2 resolveColor() {
        LayoutItem3 current = this;
        while (true) {
            if (!current.attrs.getColor().isEmpty() || !current.attrs.getShading().getShadingColor().isEmpty() || current.children.size() == 0) {
                break;
            }
            int mathObjectType = current.mathObject.getObject().getMathObjectType();
            if (mathObjectType != 1 && mathObjectType != 0) {
                return current.attrs.getColor();
            }
            current = current.children.get(0);
        }
        if (!current.attrs.getColor().isEmpty()) {
            return current.attrs.getColor();
        }
        return current.attrs.getShading().getShadingColor();
    }

    /**
     * After each child is laid out, its baseline and descent stretch this item's height and its
     * line spacing raises this item's own.
     */
    void arrange() throws Exception {
        for (LayoutItem3 layoutItem : this.children) {
            layoutItem.layout();
            adjustBaselineFrom(layoutItem);
            addLineSpacing2(layoutItem.getLineSpacing());
        }
    }

    /**
     * The new baseline is the larger of the two, and the new height is that baseline plus the
     * larger descent. With height 10 and baseline 6 here, and height 12 and baseline 5 in the
     * child, the result is baseline 6 and height 6 + 7 = 13. While this baseline is still NaN,
     * both comparisons are false, so the child's baseline and descent are adopted.
     */
    final void adjustBaselineFrom(LayoutItem3 layoutItem) {
        float ownDescent = this.bounds.height() - this.baseline;
        float childDescent = layoutItem.bounds.height() - layoutItem.getBaseline();
        this.baseline = this.baseline > layoutItem.getBaseline() ? this.baseline : layoutItem.getBaseline();
        float newHeight = this.baseline + (ownDescent > childDescent ? ownDescent : childDescent);
        // Bounds are rebuilt only when the height really changes, and the width is kept.
        if (MathUtils.nearlyEqual(this.bounds.height(), newHeight)) {
            return;
        }
        float left = this.bounds.left();
        float top = this.bounds.top();
        float width = this.bounds.width();
        this.bounds = new RectF(left, top, width, newHeight);
    }

    /**
     * The bounds are mapped through the whole transform, including any translation already on it.
     * The baseline is scaled by scaleY only, and a NaN baseline stays NaN.
     */
    final void scaleBy(float scaleX, float scaleY) {
        if (this.renderResult.getTransform() == null) {
            this.renderResult.set(new Transform3());
        }
        this.renderResult.getTransform().scale(scaleX, scaleY, 1);
        this.bounds = this.renderResult.getTransform().apply(this.bounds);
        this.baseline *= scaleY;
    }

    final void scale(float factor) {
        scaleBy(factor, factor);
    }

    /**
     * Returns false only when two matching levels are found: the nearest match and a further match
     * above it. No match, or a single match, gives true.
     */
    protected final boolean hasMathType(int... types) {
        OfficeMath math = findMath(types);
        return (math == null || findAncestorMath(math, types) == null) ? true : false;
    }

    final boolean matchesType(int... types) {
        return findMath(types) != null;
    }

    final void setParent(LayoutItem3 layoutItem) {
        this.parent = layoutItem;
    }

    final void copyRenderResult() throws Exception {
        this.renderResult = (EmptyRenderResult) ObjectUtil.deepCopy(this.renderResult);
    }

    /**
     * A linear scan, so an empty types array gives false and duplicate entries do no harm.
     */
    static boolean containsType(int type, int[] types) {
        for (int candidate : types) {
            if (type == candidate) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only math object types 3 and 4 get strokes, and their width is pixel size / 30, so a pixel
     * size of 15 gives 0.5. Type 4 draws around the item, and type 3 draws a horizontal line.
     */
    private void addLineSpacing() throws Exception {
        if (this.mathObject == null) {
            return;
        }
        if (this.mathObject.getObject().getMathObjectType() == 4 || this.mathObject.getObject().getMathObjectType() == 3) {
            float pixelSize = getFontMetrics().getPixelSize() / 30.0f;
            ShapeItem2 shapeItem = new ShapeItem2();
            shapeItem.setStroke(new StrokeStyle(new ArrowHead(getColor()), pixelSize));
            if (this.mathObject.getObject().getMathObjectType() == 4) {
                addTopRule(shapeItem);
            } else {
                addSideRule(shapeItem);
            }
            this.renderResult.set(shapeItem);
        }
    }

    /**
     * A stacked or linear item gets one rectangle path around its bounds. Otherwise the box grows
     * 2 to the left and up, gains 4 in width, and gains 4 in height when taller than the pixel
     * size, else 2. Bounds (0,0,20,10) with pixel size 8 become (-2,-2,24,14).
     */
    private void addTopRule(ShapeItem2 shapeItem) throws Exception {
        if (hasWhiteSpace() || isFunction()) {
            ListUtil.add(shapeItem.getStrokes().getPoints(), GraphicsPath2.fromRectangle(this.bounds));
            return;
        }
        // For type 4 the math object must be a MathFlagProperties, or this cast throws.
        MathFlagProperties mathFlagProperties = (MathFlagProperties) this.mathObject.getObject();
        float width = this.bounds.width() + 4.0f;
        float height = this.bounds.height();
        float extra = this.bounds.height() > getFontMetrics().getPixelSize() ? 4.0f : 2.0f;
        RectF rectF = new RectF(this.bounds.left() - 2.0f, this.bounds.top() - 2.0f, width, height + extra);
        addBorderLines(rectF, mathFlagProperties, shapeItem);
        addCornerLines(rectF, mathFlagProperties, shapeItem);
        adjustForParent();
    }

    private void addSideRule(ShapeItem2 shapeItem) throws Exception {
        MathPositioned mathPositioned = (MathPositioned) this.mathObject.getObject();
        // Empty bounds are replaced by a size from the font's ascent and descent. This also
        // changes what addArrowIfNeeded later sees.
        if (this.bounds.isEmpty()) {
            this.bounds = new RectF(0.0f, 0.0f, getFontMetrics().getAscent() - (getFontMetrics().getDescentPoints() / 2.0f), getFontMetrics().getAscent() / 2.0f);
        }
        // The line runs from the horizontal center to the right edge, at mid-height for position 0
        // and at the bottom otherwise.
        float y = mathPositioned.getPosition() == 0 ? this.bounds.centerY() : this.bounds.bottom();
        ListUtil.add(shapeItem.getStrokes().getPoints(), GraphicsPath2.fromLine(FloatBits.pack(this.bounds.centerX(), y), FloatBits.pack(this.bounds.right(), y)));
    }

    /**
     * Lays out the single character with the Cambria Math cmap from getCmapSource and returns its
     * glyph path in this item's color.
     */
    protected final ShapeItem2 createGlyph(int charCode, float fontSize) throws Exception {
        ColumnInfo2 columnInfo = new ColumnInfo2(1);
        columnInfo.add(charCode);
        GlyphLayout glyphLayout = new GlyphLayout(getCmapSource(), fontSize, columnInfo, false, false);
        ShapeItem2 shapeItem = new ShapeItem2(glyphLayout.getGlyphPath(charCode));
        shapeItem.setHead(new ArrowHead(getColor()));
        return shapeItem;
    }

    /**
     * Builds a bit set: 1 for bold, 2 for italic and 4 for any non-zero underline, so bold italic
     * gives 3. The Cambria Math font always gets 0.
     */
    private int getFontFlags() {
        if ("Cambria Math".equals(getFontName())) {
            return 0;
        }
        int i = 0;
        if (this.attrs.getBold().toBool()) {
            i = 1;
        }
        if (this.attrs.getItalic().toBool()) {
            i |= 2;
        }
        if (this.attrs.getUnderline() != 0) {
            i |= 4;
        }
        return i;
    }

    /**
     * Adds a zero-width spacer of the given height and baseline to the target. It is marked clean
     * so that layout() keeps those values.
     */
    protected final void addChildLayout(LayoutItem3 target, float height, float baseline) {
        LayoutItem3 layoutItem = new LayoutItem3(this.context, this.mathObject);
        layoutItem.bounds = new RectF(0.0f, 0.0f, 0.0f, height);
        layoutItem.baseline = baseline;
        target.addChild(layoutItem);
        layoutItem.dirty = false;
    }

    /**
     * Applies fixed 3-unit shifts through TableUtil. This happens only under a type-8 parent, with
     * a second shift chosen by the grandparent's type and whether a MathDelimiter sits above it.
     */
    private void adjustForParent() {
        if (this.parent == null) {
            return;
        }
        if (this.parent.getEffectiveMath().getMathObjectType() == 8) {
            TableUtil.shiftDown(this, 3.0f, 0.0f);
            if (this.parent.parent != null) {
                if (this.parent.parent.getEffectiveMath().getMathObjectType() == 23) {
                    TableUtil.shiftDown(this, 0.0f, 3.0f);
                    return;
                }
                if (this.parent.parent.getEffectiveMath().getMathObjectType() == 6 && this.parent.parent.parent != null && (this.parent.parent.parent instanceof MathDelimiter)) {
                    TableUtil.shiftRight(this, 3.0f, 0.0f);
                }
            }
        }
    }

    /**
     * With direction true this reads the last character of the previous sibling, and with false
     * the first character of the next. hasPrevious passes false and hasNext passes true. It
     * returns false outside a parent, at either end of the list, for a non-text sibling, or for an
     * operator character that is not a relation. The sibling's text must be non-empty for charAt.
     */
    private boolean hasAdjacentText(boolean direction) {
        if (this.index < 0 || (direction && this.index == 0)) {
            return false;
        }
        if (!direction && this.index == this.parent.children.size() - 1) {
            return false;
        }
        MathTextNode mathTextNode = ObjectUtil.tryCast(this.parent.children.get(direction ? this.index - 1 : this.index + 1), MathTextNode.class);
        if (mathTextNode == null) {
            return false;
        }
        char edgeChar = mathTextNode.getText().charAt(direction ? mathTextNode.getText().length() - 1 : 0);
        if (!MathCharTables.isRelation(edgeChar) && MathCharTables.isMathOperator(edgeChar)) {
            return false;
        }
        return true;
    }

    /**
     * With its own math object, only ancestors are searched and not the object itself. Without
     * one, the parent's object is tested first and then its ancestors, so the parent must have a
     * math object. With neither, the result is null.
     */
    protected final OfficeMath findMath(int... types) {
        if (this.mathObject != null) {
            return findAncestorMath(this.mathObject, types);
        }
        if (this.parent != null) {
            return containsType(this.parent.mathObject.getObject().getMathObjectType(), types) ? this.parent.mathObject : findAncestorMath(this.parent.mathObject, types);
        }
        return null;
    }

    /**
     * Climbs only through parent nodes of type 35 and returns the nearest match. The starting node
     * is never tested.
     */
    private static OfficeMath findAncestorMath(OfficeMath officeMath, int... types) {
        OfficeMath current = officeMath;
        while (current.getParentNode() != null && current.getParentNode().getNodeType() == 35) {
            OfficeMath parentMath = (OfficeMath) current.getParentNode();
            if (containsType(parentMath.getObject().getMathObjectType(), types)) {
                return parentMath;
            }
            current = parentMath;
        }
        return null;
    }

    /**
     * Reads line spacing from the OS/2 table when the font has one, else from hhea, and converts
     * it to points at the current pixel size.
     */
    private float getLineSpacingPoints() throws Exception {
        CMapSource cmapSource = getFontMetrics().getCmap();
        return cmapSource.toPoints((cmapSource.hasOs2() ? cmapSource.getOs2Spacing() : cmapSource.getHheaSpacing()).getLineKey(), getFontMetrics().getPixelSize());
    }

    private static void addBorderLines(RectF rectF, MathFlagProperties mathFlagProperties, ShapeItem2 shapeItem) {
        boolean isFlagThree = mathFlagProperties.isFlagThree();
        long start1 = FloatBits.pack(rectF.left(), rectF.top());
        addLineIfVisible(start1, FloatBits.pack(rectF.left(), rectF.bottom()), isFlagThree, shapeItem);
        boolean isFlagTwo = mathFlagProperties.isFlagTwo();
        long start2 = FloatBits.pack(rectF.left(), rectF.top());
        addLineIfVisible(start2, FloatBits.pack(rectF.right(), rectF.top()), isFlagTwo, shapeItem);
        boolean isFlagFour = mathFlagProperties.isFlagFour();
        long start3 = FloatBits.pack(rectF.right(), rectF.top());
        addLineIfVisible(start3, FloatBits.pack(rectF.right(), rectF.bottom()), isFlagFour, shapeItem);
        boolean isFlagOne = mathFlagProperties.isFlagOne();
        long start4 = FloatBits.pack(rectF.right(), rectF.bottom());
        addLineIfVisible(start4, FloatBits.pack(rectF.left(), rectF.bottom()), isFlagOne, shapeItem);
    }

    private static void addCornerLines(RectF rectF, MathFlagProperties mathFlagProperties, ShapeItem2 shapeItem) {
        boolean hidden1 = !mathFlagProperties.isFlagSix();
        long start1 = FloatBits.pack(rectF.left(), rectF.bottom() / 2.0f);
        addLineIfVisible(start1, FloatBits.pack(rectF.right(), rectF.bottom() / 2.0f), hidden1, shapeItem);
        boolean hidden2 = !mathFlagProperties.isFlagSeven();
        long start2 = FloatBits.pack(rectF.right() / 2.0f, rectF.top());
        addLineIfVisible(start2, FloatBits.pack(rectF.right() / 2.0f, rectF.bottom()), hidden2, shapeItem);
        boolean hidden3 = !mathFlagProperties.isFlagEight();
        long start3 = FloatBits.pack(rectF.left(), rectF.top());
        addLineIfVisible(start3, FloatBits.pack(rectF.right(), rectF.bottom()), hidden3, shapeItem);
        boolean hidden4 = !mathFlagProperties.isFlagFive();
        long start4 = FloatBits.pack(rectF.left(), rectF.bottom());
        addLineIfVisible(start4, FloatBits.pack(rectF.right(), rectF.top()), hidden4, shapeItem);
    }

    private static void addLineIfVisible(long start, long end, boolean hidden, ShapeItem2 shapeItem) {
        if (hidden) {
            return;
        }
        ListUtil.add(shapeItem.getStrokes().getPoints(), GraphicsPath2.fromLine(start, end));
    }

    /**
     * Overridable. The base returns the layout bounds, which addArrowIfNeeded uses to shape the
     * colored shape.
     */
    RectF getRenderBounds() throws Exception {
        return this.bounds;
    }

    boolean isCollapsible() {
        return true;
    }

    final LayoutItem3 getParent() {
        return this.parent;
    }

    /**
     * The half-height default is stored, so a later height change does not move it. A height of 14
     * gives 7.
     */
    final float getBaseline() {
        if (Float.isNaN(this.baseline)) {
            this.baseline = this.bounds.height() / 2.0f;
        }
        return this.baseline;
    }

    final void setBaseline(float baseline) {
        this.baseline = baseline;
    }

    /**
     * The value under key 750 is unboxed, so a null value throws a NullPointerException.
     */
    private boolean isDefaultSpacing() {
        return ((Boolean) this.attrs.getValueForKey(750)).booleanValue();
    }

    final float getFixedX() {
        return this.fixedX;
    }

    final void setFixedX(float fixedX) {
        this.fixedX = fixedX;
    }

    final EmptyRenderResult getRenderResult() {
        return this.renderResult;
    }

    final ArrayList<LayoutItem3> getChildren() {
        return this.children;
    }

    final AttrSet getAttrSet() {
        return this.attrs;
    }

    final int getFontSize() {
        return this.attrs.getSize();
    }

    /**
     * Linear items use their own attributes. Others get a clone renamed to Cambria Math, made
     * once, so later changes to attrs do not reach it.
     */
    protected final AttrSet getAttrs() {
        if (isFunction()) {
            return this.attrs;
        }
        if (this.cambriaAttrs == null) {
            this.cambriaAttrs = (AttrSet) this.attrs.clone();
            this.cambriaAttrs.setName("Cambria Math");
        }
        return this.cambriaAttrs;
    }

    final OfficeMath getMathObject() {
        return this.mathObject;
    }

    /**
     * Metrics are fetched again only when the font name changes, not when the flags change. The
     * size passed is half the attribute size, so 24 becomes 12.0.
     */
    final FontMetrics2 getFontMetrics() throws Exception {
        if (this.fontMetrics == null || !StringUtil.sameName(this.fontMetrics.getName(), getFontName())) {
            this.fontMetrics = this.context.getFontManager().getMetrics(getFontName(), (float) (this.attrs.getSize() / 2.0), getFontFlags());
        }
        return this.fontMetrics;
    }

    final DocumentContext3 getContext() {
        return this.context;
    }

    final boolean isInline() {
        return OfficeMathHelper.isInlineMath(this.mathObject);
    }

    protected final FontManager getFontManager() {
        return this.context.getFontManager();
    }

    /**
     * The automatic color maps to the default color, and any explicit color is returned as is.
     */
    protected final Color2 getColor() {
        return Color2.equals(this.attrs.getColorValue(), Color2.AUTO_COLOR) ? Color2.DEFAULT_COLOR : this.attrs.getColorValue();
    }

    /**
     * A null or empty result is not cached, so resolveFontName runs again on every call.
     */
    final String getFontName() {
        if (StringUtil2.isNullOrEmpty(this.fontNameCache)) {
            this.fontNameCache = resolveFontName();
        }
        return this.fontNameCache;
    }

    private float measureFont() throws Exception {
        return measureFontHeight(getFontName());
    }

    /**
     * Metrics come from the given font, but the pixel size comes from this item's current font,
     * and the alternate line key is used.
     */
    final float measureFontHeight(String fontName) throws Exception {
        CMapSource cmapSource = this.context.getFontManager().getMetrics(fontName, (float) (this.attrs.getSize() / 2.0), getFontFlags()).getCmap();
        return cmapSource.toPoints((cmapSource.hasOs2() ? cmapSource.getOs2Spacing() : cmapSource.getHheaSpacing()).getLineKeyAlt(), getFontMetrics().getPixelSize());
    }

    /**
     * Uses the theme index only when key 400 is present, else 3, which selects the east Asian
     * font. Index 0 or any unlisted value falls to the complex-script font. Without a document the
     * theme is null.
     */
    protected String resolveFontName() {
        if (usesMathFont()) {
            return "Cambria Math";
        }
        Theme theme = this.context.getDocument() == null ? null : this.context.getDocument().getTheme();
        switch (this.attrs.hasFontKey(400) ? this.attrs.getThemeIndex() : 3) {
            case 1:
                return FontValue.resolveName(this.attrs.getAsciiFont(), theme);
            case 2:
                return FontValue.resolveName(this.attrs.getHAnsiFont(), theme);
            case 3:
                return FontValue.resolveName(this.attrs.getEastAsiaFont(), theme);
            default:
                return FontValue.resolveName(this.attrs.getCsFont(), theme);
        }
    }

    /**
     * Walks this math object and its OfficeMath ancestors. Any linear object, or any attribute set
     * judged non-math, gives false, and the item's own attributes are checked last.
     */
    protected boolean usesMathFont() {
        for (OfficeMath officeMath = this.mathObject; officeMath != null; officeMath = ObjectUtil.tryCast(officeMath.getParentNode(), OfficeMath.class)) {
            if (officeMath.isLinear() || isNonMathFont(officeMath.getAttrSet())) {
                return false;
            }
        }
        return !isNonMathFont(this.attrs);
    }

    /**
     * A set is not treated as non-math when key 235 holds theme font 131075 and key 400 is
     * present. Otherwise it is non-math if any BOLD_KEY entry is present.
     */
    private static boolean isNonMathFont(AttrSet attrSet) {
        if (attrSet.hasKey(235) && ObjectUtil.objectEquals((FontValue) attrSet.getValue(235), FontValue.ofThemeFont(131075)) && attrSet.hasKey(400)) {
            return false;
        }
        return attrSet.hasAnyOf(AttrSet.BOLD_KEY);
    }

    final float getLineTop() {
        return this.lineTop;
    }

    final void setLineTop(float lineTop) {
        this.lineTop = lineTop;
    }

    final boolean isSkipped() {
        return this.skipped;
    }

    final void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    /**
     * -1 means nothing has been merged yet. The first read then takes the font's line spacing, and
     * a non-negative value is never recomputed.
     */
    public final float getLineSpacing() throws Exception {
        if (this.lineSpacing < 0.0f) {
            this.lineSpacing = Math.max(this.lineSpacing, getLineSpacingPoints());
        }
        return this.lineSpacing;
    }

    /**
     * Keeps the largest value seen, so the result reflects the child with the widest line spacing.
     */
    private void addLineSpacing2(float lineSpacing) {
        this.lineSpacing = Math.max(this.lineSpacing, lineSpacing);
    }

    final BoundsCalculator getBoundsCalculator() {
        return this.context.getMetrics();
    }

    /**
     * Always the Cambria Math cmap, cached with the flags in effect at the first call.
     */
    protected final CMapSource getCmapSource() throws Exception {
        if (this.cmap == null) {
            this.cmap = this.context.getFontManager().getCMap("Cambria Math", getFontFlags());
        }
        return this.cmap;
    }

    final float getFontHeight() {
        return this.bounds.height();
    }

    final float getWidth() {
        return this.bounds.width();
    }

    final int getIndex() {
        return this.index;
    }

    final boolean hasPrevious() {
        return hasAdjacentText(false);
    }

    final boolean hasNext() {
        return hasAdjacentText(true);
    }

    final boolean isFunction() {
        return getEffectiveMath().getProps().isLinear();
    }

    final boolean hasWhiteSpace() {
        return getEffectiveMath().getProps().isStacked();
    }

    /**
     * Falls back to the parent's math object, so an item without one needs a parent.
     */
    final OfficeMath getEffectiveMath() {
        return this.mathObject == null ? this.parent.mathObject : this.mathObject;
    }

    final RectF getBounds() {
        return this.bounds;
    }

    final void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    /**
     * Cached after the first call. A measured 18 gives 9.
     */
    final float getHalfMeasure() throws Exception {
        if (Float.isNaN(this.halfMeasure)) {
            this.halfMeasure = measureFont() / 2.0f;
        }
        return this.halfMeasure;
    }

    /**
     * Position in the parent's children, set by addChild.
     */
    private int index;
    /**
     * Negative until a child merges a value or getLineSpacing reads the font.
     */
    private float lineSpacing = -1.0f;

    /**
     * Baseline offset; NaN until set, then defaults to half the bounds height.
     */
    private float baseline = Float.NaN;

    /**
     * Left package-visible so that addChildLayout can mark spacers as already laid out.
     */
    boolean dirty = true;
    /**
     * NaN until beginLayout finds a child that sets it, or setFixedX is called.
     */
    private float fixedX = Float.NaN;
    private EmptyRenderResult renderResult;
    private ArrayList<LayoutItem3> children = new ArrayList<>();
    /**
     * Sum of the widths of children placed so far in beginLayout, used as each next child's x
     * offset.
     */
    private float runningX;
    private DocumentContext3 context;
    private OfficeMath mathObject;
    private AttrSet attrs;
    private AttrSet cambriaAttrs;
    /**
     * False lets an empty item take its size from the font metrics in beginLayout.
     */
    private boolean linked = true;
    private LayoutItem3 parent;
    /**
     * Passed to MathLayoutPass.prepare at the start of beginLayout.
     */
    private float lineTop = Float.NaN;

    /**
     * Half of the measured font value, computed lazily; NaN until
     * {@link #getHalfMeasure()} fills it.
     */
    private float halfMeasure = Float.NaN;

    private boolean skipped;
    private String fontNameCache;
    private FontMetrics2 fontMetrics;
    private CMapSource cmap;
    private RectF bounds = RectF.EMPTY;
}
