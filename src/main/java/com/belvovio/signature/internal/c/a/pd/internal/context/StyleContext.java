/*
 * Carries the sizing state for one content node while its lengths are resolved: the owning
 * handler, the parent's computed style, a depth value, and a size resolver and base-size
 * calculator chosen from the owner node. Ten length slots hold results, and eight of them are
 * plain fields that stay null until a caller sets them. The base width and base height are filled
 * on demand: their getters pass this context to the calculator, which must write the value back
 * through the matching public setter. LengthResolver reads the owner, parent style, depth and base
 * sizes from here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.context;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.styles.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.styles.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.SizeResolver;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.SizeResolverFactory;

public class StyleContext {
    private ContentHandlerBase owner;
    private ComputedStyle parentStyle;
    private int depth;
    private SizeResolver resolver;
    /**
     * Calculator that the base width and height getters call back into; it is fixed at
     * construction and has no public setter.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.basesize.BaseSizeCalculator fontSpec;
    private FontSizeInfo baseWidth;
    private FontSizeInfo baseHeight;
    private FontSizeInfo width;
    private FontSizeInfo height;
    private FontSizeInfo top;
    private FontSizeInfo left;
    private FontSizeInfo right;
    private FontSizeInfo bottom;
    private FontSizeInfo fontSize;
    private FontSizeInfo lineHeight;

    /**
     * Fresh factory instances receive the owner node itself, not this context, so the resolver and
     * calculator depend only on ownerNode; both are stored before any getter can start a lazy
     * calculation.
     */
    public StyleContext(ContentHandlerBase ownerNode, ComputedStyle parentStyle, int depth) {
        setOwner(ownerNode);
        setParentStyle(parentStyle);
        setResolver((new SizeResolverFactory()).create(ownerNode));
        setFontSpec((new com.belvovio.signature.internal.c.a.pd.internal.basesize.BaseSizeCalculatorFactory()).create(ownerNode));
        setDepth(depth);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.basesize.BaseSizeCalculator getFontSpec() {
        return fontSpec;
    }

    private void setFontSpec(com.belvovio.signature.internal.c.a.pd.internal.basesize.BaseSizeCalculator value) {
        fontSpec = value;
    }

    public SizeResolver getResolver() {
        return resolver;
    }

    private void setResolver(SizeResolver value) {
        resolver = value;
    }

    public ContentHandlerBase getOwner() {
        return owner;
    }

    private void setOwner(ContentHandlerBase value) {
        owner = value;
    }

    public ComputedStyle getParentStyle() {
        return parentStyle;
    }

    private void setParentStyle(ComputedStyle value) {
        parentStyle = value;
    }

    public int getDepth() {
        return depth;
    }

    private void setDepth(int value) {
        depth = value;
    }

    // Computed lazily on first access.
    public FontSizeInfo getBaseWidth() {
        // A null field triggers resolveBaseWidth with this context, and the field is then read
        // back, so a calculator that never calls setBaseWidth leaves this returning null and
        // recalculating on every call; setting a value first skips the calculation.
        if (baseWidth == null)
            getFontSpec().resolveBaseWidth(this);
        return baseWidth;
    }

    public void setBaseWidth(FontSizeInfo value) {
        baseWidth = value;
    }

    // Computed lazily on first access.
    public FontSizeInfo getBaseHeight() {
        // Same pattern as the base width: resolveBaseHeight has to store its result through
        // setBaseHeight.
        if (baseHeight == null)
            getFontSpec().resolveBaseHeight(this);
        return baseHeight;
    }

    public void setBaseHeight(FontSizeInfo value) {
        baseHeight = value;
    }

    public FontSizeInfo getWidth() {
        return width;
    }

    public void setWidth(FontSizeInfo value) {
        width = value;
    }

    public FontSizeInfo getHeight() {
        return height;
    }

    public void setHeight(FontSizeInfo value) {
        height = value;
    }

    public FontSizeInfo getTop() {
        return top;
    }

    public void setTop(FontSizeInfo value) {
        top = value;
    }

    public FontSizeInfo getLeft() {
        return left;
    }

    public void setLeft(FontSizeInfo value) {
        left = value;
    }

    public FontSizeInfo getRight() {
        return right;
    }

    public void setRight(FontSizeInfo value) {
        right = value;
    }

    public FontSizeInfo getBottom() {
        return bottom;
    }

    public void setBottom(FontSizeInfo value) {
        bottom = value;
    }

    public FontSizeInfo getFontSize() {
        return fontSize;
    }

    public void setFontSize(FontSizeInfo value) {
        fontSize = value;
    }

    public FontSizeInfo getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(FontSizeInfo value) {
        lineHeight = value;
    }
}
