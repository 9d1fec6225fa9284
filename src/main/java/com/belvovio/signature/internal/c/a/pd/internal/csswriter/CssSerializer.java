/*
 * Walks a CSS object model tree depth first and hands each node to a writer, turning style sheets,
 * rule lists, rules, declarations and values into text. The static serialize methods direct output
 * into an in-memory string sink and return its text. The write methods build a
 * CssSerializationContext from the node and options, run the matching visit, and dispose the
 * context afterwards. Containers are bracketed by writeStart and writeEnd calls on the context's
 * writer, with list items carrying their index. Leaf rules and values go to a single write call
 * chosen by their type code. Each declaration is walked with a copied context whose flag marks
 * element pseudo styles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.csswriter;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSCharsetRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSCounterStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSFontFaceRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSImportRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSKeyframeRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSKeyframesRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSMediaRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSPageRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSRuleList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSUnknownRule;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ElementPseudoStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringOutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;

public class CssSerializer {
    /**
     * Default options leave strict mode off and resources null, so no resource provider or scope
     * is created.
     */
    public static String serialize(ICSSStyleSheet iCSSStyleSheet) {
        return serialize(iCSSStyleSheet, new CssSerializerOptions());
    }

    public static String serialize(ICSSStyleSheet iCSSStyleSheet, CssSerializerOptions cssSerializerOptions) {
        // The text is read from the sink's builder before the finally block disposes the sink; the
        // sink is disposed even when writing throws.
        StringOutputSink writer = new StringOutputSink();
        try {
            new CssSerializer().write(iCSSStyleSheet, writer, cssSerializerOptions);
            return writer.getBuilder().toString();
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    public static String serialize(ICSSRuleList iCSSRuleList) {
        return serialize(iCSSRuleList, new CssSerializerOptions());
    }

    public static String serialize(ICSSRuleList iCSSRuleList, CssSerializerOptions cssSerializerOptions) {
        // Same pattern as for style sheets: the result is read first, then the sink is disposed in
        // any case.
        StringOutputSink writer = new StringOutputSink();
        try {
            new CssSerializer().write(iCSSRuleList, writer, cssSerializerOptions);
            return writer.getBuilder().toString();
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    public static String serialize(ICSSRule iCSSRule) {
        return serialize(iCSSRule, new CssSerializerOptions());
    }

    public static String serialize(ICSSRule iCSSRule, CssSerializerOptions cssSerializerOptions) {
        // A single rule is written on its own, with the base URL fallback taken from its parent
        // sheet.
        StringOutputSink writer = new StringOutputSink();
        try {
            new CssSerializer().write(iCSSRule, writer, cssSerializerOptions);
            return writer.getBuilder().toString();
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    public static String serialize(ICSSStyleDeclaration iCSSStyleDeclaration) {
        return serialize(iCSSStyleDeclaration, new CssSerializerOptions());
    }

    public static String serialize(ICSSStyleDeclaration iCSSStyleDeclaration, CssSerializerOptions cssSerializerOptions) {
        // A declaration alone still resolves its fallback base URL through its parent rule and
        // that rule's sheet.
        StringOutputSink writer = new StringOutputSink();
        try {
            new CssSerializer().write(iCSSStyleDeclaration, writer, cssSerializerOptions);
            return writer.getBuilder().toString();
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    public static String serialize(CSSValue cSSValue) {
        return serialize(cSSValue, new CssSerializerOptions());
    }

    public static String serialize(CSSValue cSSValue, CssSerializerOptions cssSerializerOptions) {
        // A bare value gets a context with no node-derived base URL.
        StringOutputSink writer = new StringOutputSink();
        try {
            new CssSerializer().write(cSSValue, writer, cssSerializerOptions);
            return writer.getBuilder().toString();
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    public void write(ICSSStyleSheet iCSSStyleSheet, OutputSink outputSink) {
        write(iCSSStyleSheet, outputSink, new CssSerializerOptions());
    }

    public void write(ICSSStyleSheet iCSSStyleSheet, OutputSink outputSink, CssSerializerOptions cssSerializerOptions) {
        // Building the context from the sheet lets it fall back to the sheet's href or owner
        // document as base URL when the options give none.
        CssSerializationContext cssSerializationContext = new CssSerializationContext(iCSSStyleSheet, outputSink, cssSerializerOptions);
        try {
            visit(iCSSStyleSheet, cssSerializationContext);
        } finally {
            if (cssSerializationContext != null) {
                // Disposal closes any resource scope opened in strict mode, even if visiting
                // throws.
                cssSerializationContext.dispose();
            }
        }
    }

    public void write(ICSSRuleList iCSSRuleList, OutputSink outputSink) {
        write(iCSSRuleList, outputSink, new CssSerializerOptions());
    }

    public void write(ICSSRuleList iCSSRuleList, OutputSink outputSink, CssSerializerOptions cssSerializerOptions) {
        // The fallback base URL comes from the list's first rule, so an empty list gives none.
        CssSerializationContext cssSerializationContext = new CssSerializationContext(iCSSRuleList, outputSink, cssSerializerOptions);
        try {
            visit(iCSSRuleList, cssSerializationContext);
        } finally {
            if (cssSerializationContext != null) {
                cssSerializationContext.dispose();
            }
        }
    }

    public void write(ICSSRule iCSSRule, OutputSink outputSink) {
        write(iCSSRule, outputSink, new CssSerializerOptions());
    }

    public void write(ICSSRule iCSSRule, OutputSink outputSink, CssSerializerOptions cssSerializerOptions) {
        // The rule's parent sheet supplies the fallback base URL; a detached rule gives null.
        CssSerializationContext cssSerializationContext = new CssSerializationContext(iCSSRule, outputSink, cssSerializerOptions);
        try {
            visit(iCSSRule, cssSerializationContext);
        } finally {
            if (cssSerializationContext != null) {
                cssSerializationContext.dispose();
            }
        }
    }

    public void write(ICSSStyleDeclaration iCSSStyleDeclaration, OutputSink outputSink) {
        write(iCSSStyleDeclaration, outputSink, new CssSerializerOptions());
    }

    public void write(ICSSStyleDeclaration iCSSStyleDeclaration, OutputSink outputSink, CssSerializerOptions cssSerializerOptions) {
        // The declaration reaches a base URL only through its parent rule; a declaration without
        // one gives null.
        CssSerializationContext cssSerializationContext = new CssSerializationContext(iCSSStyleDeclaration, outputSink, cssSerializerOptions);
        try {
            visit(iCSSStyleDeclaration, cssSerializationContext);
        } finally {
            if (cssSerializationContext != null) {
                cssSerializationContext.dispose();
            }
        }
    }

    public void write(CSSValue cSSValue, OutputSink outputSink) {
        write(cSSValue, outputSink, new CssSerializerOptions());
    }

    public void write(CSSValue cSSValue, OutputSink outputSink, CssSerializerOptions cssSerializerOptions) {
        // No node is passed, so in strict mode the scope's base URL comes only from the options.
        CssSerializationContext cssSerializationContext = new CssSerializationContext(outputSink, cssSerializerOptions);
        try {
            visit(cSSValue, cssSerializationContext);
        } finally {
            if (cssSerializationContext != null) {
                cssSerializationContext.dispose();
            }
        }
    }

    /**
     * For a sheet holding one style rule with one property, the writer sees writeStart(sheet),
     * writeStart(list, 0), writeStart(rule) and writeStart(declaration, 0), then the value, then
     * the matching writeEnd calls in reverse order.
     */
    private void visit(ICSSStyleSheet iCSSStyleSheet, CssSerializationContext cssSerializationContext) {
        cssSerializationContext.getWriter().writeStart(iCSSStyleSheet, cssSerializationContext);
        visit(iCSSStyleSheet.getCSSRules(), cssSerializationContext);
        cssSerializationContext.getWriter().writeEnd(iCSSStyleSheet, cssSerializationContext);
    }

    private void visit(ICSSRuleList iCSSRuleList, CssSerializationContext cssSerializationContext) {
        // The length is read again on each pass, and the index given to writeStart and writeEnd is
        // the item's position, starting at 0.
        for (int i = 0; i < iCSSRuleList.getLength(); i++) {
            cssSerializationContext.getWriter().writeStart(iCSSRuleList, i, cssSerializationContext);
            visit(iCSSRuleList.get_Item(i), cssSerializationContext);
            cssSerializationContext.getWriter().writeEnd(iCSSRuleList, i, cssSerializationContext);
        }
    }

    // Dispatches on the CSS rule type code.
    private void visit(ICSSRule iCSSRule, CssSerializationContext cssSerializationContext) {
        switch (iCSSRule.getType()) {
            // Codes 0, 2, 3 and 11 are written in one call with no children; codes whose rules
            // hold rule lists or declarations get their own visit.
            case 0:
                cssSerializationContext.getWriter().write((ICSSUnknownRule) iCSSRule, cssSerializationContext);
                return;
            case 1:
                visit((ICSSStyleRule) iCSSRule, cssSerializationContext);
                return;
            case 2:
                cssSerializationContext.getWriter().write((ICSSCharsetRule) iCSSRule, cssSerializationContext);
                return;
            case 3:
                cssSerializationContext.getWriter().write((ICSSImportRule) iCSSRule, cssSerializationContext);
                return;
            case 4:
                visit((ICSSMediaRule) iCSSRule, cssSerializationContext);
                return;
            case 5:
                visit((ICSSFontFaceRule) iCSSRule, cssSerializationContext);
                return;
            case 6:
            // Codes 6 and 9 both go through the page-rule visitor, so a code-9 rule must implement
            // ICSSPageRule or the cast throws.
            case 9:
                visit((ICSSPageRule) iCSSRule, cssSerializationContext);
                return;
            case 7:
                visit((ICSSKeyframesRule) iCSSRule, cssSerializationContext);
                return;
            case 8:
                visit((ICSSKeyframeRule) iCSSRule, cssSerializationContext);
                return;
            case 11:
                cssSerializationContext.getWriter().write((ICSSCounterStyleRule) iCSSRule, cssSerializationContext);
                return;
            default:
                // Code 10 and every other code write nothing, and the rule is skipped.
                return;
        }
    }

    /**
     * Font-face, keyframe, page and style rules share one shape: start, their declaration block,
     * end.
     */
    private void visit(ICSSFontFaceRule iCSSFontFaceRule, CssSerializationContext cssSerializationContext) {
        cssSerializationContext.getWriter().writeStart(iCSSFontFaceRule, cssSerializationContext);
        visit(iCSSFontFaceRule.getStyle(), cssSerializationContext);
        cssSerializationContext.getWriter().writeEnd(iCSSFontFaceRule, cssSerializationContext);
    }

    /**
     * Keyframes and media rules instead recurse into a nested rule list, which brackets each child
     * with its index.
     */
    private void visit(ICSSKeyframesRule iCSSKeyframesRule, CssSerializationContext cssSerializationContext) {
        cssSerializationContext.getWriter().writeStart(iCSSKeyframesRule, cssSerializationContext);
        visit(iCSSKeyframesRule.getCSSRules(), cssSerializationContext);
        cssSerializationContext.getWriter().writeEnd(iCSSKeyframesRule, cssSerializationContext);
    }

    private void visit(ICSSKeyframeRule iCSSKeyframeRule, CssSerializationContext cssSerializationContext) {
        cssSerializationContext.getWriter().writeStart(iCSSKeyframeRule, cssSerializationContext);
        visit(iCSSKeyframeRule.getStyle(), cssSerializationContext);
        cssSerializationContext.getWriter().writeEnd(iCSSKeyframeRule, cssSerializationContext);
    }

    private void visit(ICSSMediaRule iCSSMediaRule, CssSerializationContext cssSerializationContext) {
        cssSerializationContext.getWriter().writeStart(iCSSMediaRule, cssSerializationContext);
        visit(iCSSMediaRule.getCSSRules(), cssSerializationContext);
        cssSerializationContext.getWriter().writeEnd(iCSSMediaRule, cssSerializationContext);
    }

    private void visit(ICSSPageRule iCSSPageRule, CssSerializationContext cssSerializationContext) {
        cssSerializationContext.getWriter().writeStart(iCSSPageRule, cssSerializationContext);
        visit(iCSSPageRule.getStyle(), cssSerializationContext);
        cssSerializationContext.getWriter().writeEnd(iCSSPageRule, cssSerializationContext);
    }

    private void visit(ICSSStyleRule iCSSStyleRule, CssSerializationContext cssSerializationContext) {
        cssSerializationContext.getWriter().writeStart(iCSSStyleRule, cssSerializationContext);
        visit(iCSSStyleRule.getStyle(), cssSerializationContext);
        cssSerializationContext.getWriter().writeEnd(iCSSStyleRule, cssSerializationContext);
    }

    private void visit(ICSSStyleDeclaration iCSSStyleDeclaration, CssSerializationContext cssSerializationContext) {
        // The copy confines the flag change to this block, so the caller's context keeps its flag.
        // Disposing the copy leaves the root's writer untouched for the rules that follow.
        CssSerializationContext copy = cssSerializationContext.copy();
        try {
            // True only for ElementPseudoStyle declarations. Any other declaration sets false,
            // even when the caller's flag was true.
            copy.setFlag(TypeConverter.isInstance(iCSSStyleDeclaration, ElementPseudoStyle.class));
            for (int i = 0; i < iCSSStyleDeclaration.getLength(); i++) {
                String name = iCSSStyleDeclaration.get_Item(i);
                // The declaration must be a ComputedStyle, or this cast throws ClassCastException;
                // an empty declaration never reaches it.
                StyleProperty property = ((ComputedStyle) iCSSStyleDeclaration).getProperty(name);
                // Each property's value is bracketed by start and end calls carrying the
                // property's index, so the writer can emit the name taken from position i.
                copy.getWriter().writeStart(iCSSStyleDeclaration, i, copy);
                visit(property.getValue(), copy);
                copy.getWriter().writeEnd(iCSSStyleDeclaration, i, copy);
            }
        } finally {
            if (copy != null) {
                copy.dispose();
            }
        }
    }

    private void visit(CSSValue cSSValue, CssSerializationContext cssSerializationContext) {
        // Code 1 goes to the primitive visitor, 2 to the list visitor and 0 to the ShapeContext
        // write; any other code falls back to the value's own CSS text.
        switch (cSSValue.getCSSValueType()) {
            case 0:
                cssSerializationContext.getWriter().write((ShapeContext) cSSValue, cssSerializationContext);
                return;
            case 1:
                visit((CSSPrimitiveValue) cSSValue, cssSerializationContext);
                return;
            case 2:
                visit((CSSValueList) cSSValue, cssSerializationContext);
                return;
            default:
                cssSerializationContext.getWriter().write(cSSValue.getCSSText(), cssSerializationContext);
                return;
        }
    }

    private void visit(CSSPrimitiveValue cSSPrimitiveValue, CssSerializationContext cssSerializationContext) {
        // Only codes 21, 22 and 27 get typed writes as identifier, URL and color values; every
        // other primitive is written as its CSS text.
        switch (cSSPrimitiveValue.getPrimitiveType()) {
            case 21:
                cssSerializationContext.getWriter().write((IdentifierValue) cSSPrimitiveValue, cssSerializationContext);
                return;
            case 22:
                cssSerializationContext.getWriter().write((UrlValue) cSSPrimitiveValue, cssSerializationContext);
                return;
            case 27:
                cssSerializationContext.getWriter().write((ColorValue) cSSPrimitiveValue, cssSerializationContext);
                return;
            default:
                cssSerializationContext.getWriter().write(cSSPrimitiveValue.getCSSText(), cssSerializationContext);
                return;
        }
    }

    private void visit(CSSValueList cSSValueList, CssSerializationContext cssSerializationContext) {
        // Items are visited as full values, so a list inside a list nests recursively, each level
        // bracketing its items by index.
        for (int i = 0; i < cSSValueList.getLength(); i++) {
            cssSerializationContext.getWriter().writeStart(cSSValueList, i, cssSerializationContext);
            visit(cSSValueList.get_Item(i), cssSerializationContext);
            cssSerializationContext.getWriter().writeEnd(cSSValueList, i, cssSerializationContext);
        }
    }
}
