/*
 * Styles heading elements as bold blocks whose font size depends on how deeply they sit inside
 * sectioning elements.
 */
package com.belvovio.signature.internal.layout5;

final class HeadingFontSizeRule extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(FlagsProvider context, StyleCollection2 style)
    {
        style.setStyle(new NamedEntry("display", CssValue.block));
        this.applyAlignment(context, style, false);
    }

    // The font size shrinks with the number of enclosing sectioning elements.
    @Override
    protected final void applyAdditional(FlagsProvider context, StyleCollection2 style)
    {
        int level = 0;
        XmlElementNode p = context.getParentNode();
        // Walks up the ancestors toward the root, counting those whose prefix is article, aside,
        // nav or section. Counting stops at 5 because every deeper level gets the same size.
        while (p != null && level < 5)
        {
            if ("article".equals(p.getPrefix()) || "aside".equals(p.getPrefix()) || "nav".equals(p.getPrefix())
                    || "section".equals(p.getPrefix()))
            {
                level++;
            }

            p = p.getParentNode();
        }

        UnitValue fontSize;
        // A heading inside a section that is itself inside an article has level 2 and gets 1.17.
        // Level 5 and above fall to the default of 0.67.
        switch (level)
        {
            case 0:
                fontSize = new UnitValue(2.0, 7);
                break;
            case 1:
                fontSize = new UnitValue(1.5, 7);
                break;
            case 2:
                fontSize = new UnitValue(1.17, 7);
                break;
            case 3:
                fontSize = new UnitValue(1.0, 7);
                break;
            case 4:
                fontSize = new UnitValue(0.83, 7);
                break;
            default:
                fontSize = new UnitValue(0.67, 7);
                break;
        }

        style.setStyle(new NamedEntry("font-size", fontSize));
        style.setStyle(new NamedEntry("font-weight", CssValue.bold));
    }
}
