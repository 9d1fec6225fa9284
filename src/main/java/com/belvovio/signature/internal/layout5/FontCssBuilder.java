/*
 * Turns a Font into CSS declarations for HTML output. applyFontStyle first builds the declarations
 * the font itself implies. It then adds each property from a static defaults set that the font
 * left unset. Last, the flags override decoration, border and background, and the result is merged
 * into the caller's declarations. The defaults are built once at class load and are only read
 * afterwards, by applyDefaults.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FontCssBuilder
{
    /**
     * Fallback declarations. applyDefaults copies each one whose name the built font style lacks,
     * so every output carries a full set of font, decoration, border and background properties.
     */
    private static CssDeclarations defaults;
    
    /**
     * Runs once at class load. The default font size is 10, with length unit code 4, the same unit
     * code used for every length in this class.
     */
    static
    {
        (FontCssBuilder.defaults = new CssDeclarations()).addColor("color", Color2.DEFAULT_COLOR);
        FontCssBuilder.defaults.addText("display", "inline");
        FontCssBuilder.defaults.addFontFamily("Times New Roman");
        FontCssBuilder.defaults.addLength("font-size", 10.0, 4);
        FontCssBuilder.defaults.addText("font-style", "normal");
        FontCssBuilder.defaults.addText("font-variant", "normal");
        FontCssBuilder.defaults.addText("font-weight", "normal");
        FontCssBuilder.defaults.addText("letter-spacing", "normal");
        FontCssBuilder.defaults.addText("text-transform", "none");
        FontCssBuilder.defaults.addText("vertical-align", "baseline");
        FontCssBuilder.defaults.setTextDecoration(new ValueList(new CssValue[] { CssValue.none }));
        FontCssBuilder.defaults.setBorder(CssValue.none, CssValue.medium, CssValue.transparent);
        FontCssBuilder.defaults.addText("background-color", "transparent");
    }
    
    /**
     * Writes into css only through the final merge. highlightMode goes only to the font resolver,
     * and flags only to applyStyleFlags.
     */
    static void applyFontStyle(final CssDeclarations css, final Font font, final int highlightMode, final int flags, final HtmlFontResolver fontResolver, final ShadingStack shadingStack, final boolean resolveHighlight) throws Exception
    {
        final CssDeclarations fontStyle;
        // Defaults are filled in before the flags run, so a flag always overrides both the font's
        // value and the default.
        applyDefaults(fontStyle = buildFontStyle(font, highlightMode, fontResolver, shadingStack, resolveHighlight));
        applyStyleFlags(fontStyle, flags);
        css.merge(fontStyle);
    }
    
    private static CssDeclarations buildFontStyle(final Font font, final int highlightMode, final HtmlFontResolver fontResolver, final ShadingStack shadingStack, final boolean resolveHighlight) throws Exception
    {
        final CssDeclarations css = new CssDeclarations();
        css.addFontFamily(fontResolver.getFontNames(font, highlightMode));
        final boolean b;
        // Bidi or complex-script text uses the bidi size. Any nonzero vertical alignment scales
        // the size to two thirds, so 12 becomes 8.
        final double n = ((b = (font.getBidi() || font.getComplexScript())) ? font.getSizeBi() : font.getSize()) * ((font.getVerticalAlignment() != 0) ? 0.6666666666666666 : 1.0);
        css.addLength("font-size", n, 4);
        // Outline, emboss and engrave have no CSS equivalent here and are all rendered as bold
        // weight.
        if ((b ? font.getBoldBi() : font.getBold()) || font.getOutline() || font.getEmboss() || font.getEngrave())
        {
            css.addText("font-weight", "bold");
        }
        if (b ? font.getItalicBi() : font.getItalic())
        {
            css.addText("font-style", "italic");
        }
        if (font.getSmallCaps())
        {
            css.addText("font-variant", "small-caps");
        }
        if (font.getAllCaps())
        {
            css.addText("text-transform", "uppercase");
        }
        // Strike and double strike both become line-through, and any nonzero underline type
        // becomes underline. Strike plus underline yields "line-through underline", and no
        // decoration yields an explicit none.
        final ValueList list = new ValueList();
        if (font.getStrikeThrough() || font.getDoubleStrikeThrough())
        {
            list.add(CssValue.lineThrough);
        }
        if (font.getUnderline() != 0)
        {
            list.add(CssValue.underline);
        }
        if (list.getCount() == 0)
        {
            list.add(CssValue.none);
        }
        css.setTextDecoration(list);
        if (font.getSpacing() != 0.0)
        {
            css.addLength("letter-spacing", font.getSpacing(), 4);
        }
        // An explicit position wins over the sub/superscript flags, and subscript wins when both
        // flags are set.
        if (font.getPosition() != 0.0)
        {
            css.addLength("vertical-align", font.getPosition(), 4);
        }
        else if (font.getSubscript())
        {
            css.addText("vertical-align", "sub");
        }
        else if (font.getSuperscript())
        {
            css.addText("vertical-align", "super");
        }
        // With no shading stack no color is emitted, and applyDefaults later supplies the default
        // color.
        if (shadingStack != null)
        {
            css.addColor("color", shadingStack.resolveColor(font.getColorValue()));
        }
        if (font.getHidden())
        {
            css.addText("display", "none");
        }
        // A highlight color takes priority over shading as the background, and shading is
        // consulted only when the highlight value is empty.
        if (!font.getHighlightColorValue().isEmpty())
        {
            css.addColor("background-color", font.getHighlightColorValue());
        }
        else
        {
            MergeUtil.applyShading(font.getShading(), css);
        }
        BorderStyler2.applyBorder(font.getBorder(), css, resolveHighlight);
        final Inline inline;
        ParagraphFormat paragraphFormat;
        // The paragraph format is reached only when the run attributes are an Inline with a parent
        // paragraph. Alignment values 4 and 2 add nothing. Any other value is added through add,
        // after any vertical-align already set from position or sub/superscript.
        if ((paragraphFormat = ((inline = ObjectUtil.asType(font.getRunAttributes(), Inline.class)) != null && inline.getParentParagraph() != null) ? inline.getParentParagraph().getParagraphFormat() : null) != null && paragraphFormat.getVerticalAlignmentValue() != 4 && paragraphFormat.getVerticalAlignmentValue() != 2)
        {
            css.add(new NamedEntry("vertical-align", CssLength.alignmentValue(paragraphFormat.getVerticalAlignmentValue())));
        }
        // Under line-spacing rule 2, spacing is taken relative to 12, so 18 gives 150%. A rounded
        // result of exactly 100% is left out.
        if (paragraphFormat != null && paragraphFormat.getLineSpacingRule() == 2)
        {
            final double percent;
            if ((percent = MathUtil.round(paragraphFormat.getLineSpacing() / 12.0 * 100.0)) != 100.0)
            {
                css.addPercent("line-height", percent);
            }
        }
        return css;
    }
    
    /**
     * Adds each default only when findValue finds no declaration with that name, so values built
     * from the font are never replaced.
     */
    private static void applyDefaults(final CssDeclarations css)
    {
        for (final Declaration declaration : FontCssBuilder.defaults)
        {
            if (css.findValue(declaration.getName()) == null)
            {
                css.add(declaration);
            }
        }
    }
    
    /**
     * Flag bit 4 resets decoration to none, and bit 1 resets the border. Bit 2 forces a
     * transparent background over any highlight or shading. The old entry is removed first so that
     * only one background-color remains.
     */
    private static void applyStyleFlags(final CssDeclarations css, final int flags)
    {
        if ((flags & 4) != 0x0)
        {
            css.setTextDecoration(new ValueList(new CssValue[] { CssValue.none }));
        }
        if ((flags & 0x1) != 0x0)
        {
            css.setBorder(CssValue.none, CssValue.medium, CssValue.transparent);
        }
        if ((flags & 0x2) != 0x0)
        {
            css.remove("background-color");
            css.addText("background-color", "transparent");
        }
    }
}
