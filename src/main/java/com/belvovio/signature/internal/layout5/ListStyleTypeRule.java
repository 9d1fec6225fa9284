/*
 * Makes an element a block and picks its list-style-type from how many ol, ul, dir or menu
 * ancestors it has, checked through getPrefix. No such ancestor gives disc, one gives circle and
 * two or more give square. It also adds a start padding of 40 in unit 6.
 */
package com.belvovio.signature.internal.layout5;

final class ListStyleTypeRule extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(FlagsProvider flags, StyleCollection2 style)
    {
        style.setStyle(new NamedEntry("display", CssValue.block));

        // Count enclosing list elements, up to two levels
        int level = 0;
        // The loop exits once level reaches two, since every depth from two up maps to square.
        for (XmlElementNode parent = flags.getParentNode(); parent != null && level < 2; parent = parent.getParentNode())
        {
            if ("ol".equals(parent.getPrefix()) || "ul".equals(parent.getPrefix()) ||
                    "dir".equals(parent.getPrefix()) || "menu".equals(parent.getPrefix()))
            {
                level++;
            }
        }

        CssClassSelector value;
        switch (level)
        {
            case 0:
                value = CssValue.disc;
                break;
            case 1:
                value = CssValue.circle;
                break;
            default:
                value = CssValue.square;
                break;
        }

        style.setStyle(new NamedEntry("list-style-type", value));

        style.setStyle(new NamedEntry("-aw-padding-start", new UnitValue(40.0, 6)));
    }
}
