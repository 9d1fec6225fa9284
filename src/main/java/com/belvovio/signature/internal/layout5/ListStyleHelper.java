/*
 * Builds CSS declarations for list paragraphs in HTML output. createListStyle gives the list
 * container zero margins and zero padding. It then adds either a list-style-image from the given
 * string or, when CSS list labels are enabled or forced, a list-style-type from the level's
 * numbering style. applyListStyle copies the label font styling onto an item's style unless style
 * info is being written, and adds a trailing-space length when right-to-left support is on.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ListStyleHelper
{
    private static String[] listStyleProperties = new String[]
    {
        "display",
        "border-top-style",
        "border-right-style",
        "border-bottom-style",
        "border-left-style",
        "border-top-width",
        "border-right-width",
        "border-bottom-width",
        "border-left-width",
        "border-top-color",
        "border-right-color",
        "border-bottom-color",
        "border-left-color",
        "background-color"
    };

    static CssDeclarations createListStyle(HtmlSaveOptions options, Paragraph paragraph, String str)
    {
        ListInfo listInfo = ListInfo.fromParagraph(paragraph);
        listInfo.isListItem();
        CssDeclarations style = new CssDeclarations();
        style.setMargins(0.0, 0.0, 0.0, 0.0);
        PaddingGroup padding = new PaddingGroup();
        padding.setLeft(0.0);
        // The zero padding is set as the left side, then mapped by paragraph direction and bidi
        // before being written into the style.
        padding.select(CssLength.paragraphDirection(paragraph), paragraph.getParagraphFormat().getBidi()).applyTo(style);
        if (StringUtil2.hasText(str))
        {
            // A non-empty image string takes precedence, so no list-style-type is written with it.
            style.addString("list-style-image", str);
        }
        else
        {
            if (options.isCssListLabelsEnabled() || options.isCssListLabelsForced())
            {
                ListLevel listLevel = listInfo.getListLevel();
                style.addText("list-style-type", NumberingStyle2.fromLevel(listLevel).getCssName());
            }
        }
        return style;
    }

    static boolean isBulletStyle(ListLevel listLevel)
    {
        return listLevel.getNumberStyle() == 255 || listLevel.getNumberStyle() == 23;
    }

    static void applyListStyle(CssDeclarations style, Paragraph paragraph, HtmlFontResolver fontResolver, ShadingStack shadingStack,
                               ParagraphIndent paragraphIndent, boolean writeStyleInfo, boolean supportRtlLang) throws Exception
    {
        if (!writeStyleInfo)
        {
            ListInfo listInfo = ListInfo.fromParagraph(paragraph);
            CssDeclarations labelStyle = new CssDeclarations();
            FontCssBuilder.applyFontStyle(labelStyle, listInfo.getLabelFont(), 3, 0, fontResolver, shadingStack, supportRtlLang);
            // Strips display, borders and background colour from the label's font style, so only
            // font properties reach the item.
            for (String str : listStyleProperties)
            {
                labelStyle.remove(str);
            }
            style.merge(labelStyle);
            // display is removed from the item style as well, after the merge.
            style.remove("display");
            ListLevel listLevel = listInfo.getListLevel();
            if (isBulletStyle(listLevel))
            {
                // Bullet levels get a serif family; with RTL support, extra -aw- properties record
                // the label font name, its weight and the number format.
                style.addFontFamily("serif");
                if (supportRtlLang)
                {
                    style.addRawKeyword("-aw-font-family", paragraph.getListLabel().getFont().getName(), false);
                    style.addText("-aw-font-weight", paragraph.getListLabel().getFont().getBold() ? "bold" : "normal");
                    style.addRawKeyword("-aw-number-format", listLevel.getNumberFormat(), true);
                }
            }
        }
        // This runs whatever writeStyleInfo is, and only a positive trailing space is written.
        if (supportRtlLang && paragraphIndent.getTrailingSpace() > 0.0)
        {
            style.addLength("-aw-list-padding-sml", paragraphIndent.getTrailingSpace(), 4);
        }
    }
}
