/*
 * Renders a CSS object model as text, writing fragments to the output sink passed to the base
 * writer, with one visitor callback per node. A traversal outside this class calls beginVisit
 * before a node's children and endVisit after them. Paired methods, such as those for media, style
 * and keyframe rules, open a block that the nested output fills and the end call closes. Charset,
 * counter-style and import rules, and leaf values such as colors and URLs, are written whole in a
 * single begin call. No state is kept here: every fragment goes straight to the shared sink in
 * call order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.csswriter.CssSerializationContext;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.UrlValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.FormatProviders;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSCharsetRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSCounterStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSFontFaceRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSImportRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSKeyframeRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSKeyframesRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSMediaRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSPageRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleRule;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.RGBColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CssTextWriter extends CssWriterBase {
    public CssTextWriter(OutputSink outputSink) {
        super(outputSink);
    }

    @Override
    public void beginVisit(ICSSCharsetRule charsetRule, CssSerializationContext context) {
        // Produces text such as @charset "utf-8"; with the encoding inserted verbatim between the
        // quotes.
        writeFormat("@charset \"{0}\";", charsetRule.getEncoding());

    }

    @Override
    public void beginVisit(ICSSCounterStyleRule counterStyleRule, CssSerializationContext context) {
        // The rule is written complete, closing brace included, since no matching endVisit is
        // defined for it here; the doubled brace in the pattern stands for one literal brace.
        writeFormat("@counter-style {0} {{", counterStyleRule.getName());
        // Each descriptor is emitted only when it is non-null and non-empty, in the fixed order
        // type, glyphs, prefix, suffix, fallback; a rule named foo with only a suffix of "."
        // becomes @counter-style foo { suffix: .;}.
        if (!StringHelper.isNullOrEmpty(counterStyleRule.getCounterType()))
            writeFormat(" type: {0};", counterStyleRule.getCounterType());

        if (!StringHelper.isNullOrEmpty(counterStyleRule.getGlyph()))
            writeFormat(" glyphs: {0};", counterStyleRule.getGlyph());

        if (!StringHelper.isNullOrEmpty(counterStyleRule.getPrefix()))
            writeFormat(" prefix: {0};", counterStyleRule.getPrefix());

        if (!StringHelper.isNullOrEmpty(counterStyleRule.getSuffix()))
            writeFormat(" suffix: {0};", counterStyleRule.getSuffix());

        if (!StringHelper.isNullOrEmpty(counterStyleRule.getFallback()))
            writeFormat(" fallback: {0};", counterStyleRule.getFallback());

        write("}");
    }

    @Override
    public void beginVisit(ICSSFontFaceRule fontFaceRule, CssSerializationContext context) {
        // Opens the block with a trailing space; the declarations written by the nested visits
        // land between this and the " }" from endVisit.
        write("@font-face { ");
    }

    @Override
    public void endVisit(ICSSFontFaceRule fontFaceRule, CssSerializationContext context) {
        write(" }");
    }

    @Override
    public void beginVisit(ICSSImportRule importRule, CssSerializationContext context) {
        // The href is placed between quotes inside url(...) exactly as given, so a href of a.css
        // yields @import url("a.css");.
        writeFormat("@import url(\"{0}\");", importRule.getHref());
    }

    @Override
    public void beginVisit(ICSSKeyframeRule keyframeRule, CssSerializationContext context) {
        // Writes the key text followed by an opening brace, e.g. "50% { ", and leaves the closing
        // " }" to endVisit.
        writeFormat("{0} {{ ", keyframeRule.getKeyText());
    }

    @Override
    public void endVisit(ICSSKeyframeRule keyframeRule, CssSerializationContext context) {
        write(" }");
    }

    @Override
    public void beginVisit(ICSSKeyframesRule keyframesRule, CssSerializationContext context) {
        // No space separates the name from the brace, so a rule named spin opens as "@keyframes
        // spin{ ".
        writeFormat("@keyframes {0}{{ ", keyframesRule.getName());
    }

    @Override
    public void endVisit(ICSSKeyframesRule keyframesRule, CssSerializationContext context) {
        write(" }");
    }

    @Override
    public void beginVisit(ICSSMediaRule mediaRule, CssSerializationContext context) {
        // Uses the media list's text as the condition, e.g. "@media print { ".
        writeFormat("@media {0} {{ ", mediaRule.getMedia().getMediaText());
    }

    @Override
    public void endVisit(ICSSMediaRule mediaRule, CssSerializationContext context) {
        write(" }");
    }

    @Override
    public void beginVisit(ICSSPageRule pageRule, CssSerializationContext context) {
        // Unlike style rules, no spaces pad the braces: a selector text of @page yields "@page {",
        // and endVisit adds a bare "}".
        writeFormat("{0} {{", pageRule.getSelectorText());
    }

    @Override
    public void endVisit(ICSSPageRule pageRule, CssSerializationContext context) {
        write("}");
    }

    @Override
    public void beginVisit(ICSSStyleRule styleRule, CssSerializationContext context) {
        // Selector and brace are written separately; together with endVisit the output reads e.g.
        // "p { " … " }".
        write(styleRule.getSelectorText());
        write(" { ");
    }

    @Override
    public void endVisit(ICSSStyleRule styleRule, CssSerializationContext context) {
        write(" }");
    }

    @Override
    public void beginVisit(ShapeContext shapeContext, CssSerializationContext context) {
        // The shape's own CSS text is emitted unchanged.
        write(shapeContext.getCSSText());
    }

    @Override
    public void beginVisit(ColorValue colorValue, CssSerializationContext context) {
        // A named color is written by name unless the context asks for component form.
        if (!context.getFlag() && colorValue.getName() != null) {
            write(colorValue.getName());
        } else {
            // Reached when the context flag is set or the color has no name; the components come
            // from its RGB form.
            final RGBColor rgbColor = colorValue.getRGBColorValue();
            // This is an exact float comparison: only an alpha of exactly 1 picks the
            // three-component rgb form, and any other value, even one just below 1, takes the rgba
            // branch.
            if (rgbColor.getAlpha().getFloatValue(1) == 1.0f) {
                writeFormat("rgb({0}, {1}, {2})",
                        rgbColor.getRed().getFloatValue(1),
                        rgbColor.getGreen().getFloatValue(1),
                        rgbColor.getBlue().getFloatValue(1));
            } else {
                writeFormat("rgba({0}, {1}, {2}, ",
                        rgbColor.getRed().getFloatValue(1),
                        rgbColor.getGreen().getFloatValue(1),
                        rgbColor.getBlue().getFloatValue(1));
                // The alpha is rounded at six digits and formatted with the shared number format
                // instead of going through the pattern, then appended after the "rgba(r, g, b, "
                // prefix and closed by the next write.
                write(DoubleParser.toString(MathHelper.round(rgbColor.getAlpha().getFloatValue(1), 6, (short) 1), FormatProviders.NUMBER_FORMAT));
                write(")");
            }
        }
    }

    @Override
    public void beginVisit(UrlValue urlValue, CssSerializationContext context) {
        // Wraps the string value in url("...") without altering it.
        write("url(\"");
        write(urlValue.getStringValue());
        write("\")");
    }

    @Override
    public void beginVisit(String value, CssSerializationContext context) {
        // Raw text is written as is.
        write(value);
    }

    @Override
    public void beginVisit(CSSValueList valueList, int index, CssSerializationContext context) {
        // Writes a separator before every item except the first, so comma-separated lists join
        // items as "a, b, c" and other lists as "a b c".
        if (index != 0) {
            write(valueList.isCommaSeparatedList() ? ", " : " ");
        }
    }

    @Override
    public void beginVisit(ICSSStyleDeclaration styleDeclaration, int index,
                           CssSerializationContext context) {
        // Declarations after the first are preceded by one space; then the property name at that
        // index and ": " are written, and the value comes from the visits that follow.
        if (index != 0) {
            write(" ");
        }
        writeFormat("{0}: ", styleDeclaration.get_Item(index));
    }

    @Override
    public void endVisit(ICSSStyleDeclaration styleDeclaration, int index,
                         CssSerializationContext context) {
        // The priority is looked up by the same property name. Any non-empty priority adds "
        // !important" before the semicolon, so index 0 (color red, important) and index 1 (margin
        // 0) read "color: red !important; margin: 0;".
        if (!StringHelper.isNullOrEmpty(styleDeclaration.getPropertyPriority(styleDeclaration.get_Item(index)))) {
            write(" !important");
        }
        write(";");
    }

    @Override
    public void beginVisit(IdentifierValue identifierValue, CssSerializationContext context) {
        // Identifiers are always wrapped in double quotes, e.g. foo becomes "foo".
        writeChar('"');
        write(identifierValue.getStringValue());
        writeChar('"');
    }
}
