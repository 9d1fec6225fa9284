/*
 * Forwards every visitor callback it defines to another CssWriterBase, unchanged and in the same
 * order, so the delegate produces all output. The wrapped writer is also handed to the base
 * constructor. Because the constructor is protected, instances come only from subclasses or this
 * package. A subclass can override the callbacks it wants to change, for instance to add text
 * around a node, and call super to keep the delegate's output, while the rest stay plain
 * pass-throughs. Begin and end calls reach the delegate exactly as the traversal issues them, so
 * block-opening and block-closing output stays balanced.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializationContext;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSCharsetRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSCounterStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSFontFaceRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSImportRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSKeyframeRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSKeyframesRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSMediaRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSPageRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSUnknownRule;

public class DelegatingCssWriter extends CssWriterBase {
    /**
     * The writer that receives each forwarded call; it is fixed at construction and never
     * replaced.
     */
    private final CssWriterBase delegate;

    protected DelegatingCssWriter(CssWriterBase delegate) {
        // The base class receives the same delegate; what it does with it is decided in
        // CssWriterBase.
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public void beginVisit(ICSSStyleSheet styleSheet, CssSerializationContext context) {
        // Style-sheet callbacks are forwarded like every other callback, so whether a style sheet
        // produces any output is left to the delegate.
        this.delegate.beginVisit(styleSheet, context);
    }

    @Override
    public void endVisit(ICSSStyleSheet styleSheet, CssSerializationContext context) {
        this.delegate.endVisit(styleSheet, context);
    }

    @Override
    public void beginVisit(ICSSRuleList list, int index, CssSerializationContext context) {
        // The rule index is passed through unchanged, so the delegate sees the same position the
        // traversal reported.
        this.delegate.beginVisit(list, index, context);
    }

    @Override
    public void endVisit(ICSSRuleList list, int index, CssSerializationContext context) {
        this.delegate.endVisit(list, index, context);
    }

    @Override
    public void beginVisit(ICSSCharsetRule cssCharsetRule, CssSerializationContext context) {
        // Charset, counter-style and import rules have only a begin callback here, which matches
        // writers that emit such rules in one piece.
        this.delegate.beginVisit(cssCharsetRule, context);
    }

    @Override
    public void beginVisit(ICSSCounterStyleRule cssCounterStyleRule, CssSerializationContext context) {
        this.delegate.beginVisit(cssCounterStyleRule, context);
    }

    @Override
    public void beginVisit(ICSSFontFaceRule cssFontFaceRule, CssSerializationContext context) {
        // Font-face, keyframes, keyframe, media, page and style rules are forwarded as begin and
        // end pairs. An override of one side should keep the other side forwarded, or the
        // delegate's output can contain an unclosed block.
        this.delegate.beginVisit(cssFontFaceRule, context);
    }

    @Override
    public void endVisit(ICSSFontFaceRule cssFontFaceRule, CssSerializationContext context) {
        this.delegate.endVisit(cssFontFaceRule, context);
    }

    @Override
    public void beginVisit(ICSSImportRule cssImportRule, CssSerializationContext context) {
        this.delegate.beginVisit(cssImportRule, context);
    }

    @Override
    public void beginVisit(ICSSKeyframesRule cssKeyframesRule, CssSerializationContext context) {
        this.delegate.beginVisit(cssKeyframesRule, context);
    }

    @Override
    public void endVisit(ICSSKeyframesRule cssKeyframesRule, CssSerializationContext context) {
        this.delegate.endVisit(cssKeyframesRule, context);
    }

    @Override
    public void beginVisit(ICSSKeyframeRule keyframeRule, CssSerializationContext context) {
        this.delegate.beginVisit(keyframeRule, context);
    }

    @Override
    public void endVisit(ICSSKeyframeRule keyframeRule, CssSerializationContext context) {
        this.delegate.endVisit(keyframeRule, context);
    }

    @Override
    public void beginVisit(ICSSMediaRule cssMediaRule, CssSerializationContext context) {
        this.delegate.beginVisit(cssMediaRule, context);
    }

    @Override
    public void endVisit(ICSSMediaRule cssMediaRule, CssSerializationContext context) {
        this.delegate.endVisit(cssMediaRule, context);
    }

    @Override
    public void beginVisit(ICSSPageRule pageRule, CssSerializationContext context) {
        this.delegate.beginVisit(pageRule, context);
    }

    @Override
    public void endVisit(ICSSPageRule pageRule, CssSerializationContext context) {
        this.delegate.endVisit(pageRule, context);
    }

    @Override
    public void beginVisit(ICSSStyleRule styleRule, CssSerializationContext context) {
        this.delegate.beginVisit(styleRule, context);
    }

    @Override
    public void endVisit(ICSSStyleRule styleRule, CssSerializationContext context) {
        this.delegate.endVisit(styleRule, context);
    }

    @Override
    public void beginVisit(ICSSUnknownRule rule, CssSerializationContext context) {
        // Unknown rules are forwarded with only a begin callback, the same way as the other
        // single-call rules.
        delegate.beginVisit(rule, context);
    }

    @Override
    public void beginVisit(ICSSStyleDeclaration styleDeclaration, int index,
                           CssSerializationContext context) {
        // The declaration index decides which property the delegate writes; passing it unchanged
        // keeps the name, separator and priority lookup in the delegate aligned.
        this.delegate.beginVisit(styleDeclaration, index, context);
    }

    @Override
    public void endVisit(ICSSStyleDeclaration styleDeclaration, int index,
                         CssSerializationContext context) {
        this.delegate.endVisit(styleDeclaration, index, context);
    }

    @Override
    public void beginVisit(CSSValueList valueList, int index, CssSerializationContext context) {
        // Value-list begin and end both carry the item index, which the delegate can use to place
        // separators before all items except the first.
        this.delegate.beginVisit(valueList, index, context);
    }

    @Override
    public void endVisit(CSSValueList valueList, int index, CssSerializationContext context) {
        this.delegate.endVisit(valueList, index, context);
    }

    @Override
    public void beginVisit(ShapeContext shapeContext, CssSerializationContext context) {
        // Leaf values (shape, color, URL, identifier and plain text) are forwarded with the same
        // context object, so flags such as the one choosing color form reach the delegate
        // unchanged.
        this.delegate.beginVisit(shapeContext, context);
    }

    @Override
    public void beginVisit(ColorValue colorValue, CssSerializationContext context) {
        this.delegate.beginVisit(colorValue, context);
    }

    @Override
    public void beginVisit(UrlValue urlValue, CssSerializationContext context) {
        this.delegate.beginVisit(urlValue, context);
    }

    @Override
    public void beginVisit(IdentifierValue identifierValue, CssSerializationContext context) {
        this.delegate.beginVisit(identifierValue, context);
    }

    @Override
    public void beginVisit(String text, CssSerializationContext context) {
        this.delegate.beginVisit(text, context);
    }
}
