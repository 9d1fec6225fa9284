/*
 * Builds a fixed block-display margin style once at construction and copies it into each style
 * collection passed to applyStyle, ignoring the page context.
 */
package com.belvovio.signature.internal.layout5;

final class MarginStyleRule extends AlignmentCssRule
{
    private CssStyle marginStyle;

    MarginStyleRule(boolean nestedPageRequired)
    {
        StyleCollection2 s;
        (s = new StyleCollection2()).add(new NamedEntry("display", CssValue.block));
        // The nested case sets 36 in unit code 4 on left and right and 5 on top and bottom;
        // otherwise only left and right get 40 in unit code 6.
        if (nestedPageRequired)
        {
            UnitValue x = new UnitValue(36d, 4);
            s.add(new NamedEntry("margin-left", x));
            s.add(new NamedEntry("margin-right", x));
            x = new UnitValue(5d, 4);
            s.add(new NamedEntry("margin-top", x));
            s.add(new NamedEntry("margin-bottom", x));
        }
        else
        {
            UnitValue x = new UnitValue(40d, 6);
            s.add(new NamedEntry("margin-left", x));
            s.add(new NamedEntry("margin-right", x));
        }
        marginStyle = s.snapshot();
    }

    @Override
    protected final void applyStyle(FlagsProvider pageContext, StyleCollection2 style)
    {
        style.setAll(marginStyle);
    }
}
